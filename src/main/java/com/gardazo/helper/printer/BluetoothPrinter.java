/*
 * Drives a Bluetooth printer through one static BluetoothManager that the constructor creates.
 * Methods forward to that manager or turn formatting requests into printer command bytes. Scans
 * run on a background thread, and found devices reach the UI as messages on uiHandler. Writes
 * succeed only while the manager reports STATE_CONNECTED, so callers must connect before printing.
 * readResponse installs a receive listener, sends a status request and polls until the listener
 * fires or the wait runs out.
 */
package com.gardazo.helper.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

//蓝牙打印机
public class BluetoothPrinter extends PrinterBase implements PrinterClass{
	//与UI线程交互用的handler
	Handler uiHandler;
	Context context;
	Handler mHandler;
	Handler secondHandler ;
	
	public byte[] initCommandA = new byte[] { 0x1F, 0x1B,
			0x1F, (byte) 0x80, 0x04, 0x05, 0x06,
			0x44 };


	public byte[] initCommandB = new byte[] { 0x1F, 0x1B,
			0x1F, (byte) 0x80, 0x04, 0x05, 0x06,
			0x66 };

	public byte[] initCommandC = new byte[] { 0x1F, 0x1B,
			0x1F, (byte) 0x81, 0x04, 0x05, 0x06 };

	public byte[] initCommandD = new byte[] { 0x1F, 0x1B,
			0x1F, (byte) 0x82, 0x04, 0x05, 0x06 };

	public byte[] tableCommand = new byte[] { 0x1D, 0x54, 0x1D, 0x28, 0x46,
			0x04, 0x00, 0x01, 0x00 };

	public byte[] statusCommand = new byte[] { 0x1B, 0x23, 0x23, 0x53, 0x42,
			0x43, 0x56 };

	//蓝牙连接管理器
	public static BluetoothManager bluetoothService;



	//初始化

	public BluetoothPrinter(Context context, Handler handler,
			Handler uiHandler) {
		super();
		//建立上下文
		this.context = context;
		this.mHandler = handler;
		this.uiHandler = uiHandler;
		//传递上下文和主handler给蓝牙打印机管理器
		bluetoothService = new BluetoothManager(context, handler);
		//添加设备发现监听器
		bluetoothService
				.setDeviceDiscoveryListener(new BluetoothManager.DeviceDiscoveryListener() {
					@Override
					public void onDeviceFound(
							BluetoothDevice btDev) {
						// A non-null device is posted to uiHandler with what 1 and a DeviceInfo,
						// and the state is set to scanning; a null device posts what 8 with no
						// payload.
						if (btDev != null) {
							DeviceInfo devInfo = new DeviceInfo();
							devInfo.name = btDev
									.getName();
							devInfo.address = btDev
									.getAddress();
							Message msg = new Message();
							msg.what = 1;
							msg.obj = devInfo;
							//发送给uiHandler  搜索结果
							BluetoothPrinter.this.uiHandler.sendMessage(msg);
							setState(PrinterClass.STATE_SCANNING);
						} else {
							Message msg = new Message();
							msg.what = 8;
							BluetoothPrinter.this.uiHandler.sendMessage(msg);
							Log.e("", "\ufffd\ufffd\ufffd\u0375\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd" + msg);
						}
					}
				});
		 
	}

	@Override
	public boolean openDevice(Context context) {
		bluetoothService.enableBluetooth();
		return true;
	}

	@Override
	public boolean closeDevice(Context context) {
		bluetoothService.disableBluetooth();
		return false;
		

	}

	@Override
	public void startScan() {
		// When Bluetooth is off, this only asks to enable it and returns without scanning, so the
		// caller must call startScan again once it is on.
		if (!bluetoothService.isBluetoothEnabled()) {
			bluetoothService.enableBluetooth();
			return;
		}
		
		//正在搜索
		if (bluetoothService
				.getState() == PrinterClass.STATE_SCANNING)
			return;
		
		// scan runs on its own thread so the caller is not blocked; the check above stops a second
		// scan while one is already reported.
		new Thread() {
			@Override
			public void run() {
				bluetoothService
						.scan();
			}
		}.start();   
		
	}

