/*
 * Holds the style settings for printed lines: alignment, font size, font style, width, height,
 * grey level, scale and underline. Each constructor fills a different subset and leaves the rest
 * at the Java defaults of zero or false. Setters can change any field later. D30 queues an
 * instance between other items so print(Context) applies its size, alignment and font style to
 * what follows. It can also keep one through setPrintStyle for immediate printText and printBitmap
 * calls.
 */
package com.garvetec.print.device.bean;

public class PrintLineStyle implements PrintCategory {
    /**
     * 打印行的对齐方式
     */
    private  int align;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;
    /**
     * 文字粗细风格
     */
    private int fontstyle;
    /**
     * 字体大小
     */
    private  int fontSize;
    private  int grey;

    private boolean isUnderline;

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
    }

    private float scaleHeight;

    public float getScaleHeight() {
        return scaleHeight;
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    public void setScaleWidth(float scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    private   float scaleWidth;

    /**
     * Leaves fontstyle, both scales and underline at zero or false, so a D30 print with this style
     * sends font style 0.
     */
    public PrintLineStyle(int align, int width, int height, int fontSize,int grey) {
        this.align = align;
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;
        this.grey = grey;
    }

    /**
     * Takes fontstyle before align, unlike the five-argument form, so new PrintLineStyle(1, 2, 12)
     * means font style 1, alignment 2 and size 12.
     */
    public PrintLineStyle(int fontstyle,int align, int fontSize){
        this.align = align;
        this.fontSize = fontSize;
        this.fontstyle = fontstyle;
    }



    public PrintLineStyle(int fontstyle,int align, int fontSize,float scaleWidth,float scaleHeight,boolean isUnderline){
        this.align = align;
        this.fontSize = fontSize;
        this.fontstyle =fontstyle;
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        this.isUnderline = isUnderline;
    }
    public PrintLineStyle(){
        isUnderline = false;
    }
    public int getAlign() {
        return align;
    }
    public void setAlign(int align) {
        this.align = align;
    }
    public int getFontStyle() {
        return fontstyle;
    }
    public void setFontStyle(int fontstyle) {
        this.fontstyle = fontstyle;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public int getFontSize() {
        return fontSize;
    }
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
    public int getGrey() {
        return grey;
    }
    public void setGrey(int grey) {
        this.grey = grey;
    }
}
