/*
 * Sends and receives printer frames over a UART serial port through one shared instance. open()
 * opens the device as a PrintSerialPort and starts ReadThread, which polls the input stream and
 * appends every chunk to the shared readBuf/readLength buffer. write() empties that buffer through
 * clearState, sends the bytes (directly, or gated on a CTS state read through QPOSPrintService
 * when the listener reports isD20), flushes, and marks the transport as writing. read() then polls
 * the shared buffer with an update, flash-read or normal frame parser until a complete frame is
 * buffered or needQuit is set. close() raises the quit flags, closes streams and port, and
 * interrupts the reader.
 */
package com.garvetec.print;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

import print_serialport_api.PrintSerialPort;

/**
 * Printer transport over a UART serial port.
 */
public class VPosUartPrint extends VposPrint {
    /**
     * Device node opened by openPort through getDeviceName; connectDevice replaces it, and the new
     * path takes effect on the next open.
     */
    private String devicePath = "/dev/ttyS1";

    public PrintSerialPort mPrintSerialPort = null;
    public InputStream inread = null;
    /**
     * Volatile because write uses it on the caller's thread while close can null it from another.
     */
    public volatile OutputStream outwrite = null;

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one port
     * and one receive buffer.
     */
    private static VPosUartPrint instance;
    private ReadThread mReadThread;
    private POS_TYPE posType;

    /**
     * True from a successful openPort until close; ReadThread leaves its loop as soon as it reads
     * false.
     */
    private boolean opened = false;
    private volatile boolean closed;
    byte[] emptyBytes = new byte[0];
    int pendingCount = 0;
    /**
     * ReadThread sets this when the whole buffered data, as hex, equals expectedResponse ignoring
     * case; checkResponse reads it and clears it when the expected value changes.
     */
    private boolean responseReceived = false;
    private String expectedResponse;

    /**
     * Receive buffer shared by ReadThread, which fills it through appendToReadBuf, and the read
     * parsers, which inspect it in place; bytes 0 to readLength-1 are valid.
     */
    private byte[] readBuf = new byte[2048];
    private volatile int readLength = 0;   //For recording the number of bytes read
    private boolean readStopped = true;    //Loop flag of readStream
    private int exceptionCount = 0;

    /**
     * Becomes true only after write has flushed successfully; the normal and flash parsers wait
     * only while this or isReceiver() holds, and the update parser only while this holds.
     */
    private boolean writing = false;
    /**
     * When true, clearState discards the whole buffer instead of keeping the bytes after the first
     * frame; write sets it, read clears it, and a second buffered frame sets it again.
     */
    private boolean isInData = false;
    private volatile int writeCount = 0;
    private volatile boolean isWrite = false;


    private enum POS_TYPE {
        UART, UART_SERVICE
    }

    private Object lockObject;

    private VPosUartPrint() {
    }

    private boolean enabled2 = true;

    /**
     * The null check and creation are not synchronized, so the first call should happen before
     * other threads use the transport.
     */
    public static VPosUartPrint getInstance() {
        if (instance == null) {
            instance = new VPosUartPrint();
        }
        return instance;
    }

    /**
     * Indexed by nibble value in byteArray2Hex, giving uppercase digits.
     */
    static final String HEX_DIGITS = "0123456789ABCDEF";


    /**
     * Uses 1000000 baud when the listener reports isD20 and 115200 otherwise, so listener must be
     * set before open. It opens the path from getDeviceName, keeps both streams, sets opened and
     * starts ReadThread. SecurityException or IOException are logged and give false; in that case
     * no thread is started.
     */
    private boolean openPort() {
        try {
            PrintLog.warn("VPosUart uart_s: " + devicePath);
            int speed;
            if (listener.isD20) {
                speed = 1000000;
            } else {
                speed = 115200;
            }

            mPrintSerialPort = new PrintSerialPort(true, "/system/xbin/su", new File(getDeviceName()), speed, 0);

            inread = mPrintSerialPort.getInputStream();

            this.outwrite = mPrintSerialPort.getOutputStream();
            PrintLog.warn("VPosUart uart_s: start");
            // the read thread runs only while opened, so it is set before the thread starts
            opened = true;
            mReadThread = new ReadThread();
            mReadThread.start();

            return true;
        } catch (SecurityException e) {
            PrintLog.debug("UART SerialPort SecurityException");
        } catch (IOException e) {
            PrintLog.debug("UART SerialPort IOException");
        }
        return false;
    }


