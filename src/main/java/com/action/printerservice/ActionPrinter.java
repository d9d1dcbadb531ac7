package com.action.printerservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class ActionPrinter {
	private final static String TAG = "ActionPrinter";
	private static ActionPrinter sActionPrinter;
	private Context mContext;
	private IActionPrinterService mService;
	private Callback mCallback;
	
	public interface Callback {
		void connected();
		void disconnected();
	}
	
	public ActionPrinter(Context context) {
		mContext = context;
	}
	
	public static ActionPrinter getInstance(Context context) {
		if (sActionPrinter == null) {
			sActionPrinter = new ActionPrinter(context.getApplicationContext());
		}
		
		return sActionPrinter;
	}
	
	public void bind() {
		Intent service = new Intent();
		service.setPackage("com.action.printerservice");
		service.setAction("com.action.printerservice.ACTION_PRINTER");
		mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void bind(Callback callback) {
		mCallback = callback;
		Intent service = new Intent();
		service.setPackage("com.action.printerservice");
		service.setAction("com.action.printerservice.ACTION_PRINTER");
		mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void unbind() {
		mContext.unbindService(mServiceConnection);
	}
	
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IActionPrinterService.Stub.asInterface(service);
			Log.d(TAG, "onServiceConnected");
			if (mCallback != null) {
				mCallback.connected();
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "onServiceDisconnected");
			mService = null;
			if (mCallback != null) {
				mCallback.disconnected();
			}
		}
	};
	
	/*************************************************
	 * method [addText]  brief [add text ]
	 * param [text]:string
	 * return void
	 ************************************************/
	public void addText(String text) throws RemoteException {
		mService.addText(text);
	}
	
	/*************************************************
	 * method [add1DBarcode]  brief [add 1D Barcode]
	 * param [text]:string;[encodeType]:barcode encode type;[barcodeWidth]:barcode width;[barcodeHeight]:barcode height
	 * return void
	 ************************************************/
	public void add1DBarcode(String text, String encodeType, int barcodeWidth, int barcodeHeight) throws RemoteException {
		mService.add1DBarcode(text, encodeType, barcodeWidth, barcodeHeight);
	}
	
	/*************************************************
	 * method [add2DBarcode]  brief [add 2D Barcode]
	 * param [text]:string;[encodeType]:2D barcode encode type;[barcodeWidth]:barcode size;[level]:error level
	 * return void
	 ************************************************/
	public void add2DBarcode(String text, String encodeType, int barcodeWidth, String level) throws RemoteException {
		mService.add2DBarcode(text, encodeType, barcodeWidth, level);
	}
	
	/*************************************************
	 * method [addBitmap]  brief [add bitmap]
	 * param [bitmap]:image object;[threshold]:gray threshold value
	 * return void
	 ************************************************/
	public void addBitmap(Bitmap bitmap, int threshold) throws RemoteException {
		mService.addBitmap(bitmap, threshold);
	}
	
	/*************************************************
	 * method [addTableRow]  brief [add table row]
	 * param [text]:text array;[width]:column width array;[alignment]:column alignment array
	 * return void
	 ************************************************/
	public void addTableRow(String[] text, int[] width, int[] alignment) throws RemoteException {
		mService.addTableRow(text, width, alignment);
	}
	
	/*************************************************
	 * method [setPrintStyle]  brief [set print style]
	 * param [type]:style type;[value]:style value
	 * return void
	 ************************************************/
	public void setPrintStyle(int type, int value) throws RemoteException {
		mService.setPrintStyle(type, value);
	}
	
	/*************************************************
	 * method [clearBuffer]  brief [clear buffer]
	 * param [none]
	 * return void
	 ************************************************/
	public void clearBuffer() throws RemoteException {
		mService.clearBuffer();
	}
	
	/*************************************************
	 * method [send]  brief [send]
	 * param [bytes]:byte array;[callback]:callback function
	 * return void
	 ************************************************/
	public void send(byte[] bytes, IPrinterCallback callback) throws RemoteException {
		mService.send(bytes, callback);
	}
	
	/*************************************************
	 * method [lineFeed]  brief [line feed]
	 * param [lines]:feed lines
	 * return void
	 ************************************************/
	public void lineFeed(int lines) throws RemoteException {
		mService.lineFeed(lines);
	}
	
	/*************************************************
	 * method [setParameter]  brief [set parameter]
	 * param [cmd]:parameter key
	 *       [data]:parameter value
	 * return void
	 ************************************************/
	public void setParameter(int cmd, int data) throws RemoteException {
		mService.setParameter(cmd, data);
	}
	
	/*************************************************
	 * method [getPrintedHeight]  brief [get printedHeight]
	 * param [none]
	 * return the printed height
	 ************************************************/
	public long getPrintedHeight() throws RemoteException {
		return mService.getPrintedHeight();
	}
	
	/*************************************************
	 * method [getPrinterPaperWidth]  brief [get printer paper width]
	 * param [none]
	 * return printer paper width
	 ************************************************/
	public int getPrinterPaperWidth() throws RemoteException {
		return mService.getPrinterPaperWidth();
	}
	
	/*************************************************
	 * method [getPrinterServiceVersion]  brief [get printer service version]
	 * param [none]
	 * return printer service version
	 ************************************************/
	public String getPrinterServiceVersion() throws RemoteException {
		return mService.getPrinterServiceVersion();
	}
	
	/*************************************************
	 * method [print]  brief [print]
	 * param [callback]: callback function
	 * return void
	 ************************************************/
	public void print(IPrinterCallback callback) throws RemoteException {
		mService.print(callback);
	}
}
