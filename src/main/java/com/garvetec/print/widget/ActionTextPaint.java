/*
 * Extends TextPaint with print settings that the drawing commands read back: an alignment chosen
 * by an integer code, a stored style code and a line-spacing value that Command passes to
 * StaticLayout as its spacing multiplier. reset clears the base paint, restores spacing and
 * alignment defaults and then applies the stored style to the typeface.
 */
package com.garvetec.print.widget;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;

public class ActionTextPaint extends TextPaint {

	//文本对齐方式
	private Layout.Alignment mLayoutAlignment = Layout.Alignment.ALIGN_NORMAL;
	//字体样式
	private int textStyle = Typeface.NORMAL;

	//行间距
	private int mLineSpacing = 1;


	/**
	 * Codes map 0 to normal, 1 to center and 2 to opposite; any other value falls back to normal,
	 * so out-of-range input never throws.
	 */
	public void setLayoutAlignment(int alignment) {
		if (alignment == 0) {
			this.mLayoutAlignment = Layout.Alignment.ALIGN_NORMAL;
		} else if (alignment == 1) {
			this.mLayoutAlignment = Layout.Alignment.ALIGN_CENTER;
		} else if (alignment == 2) {
			this.mLayoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
		} else {
			this.mLayoutAlignment = Layout.Alignment.ALIGN_NORMAL;
		}
	}

	/**
	 * 0 加粗  1 斜体  2 加粗并且斜体  其他 正常
	 */
	public void setTextStyle(int style) {
		// Only records the style; the typeface itself changes in reset, which builds it from this
		// stored value.
		if (style == 0) {
			this.textStyle = Typeface.BOLD;
		} else if (style == 1) {
			this.textStyle = Typeface.ITALIC;
		} else if (style == 2) {
			this.textStyle = Typeface.BOLD_ITALIC;
		} else {
			this.textStyle = Typeface.NORMAL;
		}
	}



	public Layout.Alignment getLayoutAlignment() {
		return mLayoutAlignment;
	}

	/**
	 * Command uses this as the StaticLayout spacing multiplier, so the default of 1 means single
	 * spacing.
	 */
	public void setLineSpacing(int lineSpacing) {
		mLineSpacing = lineSpacing;
	}

	public int getLineSpacing() {
		return mLineSpacing;
	}

	@Override
	public void reset() {
		super.reset();
		mLineSpacing = 1;
		mLayoutAlignment = Layout.Alignment.ALIGN_NORMAL;
		// textStyle is not cleared by reset, so the last style set is applied to the fresh
		// typeface.
		this.setTypeface(Typeface.create(getTypeface(), textStyle));
	}
}
