/*
 * Drives a printer through a QPOSPrintService instance that initPrinter obtains, either over a
 * UART service when a daemon package is installed or over UART directly. The add methods queue
 * PrintCategory items into list, and print(Context) walks that queue in order: it applies the
 * latest style entry to the text lines after it, renders everything plus a footer into one bitmap
 * with PrinterLayout, sends the bitmap and empties the queue. The printText, printBarCode,
 * printQRCode and printBitmap methods render and send a single item at once, without using the
 * queue. The setters and getters for density, speed, temperature, voltage and status return
 * nothing; results arrive later through PrintServiceListener, which forwards them to the
 * PrintListener and shows a dialog on abnormal states. initPrinter must run first, because it
 * creates both list and spPrinter.
 */
package com.garvetec.print.device.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.garvetec.print.CQPOSPrintService;
import com.garvetec.print.PrinterConstants;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.PrintLog;
import com.garvetec.print.device.PrintListener;
import com.garvetec.print.device.PrinterDevice;
import com.garvetec.print.device.PrinterInitListener;
import com.garvetec.print.device.bean.PrintCategory;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.bean.PrintTexts;
import com.garvetec.print.device.bean.PrinterText;
import com.garvetec.print.util.AlertSoundPlayer;
import com.garvetec.print.util.PackageUtils;
import com.garvetec.print.util.DialogManager;
import com.garvetec.print.util.PrintImageUtils;
import com.garvetec.print.widget.BitmapPrintLine;
import com.garvetec.print.widget.PrintTextView;
import com.garvetec.print.widget.PrinterLayout;
import com.garvetec.print.widget.TextPrintLine;

import java.util.ArrayList;
import java.util.List;

public class D60 extends PrinterDevice {
    /**
     * Created once by initPrinterUart and reused after that. Most methods log and return when it
     * is null, but forceConnectPrinter, setMaxHeight and getMaxHeight call it directly, so call
     * those only after initPrinter has succeeded.
     */
    private QPOSPrintService spPrinter;
    /**
     * Pending print items in insertion order. Only initPrinter creates this list, so an add call
     * made before initPrinter throws NullPointerException; print replaces it with an empty list.
     */
    private List<PrintCategory> list;
    /**
     * Used only by the immediate printText and printBitmap calls; queued text takes its style from
     * PrintLineStyle entries inside list instead.
     */
    private PrintLineStyle style;
    /**
     * Passed to viewToBitmap on every render; getBottom also divides it by 30 with integer
     * division, so the default 30 gives 1, 65 gives 2, and anything under 30 gives 0.
     */
    private int footer = 30;
    /**
     * Applied to the PrinterLayout only in print(Context); the immediate print methods leave
     * layout spacing at its default.
     */
    private int mLineSpace = 1;
    private int mBitmapSpace = 1;
    private PrintServiceListener serviceListener;
    /**
     * Width factor used only when isScale is set; it stays stored after the flag is cleared.
     */
    private float widthScale;
    /**
     * One-shot flag: print(Context) applies it to the first queued text line and then clears it.
     */
    private boolean underLine = false;
    /**
     * One-shot flag like underLine; it is cleared after scaling the first text line of the next
     * print.
     */
    private boolean isScale = false;
    /**
     * Started by each initPrinter call, handed to the dialogs for abnormal print states, and
     * stopped and released in clear.
     */
    private AlertSoundPlayer soundPlayer;
    /**
     * Created lazily by playTone and released and nulled in clear, so the next playTone creates it
     * again.
     */
    private ToneGenerator toneGenerator;
    boolean stopPrint = false;

    /**
     * Renders an empty PrintTextView into a bitmap that is appended after the content as trailing
     * blank paper; its argument is footer / 30, for example 90 / 30 = 3.
     */
    private Bitmap getBottom(Context context) {
        return new PrintTextView(context).viewToBitmap(footer / 30);
    }

