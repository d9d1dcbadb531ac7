/*
 * Drives an ActionPrinter service, printing either at once or from a queue. The print methods
 * other than print(Context) apply alignment or style, add their content, append a footer through
 * setBottom and start a job with the shared callback. The add methods instead append PrintCategory
 * items to list, and print(Context) replays them in order, applying each PrintLineStyle before the
 * items after it, then empties the queue, adds the footer and starts one job. initPrinter(Context)
 * or its listener variant must run first to create list and printer; close and clear drop the
 * printer, and results reach the listener on the UI thread.
 */
package com.garvetec.print.device.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;

import androidx.annotation.RequiresApi;

import com.action.printerservice.ActionPrinter;
import com.action.printerservice.PrintStyle;
import com.garvetec.print.PrinterConstants;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.d30.PrinterCallback;
import com.garvetec.print.device.PrintListener;
import com.garvetec.print.device.PrinterDevice;
import com.garvetec.print.device.PrinterInitListener;
import com.garvetec.print.device.bean.PrintCategory;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.bean.PrintTexts;
import com.garvetec.print.device.bean.PrinterText;
import com.garvetec.print.PrintLog;
import com.garvetec.print.util.PrinterLifecycleManager;
import com.garvetec.print.util.BitmapUtils;
import com.garvetec.print.util.UiThreadExecutor;
import com.garvetec.print.widget.BitmapPrintLine;
import com.garvetec.print.widget.PrintTextView;
import com.garvetec.print.widget.PrinterLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class D30 extends PrinterDevice {
    /**
     * Null until an initPrinter call binds the service, and null again after close; every method
     * that talks to the printer logs and returns early while it is null.
     */
    private ActionPrinter printer;
    /**
     * Value that setBottom hands to PrintTextView.viewToBitmap when it builds each job's footer
     * bitmap; setFooter changes it for later jobs.
     */
    private int footer = 70;
    /**
     * Style for the immediate printText and printBitmap calls only; print(Context) takes its
     * styles from queued PrintLineStyle items instead.
     */
    private PrintLineStyle style;
    /**
     * Created once by initPrinter and reused for every job, so all results arrive through the same
     * listener field.
     */
    private ActionPrintCallBack mCallBack;
    /**
     * Queue that the add methods fill and print(Context) drains; initPrinter creates it, so adding
     * items before initialization fails with a NullPointerException.
     */
    private List<PrintCategory> list;
    /**
     * 客户设置的行高
     */
    private int mLineSpace = 1;
    /**
     * 客户指定的Bitmap 排列间距
     */
    private int mBitmapSpace = 1;
    private boolean isBound = false;
    /**
     * Keys for ActionPrinter.setParameter: setPrinterDensity writes the gray key, and stopPrint
     * and setPrinterTerminatedState write the delay key.
     */
    static final int PRINT_PARAM_KEY_GRAY = 1;
    static final int PRINT_PARAM_KEY_HEATING_POINT = 2;
    static final int PRINT_PARAM_KEY_COOL_TIME = 3;
    static final int PRINT_PARAM_KEY_STEP_TIME = 4;
    static final int PRINT_PARAM_KEY_DELAY = 5;
    /**
     * Set only by the listener variant of initPrinter; close unbinds through it when it is present
     * and directly through the printer otherwise.
     */
    private PrinterLifecycleManager mLifecycleManager;
    /**
     * Keeps the application context so the device does not hold on to an Activity, binds the
     * shared ActionPrinter instance and starts a fresh queue; a null context is logged and
     * rejected with IllegalArgumentException.
     */
    @Override
    public void initPrinter(Context context) {
        if (context != null) {
            if(context instanceof Application){
                mContext = context;
            } else {
                mContext = context.getApplicationContext();
            }
            if (null == mCallBack) {
                mCallBack = new ActionPrintCallBack();
            }
            //绑定Printer
            ActionPrinter.getInstance(mContext).bind();
            //获取Printer实例对象
            printer = ActionPrinter.getInstance(mContext);
            // Re-initializing replaces the queue, so items added before this call are discarded.
            list = new ArrayList<>();
        } else {
            PrintLog.warn("initPrinter; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
    }

    /**
     * Does the same setup as the plain variant, but binds through a PrinterLifecycleManager whose
     * callback forwards connected and disconnected to the given listener, skipping the forward
     * when the listener is null.
     */
    @Override
    public void initPrinter(Context context, PrinterInitListener listener) {
        if (context != null) {
            if(context instanceof Application){
                mContext = context;
            } else {
                mContext = context.getApplicationContext();
            }
            if (null == mCallBack) {
                mCallBack = new ActionPrintCallBack();
            }
            list = new ArrayList<>();
            // If a printer already exists, the listener is told connected at once and no second
            // binding is made; the queue has still been reset above.
            if(printer != null){
                PrintLog.error("D30 Printer already initialized");
                if(listener != null)
                    listener.connected();
                return;
            }

            mLifecycleManager = new PrinterLifecycleManager(context, new ActionPrinter.Callback() {
                @Override
                public void connected() {
                    if(listener == null){
                        PrintLog.error("connected; listener is null");
                        return;
                    }
                    PrintLog.error("connected; success");
                    listener.connected();
                }

                @Override
                public void disconnected() {
                    if(listener == null){
                        PrintLog.error("disconnected; listener is null");
                        return;
                    }
                    PrintLog.error("disconnected; success");
                    listener.disconnected();
                }

            });
            // The printer is fetched from the manager right after binding is requested, and close
            // later unbinds through the same manager.
            mLifecycleManager.bindService();
            printer = mLifecycleManager.getPrinter();

            PrintLog.error("D30 initPrinter; success");
        } else {
            PrintLog.warn("initPrinter;2 context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
    }

    /**
     * Leaves printer untouched, so on a fresh device every print call still returns early.
     */
    @Override
    public void initPrinter(Context context, QPOSPrintService.CommunicationMode mode) {
        //not support
        return;
    }



    @Override
    public void setFooter(int foot) {
        footer = foot;
    }

    @Override
    public void addPrint() {
        return;
    }

    /**
     * The barcode is rendered now with the current bitmap and line spacing, so later setLineSpace
     * or setBitmapSpace calls do not change it; espace is stored as the position that
     * print(Context) sends as alignment, so espace 1 gives alignment 1.
     */
    @Override
    public void addBarCode(Context context, String symbol, int width, int height, String content, int espace) {
        BitmapPrintLine bitmap = new BitmapPrintLine(BitmapUtils.createBarcodeBitmap(context, symbol, width, height, content, espace, mBitmapSpace, mLineSpace));
        bitmap.setPosition(espace);
        list.add(bitmap);
    }

    /**
     * Built with the stored application context rather than a caller context, using the spacing
     * values current at this moment.
     */
    @Override
    public void addQRCode(int s, String erral, String content, int espace) {
        BitmapPrintLine bitmap = new BitmapPrintLine(BitmapUtils.createQrcodeBitmap(mContext, content, s, erral, espace, mBitmapSpace, mLineSpace));
        list.add(bitmap);
    }

    @Override
    public void addBitmap(Bitmap bitmap) throws RemoteException {
        list.add(new BitmapPrintLine(bitmap));
    }

    /**
     * align is kept as the item's position, which print(Context) passes to the printer as
     * alignment.
     */
    @Override
    public void addBitmap(Bitmap bitmap, int align) throws RemoteException {
        list.add(new BitmapPrintLine(bitmap,align,true));
    }

    /**
     * The three addTexts variants differ only in how many fields of the queued PrintTexts they
     * fill; rows without a size print at font size 30.
     */
    @Override
    public void addTexts(String[] contents, int[] cols, int[] lineStyles) throws RemoteException {
        list.add(new PrintTexts(contents, cols, lineStyles));
    }

    @Override
    public void addTexts(String[] contents, int[] cols, int[] lineStyles, int[] textStyle) throws RemoteException {
        list.add(new PrintTexts(contents, cols, lineStyles, textStyle));
    }

    @Override
    public void addTexts(String[] contents, int[] cols, int[] lineStyles, int[] textStyle, int printTextSize) throws RemoteException {
        list.add(new PrintTexts(contents, cols, lineStyles, textStyle, printTextSize));
    }


    @Override
    public void addText(String text) throws RemoteException {
        list.add(new PrinterText(text));
    }

    /**
     * Prints one string as its own job with the style from setPrintStyle: font size 30 when there
     * is no style or its size is 0, otherwise twice the size, so 12 becomes 24.
     */
    @Override
    public void printText(String text) throws RemoteException {
        if(printer == null){
            PrintLog.error("printText; printer is null");
            return;
        }
        //字体大小
        printer.setPrintStyle(PrintStyle.Key.FONT_SIZE, style == null || style.getFontSize() == 0 ? 30 : 2 * style.getFontSize());
        //对齐方式
        int align = 0;
        if (style != null) {
            align = style.getAlign();
            // Alignments 0, 1 and 2 pass through and anything else falls back to 0, so a style
            // alignment of 5 is sent as 0.
            switch (align) {
                case 0:
                    align = 0;
                    break;
                case 1:
                    align = 1;
                    break;
                case 2:
                    align = 2;
                    break;
                default:
                    align = 0;
                    break;
            }
        } else
            align = 0;
        printer.setPrintStyle(PrintStyle.Key.ALIGNMENT, align);

        //文本样式
        printer.setPrintStyle(PrintStyle.Key.FONT_STYLE, style == null ? 0 : style.getFontStyle());


        //添加要打印的内容
        printer.addText(text);
        // The footer is added after the text and before print, so it belongs to this job.
        setBottom(mContext);
        //开始打印
        printer.print(mCallBack);
    }

    /**
     * Keeps the density in the inherited grey field before sending it under the gray key, so every
     * later addBitmap, footers included, uses it even if setParameter then throws.
     */
    @Override
    public void setPrinterDensity(int density) throws RemoteException {
        if(printer == null){
            PrintLog.error("setPrinterGrey; printer is null");
            return;
        }
        try {
            this.grey = density;//保存，后面用于setBottom的gray值
            printer.setParameter(PRINT_PARAM_KEY_GRAY, density);
        } catch (RemoteException e) {
            throw e;
        }
    }

    @Override
    public void getPrinterDensity() throws RemoteException {

    }

    @Override
    public void setPrinterSpeed(int printSpeedLevel) throws RemoteException {

    }

    @Override
    public void getPrinterSpeed() throws RemoteException {

    }

    @Override
    public void setPrinterParam(int density, int printSpeedLevel) {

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

    }

    /**
     * Calls close first, which stops and unbinds the printer, then empties the queue; initPrinter
     * must run again before printing.
     */
    @Override
    public void clear() {
        close();
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }

    /**
     * Sends the stop signal, then unbinds through the lifecycle manager if there is one and
     * directly otherwise; a RemoteException is rethrown unchecked.
     */
    @Override
    public void close() {
        if(printer == null){
            PrintLog.error("stopPrint; printer is null");
            return;
        }
        try {
            stopPrint();
            if (printer!=null){
                PrintLog.error("close; printer unbind");
                if(mLifecycleManager != null){
                    mLifecycleManager.unbindService();
                } else {
                    printer.unbind();
                }
                // Clearing both fields lets the next listener-based initPrinter bind again instead
                // of taking its already-initialized shortcut.
                printer = null;
                mLifecycleManager = null;
            }
        } catch (RemoteException e) {
            PrintLog.error("error unbind");
            throw new RuntimeException(e);
        }
    }

    /**
     * The queued style takes effect when print(Context) reaches it, so its position in the queue
     * decides which later items it precedes.
     */
    @Override
    public void addPrintLintStyle(PrintLineStyle style) {
        list.add(style);
    }

    /**
     * The callback reads this field only when its UI-thread task runs, so a listener replaced in
     * between receives the result.
     */
    @Override
    public void setPrintListener(PrintListener listener) {
        this.listener = listener;
    }


    /**
     * Affects only printText and printBitmap; queued jobs use their own PrintLineStyle items.
     */
    @Override
    public void setPrintStyle(PrintLineStyle style) {
        this.style = style;
    }

    /**
     * Replays the queue into one job in insertion order; if the printer is null it returns before
     * touching the queue, so the items stay queued.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void print(Context context) throws RemoteException {
        if(printer == null){
            PrintLog.error("print; printer is null");
            return;
        }
        for (PrintCategory category : list) {
            if (category instanceof PrintLineStyle) {
                // This local style shadows the field, so setPrintStyle has no influence on queued
                // jobs.
                PrintLineStyle style = (PrintLineStyle) category;
                //可以对字体进行居中加粗斜体等操作
                //字体大小
                printer.setPrintStyle(PrintStyle.Key.FONT_SIZE, style.getFontSize() == 0 ? 30 : 2 * style.getFontSize());
                //对齐方式
                int align = style.getAlign();
                // Uses the same mapping as printText: alignments 0 to 2 are kept and any other is
                // sent as 0, while size 0 becomes 30 and other sizes are doubled.
                switch (align) {
                    case 0:
                        align = 0;
                        break;
                    case 1:
                        align = 1;
                        break;
                    case 2:
                        align = 2;
                        break;
                    default:
                        align = 0;
                        break;
                }
                printer.setPrintStyle(PrintStyle.Key.ALIGNMENT, align);
                //文本样式
                printer.setPrintStyle(PrintStyle.Key.FONT_STYLE, style.getFontStyle());
            } else if (category instanceof PrinterText) {
                String content = ((PrinterText) category).getContent();
                //添加要打印的内容
                printer.addText(content);
            } else if (category instanceof BitmapPrintLine) {
                // Unlike text styles, the bitmap position is sent as alignment without the 0 to 2
                // check, and the image uses the grey level from setPrinterDensity.
                int align = ((BitmapPrintLine) category).getPosition();
                PrintLog.debug("D30 Print align :"+align);
                printer.setPrintStyle(PrintStyle.Key.ALIGNMENT, align);
                printer.addBitmap(((BitmapPrintLine) category).getBitmap(), grey);
            } else if (category instanceof PrintTexts) {
                PrintTexts printTexts = (PrintTexts) category;
                if (printTexts != null) {
                    // A row without a size prints at 30, otherwise at twice the size, so 16 gives
                    // 32.
                    int printTextSize = printTexts.getSize();
                    printer.setPrintStyle(PrintStyle.Key.FONT_SIZE, printTextSize == 0 ? 30 : printTextSize * 2);
                }
                //添加要打印的内容
                printer.addTableRow(printTexts.getContents(), printTexts.getCols(), printTexts.getLineStyles());
            }
        }

        //清空列表
        list = new ArrayList<>();
        // The queue was already replaced with an empty list above, so items added from now on go
        // to the next job even if this one fails; the footer comes last.
        setBottom(context);
        //开始打印
        printer.print(mCallBack);
    }

    /**
     * Writes the ordinal of PRINT_STOP under the delay key; a RemoteException is wrapped in a
     * RuntimeException despite the throws clause.
     */
    @Override
    public void stopPrint() throws RemoteException {
        if(printer == null){
            PrintLog.error("stopPrint; printer is null");
            return;
        }
        try {
            printer.setParameter(PRINT_PARAM_KEY_DELAY, PrintTerminationState.PRINT_STOP.ordinal());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints a barcode as its own job without touching the queue; espace serves both as the
     * printer alignment and as an argument to getBarCodeBitmap.
     */
    @Override
    public void printBarCode(Context context, String Symbol, int s, int height, String content, int espace) throws RemoteException {
        if(printer == null){
            PrintLog.error("printBarCode; printer is null");
            return;
        }
        printer.setPrintStyle(PrintStyle.Key.ALIGNMENT, espace);
        Bitmap bitMap = getBarCodeBitmap(context, Symbol, s, height, content, espace);
        BitmapPrintLine bitmapPrintLine = new BitmapPrintLine(bitMap);
        printer.addBitmap(bitmapPrintLine.getBitmap(), grey);
        setBottom(context);
        printer.print(mCallBack);
    }

    /**
     * Follows the same flow as printBarCode for a QR code, with align set on the printer before
     * the bitmap is added.
     */
    @Override
    public void printQRCode(Context context, String erral, int s, String content, int align) throws RemoteException {
        if(printer == null){
            PrintLog.error("printQRCode; printer is null");
            return;
        }
        printer.setPrintStyle(PrintStyle.Key.ALIGNMENT, align);
        Bitmap QR = getQrcode(context, content, s, erral, align);
        printer.addBitmap(QR, grey);
        setBottom(context);
        printer.print(mCallBack);
    }

    /**
     * Defaults to alignment 1 and takes the style's alignment only when it is 0 to 2, so style
     * alignment 2 gives 2, while a null style or alignment 7 gives 1; the bitmap is redrawn
     * through a PrinterLayout and that new bitmap is printed.
     */
    @Override
    public void printBitmap(Context context, Bitmap bitmap) throws RemoteException {
        if(printer == null){
            PrintLog.error("printBitmap; printer is null");
            return;
        }
        int align = 1;
        // 只接受 0、1、2，其余保持默认值
        if (style != null && style.getAlign() >= 0 && style.getAlign() <= 2)
            align = style.getAlign();
        PrinterLayout layout = new PrinterLayout(context);
        layout.addBitmap(new BitmapPrintLine(bitmap,align,false));
        Bitmap newBitmap = layout.viewToBitmap();
        printer.addBitmap(newBitmap, grey);
        setBottom(context);
        printer.print(mCallBack);
    }

    /**
     * Read only when addBarCode or addQRCode builds a bitmap, so it affects codes queued after
     * this call.
     */
    @Override
    public void setLineSpace(int lineSpace) throws RemoteException {
        this.mLineSpace = lineSpace;
    }

    @Override
    public void setBitmapSpace(int bitmapSpace) throws RemoteException {
        this.mBitmapSpace = bitmapSpace;
    }

    @Override
    public void setTextScale(boolean isScale, float scale) {
    }

    @Override
    public void setUnderline(boolean isUnderline) {
    }



    private void d30Print(){
    }
    /**
     * Builds a bitmap from a PrintTextView using footer and adds it with the current grey after
     * the job's content; a RemoteException here is ignored, so the caller still starts the job.
     */
    private void setBottom(Context mContext) {
        if(printer == null){
            PrintLog.error("setBottom; printer is null");
            return;
        }
        PrintTextView pl = new PrintTextView(mContext);
        Bitmap bottom = pl.viewToBitmap(footer);
        try {
            printer.addBitmap(bottom, grey);
        } catch (RemoteException e) {
        }
    }
    /**
     * Turns a code from onError or onPrintPause into listener text: 0 to 3 map to PrinterConstants
     * states, 4 and 8 to 10 map to fixed messages, and any other code, such as 6, gives an empty
     * string.
     */
    public String getErrorMessage(int errorIndex) {
        String errorMessage = "";
        switch (errorIndex) {
            case 0:
                errorMessage = PrinterConstants.STATE_NORMAL;
                break;
            case 1:
                errorMessage = PrinterConstants.STATE_NO_PAPER;
                break;
            case 2:
                errorMessage = PrinterConstants.STATE_OVERHEATED;
                break;
            case 3:
                errorMessage = PrinterConstants.STATE_UNDEFINED;
                break;
            case 4:
                errorMessage = "argument error";
                break;
            case 8:
                errorMessage = "add to buffer timeout";
                break;
            case 9:
                errorMessage = "no paper timeout";
                break;
            case 10:
                errorMessage = "overheating timeout";
                break;
            default:
                break;
        }
        return errorMessage;
    }
    @Override
    public void setMaxHeight(int maxHeight) {

    }

    @Override
    public int getMaxHeight() {
        return 0;
    }


    /**
     * 打印终止信号
     */
    @Override
    public void setPrinterTerminatedState(PrintTerminationState type) {
        // PRINT_STOP is sent as 0 and every other state as 1, under the same delay key that
        // stopPrint writes.
        if(printer == null){
            PrintLog.error("setPrinterTerminatedState; printer is null");
            return;
        }
        try {
            printer.setParameter(PRINT_PARAM_KEY_DELAY, type == PrintTerminationState.PRINT_STOP ? 0 : 1);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void forceConnectPrinter() {
    }

    /**
     * Non-static so it can read the device's listener; finish, error and pause each post a
     * printResult to the UI thread, while start, resume and messages are only logged and passed to
     * the superclass.
     */
    class ActionPrintCallBack extends PrinterCallback {

        @Override
        public void onPrintFinish(final int count) throws RemoteException {
            PrintLog.debug("onPrintFinish; height=" + count);
            super.onPrintFinish(count);
            UiThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        listener.printResult(true, "Success", ResultType.PRINT_RESULT);
                    }
                }
            });
            //打印完成
        }

        /**
         * The listener gets a failure whose message comes from getErrorMessage, so error 2 gives
         * the overheated state.
         */
        @Override
        public void onError(final int error, String msg) throws RemoteException {
            PrintLog.debug("onError; error=" + error + ", message=" + msg);
            super.onError(error, msg);
            UiThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        listener.printResult(false, getErrorMessage(error), ResultType.PRINT_RESULT);
                    }
                }
            });
            //打印发生错误
        }

        @Override
        public void onPrintStart() throws RemoteException {
            PrintLog.debug("onPrintStart;");
            super.onPrintStart();
        }

        /**
         * A pause is reported to the listener as a failed result, so reason 1 gives the no-paper
         * state.
         */
        @Override
        public void onPrintPause(final int reason) throws RemoteException {
            PrintLog.debug("onPrintPause; reason=" + reason);
            super.onPrintPause(reason);
            //打印暂停
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.printResult(false, getErrorMessage(reason), ResultType.PRINT_RESULT);
                    }
                }
            });
        }

        @Override
        public void onPrintResume(int reason) throws RemoteException {
            PrintLog.debug("onPrintResume; reason=" + reason);
            super.onPrintResume(reason);
            //打印进行中
        }

        @Override
        public void onMessage(Map map) throws RemoteException {
            PrintLog.debug("onMessage; map=" + (map != null ? map.toString() : null));
            super.onMessage(map);
        }
    }
}
