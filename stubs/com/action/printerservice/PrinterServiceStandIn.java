/*
 * Stand-in for the D30 terminal's printer service (package com.action.printerservice, action
 * com.action.printerservice.ACTION_PRINTER), the host program behind IActionPrinterService. It
 * keeps the buffer of what was added, in order, where a test can read it, and on print moves it
 * to the printed pages and reports start and finish through the callback. An empty buffer or no
 * paper is reported through onError with the codes of ErrorCode; when it is overheated it pauses,
 * cools down and resumes.
 */
package com.action.printerservice;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrinterServiceStandIn extends IActionPrinterService.Stub {
    private final List<String> buffer = new ArrayList<>();
    private final List<List<String>> pages = new ArrayList<>();
    private final Map<Integer, Integer> parameters = new HashMap<>();
    private int status = ErrorCode.NORMAL;
    private long bufferedHeight;
    private long printedHeight;

    /** ErrorCode.NORMAL, NO_PAPER or OVERHEATING. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** What was added since the last print or clearBuffer, one entry an item. */
    public List<String> getBuffer() {
        return buffer;
    }

    public List<List<String>> getPages() {
        return pages;
    }

    public Map<Integer, Integer> getParameters() {
        return parameters;
    }

    @Override
    public void addText(String text) {
        buffer.add("text " + text);
    }

    @Override
    public void add1DBarcode(String content, String symbology, int unitWidth, int height) {
        buffer.add("1d " + symbology + " " + unitWidth + "x" + height + " " + content);
    }

    @Override
    public void add2DBarcode(String content, String symbology, int size, String errorLevel) {
        buffer.add("2d " + symbology + " " + size + " " + errorLevel + " " + content);
    }

    @Override
    public void addBitmap(Bitmap image, int level) {
        buffer.add("bitmap " + image.getWidth() + "x" + image.getHeight() + " " + level);
        bufferedHeight += image.getHeight();
    }

    @Override
    public void addTableRow(String[] tableText, int[] weightArray, int[] alignArray) {
        buffer.add("row " + Arrays.toString(tableText) + " " + Arrays.toString(weightArray) + " " + Arrays.toString(alignArray));
    }

    @Override
    public void lineFeed(int lineNumber) {
        buffer.add("feed " + lineNumber);
    }

    @Override
    public void setParameter(int param, int value) {
        parameters.put(param, value);
    }

    @Override
    public void setPrintStyle(int type, int value) {
        buffer.add("style " + type + "=" + value);
    }

    @Override
    public long getPrintedHeight() {
        return printedHeight;
    }

    @Override
    public int getPrinterPaperWidth() {
        return 384;
    }

    @Override
    public String getPrinterServiceVersion() {
        return "stand-in";
    }

    @Override
    public void print(IPrinterCallback callback) throws RemoteException {
        if (status == ErrorCode.NO_PAPER || buffer.isEmpty()) {
            int error = status == ErrorCode.NO_PAPER ? ErrorCode.NO_PAPER : ErrorCode.ARGUMENT_ERROR;
            callback.onError(error, ErrorCode.valueOfString(error));
            return;
        }
        callback.onPrintStart();
        if (status == ErrorCode.OVERHEATING) {
            callback.onPrintPause(ErrorCode.OVERHEATING);
            status = ErrorCode.NORMAL;
            callback.onPrintResume(ErrorCode.OVERHEATING);
        }
        pages.add(new ArrayList<>(buffer));
        printedHeight += bufferedHeight;
        clearBuffer();
        callback.onPrintFinish(1);
    }

    @Override
    public void clearBuffer() {
        buffer.clear();
        bufferedHeight = 0;
    }

    @Override
    public void send(byte[] data, IPrinterCallback printerCallback) throws RemoteException {
        buffer.add("raw " + data.length);
        print(printerCallback);
    }
}
