package com.garvetec.print;

public class PrintCommand {

	private Packet p = null;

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

	private void fillPacket(int cmdid, int cmdcode, int subcode, int timeout, byte[] data) {
		p = new Packet(data.length);
		p.setCmdId((byte) cmdid);
		p.setCmdCode((byte) cmdcode);
		p.setCmdSubCode((byte) subcode);
		p.setTimeOut((byte) timeout);
		p.setData(data);
		p.updateChecksum();
	}

	public byte getByteAt(int pos) {
		return p.getDataAt(pos);
	}

	public byte[] getBytes() {
		if (p == null) return new byte[0];
		return p.getBytes();
	}
}
