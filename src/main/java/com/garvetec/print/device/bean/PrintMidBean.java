/*
 * Carries one line split into left, middle and right parts, each with its own Android Typeface,
 * font size and text. The constructor sets all nine values together, and getters and setters read
 * or replace them one at a time. Nothing is checked or derived. Like the other print beans it
 * implements PrintCategory, so it can sit in the same list as styles, texts and bitmaps.
 */
package com.garvetec.print.device.bean;

import android.graphics.Typeface;

public class PrintMidBean implements PrintCategory{
    /**
     * Left Typeface
     */
    private  Typeface lefttypeface;
    /**
     * Left fontSize
     */
    private  int leftsize;
    /**
     * Left content
     */
    private  String lefttext;
    /**
     * Mid Typeface
     */
    private  Typeface midtypeface;
    /**
     * Mid fontSize
     */
    private  int midsize;
    /**
     * Mid  content
     */
    private  String midtext;
    /**
     * right Typeface
     */
    private  Typeface righttypeface;
    /**
     * right  fontSize
     */
    private  int rightsize;
    /**
     * right  content
     */
    private  String righttext;


    /**
     * Stores the arguments as given, as typeface, size and text for the left, middle and right
     * parts in turn; null typefaces or texts are kept as null and sizes are not range-checked.
     */
    public PrintMidBean(Typeface lefttypeface, int leftsize, String lefttext,
                        Typeface midtypeface, int midsize, String midtext,
                        Typeface righttypeface, int rightsize, String righttext) {
        this.lefttypeface = lefttypeface;
        this.leftsize = leftsize;
        this.lefttext = lefttext;
        this.midtypeface = midtypeface;
        this.midsize = midsize;
        this.midtext = midtext;
        this.righttypeface = righttypeface;
        this.rightsize = rightsize;
        this.righttext = righttext;
    }

    /**
     * The accessors return and replace the stored references directly, so a caller that changes a
     * field after handing the object over changes what any later reader sees.
     */
    public Typeface getLefttypeface() {
        return lefttypeface;
    }
    public void setLefttypeface(Typeface lefttypeface) {
        this.lefttypeface = lefttypeface;
    }
    public int getLeftsize() {
        return leftsize;
    }
    public void setLeftsize(int leftsize) {
        this.leftsize = leftsize;
    }
    public String getLefttext() {
        return lefttext;
    }
    public void setLefttext(String lefttext) {
        this.lefttext = lefttext;
    }
    public Typeface getMidtypeface() {
        return midtypeface;
    }
    public void setMidtypeface(Typeface midtypeface) {
        this.midtypeface = midtypeface;
    }
    public int getMidsize() {
        return midsize;
    }
    public void setMidsize(int midsize) {
        this.midsize = midsize;
    }
    public String getMidtext() {
        return midtext;
    }
    public void setMidtext(String midtext) {
        this.midtext = midtext;
    }
    public Typeface getRighttypeface() {
        return righttypeface;
    }
    public void setRighttypeface(Typeface righttypeface) {
        this.righttypeface = righttypeface;
    }
    public int getRightsize() {
        return rightsize;
    }
    public void setRightsize(int rightsize) {
        this.rightsize = rightsize;
    }
    public String getRighttext() {
        return righttext;
    }
    public void setRighttext(String righttext) {
        this.righttext = righttext;
    }

}
