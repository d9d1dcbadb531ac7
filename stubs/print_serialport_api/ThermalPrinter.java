/*
 * Stand-in for the thermal printer built into the D60/M60F, at the far end of its serial line
 * (reached through the PrintSerialPort stand-in, or through the spdaemon service stand-in). It
 * reads the frames the SDK writes (0x4D, 2-byte length, cmd id, code, sub code, timeout, 2-byte
 * data length, data, XOR check; bytes between frames, such as padding, are skipped) and answers
 * each with a frame of cmd id 0x24 whose payload comes from its state: the raster rows it printed,
 * the density and speed that were set, its own temperature and voltage, and its status, which a
 * test can set.
 */
package print_serialport_api;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThermalPrinter {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_PRINTING = 1;
    public static final int STATUS_NO_PAPER = 2;
    public static final int STATUS_OVERHEATED = 3;
    private static final int FRAME_START = 0x4D;
    private static final int CMD_PRINT = 0x21;
    private static final int CMD_RESPONSE = 0x24;
    private static final int CMD_NOT_AVAILABLE = 0x35;

    private static final ThermalPrinter PRINTER = new ThermalPrinter();

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final List<byte[]> paper = new ArrayList<>();
    private int widthBytes = 48;
    private int status;
    private int density;
    private int speed;
    private int temperature;
    private int voltage;

    private ThermalPrinter() {
        reset();
    }

    /** The terminal's one printer. */
    public static ThermalPrinter get() {
        return PRINTER;
    }

    /** Paper and settings as after power-on. */
    public synchronized void reset() {
        pending.reset();
        paper.clear();
        status = STATUS_NORMAL;
        density = 3;
        speed = 2;
        temperature = 36;
        voltage = 7400;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized int getDensity() {
        return density;
    }

    public synchronized int getSpeed() {
        return speed;
    }

    public synchronized int getTemperature() {
        return temperature;
    }

    public synchronized int getVoltage() {
        return voltage;
    }

    public synchronized int getWidthBytes() {
        return widthBytes;
    }

    /** The printed raster rows, top to bottom, widthBytes each, a set bit a black dot. */
    public synchronized List<byte[]> getPaper() {
        return new ArrayList<>(paper);
    }

    /** Takes bytes off the line; returns the answer frames for the frames they complete. */
    public synchronized byte[] receive(byte[] data, int offset, int length) {
        pending.write(data, offset, length);
        byte[] buffer = pending.toByteArray();
        ByteArrayOutputStream replies = new ByteArrayOutputStream();
        int start = 0;
        while (true) {
            while (start < buffer.length && buffer[start] != FRAME_START) {
                start++;
            }
            if (buffer.length - start < 3) {
                break;
            }
            int size = ((buffer[start + 1] & 0xFF) << 8 | (buffer[start + 2] & 0xFF)) + 4;
            if (buffer.length - start < size) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(buffer, start, start + size);
            if (frame.length >= 10 && checksum(frame) == frame[size - 1]) {
                byte[] reply = answer(frame);
                replies.write(reply, 0, reply.length);
                start += size;
            } else {
                start++;
            }
        }
        pending.reset();
        pending.write(buffer, start, buffer.length - start);
        return replies.toByteArray();
    }

    private byte[] answer(byte[] frame) {
        int dataLength = (frame[7] & 0xFF) << 8 | (frame[8] & 0xFF);
        byte[] data = Arrays.copyOfRange(frame, 9, Math.min(9 + dataLength, frame.length - 1));
        if (frame[3] != CMD_PRINT || data.length == 0) {
            return frame(CMD_NOT_AVAILABLE, frame[4], frame[5], new byte[0]);
        }
        byte[] payload;
        switch (data[0]) {
            case 0x01:
                payload = printImage(data);
                break;
            case 0x02:
                payload = new byte[]{0x02, 0x00};
                break;
            case 0x03:
                payload = attributes(data);
                break;
            default:
                payload = new byte[]{data[0], 0x01};
        }
        return frame(CMD_RESPONSE, frame[4], frame[5], payload);
    }

    /** Data "01": 2-byte width in dots, 2-byte height in rows, then the rows. */
    private byte[] printImage(byte[] data) {
        if (status == STATUS_NO_PAPER || status == STATUS_OVERHEATED) {
            return new byte[]{0x01, 0x01, (byte) status};
        }
        widthBytes = (at(data, 1) << 8 | at(data, 2)) / 8;
        int height = at(data, 3) << 8 | at(data, 4);
        for (int row = 0; row < height; row++) {
            int from = Math.min(5 + row * widthBytes, data.length);
            paper.add(Arrays.copyOf(Arrays.copyOfRange(data, from, Math.min(from + widthBytes, data.length)), widthBytes));
        }
        return new byte[]{0x01, 0x00, (byte) status};
    }

    /**
     * Data "03": density flag and level, speed flag and level, temperature flag and 2 bytes,
     * voltage flag and 2 bytes, status flag and 1 byte; flag 01 asks for the value, 02 sets it.
     */
    private byte[] attributes(byte[] data) {
        int densityFlag = at(data, 1);
        int speedFlag = at(data, 3);
        if (densityFlag == 0x02) {
            density = at(data, 2);
        }
        if (speedFlag == 0x02) {
            speed = at(data, 4);
        }
        boolean askTemperature = at(data, 5) == 0x01;
        boolean askVoltage = at(data, 8) == 0x01;
        boolean askStatus = at(data, 11) == 0x01;
        return new byte[]{0x03, 0x00,
                (byte) densityFlag, (byte) (densityFlag == 0 ? 0 : density),
                (byte) speedFlag, (byte) (speedFlag == 0 ? 0 : speed),
                (byte) (askTemperature ? 1 : 0), (byte) (askTemperature && temperature < 0 ? 1 : 0),
                (byte) (askTemperature ? Math.abs(temperature) : 0),
                (byte) (askVoltage ? 1 : 0), (byte) (askVoltage ? voltage >> 8 : 0), (byte) (askVoltage ? voltage : 0),
                (byte) (askStatus ? 1 : 0), (byte) (askStatus ? status : 0)};
    }

    private static int at(byte[] data, int index) {
        return index < data.length ? data[index] & 0xFF : 0;
    }

    private static byte[] frame(int cmdId, byte code, byte subCode, byte[] payload) {
        int size = payload.length + 10;
        byte[] frame = new byte[size];
        frame[0] = FRAME_START;
        frame[1] = (byte) ((size - 4) >> 8);
        frame[2] = (byte) (size - 4);
        frame[3] = (byte) cmdId;
        frame[4] = code;
        frame[5] = subCode;
        frame[6] = 0x00;
        frame[7] = (byte) (payload.length >> 8);
        frame[8] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 9, payload.length);
        frame[size - 1] = checksum(frame);
        return frame;
    }

    private static byte checksum(byte[] frame) {
        byte sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum ^= frame[i];
        }
        return sum;
    }
}
