/*
 * Stand-in for the terminal vendor's print SDK on the D70 (com.pos.sdk.printer): a text line
 * with its alignment, size, bold and invert.
 */
package com.pos.sdk.printer.models;

public class TextPrintLine extends PrintLine {

    private final String content;
    private final int size;
    private final boolean bold;
    private final boolean invert;

    public TextPrintLine(String content, int position, int size) {
        this(content, position, size, false, false);
    }

    public TextPrintLine(String content, int position, int size, boolean bold, boolean invert) {
        super(position);
        this.content = content;
        this.size = size;
        this.bold = bold;
        this.invert = invert;
    }

    public String getContent() {
        return content;
    }

    public int getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isInvert() {
        return invert;
    }
}
