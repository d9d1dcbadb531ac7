/*
 * Stand-in for the terminal vendor's print SDK on the D70 (com.pos.sdk.printer.POIPrinterManager),
 * which drives the terminal's built-in printer. It keeps the lines added since the last
 * cleanCache and the gray where a test can read them, and prints them on beginPrint, reporting
 * through the listener. The printer's state (no paper, overheated) can be set from a test.
 */
package com.pos.sdk.printer;

import android.content.Context;

import com.pos.sdk.printer.models.PrintLine;

import java.util.ArrayList;
import java.util.List;

public class POIPrinterManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PRINTING = 1;
    public static final int STATE_OVERHEAT = 2;
    public static final int STATE_NO_PAPER = 3;
    public static final int STATE_NO_PRINTER = 4;
    public static final int ERROR_OVERHEAT = -3;
    public static final int ERROR_NO_PAPER = -4;
    public static final int ERROR_NO_CONTENT = -5;

    public interface IPrinterListener {
        void onStart();

        void onFinish();

        void onError(int code, String msg);
    }

    private int state = STATE_NO_PRINTER;
    private final List<PrintLine> lines = new ArrayList<>();
    private int gray;
    private int lineSpace;

    public POIPrinterManager(Context context) {
    }

    public void setState(int state) {
        this.state = state;
    }

    public void open() {
        if (state == STATE_NO_PRINTER) {
            state = STATE_IDLE;
        }
    }

    public void close() {
        state = STATE_NO_PRINTER;
    }

    public void cleanCache() {
        lines.clear();
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setPrintGray(int gray) {
        this.gray = gray;
    }

    public int getPrintGray() {
        return gray;
    }

    public void addPrintLine(PrintLine line) {
        lines.add(line);
    }

    public List<PrintLine> getLines() {
        return lines;
    }

    public int getPrinterState() {
        return state;
    }

    public void beginPrint(IPrinterListener listener) {
        if (state == STATE_NO_PAPER) {
            listener.onError(ERROR_NO_PAPER, "no paper");
        } else if (state == STATE_OVERHEAT) {
            listener.onError(ERROR_OVERHEAT, "overheated");
        } else if (lines.isEmpty()) {
            listener.onError(ERROR_NO_CONTENT, "nothing to print");
        } else {
            state = STATE_PRINTING;
            listener.onStart();
            state = STATE_IDLE;
            listener.onFinish();
        }
    }
}
