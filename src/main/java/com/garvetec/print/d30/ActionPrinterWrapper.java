/*
 * A process-wide singleton around a remote ActionPrinter handle. Callers must supply the handle
 * through passThrough before any other call; until then, every method returns without doing
 * anything. Each method forwards to the printer, substitutes defaults for zero or null arguments,
 * and drops RemoteException silently. print2 connects the service's callbacks to a
 * QPOSPrintService.PrintCallback.
 */
package com.garvetec.print.d30;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.action.printerservice.ActionPrinter;
import com.action.printerservice.ErrorCode;
import com.action.printerservice.barcode.Barcode1D;
import com.action.printerservice.barcode.Barcode2D;
import com.garvetec.print.QPOSPrintService;

public class ActionPrinterWrapper {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    static volatile ActionPrinterWrapper instance;
    ActionPrinter printer;

    public static ActionPrinterWrapper getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that race past the first check from creating two instances.
        if (instance == null) {
            synchronized (ActionPrinterWrapper.class) {
                if (instance == null) {
                    instance = new ActionPrinterWrapper();
                }
            }
        }
        return instance;
    }

    public ActionPrinter getPrinter() {
        return printer;
    }

    /**
     * Replaces any earlier handle and returns the same reference. Passing null turns every later
     * call back into a no-op.
     */
    public ActionPrinter passThrough(ActionPrinter printer) {
        this.printer = printer;
        return printer;
    }

    public void addText2(String text) {
        if (getPrinter() == null) {
            return;
        }
        try {
            getPrinter().addText(text);
        } catch (RemoteException e) {
        }

    }

    public void addBitmap2(Bitmap bmp, int gravity) {
        if (getPrinter() == null) {
            return;
        }
        try {
            // Only a gravity of 0 is replaced, by 50. Any other value, including negative ones, is
            // passed through unchanged.
            if (gravity == 0)
                gravity = 50;
            getPrinter().addBitmap(bmp, gravity);
        } catch (RemoteException e) {
        }
    }


    public void add1DBarcode2(String text, String type, int align, int height) {
        if (getPrinter() == null) {
            return;
        }
        try {
            // Null type becomes the CODE_128 name, and an align or height of 0 becomes 72 or 10.
            // text must be non-null because trim() is called on it outside any null check.
            if(type==null){
                type = Barcode1D.CODE_128.name();
            }
            if (align == 0) {
                align = 72;
            }
            if (height == 0){
                height = 10;
            }

            getPrinter().add1DBarcode(text.trim(), type, align, height);
        } catch (RemoteException e) {
        }
    }

    public void add2DBarcode2(String text, String type, int gravity, String ecLevel) {
        if (getPrinter() == null) {
            return;
        }
        try {
            // Null type becomes the QR_CODE name, a gravity of 0 becomes 70, and a null ecLevel
            // becomes level H. text must be non-null for trim().
            if(type==null){
                type = Barcode2D.QR_CODE.name();
            }
            if (gravity == 0) {
                gravity = 70;
            }
            if (ecLevel == null){
                ecLevel = Barcode2D.ErrorLevel.H.name();
            }
            getPrinter().add2DBarcode(text.trim(), type, gravity, ecLevel);
        } catch (RemoteException e) {
        }
    }

    public void setPrintStyle2(int event, int value) {
        if (getPrinter() == null) {
            return;
        }
        try {
            getPrinter().setPrintStyle(event, value);
        } catch (RemoteException e) {
        }

    }

    public void setParameter2(int event, int value) {
        if (getPrinter() == null) {
            return;
        }
        try {
            getPrinter().setParameter(event, value);
        } catch (RemoteException e) {
        }

    }

    public void lineFeed2(int line) {
        if (getPrinter() == null) {
            return;
        }
        try {
            getPrinter().lineFeed(line);
        } catch (RemoteException e) {
        }

    }

    public void clearBuffer2() {
        if (getPrinter() == null) {
            return;
        }
        try {
            getPrinter().clearBuffer();
        } catch (RemoteException e) {
        }

    }

    public void print2(QPOSPrintService.PrintCallback callback) {
        if (getPrinter() == null) {
            return;
        }
        try {
            // Each override calls super first so that the base class behaviour runs, such as
            // onError logging, before the event is relayed to the caller's callback.
            getPrinter().print(new PrinterCallback() {
                @Override
                public void onPrintStart() throws RemoteException {
                    super.onPrintStart();
                    callback.onPrintStart();
                }
                @Override
                public void onPrintFinish(int pageCount) throws RemoteException {
                    super.onPrintFinish(pageCount);
                    callback.onPrintFinish(pageCount);
                }

                @Override
                public void onError(int error, String message) throws RemoteException {
                    super.onError(error, message);
                    callback.onPrintStatus(error,message);
                }
            });
        } catch (RemoteException e) {
            // If submitting the job fails, the caller receives the generic unknown-error code
            // together with its text, so the failure still reaches the status callback.
            callback.onPrintStatus(ErrorCode.UNKOWN_ERROR, ErrorCode.valueOfString(ErrorCode.UNKOWN_ERROR));
        }

    }

}
