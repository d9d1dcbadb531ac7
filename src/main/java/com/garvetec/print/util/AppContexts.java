/*
 * Looks up the process's Application through reflection on the hidden android.app.ActivityThread
 * class, so code that has no Context can still reach one. The static currentActivityThread()
 * result is read for its mInitialApplication field, and that Application's application context is
 * returned. Reflection failures of the listed kinds yield null, so callers must handle a null
 * result.
 */
package com.garvetec.print.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppContexts {
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Context getAppContext() {
        try {
            // 使用反射来获取ActivityThread类
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // 获取currentActivityThread方法，用于获取当前的ActivityThread实例
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            // setAccessible lets the reflective call and the field read below go through even
            // though these members are not public API.
            currentActivityThreadMethod.setAccessible(true);
            // 调用currentActivityThread方法获取当前的ActivityThread实例
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);

            // 获取mInitialApplication字段，用于获取初始的应用实例
            Field appField = activityThreadClass.getDeclaredField("mInitialApplication");
            appField.setAccessible(true);
            // 调用get方法获取初始的应用实例
            Application application = (Application) appField.get(currentActivityThread);
            // 获取应用的上下文并返回
            return application.getApplicationContext();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | NoSuchFieldException e) {
            // 如果遇到异常，返回null
            return null;
        }
    }

}