    /**
     * Interruptions are swallowed, so a caller cannot be cut short by interrupting its thread.
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Copies at most the space left in readBuf and returns the count copied; surplus bytes are
     * dropped. Example: readLength 2000 and count 100 copies 48 bytes and returns 48. A full
     * buffer, or a count of zero or -1, copies nothing and returns 0.
     */
    private int appendToReadBuf(byte[] src, int count) {
        int n = Math.min(count, this.readBuf.length - this.readLength);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(src, 0, this.readBuf, this.readLength, n);
        this.readLength += n;
        return n;
    }


    /**
     * Reads the stream itself instead of relying on ReadThread: it resets readLength, clears
     * needQuit, and every 10 ms moves available bytes into readBuf and runs the update or normal
     * parser. It returns the first non-empty frame, or whatever frame is current once needQuit is
     * set.
     */
    private byte[] readStream(InputStream is) throws IOException {
        int len = 0;
        this.readLength = 0;

        setNeedQuit(false);
        byte[] frame = new byte[0];
        this.readStopped = false;
        this.exceptionCount = 0;

        while (!this.readStopped) {

            len = is.available();

            if (len != 0) {
                byte[] read = new byte[1024];
                int count = is.read(read, 0, read.length);
                appendToReadBuf(read, count);
                PrintLog.debug("len = " + len + ", read_buf_len = " + this.readLength + ", isUpdate() = " + isUpdating());
                if (isUpdating()) {
                    frame = readUpdateResponse();
                } else {
                    frame = readFrame();
                }
                if (isNeedQuit()) {
                    return frame;
                }

                if (frame != null && frame.length > 0) {
                    break;
                }
            }

            if (isNeedQuit()) {
                break;
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
            }
        }


        return frame;

    }


    /**
     * Counts polling passes in readFlashReadResponse only to log at intervals.
     */
    private int flashReadTick;

    /**
     * Takes no framing into account: once at least 3 bytes are buffered it waits 2 ms for the rest
     * and returns a copy of everything buffered. It returns empty when neither isReceiver() nor
     * writing holds, when needQuit is set, or on any exception. The loop has no timeout of its
     * own, so needQuit is its only other exit.
     */
    private byte[] readFlashReadResponse() {
        byte[] data = new byte[0];
        try {
            int len = 0;

            if (isReceiver() || writing) {

                do {
                    this.sleep(0);

                    if (readLength >= 3) {
                        this.sleep(2);
                        len = readLength;
                        data = new byte[len];
                        System.arraycopy(readBuf, 0, data, 0, len);

                        PrintLog.debug("Read: " + ByteUtil.bytesToHex(data));

                        return data;
                    }

                    // The quotient first reaches 2 at the 5000th pass, which logs and restarts the
                    // count.
                    if ((++flashReadTick / 2500) == 2) {
                        flashReadTick = 0;
                        Log.d("pos", "readFlashReadResponse> " + "readFlashReadResponse>" + "运行中");
                    }

                    if (isNeedQuit()) {
                        PrintLog.warn("[VPosBluetooth_2mode--]read >> isNeedQuit");
                        return new byte[0];
                    }

                } while (true);

            } else {
                return data;
            }
        } catch (Exception ignored) {
            data = new byte[0];
            PrintLog.warn("Read:" + ByteUtil.bytesToHex(data));
            return data;
        }
    }

