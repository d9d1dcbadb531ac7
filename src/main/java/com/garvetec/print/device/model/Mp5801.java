/*
 * Adapts the printer interface to a Bluetooth printer run through the shared QPOSPrintService
 * singleton. initPrinter puts the service in device-model mode, gives it a BluetoothPrinter wired
 * to a main-thread handler, and opens it; state changes then return through that handler to the
 * PrinterInitListener. Only immediate operations do work: text, barcode, QR code, bitmap, status
 * and alignment pass straight to the service, while the queue methods, print(), most settings and
 * close are empty. scan, stopScan, getDeviceList, connect and disConnect expose discovery and
 * connection on the same service.
 */
package com.garvetec.print.device.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.gardazo.helper.printer.BluetoothManager;
import com.gardazo.helper.printer.BluetoothPrinter;
import com.gardazo.helper.printer.DeviceInfo;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.device.PrintListener;
import com.garvetec.print.device.PrinterDevice;
import com.garvetec.print.device.PrinterInitListener;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.mp600.PrintConstants;

import java.util.Hashtable;
import java.util.List;

public class Mp5801 extends PrinterDevice {
    /**
     * Shared singleton, so every instance and any other user of the service see the same print
     * class, style and connection.
     */
    private final QPOSPrintService service = QPOSPrintService.getInstance();
    /**
     * Set only by initPrinter(Context, PrinterInitListener); while null, state messages are
     * ignored.
     */
    private PrinterInitListener initListener;

    /**
     * Connection changes of the Bluetooth printer.
     */
    private final Handler stateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread; only state-change messages are handled, CONNECTED and
            // CONNECTION_LOST map to connected() and disconnected(), and other states are dropped.
            if (msg.what != BluetoothManager.MESSAGE_STATE_CHANGE || initListener == null) {
                return;
            }
            if (msg.arg1 == BluetoothManager.CONNECTED) {
                initListener.connected();
            } else if (msg.arg1 == BluetoothManager.CONNECTION_LOST) {
                initListener.disconnected();
            }
        }
    };

    @Override
    public void initPrinter(Context context) {
        mContext = context;
        service.setDeviceModel(true);
        // The same handler is passed for both handler arguments; device mode and print class are
        // set before open().
        service.setPrintClass(new BluetoothPrinter(context, stateHandler, stateHandler));
        service.open(context);
    }

    @Override
    public void initPrinter(Context context, PrinterInitListener printerInitListener) {
        // Stored before init so a state message arriving after open() already finds the listener.
        initListener = printerInitListener;
        initPrinter(context);
    }

    @Override
    public void initPrinter(Context context, QPOSPrintService.CommunicationMode communicationType) {

    }

    @Override
    public void setFooter(int bottomHeight) {

    }

    @Override
    public void addPrint() {

    }

    @Override
    public void addBarCode(Context context, String symbology, int width, int height, String content, int position) throws RemoteException {

    }

    @Override
    public void addQRCode(int width, String errorLevel, String content, int position) throws RemoteException {

    }

    @Override
    public void addBitmap(Bitmap bitmap) throws RemoteException {

    }

    @Override
    public void addBitmap(Bitmap bitmap, int position) throws RemoteException {

    }

    @Override
    public void addTexts(String[] texts, int[] weights, int[] alignments) throws RemoteException {

    }

    @Override
    public void addTexts(String[] texts, int[] weights, int[] alignments, int[] fonts) throws RemoteException {

    }

    @Override
    public void addTexts(String[] texts, int[] weights, int[] alignments, int[] fonts, int size) throws RemoteException {

    }

    @Override
    public void addText(String text) throws RemoteException {

    }

    @Override
    public void printText(String text) throws RemoteException {
        // Sent straight to the service; addText and print() do nothing here, so text prints only
        // through this call.
        service.printText(text);
    }

    @Override
    public void setPrinterDensity(int densityLevel) throws RemoteException {

    }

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
        // The success flag is whether a table came back; the message is the table's string form,
        // or the text "null" when it is missing, and it is sent only when a listener is set.
        Hashtable<String, String> status = service.getMP5801PrinterStatus();
        if (listener != null) {
            listener.printResult(status != null, String.valueOf(status), ResultType.GET_STATUS);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void close() {

    }

    @Override
    public void addPrintLintStyle(PrintLineStyle style) {

    }

    @Override
    public void setPrintListener(PrintListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPrintStyle(PrintLineStyle style) {
        // Only alignment is forwarded; font size and style are unused, and a null style throws
        // NullPointerException.
        service.setPrintStyle(PrintConstants.SettingKeys.ALIGNMENT, style.getAlign());
    }

    @Override
    public void print(Context context) throws RemoteException {

    }

    @Override
    public void stopPrint() throws RemoteException {

    }

    @Override
    public void printBarCode(Context context, String symbology, int width, int height, String content, int position) throws RemoteException {
        // Only the content reaches the service; symbology, size and position are ignored.
        service.printBarCode(content);
    }

    @Override
    public void printQRCode(Context context, String errorLevel, int width, String content, int position) throws RemoteException {
        // The QR code is rendered to a bitmap here from context, width, error level and position,
        // then handed to the service.
        service.printQRCode(getQrcode(context, content, width, errorLevel, position));
    }

    @Override
    public void printBitmap(Context context, Bitmap bitmap) throws RemoteException {
        service.printBitmap(bitmap);
    }

    @Override
    public void setLineSpace(int space) throws RemoteException {

    }

    @Override
    public void setBitmapSpace(int space) throws RemoteException {

    }

    @Override
    public void setTextScale(boolean isScale, float widthScale) {

    }

    @Override
    public void setUnderline(boolean underline) {

    }


    @Override
    public void setPrinterTerminatedState(PrintTerminationState printTerminationState) {

    }

    @Override
    public void setMaxHeight(int height) {

    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    @Override
    public void forceConnectPrinter() {

    }

    public void scan() {
        // Starts a device scan on the service; getDeviceList returns the service's printer list.
        service.scan();
    }

    public void stopScan() {
        service.stopScan();
    }

    public List<DeviceInfo> getDeviceList() {
        return service.getPrinterList();
    }

    public void connect(String address) {
        // Connects by address with no return value; the outcome is not reported by this method.
        service.connect(address);
    }

    public boolean disConnect(Context mContext) {
        // Returns the service's close result; the parameter shadows the inherited mContext field.
        return service.close(mContext);
    }
}