    /**
     * Snapshots a view through the drawing cache. It turns caching on and sets a zero background
     * colour, copies the cached bitmap, then puts back the view's earlier cache setting and
     * colour.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.clearFocus();
        addViewContent.setPressed(false);

        boolean willNotCache = addViewContent.willNotCacheDrawing();
        addViewContent.setWillNotCacheDrawing(false);

        int color = addViewContent.getDrawingCacheBackgroundColor();
        addViewContent.setDrawingCacheBackgroundColor(0);
        // A non-zero earlier colour means any existing cache was drawn with another background, so
        // that cache is thrown away and rebuilt with colour 0.
        if (color != 0) {
            addViewContent.destroyDrawingCache();
        }

        addViewContent.buildDrawingCache();
        Bitmap cacheBmp = addViewContent.getDrawingCache();
        // Returns null when the view could not build a cache, for example when it has no size yet.
        if (cacheBmp == null) {
            return null;
        }
        // Copied so the returned bitmap does not depend on the cache that is destroyed on the next
        // line.
        Bitmap bitmap = Bitmap.createBitmap(cacheBmp);
        addViewContent.destroyDrawingCache();
        addViewContent.setWillNotCacheDrawing(willNotCache);
        addViewContent.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    // -------------------------------init printer--------------------------------------------------
    private void initPrinterUart(QPOSPrintService.CommunicationMode mode) {
        // The service is fetched only when spPrinter is still null, so a second call with a
        // different mode keeps the first instance and its mode. The print flag and context are set
        // again on every call, and the listener is made once and then reused.
        PrintLog.debug("initPrinterUart");
        if (spPrinter == null) {
            spPrinter = QPOSPrintService.getInstance(mContext, mode);
        }

        if (spPrinter == null) {
            PrintLog.error("initPrinterUart; spPrinter instance is null");
            return;
        }

        PrintLog.debug("initPrinterUart; spPrinter=" + spPrinter.toString());
        spPrinter.setPrintFlag(true);
        spPrinter.setConext(mContext);
        if (serviceListener == null) {
            serviceListener = new PrintServiceListener();
        }

        // The handler is bound to the main looper, so service callbacks and the dialogs they open
        // run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());

        spPrinter.initListener(handler, serviceListener);
    }

    @Override
    public void initPrinter(Context context) {
        // The application context is stored so this long-lived object does not keep an Activity
        // alive; a context that is already an Application is stored unchanged.
        if (context != null) {
            if (context instanceof Application) {
                this.mContext = context;
            } else {
                this.mContext = context.getApplicationContext();
            }
            // Uses UART_SERVICE when the daemon package is installed and UART_DIRECT otherwise.
            boolean runningService = PackageUtils.isUserAppInstalled(context, PrinterConstants.PACKAGE_SPDAEMON);
            PrintLog.debug("runningService:" + runningService);
            if (runningService) {
                PrintLog.debug("UartService:true");
                initPrinterUart(QPOSPrintService.CommunicationMode.UART_SERVICE);
            } else {
                PrintLog.debug("UartService:false");
                initPrinterUart(QPOSPrintService.CommunicationMode.UART_DIRECT);
            }

            // Each call creates a new sound player and a new empty queue, so anything queued
            // before a second initPrinter is dropped.
            soundPlayer = new AlertSoundPlayer(this.mContext);
            soundPlayer.start();
            list = new ArrayList<>();
        } else {
            PrintLog.warn("initPrinter; context null");
            // A null context is rejected before any field changes.
            throw new IllegalArgumentException("Exception: context cont null");
        }
    }

    @Override
    public void initPrinter(Context context, PrinterInitListener printInitListener) {
        // The init listener is only logged, never called back.
        initPrinter(context);
        PrintLog.warn("initPrinter;2 callback=" + printInitListener);
    }

    @Override
    public void initPrinter(Context context, QPOSPrintService.CommunicationMode mode) {
        // Same as initPrinter(Context), but the caller picks the mode and the package check is
        // skipped.
        if (context != null) {
            if (context instanceof Application) {
                this.mContext = context;
            } else {
                this.mContext = context.getApplicationContext();
            }
            PrintLog.debug("initPrinter--mode:" + mode);
            initPrinterUart(mode);

            soundPlayer = new AlertSoundPlayer(this.mContext);
            soundPlayer.start();
            list = new ArrayList<>();
        } else {
            PrintLog.warn("initPrinter; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
    }

    @Override
    public void setFooter(int footer) {
        this.footer = footer;
    }

    @Override
    public void addPrint() {
        // The queue is printed through print(Context), so this entry point always throws.
        throw new UnsupportedOperationException("addPrint() does not apply to D60.");
    }

    @Override
    public void addBarCode(Context context, String barCodeType, int barCodeWidth, int barCodeHeight, String barcodeContent, int position) {

        // Throws only when neither the argument nor a stored context is available; the argument is
        // used only if no context has been stored yet.
        if (context == null && mContext == null) {
            PrintLog.warn("addBarCode; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }

        if (null == this.mContext) {
            if (context instanceof Application) {
                this.mContext = context;
            } else {
                this.mContext = context.getApplicationContext();
            }
        }

        // The barcode bitmap is built at once, when the item is added, not when print runs.
        BitmapPrintLine line = new BitmapPrintLine(PrintImageUtils.createBarcodeBitmap(barcodeContent, barCodeWidth, barCodeHeight, barCodeType), position);
        list.add(line);
    }

    @Override
    public void addQRCode(int size, String level, String content, int position) {
        // Uses the stored context; the position goes into getQrcode rather than into the
        // BitmapPrintLine.
        BitmapPrintLine line = new BitmapPrintLine(getQrcode(mContext, content, size, level, position));
        list.add(line);

    }

    @Override
    public void addBitmap(Bitmap bitmap) throws RemoteException {
        // Position is whatever the one-argument BitmapPrintLine constructor uses by default.
        BitmapPrintLine line = new BitmapPrintLine(bitmap);
        list.add(line);

    }

    @Override
    public void addBitmap(Bitmap bitmap, int position) throws RemoteException {
        BitmapPrintLine line = new BitmapPrintLine(bitmap, position, false);
        list.add(line);
    }

    @Override
    public void addTexts(String[] texts, int[] colsWidthArrs, int[] align) throws RemoteException {
        // Queued as a table row; print lays it out with addTableLayout, and style entries in the
        // queue do not apply to it.
        PrintTexts printTexts = new PrintTexts(texts, colsWidthArrs, align);
        list.add(printTexts);
    }

    @Override
    public void addTexts(String[] texts, int[] colsWidthArrs, int[] align, int[] styles) throws RemoteException {
        PrintTexts printTexts = new PrintTexts(texts, colsWidthArrs, align, styles);
        list.add(printTexts);
    }

    @Override
    public void addTexts(String[] texts, int[] colsWidthArrs, int[] align, int[] styles, int size) throws RemoteException {
        PrintTexts printTexts = new PrintTexts(texts, colsWidthArrs, align, styles, size);
        list.add(printTexts);
    }

    @Override
    public void addText(String text) throws RemoteException {
        // Style is resolved at print time from the closest PrintLineStyle entry queued before this
        // text.
        PrinterText printerText = new PrinterText(text);
        list.add(printerText);
    }

    @Override
    public void addPrintLintStyle(PrintLineStyle style) {
        // Applies to every later PrinterText in the queue until the next style entry; bitmaps and
        // tables ignore it.
        list.add(style);
    }

    @Override
    public void setPrintListener(PrintListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPrintStyle(PrintLineStyle style) {
        // Affects only printText and printBitmap, not the queue.
        this.style = style;
    }

    @Override
    public void setPrinterDensity(int level) throws RemoteException {
        PrintLog.debug("setPrinterDensity;");
        if (spPrinter == null) {
            PrintLog.error("setPrinterDensity; spPrinter is null");
            return;
        }
        // No value is returned here; the result arrives in onQposReturnPrintDensityResult.
        spPrinter.setPrinterDensity(level);
    }

    @Override
    public void getPrinterDensity() throws RemoteException {
        PrintLog.debug("getPrinterDensity;");
        if (spPrinter == null) {
            PrintLog.error("getPrinterDensity; spPrinter is null");
            return;
        }
        // The density comes back through the listener callback, not as a return value.
        spPrinter.getPrintDensity();
    }

    @Override
    public void setPrinterSpeed(int printeSpeed) throws RemoteException {
        PrintLog.debug("setPrinterSpeed; printSpeedLevel=" + printeSpeed);

        if (spPrinter == null) {
            PrintLog.error("setPrinterSpeed; spPrinter is null");
            return;
        }
        spPrinter.setPrintSpeed(printeSpeed);
    }

    @Override
    public void getPrinterSpeed() throws RemoteException {
        PrintLog.debug("getPrinterSpeed;");
        if (spPrinter == null) {
            PrintLog.error("getPrinterSpeed; spPrinter is null");
            return;
        }
        spPrinter.getPrintSpeed();
    }

    @Override
    public void setPrinterParam(int densityLevel, int speedLevel) {
        PrintLog.debug("setPrinterParam; densityLevel=" + densityLevel + ", speedLevel=" + speedLevel);

        if (spPrinter == null) {
            PrintLog.error("setPrinterParam; spPrinter is null");
            return;
        }
        // Sets both levels in a single service call.
        spPrinter.setPrintParam(densityLevel, speedLevel);
    }

    @Override
    public void getPrinterParam() {
        PrintLog.debug("getPrinterParam;");
        if (spPrinter == null) {
            PrintLog.error("getPrinterParam; spPrinter is null");
            return;
        }
        spPrinter.getPrintParam();
    }

    @Override
    public void getPrinterTemperature() throws RemoteException {
        PrintLog.debug("getPrinterTemperature;");

        if (spPrinter == null) {
            PrintLog.error("getPrinterTemperature; spPrinter is null");
            return;
        }
        // Reported later through onQposReturnPrintTemperatureResult, tagged GET_TEMPERATURE.
        spPrinter.getPrintTemperature();
    }

    @Override
    public void getPrinterVoltage() throws RemoteException {
        PrintLog.debug("getPrinterVoltage;");
        if (spPrinter == null) {
            PrintLog.error("getPrinterVoltage; spPrinter is null");
            return;
        }
        spPrinter.getPrintVoltage();
    }

    @Override
    public void getPrinterStatus() throws RemoteException {
        PrintLog.debug("getPrinterStatus;");
        if (spPrinter == null) {
            PrintLog.error("getPrinterStatus; spPrinter is null");
            return;
        }
        // Reported later through onQposReturnPrintStateResult, which may also open a dialog.
        spPrinter.getPrinterStatus();
    }

    @Override
    public void clear() {
        // close runs first, so the UART is shut before the audio is released; a later initPrinter
        // creates a fresh sound player.
        close();
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public void close() {
        // spPrinter is kept, so a later initPrinterUart reuses the same instance instead of
        // fetching a new one.
        stopPrint = true;
        if (spPrinter != null) {
            spPrinter.closeUart();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void print(Context context) {
        // Builds one bitmap from the whole queue, then sends it in one printBitmap call.
        PrintLog.debug("print;");
        PrinterLayout printLayout = new PrinterLayout(context);
        printLayout.setLineSpace(mLineSpace);
        printLayout.setBitmapSpace(mBitmapSpace);
        // Starts as null, so text queued before any style entry prints with align 1 and size 11
        // and no bold or invert.
        PrintLineStyle lineStyle = null;
        for (PrintCategory category : list) {
            if (category instanceof PrintLineStyle) {
                lineStyle = (PrintLineStyle) category;
            } else if (category instanceof PrinterText) {
                PrinterText text = (PrinterText) category;
                TextPrintLine textPrintLine = new TextPrintLine();
                if (lineStyle != null) {
                    // font style: 0 plain, 1 bold, 2 inverted, 3 bold and inverted
                    if (lineStyle.getFontStyle() == 1 || lineStyle.getFontStyle() == 3) {
                        textPrintLine.setBold(true);
                    }
                    if (lineStyle.getFontStyle() == 2 || lineStyle.getFontStyle() == 3) {
                        textPrintLine.setInvert(true);
                    }
                    // Font style values other than 0 to 3 leave bold and invert at the
                    // TextPrintLine defaults.
                    if (lineStyle.getFontStyle() == 0) {
                        textPrintLine.setBold(false);
                        textPrintLine.setInvert(false);
                    }
                }

                textPrintLine.setPosition(lineStyle == null ? 1 : lineStyle.getAlign());
                textPrintLine.setContent(text.getContent());
                textPrintLine.setSize(lineStyle == null ? 11 : lineStyle.getFontSize());
                // Scale and underline apply only to the first text line of this print; if the
                // queue holds no text, they carry over to the next print.
                if (isScale) {
                    textPrintLine.setScaleWidth(widthScale);
                    isScale = false;
                }
                if (underLine) {
                    textPrintLine.setUnderLine(true);
                    underLine = false;
                }
                printLayout.addText(textPrintLine);
            } else if (category instanceof BitmapPrintLine) {
                BitmapPrintLine line = (BitmapPrintLine) category;
                printLayout.addBitmap(line);
            } else if (category instanceof PrintTexts) {
                PrintTexts printTexts = (PrintTexts) category;
                printLayout.addTableLayout(printTexts);
            }
        }
        // The queue is replaced before the null check below, so when spPrinter is null the queued
        // items are dropped and not sent later.
        list = new ArrayList<>();
        // The footer bitmap always comes last, after every queued item.
        printLayout.addBitmap(new BitmapPrintLine(getBottom(context)));
        Bitmap bitmap = printLayout.viewToBitmap(footer);
        if (spPrinter == null) {
            PrintLog.error("print; spPrinter is null");
            return;
        }
        spPrinter.printBitmap(bitmap);
    }

    @Override
    public void stopPrint() {
        if (spPrinter == null) {
            PrintLog.error("stopPrint; spPrinter is null");
            return;
        }
        spPrinter.stopPrint();
    }

    /**
     * Prints one line at once using the style field; line spacing, scale and underline are not
     * applied.
     */
    @Override
    public void printText(String text) throws RemoteException {
        PrintLog.debug("printText;");
        PrinterLayout printLayout = new PrinterLayout(mContext);
        TextPrintLine textPrintLine = new TextPrintLine();
        if (style != null) {
            if (style.getFontStyle() == 1 || style.getFontStyle() == 3) {
                textPrintLine.setBold(true);
            }
            if (style.getFontStyle() == 2 || style.getFontStyle() == 3) {
                textPrintLine.setInvert(true);
            }
            if (style.getFontStyle() == 0) {
                textPrintLine.setBold(false);
                textPrintLine.setInvert(false);
            }
        }

        textPrintLine.setPosition(style == null ? 1 : style.getAlign());
        textPrintLine.setContent(text);
        textPrintLine.setSize(style == null ? 11 : style.getFontSize());
        printLayout.addText(textPrintLine);
        printLayout.addBitmap(new BitmapPrintLine(getBottom(mContext)));

        // Layout work is already done at this point; only rendering and sending are skipped when
        // there is no service.
        if (spPrinter == null) {
            PrintLog.error("printText; spPrinter is null");
            return;
        }
        Bitmap bitmap = printLayout.viewToBitmap(footer);
        spPrinter.printBitmap(bitmap);
    }

