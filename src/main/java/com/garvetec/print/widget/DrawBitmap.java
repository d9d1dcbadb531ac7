/*
 * Draws one bitmap as a print command. measureHeight records the bitmap height, and draw converts
 * non-ALPHA_8 bitmaps with a gray threshold, places the result by the paint's alignment within the
 * 384-pixel width, then moves the canvas down by that height. draw relies on measureHeight running
 * first, or the canvas moves by 0.
 */
package com.garvetec.print.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;

import com.garvetec.print.util.BitmapUtils;

public class DrawBitmap extends Command {

	private final Bitmap mBitmap;

	private Bitmap mAlphaBitmap;

	private final int mGrayThreshold;

	public DrawBitmap(Bitmap bitmap, int grayThreshold) {
		super(Command.CMD_DRAW_BITMAP);
		mBitmap = bitmap;
		mGrayThreshold = grayThreshold;
	}

	@Override
	public int measureHeight(ActionTextPaint paint) {
		mHeight = mBitmap.getHeight();
		return mHeight;
	}

	@Override
	public void draw(Canvas canvas, ActionTextPaint paint) {
		// ALPHA_8 bitmaps are drawn as they are; others go through BitmapUtils.thresholdBitmap
		// with mGrayThreshold.
		if (mBitmap.getConfig() != Bitmap.Config.ALPHA_8) {
			mAlphaBitmap = BitmapUtils.thresholdBitmap(mBitmap, mGrayThreshold);
		} else {
			mAlphaBitmap = mBitmap;
		}

		Layout.Alignment alignment = paint.getLayoutAlignment();

		int dstLeft = 0;

		if (alignment == Layout.Alignment.ALIGN_CENTER) {
			// Example: a 200-pixel-wide bitmap centered starts at (384 - 200) / 2 = 92.
			dstLeft = (Command.MAX_WIDTH - mBitmap.getWidth()) / 2;
		} else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
			dstLeft = Command.MAX_WIDTH - mBitmap.getWidth();
		}
		// Bitmaps wider than 384 give a negative offset and are pinned to the left edge.
		if (dstLeft < 0) {
			dstLeft = 0;
		}

		canvas.drawBitmap(mAlphaBitmap, dstLeft, 0, paint);
		canvas.translate(0, mHeight);
	}
}