	@Override
	public void stopScan() {
		bluetoothService.stopScan();
	}
	
	@Override
	public void setState(int state) {
		bluetoothService.setState(state);
	}

	@Override
	public boolean isBluetoothEnabled() {
		return bluetoothService.isBluetoothEnabled();
		
	}

	@Override
	public List<DeviceInfo> getPairedDevices() {
		// 获取设备
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		for (BluetoothDevice dev : bluetoothService.getBondedDevices()) {
			DeviceInfo di = new DeviceInfo();
			di.name = dev.getName();
			di.address = dev.getAddress();
			list.add(di);
		}
		return list;
	}

	@Override
	public boolean connect(String address) {
		//正在搜索，
		if (bluetoothService
				.getState() == PrinterClass.STATE_SCANNING)
			stopScan();
		//正在连接
		if (bluetoothService.getState() == PrinterClass.STATE_CONNECTING)
			return false;
		
		 //已经连接
		 if (bluetoothService.getState() == PrinterClass.STATE_CONNECTED)
		 bluetoothService.disconnect();
		 
		// By this point any scan is stopped, a connection already in progress has returned false
		// and an existing connection is dropped; true is returned whatever this call does.
		bluetoothService.connect(address);
			
		
		return true;
	}

	@Override
	public boolean connect(String address, int timeOut) {
		if (bluetoothService
				.getState() == PrinterClass.STATE_SCANNING)
			stopScan();

			if (bluetoothService
					.getState() == PrinterClass.STATE_CONNECTING)
				return false;

		if (bluetoothService
				.getState() == PrinterClass.STATE_CONNECTED)
				bluetoothService.isConnecting();
	
		// The result comes from the manager, unlike connect(address), which always reports true.
		return bluetoothService.connect(address, timeOut);
	}

	@Override
	public boolean disconnect() {
		bluetoothService.disconnect();
		return true;
	}

	@Override
	public boolean isConnecting() {
		return bluetoothService.isConnecting();
	}

	@Override
	public int getState() {
		//已经获取当前的状态根据连接的关系
		return bluetoothService.getState();
	}

	/**
	 * Sends nothing and returns false unless the manager reports connected; otherwise the bytes go
	 * to the manager as one block.
	 */
	@Override
	public boolean write(byte[] bytes) {
		//判断连接的状态是否是连接的状态
			if (getState() != STATE_CONNECTED)
				return false;
		
			//发送数据
			bluetoothService.write(bytes);
			return true;
	}

	@Override
	public boolean printText(String str) {
		// Text longer than 100 encoded bytes goes out in 100-byte chunks with an 86 ms pause
		// between them, e.g. 250 bytes become writes of 100, 100 and 50; the first failed write
		// returns false.
		int max = 100;
		byte[] bytes = encodeText(str);
		
		if (bytes.length <= max)
			return write(bytes);
		
		int offset = 0;
		while (offset < bytes.length) {
			byte[] newBytes = new byte[max];
			if (bytes.length - offset < max)
				newBytes = new byte[bytes.length - offset];
			System.arraycopy(bytes, offset, newBytes, 0, newBytes.length);
			if (!write(newBytes))
				return false;
			// Adding max even after the shorter last chunk pushes offset past the length, which
			// ends the loop.
			offset += max;
			try {
				Thread.sleep(86);
			} catch (InterruptedException e) {
			}
		}
		return true;
	}
	
	
	
	@Override
	public boolean printBitmap(Bitmap bmp) {
		return write(encodeBitmap(bmp));
	}

	@Override
	public boolean printCode(String code) {
		return write(encodeCode(code));
	}

	@Override
	public void printAligned(String str, Alignment alignment) {
		if(alignment==Alignment.ALIGN_LEFT){
			write(CMD_ALIGN_LEFT);
		}else
		if(alignment==Alignment.ALIGN_MIDDLE){
			write(CMD_ALIGN_CENTER);
		}else
		if(alignment==Alignment.ALIGN_RIGHT){
			write(CMD_ALIGN_RIGHT);
		}
		printText(str);
	}