    @Override
    public void printBarCode(Context context, String barCodeType, int barCodeWidth, int barCodeHeight, String barcodeContent, int position) throws RemoteException {
        PrintLog.debug("printBarCode;");
        if (spPrinter == null) {
            PrintLog.error("printBarCode; spPrinter is null");
            return;
        }
        PrinterLayout printLayout = new PrinterLayout(context);
        // getBarCodeBitmap is inherited from PrinterDevice; the barcode is followed by the footer
        // bitmap.
        printLayout.addBitmap(new BitmapPrintLine(getBarCodeBitmap(context, barCodeType, barCodeWidth, barCodeHeight, barcodeContent, position)));
        printLayout.addBitmap(new BitmapPrintLine(getBottom(context)));

        Bitmap bitmap = printLayout.viewToBitmap(footer);
        spPrinter.printBitmap(bitmap);

    }

    @Override
    public void printQRCode(Context context, String level, int size, String content, int position) throws RemoteException {
        PrintLog.debug("printQRCode;");
        if (spPrinter == null) {
            PrintLog.error("printQRCode; spPrinter is null");
            return;
        }
        PrinterLayout printLayout = new PrinterLayout(context);
        printLayout.addBitmap(new BitmapPrintLine(getQrcode(context, content, size, level, position)));
        printLayout.addBitmap(new BitmapPrintLine(getBottom(context)));
        Bitmap bitmap = printLayout.viewToBitmap(footer);
        // Sent through printQRCode on the service, not printBitmap.
        spPrinter.printQRCode(bitmap);
    }

