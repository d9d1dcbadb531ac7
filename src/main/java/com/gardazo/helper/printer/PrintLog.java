/*
 * Wraps android.util.Log with one fixed tag and two static switches; the string methods drop null
 * or empty messages.
 */
package com.gardazo.helper.printer;

import android.text.TextUtils;
import android.util.Log;

public class PrintLog {
    private static String TAG = "PRINT_SDK";
    protected static Boolean debugEnabled = false;
    protected static Boolean errorEnabled = true;

    /**
     * Only this method follows errorEnabled, which defaults to true. Every other method,
     * logErrorMessage included, prints only when debugEnabled is on, and it is false by default.
     */
    protected static void logError(String errorMsg) {
        if (errorEnabled && !TextUtils.isEmpty(errorMsg)) {
            Log.e(TAG, errorMsg);
        }
    }

    protected static void logInfo(String infoMsg) {
        if (debugEnabled && !TextUtils.isEmpty(infoMsg)) {
            Log.i(TAG, infoMsg);
        }
    }

    protected static void logWarn(String warnMsg) {
        if (debugEnabled && !TextUtils.isEmpty(warnMsg)) {
            Log.w(TAG, warnMsg);
        }
    }

    public static void logException(Exception ex) {
        if (debugEnabled && ex != null) {
            Log.e(TAG, ex.toString());
        }
    }

    public static void logDebug(String debugMsg) {
        if (debugEnabled && !TextUtils.isEmpty(debugMsg)) {
            Log.d(TAG, debugMsg);
        }
    }

    /**
     * Logs the number as the whole message, at debug level.
     */
    protected static void logInt(int value) {
        if (debugEnabled) {
            Log.d(TAG, Integer.toString(value));
        }
    }
    public static void logErrorMessage(String errorMsg){
        if (debugEnabled && !TextUtils.isEmpty(errorMsg)){
            Log.e(TAG,errorMsg);
        }
    }

}
