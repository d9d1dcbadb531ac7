/*
 * Reports whether Build.MODEL matches, ignoring case, one of seven model names taken from a
 * private enum.
 */
package com.garvetec.print.util;

import android.os.Build;

public class DeviceModelUtils {

    private enum Model {
        D20,
        D30,
        D60,
        MP600,
        FP9810,
        D50,
        M60F
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    public  static boolean isSupportedModel(){
        // Each name is listed explicitly, so a new enum constant counts only once it is added to
        // this chain too; String.valueOf gives the constant's name.
        return getDeviceModel().equalsIgnoreCase(String.valueOf(Model.D20))
                || getDeviceModel().equalsIgnoreCase(String.valueOf(Model.D30))
                || getDeviceModel().equalsIgnoreCase(String.valueOf(Model.D50))
                || getDeviceModel().equalsIgnoreCase(String.valueOf(Model.D60))
                || getDeviceModel().equalsIgnoreCase(String.valueOf(Model.MP600))
                || getDeviceModel().equalsIgnoreCase(String.valueOf(Model.FP9810))
                || getDeviceModel().equalsIgnoreCase(String.valueOf(Model.M60F));
    }
}
