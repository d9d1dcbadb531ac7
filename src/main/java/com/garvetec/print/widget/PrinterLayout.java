/*
 * Builds a vertical layout of print content and turns it into one bitmap. addText, addBitmap and
 * addTableLayout each append one child in call order. viewToBitmap then measures the tree at
 * Command.MAX_WIDTH, lays it out and draws it onto white. Line and bitmap spacing are read when a
 * child is added, so the setters affect only children added after them.
 */
package com.garvetec.print.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetec.print.device.bean.PrintTexts;

/**
 * 打印内容的纵向布局(宽度 Command.MAX_WIDTH)，依次放入文字、图片和表格行，再整体转换成图片
 */
public class PrinterLayout extends LinearLayout {

	private static final int[] GRAVITY = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};

	/**
	 * Each colour channel becomes 255 minus itself and alpha is kept, so black pixels print as
	 * white and white as black.
	 */
	private static final float[] INVERT = {
			-1, 0, 0, 0, 255,
			0, -1, 0, 0, 255,
			0, 0, -1, 0, 255,
			0, 0, 0, 1, 0};

	//文字行的额外行距
	private int mLineSpace = 0;
	//图片之间的间隔
	private int mBitmapSpace = 0;

	public PrinterLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setLineSpace(int lineSpace) {
		mLineSpace = lineSpace;
	}

	public void setBitmapSpace(int bitmapSpace) {
		mBitmapSpace = bitmapSpace;
	}

	public void addText(TextPrintLine line) {
		TextView text = new TextView(getContext());
		text.setText(line.getContent());
		text.setTextSize(line.getSize());
		text.setGravity(gravity(line.getPosition()));
		text.setLineSpacing(mLineSpace, 1f);
		text.setIncludeFontPadding(false);
		if (line.isBold()) {
			text.setTypeface(Typeface.DEFAULT_BOLD);
		}
		if (line.isUnderLine()) {
			text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		// Zero means unset, so the TextView keeps its default horizontal scale.
		if (line.getScaleWidth() > 0) {
			text.setTextScaleX(line.getScaleWidth());
		}
		text.setTextColor(line.isInvert() ? Color.WHITE : Color.BLACK);
		if (line.isInvert()) {
			text.setBackgroundColor(Color.BLACK);
		}
		// Full width is needed so the text gravity can place the line left, centre or right within
		// the paper width.
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void addBitmap(BitmapPrintLine line) {
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(line.getBitmap());
		image.setAdjustViewBounds(true);
		if (line.isInvertColor()) {
			image.setColorFilter(new ColorMatrixColorFilter(INVERT));
		}
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = gravity(line.getPosition());
		params.bottomMargin = mBitmapSpace;
		addView(image, params);
	}

	public void addTableLayout(PrintTexts texts) {
		// One row object is built here and shared by the measure and draw passes.
		final DrawTableRow row = new DrawTableRow(texts.getContents(), texts.getCols(),
				texts.getLineStyles(), texts.getTextStyle(), texts.getSize());
		addView(new View(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				setMeasuredDimension(Command.MAX_WIDTH, row.measureHeight(new ActionTextPaint()));
			}

			@Override
			protected void onDraw(Canvas canvas) {
				ActionTextPaint paint = new ActionTextPaint();
				paint.setAntiAlias(true);
				row.draw(canvas, paint);
			}
		});
	}

	public Bitmap viewToBitmap() {
		return viewToBitmap(0);
	}

	/**
	 * 测量、布局后画到白底的图片上，底部留出 space 像素
	 */
	@SuppressLint("WrongThread")
	public Bitmap viewToBitmap(int space) {
		// The width is fixed, and an unspecified height lets the layout take whatever its children
		// need.
		measure(MeasureSpec.makeMeasureSpec(Command.MAX_WIDTH, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100000, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// The extra space rows stay white from drawColor. For example, a 300 px tall layout with
		// space 20 gives a 320 px bitmap.
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight() + space, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		draw(c);
		return b;
	}

	private static int gravity(int position) {
		// Positions outside 0 to 2 fall back to left.
		return position >= 0 && position < GRAVITY.length ? GRAVITY[position] : Gravity.LEFT;
	}
}
