/*
 * Converts bitmaps to two-tone forms and builds printable code images. toBitMatrix and
 * thresholdBitmap both compute gray as 0.3 R + 0.59 G + 0.11 B; the first marks gray at or below
 * 100 as set cells of a BitMatrix, and the second compares against a caller-given threshold.
 * thresholdBitmap and bitMatrixToBitmap both write ALPHA_8 bitmaps in which dark or set points
 * become opaque and the rest transparent. The two create methods put a generated image into a
 * BitmapPrintLine inside a PrinterLayout with the given spacing and return its viewToBitmap(0)
 * result.
 */
package com.garvetec.print.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.garvetec.print.PrintLog;
import com.garvetec.print.widget.BitmapPrintLine;
import com.garvetec.print.widget.PrinterLayout;
import com.google.zxing.common.BitMatrix;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Example: mid gray (128, 128, 128) gives 128 and stays unset; (90, 90, 90) gives 90 and is
     * set.
     */
    static BitMatrix toBitMatrix(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();


        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);

        BitMatrix bitMatrix = new BitMatrix(w, h);
        for (int index = 0; index < pix.length; index++) {
            // Row-major index: with w = 384, index 400 is x = 16, y = 1.
            int y = index / w;
            int x = index % w;
            int red = (pix[index] & 0x00FF0000) >> 16; // 取高两位
            int green = (pix[index] & 0x0000FF00) >> 8; // 取中两位
            int blue = pix[index] & 0x000000FF; // 取低两位

            int gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
            if (gray > 255) {
                gray = 255;
            }
            if (gray < 0) {
                gray = 0;
            }

            // Dark pixels, with gray 100 or less, become set cells.
            if (gray <= 100) {
                bitMatrix.set(x, y);
            } else {
                bitMatrix.unset(x, y);
            }
        }

        return bitMatrix;
    }



    /**
     * 把一张Bitmap图片转化为纯黑白二色
     *
     * @param bmp
     * @param threshold
     *            阈值(0-255)
     * @return 返回转化好的bitmap图像
     */
    public static Bitmap thresholdBitmap(Bitmap bmp, int threshold) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);

        int red;
        int green;
        int blue;
        int pixel;
        // 通过一个阈值来分离黑白图像
        // 遍历每个像素点,比较与阈值的大小
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 得到该像素的颜色值
                pixel = bmp.getPixel(j, i);
                red = Color.red(pixel);
                green = Color.green(pixel);
                blue = Color.blue(pixel);
                // 通过一定的算法将ARGB值转化为灰度值
                int result = (int) ((float) red * 0.3 + (float) green * 0.59
                        + (float) blue * 0.11);
                // 图像二值化处理
                if (result < threshold) {
                    // ALPHA_8 stores only alpha, so pixels darker than threshold become fully
                    // opaque and the rest fully transparent; with threshold 128, (100, 100, 100)
                    // becomes opaque.
                    bitmap.setPixel(j, i, 0xFFFFFFFF);
                } else {
                    bitmap.setPixel(j, i, 0x00000000);
                }
            }
        }

        return bitmap;
    }

    public static Bitmap bitMatrixToBitmap(BitMatrix bitMatrix) {
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();

        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);

        // BitMatrix is indexed (x, y), here (column, row); set cells become opaque.
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                if (bitMatrix.get(j, i)) {
                    bitmap.setPixel(j, i, 0xFFFFFFFF);
                } else {
                    bitmap.setPixel(j, i, 0x00000000);
                }
            }

        }

        return bitmap;
    }

    /**
     * info, errorCorrectionW and errorCorrectionLevel go to the QR generator, mLineInc goes to the
     * print line, and the two spacings go to the layout.
     */
    public static Bitmap createQrcodeBitmap(Context context, String info, int errorCorrectionW, String errorCorrectionLevel, int mLineInc, int mBitmapSpace, int mLineSpace) {
        //PrinterLayout 打印控件布局容器
        PrinterLayout printerLayout = new PrinterLayout(context);
        //生成二维码图片
        Bitmap qrcodeBitmap = PrintImageUtils.createQrCodeBitmap(info, errorCorrectionW, errorCorrectionLevel);
        //图片控件
        BitmapPrintLine bitmapPrintLine = new BitmapPrintLine(qrcodeBitmap, mLineInc);
        printerLayout.setBitmapSpace(mBitmapSpace); //设置图片间隔
        printerLayout.setLineSpace(mLineSpace);  //设置行间隔
        printerLayout.addBitmap(bitmapPrintLine);  //添加控件
        Bitmap bmp = printerLayout.viewToBitmap(0);  //转化为bitmap

        PrintLog.debug("getQrcode");
        return bmp;
    }

    public static Bitmap createBarcodeBitmap(Context context, String formatName, int barcodeW, int barcodeH, String info, int mLineInc, int mBitmapSpace, int mLineSpace) {
        //PrinterLayout 打印控件布局容器
        PrinterLayout printerLayout = new PrinterLayout(context);
        //生成条码图片
        Bitmap barcodeBitmap = PrintImageUtils.createBarcodeBitmap(info, barcodeW,barcodeH ,formatName);
        //图片控件
        BitmapPrintLine bitmapPrintLine = new BitmapPrintLine(barcodeBitmap, mLineInc);
        printerLayout.setBitmapSpace(mBitmapSpace); //设置图片间隔
        printerLayout.setLineSpace(mLineSpace);  //设置行间隔
        printerLayout.addBitmap(bitmapPrintLine);  //添加控件
        Bitmap bmp = printerLayout.viewToBitmap(0);  //转化为bitmap
        return bmp;
    }
}
