/*
 * Wraps a single Packet that is built once in the constructor. The forms without an id default the
 * command id to 33, and the forms without data use an empty payload.
 */
package com.garvetec.print;

public class PrintCommand {

	private Packet packet = null;

	public PrintCommand(int cmdcode, int subcode, int timeout) {
		fillPacket(33, cmdcode, subcode, timeout, new byte[0]);
	}

	public PrintCommand(int cmdcode, int subcode, int timeout, byte[] data) {
		fillPacket(33, cmdcode, subcode, timeout, data);
	}

	public PrintCommand(int cmdid, int cmdcode, int subcode, int timeout, byte[] data) {
		fillPacket(cmdid, cmdcode, subcode, timeout, data);
	}

	public PrintCommand(int cmdid, int cmdcode, int subcode, int timeout) {
		fillPacket(cmdid, cmdcode, subcode, timeout, new byte[0]);
	}

	/**
	 * The packet is sized from data.length first, and the checksum is computed last because it
	 * covers every field written before it. Each int is truncated to its low byte, so 300 becomes
	 * 44.
	 */
	private void fillPacket(int cmdid, int cmdcode, int subcode, int timeout, byte[] data) {
		packet = new Packet(data.length);
		packet.setCmdId((byte) cmdid);
		packet.setCmdCode((byte) cmdcode);
		packet.setCmdSubCode((byte) subcode);
		packet.setTimeOut((byte) timeout);
		packet.setData(data);
		packet.updateChecksum();
	}

	/**
	 * pos 0 is the command code, 1 the sub code and 2 the timeout.
	 */
	public byte getByteAt(int pos) {
		return packet.getDataAt(pos);
	}

	public byte[] getBytes() {
		if (packet == null) return new byte[0];
		return packet.getBytes();
	}
}
