/*
 * Answers whether a package is present on the device, either by a direct package-manager lookup or
 * by scanning the installed list for a matching system app.
 */
package com.garvetec.print.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garvetec.print.PrintLog;

import java.util.List;

public class PackageUtils {
    public static final String DAEMON_PACKAGE = "com.gardazo.spdaemon";
    public static final String SDK_SERVICE_PACKAGE = "com.gardazo.sdkservice";

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is mapped
     * to false. The Context comes from AppContexts.getAppContext rather than from a parameter.
     */
    public static boolean isAppInstalled(String uri) {
        PackageManager pm = AppContexts.getAppContext().getPackageManager();
        boolean installed = false;

        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
            PrintLog.debug("[PrinterManager] isAppInstalled ");
        } catch (PackageManager.NameNotFoundException e) {
            PrintLog.debug("not found pacakge == " + e.toString());
            installed = false;

        }

        return installed;
    }

    /**
     * Despite its name, this returns true only when pkg matches an installed package flagged as a
     * system app that has not been updated and is not stopped. A package the user installed gives
     * false.
     */
    public static boolean isUserAppInstalled(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pkgs = pm.getInstalledPackages(0);
        boolean isUserInstalled = false;
        for (PackageInfo pi : pkgs) {
            // 判断是否为未更新且未停止的系统应用
            boolean isSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM
                    && (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                    && (pi.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0;


            // 检查包名是否匹配
            if (isSystemApp && pi.packageName.equals(pkg)) {
                isUserInstalled = true;
                break;
            }
        }


        return isUserInstalled;
    }
}
