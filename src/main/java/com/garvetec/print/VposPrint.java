/*
 * Abstract printer link: subclasses supply the transport (open, read, write, connect), while this
 * class frames requests as PrintCommand packets, sends them and waits for replies. Each wait
 * starts a ReceiveThread that calls read() once, turns the bytes into a Packet and publishes it
 * through the static fields receivedPacket and packetReady. The caller polls these in 1 ms sleeps
 * until a reply arrives or a timeout, needQuit or cancelPrint ends the wait.
 * receiveCommandWaitResult builds on that wait: it keeps polling while replies carry id 0x23, and
 * it gathers id-54 replies by requesting further parts and merging them into one rebuilt packet.
 * cancelPrint, packetReady and receivedPacket are static, so every instance shares them.
 */
package com.garvetec.print;

import android.bluetooth.BluetoothSocket;
import android.content.Context;


import java.util.Arrays;
import java.util.Set;

public abstract class VposPrint {

	private static final int maxRetry = 3;
	/**
	 * Checked in every wait loop below. Once it is true, receiveCommand and
	 * receiveCommandWaitResult return null until setCancelPrint(false) clears it for all
	 * instances.
	 */
	protected static volatile boolean cancelPrint = false;               // 是否取消打印
	private int bondTime = 20;
	private Context context; // 服务的context
	private boolean write = false;
	/**
	 * Seconds added to the caller's timeout in receiveCommandWaitResult, so timeOut 10 waits up to
	 * 15 000 polling steps of at least 1 ms each.
	 */
	private int extraTimeout = 5;
	private PrintCommand lastCommand = null;
	private boolean usb = false;                    // 是否使用usb
	private boolean needQuitCommand = false;    // 是否需要退出
	private int connectRetries = 0;
	private int connectCount = 1;                   // 连接次数
	private boolean removeBond = true;              // 移除配对
	protected boolean ready = true;
	/**
	 * Holds the last bytes returned by read(), kept unparsed so receiveUpgradeData can slice them;
	 * reset() empties it before each wait.
	 */
	private byte[] rawData = new byte[0];

	protected enum UPDATE_STATE {
		SUCCESS, FAIL, LOWPOWER, PACKED_ERROR, AGAIN, USBRECONNECT

	}

	public boolean isQueryBootStatus;
	/**
	 * ReceiveThread sets this true after each read attempt, even when no packet came out, so the
	 * waiter must still check receivedPacket for null. Only reset() clears it.
	 */
	private static volatile boolean packetReady = false;                // 接收下一个数据包

	private boolean crcError = false;
	private static volatile Packet receivedPacket;                      // 最后收到的数据包
	/**
	 * Set true when a wait times out or is abandoned; reset() clears it at the start of the next
	 * wait.
	 */
	private volatile boolean needQuit = false;                                   // 是否退出
	private int timeout = 10;                                           // 超时时间

	private boolean updating = false;                                   // 升级中
	private boolean receiver = true;                                    // 接收状态
	private boolean autoBond = true;
	private String deviceAddress;                                       // 设备地址
	private int mode;
	private boolean enabled = false;
	private int lastValue = 0;

	/**
	 * 打开通道
	 * @return true:打开成功
	 */
	public abstract boolean open();

	/**
	 * 关闭通道
	 */
	public abstract void close();

	/**
	 * 接收数据
	 * @return 返回接收到的字节流
	 */
	public abstract byte[] read();

	/**
	 * 发送数据
	 * @param b 发送的字节流
	 */
	public abstract void write(byte[] b);

	/**
	 * 使用字符串连接设备
	 * @param addr 设备地址
	 */
	protected abstract void connectDevice(String addr);

	protected abstract String getDeviceName();

	/**
	 * 获取连接状态
	 * @return true：已连接；false：未连接
	 */
	protected abstract boolean isConnected();

	protected abstract void disconnect();