    @Override
    public void printBitmap(Context context, Bitmap bitmap) throws RemoteException {
        PrintLog.debug("printBitmap;");
        if (spPrinter == null) {
            PrintLog.error("printBitmap; spPrinter is null");
            return;
        }
        int position = 1;
        if (style != null) {
            // Only align values 0, 1 and 2 are mapped; any other value, say 5, keeps the default
            // position 1.
            switch (style.getAlign()) {
                case 0:
                    position = 0;
                    break;
                case 1:
                    position = 1;
                    break;
                case 2:
                    position = 2;
                    break;
            }
        }

        PrinterLayout printLayout = new PrinterLayout(context);
        // No footer bitmap is added here, unlike the other print methods, although footer is still
        // passed to viewToBitmap.
        printLayout.addBitmap(new BitmapPrintLine(bitmap, position, false));
        Bitmap footerBitmap = printLayout.viewToBitmap(footer);
        spPrinter.printBitmap(footerBitmap);

    }

    @Override
    public void setLineSpace(int mLineSpace) throws RemoteException {
        // Takes effect at the next print(Context).
        this.mLineSpace = mLineSpace;
    }

    @Override
    public void setBitmapSpace(int mBitmapSpace) throws RemoteException {
        this.mBitmapSpace = mBitmapSpace;
    }

