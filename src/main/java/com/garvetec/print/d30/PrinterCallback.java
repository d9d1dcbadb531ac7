/*
 * A binder stub that receives print-job events from the printer service. Every event handler is
 * empty except onError, which logs the code and message. Subclasses override only the events they
 * need, as ActionPrinterWrapper does, and call super to keep that logging.
 */
package com.garvetec.print.d30;

import android.os.RemoteException;

import com.action.printerservice.IPrinterCallback;
import com.garvetec.print.PrintLog;

import java.util.Map;

public class PrinterCallback extends IPrinterCallback.Stub {
    private static final String TAG = "MyPrinterCallback";

    @Override
    public void onPrintStart() throws RemoteException {

    }

    @Override
    public void onPrintPause(int extMsg) throws RemoteException {

    }

    @Override
    public void onPrintResume(int extMsg) throws RemoteException {

    }

    @Override
    public void onPrintFinish(int pageCount) throws RemoteException {

    }

    @Override
    public void onError(int error, String message) throws RemoteException {
        // The concatenated text is never empty, so this line is logged on every error call.
        PrintLog.error("error"+error+"        message"+message);
    }

    @Override
    public void onMessage(Map map) throws RemoteException {

    }
}