    /**
     * Expects a frame of 'M', a high length byte, a low length byte and payload, totalling length
     * + 4 bytes, and returns a copy only when readLength equals that total. Example: 'M', 0x00,
     * 0x05 gives frameLength 9, so the frame is returned once exactly 9 bytes are buffered. A
     * first byte other than 'M' returns empty. Only needQuit ends the wait otherwise.
     */
    private byte[] readNormalResponse() {
        byte[] frame = new byte[0];
        try {
            if (isReceiver() || writing) {
                int currentLength = 0;
                do {

                    int  lengthLow;

                    currentLength = readLength;

                    // More than 3 bytes means the full three-byte header is present.
                    if (currentLength > 3) {
                        if (this.readBuf[0] != 'M') {
                            break;
                        } else {
                            // Java bytes are signed, so a low byte of 0xC8 reads as -56 and
                            // becomes 200 here.
                            lengthLow = this.readBuf[2];
                            if (lengthLow < 0) {
                                lengthLow = (lengthLow + 256);
                            }
                            int frameLength = lengthLow + this.readBuf[1] * 256 + 4;
                            if (frameLength == currentLength) {
                                PrintLog.info("need read len");
                                frame = new byte[currentLength];
                                System.arraycopy(this.readBuf, 0, frame, 0, currentLength);
                                break;
                            } else if (frameLength < currentLength) {//到的数据比需求多了
                                PrintLog.warn("到的数据比需求多" + frameLength + " len = " + currentLength);
                                if (this.readBuf[frameLength] == 'M') {//找到了'M'

                                    isInData = true;

                                    multiPacket = true;

                                    if (frameLength + 2 >= currentLength) {
                                        // the following frame header is not complete yet, keep waiting
                                        continue;
                                    }
                                    int nextFrameLength = ByteUtil.toUnsignedInt(this.readBuf[frameLength + 2]) + 4;
                                    if (nextFrameLength > currentLength - frameLength) {
                                        // the following frame is not complete yet, keep waiting
                                        continue;
                                    }
                                    frame = new byte[currentLength];
                                    System.arraycopy(this.readBuf, 0, frame, 0, currentLength);
                                }
                                break;
                            }

                        }

                    }

                    if (isNeedQuit()) {

                        PrintLog.warn("uart read >> isNeedQuit");
                        return new byte[0];
                    }
                } while (!isNeedQuit());

            } else {

                PrintLog.error("retutn ==");
                return frame;
            }
        } catch (Exception ignored) {
            frame = new byte[0];
        }
        PrintLog.warn("readNormalResponse " + ByteUtil.bytesToHex(frame));
        Log.e("receiving", "Start receiving data end");

        return frame;
    }


    /**
     * Parses a frame that starts with 'D','P', carries a two-byte length at indexes 4-5 (decoded
     * by ByteUtil.bytesToInt) and totals length + 12 bytes, with a check byte at index 11. It
     * waits only while writing holds and returns empty on a wrong header, needQuit, a check
     * mismatch or any exception.
     */
    private byte[] readUpdateResponse() {

        byte[] frame = new byte[0];
        try {
            byte[] lengthBytes = new byte[2];

            int dataLen = 0;

            if (writing) {
                int len = 0;
                int currentLength = 0;

                do {

                    if (this.isNeedQuit()) {
                        frame = new byte[0];
                        return frame;
                    } else {
                        currentLength = readLength;
                        if (currentLength == 0) {
                            continue;
                        }

                        if (currentLength >= 6) {
                            PrintLog.debug("head[0]  == " + this.readBuf[0]);
                            if (this.readBuf[0] != 'D') {
                                PrintLog.debug("head[0] != 'D'");
                                frame = new byte[0];
                                return frame;
                            }

                            if (this.readBuf[1] != 'P') {
                                PrintLog.debug("head[1] != 'P'");
                                frame = new byte[0];

                                return frame;
                            }

                            int i = 4;

                            for (int j = 0; j < lengthBytes.length; ++j) {
                                if (!this.isNeedQuit()) {
                                    lengthBytes[j] = this.readBuf[i++];
                                } else {
                                    PrintLog.debug("超时超时超时超时超时6");
                                    frame = new byte[0];
                                    return frame;
                                }
                            }

                            dataLen = ByteUtil.bytesToInt(lengthBytes);
                        }

                        int curLength = readLength;
                        // Matching is on equality: with dataLen 3 the loop ends only when exactly
                        // 15 bytes are buffered, and any other count keeps it polling until
                        // needQuit.
                        if (curLength >= 13 || dataLen == 0) {
                            len = dataLen + 12;
                            if (curLength == len) {
                                break;
                            }
                        }
                    }
                } while (true);

                frame = new byte[len];
                System.arraycopy(this.readBuf, 0, frame, 0, len);
                PrintLog.debug("Read: " + ByteUtil.bytesToHex(frame));

                byte crc = 0;
                byte check = 0;

                // The check byte must equal the XOR of every other byte of the frame; index 11 is
                // skipped because it holds the check itself.
                for (int i = 0; i < len; ++i) {
                    if (i != 11) {
                        crc ^= frame[i];
                    }
                }

                check = frame[11];
                PrintLog.debug("crc: " + crc + ", check: " + check);

                if (crc != check) {
                    frame = new byte[0];
                    PrintLog.debug("-------crc error------------- " + crc);
                    return frame;
                }
            } else {
                PrintLog.debug("Read:!isWrite");
                frame = new byte[0];
                return frame;
            }
        } catch (Exception e) {
            frame = new byte[0];
            PrintLog.error("Read:" + e.toString());
            return frame;
        }

        return frame;
    }

