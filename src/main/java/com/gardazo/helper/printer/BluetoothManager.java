/*
 * Keeps one RFCOMM link to a printer and reports its state to a Handler. connect opens the socket
 * on a new thread, which then stays in read until the stream ends, passing each chunk to the
 * handler and the DataReceiveListener. write queues bytes on the single sender thread, so they
 * leave in order and wait while PrinterBase.flowPaused is set. The volatile state and socket
 * fields are shared by the caller, the reader and the sender. connectionLost reports only for the
 * socket that is still current, so a local disconnect stays silent.
 */
package com.gardazo.helper.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//蓝牙连接管理器：SPP连接、收发数据、搜索设备
public class BluetoothManager {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	//发给handler的消息
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * Used as a message what, so it only has to differ from MESSAGE_STATE_CHANGE; CONNECTING has
	 * the same value but travels in arg1.
	 */
	private static final int MESSAGE_READ = 2;
	public static final int CONNECTING = 2;
	public static final int CONNECTION_LOST = 4;
	public static final int CONNECT_FAILED = 5;
	public static final int CONNECTED = 6;

	public interface DeviceDiscoveryListener {
		//搜索结束时device为null
		void onDeviceFound(BluetoothDevice device);
	}

	public interface DataReceiveListener {
		void onDataReceived(byte[] data);
	}

	private final Context context;
	private final Handler handler;
	private final BluetoothAdapter adapter;
	//按顺序发送，打印机暂停(XOFF)时等待
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	/**
	 * Holds PrinterClass.STATE_* values; volatile because the connecting thread writes it while
	 * connect(address, timeOut) polls it.
	 */
	private volatile int state = PrinterClass.STATE_NONE;
	private volatile boolean reading = false;
	/**
	 * Set only after a successful connect and cleared by disconnect; write and connectionLost
	 * compare against it to tell the current link from a stale one.
	 */
	private volatile BluetoothSocket socket;
	private DeviceDiscoveryListener deviceDiscoveryListener;
	private volatile DataReceiveListener dataReceiveListener;

	public BluetoothManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void enableBluetooth() {
		adapter.enable();
	}

	//关闭蓝牙也断开连接
	public void disableBluetooth() {
		adapter.disable();
		// With an open link this closes it and sends CONNECTION_LOST; with no link nothing is
		// sent.
		connectionLost(socket);
	}

	public boolean isBluetoothEnabled() {
		return adapter.isEnabled();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Set<BluetoothDevice> getBondedDevices() {
		return adapter.getBondedDevices();
	}

	public BluetoothSocket getSocket() {
		return socket;
	}

	/**
	 * Each call registers a new receiver, which unregisters itself when discovery finishes. State
	 * is not set to scanning here, so it returns to none only if a caller had set STATE_SCANNING.
	 */
	public void scan() {
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean finished = BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction());
				if (finished) {
					context.unregisterReceiver(this);
					if (state == PrinterClass.STATE_SCANNING)
						state = PrinterClass.STATE_NONE;
				}
				if (deviceDiscoveryListener != null)
					deviceDiscoveryListener.onDeviceFound(finished ? null
							: (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
			}
		}, filter);
		adapter.startDiscovery();
	}

	public void stopScan() {
		adapter.cancelDiscovery();
	}

	public void connect(final String address) {
		// Set and posted before the thread starts, so connect(address, timeOut) sees CONNECTING
		// from its first check.
		state = PrinterClass.STATE_CONNECTING;
		handler.obtainMessage(MESSAGE_STATE_CHANGE, CONNECTING, -1).sendToTarget();
		new Thread() {
			@Override
			public void run() {
				adapter.cancelDiscovery();
				BluetoothSocket s = null;
				try {
					s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
					s.connect();
				} catch (IOException e) {
					closeQuietly(s);
					state = PrinterClass.STATE_FAILED;
					handler.obtainMessage(MESSAGE_STATE_CHANGE, CONNECT_FAILED, -1).sendToTarget();
					return;
				}
				// Published only after connect returns, so a write before then finds no socket and
				// is dropped.
				socket = s;
				state = PrinterClass.STATE_CONNECTED;
				handler.obtainMessage(MESSAGE_STATE_CHANGE, CONNECTED, -1).sendToTarget();
				read(s);
			}
		}.start();
	}

	//在timeOut毫秒内是否连接成功
	public boolean connect(String address, int timeOut) {
		connect(address);
		// Polls every 10 ms; a timeout leaves the connect thread running. For example, with
		// timeOut 3000 and a failure after 1200 ms, the loop ends on STATE_FAILED and returns
		// false at about 1200 ms.
		long end = System.currentTimeMillis() + timeOut;
		while (state == PrinterClass.STATE_CONNECTING && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		return state == PrinterClass.STATE_CONNECTED;
	}

	public void disconnect() {
		BluetoothSocket s = socket;
		// Cleared before closing, so the reader's failure from this close reaches connectionLost
		// with a socket that is no longer current, and no CONNECTION_LOST is sent.
		socket = null;
		state = PrinterClass.STATE_NONE;
		closeQuietly(s);
	}

	public boolean isConnecting() {
		return state == PrinterClass.STATE_CONNECTING;
	}

	public void write(final byte[] data) {
		final BluetoothSocket s = socket;
		if (s == null)
			return;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The wait also ends once the socket is replaced or cleared, so a queued task
					// cannot hold the single sender thread after a disconnect.
					while (PrinterBase.flowPaused && s == socket)
						Thread.sleep(10);
					OutputStream out = s.getOutputStream();
					out.write(data);
					out.flush();
				} catch (IOException | InterruptedException e) {
					connectionLost(s);
				}
			}
		});
	}

	public void setReading(boolean reading) {
		this.reading = reading;
	}

	public boolean isReading() {
		return reading;
	}

	public void setDataReceiveListener(DataReceiveListener listener) {
		this.dataReceiveListener = listener;
	}

	public void setDeviceDiscoveryListener(DeviceDiscoveryListener listener) {
		this.deviceDiscoveryListener = listener;
	}

	private void read(BluetoothSocket s) {
		byte[] buffer = new byte[1024];
		try {
			InputStream in = s.getInputStream();
			int count;
			while ((count = in.read(buffer)) > 0) {
				// Each chunk gets its own array because buffer is reused by the next read; the
				// listener runs on this reader thread.
				byte[] data = new byte[count];
				System.arraycopy(buffer, 0, data, 0, count);
				handler.obtainMessage(MESSAGE_READ, count, -1, data).sendToTarget();
				DataReceiveListener listener = dataReceiveListener;
				if (listener != null)
					listener.onDataReceived(data);
			}
		} catch (IOException e) {
		}
		connectionLost(s);
	}

	//连接断开(主动断开时不报告)
	private void connectionLost(BluetoothSocket s) {
		// Skips null and any socket that is no longer current, such as one disconnect has just
		// cleared.
		if (s == null || s != socket)
			return;
		disconnect();
		handler.obtainMessage(MESSAGE_STATE_CHANGE, CONNECTION_LOST, -1).sendToTarget();
	}

	private static void closeQuietly(BluetoothSocket s) {
		try {
			if (s != null)
				s.close();
		} catch (IOException e) {
		}
	}
}
