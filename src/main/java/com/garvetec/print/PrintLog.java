/*
 * Static logging helpers that write to Android's Log under the single tag "PRINTER_SDK". debug,
 * info, warn and debugInt are switched by debugEnabled, and debugError by errorEnabled. error and
 * logException log whenever they are given non-empty text or a non-null exception. logLong is the
 * one helper that takes its own tag and splits long text into several entries.
 */
package com.garvetec.print;

import android.text.TextUtils;
import android.util.Log;

public class PrintLog {
    private static String TAG = "PRINTER_SDK";
    /**
     * Boxed flags that are unboxed in each check; being protected, they can be toggled from this
     * package or from subclasses.
     */
    protected static Boolean debugEnabled = Boolean.TRUE;
    protected static Boolean errorEnabled = Boolean.FALSE;

    protected static void debugError(String data) {
        if (errorEnabled && !TextUtils.isEmpty(data)) {
            Log.e(TAG, data);
        }

    }

    public static void info(String data) {
        if (debugEnabled && !TextUtils.isEmpty(data)) {
            Log.i(TAG, data);
        }

    }

    /**
     * Logs data in chunks of sub characters, recursing while more than sub characters remain. For
     * example, length 10 with sub 4 logs 4, then recurses on the last 6, which logs 4 and then 2.
     * Length 8 with sub 4 logs two chunks of 4, because the remainder is not greater than sub.
     */
    public static void logLong(String tag ,String data, int sub) {
        if (data.length() > sub) {
            String str = data.substring(0, sub);
            Log.i(tag, str + "");
            if (data.length() - sub > sub) {
                logLong(tag,data.substring(sub, data.length()), sub);
            } else {
                str = data.substring(sub, data.length());
                Log.i(tag, str + "");
            }
        } else {
            Log.i(tag, data + "");
        }
    }

    public static void warn(String data) {
        if (debugEnabled && !TextUtils.isEmpty(data)) {
            Log.w(TAG, data);
        }

    }

    public static void logException(Exception ex) {
        if (ex != null) {
            Log.e(TAG, ex.toString());
        }

    }

    public static void debug(String data) {
        if (debugEnabled && !TextUtils.isEmpty(data)) {
            Log.d(TAG, data);
        }

    }

    protected static void debugInt(int value) {
        if (debugEnabled) {
            Log.d(TAG, Integer.toString(value));
        }

    }

    public static void error(String data) {
        if (!TextUtils.isEmpty(data)) {
            Log.e(TAG, data);
        }

    }
}
