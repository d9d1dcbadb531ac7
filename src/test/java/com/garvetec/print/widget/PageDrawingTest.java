/*
 * Checks page drawing with native graphics on a white page. A wrapping table row must leave no ink
 * at or below the height it measured. A bitmap with layout alignment 1 must cover the middle of
 * the page and leave the left edge white. Both ESC image encoders must give the same byte count
 * for a 25-row image.
 */
package com.garvetec.print.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.garvetec.print.mp600.PrintImageEncoder;
import com.garvetec.print.util.PrintImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** How text, table rows and bitmaps are drawn into the page and turned into printer bytes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageDrawingTest {
    /**
     * Long enough to wrap across several lines when it shares a row with a second column.
     */
    private static final String WRAPPING = "one two three four five six seven eight nine ten";

    @Test
    public void tableRowStaysInsideTheHeightItMeasured() {
        DrawTableRow row = new DrawTableRow(new String[]{WRAPPING, "x"}, new int[]{1, 1}, new int[]{0, 2}, null);
        ActionTextPaint paint = new ActionTextPaint();
        int height = row.measureHeight(paint);
        Bitmap page = page(height + 100);
        row.draw(new Canvas(page), paint);
        // The page is 100 rows taller than the measured height, so any drawing past that height
        // would show up as ink.
        assertTrue(lastInkRow(page) < height);
    }

    @Test
    public void centredBitmapIsDrawnInTheMiddle() {
        Bitmap black = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ActionTextPaint paint = new ActionTextPaint();
        paint.setLayoutAlignment(1);
        DrawBitmap line = new DrawBitmap(black, 128);
        line.measureHeight(paint);
        Bitmap page = page(10);
        line.draw(new Canvas(page), paint);
        // Pixel 10 lies left of the image, and pixel 192 lies inside it, both on row 5 of the
        // 10-row page.
        assertEquals(Color.WHITE, page.getPixel(10, 5));
        assertEquals(Color.BLACK, page.getPixel(192, 5));
    }

    @Test
    public void escImagesFitAPartialLastBand() {
        Bitmap image = Bitmap.createBitmap(384, 25, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);
        // Reads as two bands of 6 bytes each plus 3 bytes per column for 384 columns, plus 3 more,
        // which is 2319. The 25 rows need a second band for their last row.
        assertEquals(3 + 2 * (6 + 3 * 384), PrintImageEncoder.toEscBitImage(image).length);
        assertEquals(3 + 2 * (6 + 3 * 384), PrintImageUtils.toRasterBytes(image).length);
    }

    private static Bitmap page(int height) {
        Bitmap page = Bitmap.createBitmap(Command.MAX_WIDTH, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        return page;
    }

    private static int lastInkRow(Bitmap bitmap) {
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A red channel below 128 counts as ink; the white background has 255.
                if (Color.red(bitmap.getPixel(x, y)) < 128) {
                    return y;
                }
            }
        }
        // Returned for a page with no ink at all, which also passes the height check.
        return -1;
    }
}