	@Override
	public void printSized(String str, Alignment alignment, int height, int width) {
		write(new byte[] { 29, 33, (byte) height });
		// Puts width in the high nibble by reading width+"0" as hex: width 1 gives 0x10, and OR
		// with height 1 gives 0x11, the same byte as CMD_SIZE_DOUBLE.
		int parseInt = Integer.parseInt(width+"0", 16);
		write(new byte[] { 29, 33,(byte) (parseInt | height) });
		printAligned(str, alignment);
	}

	@Override
	public void setAlignment(Alignment alignment) {
		if(alignment==Alignment.ALIGN_LEFT){
			write(CMD_ALIGN_LEFT);
		}else
		if(alignment==Alignment.ALIGN_MIDDLE){
			write(CMD_ALIGN_CENTER);
		}else
		if(alignment==Alignment.ALIGN_RIGHT){
			write(CMD_ALIGN_RIGHT);
		}
	}

	@Override
	public void setBold(boolean open) {
		if(open){
			write(new byte[] { 29, 69, 67,1 });
		}else{
			write(new byte[] { 29, 69, 67,0 });
		}
		
	}

	@Override
	public void formFeed() {
		write(PrinterClass.CMD_FORM_FEED);
		
	}

	@Override
	public void setBarcodeHeight(int height) {
		write(new byte[] { 29, 104,(byte) height });//高度
	}

	@Override
	public void setBarcodeTextPosition(PrintLocation location) {
		if(location==PrintLocation.NO_PRINT){
			write(new byte[] { 29, 72,0 });//不打印数据
		}else
		if(location==PrintLocation.PRINT_ABOVE){
			write(new byte[] { 29, 72,1 });//数据上面
		}else
		if(location==PrintLocation.PRINT_BELOW){
			write(new byte[] { 29, 72,2 });//数据下面
		}else
		if(location==PrintLocation.PRINT_ALL){
			write(new byte[] { 29, 72,3 });//数据全部
		}
		
	}

	@Override
	public void setBarcodeWidth(int width) {
		write(new byte[] { 29, 40,107, 3, 0,49,67,(byte) width });//二维码大小设置
	}

	@Override
	public void setQrErrorLevel(int level) {
		write(new byte[] { 29, 40,107, 3, 0,49,69,(byte) level });//二维纠错方式设置
	}
	
	
	/**
	 * Reply from the latest readResponse; the receive callback writes it and the polling thread
	 * reads it.
	 */
	byte[] response = null;
	
	@Override
	public byte[] readResponse(long timeOut) {
		
		if (timeOut < 0)
			timeOut = 200;
		
		response = null;
		
		// The flag is set before the request is sent, so a fast reply clears it instead of being
		// overwritten by a later set.
		bluetoothService.setReading(true);
		
		bluetoothService.setDataReceiveListener(new BluetoothManager.DataReceiveListener() {
			@Override
			public void onDataReceived(byte[] data) {
				if (data != null)
					response = data;
				
				bluetoothService.setReading(false);
			}
		});
		write(new byte[] { 29, 97,0 });//获取打印机的状态
		 
		int waitTime = 1;
		// Each pass adds 1 to waitTime and sleeps 1 ms, so timeOut counts passes of at least 1 ms:
		// a negative value becomes 200 passes, and 0 still allows one. Interruption returns null.
		while (bluetoothService.isReading()) {
			try {
				waitTime += 1;
				//1毫秒
				Thread.sleep(1);
			} catch (InterruptedException e) {
				return null;
			}
			
			if (waitTime > timeOut)
				break;
		}
		
		// Null means no data arrived before the wait ended, or the listener got null.
		return response;
	}
	
	@Override
	public byte[] readDefaultResponse() {
		// Waits 30000 passes, so at least 30 seconds when no reply comes.
		return readResponse(30000);
	}
	
	
}