	protected void setReady(boolean isready) {
		ready = isready;
	}

	protected boolean isReady() {
		return ready;
	}

	/**
	 * Does nothing here. receiveCommandWaitResult calls it on its timeout, cancel and normal
	 * exits, so a subclass can reset link state there.
	 */
	protected void clearState() {
	}

	/**
	 * Returns null unless overridden, so callers must handle null.
	 */
	protected Set<BluetoothSocket> getSockets() {
		return null;
	}

	protected void setConnectState(boolean connected) {
	}

	/**
	 * 设置地址
	 * @param address 地址
	 */
	protected void setAddress (String address) {}

	protected void setQueryBootStatus(boolean isQueryBootStatus){this.isQueryBootStatus = isQueryBootStatus;}

	/**
	 * 发送命令
	 * 清除并设置 write 和 updating 为 false；并且发送数据
	 * @param c 要发送的命令
	 */
	public void sendCommand(PrintCommand c) {
		setWrite(false);
		setUpdating(false);

		// Only sendCommand records lastCommand; sendData writes bytes without touching it.
		lastCommand = c;
		sendBytes(c.getBytes());
	}

	/**
	 * 发送数据
	 * @param d 发送的字节流
	 */
	protected void sendData(byte[] d) {
		setWrite(false);
		setUpdating(false);

		sendBytes(d);
	}

	/**
	 * 发送消息
	 * @param b 发送的字节流
	 */
	private void sendBytes(byte[] b) {
		write(b);
	}

	protected Response parseResponse(byte[] data) {
		Packet p = new Packet(data);
		// An empty input returns null without changing crcError. Otherwise only the checksum is
		// checked, not the 0x4D marker, and crcError records the outcome. A null input fails in
		// the Packet constructor.
		if (p.getBytes().length == 0) {
			return null;
		}
		else if (p.isChecksumValid()) {
			Response response = new Response(p);
			setCrcError(false);
			return response;
		}
		else {
			PrintLog.debug("Vpos: read packet crc error");
			setCrcError(true);
			return null;
		}
	}

	/**
	 * 接收命令
	 * 重置状态，开启线程接收数据，若成功则解析
	 * @param timeOut 超时时间
	 * @return 超时或退出时返回null；解析成功则返回数据
	 */
	private synchronized Response receiveCommand(int timeOut) {
		// Clears the previous packet and flags first, so a result left by an earlier wait is never
		// taken as this reply.
		reset();

		Response r = null;
		Thread th = new ReceiveThread();
		th.start();
		// timeOut is in seconds, counted as 1 ms sleeps, so 15 gives 15 000 steps. With timeOut 0
		// or less the first decrement is already negative and never reaches 0, so the wait ends
		// only on a packet, needQuit or cancelPrint.
		int ticks = timeOut * 1000;
		while (!packetReady) {
			int left = --ticks;
			sleep(1);
			if (left == 0 || isNeedQuit() || cancelPrint) {
				PrintLog.debug("[Vpos] receiveCommand: isNeedQuit: " + isNeedQuit() + ", ticks: " + ticks);
				// Marks the wait as abandoned and interrupts the reader, then waits at most 100 ms
				// for it before returning null.
				setNeedQuit(true);
				th.interrupt();

				try {
					th.join(100);
				}
				catch (InterruptedException e) {
					PrintLog.warn("receiveCommand interrupt");
				}
				PrintLog.debug("--------------receiveCommand-----------");
				return r;
			}
		}

		if (cancelPrint) return r;
		// packetReady can be true with no packet (read gave nothing or fewer than 4 bytes), so the
		// code takes one more look after 50 ms before giving up with null.
		if (receivedPacket == null || receivedPacket.getBytes().length == 0) {
			try {
				Thread.sleep(50);
			}
			catch (InterruptedException e) {

			}

			if (receivedPacket == null || receivedPacket.getBytes().length == 0) {
				return r;
			}
		}

		if (cancelPrint) return r;

		// With multiPacket true, a packet whose checksum fails is still accepted, and crcError is
		// then cleared as well.
		if (receivedPacket.isChecksumValid() || multiPacket) {
			r = new Response(receivedPacket);
			setCrcError(false);
		}
		else {
			PrintLog.debug("Vpos: read packet crc error");
			setCrcError(true);
		}
		return r;
	}

