/*
 * Queues runnables on one shared main-looper Handler, so they never run inline.
 */
package com.garvetec.print.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上执行
 */
public class UiThreadExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        MAIN.post(runnable);
    }
}
