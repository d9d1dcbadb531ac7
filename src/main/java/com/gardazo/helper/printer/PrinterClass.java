/*
 * Contract for a connectable printer: the state codes getState reports, ready-made command byte
 * arrays, alignment and barcode-text enums, and methods to scan, list paired devices, connect,
 * write and format. BluetoothPrinter implements it, forwarding state queries to its manager and
 * building commands from these constants.
 */
package com.gardazo.helper.printer;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Interface fields are implicitly public static final, but the arrays themselves can still be
 * changed, so writing into one changes it for every user.
 */
public interface PrinterClass {
    
	//连接后的状态
	//什么都没有做
		int STATE_NONE =0;
		//监听连接
		int STATE_LISTEN = 1;
		//正在连接
		int STATE_CONNECTING = 2;
		//连接成功
		int STATE_CONNECTED = 3;
		//已经连接
		int STATE_PRINTING = 4;
		//警告
		int STATE_ERROR = 5;
		//成功
		int STATE_OK = 6;
		//搜索结束
		int STATE_SCANNING = 7;
		//搜索失败
		int STATE_FAILED = 8;
				
		//图片模式
		int MODE_THREE = 3;
		//二维码
		int MODE_TWO = 2;
		//条形码
		int MODE_ONE = 1;
		//指令
		byte[] CMD_ESC_PLUS = new byte[] { 0x1B, 0x2B };
		//表格付属
		byte[] CMD_TAB = new byte[] { 0x09 };
		//换行
		byte[] CMD_LF = new byte[] { 0x0A };
		/**
		 * Single carriage-return byte 0x0D, alongside line feed 0x0A in CMD_LF.
		 */
		byte[] CMD_CR = new byte[] { 0x0D };
		//打印机重置
		byte[] CMD_RESET = new byte[] { 0x1B, 0x40 };
		//下换线开启
		byte[] CMD_UNDERLINE_ON = new byte[] { 0x1C, 0x2D, 0x01 };
		//下换线关闭
		byte[] CMD_UNDERLINE_OFF = new byte[] { 0x1C, 0x2D, 0x00 };
		//粗体字设置开启
		byte[] CMD_BOLD_ON = new byte[] { 0x1B, 0x45, 0x01 };
		//粗体字设置关闭
		byte[] CMD_BOLD_OFF = new byte[] { 0x1B, 0x45, 0x00 };
		//设置打印字体格式（12*24）
		byte[] CMD_FONT_A = new byte[] { 0x1B, 0x4D, 0x00 };
		//设置打印字体格式(9*17)
		byte[] CMD_FONT_B = new byte[] { 0x1B, 0x4D, 0x01 };
		
		
		
		//正常字号大小
		byte[] CMD_SIZE_NORMAL = new byte[] { 0x1D, 0x21, 0x00 };
		//2倍大小
		byte[] CMD_SIZE_DOUBLE_H = new byte[] { 0x1D, 0x21, 0x01 };
		/**
		 * Double width sets the high nibble of the size byte and double height the low one;
		 * CMD_SIZE_DOUBLE combines both as 0x11, the same layout printSized builds.
		 */
		byte[] CMD_SIZE_DOUBLE_W = new byte[] { 0x1D, 0x21, 0x10 };
		byte[] CMD_SIZE_DOUBLE = new byte[] { 0x1D, 0x21, 0x11 };
		//初始化对齐方式左
		byte[] CMD_ALIGN_LEFT = new byte[] { 0x1B, 0x61, 0x00 };
		//每行居中
		byte[] CMD_ALIGN_CENTER = new byte[] { 0x1B, 0x61, 0x01 };
		//每行居右
		byte[] CMD_ALIGN_RIGHT = new byte[] { 0x1B, 0x61, 0x02 };
		
		//一维码
		public static enum Alignment {
			//条形码居左
			ALIGN_LEFT, 
			//条形码局中
			ALIGN_MIDDLE, 
			//条形码居右
			ALIGN_RIGHT
			};
		
		 /**
		  * formFeed in BluetoothPrinter sends this array as one write.
		  */
		 byte[] CMD_FORM_FEED = new byte[] { 0x1D, 0x0C };
		 
		 //条形码
			public static enum PrintLocation {
				//条形码不打印
				NO_PRINT,
				//条形码最上面输出
				PRINT_ABOVE,
				//条形码最下面输出
				PRINT_BELOW,
				//条形码上下都输出
				PRINT_ALL
				};
				
				//基础方法
				public boolean openDevice(Context context);
				public boolean closeDevice(Context context);
				//开始扫描
				public void startScan();
				//停止扫描
				public void stopScan();
				
				//获取之前连接相同的设备
				public List<DeviceInfo> getPairedDevices();
				//连接扫描的设备
				public boolean connect(String deviceAddress);
				
				//连接扫描的设备2
				public boolean connect(String deviceAddress,int timeOut);
				//断开连接
				public boolean disconnect();
				//是否正在连接
				public boolean isConnecting();
				//获取状态
				public int getState();
				//设置状态
				public void setState( int state);
				//是否开启蓝牙
				public boolean isBluetoothEnabled();
				//写入字节流
				public boolean write(byte[] bytes);
				//打印
				//打印文本
				public boolean printText(String text);
				//打印图片
				public boolean printBitmap(Bitmap bitmap);
				//打印文本
				public boolean printCode(String text);
				//对齐方式打印
				public void printAligned(String text, Alignment alignment);
				
				//决定大小
				public void printSized(String text, Alignment alignment,
						int height, int width);
				//设置打印的格式
				public void setAlignment(Alignment alignment);
				/**
				 * These setters return nothing, so a write refused while disconnected is not
				 * reported to the caller.
				 */
				public void setBold(boolean flag);
				public void formFeed();
				
				/**
				 * BluetoothPrinter casts each int argument to a byte, so only the low 8 bits reach
				 * the printer, e.g. 300 is sent as 44.
				 */
				public void setBarcodeHeight(int barcodeHeight);
				public void setBarcodeTextPosition(PrintLocation location);
				public void setBarcodeWidth(int barcodeWidth);
				public void setQrErrorLevel(int level);
		
				//返回读取的指定的字节
				public byte[] readResponse(long timeOut);
				//返回默认的字节
				public byte[] readDefaultResponse();


}
