/*
 * Describes one table row of column texts for D30.print, which passes contents, cols and
 * lineStyles to the printer's addTableRow and uses size to set the font size. The arrays are kept
 * by reference, not copied, and nothing checks that their lengths match.
 */
package com.garvetec.print.device.bean;

public class PrintTexts implements PrintCategory {
    private String[] contents;
    private int[] cols;
    private int[] lineStyles;
    private int[] textStyle;

    /**
     * Stays 0 when a constructor without size is used; D30.print turns 0 into font size 30 and any
     * other value into twice that value, so 14 gives 28.
     */
    private int size;

    public PrintTexts() {
    }

    public PrintTexts(String[] contents, int[] cols, int[] lineStyles) {
        this.contents = contents;
        this.cols = cols;
        this.lineStyles = lineStyles;
    }

    public PrintTexts(String[] contents, int[] cols, int[] lineStyles, int[] textStyle, int size) {
        this.contents = contents;
        this.cols = cols;
        this.lineStyles = lineStyles;
        this.textStyle = textStyle;
        this.size = size;
    }

    public PrintTexts(String[] contents, int[] cols, int[] lineStyles, int[] textStyle) {
        this.contents = contents;
        this.cols = cols;
        this.lineStyles = lineStyles;
        this.textStyle = textStyle;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String[] getContents() {
        return contents;
    }
    public void setContents(String[] contents) {
        this.contents = contents;
    }
    public int[] getCols() {
        return cols;
    }
    public void setCols(int[] cols) {
        this.cols = cols;
    }
    public int[] getLineStyles() {
        return lineStyles;
    }
    public void setLineStyles(int[] lineStyles) {
        this.lineStyles = lineStyles;
    }
    public int[] getTextStyle() {
        return textStyle;
    }
    public void setTextStyle(int[] textStyle) {
        this.textStyle = textStyle;
    }
}
