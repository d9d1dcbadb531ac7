/*
 * Stand-in for the terminal vendor's print SDK on the D70 (com.pos.sdk.printer): a bitmap line
 * with its alignment (centred unless given).
 */
package com.pos.sdk.printer.models;

import android.graphics.Bitmap;

public class BitmapPrintLine extends PrintLine {

    private final Bitmap bitmap;

    public BitmapPrintLine(Bitmap bitmap) {
        this(bitmap, 1);
    }

    public BitmapPrintLine(Bitmap bitmap, int position) {
        super(position);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