	/**
	 * 接收命令并等待最终结果
	 * @param timeOut 超时时间
	 * @return 成功则返回响应，否则返回null
	 */
	public Response receiveCommandWaitResult(int timeOut) {
		Response response = null;
		try {
			// The first reply gets the caller's timeout plus extraTimeout. A null here ends the
			// call, and receiver is set back to true unless the print was cancelled.
			response = receiveCommand(timeOut + extraTimeout);

			if (response == null) {
				if (!cancelPrint) {
					PrintLog.debug("[Vpos] receiveCommandWaitResult time out");
					setReceiver(true);
				}
				clearState();
				PrintLog.error("receiveCommandWaitResult(1) setReceiver(true);");
				return response;
			}
			PrintLog.debug("uc_test: " + ByteUtil.bytesToHex(response.getPacketBytes()));

			int ticks = 0;

			setNeedQuit(false);
			ticks = (timeOut + extraTimeout) * 1000;

			// While replies carry id 0x23 the loop keeps waiting. listener must have been set with
			// setListener by now; otherwise the NullPointerException is caught below and null is
			// returned.
			while (response != null && ReplyCode.REPLY_CODE_35 == response.getCmdId() && !cancelPrint) {
				if (listener.isResetting()) setNeedQuit(true);

				if (ticks-- > 0 && !isNeedQuit()) {
					sleep(1);

					// ticks drops by one per pass, not per millisecond, so command 34 is resent
					// only from the 3001st pass. For example, timeOut 10 starts ticks at 15000 and
					// the condition first holds at 11999; earlier passes only call clearState and
					// wait again.
					if (ticks < (timeOut + extraTimeout) * 1000 - 3000) {
						response = null;
						sendCommand(new PrintCommand(34, 0, 0, 15));
					}
					else {
						clearState();
					}

					// Each wait here lasts timeOut + 13 + extraTimeout seconds, which is 28 s for
					// timeOut 10.
					response = receiveCommand(timeOut + 13 + extraTimeout);
					if (cancelPrint) {
						clearState();
						return null;
					}
					if (response == null && listener.isResetting()) return null;

					// A missed reply gets one last command-34 request with a 2 s wait. That result
					// is returned as it is, skipping the id-54 merge below.
					if (response == null && !cancelPrint) {
						sendCommand(new PrintCommand(34, 0, 0, 12));
						response = receiveCommand(2);
						if (cancelPrint) {
							clearState();
							return null;
						}
						return response;
					}
					continue;
				}
				else {
					response = null;
					break;
				}
			}

			if (cancelPrint) {
				clearState();
				return null;
			}

			if (response != null) {
				// Id 54 starts a multi-part reply. The code and sub code are kept from this first
				// part, and its payload is copied into a 20 KiB buffer; a first part longer than
				// the buffer drops the whole result.
				if (ReplyCode.REPLY_CODE_54 == response.getCmdId()) {
					byte code = response.getCmdCode();
					byte subCode = response.getCmdSubCode();


					byte[] buffer = new byte[20 * 1024];
					int filled = 0;
					int len = response.getLength();
					if (len <= buffer.length) {
						System.arraycopy(response.getBytes(0, len), 0, buffer, filled, len);
						filled += len;
					}
					else {
						response = null;
					}

					ticks = 15 * 1000;
					// Each pass requests the next part with command id 54 and appends it before
					// the loop test, so the final part, whose id is no longer 54, is included too.
					// The loop gives up after 15 000 passes or on needQuit.
					while (response != null && ReplyCode.REPLY_CODE_54 == response.getCmdId() && !cancelPrint) {
						int left = --ticks;
						sleep(10);
						if (left == 0 || isNeedQuit()) {
							response = null;
							break;
						}
						sendCommand(new PrintCommand(54, 0, 0, 15));
						response = receiveCommand(extraTimeout + 15);
						if (cancelPrint) {
							clearState();
							return null;
						}
						if (response == null) {
							break;
						}
						len = response.getLength();
						// A part that would overflow the buffer discards everything; for example,
						// 600 bytes arriving with 20 000 already filled leaves only 480 free.
						if (len > buffer.length - filled) {
							response = null;
							break;
						}
						System.arraycopy(response.getBytes(0, len), 0, buffer, filled, len);
						filled += len;
					}

					if (cancelPrint) {
						clearState();
						return null;
					}

					if (response != null) {
						byte[] payload = new byte[filled];
						System.arraycopy(buffer, 0, payload, 0, filled);

						// The merged payload is wrapped in a new frame with room for the full 20
						// KiB, id 0x24 and timeout 0x0f. Unused payload bytes stay 0, and the
						// checksum is recomputed after the last field. The new frame also replaces
						// the shared receivedPacket.
						receivedPacket = new Packet(20 * 1024);
						receivedPacket.setCmdId((byte) ReplyCode.REPLY_CODE_36);
						receivedPacket.setCmdCode(code);
						receivedPacket.setCmdSubCode(subCode);
						receivedPacket.setTimeOut((byte) 0x0f);
						receivedPacket.setData(payload);
						receivedPacket.updateChecksum();
						response = new Response(receivedPacket);
					}
				}
			}
		}
		catch (Exception e) {
			// Any exception, including one from an unset listener, turns into a null result.
			PrintLog.debug("Vpos: receiveCommandWaitResult Exception=" + e.toString());
			response = null;
		}

		// Cancellation overrides any result, and clearState and setReceiver(true) run on this path
		// whatever the outcome.
		if (cancelPrint) {
			response = null;
		}
		clearState();
		setReceiver(true);
		PrintLog.error("receiveCommandWaitResult(2) response=" + response);
		return response;
	}

