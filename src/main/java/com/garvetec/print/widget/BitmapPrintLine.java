/*
 * Holds one bitmap entry for a print job: the bitmap, a position and an invert-color flag, with
 * the inherited type fixed to 1. Every constructor goes through one of two private setters; the
 * no-argument and bitmap-only forms default position to 1.
 */
package com.garvetec.print.widget;

import android.graphics.Bitmap;

import com.garvetec.print.device.bean.PrintCategory;

public class BitmapPrintLine extends PrintLine implements PrintCategory {

	private Bitmap bitmap;

	private boolean mInvertColor = false;

	/**
	 * This overload leaves mInvertColor at its false default.
	 */
	private void setBitmapPrintLine(Bitmap bitmap, int position){
		type = 1;
		this.bitmap = bitmap;
		this.position = position;
	}

	private void setBitmapPrintLine(Bitmap bitmap, int position, boolean invertColor){
		type = 1;
		this.bitmap = bitmap;
		this.position = position;
		this.mInvertColor = invertColor;
	}

	public BitmapPrintLine() {
		// getBitmap returns null until setBitmap is called.
		setBitmapPrintLine(null,1);
	}

	public BitmapPrintLine(Bitmap bitmap) {
		setBitmapPrintLine(bitmap,1);
	}


	public BitmapPrintLine(Bitmap bitmap, int position) {
		setBitmapPrintLine(bitmap,position);
	}


	public BitmapPrintLine(Bitmap bitmap, int position,boolean invertColor){
		setBitmapPrintLine(bitmap,position,invertColor);
	}



	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isInvertColor() {
		return mInvertColor;
	}

	public void setInvertColor(boolean invertColor) {
		mInvertColor = invertColor;
	}
}
