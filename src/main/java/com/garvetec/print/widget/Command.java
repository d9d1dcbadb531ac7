/*
 * Base class for print commands drawn onto a canvas 384 pixels wide; subclasses override
 * measureHeight and draw, and the shared mHeight carries the measured height so draw can move the
 * canvas down afterwards. measureTextHeight and drawText wrap text with StaticLayout using the
 * paint's spacing as multiplier. On some device models, or when a given package is installed,
 * measureTextHeight instead returns a fixed height from a table keyed by text size.
 */
package com.garvetec.print.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.RequiresApi;

import com.garvetec.print.PrintLog;
import com.garvetec.print.PrinterConstants;
import com.garvetec.print.util.PackageUtils;

public class Command {
	/**
	 * Printable width in pixels; DrawBitmap offsets and DrawTableRow column widths are computed
	 * against it.
	 */
	static final int MAX_WIDTH = 384;

	/**
	 * 绘制文字
	 */
	public static final int CMD_DRAW_TEXT = 0;
	/**
	 * 绘制表格行
	 */
	public static final int CMD_DRAW_TABLE_ROW = 1;
	/**
	 * 直接送纸
	 */
	public static final int CMD_LINE_WRAP = 1;
	/**
	 * 设置打印样式
	 */
	public static final int CMD_SET_PRINT_STYLE = 1;
	/**
	 * 绘制位图
	 */
	public static final int CMD_DRAW_BITMAP = 1;
	/**
	 * 绘制条形码
	 */
	public static final int CMD_DRAW_BARCODE = 1;
	/**
	 * 绘制二维码
	 */
	public static final int CMD_DRAW_2D_CODE = 1;
	/**
	 * 配置打印机
	 */
	public static final int CMD_CONFIG_PRINTER = 1;

	private final int mCmd;
	/**
	 * Set by a subclass's measureHeight and read by its draw to advance the canvas; it stays 0 in
	 * this base class.
	 */
	int mHeight = 0;

	public Command(int cmd) {
		mCmd = cmd;
	}

	/**
	 * The base command reports no height; subclasses override this.
	 */
	public int measureHeight(ActionTextPaint paint) {
		return 0;
	}
	/**
	 * 获取行间距
	 */
	private float getDynamicLineSpacing(TextPaint textPaint) {
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// 1.1f - 1 leaves about 0.1, so with ascent -20 and descent 5 the spacing is about 25 *
		// 0.1 = 2.5.
		float lineSpacingRatio = 1.1f - 1; //行间距比例，默认取字体行间距的1.1倍
		float lineSpacing = (fontMetrics.descent - fontMetrics.ascent) * lineSpacingRatio;
		return lineSpacing;
	}

	public void draw(Canvas canvas, ActionTextPaint paint) {
	}

	public int getCmd() {
		return mCmd;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public int measureTextHeight(final String text, int requestWidth, ActionTextPaint paint) {
		//这些机型使用固定的字号高度对照表
		if(Build.MODEL.equalsIgnoreCase(PrinterConstants.MODEL_D60) || Build.MODEL.equalsIgnoreCase(PrinterConstants.MODEL_M60F) || Build.MODEL.equalsIgnoreCase("D30M")||Build.MODEL.equalsIgnoreCase("D70") || PackageUtils.isAppInstalled(PrinterConstants.PACKAGE_SDKSERVICE)) {
			float textSize = paint.getTextSize();
			PrintLog.debug("measureTextHeight-textSize:"+textSize);
			// Truncation picks the row: 17.5 becomes 17, falls in 16 to 18 and gives 30; sizes
			// above 38 or below 0 give 60.
			int size = (int) textSize;
			int height;
			if (size>=0&&size<=7){
				height = 27;
			}else if (size>=8&&size<=9){
				height = 22;
			}else if (size>=10&&size<=11){
				height = 24;
			}else if (size>=12&&size<=13){
				height = 26;
			}else if (size>=14&&size<=15){
				height = 28;
			}else if (size>=16&&size<=18){
				height = 30;
			}else if (size>=19&&size<=20){
				height = 32;
			}else if (size>=21&&size<=22){
				height = 34;
			}else if (size>=23&&size<=24){
				height = 36;
			}else if (size>=25&&size<=26){
				height = 38;
			}else if (size>=27&&size<=28){
				height = 40;
			}else if (size>=29&&size<=30){
				height = 42;
			}else if (size>=31&&size<=32){
				height = 44;
			}else if (size>=33&&size<=34){
				height = 46;
			}else if (size>=35&&size<=36){
				height = 48;
			}else if (size>=37&&size<=38){
				height = 50;
			}else {
				height = 60;
			}
			return height;
		}

		// Same break strategy and spacing as drawText so measured and drawn heights agree;
		// alignment is left out since it does not change the wrapped height.
		StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, requestWidth)
				.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
				.setLineSpacing(0.0F, paint.getLineSpacing());



		StaticLayout staticLayout = builder.build();

		int height = staticLayout.getHeight();
		PrintLog.debug("draw text height:" + height);
		return height;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public void drawText(final String text, int requestWidth, Canvas canvas, ActionTextPaint paint) {

		// Draws at the canvas's current origin; callers place each block by translating the canvas
		// around this call.
		StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, requestWidth)
				.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
				.setLineSpacing(0.0F, paint.getLineSpacing())
				.setAlignment(paint.getLayoutAlignment());

		StaticLayout staticLayout = builder.build();
		staticLayout.draw(canvas);
	}

}
