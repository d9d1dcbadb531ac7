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
    private String devicePath = "/dev/ttyS1";

    public PrintSerialPort mPrintSerialPort = null;
    public InputStream inread = null;
    public volatile OutputStream outwrite = null;

    private static VPosUartPrint instance;
    private ReadThread mReadThread;
    private POS_TYPE posType;

    private boolean opened = false;
    private volatile boolean closed;
    byte[] emptyBytes = new byte[0];
    int pendingCount = 0;
    private boolean responseReceived = false;
    private String expectedResponse;

    private byte[] read_buf = new byte[2048];
    private volatile int read_len = 0;   //For recording the number of bytes read
    private boolean read_state = true;    //Loop flag of readStream
    private int exception_num = 0;

    private boolean writing = false;
    private boolean isInData = false;
    private volatile int outwrite_count = 0;
    private volatile boolean isWrite = false;


    private enum POS_TYPE {
        UART, UART_SERVICE
    }

    private Object lockObject;

    private VPosUartPrint() {
    }

    private boolean enabled2 = true;

    public static VPosUartPrint getInstance() {
        if (instance == null) {
            instance = new VPosUartPrint();
        }
        return instance;
    }

    static final String HEX_DIGITS = "0123456789ABCDEF";


    private boolean openPort() {
        try {
            PrintLog.warn("VPosUart uart_s: " + devicePath);
            int speed;
            if (listener.isD20) {
                speed = 1000000;
            } else {
                speed = 115200;
            }

            String xbin = "/system/xbin/su";
            mPrintSerialPort = new PrintSerialPort(true, xbin, new File(getDeviceName()), speed, 0);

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


    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    private int appendToReadBuf(byte[] src, int count) {
        int n = Math.min(count, this.read_buf.length - this.read_len);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(src, 0, this.read_buf, this.read_len, n);
        this.read_len += n;
        return n;
    }


    private byte[] readStream(InputStream is) throws IOException {
        int len = 0;
        this.read_len = 0;

        setNeedQuit(false);
        byte[] read_buf = new byte[0];
        this.read_state = false;
        this.exception_num = 0;

        while (!this.read_state) {

            len = is.available();

            if (len != 0) {
                byte[] read = new byte[1024];
                int count = is.read(read, 0, read.length);
                appendToReadBuf(read, count);
                PrintLog.debug("len = " + len + ", read_buf_len = " + this.read_len + ", isUpdate() = " + isUpdating());
                if (isUpdating()) {
                    read_buf = readUpdateResponse();
                } else {
                    read_buf = readFrame();
                }
                if (isNeedQuit()) {
                    return read_buf;
                }

                if (read_buf != null && read_buf.length > 0) {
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


        return read_buf;

    }


    private int time;

    private byte[] readFlashReadResponse() {
        byte[] read_buf2 = new byte[0];
        try {
            int len = 0;

            if (isReceiver() || writing) {

                do {
                    this.sleep(0);

                    if (read_len >= 3) {
                        this.sleep(2);
                        len = read_len;
                        read_buf2 = new byte[len];
                        System.arraycopy(read_buf /* src */, 0 /* srcPos */,
                                read_buf2 /* dest */, 0 /* destPos */,
                                len /* length */);

                        PrintLog.debug("Read: " + ByteUtil.bytesToHex(read_buf2));

                        return read_buf2;
                    }

                    if ((++time / 2500) == 2) {
                        time = 0;
                        Log.d("pos", "readFlashReadResponse> " + "readFlashReadResponse>" + "运行中");
                    }

                    if (isNeedQuit()) {
                        PrintLog.warn("[VPosBluetooth_2mode--]read >> isNeedQuit");
                        return new byte[0];
                    }

                } while (true);

            } else {
                return read_buf2;
            }
        } catch (Exception ignored) {
            read_buf2 = new byte[0];
            PrintLog.warn("Read:" + ByteUtil.bytesToHex(read_buf2));
            return read_buf2;
        }
    }

    private byte[] readNormalResponse() {
        byte[] read_buf = new byte[0];
        try {
            int len = 0;
            byte[] read_buf2 = new byte[0];

            if (isReceiver() || writing) {
                int nowlen = 0;
                int lastlen = 0;
                do {

                    int  unsigned;

                    nowlen = read_len;
                    if (nowlen > 0 && nowlen != lastlen) {
                        len = nowlen;
                        read_buf2 = new byte[len];
                        System.arraycopy(this.read_buf /* src */, 0 /* srcPos */,
                                read_buf2 /* dest */, 0 /* destPos */,
                                len /* length */);
                    }

                    if (nowlen > 3) {
                        if (this.read_buf[0] != 77) {
                            break;
                        } else {
                            unsigned = this.read_buf[2];
                            if (unsigned < 0) {
                                unsigned = (unsigned + 256);
                            }
                            int nowneed = unsigned + this.read_buf[1] * 256 + 4;
                            if (nowneed == nowlen) {
                                PrintLog.info("need read len");
                                read_buf = new byte[nowlen];
                                System.arraycopy(this.read_buf /* src */, 0 /* srcPos */,
                                        read_buf /* dest */, 0 /* destPos */,
                                        nowlen /* length */);
                                break;
                            } else if (nowneed < nowlen) {//到的数据比需求多了
                                PrintLog.warn("到的数据比需求多" + nowneed + " len = " + nowlen);
                                if (this.read_buf[nowneed] == 77) {//找到了77

                                    isInData = true;

                                    multiPacket = true;

                                    if (nowneed + 2 >= nowlen) {
                                        // the following frame header is not complete yet, keep waiting
                                        lastlen = nowlen;
                                        continue;
                                    }
                                    int havedoingneed = ByteUtil.toUnsignedInt(this.read_buf[nowneed + 2]) + 4;
                                    if (havedoingneed > nowlen - nowneed) {
                                        // the following frame is not complete yet, keep waiting
                                        lastlen = nowlen;
                                        continue;
                                    }
                                    read_buf = new byte[nowlen];
                                    System.arraycopy(this.read_buf /* src */, 0 /* srcPos */,
                                            read_buf /* dest */, 0 /* destPos */,
                                            nowlen /* length */);
                                }
                                break;
                            }

                        }

                    }

                    lastlen = nowlen;
                    if (isNeedQuit()) {

                        PrintLog.warn("uart read >> isNeedQuit");
                        return new byte[0];
                    }
                } while (!isNeedQuit());

            } else {

                PrintLog.error("retutn ==");
                return read_buf2;
            }
        } catch (Exception ignored) {
            read_buf = new byte[0];
        }
        PrintLog.warn("readNormalResponse " + ByteUtil.bytesToHex(read_buf));
        Log.e("receiving", "Start receiving data end");

        return read_buf;
    }


    private byte[] readUpdateResponse() {

        byte[] read_buf2 = new byte[0];
        try {
            byte[] read_buf = new byte[2];

            int dataLen = 0;

            if (writing) {
                int len = 0;
                int nowlen = 0;

                do {

                    if (this.isNeedQuit()) {
                        read_buf2 = new byte[0];
                        return read_buf2;
                    } else {
                        nowlen = read_len;
                        if (nowlen == 0) {
                            continue;
                        }

                        if (nowlen >= 6) {
                            PrintLog.debug("head[0]  == " + this.read_buf[0]);
                            if (this.read_buf[0] != 68) {
                                PrintLog.debug("head[0] != 'D'");
                                read_buf2 = new byte[0];
                                return read_buf2;
                            }

                            if (this.read_buf[1] != 80) {
                                PrintLog.debug("head[1] != 'P'");
                                read_buf2 = new byte[0];

                                return read_buf2;
                            }

                            int i = 4;

                            for (int j = 0; j < read_buf.length; ++j) {
                                if (!this.isNeedQuit()) {
                                    read_buf[j] = this.read_buf[i++];
                                } else {
                                    PrintLog.debug("超时超时超时超时超时6");
                                    read_buf2 = new byte[0];
                                    return read_buf2;
                                }
                            }

                            dataLen = ByteUtil.bytesToInt(read_buf);
                        }

                        int curlen = read_len;
                        if (curlen >= 13 || dataLen == 0) {
                            len = dataLen + 12;
                            if (curlen == len) {
                                break;
                            }
                        }
                    }
                } while (true);

                read_buf2 = new byte[len];
                System.arraycopy(this.read_buf /* src */, 0 /* srcPos */,
                        read_buf2 /* dest */, 0 /* destPos */,
                        len /* length */);
                PrintLog.debug("Read: " + ByteUtil.bytesToHex(read_buf2));

                byte crc = 0;
                byte check = 0;

                for (int i = 0; i < len; ++i) {
                    if (i != 11) {
                        crc ^= read_buf2[i];
                    }
                }

                check = read_buf2[11];
                PrintLog.debug("crc: " + crc + ", check: " + check);

                if (crc != check) {
                    read_buf2 = new byte[0];
                    PrintLog.debug("-------crc error------------- " + crc);
                    return read_buf2;
                }
            } else {
                PrintLog.debug("Read:!isWrite");
                read_buf2 = new byte[0];
                return read_buf2;
            }
        } catch (Exception e) {
            read_buf2 = new byte[0];
            PrintLog.error("Read:" + e.toString());
            return read_buf2;
        }

        return read_buf2;
    }

    private byte[] readFrame() {
        byte[] read_buf2 = this.readNormalResponse();
        if (isNeedQuit()) {
            PrintLog.debug("[VPosUart] read need exit");
            return new byte[0];
        }

        if (read_buf2.length > 0) {
            PrintLog.info("READ: " + ByteUtil.bytesToHex(read_buf2));
        } else {
            PrintLog.info("[VPosUart] UART read frame failed");
        }
        return read_buf2;

    }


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

    @Override
    public void close() {


        PrintLog.debug("[VPosUart] close");
        PrintLog.debug("[VPosUart] close   satrt");
        setNeedQuit(true);
        read_state = true;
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

    @Override
    public boolean checkResponse(String expectedResponse) {
        if (!TextUtils.equals(expectedResponse, this.expectedResponse)) {
            responseReceived = false;
        }
        this.expectedResponse = expectedResponse;
        return responseReceived;
    }

    boolean flag_ForflashRead = false;

    @Override
    public void isForFlashRead(boolean flag_ForflashRead) {
        this.flag_ForflashRead = flag_ForflashRead;
    }

    @Override
    public byte[] read() {
        PrintLog.debug("[VPosUart] read");
        isInData = false;
        try {
            if (isUpdating()) {
                PrintLog.debug("Read uart:readUpdateResponse");
                return readUpdateResponse();

            } else if (flag_ForflashRead) {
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

    @Override
    protected void clearState() {
        String stateFour;
        int unsigned;

        stateFour = ByteUtil.bytesToHex(this.read_buf).substring(4, 6);

        unsigned = Integer.valueOf(stateFour, 16);

        unsigned = unsigned * 2;
        if (read_len * 2 <= unsigned + 8 || isInData) {
            this.read_len = 0;

            for (int i = 0; i < 4; i++) {
                this.read_buf[i] = 0;

            }
        } else {
            byte[] returnData;
            String oldData = ByteUtil.bytesToHex(this.read_buf);
            oldData = oldData.substring(read_len * 2 - (((read_len * 2 - unsigned) - 8)));
            returnData = ByteUtil.hexToBytes(oldData);
            System.arraycopy(returnData, 0, this.read_buf, 0, returnData.length);
            this.read_len = Integer.valueOf(ByteUtil.bytesToHex(this.read_buf).substring(4, 6), 16) + 1 + 3;
        }

    }

    public byte[] getRead_buf() {
        return read_buf;
    }

    @Override
    public void write(byte[] b) {

        writing = false;
        isInData = true;
        setWrite(false);
        setReceiver(false);
        clearState();
        try {
            if (this.listener == null || !this.listener.isD20) {
                if (outwrite != null) {
                    outwrite.write(b);
                } else {
                    this.listener.notifyDisconnected();
                    return;
                }
            } else {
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

                boolean model_flag = false;

                String name = Build.MODEL;

                if((name.equals("mp600")) || (name.equals("MP600")) || (name.equals("D60")) || (name.equals("M60F"))){
                    model_flag = true;
                }else {
                    model_flag = false;
                }

                if (!model_flag) {

                    // send byte by byte, each one only while CTS reads "0"
                    int count = 0;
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


                    int count = 1;
                    boolean result = false;
                    byte[] FBytes = new byte[2048];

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
                            FBytes[x] = (byte) 0xff;
                        }
                        System.arraycopy(b, 0, FBytes, 0, b.length);

                        outwrite.write(FBytes);
                        String READ_test = ByteUtil.bytesToHex(FBytes);
                        PrintLog.debug("Print write success" + READ_test);
                        byte[] xx = ByteUtil.hexToBytes(READ_test);
                        PrintLog.debug("Print write success" + xx);
                    } else {
                        PrintLog.error("CTS never ready, nothing sent");
                        this.listener.notifyDisconnected();
                        return;
                    }


                }
            }


            try {
                if (outwrite != null) {
                    outwrite.flush();
                    isWrite = false;
                    outwrite_count = 0;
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
    @Override
    protected boolean isConnected() {
        return true;
    }
    @Override
    protected void disconnect() {
        this.close();
    }




    private class ReadThread extends Thread {
        @Override
        public synchronized void run() {
            int length = 0;

            byte[] read_buf = new byte[1024];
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

                            if ((length = inread.read(read_buf, 0, read_buf.length)) > 0) {
                                byte[] read_buf2 = new byte[length];
                                System.arraycopy(read_buf /* src */, 0 /* srcPos */,
                                        read_buf2 /* dest */, 0 /* destPos */,
                                        length /* length */);

                                PrintLog.debug("print-MESSAGE_READ>>" + length + ", " + ByteUtil.bytesToHex(read_buf2));
                                // a leading zero byte is dropped when nothing has been buffered yet
                                if (VPosUartPrint.this.read_len == 0 && read_buf[0] == 0) {
                                    VPosUartPrint.this.appendToReadBuf(Arrays.copyOfRange(read_buf, 1, length), length - 1);
                                } else {
                                    VPosUartPrint.this.appendToReadBuf(read_buf, length);
                                    PrintLog.debug("MESSAGE_READ>>  读入完毕");
                                    if (!TextUtils.isEmpty(expectedResponse)) {
                                        String response = ByteUtil.bytesToHexLength(VPosUartPrint.this.read_buf, VPosUartPrint.this.read_len);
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
