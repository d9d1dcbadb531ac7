/*
 * Wraps one PrinterClass instance behind null and connection checks, so callers can open, scan,
 * connect, print and close without handling a missing printer. A PrinterClass must be set through
 * setPrinter before any call does anything. Until then, queries return null, false or -1 and
 * commands return silently. Printing calls also require the printer to report STATE_CONNECTED.
 * Barcodes and raster bitmaps are built here as raw byte commands and passed to write, while text
 * and plain bitmaps are handed to PrinterClass.
 */
package com.garvetec.print.mp5801;

import android.content.Context;
import android.graphics.Bitmap;

import com.gardazo.helper.printer.PrinterClass;
import com.garvetec.print.mp600.PrintConstants;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.List;

public class PrinterController {

    PrinterClass printer;

    public PrinterController() {

    }

    /**
     * Volatile so the double-checked lock in getInstance cannot hand another thread a reference to
     * a partly constructed controller.
     */
    static volatile PrinterController instance;
    /**
     * Returns one lazily created shared controller; the second null check inside the lock stops
     * two racing threads from each creating one.
     */
    public static PrinterController getInstance() {
        if (instance == null) {
            synchronized (PrinterController.class) {
                if (instance == null) {
                    instance = new PrinterController();
                }
            }
        }
        return instance;
    }

    /**
     * True only when a printer is set and its state equals STATE_CONNECTED; the print methods
     * return without output when this is false.
     */
    private boolean isPrinterReady() {
        if (getPrinter() == null) {
            return false;
        }

        if (getPrinter().getState() != PrinterClass.STATE_CONNECTED) {
            return false;
        }
        return true;
    }

    public PrinterClass getPrinter() {
        return printer;
    }