	/**
	 * Only isResetting() is used here, checked in the id-0x23 loop to abandon the wait.
	 */
	protected QPOSPrintService listener;

	/**
	 * 在后台接收数据包
	 */
	private class ReceiveThread extends Thread {
		/**
		 * Performs one read per thread and publishes only the first element of the parsed array.
		 * If receivePackets throws, packetReady stays false and the waiter runs to its timeout.
		 */
		@Override
		public void run() {
			try {
				Packet[] ps = receivePackets();
				receivedPacket = null;
				if (ps != null) {
					receivedPacket = ps[0];
				}
				packetReady = true;
				PrintLog.info("receivePacketOk111====true");
			}
			catch (Exception e) {
				PrintLog.error("Vpos: receivePacket Exception e=" + e.toString());
			}
		}

	}


	/**
	 * When true, receivePackets may split concatenated frames, and receiveCommand accepts packets
	 * whose checksum fails.
	 */
	protected boolean multiPacket ;
	/**
	 * 接收数据包
	 * 接收数据，存入 rawData；
	 * @return 返回解析出来的数据包
	 */
	private Packet[] receivePackets() {
		PrintLog.debug("receivePacket start");
		Packet[] packets = null;
		byte[] data = read();
		rawData = data;
		// No data, or fewer than 4 bytes, returns null, and ReceiveThread still sets packetReady.
		if (data == null || data.length == 0) {
			PrintLog.debug("receivePacket data == null");
		}
		else if (data.length < 4) {
			PrintLog.error("receivePacket data < 4");
		}
		else {
			// Bytes 1–2 give the content length after the 4-byte header, so the first frame spans
			// contentLength + 4 bytes; a content length of 6 gives 10.
			int contentLength = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 1, 3));
			int firstLength = contentLength + 4;
			PrintLog.debug("receivePacket byte length=" + data.length + ", first content length=" + contentLength + ", packet length=" + firstLength);
			// Frames are split only when multiPacket is on and bytes are left over. Otherwise the
			// whole buffer, extra bytes included, becomes one packet.
			if (multiPacket && data.length > firstLength) {
				packets = new Packet[1];
				byte[] bytePacket1 = Arrays.copyOfRange(data, 0, firstLength);
				PrintLog.warn("receivePacket multipleData bytePacket1=" + ByteUtil.bytesToHex(bytePacket1));
				byte[] bytePacket2 = Arrays.copyOfRange(data, firstLength, data.length);
				PrintLog.warn("receivePacket multipleData bytePacket2=" + ByteUtil.bytesToHex(bytePacket2));
				boolean bytePacket2LengthCorrect = false;
				// The second frame counts only if it is longer than 4 bytes and exactly its
				// declared length + 4; otherwise the first frame is returned alone.
				if (bytePacket2.length > 4) {
					int secondContentLength = ByteUtil.bytesToInt(Arrays.copyOfRange(bytePacket2, 1, 3));
					if (bytePacket2.length == secondContentLength + 4) {
						bytePacket2LengthCorrect = true;
					}
				}

				if (!bytePacket2LengthCorrect) {
					packets[0] = new Packet(bytePacket1);
					PrintLog.warn("packet 2 data incomplete, packet 1 length=" + packets[0].getBytes().length);
					return packets;
				}
				else {
					// The choice follows the command-id byte: 0x20 followed by 0x23, or 0x23
					// followed by 0x20, keeps the second frame. Two 0x24 frames, or any other
					// pair, keep the first.
					byte commandId1 = bytePacket1[3];
					byte commandId2 = bytePacket2[3];
					if (commandId1 == ReplyCode.REPLY_CODE_36 && commandId2 == ReplyCode.REPLY_CODE_36) {
						packets[0] = new Packet(bytePacket1);
					}
					else if (commandId1 == ReplyCode.REPLY_CODE_32 && commandId2 == ReplyCode.REPLY_CODE_35) {
						packets[0] = new Packet(bytePacket2);
					}
					else if (commandId1 == ReplyCode.REPLY_CODE_35 && commandId2 == ReplyCode.REPLY_CODE_32) {
						packets[0] = new Packet(bytePacket2);
					}
					else {
						packets[0] = new Packet(bytePacket1);
					}
				}
			}
			else {
				packets = new Packet[1];
				packets[0] = new Packet(data);
			}
			PrintLog.info("packets size=" + packets.length + ", p[0] length=" + packets[0].getBytes().length);
		}

		return packets;
	}

	/**
	 * 重置状态，
	 */
	private void reset() {
		setNeedQuit(false);
		receivedPacket = null;
		setCrcError(false);
		packetReady = false;

		// Emptying rawData stops receiveUpgradeData from slicing bytes left by an earlier read.
		rawData = new byte[0];
	}

	public boolean checkResponse(String originField) {
		return false;
	}

	public void isForFlashRead(boolean isForFlashRead) {
	}

	/**
	 * Interruptions are logged and swallowed. Thread.sleep clears the interrupt flag when it
	 * throws, so the calling loop carries on.
	 */
	private static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {
			PrintLog.debug("Vpos sleepMs: " + e.toString());
		}
	}

	protected boolean isUpdating() {
		return updating;
	}

	protected void setUpdating(boolean u) {
		updating = u;
	}

	public boolean isCrcError() {
		return crcError;
	}

	public void setCrcError(boolean p) {
		crcError = p;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public boolean isNeedQuit() {
		return needQuit;
	}

	public void setNeedQuit(boolean needQuit) {
		this.needQuit = needQuit;
		PrintLog.debug("setNeedQuit;;;;;;;;;;;;;;;;;; " + needQuit);
	}

	/**
	 * 接收升级数据
	 * @param timeOut 超时时间
	 * @param offset  偏移量
	 * @param length  长度
	 * @return 升级的数据
	 */
	protected byte[] receiveUpgradeData(int timeOut, int offset, int length) {
		// Uses the same thread-and-poll wait as receiveCommand, but slices the raw bytes instead
		// of parsing them and does not check cancelPrint.
		byte[] res = new byte[0];

		reset();
		Thread th = new ReceiveThread();
		th.start();

		int ticks = timeOut * 1000;
		while (!packetReady) {
			int left = --ticks;
			sleep(1);
			if (left != 0 && !isNeedQuit()) {
				continue;
			}
			PrintLog.debug("[Vpos] receiveUpgradeData: timeout");
			setNeedQuit(true);
			th.interrupt();

			try {
				// join() has no limit here, so it blocks until read() returns, however long that
				// takes after the interrupt.
				th.join();
			}
			catch (InterruptedException e) {
			}
			PrintLog.debug("[Vpos] receiveUpgradeData: timeout end");
			return res;
		}
		if (rawData == null || offset >= rawData.length) {
			return res;
		}
		// The slice is clipped to the data present: 100 bytes with offset 90 and length 20 return
		// 10 bytes, and an offset at or past the end returns an empty array. offset must not be
		// negative.
		if (offset + length > rawData.length) {
			length = rawData.length - offset;
		}
		res = new byte[length];
		System.arraycopy(rawData, offset, res, 0, length);
		return res;
	}

	public void setListener(QPOSPrintService listener) {
		this.listener = listener;
	}

	protected Context getContext() {
		return context;
	}

	protected boolean setContext(Context context) {
		this.context = context;
		return true;
	}

	protected boolean isWrite() {
		return write;
	}

	protected void setWrite(boolean write) {
		this.write = write;
	}

	public boolean isNeedQuitCommand() {
		return needQuitCommand;
	}

	public void setNeedQuitCommand(boolean needQuitCommand) {
		this.needQuitCommand = needQuitCommand;
	}

	protected boolean isUsb() {
		return usb;
	}

	protected void setUsb(boolean usb) {
		this.usb = usb;
	}

	public boolean isReceiver() {
		return receiver;
	}

	public void setReceiver(boolean receiver) {
		PrintLog.debug("setReceiver;;;;;;;;;;;;;;;;;; " + receiver);
		this.receiver = receiver;
	}

	protected boolean isAutoBond() {
		return this.autoBond;
	}

	protected void setAutoBond(boolean autoBondBeforeConnect) {
		this.autoBond = autoBondBeforeConnect;
	}

	protected int getBondTime() {
		return bondTime;
	}

	protected void setBondTime(int bondtime) {
		this.bondTime = bondtime;
	}

	public boolean isCancelPrint() {
		return cancelPrint;
	}

	/**
	 * 设置是否取消打印
	 * @param cancelPrint 是否取消
	 */
	protected void setCancelPrint(boolean cancelPrint) {
		// The field is static, so this sets the flag for every instance at once.
		VposPrint.cancelPrint = cancelPrint;
	}

	protected int getConnectCount() {
		return connectCount;
	}

	protected void setConnectCount(int connectCount) {
		this.connectCount = connectCount;
	}

	protected void setRemoveBond(boolean isNeedRemoveBond) {
		this.removeBond = isNeedRemoveBond;
	}

	protected boolean isRemoveBond() {
		return removeBond;
	}

	protected int getConnectRetries() {
		return connectRetries;
	}

	protected void setConnectRetries(int whatConnectCount) {
		this.connectRetries = whatConnectCount;
	}

	void setLastValue(int value) {
		this.lastValue = value;
	}

}
