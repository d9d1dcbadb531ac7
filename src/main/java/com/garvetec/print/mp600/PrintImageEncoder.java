/*
 * Turns text into a white bitmap with black text, and turns a bitmap into printer bytes in two
 * forms: a packed 384-dot-wide raster with one bit per dot, or ESC/POS 24-dot column bands.
 * renderText first measures the text height with measureTextHeight and sizes the bitmap from it.
 * It then draws with the alignment chosen from gravity, which is kept in a shared static field.
 * toEscBitImage asks pixelBit for each dot, and pixelBit thresholds the pixel's luminance at 128;
 * toRasterBytes instead thresholds only the low byte of each pixel. textToBitmap and
 * applyAlphaThreshold are separate helpers that render through a TextView and rewrite alpha.
 */
package com.garvetec.print.mp600;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetec.print.PrintLog;

import java.nio.ByteBuffer;

public class PrintImageEncoder {

    private static StaticLayout cachedLayout;
    /**
     * Static and shared by every call: a gravity other than 0, 1 or 2 leaves whatever alignment
     * the previous renderText call chose.
     */
    private static Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;//设置排版
    /**
     * Dots per printed row; toRasterBytes packs this into 384 / 8 = 48 bytes per row.
     */
    private final static int printWidth = 384;

    public static Bitmap renderText(String text, Context context, int size, int maxWidth, int gravity, int fontStyle, String font)
    {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, fontStyle);
        // When font names an asset, the typeface is loaded from it and fontStyle is not applied;
        // otherwise the default typeface gets fontStyle.
        if(TextUtils.isEmpty(font))
            typeface = Typeface.create(Typeface.DEFAULT, fontStyle);
        else
            typeface = Typeface.createFromAsset(context.getAssets(), font);
        paint.setTypeface(typeface);
        // size is scaled by display density, so at a density of 2.0 a size of 12 draws at 24 px.
        paint.setTextSize(size * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
        // The height comes from a separate layout at the same width and paint, so the bitmap fits
        // the wrapped lines; 50 rows are added below as blank margin.
        int height = measureTextHeight(text, maxWidth, paint);
        Bitmap textBitmap = Bitmap.createBitmap(maxWidth, height + 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(textBitmap, 0, 0, null);
        if (gravity == 1)
        {
            alignment = Layout.Alignment.ALIGN_CENTER;
        }
        else if (gravity == 2)
        {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;//非urdu的右对齐
        }
        else if (gravity == 0)
        {
            alignment = Layout.Alignment.ALIGN_NORMAL;//左对齐
        }
        // Wraps at the bitmap width, which is maxWidth, with normal line spacing and no extra
        // padding.
        StaticLayout layout = new StaticLayout(text, paint, textBitmap.getWidth(), alignment, 1.0F, 0.0F, false);
        paint.setStyle(Paint.Style.FILL);
        layout.draw(canvas);
        canvas.translate(0, layout.getHeight());
        return textBitmap;
    }

    /**
     * Lays the text out at the given width and returns its total height in pixels. API 28 and
     * later use the builder with the simple break strategy, earlier versions use the constructor,
     * and both are left-aligned.
     */
    private static int measureTextHeight(String message, int width, TextPaint textPaint) {
        StaticLayout mLayout = null;
        if (Build.VERSION.SDK_INT >= 28) {//安卓9.0及以上使用Builder测量
            mLayout = StaticLayout.Builder.obtain(message, 0, message.length(), textPaint, width)
                    .setBreakStrategy(StaticLayout.BREAK_STRATEGY_SIMPLE)//换行模式
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)//对齐方式
                    .build();
        } else {
            mLayout = new StaticLayout(message, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        }
        int textHeight = mLayout.getHeight();
        return textHeight;

    }

    protected  static Bitmap applyAlphaThreshold(Bitmap src,int alphaTh)
    {
        // alphaTh is a percentage: 50 gives 255*50/100 = 127 in integer math.
        int alpha=255*alphaTh/100;
        int [] pixels = new int [src.getWidth()*src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        for(int i=0;i<pixels.length;i++)
        {//pixels[i]&0xffffff 清空Alpha通道,仅保留RGB
            // Every pixel gets the same alpha and keeps its RGB.
            pixels[i]= (alpha<<24)|(pixels[i]&0xffffff);
        }
        return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Packs the bitmap into rows of 48 bytes, with the leftmost dot in the high bit of each byte
     * and a set bit for a dark dot. The output always has bm.getHeight() + 50 rows, so a height of
     * 100 gives 150 * 48 = 7200 bytes. Columns past 384 are dropped, and bits for columns or rows
     * outside the bitmap stay 0.
     */
    public static byte[] toRasterBytes(Bitmap bm)
    {
        int w =  printWidth;//打印宽度
        int h = bm.getHeight() + 50;
        int bitw = w;
        int pitch = bitw / 8;
        PrintLog.debug("w: " + w + ", h: " + h + ", bitw: " + bitw + ", pitch: " + pitch);
        byte[] img = new byte[h*pitch];
        for(int i=0;i<h;i++)
        {
            for(int j=0;j<printWidth;j++)
            {
                if(j>=bm.getWidth()||i>=bm.getHeight())
                {
                    img[i*pitch+(j/8)]|=(0x00>>(j%8));
                }
                else
                {
                    // Only the lowest byte (blue in ARGB) is compared, so this equals the gray
                    // value only for gray input; below 128 counts as dark.
                    int pixel=bm.getPixel(j, i)&0x000000ff;
                    if(pixel<128)//深色像素置黑
                    {
                        // Dot j goes into byte j/8 at bit 7 - j%8; dot 10 sets 0x20 in byte 1.
                        img[i*pitch+(j/8)]|=(0x80>>(j%8));
                    }
                }
            }
        }

        // The returned array has the same contents as img.
        ByteBuffer byteBuffer = ByteBuffer.allocate(img.length);
        byteBuffer.put(img);
        return byteBuffer.array();
    }

    /**
     * Renders text in a black, horizontally centred TextView at 12 times scaledDensity pixels.
     * Measuring with UNSPECIFIED specs makes the view as wide and tall as the text needs, and
     * layout() must run before buildDrawingCache so the cache has that size. The returned bitmap
     * is the view's drawing cache.
     */
    protected static Bitmap textToBitmap(String text, Context ctx) {
        float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        TextView t = new TextView(ctx);
        t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * scale);
        t.setGravity(Gravity.CENTER_HORIZONTAL);
        t.setDrawingCacheEnabled(true);
        t.setTextColor(Color.BLACK);
        t.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        t.layout(0, 0, t.getMeasuredWidth(), t.getMeasuredHeight());
        t.setBackgroundColor(Color.WHITE);
        t.buildDrawingCache();
        return t.getDrawingCache();
    }

    // 把bitmap转换成打印机指令
    public static byte[] toEscBitImage(Bitmap bmp) {
        // Size: 3 bytes for ESC 3 0, then for each band of 24 rows (rounded up) 5 header bytes, 3
        // bytes per column and one line feed. A 384 x 50 bitmap has 3 bands, giving 3 + 3 * (6 +
        // 1152) = 3477 bytes.
        byte[] data = new byte[3 + (bmp.getHeight() + 23) / 24 * (6 + 3 * bmp.getWidth())];
        int i = 0;
        data[i++] = 0x1b;
        // ESC 3 with n = 0 sets line spacing to zero, so the 24-dot bands print with no gap
        // between them.
        data[i++] = 0x33;// 换行初始化
        data[i++] = 0;

        // Dividing by 24f runs the loop ceil(height / 24) times, which matches the band count used
        // for the array size.
        for (int j = 0; j < bmp.getHeight() / 24f; j++) {
            data[i++] = 0x1b;
            data[i++] = 0x2a;// 指令
            // m = 33 selects 24-dot double-density mode, where each column is 3 bytes with the top
            // dot first.
            data[i++] = 33; // m

            // nL nH
            data[i++] = (byte) (bmp.getWidth() % 256); // nL
            // The column count is split into low and high bytes: a width of 384 gives nL = 128 and
            // nH = 1.
            data[i++] = (byte) (bmp.getWidth() / 256); // nH

            for (int k = 0; k < bmp.getWidth(); k++) {
                for (int n = 0; n < 3; n++) {
                    for (int b = 0; b < 8; b++) {
                        // Shifting left before adding puts the first, topmost of the 8 dots into
                        // the high bit once the byte is full; each byte starts at 0 from the new
                        // array.
                        data[i] *= 2;
                        // pixelBit k是横坐标 第二个参数是纵坐标

                        data[i] += pixelBit(k, j * 24 + n * 8 + b, bmp);
                    }
                    i++;
                }
            }
            // The line feed prints the band and advances by the spacing set above.
            data[i++] = 0x0a;// 换行
        }
        return data;
    }

    // 点处理0为不打印，1为打印
    public static byte pixelBit(int w, int h, Bitmap bit)
    {
        // Pixels outside the bitmap return 0, which pads the last band when the height is not a
        // multiple of 24.
        if (w < bit.getWidth() && h < bit.getHeight())
        {
            int pixel = bit.getPixel(w, h);
            int r = (pixel & 0xff0000) >> 16, g = (pixel & 0xff00) >> 8, b = pixel & 0xff;
            int gray = luminance(r, g, b); // 计算灰度值
            // A pure red pixel (255, 0, 0) has gray 76 and prints; pure green (0, 255, 0) has gray
            // 149 and does not.
            if (gray < 128)
            {
                return 0x01;
            }
            else
            {
                return 0;
            }
        }
        return 0;
    }

    // 灰度公式
    private static int luminance(int r, int g, int b) {
        // The weights sum to 1.0, so the result stays in 0..255 for channel values in that range.
        return (int) (r * 0.299 + g * 0.587 + b * 0.114);
    }

}
