package com.garvetec.print.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;

import com.garvetec.print.PrintLog;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.util.PrintImageUtils;
import com.garvetec.print.widget.BitmapPrintLine;
import com.garvetec.print.widget.PrinterLayout;

/**
 * Abstract  class of Printer.
 **/
public abstract class PrinterDevice {
    public static final String VERSION_2 = "1.3.9";
    static final String DOWNLOAD_PATH = "/sdcard/update/";
    static final String OTA_PATH = "/data/media/0/update/";
    static final String GARDAZO_HOST = "ro.vendor.gardazo.customer_net_address";
    static final String GARDAZO_CUSTOMER = "ro.vendor.gardazo.customer_user";
    static String spVersion;

    /** 移动打印纸的高度，单位像素,单位：像素（1mm≈8px）default value */
    public static int interval = 5;
    protected PrintListener listener;
    protected int grey = 13;
    protected Context mContext;

    public abstract void initPrinter(Context context);

    public abstract void initPrinter(Context context, PrinterInitListener listener);

    public abstract void initPrinter(Context context, QPOSPrintService.CommunicationMode mode);

    public abstract void setFooter(int lineHeight);

    public abstract void addPrint();

    /**
     * Add barcode bitmap of the specified format and content to the buff queue
     * @param context context
     * @param type format(CODE_128,ITF,QR_CODE,... ),set null，default QR_CODE
     * @param heightPixNum bitmap height, page size 80mm，set 0，default width = 200
     * @param widthPixNum bitmap width, page size 80mm，set 0，default width = 384
     * @param contents barcode content
     * @param alignType barcode bitmap center position,set null，default PrintLineStyle.ALIGN_LEFT
     * @throws RemoteException Business exception
     */
    public abstract void addBarCode(Context context, String type, int heightPixNum, int widthPixNum, String contents, int alignType) throws RemoteException;

    /**
     * Add two-dimensional code bitmap of the specified format and content to the cache queue
     * @param lineHeight bitmap height(0 < lineHeigh <= 320)
     * @param content qrcode content
     * @param mQrLevel qrcode error level(Q，H，L，M)
     * @param align qrcode bitmap center position(PrintLineStyle.ALIGN_LEFT,PrintLineStyle.ALIGN_CENTER,PrintLineStyle.ALIGN_RIGHT)
     * @throws RemoteException Business exception
     */
    public abstract void addQRCode(int lineHeight, String content, String mQrLevel, int align) throws RemoteException;

    /**
     * Add a bitmap to the cache queue
     * @param bitmap bitmap (80mm：width：384 ， 58mm：width：320)
     * @throws RemoteException Business exception
     */
    public abstract void addBitmap(Bitmap bitmap) throws RemoteException;

    /**
     * Add a bitmap to the cache queue
     * @param bitmap bitmap (80mm：width：~384 ， 58mm：width：~320)
     * @param alignType center point(PrintLineStyle.ALIGN_LEFT,PrintLineStyle.ALIGN_CENTER,PrintLineStyle.ALIGN_RIGHT)
     * @throws RemoteException Business exception
     */
    public abstract void addBitmap(Bitmap bitmap, int alignType) throws RemoteException;

    /**
     *Add a width adaptive picture to the cache queue
     * @param texts [content of print line one]  text（AndroidText）
     * @param textSize [content of print line one] text size(Please refer to the general Api method)
     * @param textGravity [content of print line one] text center point(PrintLineStyle.ALIGN_LEFT,PrintLineStyle.ALIGN_CENTER,PrintLineStyle.ALIGN_RIGHT)
     */
    public abstract void addTexts(String[] texts, int[] textSize, int[] textGravity) throws RemoteException;

    /**
     * Add text to the cache queue
     * @param texts text（AndroidText）
     * @param textSize text size(Please refer to the general Api method)
     * @param textGravity text center point(PrintLineStyle.ALIGN_LEFT,PrintLineStyle.ALIGN_CENTER,PrintLineStyle.ALIGN_RIGHT)
     * @param textStyle text parameter something fonts,color etc...
     */
    public abstract void addTexts(String[] texts, int[] textSize, int[] textGravity, int[] textStyle) throws RemoteException;

    /**
     * Add text to the cache queue
     * @param texts text（AndroidText）
     * @param textSize text size(Please refer to the general Api method)
     * @param textGravity text center point(PrintLineStyle.ALIGN_LEFT,PrintLineStyle.ALIGN_CENTER,PrintLineStyle.ALIGN_RIGHT)
     * @param textStyle text parameter something fonts,color etc...
     * @param widthOffset lineheight
     */
    public abstract void addTexts(String[] texts, int[] textSize, int[] textGravity, int[] textStyle, int widthOffset) throws RemoteException;

