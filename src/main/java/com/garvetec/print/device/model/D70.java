/*
 * Drives a printer through POIPrinterManager in two ways. The add* methods and addPrintLintStyle
 * queue text, table, bitmap and style entries in a list; print() then lays them out in order on a
 * PrinterLayout, renders the receipt as one bitmap and sends it with a blank feed line. The print*
 * methods instead clear the manager's cache and print one item at once. initPrinter(Context) must
 * run first, since it opens the manager, creates the queue and sets the context; each job ends in
 * beginPrint with a listener that reports finish or error to the PrintListener from
 * setPrintListener.
 */
package com.garvetec.print.device.model;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garvetec.print.PrintLog;
import com.garvetec.print.PrinterConstants;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.device.PrintListener;
import com.garvetec.print.device.PrinterDevice;
import com.garvetec.print.device.PrinterInitListener;
import com.garvetec.print.device.bean.PrintCategory;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.bean.PrintTexts;
import com.garvetec.print.device.bean.PrinterText;
import com.garvetec.print.util.AlertSoundPlayer;
import com.garvetec.print.util.DialogManager;
import com.garvetec.print.util.PrintImageUtils;
import com.garvetec.print.widget.BitmapPrintLine;
import com.garvetec.print.widget.PrintTextView;
import com.garvetec.print.widget.PrinterLayout;
import com.pos.sdk.printer.POIPrinterManager;
import com.pos.sdk.printer.models.TextPrintLine;

import java.util.ArrayList;
import java.util.List;

public class D70 extends PrinterDevice {
    public static final String TAG="D70_LOG";
    /**
     * Created and opened in initPrinter(Context) and null until then; print() and the print*
     * methods throw NullPointerException while it is null.
     */
    private POIPrinterManager poiPrinterManager;
    /**
     * Filled by the add* methods and addPrintLintStyle and read in insertion order by print(),
     * which replaces it with a fresh list; it is only created in initPrinter(Context), so adding
     * before that call fails.
     */
    private List<PrintCategory> list;
    /**
     * Set by setPrintStyle and read only by printText and printBitmap; print() ignores it and uses
     * styles queued in the list instead.
     */
    private PrintLineStyle style;
    /**
     * Created and started in initPrinter(Context), handed to the no-paper and overheat dialog, and
     * stopped and released in clear().
     */
    private AlertSoundPlayer alertSoundPlayer;
    /**
     * Passed to the PrinterLayout in print() only; stays 1 until setLineSpace changes it.
     */
    private int mLineSpace=1;
    /**
     * Set by setFooter; sizes the blank feed line after each job (footHeight*3, so 90 at the
     * default 30), the footer bitmap in getBottom and the viewToBitmap argument in print().
     */
    private int footHeight=30;
    /**
     * Passed to the PrinterLayout in print() only; stays 1 until setBitmapSpace changes it.
     */
    private int mBitmapSpace=1;


    /**print bottom view***/
    private Bitmap getBottom(Context context) {
        //初始化
        PrintTextView memBerTextView = new PrintTextView(context);
        // footHeight/30 uses integer division: the default 30 gives 1, 45 also gives 1, 60 gives
        // 2, and anything under 30 gives 0.
        return  memBerTextView.viewToBitmap(footHeight/30);
    }

    @NonNull
    private POIPrinterManager.IPrinterListener getPrinterListener() {
        // Callbacks for one beginPrint job; they read listener and mContext when they fire, so
        // later changes to those fields still take effect.
        return new POIPrinterManager.IPrinterListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStart");
            }
            @Override
            public void onFinish() {
                Log.i(TAG,"onFinish");
                // Success is reported with the STATE_PRINTING text under PRINT_RESULT.
                if (listener!=null)
                    listener.printResult(true,PrinterConstants.STATE_PRINTING, PrinterDevice.ResultType.PRINT_RESULT);
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "onError code: "+code+", msg: "+msg);
                // Codes -4 and -3 replace the manager's message with the no-paper or overheated
                // text and raise a dialog with the alert sound; any other code keeps the manager's
                // own message.
                if (code==-4||code==-3) {
                  if (code==-4)msg=PrinterConstants.STATE_NO_PAPER;
                    if (code==-3)msg=PrinterConstants.STATE_OVERHEATED;
                    // The dialog appears only on API 17 and above and only when the message is not
                    // empty.
                    if (Build.VERSION.SDK_INT >= 17)
                        if (!TextUtils.isEmpty(msg))
                            DialogManager.showDialog(mContext, msg, alertSoundPlayer);
                }

