/*
 * Turns a Bitmap into 1-bit raster rows. toRasterBytes reads the pixels and gets one 0/1 value per
 * pixel from toMonochromeBits. It packs eight pixels per byte with the first pixel in the high
 * bit, pads the height to a multiple of 24 with blank lines, and puts a 4-byte header in front of
 * each row. The input bitmap is recycled, so the caller must not use it afterwards.
 */
package com.gardazo.helper.printer;

import android.graphics.Bitmap;

/**
 * 图片转换类, 1bit color
 */
public class BitmapRaster {

    /**
     * 转图片到raster数据
     *
     * @param b Bitmap image
     * @return byte array of the image.
     */
    public static byte[] toRasterBytes(Bitmap b) {
        if (b != null) {
            int width = b.getWidth();
            int height = b.getHeight();

            int size = width * height;

            int pixels[] = new int[size];
            b.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels are already copied into the array, so the bitmap is released here, before
            // any conversion work.
            b.recycle();

            byte[] monoData = toMonochromeBits(pixels, width, height);

            byte[] data = new byte[(size + 7) / 8];
            int k = 0;
            byte mask = 0x00;
            int mod = 7;    //调整转换的高低位

            for (int i = 0; i < size; i++) {
                byte temp = (byte) (monoData[i] << mod);
                mask += temp;
                mod--;
                if (mod < 0) {
                    mod = 7;
                }

                if (i % 8 == 7) {
                    data[k++] = mask;
                    mask = 0x00;
                }
            }

            // When size is not a multiple of 8, the last partial byte is still written; with 10
            // pixels, pixels 8 and 9 land in bits 7 and 6 of data[1].
            if (mod != 7) {
                data[k] = mask;
            }

            // A height of 100 leaves 4 over, so 20 blank lines are added; a height already
            // divisible by 24 still gets 24.
            int nextlineFill = 24 - height % 24;
            byte nextLine[] = new byte[nextlineFill * (width / 8)];

            byte[] result = new byte[data.length + nextLine.length];
            System.arraycopy(data, 0, result, 0, data.length);
            System.arraycopy(nextLine, 0, result, data.length, nextLine.length);
            //实际行数
            int sumline = height + nextlineFill;

            // Each output row is width/8 data bytes plus the 4 header bytes; width 384 over 120
            // lines gives 52 * 120 = 6240 bytes.
            byte[] rows = new byte[(width / 8 + 4) * sumline];

            byte[] rowHeader = new byte[4];
            rowHeader[0] = 0x1F;
            rowHeader[1] = 0x10;
            rowHeader[2] = (byte) (width / 8);
            rowHeader[3] = 0x00;


            for (int i = 0; i < sumline; i++) {
                System.arraycopy(rowHeader, 0, rows, i * (width / 8 + 4), 4);
                System.arraycopy(result, (width / 8) * i, rows, i * (width / 8 + 4) + 4, (width / 8));
            }


            return rows;
        }


        return null;
    }

    /**
     * 转换RGB到单色
     *
     * @param pixels pixel colors, row by row
     * @param width image width
     * @param height image height
     * @return (byte) 1 for black, (byte) 0 for white
     */
    public static byte[] toMonochromeBits(int[] pixels, int width, int height) {
        int size = width * height;
        byte[] monoData = new byte[size];
        int p = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The grey value is a weighted sum of red, green and blue. White 0xFFFFFFFF gives
                // 235, so it maps to 0; black 0xFF000000 gives 16, so it maps to 1.
                int pixel = pixels[p];
                // Current gray
                int grey = ((66 * ((pixel & 0xff0000) >> 16) + 129
                        * ((pixel & 0xff00) >> 8) + 25
                        * (pixel & 0xff) + 128) >> 8) + 16;
                if (grey > 255) {
                    grey = 255;
                } else if (grey < 0) {
                    grey = 0;
                }

                // Grey values from 128 upward turn negative as a byte, so only darker pixels become black
                byte black = (byte) ((byte) grey > 0 ? 1 : 0);
                monoData[p++] = black;
            }
        }

        return monoData;

    }

}