    @Override
    public void setTextScale(boolean isCustom, float widthScale) {
        // Passing false cancels a pending scale before it is used.
        isScale = isCustom;
        this.widthScale = widthScale;
    }

    @Override
    public void setUnderline(boolean isUnderline) {
        this.underLine = isUnderline;
    }

    @Override
    public void setPrinterTerminatedState(PrintTerminationState printTerminationState) {
        throw new UnsupportedOperationException("setPrinterTerminatedState() does not apply to D60.");
    }

    @Override
    public void forceConnectPrinter() {
        // Only sets a flag on the service; it needs a non-null spPrinter.
        spPrinter.setForceOpenUart(true);
    }

    /**
     * Set the max height of the bitmap that is printed.
     *
     * @param max_height The max height, ranging from {@code [100-268800]}
     * @throws IllegalArgumentException if the height is out of range
     */
    @Override
    public void setMaxHeight(int max_height) throws IllegalArgumentException {
        // Accepts 100 to 268800 inclusive; for example, 99 throws and 268800 is passed on to the
        // service.
        if (max_height >= 100 && max_height <= 268800)
            spPrinter.setCurrentMaxHeight(max_height);
        else
            throw new IllegalArgumentException("The max height should range from 100 to 13440, but you set it to " + max_height);
    }

