/*
 * Static debug helpers: logging that prefixes each message with the calling class and method, plus
 * small file, sleep and timestamp utilities. The logging methods find the caller through
 * getCallerMethodName, which indexes the current thread's stack past its own frames. The base
 * offset is 3 when android.os.Build can be loaded and 2 otherwise, and a found result is cached by
 * isAndroid. Most log methods return early when enabled is false, but the d overloads that take a
 * depth or a tag do not check it. File helpers catch every exception and report it through the
 * log.
 */
package com.garvetec.print.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.garvetec.print.PrintLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public class TRACE {
    /**
     * Tag used by all log methods except d(tag, text) and writeLog(text).
     */
    static String TAG = "Print";
    static boolean enabled = true;

    /**
     * Set once android.os.Build is found; a failed lookup leaves it false, so the lookup is
     * retried on each call.
     */
    static boolean androidDetected = false;

    public static void init(Context context)
    {
    }

    public static void d()
    {
        if (!enabled)
            return;
        // Level 1 names the method that called d().
        String c = TRACE.getCallerMethodName(1, true);
        Log.d(TAG, c);
    }

    public static void d(String text) {
        if (!enabled)
            return;
        String f = getCallerMethodName(1, true) + ", ";
        Log.d(TAG, f + text);
    }


    public static void w(String text) {
        if (!enabled)
            return;
        String f = getCallerMethodName(1, true) + ", ";
        Log.w(TAG, f + text);
    }

    public static void i(String text)
    {
        if (!enabled)
            return;
        String f = getCallerMethodName(1, true) + ", ";
        Log.i(TAG, f + text);
    }

    public static void e(String text)
    {
        if (!enabled)
            return;
        String f = getCallerMethodName(1, true) + ", ";
        Log.e(TAG, f + text);
    }

    public static void e(Exception e)
    {
        if (!enabled)
            return;
        String f = getCallerMethodName(1, true) + ", ";
        Log.e(TAG, f + e.getMessage());
    }

    public static void d0(String text)
    {
        if (!enabled)
            return;
        // false drops the class name and logs only the method name.
        String f = getCallerMethodName(1, false) + ", ";
        Log.d(TAG, f + text);
    }


    /**
     * depth counts frames above this method: 1 names its caller, 2 that caller's caller.
     */
    public static void d(String text, int depth) {
        String f = getCallerMethodName(depth, true) + ", ";
        Log.d(TAG, f + text);
    }

    public static void d(String tag, String text) {
        String f = getCallerMethodName(1, true) + ", ";
        Log.d(tag, f + text);
    }

    public static void d(int depth, String text) {
        String f = getCallerMethodName(depth, true) + ", ";
        Log.d(TAG, f + text);
    }


    public static String getCallerMethodName()
    {
        return getCallerMethodName(1, true);
    }

    /**
     * On Android the stack array holds one more runtime frame than on a plain JVM, hence 3 instead
     * of 2; with either base, level 1 picks the method that called the TRACE method. A level
     * deeper than the stack throws ArrayIndexOutOfBoundsException.
     */
    public static String getCallerMethodName(int level, boolean withClz)
    {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        int baseLevel = isAndroid() ? 3 : 2;
        StringBuffer buffer = new StringBuffer();
        if (withClz)
            buffer.append(st[baseLevel + level].getClassName()).append(".");

        buffer.append(st[baseLevel + level].getMethodName());
        buffer.append("()");
        return buffer.toString();
    }

    public static void printStack()
    {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();

        StringBuffer buffer = new StringBuffer("=============================");
        // On Android, starting at 3 skips the frames of the stack lookup and of printStack itself,
        // so the list begins at printStack's caller.
        for (int i = 3, len = st.length; i < len; i++) {
            String clzName = st[i].getClassName();
            buffer.append("\n");
            buffer.append("|--");
            buffer.append(clzName).append(".");
            buffer.append(st[i].getMethodName());
            buffer.append("()");
        }

        Log.d(TAG, buffer.toString());
    }

    public static void writeLog(String text) {
        // Logs text as the tag with "2" as the message; nothing is written to a file.
        Log.d(text, "2");
    }

    public static void writeLog(String name, String text, boolean append) {
        // A single line-feed byte (10) is appended after the text.
        byte[] crlf = new byte[1];
        crlf[0] = 10;
        File myFire = null;
        try {
            myFire = new File(name);
            FileOutputStream out = new FileOutputStream(myFire, append);
            // getBytes() uses the platform's default charset.
            out.write(text.getBytes());
            out.write(crlf);
            out.close();

        } catch (Exception e) {
            Log.d(TAG, "writeLog e:" + e.toString());
        }

    }

    public static boolean writeLog(String name, byte[] data) {
        // Overwrites the file rather than appending.
        return writeLog(name, data, false);
    }

    public static boolean writeLog(String name, byte[] data, boolean append) {
        try {
            File myFire = new File(name);
            FileOutputStream out = new FileOutputStream(myFire, append);
            out.write(data);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            PrintLog.debug("writeLog e:" + e.toString());
            return false;
        }

    }

    public static void writeLog(String name, byte[] data, int offset, int len,
                                boolean append) {
        try {
            File myFire = new File(name);
            FileOutputStream out = new FileOutputStream(myFire, append);
            out.write(data, offset, len);
            out.flush();
            out.close();
        } catch (Exception e) {
            PrintLog.debug("writeFile e:" + e.toString());
        }
    }

    public static byte[] readFile(String file) {
        try {
            File f = new File(file);
            if (!f.exists())
                return null;

            // A file that reports length 0 is still read into a 4096-byte buffer.
            int size = (int) f.length();
            if (size == 0)
                size = 4096;
            byte[] buffer = new byte[size];
            FileInputStream stream = new FileInputStream(f);
            // Only one read call is made. If it returns fewer bytes than the buffer, or -1 at end
            // of file, the result is trimmed to that count, and -1 becomes an empty array.
            int len = stream.read(buffer);
            if (len < size) {
                len = Math.max(len, 0);
                byte[] trimBuffer = new byte[len];
                System.arraycopy(buffer, 0, trimBuffer, 0, len);

                buffer = trimBuffer;
            }
            stream.close();
            return buffer;

        } catch (Exception e) {
            Log.d(TAG, "readFile e:" + e.toString());
        }

        return null;
    }

    public static String readFileString(String filePath) {
        try {
            byte[] buffer = readFile(filePath);
            if (buffer == null)
                return null;
            // Missing, empty or unreadable files all give null; otherwise the bytes are decoded as
            // UTF-8.
            if (buffer.length <= 0)
                return null;

            String str = new String(buffer, "UTF-8");
            return str;
        } catch (Exception e) {
            TRACE.d(e.toString());
            return null;
        }
    }

    public static void sleep(int sec) {
        try {
            // sec is in seconds. An interrupt ends the sleep early and sets the thread's interrupt
            // flag again so callers can still see it.
            Thread.sleep(sec * 1000);
        } catch (Exception e) {
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
        }
    }

    public static boolean isAndroid() {

        if (!androidDetected) {
            try {
                Class.forName("android.os.Build");
                androidDetected = true;

            } catch (Exception e) {

            }
        }

        return androidDetected;
    }

    public static String getTimestamp(long mills, String format) {
        // Uses the default locale and time zone; format accepts the long as a Number.
        SimpleDateFormat f = new SimpleDateFormat(format);
        return f.format(mills);
    }

    public static String getTimestamp() {
        // 14 digits running from year to seconds, with no separators.
        return getTimestamp("yyyyMMddHHmmss");
    }

    public static String getTimestampEx() {
        // Time of day with milliseconds.
        return getTimestamp("HH:mm:ss.SSS");
    }

    public static String getTimestamp(String format) {
        return getTimestamp(System.currentTimeMillis(), format);
    }

    public static void show(Context context, String text)
    {
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True when the app is built debuggable; false if reading the flags throws.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

}