                // The failure reaches the listener after any dialog, whatever the code.
                if (listener!=null)
                    listener.printResult(false,msg, PrinterDevice.ResultType.PRINT_RESULT);
            }
        };
    }

    @Override
    public void initPrinter(Context context, QPOSPrintService.CommunicationMode communicationType) {

    }

    @Override
    public void setFooter(int bottomHeight) {
        this.footHeight=bottomHeight;
    }


    @Override
    public void initPrinter(Context context) {
        // open() then cleanCache() so the manager starts with no leftover lines; an exception from
        // either becomes a NullPointerException with a fixed message, and the original exception
        // is not kept.
        try {
                poiPrinterManager = new POIPrinterManager(context);
                poiPrinterManager.open();
                poiPrinterManager.cleanCache();
            }catch (Exception e){
                throw  new NullPointerException("PrintDevice initialization failed");
            }


        // Reached only when the manager opened, so the queue, context and sound player exist only
        // after a successful init.
        list=new ArrayList<>();
        mContext=context;
        alertSoundPlayer=new AlertSoundPlayer(context);
        alertSoundPlayer.start();
    }

    @Override
    public void initPrinter(Context context, PrinterInitListener printerInitListener) {
        // connected() runs at once on the caller's thread after a successful init; if init throws,
        // it is never called.
        initPrinter(context);
        if (printerInitListener != null)
            printerInitListener.connected();
    }

    @Override
    public void addPrint() {
        // Always throws; entries are queued through the specific add* methods instead.
        throw  new UnsupportedOperationException("addPrint() does not apply to D70.");
    }

    @Override
    public void addBarCode(Context context, String symbology, int width, int height, String content, int position) throws RemoteException {
        // Needs a context from the argument or an earlier init; the stored context is set only
        // when none is held yet, keeping an Application as is and swapping any other context for
        // its application context.
        if (context==null&&mContext==null){
            PrintLog.warn("addBarCode; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
        if (mContext==null)
            if (context instanceof Application){
                mContext=context;
            }else {
                mContext=context.getApplicationContext();
            }
        // The barcode is rendered to a bitmap now and queued with its position; nothing prints
        // until print().
        Bitmap bm = PrintImageUtils.createBarcodeBitmap(content,width,height, symbology);
        BitmapPrintLine bitmapPrintLine=new BitmapPrintLine(bm,position);
        list.add(bitmapPrintLine);

    }

    @Override
    public void addQRCode(int width, String errorLevel, String content, int position) throws RemoteException {
        // Uses the stored context, so initPrinter or addBarCode must have set it; position goes to
        // the QR builder, while the queued line uses the one-argument constructor.
        Bitmap bm = getQrcode(mContext, content, width, errorLevel, position);
        BitmapPrintLine bitmapPrintLine=new BitmapPrintLine(bm);
        list.add(bitmapPrintLine);

    }

    @Override
    public void addBitmap(Bitmap bitmap) throws RemoteException {
        BitmapPrintLine bitmapPrintLine = new BitmapPrintLine(bitmap);
        list.add(bitmapPrintLine);
    }

    @Override
    public void addBitmap(Bitmap bitmap, int position) throws RemoteException {
        // Unlike addBitmap(Bitmap), the position and a false flag are passed to BitmapPrintLine.
        BitmapPrintLine bitmapPrintLine = new BitmapPrintLine(bitmap,position,false);
        list.add(bitmapPrintLine);
    }

    @Override
    public void addTexts(String[] texts, int[] weights, int[] alignments) throws RemoteException {
        // Each row becomes one queued PrintTexts entry; print() draws it as a table only on API 23
        // and above and drops it otherwise.
        PrintTexts printTexts = new PrintTexts(texts, weights, alignments);
        list.add(printTexts);
    }

    @Override
    public void addTexts(String[] texts, int[] weights, int[] alignments, int[] fonts) throws RemoteException {
        PrintTexts printTexts = new PrintTexts(texts, weights, alignments,fonts);
        list.add(printTexts);
    }

    @Override
    public void addTexts(String[] texts, int[] weights, int[] alignments, int[] fonts, int size) throws RemoteException {
        PrintTexts printTexts = new PrintTexts(texts, weights, alignments,fonts,size);
        list.add(printTexts);
    }

    @Override
    public void addText(String text) throws RemoteException {
        // Queued text takes its look from the last PrintLineStyle queued before it, not from
        // setPrintStyle.
        PrinterText printerText=new PrinterText(text);
        list.add(printerText);
    }

    @Override
    public void printText(String text) throws RemoteException {
        TextPrintLine textPrintLine=null;
        if (poiPrinterManager==null){
            throw new NullPointerException("the poiPrinterManager  cannot be null");
        }
        // Prints at once, bypassing the queue; cleanCache drops lines left from an earlier job.
        poiPrinterManager.cleanCache();

        // Defaults are align 1, size 16 and plain text; an align outside 0 to 2 keeps 1.
        int align=1;
        int fontSize =16;
        boolean isBold=false;
        boolean isInvert=false;
        if (style!=null){
            switch (style.getAlign()){
                case 0:
                    align=0;
                    break;
                case 1:
                    align=1;
                    break;
                case 2:
                    align=2;
                    break;
            }
            fontSize = style.getFontSize();
            // Font style 1 is bold, 2 inverted, 3 both and 0 neither; any other value keeps the
            // plain defaults.
            switch (style.getFontStyle()){
                case 0:
                    isBold=false;
                    isInvert=false;
                    break;
                case 1:
                    isBold=true;
                    isInvert=false;
                    break;
                case 2:
                    isBold=false;
                    isInvert=true;
                    break;
                case 3:
                    isBold=true;
                    isInvert=true;
                    break;

            }
        }
        PrintLog.debug("printText align--:"+align);
        // The size passed is double the style's size, so the default 16 becomes 32 and a style
        // size of 12 becomes 24.
        textPrintLine=new TextPrintLine(text,align,2*fontSize ,isBold,isInvert);
        // Fixed at 5 here; mLineSpace does not apply to this path.
        poiPrinterManager.setLineSpace(5);
        poiPrinterManager.addPrintLine(textPrintLine);
        // A blank line of height footHeight*3 follows the text to feed the paper past it.
        poiPrinterManager.addPrintLine(new TextPrintLine(" ", 0, footHeight*3));
        poiPrinterManager.beginPrint(initIPrinterListener());

    }

    @Override
    public void setPrinterDensity(int densityLevel) throws RemoteException {
        if (poiPrinterManager!=null) {
            // Level is scaled by 300 and capped at 1400: level 3 gives 900, level 4 gives 1200,
            // level 5 would give 1500 and is cut to 1400. With no open manager, nothing happens.
            int value=densityLevel*300;
            if (densityLevel*300>1400){
                value=1400;
            }
            PrintLog.debug("setPrinterGray:"+value);
            poiPrinterManager.setPrintGray(value);

        }
    }

    /**
     * No-op on this device; nothing is sent to the listener.
     */
    @Override
    public void getPrinterDensity() throws RemoteException {

    }

    @Override
    public void setPrinterSpeed(int speedLevel) throws RemoteException {

    }

    @Override
    public void getPrinterSpeed() throws RemoteException {

    }

    @Override
    public void setPrinterParam(int densityLevel, int speedLevel) {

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
        if (poiPrinterManager!=null) {
            // The state is read once and reported only when a listener is set; without one the
            // call has no visible effect.
            int states = poiPrinterManager.getPrinterState();
            String stateString="STATUS_IDLE";
           if (listener!=null){
               // Codes 0 to 4 map to idle, printing, overheat, no paper and no printer; an unknown
               // code is reported as STATUS_IDLE, and the success flag is always true.
               switch (states) {
                   case 0: //打印机空闲
                       stateString="STATUS_IDLE";
                       break;
                   case 2://打印机过热
                       stateString="STATUS_OVERHEAT";
                       break;
                   case 1: //打印机正在打印
                       stateString="STATUS_PRINTING";
                       break;
                   case 3: //打印机缺纸
                       stateString="STATUS_NO_PAPER";
                       break;
                   case 4: //打印机不可用
                       stateString="STATUS_NO_PRINTER";
                       break;
                   default:
                       break;
               }
               Log.e(TAG, "get printer status:"+states+"--"+stateString);
               listener.printResult(true,stateString, PrinterDevice.ResultType.GET_STATUS);
           }

        }

    }

    @Override
    public void clear() {
        // Closes the manager before releasing the sound player; the queue is left untouched.
        close();
        if (alertSoundPlayer!=null) {
            alertSoundPlayer.stop();
            alertSoundPlayer.release();
        }
    }

    @Override
    public void close() {
        if (poiPrinterManager!=null) {
            // Pending lines are cleared before closing; the field keeps the closed instance, so
            // initPrinter is needed again before printing.
            poiPrinterManager.cleanCache();
            poiPrinterManager.close();
        }
    }

    @Override
    public void addPrintLintStyle(PrintLineStyle style) {
        // The style becomes a queue entry, so it shapes only texts queued after it, up to the next
        // style.
        list.add(style);
    }

    @Override
    public void setPrintListener(PrintListener listener) {
        this.listener=listener;
    }

    @Override
    public void setPrintStyle(PrintLineStyle style) {
        this.style=style;
    }

    @Override
    public void print(Context context) throws RemoteException {
        PrintLog.debug("D70 print method is call");
        /**打印控件布局自定义**/
        PrinterLayout printer=new PrinterLayout(context);
        printer.setLineSpace(mLineSpace);
        printer.setBitmapSpace(mBitmapSpace);

        PrintLineStyle style=null;
        // A style entry replaces the local style and carries forward to every later text entry in
        // this pass.
        for (PrintCategory c :list){
            if (c instanceof PrintLineStyle) {
                style=(PrintLineStyle)c;
            }
            if (c instanceof PrinterText) {
                PrinterText t = (PrinterText) c;
                com.garvetec.print.widget.TextPrintLine textPrintLine=new com.garvetec.print.widget.TextPrintLine();
                if (style!=null) {
                    // Bold for font style 1 or 3, invert for 2 or 3; 0 clears both, and other
                    // values leave the line's defaults.
                    if (style.getFontStyle()==1||style.getFontStyle()==3) {
                        textPrintLine.setBold(true);
                    }
                    if (style.getFontStyle()==2||style.getFontStyle()==3) {
                        textPrintLine.setInvert(true);
                    }
                    if (style.getFontStyle()==0) {
                        textPrintLine.setBold(false);
                        textPrintLine.setInvert(false);
                    }
                }
                // Without a style, position 1 and size 20; with one, its align and three times its
                // font size, so size 8 becomes 24.
                textPrintLine.setPosition(style==null?1:style.getAlign());
                textPrintLine.setContent(t.getContent());
                textPrintLine.setSize(style==null?20:(style.getFontSize()*3));
                printer.addText(textPrintLine);
            } else if (c instanceof BitmapPrintLine) {
                printer.addBitmap((BitmapPrintLine) c);
            } else if(c instanceof PrintTexts) {
                //低于6.0的时候不能使用此模式
                if (Build.VERSION.SDK_INT < 23)
                    continue;
                // Table rows reach the layout only on API 23 and above; older versions skip them
                // through the continue above.
                printer.addTableLayout((PrintTexts) c);
            }
        }
        /**清除集合**/
        list=new ArrayList<>();
        //添加底部

        printer.addBitmap(new BitmapPrintLine(getBottom(context)));
        // The queue was already replaced above, so entries are consumed even if the null check
        // below throws; the footer bitmap is the last row of the rendered receipt.
        Bitmap print = printer.viewToBitmap(footHeight);

        if (poiPrinterManager==null){
            throw new NullPointerException("the poiPrinterManager cannot be null");
        }

        poiPrinterManager.cleanCache();
        // The receipt goes out as one bitmap line followed by a blank feed of footHeight*3.
        poiPrinterManager.addPrintLine(new com.pos.sdk.printer.models.BitmapPrintLine(print));
        poiPrinterManager.addPrintLine(new TextPrintLine("",0, footHeight*3));
        poiPrinterManager.beginPrint(initIPrinterListener());

    }

    @Override
    public void stopPrint() throws RemoteException {

    }

    @Override
    public void printBarCode(Context context, String symbology, int width, int height, String content, int position) throws RemoteException {
        if (poiPrinterManager==null){
            throw new NullPointerException("the poiPrinterManager cannot be null");
        }
        poiPrinterManager.cleanCache();
        // Printed at once, bypassing the queue; position goes to getBarCodeBitmap and also picks
        // the line alignment, with values outside 0 to 2 giving 1.
        BitmapPrintLine bitmapPrintLine=new BitmapPrintLine(getBarCodeBitmap(context,  symbology,  width,  height,  content,  position));
        Bitmap bitmap =  bitmapPrintLine.getBitmap();
        int align=1;
        switch (position){
            case 0:
                align=0;
                break;
            case 1:
                align=1;
                break;
            case 2:
                align=2;
                break;
        }
        poiPrinterManager.addPrintLine(new com.pos.sdk.printer.models.BitmapPrintLine(bitmap,align));
        poiPrinterManager.addPrintLine(new TextPrintLine("",0, footHeight*3));
        poiPrinterManager.beginPrint(initIPrinterListener());

    }

    @Override
    public void printQRCode(Context context, String errorLevel, int width, String content, int position) throws RemoteException {
        if (poiPrinterManager==null){
            throw new NullPointerException("the poiPrinterManager cannot be null");
        }
        poiPrinterManager.cleanCache();
        int align=1;
        switch (position){
            case 0:
                align=0;
                break;
            case 1:
                align=1;
                break;
            case 2:
                align=2;
                break;
        }
        // Built from the given context and aligned by position in the same way as printBarCode.
        Bitmap bitmap =  getQrcode(context,content,width,errorLevel,position);
        poiPrinterManager.addPrintLine(new com.pos.sdk.printer.models.BitmapPrintLine(bitmap,align));
        poiPrinterManager.addPrintLine(new TextPrintLine("",0, footHeight*3));
        poiPrinterManager.beginPrint(initIPrinterListener());

    }

    @Override
    public void printBitmap(Context context, Bitmap bitmap) throws RemoteException {
        if (poiPrinterManager==null){
            throw new NullPointerException("the poiPrinterManager cannot be null");
        }
        poiPrinterManager.cleanCache();
        int align=1;

        // Alignment comes from the setPrintStyle style, or 1 when there is none or its value is
        // out of range; the bitmap passes through a PrinterLayout before printing.
        if (style!=null){
            switch (style.getAlign()){
                case 0:
                    align=0;
                    break;
                case 1:
                    align=1;
                    break;
                case 2:
                    align=2;
                    break;
            }
        }
        PrinterLayout printer=new PrinterLayout(context);
        printer.addBitmap(new BitmapPrintLine(bitmap,align,false));
        Bitmap print = printer.viewToBitmap();
        poiPrinterManager.addPrintLine(new com.pos.sdk.printer.models.BitmapPrintLine(print,align));
        poiPrinterManager.addPrintLine(new TextPrintLine(" ",0, footHeight*3));
        poiPrinterManager.beginPrint(initIPrinterListener());

    }

    @Override
    public void setLineSpace(int space) throws RemoteException {
        // Read only by print(); printText sets its own line space.
        mLineSpace=space;
    }

    @Override
    public void setBitmapSpace(int space) throws RemoteException {
        mBitmapSpace=space;
    }

    @Override
    public void setTextScale(boolean isScale, float widthScale) {

    }

    @Override
    public void setUnderline(boolean underline) {

    }


    @Override
    public void setPrinterTerminatedState(PrinterDevice.PrintTerminationState printTerminationState) {

    }
    @Override
    public void forceConnectPrinter() {


    }

    @Override
    public void setMaxHeight(int height) {

    }

    @Override
    public int getMaxHeight() {
        // Always 0; setMaxHeight stores nothing.
        return 0;
    }

    /**
     * Builds a fresh listener for each job; if building it throws, null is returned and handed to
     * beginPrint.
     */
    public POIPrinterManager.IPrinterListener initIPrinterListener(){
        POIPrinterManager.IPrinterListener printerListener = null;
        try {
            printerListener = getPrinterListener();
        } catch (Exception e) {
            new Throwable("error:"+e.toString());
        }
        return printerListener;
    }
}
