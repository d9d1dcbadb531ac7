/*
 * Converts a bitmap into a pure black-and-white image. It first flattens alpha against white and
 * reduces each pixel to gray, then thresholds each pixel at 128 while spreading the rounding error
 * to neighbours not yet visited. ditherAsync runs that same synchronous work on one shared
 * background thread and delivers the result on the main looper, so jobs finish in submission
 * order.
 */
package com.garvetec.print.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 位图灰度 + Floyd–Steinberg 抖动工具。
 *
 * 作用：
 *   将彩色位图转换为灰度位图，再使用 Floyd–Steinberg 算法进行二值化抖动。
 *
 * 对外接口：
 *   ditherAsync(Bitmap, DitherListener)：异步执行抖动，回调在主线程。
 *   ditherToBitmap(Bitmap)：同步生成抖动后的位图。
 */
public class BitmapDithering {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final int MID_THRESHOLD = 128;
    private static final int LOW_THRESHOLD = 96;
    private static final int HIGH_THRESHOLD = 160;

    public interface DitherListener {
        void onDithered(Bitmap result);
    }

    /**
     * 异步执行抖动并通过回调返回结果。
     */
    public static void ditherAsync(final Bitmap src, final DitherListener listener) {
        // The single-thread executor runs one dithering job at a time, and the listener is checked
        // for null only when the posted callback runs on the main thread.
        EXECUTOR.execute(() -> {
            Bitmap result = ditherToBitmap(src);
            MAIN_HANDLER.post(() -> {
                if (listener != null) {
                    listener.onDithered(result);
                }
            });
        });
    }

    /**
     * 同步执行灰度与 Floyd–Steinberg 抖动并返回新位图。
     */
    public static Bitmap ditherToBitmap(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] out = new int[w * h];
        float[] gray = new float[w * h];

        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = (p >>> 24) & 0xFF;
            // Mostly transparent pixels are treated as white paper rather than as their stored
            // colour.
            if (a < 128) {
                gray[i] = 255f;
                continue;
            }
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            if (a < 255) {
                float alpha = a / 255f;
                // Partial alpha is blended over white: a=200 with r=0 gives 0*0.784+255*0.216 =
                // 55.
                r = (int) (r * alpha + 255f * (1f - alpha));
                g = (int) (g * alpha + 255f * (1f - alpha));
                b = (int) (b * alpha + 255f * (1f - alpha));
            }
            // The weights 38+75+15 sum to 128, so the shift by 7 keeps white at 255 and black at
            // 0.
            gray[i] = (r * 38 + g * 75 + b * 15) >> 7;
        }

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                float oldVal = gray[index];
                int newVal = (oldVal < MID_THRESHOLD) ? 0 : 255;
                out[index] = (newVal == 0) ? 0xFF000000 : 0xFFFFFFFF;

                // The error goes 7/16 right, 3/16 below-left, 5/16 below and 1/16 below-right. For
                // example, gray 100 becomes black with error 100, adding 43.75 to the next pixel.
                // Values may leave 0..255, and the threshold still handles them.
                float err = oldVal - newVal;
                if (x + 1 < w) {
                    gray[index + 1] += err * 7f / 16f;
                }
                if (x - 1 >= 0 && y + 1 < h) {
                    gray[index + w - 1] += err * 3f / 16f;
                }
                if (y + 1 < h) {
                    gray[index + w] += err * 5f / 16f;
                }
                if (x + 1 < w && y + 1 < h) {
                    gray[index + w + 1] += err * 1f / 16f;
                }
            }
        }

        Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        dst.setPixels(out, 0, w, 0, 0, w, h);
        return dst;
    }

}
