/*
 * Stand-in for the terminal vendor's print SDK on the D70 (com.pos.sdk.printer): a line that
 * POIPrinterManager.addPrintLine takes, with its alignment (0 left, 1 centre, 2 right).
 */
package com.pos.sdk.printer.models;

public class PrintLine {

    protected final int position;

    protected PrintLine(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