    /**
     * Add text to the cache queue
     * @param textStr Printed string
     * @throws RemoteException Business exception
     */
    public abstract void addText(String textStr) throws RemoteException;


    /**
     * Print single line string for real-time printing, commonly used batch printing
     * Suitable for small amount of printing, bad performance for a large number of printed data
     * Special note: This printing method has low performance. You are advised to use the printText method once for batch printing.
     * @param textStr Printed string
     * @throws RemoteException Business exception
     */
    public abstract void printText(String textStr) throws RemoteException;

    /**
     * Set print concentration
     * @param value print concentration (0x01~0x1f 1~31)
     * @throws RemoteException Business exception
     */
    public abstract void setPrinterDensity(int value) throws RemoteException;

    /**
     * Get print concentration
     * @throws RemoteException Business exception
     */
    public abstract void getPrinterDensity() throws RemoteException;

    /**
     * Set print speed
     * @param value print speed (1~5)
     * @throws RemoteException Business exception
     */
    public abstract void setPrinterSpeed(int value) throws RemoteException;

    /**
     * Get print speed
     * @throws RemoteException Business exception
     */
    public abstract void getPrinterSpeed() throws RemoteException;

    /**
     * Set printer parameters
     * 10 : Set the number of minutes the printer enters the sleep state, the unit is minute, the maximum does not exceed 255 minutes, and the minimum value is 3 minutes. If the set value is "0", the sleep is never entered.
     * 11 : feed mode. 0 - stop automatic paper discharge,1- resume automatic paper discharge. The default is "0" at power-up; the "0" (stop automatic paper discharge) setting will not be cleared at power-off.
     * 12 : Automatic paper outlet time, in milliseconds. If the settings for continuous printing have less than 100 ms between the two, the continuous printing will be regarded as one data request. Default value is 500ms. D60: Receipt printer: Default continuous printing time: 100ms D70: Printer: Default continuous printing time: 500ms
     * 13 : Printer start printing time range: The start printing point of the printer at low temperature; The smaller the setting range, the longer the waiting time required for printing to start at low temperature, and the faster the printing speed at low temperature; The larger the set value, the shorter the waiting time required for printing to start at low temperature, and the slower the printing speed at low temperature. The value range of print start time is 1~5 when it is powered on (margin 1). You can set the range of 1~50, and the default value is 20 (margin 20). Set value command, for example, the setting value is 5 (margin 5). D60:ParamID_SetPrintMaxTimeOut –> Set print start time range ParamID_GetPrintMaxTimeOut –> Get the print start time range D70:ParamID_SetPrintStartTime –> Sets the start time of the printer ParamID_GetPrintStartTime –> Get printer start time
     * @param paramId command
     * @param paramValue set parameters
     */
    public abstract void setPrinterParam(int paramId, int paramValue);

    /**
     * get printer param
     */
    public abstract void getPrinterParam();

    /**
     * Get printer temperature
     * @throws RemoteException Business exception
     */
    public abstract void getPrinterTemperature() throws RemoteException;

    /**
     * Get printer voltage
     * @throws RemoteException Business exception
     */
    public abstract void getPrinterVoltage() throws RemoteException;

    /**
     * Get printer status
     * @throws RemoteException Business exception
     */
    public abstract void getPrinterStatus() throws RemoteException;

    /**
     * Clear printer queue
     */
    public abstract void clear();

    /**
     *  Destroy the current BanPrinter service.
     */
    public abstract void close();

    /**
     * Set the style for this line
     * @param printLineStyle line Style
     */
    public abstract void addPrintLintStyle(PrintLineStyle printLineStyle);

    /**
     * Bind print result callback
     * @param listener print result interface
     */
    public abstract void setPrintListener(PrintListener listener);

    /**
     * Set print style
     * @param lineStyle Set the print style according to the string content
     */
    public abstract void setPrintStyle(PrintLineStyle lineStyle);

    /**
     *Print content in cache queue
     * @param context context
     * @throws RemoteException Business exception
     */
    public abstract void print(Context context) throws RemoteException;

    /**
     *  stop print
     * @throws RemoteException Business exception
     */
    public abstract void stopPrint() throws RemoteException;

