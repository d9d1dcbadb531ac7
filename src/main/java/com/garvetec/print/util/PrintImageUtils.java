/*
 * Turns text, 1D barcodes and QR codes into black-and-white bitmaps, and packs a bitmap into a
 * byte stream of 24-dot-high bands for the printer. The barcode and QR paths encode with ZXing's
 * MultiFormatWriter into a BitMatrix, painting set bits black and clear bits white. The scaled
 * barcode path also widens the requested width and may duplicate columns. toRasterBytes samples
 * pixels through getPixelBit, which treats any colour with luminance below 128 as a dot.
 */
package com.garvetec.print.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.action.printerservice.barcode.Barcode1D;
import com.action.printerservice.barcode.Barcode2D;
import com.garvetec.print.PrintLog;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class PrintImageUtils {

    private static final int PRINT_WIDTH = 384;

    /**
     * Both measure specs are 0, meaning UNSPECIFIED, so the TextView sizes itself to its text.
     * Layout then places it at the origin at that size, and the drawing cache captures it on a
     * white background. The returned bitmap is the view's own drawing cache.
     */
    protected static Bitmap renderText(String text, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float scale = dm.scaledDensity;

        TextView label = new TextView(context);
        label.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        label.setText(text);

        label.setTextSize((float) (12 * scale));
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setDrawingCacheEnabled(true);
        label.setTextColor(Color.BLACK);
        label.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                View.MeasureSpec.makeMeasureSpec(0, 0));
        label.layout(0, 0, label.getMeasuredWidth(), label.getMeasuredHeight());
        label.setBackgroundColor(Color.WHITE);
        label.buildDrawingCache();
        return label.getDrawingCache();
    }

    public static byte[] toRasterBytes(Bitmap bitmap) {

        byte densityByte = (byte) 33;

        // The buffer holds 3 header bytes plus, per 24-row band, 5 band-header bytes, 3 bytes per
        // column and a newline. For example, w=384 and h=50 give 3 bands and 3+3*(6+1152)=3477
        // bytes.
        byte[] data = new byte[3 + (bitmap.getHeight() + 23) / 24 * (6 + 3 * bitmap.getWidth())];
        data[0] = 27;
        data[1] = 51;
        data[2] = 0;

        int offset = 3;
        // For each 24-dot band
        for (int block = 0; block < (bitmap.getHeight() / 24f); block++) {
            data[offset++] = 27;
            data[offset++] = 42;
            data[offset++] = densityByte;
            // Width is sent as the low byte, then the high byte: 384 gives 128 and 1.
            data[offset++] = (byte)(bitmap.getWidth() % 256);
            data[offset++] = (byte)(bitmap.getWidth() / 256);

            // Scan line
            for (int x = 0; x < bitmap.getWidth(); x++) {

                for (int k = 0; k < 3; k++) {
                    byte slice = 0;
                    for (int b = 0; b < 8; b++) {
                        // Is the pixel black or white?
                        byte v = getPixelBit(x, block * 3 * 8 + k * 8 + b, bitmap);
                        // This sets slice to 2*slice+v, shifting earlier bits left, so the top row
                        // ends in the most significant bit: bits 1,0,1 give 1, then 2, then 5.
                        slice += (byte) (v + slice);
                    }
                    data[offset++] = slice;
                }

            }
            data[offset++] = '\n';
        }
        return data;
    }

    /**
     * Returns 1 for a dark pixel, and 0 for a light one or for coordinates past the right or
     * bottom edge, which pads the last band. Alpha is masked off, so a transparent pixel counts by
     * its RGB alone.
     */
    public static byte getPixelBit(int x, int y, Bitmap bitmap) {
        if (x < bitmap.getWidth() && y < bitmap.getHeight()) {
            int pixel = bitmap.getPixel(x, y);
            int R = (pixel & 0xff0000) >> 16;
            int G = (pixel & 0xff00) >> 8;
            int B = (pixel & 0xff);
            if (luminance(R, G, B) < 128) {
                return 1;
            }
        }
        return 0;
    }

    private static int luminance(int R, int G, int B) {
        // The coefficients add up to 1.0, so results stay within 0..255.
        return (int) (R * .299 + G * .587 + B * .114);
    }

    public static Bitmap createBarcodeBitmap(String content, int with, int height, String codeType){
        BitMatrix source = null;
        try{
            com.google.zxing.BarcodeFormat format = null;
            // codeType is matched against Barcode1D constant names to pick the ZXing format.
            if(codeType.equals(Barcode1D.CODE_128.name())){
                format = com.google.zxing.BarcodeFormat.CODE_128;
            }else if(codeType.equals(Barcode1D.CODE_39.name())){
                format = com.google.zxing.BarcodeFormat.CODE_39;
            }else if(codeType.equals(Barcode1D.CODABAR.name())){
                format = com.google.zxing.BarcodeFormat.CODABAR;
            }else if(codeType.equals(Barcode1D.EAN_8.name())){
                format = com.google.zxing.BarcodeFormat.EAN_8;
            }else if(codeType.equals(Barcode1D.EAN_13.name())){
                format = com.google.zxing.BarcodeFormat.EAN_13;
            }else if(codeType.equals(Barcode1D.UPC_A.name())){
                format = com.google.zxing.BarcodeFormat.UPC_A;
            }else if(codeType.equals(Barcode1D.UPC_E.name())){
                format = com.google.zxing.BarcodeFormat.UPC_E;
            }

            source = new MultiFormatWriter().encode(content, format, with, height);
        } catch (com.google.zxing.WriterException e1) {
            // Encoding failures surface as an IllegalArgumentException wrapping the
            // WriterException, whereas the other builders here return null.
            throw new IllegalArgumentException(e1);
        }

        // The bitmap takes the matrix's dimensions, which can differ from the requested width and
        // height, and the height parameter is overwritten with the actual value.
        int width = source.getWidth();
        height = source.getHeight();

        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++){
            int offset = y * width;
            for (int x = 0; x < width; x++){
                pixels[offset + x] = source.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    private static StaticLayout textLayout;
    private static Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;


    public static Bitmap createScaledBarcodeBitmap(String content, int width, int height,
                                                   String codeTypeName, int widthScaleLevel) {
        // The level is clamped to 1..5 and mapped to a width factor of 0.75, 1.0, 1.25, 1.5 or
        // 1.75. Width 300 at level 4 requests 450 columns, and scaleMatrix then doubles the
        // result.
        int clampedLevel = Math.max(1, Math.min(5, widthScaleLevel));
        float widthScale = 0.5f + clampedLevel * 0.25f;
        int scaledWidth = (int) (width * widthScale);

        BitMatrix source;

        // Any exception makes this method return null, including an unknown or null type name
        // thrown out of the string switch.
        try {
            com.google.zxing.BarcodeFormat format = toBarcodeFormat(codeTypeName);
            if (format == null) {
                throw new IllegalArgumentException("Unsupported barcode type");
            }
            source = new MultiFormatWriter().encode(content, format, scaledWidth, height);
            source = scaleMatrix(source, clampedLevel);
        } catch (Exception e) {
            return null;
        }

        return matrixToBitmap(source);
    }

    private static com.google.zxing.BarcodeFormat toBarcodeFormat(String codeTypeName) {
        switch (codeTypeName) {
            case "CODE_128":
                return com.google.zxing.BarcodeFormat.CODE_128;
            case "CODE_39":
                return com.google.zxing.BarcodeFormat.CODE_39;
            case "CODABAR":
                return com.google.zxing.BarcodeFormat.CODABAR;
            case "EAN_8":
                return com.google.zxing.BarcodeFormat.EAN_8;
            case "EAN_13":
                return com.google.zxing.BarcodeFormat.EAN_13;
            case "UPC_A":
                return com.google.zxing.BarcodeFormat.UPC_A;
            case "UPC_E":
                return com.google.zxing.BarcodeFormat.UPC_E;
            default:
                return null;
        }
    }

    private static BitMatrix scaleMatrix(BitMatrix source, int widthScaleLevel) {
        // Only levels 4 and 5 duplicate columns. Each set column x becomes columns 2x and 2x+1
        // while the height stays the same, so bars widen without growing taller.
        int scaleFactor = widthScaleLevel > 3 ? 2 : 1;
        if (scaleFactor <= 1) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        BitMatrix scaled = new BitMatrix(width * scaleFactor, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (!source.get(x, y)) {
                    continue;
                }
                for (int dx = 0; dx < scaleFactor; dx++) {
                    scaled.set(x * scaleFactor + dx, y);
                }
            }
        }
        return scaled;
    }

    /**
     * Set bits become opaque black and clear bits opaque white in an ARGB_8888 bitmap.
     */
    private static Bitmap matrixToBitmap(BitMatrix source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = source.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static  Bitmap createQrCodeBitmap(String content, int size, String codeType) {
        Hashtable<EncodeHintType, Object> encodehint = new Hashtable<EncodeHintType, Object>();
        encodehint.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符编码
        // Margin 0 removes ZXing's quiet zone, so the code fills the bitmap edge to edge.
        encodehint.put(EncodeHintType.MARGIN, 0);
        // Error correction defaults to L and stays L for any codeType that is not one of the four
        // Barcode2D level names.
        ErrorCorrectionLevel e = ErrorCorrectionLevel.L;
        if(codeType.equals(Barcode2D.ErrorLevel.L.name())){
            e = ErrorCorrectionLevel.L;
        }else if(codeType.equals(Barcode2D.ErrorLevel.H.name())){
            e = ErrorCorrectionLevel.H;
        }else if(codeType.equals(Barcode2D.ErrorLevel.M.name())){
            e = ErrorCorrectionLevel.M;
        }else if(codeType.equals(Barcode2D.ErrorLevel.Q.name())){
            e = ErrorCorrectionLevel.Q;
        }
        encodehint.put(EncodeHintType.ERROR_CORRECTION,
                e);
        BitMatrix result = null;
        try {
            // size is passed for both sides, but the returned matrix reports its own dimensions
            // and the bitmap follows those. A WriterException yields null.
            result = new MultiFormatWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE,
                    size, size, encodehint);
        } catch (com.google.zxing.WriterException e1) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        PrintLog.debug("getQrcodeBM:"+height+"--width:"+width);
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        int mBmpHeight = bitmap.getHeight();

        return bitmap;
    }
}