    /**
     * Wraps readNormalResponse, logs the outcome and turns any result into an empty array once
     * needQuit is set.
     */
    private byte[] readFrame() {
        byte[] frame = this.readNormalResponse();
        if (isNeedQuit()) {
            PrintLog.debug("[VPosUart] read need exit");
            return new byte[0];
        }

        if (frame.length > 0) {
            PrintLog.info("READ: " + ByteUtil.bytesToHex(frame));
        } else {
            PrintLog.info("[VPosUart] UART read frame failed");
        }
        return frame;

    }


    /**
     * Writes two uppercase hex digits per byte, high nibble first, so 0x3C becomes "3C"; null
     * returns null and an empty array returns an empty string.
     */
    public static String byteArray2Hex(byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(byteArray.length * 2);
        for (byte b : byteArray) {
            builder.append(HEX_DIGITS.charAt((b & 0xF0) >> 4)).append
                    (HEX_DIGITS.charAt(b & 0x0F));
        }

        return builder.toString();
    }


    /**
     * A second call while opened returns true without reopening; otherwise opened takes the result
     * of openPort.
     */
    @Override
    public boolean open() {
        if (opened) {
            PrintLog.info("the serial port has been opened");
            return opened;
        }
        closed = false;
        opened = openPort();
        PrintLog.debug("[VPosUart] openxx: " + opened);

        return opened;
    }

    /**
     * Quit flags are raised first so any parser polling readBuf returns, then the input stream,
     * output stream and port are closed and nulled. Last, ReadThread is interrupted; it also stops
     * on its own once inread is null or opened is false.
     */
    @Override
    public void close() {


        PrintLog.debug("[VPosUart] close");
        PrintLog.debug("[VPosUart] close   satrt");
        setNeedQuit(true);
        readStopped = true;
        closed = true;
        if (this.mPrintSerialPort != null) {
            if (this.inread != null) {
                try {
                    this.inread.close();
                } catch (IOException e) {

                }


                this.inread = null;
            }
            if (this.outwrite != null) {
                try {
                    this.outwrite.close();
                } catch (IOException e) {

                }
                this.outwrite = null;
            }

            try {
                mPrintSerialPort.close();
            } catch (Exception e) {

            }
            this.mPrintSerialPort = null;

        }

        if (mReadThread != null) {
            try {
                mReadThread.interrupt();
                PrintLog.info("read status = " + mReadThread.isInterrupted());
            } catch (Exception e) {
                PrintLog.error("ReadThread close() exception= " + e.toString());
            }
        }
        mReadThread = null;
        opened = false;

        PrintLog.debug("[VPosUart] close   end");
    }

    /**
     * Changing the expected value clears responseReceived, so a match for the old value is never
     * reported for the new one; repeated calls with the same value just poll the flag ReadThread
     * sets. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean checkResponse(String expectedResponse) {
        if (!TextUtils.equals(expectedResponse, this.expectedResponse)) {
            responseReceived = false;
        }
        this.expectedResponse = expectedResponse;
        return responseReceived;
    }

    boolean flashReadMode = false;

    /**
     * Makes read use readFlashReadResponse unless an update is in progress.
     */
    @Override
    public void isForFlashRead(boolean flashReadMode) {
        this.flashReadMode = flashReadMode;
    }

    /**
     * The update parser takes priority, then flash-read mode, then the normal parser. isInData is
     * cleared first, so only a second frame found during this read makes the next clearState
     * discard everything. Exceptions give an empty array.
     */
    @Override
    public byte[] read() {
        PrintLog.debug("[VPosUart] read");
        isInData = false;
        try {
            if (isUpdating()) {
                PrintLog.debug("Read uart:readUpdateResponse");
                return readUpdateResponse();

            } else if (flashReadMode) {
                PrintLog.debug("Read uart:readFlashReadResponse");
                return readFlashReadResponse();
            } else {
                PrintLog.debug("Read uart: readNormalResponse");
                return readNormalResponse();
            }
        } catch (Exception e) {
            PrintLog.warn("read() uart exception = " + e.toString());
            return new byte[]{};
        }
    }

