/*
 * Encodes text, bitmaps and QR codes as printer bytes; the static flowPaused and imageWidthBytes
 * are shared by every instance and read by the Bluetooth sender.
 */
package com.gardazo.helper.printer;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;

//打印数据的编码
public abstract class PrinterBase {
	//打印机发来XOFF(0x13)后暂停发送，XON(0x11)后继续
	public static volatile boolean flowPaused = false;
	//图片宽度(字节)：80mm纸72，58mm纸48
	public static int imageWidthBytes = 48;

	//文本按打印机的GBK编码
	public byte[] encodeText(String text) {
		try {
			return text.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	//图片缩放到纸宽后转为raster数据
	public byte[] encodeBitmap(Bitmap bitmap) {
		int width = imageWidthBytes * 8;
		// Width is imageWidthBytes dots times 8. For example, 48 bytes give 384 px, and a 200x100
		// bitmap becomes 384x192; max keeps at least one row.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// When no scaling was needed, the input itself comes back and is copied as ARGB_8888
		// first.
		return BitmapRaster.toRasterBytes(scaled == bitmap ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : scaled);
	}

	//二维码：GS ( k 存储数据，再打印
	public byte[] encodeCode(String code) {
		byte[] data = encodeText(code);
		// The length covers the data plus the three bytes 31 50 30, sent low byte first; 10 data
		// bytes give 13, so 0x0D then 0x00.
		int length = data.length + 3;
		byte[] store = new byte[]{0x1D, 0x28, 0x6B, (byte) (length % 256), (byte) (length / 256), 0x31, 0x50, 0x30};
		byte[] print = new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};
		byte[] command = new byte[store.length + data.length + print.length];
		System.arraycopy(store, 0, command, 0, store.length);
		System.arraycopy(data, 0, command, store.length, data.length);
		System.arraycopy(print, 0, command, store.length + data.length, print.length);
		return command;
	}
}
