/*
 * Stand-in for the D30M terminal's SDK device service (package com.gardazo.sdkservice, action
 * com.gardazo.SDKDevService), the host program behind ISDKDeviceService. It hands out its printer
 * as binder 12, the one D30M asks for, and has no other device modules. The printer keeps, in
 * order, the settings it was given and what it printed where a test can read them, reports its
 * status (0 idle, -6 no paper, set from a test) and, when a listener is registered after a print,
 * answers onSuccess, or onError when it has no paper.
 */
package com.gardazo.sdkdevservice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.gardazo.sdkdevservice.aidl.deviceService.ISDKDeviceService;
import com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener;
import com.gardazo.sdkdevservice.aidl.printer.SDKPrinter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SDKDevServiceStandIn extends ISDKDeviceService.Stub {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_NO_PAPER = -6;

    private final Printer printer = new Printer();

    public Printer getPrinter() {
        return printer;
    }

    @Override
    public IBinder getBinder1() {
        return null;
    }

    @Override
    public IBinder getBinder2() {
        return null;
    }

    @Override
    public IBinder getBinder3() {
        return null;
    }

    @Override
    public IBinder getBinder4() {
        return null;
    }

    @Override
    public IBinder getBinder5() {
        return null;
    }

    @Override
    public IBinder getBinder6() {
        return null;
    }

    @Override
    public IBinder getBinder7() {
        return null;
    }

    @Override
    public IBinder getBinder8() {
        return null;
    }

    @Override
    public IBinder getBinder9() {
        return null;
    }

    @Override
    public IBinder getBinder10() {
        return null;
    }

    @Override
    public IBinder getBinder11() {
        return null;
    }

    @Override
    public IBinder getPrinterBinder() {
        return printer;
    }

    @Override
    public IBinder getBinder13() {
        return null;
    }

    @Override
    public IBinder getBinder14() {
        return null;
    }

    @Override
    public IBinder getBinder15() {
        return null;
    }

    @Override
    public IBinder getBinder16() {
        return null;
    }

    @Override
    public IBinder getBinder17() {
        return null;
    }

    public static class Printer extends SDKPrinter.SDKPrinterStub {
        private final List<String> events = new ArrayList<>();
        private int status = STATUS_IDLE;
        private boolean opened = true;
        private boolean printed;

        /** The settings and the printed items, in the order they came. */
        public List<String> getEvents() {
            return events;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public boolean setFormat(Bundle param) {
            events.add("format " + bundleText(param));
            return true;
        }

        @Override
        public boolean isReady() {
            opened = true;
            return status == STATUS_IDLE;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public boolean printText(Bundle param, String text) {
            return print("text " + bundleText(param) + " " + text);
        }

        @Override
        public boolean printLeftRight(Bundle param, String left, String right) {
            return print("leftRight " + bundleText(param) + " " + left + "|" + right);
        }

        @Override
        public boolean feedLines(int lines) {
            return print("feed " + lines);
        }

        @Override
        public boolean printBitmap(Bundle param, Bitmap bitmap) {
            return print("bitmap " + bundleText(param) + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }

        @Override
        public boolean printBarcode(Bundle param, String content) {
            return print("barcode " + bundleText(param) + " " + content);
        }

        @Override
        public boolean printQrCode(Bundle param, String content) {
            return print("qrcode " + bundleText(param) + " " + content);
        }

        @Override
        public void registerListener(SDKPrintListener listener) throws RemoteException {
            if (!printed) {
                return;
            }
            printed = false;
            if (status == STATUS_NO_PAPER) {
                listener.onError(STATUS_NO_PAPER, "no paper");
            } else {
                listener.onSuccess();
            }
        }

        @Override
        public boolean isPrinting() {
            events.add("isPrinting");
            return false;
        }

        @Override
        public boolean setSpacing(int line, int letter) {
            events.add("spacing " + line + " " + letter);
            return true;
        }

        @Override
        public boolean setGrey(int grey) {
            events.add("grey " + grey);
            return true;
        }

        @Override
        public boolean isOpened() {
            return opened;
        }

        @Override
        public boolean close() {
            events.add("close");
            opened = false;
            return true;
        }

        @Override
        public boolean setMode(int mode) {
            events.add("mode " + mode);
            return true;
        }

        @Override
        public int getPrinterType() {
            return 0;
        }

        private boolean print(String item) {
            printed = true;
            if (status == STATUS_NO_PAPER) {
                return false;
            }
            events.add(item);
            return true;
        }

        private static String bundleText(Bundle param) {
            List<String> keys = new ArrayList<>(param.keySet());
            Collections.sort(keys);
            StringBuilder text = new StringBuilder("{");
            for (String key : keys) {
                text.append(text.length() > 1 ? " " : "").append(key).append('=').append(param.get(key));
            }
            return text.append('}').toString();
        }
    }
}