    /**
     * Add barcode bitmap of the specified format and content to the buff queue
     * @param context context
     * @param type format(CODE_128,ITF,QR_CODE,... ),set null，default QR_CODE
     * @param heightPixNum bitmap height, page size 80mm，set 0，default width = 200
     * @param widthPixNum bitmap width, page size 80mm，set 0，default width = 384
     * @param contents barcode content
     * @param alignType barcode bitmap center position,set null，default PrintLineStyle.ALIGN_LEFT
     * @throws RemoteException Business exception
     */
    public abstract void printBarCode(Context context, String type, int heightPixNum, int widthPixNum, String contents, int alignType) throws RemoteException;

    /**
     * Add two-dimensional code bitmap of the specified format and content to the cache queue
     * @param context context
     * @param content qrcode content
     * @param lineHeight bitmap height(80mm：height：384 ， 58mm：height：320)
     * @param mQrLevel qrcode error level(Q，H，L，M)
     * @param align qrcode bitmap center position(PrintLineStyle.ALIGN_LEFT,PrintLineStyle.ALIGN_CENTER,PrintLineStyle.ALIGN_RIGHT)
     * @throws RemoteException Business exception
     */
    public abstract void printQRCode(Context context, String content, int lineHeight, String mQrLevel, int align) throws RemoteException;

    /**
     * Prints a bitmap to the cache queue
     * @param context context
     * @param bitmap  bitmap (80mm：width：384 ， 58mm：width：320)
     * @throws RemoteException Business exception
     */
    public abstract void printBitmap(Context context, Bitmap bitmap) throws RemoteException;


    /**
     * Set print line height
     * @param value print line height
     * @throws RemoteException Business exception
     */
    public abstract void setLineSpace(int value) throws RemoteException;

    /**
     * Sets the image spacing
     */
    public abstract void setBitmapSpace(int value) throws RemoteException;

    /** Set Chinese character radio*/
    public abstract void setTextScale(boolean isEnglish, float ratio);

    /**Open Chinese print underline*/
    public abstract void setUnderline(boolean isUnderline);

    /**
     * Set up paper pitch(Move the size of paper height)
     * @param step
     */
    public void lineFeed(int step) {
        interval = step;
    }

    /**
     * get Ap version（return version）
     */
    public String getApVersion() {
        return Build.DISPLAY;
    };

    /**
     * Whether to exit the printer when power management occurs
     * @param state
     */
    public abstract void setPrinterTerminatedState(PrintTerminationState state);

    /**
     * 强制Android与打印机连接，
     * 部分机型在Android开机启动受阻，导致App打印失效，可以尝试调用initPrinter(this)。
     */
    public abstract void forceConnectPrinter();

    public abstract void setMaxHeight(int height);
    public abstract int getMaxHeight();

    public Bitmap getQrcode(Context context, String data, int size, String mQrLevel, int align) {
        PrinterLayout printerLayout = new PrinterLayout(context);
        Bitmap bitmap = PrintImageUtils.createQrCodeBitmap(data, size, mQrLevel);
        printerLayout.addBitmap(new BitmapPrintLine(bitmap, align));
        Bitmap qrBitmap = printerLayout.viewToBitmap(0);
        PrintLog.debug("getQrcode");
        return qrBitmap;
    }
    public Bitmap getBarCodeBitmap(Context context, String type, int heightPixNum, int widthPixNum, String contents, int alignType) {
        PrinterLayout printerLayout = new PrinterLayout(context);
        Bitmap bitmap = PrintImageUtils.createBarcodeBitmap(contents, heightPixNum, widthPixNum, type);
        printerLayout.addBitmap(new BitmapPrintLine(bitmap, alignType));
        return printerLayout.viewToBitmap(0);
    }

    public enum PrintTerminationState {
        PRINT_STOP, PRINT_NORMAL
    }
    public enum ResultType{
        /**
         * 打印结果
         */
        PRINT_RESULT(1),
        /**
         * 停止打印结果
         */
        PRINT_STOP(2),
        /**
         * 获取浓度结果
         */
        GET_DENSITY(3),
        /**
         * 获取速度
         */
        GET_SPEED(5),
        /**
         * 获取温度
         */
        GET_TEMPERATURE(6),

        GET_VOLTAGE(7),

        GET_STATUS(8),

        SET_DENSITY(20),
        /**
         * 设置速度
         */
        SET_SPEED(21),

        ERROR(99);
        private final int value;
        ResultType(int value){
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
}