    @Override
    public int getMaxHeight() {
        // Reads the limit from the service, so it needs a non-null spPrinter.
        return spPrinter.getCurrentMaxHeight();
    }

    void spClose() {
        if (spPrinter == null) {
            PrintLog.error("spClose; spPrinter is null");
            return;
        }
        // Closes the UART without setting stopPrint, unlike close.
        spPrinter.closeUart();

    }

    /**
     * Note: nothing is played in AudioManager.RINGER_MODE_VIBRATE and AudioManager.RINGER_MODE_SILENT.
     * <p>
     * That is, the sound can be played only when the phone is set to ringing profile.
     *
     * @param tone     - Which tone do you want to play
     *                 It is one of ToneGenerator.TONE_PROP_BEEP/BEEP2/ACK/NACK/PROMPT
     * @param duration - Duration in ms
     */
    public void playTone(int tone, int duration) {
        // Does nothing without a context.
        if (mContext == null) {
            PrintLog.error("playTone; mContext is null, can't play tone");
            return;
        }

        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = am.getRingerMode();
        // The early return here skips both creating the generator and playing the tone.
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        if (toneGenerator == null) {
            try {
                // Uses the DTMF stream at volume 80 out of 100; if creation throws, the error is
                // logged, the tone is skipped and the next call tries again.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
            } catch (RuntimeException e) {
                PrintLog.logException(e);
            }
        }
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, duration);
        }
    }

    /**
     * An inner class, so each callback reads the outer listener, mContext and soundPlayer as they
     * are when the result arrives. Each callback calls super first and then forwards the result to
     * the PrintListener when one is set.
     */
    private class PrintServiceListener extends CQPOSPrintService {
        @Override
        public void onQposReturnPrintResult(boolean success, String value, ResultType printResultType) {
            super.onQposReturnPrintResult(success, value, printResultType);
            PrintLog.debug("d60 onQposReturnPrintResult; isSuccess=" + success + ", status=" + value + ", type=" + printResultType);

            // Abnormal means either failure or a status other than printing or normal; a success
            // with an unexpected status still counts as abnormal.
            if (!success || !(PrinterConstants.STATE_PRINTING.equals(value) || PrinterConstants.STATE_NORMAL.equals(value))) {
                //Abnormal printing
                PrintLog.warn("stop print");

                // Opens a dialog only on API 17 and above and only when there is status text to
                // show.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !TextUtils.isEmpty(value)) {
                    DialogManager.showDialog(mContext, value, soundPlayer);
                }
            }

            if (listener != null) {
                listener.printResult(success, value, printResultType);
            }
        }

        @Override
        public void onQposReturnPrintDensityResult(boolean isSuccess, String value, ResultType printResultType) {
            PrintLog.debug("onQposReturnPrintDensityResult; success=" + isSuccess + ", value=" + value + ", type=" + printResultType);
            super.onQposReturnPrintDensityResult(isSuccess, value, printResultType);
            if (listener != null) {
                listener.printResult(isSuccess, value, printResultType);
            }
        }

        @Override
        public void onQposReturnPrintSpeedResult(boolean isSuccess, String value, ResultType printResultType) {
            PrintLog.debug("onQposReturnPrintSpeedResult; success=" + isSuccess + ", value=" + value + ", type=" + printResultType);
            super.onQposReturnPrintSpeedResult(isSuccess, value, printResultType);
            if (listener != null) {
                listener.printResult(isSuccess, value, printResultType);
            }
        }

        @Override
        public void onQposReturnPrintVoltageResult(boolean isSuccess, String value) {
            PrintLog.debug("onQposReturnPrintVoltageResult; success=" + isSuccess + ", value=" + value);
            super.onQposReturnPrintVoltageResult(isSuccess, value);
            if (listener != null) {
                // This callback carries no result type, so GET_VOLTAGE is supplied here.
                listener.printResult(isSuccess, value, ResultType.GET_VOLTAGE);
            }
        }

        @Override
        public void onError(QPOSPrintService.Error errorState) {
            PrintLog.debug("onError; errorState=" + errorState);
            super.onError(errorState);
            // Every error except DEVICE_RESET opens a dialog, with no sound player passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && errorState != QPOSPrintService.Error.DEVICE_RESET) {
                DialogManager.showDialog(mContext, errorState.toString(), null);
            }
            if (listener != null) {
                // Errors are always reported as failures with type ERROR.
                listener.printResult(false, errorState.toString(), ResultType.ERROR);
            }
        }

        @Override
        public void onQposReturnPrintTemperatureResult(boolean success, String value) {
            PrintLog.debug("onQposReturnPrintTemperatureResult; success=" + success + ", value=" + value);
            super.onQposReturnPrintTemperatureResult(success, value);
            if (listener != null) {
                listener.printResult(success, value, ResultType.GET_TEMPERATURE);
            }
        }

        @Override
        public void onQposReturnPrintStateResult(boolean success, String value) {
            PrintLog.debug("onQposReturnPrintStateResult; success=" + success + ", value=" + value);
            super.onQposReturnPrintStateResult(success, value);
            // Uses the same abnormal test as print results, but reports the outcome as GET_STATUS.
            if (!success || !(PrinterConstants.STATE_PRINTING.equals(value) || PrinterConstants.STATE_NORMAL.equals(value))) {
                //Abnormal printing
                PrintLog.warn("print state abnormal!");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !TextUtils.isEmpty(value)) {
                    DialogManager.showDialog(mContext, value, soundPlayer);
                }
            }
            if (listener != null) {
                listener.printResult(success, value, ResultType.GET_STATUS);
            }
        }
    }
}
