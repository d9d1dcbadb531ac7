/*
 * Builds and reads fixed-layout frames. Byte 0 is the 0x4D marker, bytes 1–2 hold the frame size
 * minus 4, and byte 3 is the command id. A data area follows whose offsets 0–4 carry the command
 * code, the sub code, the timeout and a two-byte payload length; the payload starts at index 9 and
 * a final XOR checksum byte closes the frame. A frame is either sized from a payload length and
 * filled field by field, or wrapped around bytes received from a device. The checksum covers every
 * earlier byte, so it must be recomputed after the last field is written. The data and payload
 * getters return 0 past the end of the array instead of throwing.
 */
package com.garvetec.print;

import android.util.Log;

/**
 * This class is intended for internal use only
 */
public class Packet {

	private byte[] bytes = new byte[0];
	/**
	 * Holds the payload capacity, which is the frame size minus its 10 fixed bytes.
	 */
	private int length = 0;

	protected Packet() {

	}

	/**
	 * Packet definition
	 */
	private static final int HEADER_SIZE = 4;// header
	private static final int MIN_SIZE = 5;
	private static final int VERSION = 1;
	private static final int TRAILER_SIZE = 5;// trailer

	protected Packet(int datalength) {
		length = datalength;

		// For example, 3 payload bytes give a 13-byte frame, with 9 written into the size field at
		// bytes 1–2 and the checksum at index 12.
		int psize = datalength + MIN_SIZE + TRAILER_SIZE;
		bytes = new byte[psize];

		// Byte 1 is cleared first, so a one-byte size encoding leaves the high byte at 0; a
		// two-byte encoding overwrites both bytes.
		bytes[1] = (byte) 0x00;
		byte[] lengthBytes = ByteUtil.intToHexBytes(psize - HEADER_SIZE);
		if (lengthBytes.length == 1) {
			bytes[2] = lengthBytes[0];
		} else {
			bytes[1] = lengthBytes[0];
			bytes[2] = lengthBytes[1];
		}

		bytes[0] = (byte) 0x4D;

	}

	protected Packet(byte[] b) {
		bytes = b;
		// The payload length is inferred from the array size: a bare 10-byte frame gives 0, so
		// isEmpty is true, and a shorter array gives a negative value. The array is kept by
		// reference, not copied.
		length = b.length - TRAILER_SIZE - MIN_SIZE;

	}

	void copyTo(byte[] s, int length, byte[] dest, int destPos) {
	}

	/**
	 * pos counts from index 4, which holds the command code. There is no bounds check, so pos must
	 * stay below the array length minus 4.
	 */
	protected void setDataAt(int pos, byte dat) {
		bytes[pos + HEADER_SIZE] = dat;
	}

	protected byte getDataAt(int pos) {
		if (pos + HEADER_SIZE < bytes.length) {
			return bytes[pos + HEADER_SIZE];
		} else {
			return (byte) 0x00;
		}
	}

	/**
	 * Returns the backing array itself, so a caller that modifies it changes the packet.
	 */
	protected byte[] getBytes() {
		return bytes;
	}

	/**
	 * XORs bytes 0 through length−2 and leaves out the checksum slot itself; the array must not be
	 * empty.
	 */
	private byte computeChecksum() {
		byte ret = bytes[0];
		for (int i = 1; i < bytes.length - 1; i++) {
			ret ^= bytes[i];
		}

		return ret;

	}

	protected void setCmdId(byte cmdid) {
		bytes[3] = cmdid;
	}

	protected byte getCmdId() {
		return bytes[3];
	}

	protected void setCmdCode(byte code) {
		setDataAt(0, code);
	}

	protected void setCmdSubCode(byte code) {
		setDataAt(1, code);
	}

	protected byte getCmdCode() {
		return getDataAt(0);
	}

	protected byte getCmdSubCode() {
		return getDataAt(1);
	}

	protected byte getTimeOut() {
		return getDataAt(2);
	}

	/**
	 * Writes the payload length into data offsets 3–4 and copies the payload from index 9.
	 * data.length must not exceed the capacity given to the sizing constructor, or arraycopy
	 * throws; a shorter payload leaves the remaining bytes at 0.
	 */
	protected void setData(byte[] data) {
		int size = data.length;

		setDataAt(3, (byte) 0x00);
		byte[] lengthBytes = ByteUtil.intToHexBytes(size);
		if (lengthBytes.length == 1) {
			setDataAt(4, lengthBytes[0]);
		} else {
			setDataAt(3, lengthBytes[0]);
			setDataAt(4, lengthBytes[1]);
		}

		System.arraycopy(data, 0, bytes, MIN_SIZE + HEADER_SIZE, data.length);

	}

	/**
	 * Works independently of this packet's bytes: it copies length bytes of src starting at i and
	 * pads with 0 past the end of src.
	 */
	public byte[] subBytes(byte[] src, int i, int length) {
		byte[] b = new byte[length];

		for (int j = 0; j < length; j++) {
			b[j] = byteAt(src, i + j);
		}

		return b;
	}

	protected byte byteAt(byte[] bb, int i) {
		if (i < bb.length) {
			return bb[i];
		}
		return (byte) 0x00;
	}

	/**
	 * offset is relative to the payload start at index 9.
	 */
	protected byte getPayloadAt(int offset) {
		if (offset + HEADER_SIZE + MIN_SIZE < bytes.length) {
			return bytes[offset + HEADER_SIZE + MIN_SIZE];
		} else {
			return (byte) 0x00;
		}
	}

	protected void setTimeOut(byte timeout) {
		setDataAt(2, timeout);
	}

	protected void setChecksum(byte csum) {
		bytes[bytes.length - 1] = csum;
	}

	/**
	 * Call this after the last field write. Changing any byte afterwards, for example with
	 * setCmdId, leaves the stored checksum stale.
	 */
	protected void updateChecksum() {
		byte csum = computeChecksum();
		setChecksum(csum);
	}

	protected byte getChecksum() {
		return bytes[bytes.length - 1];
	}

	protected boolean isChecksumValid() {
		byte csum = computeChecksum();
		if (csum == getChecksum()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks the 0x4D marker before the checksum, while parseResponse and receiveCommand only call
	 * isChecksumValid.
	 */
	protected boolean isValid() {
		if (bytes[0] != 0x4D) {
			PrintLog.warn("packet is not valid cause not 0x4D");
			return false;
		} else {
			return isChecksumValid();
		}
	}

	protected boolean isEmpty() {
		return length == 0;
	}

	protected int getLength() {
		return length;
	}

	private static byte[] TCK_KEY = { 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Accepts 8 bytes as they are, or 16 bytes folded by XORing the two halves, so k[0]=0x11 and
	 * k[8]=0x22 give 0x33. Any other length only logs and leaves the stored bytes unchanged. The
	 * target array is static, so the value applies to every packet.
	 */
	protected static void setTckKey(byte[] k) {
		int length = 8;
		PrintLog.info("TCK");
		if (k.length == length) {
			System.arraycopy(k, 0, TCK_KEY, 0, length);
			Log.i("POS_SDK", "TCK: updated");
		} else if (k.length == length + length) {
			byte[] bb = new byte[length];
			for (int i = 0; i < length; i++) {
				bb[i] = (byte) (k[i] ^ k[i + length]);
			}
			System.arraycopy(bb, 0, TCK_KEY, 0, length);
			Log.i("POS_SDK", "TCK: updated");
		} else {
			PrintLog.info("TCK length error ");
		}
	}

}
