/*
 * Drives a receipt printer reached through a bound Android device service. Binding yields an
 * ISDKDeviceService whose printer binder is wrapped as SDKPrinter and set to a fixed format, mode,
 * spacing and grey level. The add methods queue text, style entries, tables, barcodes, QR codes
 * and bitmaps in a list, and print renders that queue through PrinterLayout into one bitmap with a
 * footer, then sends it. The direct print methods skip the queue and send a single item followed
 * by a line feed. Print results come back through an SDKPrintListener stub that posts to the UI
 * thread and reports to the inherited listener; initPrinter must run before the queue is used.
 */
package com.garvetec.print.device.model;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.gardazo.sdkdevservice.aidl.deviceService.ISDKDeviceService;
import com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener;
import com.gardazo.sdkdevservice.aidl.printer.SDKPrinter;
import com.garvetec.print.PrinterConstants;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.device.PrintListener;
import com.garvetec.print.device.PrinterDevice;
import com.garvetec.print.device.PrinterInitListener;
import com.garvetec.print.device.bean.PrintCategory;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.bean.PrintTexts;
import com.garvetec.print.device.bean.PrinterText;
import com.garvetec.print.PrintLog;
import com.garvetec.print.util.AlertSoundPlayer;
import com.garvetec.print.util.AppContexts;
import com.garvetec.print.util.DialogManager;
import com.garvetec.print.util.PrintImageUtils;
import com.garvetec.print.util.PrinterUtils;
import com.garvetec.print.util.UiThreadExecutor;
import com.garvetec.print.widget.BitmapPrintLine;
import com.garvetec.print.widget.PrintTextView;
import com.garvetec.print.widget.PrinterLayout;
import com.garvetec.print.widget.TextPrintLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state: printer is null until the service connects, and again after a disconnect or close,
 * so every direct print method checks it.
 */
public class D30M extends PrinterDevice {
    public static final String TAG = "D30M_LOG";
    /**
     * Written only through setDeviceService, so it and printer always change together.
     */
    private ISDKDeviceService deviceService;
    /**
     * Pending items in insertion order. initPrinter creates the list and print replaces it with an
     * empty one, so the add methods need initPrinter to have run first.
     */
    private List<PrintCategory> list;
    /**
     * Footer size. footHeight/30 scales the footer view, footHeight is passed to viewToBitmap in
     * print, and footHeight/7 lines are fed after each direct print; the default 30 feeds 4 lines.
     */
    private int footHeight = 30;
    private AlertSoundPlayer alertSoundPlayer;
    /**
     * Read only by printText and printBitmap; queued text takes its style from PrintLineStyle
     * entries in the list instead.
     */
    private PrintLineStyle style;
    private SDKPrinter printer;
    private PrinterInitListener mPrinterlistener;
    /**
     * Both spacing values are applied to the PrinterLayout built in print.
     */
    private int mLineSpace = 1;
    private int mBitmapSpace = 1;