    public void setPrinter(PrinterClass printer) {
       this.printer = printer;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Calls openDevice only when Bluetooth is reported as not enabled, so an already enabled
     * adapter is left alone.
     */
    public void openPrinter(Context context) {
        if (getPrinter() == null) {
            return;
        }

        if (!isBluetoothEnabled()) {
            getPrinter().openDevice(context);
        }

    }

    public boolean isBluetoothEnabled() {
        if (getPrinter() == null) {
            return false;
        }
        return  getPrinter().isBluetoothEnabled();
    }

    public void startScan() {
        if (getPrinter() == null) {
            return;
        }

        getPrinter().startScan();
    }

    public void stopScan() {
        if (getPrinter() == null) {
            return;
        }
        getPrinter().stopScan();
    }

    /**
     * Returns -1 when no printer is set, otherwise the raw PrinterClass state, which callers can
     * compare with STATE_CONNECTED.
     */
    public int getPrinterStatus(){
        if (getPrinter() == null) {
            return -1;
        }
        return getPrinter().getState();
    }

    public List<com.gardazo.helper.printer.DeviceInfo> getDeviceList() {
        if (getPrinter() == null) {
            return null;
        }
        return  getPrinter().getPairedDevices();
    }

    public boolean connectBluetooth(String address, int timeOut) {
        if (getPrinter() == null) {
            return false;
        }
        return  getPrinter().connect(address, timeOut);
    }


    public void connectBluetooth(String address) {
        if (getPrinter() == null) {
            return ;
        }
         getPrinter().connect(address);
    }

    public boolean closePrinter(Context context) {
        if (getPrinter() == null) {
            return false;
       }
        return  getPrinter().closeDevice(context);
    }

    public void printText(String msg) {
        if (getPrinter() == null) {
            return ;
        }

        if (!isPrinterReady()) {
            return;
        }

        getPrinter().printText(msg);

    }

    public void printBarcode(String barcodeData) {

        if (!isPrinterReady()) {
            return;
        }
        if (getPrinter() == null) {
            return ;
        }

        // Rejects any string with a character that takes more than one byte in the platform
        // default charset, because the payload is sent as one byte per character; nothing is
        // printed then.
        if (barcodeData.getBytes().length > barcodeData.length()) {
            return;
        }

        if (barcodeData.length() > 0) {
            byte[] barcode = null;
            try {
                barcode = barcodeData.getBytes("ASCII");
            } catch (UnsupportedEncodingException ex) {
            }

            getPrinter().setBold(true);

            getPrinter().setBarcodeHeight(162);
            getPrinter().setBarcodeTextPosition(PrinterClass.PrintLocation.PRINT_BELOW);

            byte[] PREFIX = new byte[] { };
            getPrinter().write(PREFIX);

            // Four-byte header of three fixed command bytes followed by the payload length, so a
            // 12-character code gives a header ending in 12 and a 16-byte frame.
            byte[] cmd = new byte[4];
            cmd[0] = 0x1D;
            cmd[1] = 0x6B;
            cmd[2] = 0x49;
            cmd[3] = (byte) barcode.length;

            byte[] data = new byte[4 + barcode.length];
            System.arraycopy(cmd, 0, data, 0, 4);
            System.arraycopy(barcode, 0, data, 4, barcode.length);

            // Centers the barcode for this one write and restores left alignment afterwards, so
            // later text keeps its position.
            getPrinter().setAlignment(PrinterClass.Alignment.ALIGN_MIDDLE);

            getPrinter().write(data);

            getPrinter().formFeed();

            getPrinter().setAlignment(PrinterClass.Alignment.ALIGN_LEFT);

        }
    }

    public void printBitmap(Bitmap bitmap) {

        if (!isPrinterReady()) {
            return;
        }
        if (getPrinter() == null) {
            return ;
        }

        getPrinter().printBitmap(bitmap);
        getPrinter().formFeed();

    }

    // Raster Bitmap Printing
    public void printRasterBitmap(Bitmap bm) {
        if (getPrinter() == null) {
            return;
        }
        if (!isPrinterReady()) {
            return;
        }

        getPrinter().setAlignment(PrinterClass.Alignment.ALIGN_MIDDLE);
        getPrinter().write(convertBitmapToBytes(bm));
        getPrinter().setAlignment(PrinterClass.Alignment.ALIGN_LEFT);
    }

    // Raster Bitmap Printing
    private byte[] convertBitmapToBytes(Bitmap bm) {
        // Buffer holds a 3-byte prefix plus one band per 24 pixel rows, each band being a 5-byte
        // header, 3 bytes per column and a line feed; a 384x50 bitmap gives (50+23)/24 = 3 bands
        // and 3 + 3*(6+1152) = 3477 bytes.
        byte[] data =
                new byte[3 + (bm.getHeight() + 23) / 24 * (6 + 3 * bm.getWidth())];
        int k = 0;
        data[k++] = 0x1B;
        data[k++] = 0x33;
        data[k++] = 0x00;
        // Comparing with the float height rounds the band count up to match the buffer size: a
        // height of 50 gives 50/24f = 2.08, so j runs 0, 1, 2.
        for (int j = 0; j < bm.getHeight() / 24f; j++) {
            data[k++] = 0x1B;
            data[k++] = 0x2A;
            data[k++] = 33;
            // Column count split into low and high bytes; a width of 384 gives 128 then 1.
            data[k++] = (byte) (bm.getWidth() % 256);
            data[k++] = (byte) (bm.getWidth() / 256);

            for (int i = 0; i < bm.getWidth(); i++) {
                // Each column contributes three bytes covering 24 vertically stacked pixels, the
                // top eight first.
                for (int m = 0; m < 3; m++) {
                    for (int n = 0; n < 8; n++) {
                        byte b = getPixelBit(i, j * 24 + m * 8 + n, bm);
                        // Doubling the byte and adding the bit shifts earlier pixels left, so
                        // after eight passes the top pixel of the group is the most significant
                        // bit; bits 1, 0, 1 give 1, 2, then 5.
                        data[k] += data[k] + b;
                    }
                    k++;
                }
            }
            // Line feed ends the band so the next band starts on a new line.
            data[k++] = 10;
        }
        return data;
    }

    // Raster Bitmap Printing
    private byte getPixelBit(int x, int y, Bitmap bitmap) {
        // Coordinates past the right or bottom edge yield 0, which pads the last partial band with
        // blank dots.
        if (x < bitmap.getWidth() && y < bitmap.getHeight()) {
            // RGB888
            int pixel = bitmap.getPixel(x, y);

            // RGB(r, g, b） -> YCbCr(Y)
            int r = (pixel & 0xff0000) >> 16;
            int g = (pixel & 0xff00) >> 8;
            int b = pixel & 0xff;

            // Pixels darker than mid-gray become 1, a printed dot: pure red (255,0,0) gives gray
            // 76 and is printed, while white gives 255 and is not.
            int gray = toGray(r, g, b);
            if (gray < 128) {
                return 0x01;
            } else {
                return 0x00;
            }
        } else {
            return 0x00;
        }
    }

    // Raster Bitmap Printing
    private int toGray(int r, int g, int b) {
        // Weighted luma sum truncated to int; the weights add up to 1, so the result stays within
        // 0 to 255.
        return (int) (0.299 * r + 0.587 * g + 0.114 * b);
    }

    /**
     * Only the ALIGNMENT key changes alignment. Values other than LEFT, MIDDLE and RIGHT leave it
     * as it is, and keys with no branch, such as IMAGE or DENSITY, do nothing.
     */
    public void applyPrintSetting(int key, int value) {

        if (getPrinter() == null) {
            return;
        }
        if (!isPrinterReady()) {
            return;
        }

        if (key == PrintConstants.SettingKeys.ALIGNMENT) {
            if (value == PrintConstants.Alignment.LEFT) {
                getPrinter().setAlignment(PrinterClass.Alignment.ALIGN_LEFT);
            } else if (value == PrintConstants.Alignment.MIDDLE) {
                getPrinter().setAlignment(PrinterClass.Alignment.ALIGN_MIDDLE);
            } else if (value == PrintConstants.Alignment.RIGHT) {
                getPrinter().setAlignment(PrinterClass.Alignment.ALIGN_RIGHT);
            }

        } else if (key == PrintConstants.SettingKeys.CONTROL) {
            if (value == 1) {
                getPrinter().write( new byte[] { });
            }


        } else if (key == PrintConstants.SettingKeys.BARCODE) {

            getPrinter().write( new byte[] { });


        } else if (key == PrintConstants.SettingKeys.DATA) {

            getPrinter().write( new byte[] { });

        }
    }
    public void setPrintDensity(int density) {


    }

    public void setPrintDensityLevel(int densityLevel){

    }

    public void onConnected() {

    }

    public void onDisconnected() {

    }

    /**
     * Returns null when no printer is set, the printer is not connected or readDefaultResponse
     * yields null; otherwise the bytes read are passed to DeviceInfoParser.
     */
    public Hashtable<String, String> getDeviceInfo() {
        if (getPrinter() == null) {
            return null;
        }
        if (!isPrinterReady()) {
            return null;
        }
        byte[] info = getPrinter().readDefaultResponse();
        if (info == null) {
            return null;
        }
        return DeviceInfoParser.parse(info);
    }

}
