/*
 * Detects the printer model once and caches a matching PrinterDevice behind a lazily created
 * singleton. getPrinter checks Build.MODEL and whether a package is installed, in a fixed order:
 * D30M, then D60/M60F, then D70, then D30, with Mp5801 as the fallback. clearPrinter drops both
 * the manager and the cached device, so the next getPrinter call detects the model again.
 */
package com.garvetec.print.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garvetec.print.PrintLog;
import com.garvetec.print.PrinterConstants;
import com.garvetec.print.device.model.D30;
import com.garvetec.print.device.model.D30M;
import com.garvetec.print.device.model.D60;
import com.garvetec.print.device.model.D70;
import com.garvetec.print.device.model.Mp5801;
import com.garvetec.print.util.AppContexts;

/**
 * Construction model for printer
 **/
public class PrinterManager {
    /**
     * Static, so every manager instance shares one cached device until clearPrinter resets it.
     */
    private static PrinterDevice mDevice;

    private volatile static PrinterManager instance;

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        if (instance == null) {
            synchronized (PrinterManager.class) {
                if (instance == null) {
                    PrintLog.debug("[PrinterManager] instance == null");
                    instance = new PrinterManager();
                }
            }
        }
        return instance;
    }


    /**
     * Whether the model is D30M or the sdkservice package is installed
     */
    private static boolean isD30M(String model, Context context) {
        // Because the package check is OR-ed with the model check, any device with that package
        // installed is treated as D30M, whatever its model name.
        return "D30M".equalsIgnoreCase(model) || isAppInstalled(context, PrinterConstants.PACKAGE_SDKSERVICE);
    }

    /**
     * Check whether the given package is installed
     */
    public static boolean isAppInstalled(Context context, String pkgName){
        final PackageManager packageManager = context.getPackageManager();// Gets the package manager
        try {
            // Only whether the call throws matters; the returned PackageInfo is discarded.
            packageManager.getPackageInfo(pkgName,PackageManager.GET_ACTIVITIES);//Throws if the package is not installed
            PrintLog.debug("[PrinterManager] isAppInstalled ");
            return true;
        }
        catch (PackageManager.NameNotFoundException e){
            PrintLog.debug("not found pacakge == " +e.toString()) ;//Not found
        }
        return false;
    }

    public void clearPrinter() {
        // Any caller still holding the old manager reaches the same static field, so it also sees
        // the device cleared.
        instance = null;
        mDevice = null;
    }

    public PrinterDevice getPrinter() {
        if (mDevice != null) {
            return mDevice;
        }
        final String model = Build.MODEL;
        PrintLog.debug("device model:" + model);
        // Depends on AppContexts already holding an application context, since the package lookup
        // needs one.
        if (isD30M(model, AppContexts.getAppContext())) {
            PrintLog.debug("isD30M");
            mDevice = new D30M();
        } else if (PrinterConstants.MODEL_D60.equalsIgnoreCase(model) || PrinterConstants.MODEL_M60F.equalsIgnoreCase(model)) {
            mDevice = new D60();

        } else if ("D70".equalsIgnoreCase(model)) {

            try {
                // Probes for the vendor printer class. If it cannot be loaded, the exception is
                // swallowed and mDevice stays null.
                Class.forName("com.pos.sdk.printer.POIPrinterManager");

                mDevice = new D70();

            } catch (ClassNotFoundException classNotFoundException) {

            }

        } else if (PrinterConstants.MODEL_D30.equalsIgnoreCase(model)) {
            PrintLog.debug("device model==:" + model);
            mDevice = new D30();
        } else {
            /**
             * Later printers must add this logic before mp5801
             */
            mDevice = new Mp5801();
        }
        // On a D70 without the probed class this returns null, and detection runs again on the
        // next call because nothing was cached.
        return mDevice;
    }
}