    private ServiceConnection devServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            setDeviceService(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // A null binder leaves the current connection state unchanged.
            if (serviceBinder != null) {
                PrintLog.warn("D30M_LOG:onServiceConnected");
                setDeviceService(ISDKDeviceService.Stub.asInterface(serviceBinder));
                // Registers for binder death so the service is rebound if its process dies.
                linkToDeathSDKDevService(serviceBinder);
            }
        }
    };

    /**
     * 链接死亡
     */
    private void linkToDeathSDKDevService(IBinder service) {
        // On binder death a new thread unbinds, waits 2000 ms and binds again, which keeps the
        // sleep off the binder callback thread. If registration throws, the exception is swallowed
        // and no automatic rebind happens.
        try {
            service.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            unbindSDKDevService();
                            SystemClock.sleep(2000);
                            bindSDKDevService();
                        }
                    }).start();
                }
            }, 0);
        } catch (Exception e) {
        }
    }


    /**
     * 断开服务
     */
    private void unbindSDKDevService() {
        // Acts only while connected, so repeated calls neither unbind twice nor send disconnected
        // twice.
        if (devServiceConnection != null && deviceService != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                AppContexts.getAppContext().unbindService(devServiceConnection);
            }
            // This also nulls printer, so direct print calls throw NullPointerException until the
            // service reconnects.
            setDeviceService(null);
            if (mPrinterlistener != null) {
                mPrinterlistener.disconnected();
            }
        }
    }

    /**
     * 绑定服务
     */
    private void bindSDKDevService() {
        // The explicit package plus the action select the device service. Binding is attempted
        // only on API 19 and above; on older versions printer stays null.
        Intent intent = new Intent();
        intent.setPackage(PrinterConstants.PACKAGE_SDKSERVICE);
        intent.setAction("com.gardazo.SDKDevService");
        if (Build.VERSION.SDK_INT >= 19) {
            PrintLog.debug("D30M bindSDKDevService");
            AppContexts.getAppContext().bindService(intent, devServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Each job registers a fresh stub, built after the data has been sent.
     */
    private SDKPrintListener initPrinterListener() {
        return getPrinterListener();
    }

    @NonNull
    private SDKPrintListener.Stub getPrinterListener() {
        return new SDKPrintListener.Stub() {
            @Override
            public void onSuccess() throws RemoteException {
                PrintLog.warn("D30M_LOG:Print success");
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.printResult(true, PrinterConstants.STATE_PRINTING, ResultType.PRINT_RESULT);
                    }
                });
            }

            @Override
            public void onError(int error, String message) throws RemoteException {
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        PrintLog.warn("D30M_LOG:Print error");
                        // Status -6 means no paper: the failure is reported as "NO paper" and, if
                        // alerts are enabled, a dialog with sound is shown. Other statuses report
                        // false with STATE_PRINTING. If printer was cleared before this runs,
                        // nothing is reported.
                        if (printer != null) {
                            try {
                                // -6 表示缺纸
                                if (printer.getStatus() == -6) {
                                    listener.printResult(false, "NO paper", ResultType.PRINT_RESULT);
                                    if (PrinterUtils.isAlertEnabled(mContext)) {
                                        DialogManager.showDialog(mContext, "NO paper", alertSoundPlayer);
                                    }
                                } else {
                                    listener.printResult(false, PrinterConstants.STATE_PRINTING, ResultType.PRINT_RESULT);
                                }
                            } catch (RemoteException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
            }
        };
    }


    /**
     * Integer division: footHeight 30 or 38 gives 1, 60 gives 2, and anything under 30 gives 0.
     */
    private Bitmap getBottom(Context context) {
        return new PrintTextView(context).viewToBitmap(footHeight / 30);
    }


    /**
     * Returns true if the sleep was interrupted or failed, and false after a full sleep.
     */
    private boolean sleep(long times) {
        try {
            Thread.sleep(times);
        } catch (Throwable e) {
            return true;
        }
        return false;
    }


    public void setDeviceService(ISDKDeviceService deviceService) {
        this.deviceService = deviceService;
        if(deviceService!=null) {
            try {
                printer = SDKPrinter.SDKPrinterStub.asInterface(deviceService.getPrinterBinder());
                if (printer != null) {
                    // The connected notice is posted 100 ms later on the calling thread's Looper,
                    // so callers must be on a thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPrinterlistener != null) {
                                mPrinterlistener.connected();
                            }
                        }
                    }, 100);

                    // 初始化打印机参数
                    Bundle b = new Bundle();
                    printer.setFormat(b);
                    printer.isReady();
                    printer.setMode(0);
                    printer.setSpacing(0, 0);
                    printer.setGrey(2);
                }
            } catch (Exception e) {

            }
        } else {
            printer = null;
        }
    }


    @Override
    public void initPrinter(Context context) {
        // Without a printer, binding is asynchronous and configuration happens later in
        // setDeviceService. With one, it is reconfigured at once.
        if (printer == null) {
            bindSDKDevService();
            PrintLog.warn("D30M_LOG:start bindSDKDevService");
        } else {
            try {
                Bundle bundle = new Bundle();
                printer.setFormat(bundle);
                printer.isReady();
                printer.setMode(0);
                printer.setSpacing(0, 0);
                printer.setGrey(2);
                PrintLog.warn("D30M_LOG:open and init printer");
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        // Each init drops queued items and replaces the alert player, releasing the old one first.
        list = new ArrayList<>();
        mContext = context;
        if (alertSoundPlayer != null) {
            alertSoundPlayer.release();
        }
        alertSoundPlayer = new AlertSoundPlayer(context);
        alertSoundPlayer.start();
    }

    @Override
    public void initPrinter(Context context, PrinterInitListener listener) {
        // Stored before binding so the asynchronous connect can notify this listener.
        mPrinterlistener = listener;
        if (printer == null) {
            bindSDKDevService();
            PrintLog.warn("D30M_LOG:start bindSDKDevService");
        } else {
            try {
                Bundle bundle = new Bundle();
                printer.setFormat(bundle);
                printer.isReady();
                printer.setMode(0);
                printer.setSpacing(0, 0);
                printer.setGrey(2);
                PrintLog.warn("D30M_LOG:open and init printer");
                // When already bound, connected is reported synchronously.
                if (listener != null)
                    listener.connected();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        list = new ArrayList<>();
        mContext = context;
        if (alertSoundPlayer != null) {
            alertSoundPlayer.release();
        }
        alertSoundPlayer = new AlertSoundPlayer(context);
        alertSoundPlayer.start();
    }

    @Override
    public void initPrinter(Context context, QPOSPrintService.CommunicationMode connectionType) {
    }

    @Override
    public void setFooter(int footHeight) {
        // Scaled by 1.5 and rounded up, so 25 becomes 38 and 20 becomes 30.
        this.footHeight = (int) Math.ceil(footHeight * 1.5);
    }

    @Override
    public void addPrint() {

    }

    @Override
    public void addBarCode(Context context, String symbology, int width, int height, String content, int position) throws RemoteException {
        // A stored context is kept. Otherwise the given one is stored, converted to its
        // application context unless it already is an Application.
        if (context == null && this.mContext == null) {
            PrintLog.warn("addBarCode; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
        if (this.mContext == null) {
            if (!(context instanceof Application)) {
                this.mContext = context.getApplicationContext();
            } else {
                this.mContext = context;
            }
        }
        BitmapPrintLine bitmapPrintLine = new BitmapPrintLine(PrintImageUtils.createBarcodeBitmap(content, width, height, symbology), position);
        list.add(bitmapPrintLine);
    }

    @Override
    public void addQRCode(int qrSize, String errorLevel, String str, int align) throws RemoteException {
        // Uses the stored mContext, not a caller-supplied one.
        BitmapPrintLine bitmapPrintLine = new BitmapPrintLine(getQrcode(this.mContext, str, qrSize, errorLevel, align));
        list.add(bitmapPrintLine);
    }

    @Override
    public void addBitmap(Bitmap printerBitmap) throws RemoteException {
        list.add(new BitmapPrintLine(printerBitmap));
    }

    @Override
    public void addBitmap(Bitmap bitmap, int position) throws RemoteException {
        // Unlike the single-argument overload, this passes a position and false to
        // BitmapPrintLine.
        list.add(new BitmapPrintLine(bitmap, position, false));
    }

    @Override
    public void addTexts(String[] texts, int[] widths, int[] aligns) throws RemoteException {
        PrintTexts printTexts = new PrintTexts(texts, widths, aligns);
        list.add(printTexts);
    }

    @Override
    public void addTexts(String[] texts, int[] widths, int[] aligns, int[] styles) throws RemoteException {
        PrintTexts printTexts = new PrintTexts(texts, widths, aligns, styles);
        list.add(printTexts);
    }

    @Override
    public void addTexts(String[] texts, int[] widths, int[] aligns, int[] styles, int size) throws RemoteException {
        PrintTexts printTexts = new PrintTexts(texts, widths, aligns, styles, size);
        list.add(printTexts);
    }

    @Override
    public void addText(String text) throws RemoteException {
        PrinterText printerText = new PrinterText(text);
        list.add(printerText);
    }

    /**
     * Sends text immediately, bypassing the queue. Style alignments 0 to 2 are copied, and any
     * other value stays 0. Font size is bucketed as under 12 to 0, 12 to 30 to 1, and above 30 to
     * 2; for example, 24 gives 1. Without a style, the raw value 18 is sent. Throws
     * NullPointerException if printer is null.
     */
    @Override
    public void printText(String text) throws RemoteException {
        Bundle bundle = new Bundle();
        int align = 0;
        int fontSize = 18;
        if (style != null) {
            switch (style.getAlign()) {
                case 0:
                    align = 0;
                    break;
                case 1:
                    align = 1;
                    break;
                case 2:
                    align = 2;
                    break;
            }
            if (style.getFontSize() < 12) {
                fontSize = 0;
            } else if (style.getFontSize() <= 30) {
                fontSize = 1;
            } else {
                fontSize = 2;
            }
        }
        bundle.putInt("font", fontSize);
        bundle.putInt("align", align);
        printer.printText(bundle, text);
        printer.feedLines(footHeight/7);
        printer.registerListener(initPrinterListener());
    }

    @Override
    public void setPrinterDensity(int density) throws RemoteException {
        if (printer != null) {
            // Densities are capped at 5 with no lower bound, and nothing happens while
            // disconnected.
            if (density > 5) {
                density = 5;
            }
            printer.setGrey(density);
        }
    }

    @Override
    public void getPrinterDensity() throws RemoteException {

    }

    @Override
    public void setPrinterSpeed(int speed) throws RemoteException {

    }

    @Override
    public void getPrinterSpeed() throws RemoteException {

    }

    @Override
    public void setPrinterParam(int density, int speed) {

    }

    @Override
    public void getPrinterParam() {

    }

    @Override
    public void getPrinterTemperature() throws RemoteException {

    }

    @Override
    public void getPrinterVoltage() throws RemoteException {

    }

    @Override
    public void getPrinterStatus() throws RemoteException {
        // Status -6 maps to STATUS_NO_PAPER; 0 and any other code map to STATUS_IDLE. The result
        // is always reported as true with GET_STATUS, and nothing is reported while disconnected.
        if (printer != null) {
            int status = printer.getStatus();
            String statusStr = "STATUS_IDLE";
            switch (status) {
                case -6:
                    statusStr = "STATUS_NO_PAPER";
                    break;
                case 0:
                    statusStr = "STATUS_IDLE";
                    break;
            }
            listener.printResult(true, statusStr, ResultType.GET_STATUS);
        }

    }

    @Override
    public void clear() {

    }

    @Override
    public void close() {
        // Closes, unbinds (which sends disconnected) and frees the alert player. When printer is
        // already null, none of this runs, including the player release.
        if (printer != null) {
            try {
                PrintLog.warn("D30M_LOG:D30M Close Printer");
                printer.close();
                unbindSDKDevService();
                printer = null;
                if (alertSoundPlayer != null) {
                    alertSoundPlayer.stop();
                    alertSoundPlayer.release();
                    alertSoundPlayer = null;
                }
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void addPrintLintStyle(PrintLineStyle style) {
        // A style entry applies to every later queued text item until the next style entry.
        list.add(style);
    }

    @Override
    public void setPrintListener(PrintListener printListener) {
        // A null argument is ignored and the previous listener is kept.
        if (printListener != null) {
            this.listener = printListener;
        }
    }

    @Override
    public void setPrintStyle(PrintLineStyle printStyle) {
        if (printStyle != null) {
            this.style = printStyle;
        }
    }

    @Override
    public void setPrinterTerminatedState(PrintTerminationState printerTerminatedState) {

    }

    @Override
    public void setTextScale(boolean result, float TextScale) {

    }

    @Override
    public void forceConnectPrinter() {

    }

    @Override
    public void setUnderline(boolean isUnderline) {

    }

    @Override
    public void setMaxHeight(int Height) {

    }

    @Override
    public int getMaxHeight() {
        return 0;
    }


    @Override
    public void print(Context context) throws RemoteException {
        PrintLog.debug("D30M print method is call");
        PrinterLayout layout = new PrinterLayout(context);
        layout.setLineSpace(mLineSpace);
        layout.setBitmapSpace(mBitmapSpace);
        PrintLineStyle prestyle = null;
        // Walks the queue in order; the last style seen carries forward.
        for (PrintCategory item : list) {
            if (item instanceof PrintLineStyle) {
                prestyle = ((PrintLineStyle) item);
            } else if (item instanceof PrinterText) {
                PrinterText text = (PrinterText) item;
                TextPrintLine textPrintLine = new TextPrintLine();
                if (prestyle != null) {
                    // fontStyle 1 means bold, 2 means invert, 3 means both, 0 means neither; other
                    // values leave the TextPrintLine defaults.
                    if (prestyle.getFontStyle() == 1 || prestyle.getFontStyle() == 3) {
                        textPrintLine.setBold(true);
                    }
                    if (prestyle.getFontStyle() == 2 || prestyle.getFontStyle() == 3) {
                        textPrintLine.setInvert(true);
                    }
                    if (prestyle.getFontStyle() == 0) {
                        textPrintLine.setBold(false);
                        textPrintLine.setInvert(false);
                    }
                }
                // Without a style, text is centred (1) at size 20. With one, its align is used and
                // its font size plus 6, so 24 prints at 30.
                textPrintLine.setPosition(prestyle == null ? 1 : prestyle.getAlign());
                textPrintLine.setContent(text.getContent());
                textPrintLine.setSize(prestyle == null ? 20 : prestyle.getFontSize() + 6);
                layout.addText(textPrintLine);
            } else if (item instanceof BitmapPrintLine) {
                layout.addBitmap((BitmapPrintLine) item);
            } else if (item instanceof PrintTexts) {
                // Table rows are only laid out on API 23 and above; on older versions they are
                // dropped.
                if (Build.VERSION.SDK_INT >= 23) {
                    layout.addTableLayout(((PrintTexts) item));
                }
            }
        }
        // The queue is reset before sending, so items are discarded even when the printer is null
        // or the send fails.
        list = new ArrayList<>();
        // The footer is added last, then the whole layout is rendered at footHeight.
        layout.addBitmap(new BitmapPrintLine(getBottom(context)));
        Bitmap bmp = layout.viewToBitmap(footHeight);
        if (printer != null) {
            Bundle bundle = new Bundle();
            printer.printBitmap(bundle, bmp);
            printer.registerListener(initPrinterListener());
        } else {
            // Thrown after the queue has already been cleared.
            throw new NullPointerException("the D30M  Printer cannot be null");
        }
    }


    @Override
    public void stopPrint() throws RemoteException {
        if (printer != null) {
            printer.isPrinting();
        }
    }

    @Override
    public void printBarCode(Context context, String Symbology, int symbolJ, int Symbolheight, String value, int Align) throws RemoteException {
        PrintLog.warn("D30M_LOG:printBarCode position--" + Align);
        if (printer != null) {
            int align = 1;
            // Alignments outside 0 to 2 fall back to centre (1), unlike printText, which falls
            // back to 0.
            switch (Align) {
                case 0:
                    align = 0;
                    break;
                case 1:
                    align = 1;
                    break;
                case 2:
                    align = 2;
                    break;
            }
            Bundle bundle = new Bundle();
            // Height is halved and width is symbolJ/150: Symbolheight 100 gives 50, and symbolJ
            // 300 gives 2, while any symbolJ under 150 gives 0.
            int height = Symbolheight / 2;
            int width = symbolJ / 150;
            bundle.putInt("height", height);
            bundle.putInt("width", width);
            bundle.putInt("align", align);
            printer.printBarcode(bundle, value);
            printer.feedLines(footHeight/7);
            printer.registerListener(initPrinterListener());
        } else {
            throw new NullPointerException("the D30M Printer cannot be null");
        }
    }

    @Override
    public void printQRCode(Context context, String ErrorLevel, int qrSize, String str, int Align) throws RemoteException {
        PrintLog.warn("D30M_LOG:printQRCode position--" + Align);
        if (printer != null) {
            int align = 1;
            switch (Align) {
                case 0:
                    align = 0;
                    break;
                case 1:
                    align = 1;
                    break;
                case 2:
                    align = 2;
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("align", align);
            // Sizes are capped at 350 and sent as the height.
            if (qrSize > 350) {
                qrSize = 350;
            }
            bundle.putInt("height", qrSize);
            printer.printQrCode(bundle, str);
            printer.feedLines(footHeight/7);
            printer.registerListener(initPrinterListener());
        } else {
            throw new NullPointerException("the D30M Printer cannot be null");
        }
    }

    @Override
    public void printBitmap(Context context, Bitmap bitmap) throws RemoteException {
        if (printer != null) {
            int align = 1;
            if (style != null) {
                switch (style.getAlign()) {
                    case 0:
                        align = 0;
                        break;
                    case 1:
                        align = 1;
                        break;
                    case 2:
                        align = 2;
                        break;
                }
            }
            // The bitmap is placed in a layout at the chosen alignment and rendered, and the same
            // alignment is also passed in the bundle. Without a style it is centred.
            PrinterLayout layout = new PrinterLayout(context);
            layout.addBitmap(new BitmapPrintLine(bitmap, align, false));
            Bitmap bmp = layout.viewToBitmap();
            Bundle bundle = new Bundle();
            bundle.putInt("align", align);
            printer.printBitmap(bundle, bmp);
            printer.feedLines(footHeight/7);
            printer.registerListener(initPrinterListener());
        } else {
            throw new NullPointerException("the D30M Printer cannot be null");
        }
    }


    @Override
    public void setLineSpace(int lineSpace) throws RemoteException {
        // Takes effect only on the next print, where PrinterLayout is built.
        this.mLineSpace = lineSpace;
    }

    @Override
    public void setBitmapSpace(int bitmapSpace) throws RemoteException {
        this.mBitmapSpace = bitmapSpace;
    }
}
