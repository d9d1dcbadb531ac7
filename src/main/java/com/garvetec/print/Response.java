/*
 * View over a received Packet. Header fields are read straight from the frame, getLength decodes
 * the two payload-length bytes at data offsets 3–4, and payload reads start at index 9 and return
 * 0 past the end. main is a standalone check that parses one fixed hex frame and prints its
 * fields.
 */
package com.garvetec.print;

public class Response {

	private Packet packet;

	public Response(Packet packet) {
		this.packet = packet;
	}

	public boolean isEmpty() {
		return packet.isEmpty();
	}

	public byte getCmdCode() {
		return packet.getCmdCode();
	}

	public byte getCmdSubCode() {
		return packet.getCmdSubCode();
	}

	public byte getTimeOut() {
		return packet.getTimeOut();
	}

	public byte getCmdId() {
		return packet.getCmdId();
	}

	/**
	 * Writes byte 3 of the shared frame without recomputing the checksum, so a changed id makes
	 * isChecksumValid report false.
	 */
	public void setCmdId(byte id) {
		packet.setCmdId(id);
	}

	public int getLength() {
		byte[] temp = new byte[] { packet.getDataAt(3), packet.getDataAt(4) };
		return ByteUtil.bytesToInt(temp);
	}

	public byte getByteAt(int pos) {
		return packet.getPayloadAt(pos);
	}

	/**
	 * Reads length payload bytes from offset; a declared length larger than the frame is padded
	 * with zeros instead of failing.
	 */
	public byte[] getBytes(int offset, int length) {
		byte[] res = new byte[length];
		for (int i = 0; i < length; i++) {
			res[i] = packet.getPayloadAt(offset + i);
		}
		return res;
	}

	public byte[] getPacketBytes() {
		if (packet == null) return new byte[0];
		return packet.getBytes();
	}

	public static void main(String[] args) {
		// Prints the payload using the frame's own declared length, then the header bytes and the
		// checksum result.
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
		return packet.isChecksumValid();
	}

}