    /**
     * Takes the low length byte at index 2 (hex characters 4-6) as the first frame's payload
     * length L. If no more than L + 4 bytes are buffered, or isInData holds, it empties the buffer
     * and zeroes the first 4 bytes so a stale header cannot match.
     */
    @Override
    protected void clearState() {
        int frameHexLength = Integer.parseInt(ByteUtil.bytesToHex(this.readBuf).substring(4, 6), 16) * 2;
        if (readLength * 2 <= frameHexLength + 8 || isInData) {
            this.readLength = 0;

            for (int i = 0; i < 4; i++) {
                this.readBuf[i] = 0;

            }
        } else {
            // Otherwise the first L + 4 bytes are dropped, the rest of the array is moved to the
            // front, and readLength becomes the new low length byte plus 4. Example: L = 5 and
            // readLength 14 keeps bytes from index 9; a next low byte of 1 gives readLength 5.
            byte[] returnData;
            String oldData = ByteUtil.bytesToHex(this.readBuf);
            oldData = oldData.substring(readLength * 2 - (((readLength * 2 - frameHexLength) - 8)));
            returnData = ByteUtil.hexToBytes(oldData);
            System.arraycopy(returnData, 0, this.readBuf, 0, returnData.length);
            this.readLength = Integer.parseInt(ByteUtil.bytesToHex(this.readBuf).substring(4, 6), 16) + 1 + 3;
        }

    }

    /**
     * Returns the shared array itself, so the caller sees later changes made by ReadThread.
     */
    public byte[] getRead_buf() {
        return readBuf;
    }

    /**
     * All writing flags are cleared and the buffer reset before sending, so parsers cannot accept
     * bytes received before this request. Because isInData is set just before clearState, the
     * buffer is always emptied here.
     */
    @Override
    public void write(byte[] b) {

        writing = false;
        isInData = true;
        setWrite(false);
        setReceiver(false);
        clearState();
        try {
            // Without a listener flagged isD20 the bytes go out in one write; a missing stream
            // reports a disconnect and sends nothing.
            if (this.listener == null || !this.listener.isD20) {
                if (outwrite != null) {
                    outwrite.write(b);
                } else {
                    this.listener.notifyDisconnected();
                    return;
                }
            } else {
                // Writes 0 to d20Rst, waits 5 ms and reads it back; when it reads "0", writes 1
                // and waits 20 ms before sending.
                QPOSPrintService.d20Rst(0);
                try {
                    Thread.sleep(5);
                    String value = QPOSPrintService.d20RstRead();
                    if (value.equals("0")) {

                        QPOSPrintService.d20Rst(1);

                        Thread.sleep(20);

                    }
                } catch (InterruptedException e) {

                }

                // Build.MODEL matching any of the four PrinterConstants models selects the padded
                // block transfer below.
                String name = Build.MODEL;
                boolean paddedModel = name.equals(PrinterConstants.MODEL_MP600_LOWER) || name.equals(PrinterConstants.MODEL_MP600)
                        || name.equals(PrinterConstants.MODEL_D60) || name.equals(PrinterConstants.MODEL_M60F);

                if (!paddedModel) {

                    // send byte by byte, each one only while CTS reads "0"
                    int count = 0;
                    // CTS is polled with no limit; a byte is sent only on a pass that reads "0",
                    // so count advances one byte per such pass.
                    while (count < b.length) {
                        String value = QPOSPrintService.d20CtsStateRead();
                        if (value.equals("0")) {
                            if (outwrite != null) {
                                outwrite.write(b, count++, 1);
                            } else {
                                this.listener.notifyDisconnected();
                                return;
                            }
                        }
                    }
                } else {


                    // Polls CTS about every millisecond, at most 9999 times because count starts
                    // at 1. b must be at most 2048 bytes, since it is copied into the 2048-byte
                    // block whose remainder stays 0xFF.
                    int count = 1;
                    boolean result = false;
                    byte[] block = new byte[2048];

                    // wait for CTS to read "0", then send one 2048-byte block padded with 0xFF
                    while (count < 10000) {
                        count++;
                        sleep(1);
                        String value = QPOSPrintService.d20CtsStateRead();
                        if (value.equals("0")) {
                            result = true;
                            break;
                        }
                    }

                    if (result) {

                        for (int x = 0; x < 2048; x++) {
                            block[x] = (byte) 0xff;
                        }
                        System.arraycopy(b, 0, block, 0, b.length);

                        outwrite.write(block);
                        String hex = ByteUtil.bytesToHex(block);
                        PrintLog.debug("Print write success" + hex);
                    } else {
                        PrintLog.error("CTS never ready, nothing sent");
                        this.listener.notifyDisconnected();
                        return;
                    }


                }
            }


            // Only after a successful flush are writing and setWrite(true) set, which is what lets
            // the read parsers start waiting for a reply.
            try {
                if (outwrite != null) {
                    outwrite.flush();
                    isWrite = false;
                    writeCount = 0;
                    writing = true;
                    setWrite(true);
                } else {
                    this.listener.notifyDisconnected();
                }

            } catch (NullPointerException e) {
                PrintLog.error("NullPointerException = " + e.toString());
                return;
            }



        } catch (IOException e) {
            PrintLog.debug("write IOException");
        } catch (NullPointerException e1) {
            PrintLog.error("NullPointerException = " + e1.toString());
        }
    }


