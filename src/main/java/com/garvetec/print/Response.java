package com.garvetec.print;

public class Response {

	private Packet p;

	public Response(Packet p) {
		this.p = p;
	}

	public boolean isEmpty() {
		return p.isEmpty();
	}

	public byte getCmdCode() {
		return p.getCmdCode();
	}

	public byte getCmdSubCode() {
		return p.getCmdSubCode();
	}

	public byte getTimeOut() {
		return p.getTimeOut();
	}

	public byte getCmdId() {
		return p.getCmdId();
	}

	public void setCmdId(byte id) {
		p.setCmdId(id);
	}

	public int getLength() {
		byte[] temp = new byte[] { p.getDataAt(3), p.getDataAt(4) };
		int len = ByteUtil.bytesToInt(temp);
		return len;
	}

	public byte getByteAt(int pos) {
		return p.getPayloadAt(pos);
	}

	public byte[] getBytes(int offset, int length) {
		byte[] res = new byte[length];
		for (int i = 0; i < length; i++) {
			res[i] = p.getPayloadAt(offset + i);
		}
		return res;
	}

	public byte[] getPacketBytes() {
		if (p == null) return new byte[0];
		return p.getBytes();
	}

	public static void main(String[] args) {
		byte[] pinBlock = ByteUtil.hexToBytes("4D00272116201E002102313003000007201709131751430000000001010156000000DF1BA244BA6A901941");
		Packet packetTemp = new Packet(pinBlock);

		Response u = new Response(packetTemp);

		byte[] hex = u.getBytes(0, u.getLength());
		System.out.println(ByteUtil.bytesToHex(hex));
		System.out.println(ByteUtil.bytesToHex(new byte[] { u.getCmdId() }));
		System.out.println(ByteUtil.bytesToHex(new byte[] { u.getCmdCode() }));
		System.out.println(ByteUtil.bytesToHex(new byte[] { u.getCmdSubCode() }));
		System.out.println(ByteUtil.bytesToHex(new byte[] { u.getTimeOut() }));
		System.out.println(u.isChecksumValid());
	}

	public boolean isChecksumValid() {
		return p.isChecksumValid();
	}

}
