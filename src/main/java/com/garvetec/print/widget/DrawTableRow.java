/*
 * Draws one table row whose columns share the 384-pixel width in proportion to integer weights.
 * measureHeight sets the paint's text size, wraps each cell at its column width and keeps the
 * tallest cell in mHeight. draw copies the paint, draws each cell with its own alignment and
 * optional style, shifts right one column at a time, then returns to the left edge and moves down
 * by mHeight. Text and alignment arrays are read at every index of the width array.
 */
package com.garvetec.print.widget;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.garvetec.print.PrintLog;

import java.util.Arrays;

public class DrawTableRow extends Command {

	private final String[] mTextArray;
	private final int[] mWidthArray;
	private final int[] mAlignmentArray;
	private final int[] mTextStyleArray;
	/**
	 * Both methods add 10 and cap at 30, so the default 24 prints at 30, 12 at 22, and 0 falls
	 * back to 24.
	 */
	private int mSize = 0;



	private final int MAX_WIDTH = Command.MAX_WIDTH;

	public DrawTableRow(String[] text, int[] width, int[] alignment) {
		super(Command.CMD_DRAW_TABLE_ROW);
		mTextArray = text;
		mWidthArray = width;
		mAlignmentArray = alignment;
		mTextStyleArray = null;
		mSize = 24;
	}






	public DrawTableRow(String[] text, int[] width, int[] alignment, int[] textStyle) {
		super(Command.CMD_DRAW_TABLE_ROW);
		mTextArray = text;
		mWidthArray = width;
		mAlignmentArray = alignment;
		mTextStyleArray = textStyle;
		mSize = 24;
	}

	public DrawTableRow(String[] text, int[] textWidth, int[] alignment, int[] textStyle, int textSize) {
		super(Command.CMD_DRAW_TABLE_ROW);
		mTextArray = text;
		mWidthArray = textWidth;
		mAlignmentArray = alignment;
		mTextStyleArray = textStyle;
		mSize = textSize;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public int measureHeight(ActionTextPaint paint) {
		int len = mWidthArray.length;
		int total = 0;
		int tempHeight;
		for (int width : mWidthArray) {
			total += width;
		}

		for (int i = 0; i < len; i++) {
			// the size draw uses
			paint.setTextSize(mSize == 0 ? 24 : Math.min(mSize + 10, 30));
			// Multiplies before dividing so weights keep precision: weights 1 and 2 give 128 and
			// 256; seven equal weights give 54 each, leaving 6 pixels unused.
			int requestWidth = mWidthArray[i] * MAX_WIDTH / total;
			tempHeight = measureTextHeight(mTextArray[i], requestWidth, paint);
			// The row is as tall as its tallest wrapped cell.
			if (mHeight < tempHeight) {
				mHeight = tempHeight;
			}
		}

		return mHeight;
	}

	/**
	 * Needs API 24 for Arrays.stream.
	 */
	@RequiresApi(api = Build.VERSION_CODES.N)
	@Override
	public void draw(Canvas canvas, ActionTextPaint paint) {

		// Per-cell alignment, typeface and size changes go to this copy, leaving the caller's
		// paint untouched.
		ActionTextPaint tempPaint = new ActionTextPaint();
		tempPaint.set(paint);

		int len = mWidthArray.length;
		int total = Arrays.stream(mWidthArray).sum();
		int dstX = 0;
		int requestWidth;
		for (int i = 0; i < len; i++) {
				requestWidth = mWidthArray[i] * MAX_WIDTH / total;
				tempPaint.setLayoutAlignment(mAlignmentArray[i]);
				Typeface oldface;
			// Styles apply only when the style array is non-empty and as long as the alignment
			// array; codes 1 bold, 2 italic, 3 bold italic, anything else normal, all in sans
			// serif.
			if (mTextStyleArray!=null&&mTextStyleArray.length!=0&&mTextStyleArray.length==mAlignmentArray.length){
				PrintLog.debug("add print text font");
				switch (mTextStyleArray[i]){
					case 0:
						oldface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
						break;
					case 1:
						oldface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
						break;
					case 2:
						oldface = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
						break;
					case 3:
						oldface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
						break;
					default:
						oldface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
						break;
				}
				tempPaint.setTypeface(oldface);
			}
			int textSize= mSize==0?24:mSize+10;
			if (textSize>30){
				textSize = 30;
			}
			tempPaint.setTextSize(textSize);
			drawText(mTextArray[i], requestWidth, canvas, tempPaint);
				// dstX collects the negative column widths so the final translate returns to the
				// left edge; columns 128 and 256 leave it at -384.
				dstX -= requestWidth;
				canvas.translate(requestWidth, 0);
		}
		// Moves down by the height from measureHeight, so that must run before draw.
		canvas.translate(dstX, mHeight);

	}
}