    protected void reset2() {
    }

    /**
     * Only stores the path; the port is reopened with it on the next open after close.
     */
    @Override
    protected void connectDevice(String configuration) {
        PrintLog.warn("VPosUart setBluetoothAddress +++ " + configuration);
        devicePath = configuration;

    }

    @Override
    protected String getDeviceName() {
        PrintLog.warn("VPosUart getBluetoothAddress +++");
        return devicePath;
    }
    /**
     * Always true, whatever the state of the port.
     */
    @Override
    protected boolean isConnected() {
        return true;
    }
    @Override
    protected void disconnect() {
        this.close();
    }




    /**
     * Polls inread.available() about once a millisecond and appends each chunk to readBuf. It
     * stops when interrupted, when opened is false or inread is null, or on any exception, which
     * also interrupts it and nulls mReadThread.
     */
    private class ReadThread extends Thread {
        @Override
        public synchronized void run() {
            int length = 0;

            byte[] buffer = new byte[1024];
            PrintLog.info("read status333 = " + ReadThread.this.isInterrupted());
            try {
                while (!this.isInterrupted()) {

                    if (!VPosUartPrint.this.opened) {
                        Log.d("pos", "readThread> " + "update>结束" + VPosUartPrint.this.opened);
                        break;
                    }

                    if (inread == null) {
                        Log.d("pos", "readThread> " + "update>" + "inread == null");
                        break;
                    }

                    if (!this.isInterrupted()) {

                        if ((length = inread.available()) > 0) {

                            if ((length = inread.read(buffer, 0, buffer.length)) > 0) {
                                byte[] chunk = new byte[length];
                                System.arraycopy(buffer, 0, chunk, 0, length);

                                PrintLog.debug("print-MESSAGE_READ>>" + length + ", " + ByteUtil.bytesToHex(chunk));
                                // a leading zero byte is dropped when nothing has been buffered yet
                                if (VPosUartPrint.this.readLength == 0 && buffer[0] == 0) {
                                    VPosUartPrint.this.appendToReadBuf(Arrays.copyOfRange(buffer, 1, length), length - 1);
                                } else {
                                    VPosUartPrint.this.appendToReadBuf(buffer, length);
                                    PrintLog.debug("MESSAGE_READ>>  读入完毕");
                                    // Compares the whole buffered data, not just this chunk, with
                                    // the expected hex, so a reply split over several chunks
                                    // matches once its last part arrives.
                                    if (!TextUtils.isEmpty(expectedResponse)) {
                                        String response = ByteUtil.bytesToHexLength(VPosUartPrint.this.readBuf, VPosUartPrint.this.readLength);
                                        responseReceived = response.toUpperCase(Locale.ROOT).equals(expectedResponse.toUpperCase(Locale.ROOT));
                                    }
                                }

                            }

                        }
                        VPosUartPrint.this.sleep(1);
                        continue;
                    }
                    PrintLog.error("the thread is " + this.isInterrupted());
                    break;
                }
            } catch (Exception e) {
                try {
                    if (mReadThread != null) {
                        mReadThread.interrupt();
                        mReadThread = null;
                    }
                } catch (Exception e2) {
                    PrintLog.error("read error = " + e2.toString());
                    if (mReadThread != null) {
                        mReadThread.interrupt();
                        mReadThread = null;
                    }
                }
            }
        }
    }

}
