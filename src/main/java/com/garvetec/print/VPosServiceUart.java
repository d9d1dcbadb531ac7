/*
 * Drives a serial port through a bound remote service in another package, acting as a singleton
 * VposPrint transport. getInstance binds the service and open waits for the binder and asks the
 * service for the port. write clears the receive buffer and sends the bytes, then read polls that
 * buffer while the service's listener appends incoming bytes on a binder thread. Three readers
 * parse replies: 'M' frames for normal replies, 'D''P' frames with an XOR check while updating,
 * and a plain minimum-length read for flash reads. The static state records opening, ownership and
 * release, and close sets need-quit so that a pending read returns empty.
 */
package com.garvetec.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.gardazo.sp.ISPListener;
import com.gardazo.sp.ISPManager;
import com.garvetec.print.util.DeviceModelUtils;

import java.util.Arrays;
import java.util.List;

public class VPosServiceUart extends VposPrint {
    /**
     * Static and volatile because both the caller's thread (in open and close) and the service
     * callbacks on binder threads write it; open and close check it first to skip repeated calls.
     */
    private static volatile UartServiceState state = UartServiceState.CLOSED;
    /**
     * Created lazily by getInstance under a class lock, with a second null check inside the lock.
     */
    private static VPosServiceUart instance;
    private ISPManager ispManager;
    private String packageName;
    private String currentUsedPackageName;
    private int userType;
    private Context bindingContext;
    private String devicePath = "/dev/ttyS1";
    private POS_TYPE posType;
    private boolean forceOpenUart;
    /**
     * Set by the listener each time a chunk arrives while expectedResponse is non-empty;
     * checkResponse returns it.
     */
    private boolean responseMatched = false;
    private String expectedResponse;
    /**
     * Receive buffer filled by the listener's read callback. The read methods poll readLength
     * instead of blocking, and bytes beyond 2048 are dropped.
     */
    private byte[] readBuf = new byte[2048];
    /**
     * Count of valid bytes from index 0; only the listener adds to it, and only clearState lowers
     * it.
     */
    private volatile int readLength = 0;
    private int readOffset = 0;
    /**
     * Counts idle polls in readFlashResponse to throttle its progress log.
     */
    private int flashReadTick;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder arrives asynchronously after bindService, so openUartService polls this
            // field until it is non-null.
            ispManager = ISPManager.Stub.asInterface(service);
            PrintLog.debug("ispManager onServiceConnected != null");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the binder also marks the port closed, so the next open binds and asks for
            // the port again.
            ispManager = null;
            state = UartServiceState.CLOSED;
            PrintLog.debug("ispManager onServiceDisconnected == null");
        }
    };

    /**
     * Set through isForFlashRead; read picks readFlashResponse from it when no update is running.
     */
    boolean flashReadMode = false;
    /**
     * True only after write has sent successfully. The normal and flash readers return empty at
     * once when both this flag and isReceiver() are false; the update reader checks only this
     * flag.
     */
    private boolean writing = false;
    /**
     * clearState keeps a trailing frame only while this is false. write sets it true just before
     * calling clearState, read clears it, and readNormalResponse sets it again when a second 'M'
     * frame follows the first.
     */
    private boolean updateResponse = false;
    private ISPListener.Stub ispListener = new ISPListener.Stub() {

        @Override
        public boolean a() throws RemoteException {
            return false;
        }

        @Override
        public void updateSpSuccess() throws RemoteException {
            PrintLog.debug("ispManager updateSpSuccess");
        }

        @Override
        public void onOccupied(int type) throws RemoteException {
            PrintLog.error("status; occupy type=" + type);
            // The change is ignored only when type is 4 and the service still reports this app's
            // package as current. Any other type, or another package, marks the port BUSY and
            // tells the listener it is disconnected.
            boolean isOccupationSp = ispManager != null && packageName != null && packageName.equals(ispManager.getCurrentPackage());
            if (type != 4 || !isOccupationSp) {
                state = UartServiceState.BUSY;
                if (listener != null) {
                    listener.notifyDisconnected();
                }
            }
        }

        @Override
        public void read(byte[] data) throws RemoteException {
            String readdata = ByteUtil.bytesToHex(data);
            if (readdata == null) {
                PrintLog.error("read normal uart service null");
                return;
            } else if (!readdata.isEmpty()) {
                PrintLog.debug("read normal uart service= " + readdata);
            }
            // Copies at most the free space left in readBuf. For example, with 2040 bytes
            // buffered, a 16-byte chunk copies 8 bytes and logs 8 dropped.
            int available = readBuf.length - readLength;
            int readLen = Math.min(data.length, Math.max(available, 0));
            if (readLen < data.length) {
                PrintLog.warn("read normal uart service buffer full, dropped " + (data.length - readLen) + " bytes");
            }
            if (readLen > 0) {
                // A leading zero byte is dropped while the buffer is empty, so a buffered reply
                // always begins with a non-zero byte.
                if (readLength == 0 && data[0] == 0) {
                    System.arraycopy(data, 1, readBuf, 0, readLen - 1);
                    readLength = readLen - 1;
                } else {
                    System.arraycopy(data, 0, readBuf, readLength, readLen);
                    readLength += readLen;
                    if (!TextUtils.isEmpty(expectedResponse)) {
                        String input = ByteUtil.bytesToHexLength(readBuf, readLength);
                        // Compares the hex of everything buffered so far, not just this chunk,
                        // with the upper-cased expected string, so a match needs the whole buffer
                        // to equal it.
                        responseMatched = input.equals(expectedResponse.toUpperCase());
                    }
                }
            }
        }
    };

    private VPosServiceUart() {
    }

    /**
     * Returns the one shared instance and replaces its context with the caller's on every call; a
     * binding held through another context is let go first. It rebinds when no binder is held yet,
     * or when com.gardazo.spdaemon is not found as an unmodified system package, so repeated calls
     * can issue repeated bindService requests.
     */
    static VPosServiceUart getInstance(Context context) {
        if (instance == null) {
            synchronized (VPosServiceUart.class) {
                if (instance == null) {
                    instance = new VPosServiceUart();
                }
            }
        }

        boolean isTms = isSystemPackageInstalled(context, PrinterConstants.PACKAGE_SPDAEMON);
        if (instance.bindingContext != null && instance.bindingContext != context && instance.ispManager != null) {
            instance.bindingContext.unbindService(instance.serviceConnection);
            instance.ispManager = null;
        }
        instance.bindingContext = context;
        if (instance.ispManager == null || !isTms) {
            instance.bindSpService();
        }
        return instance;
    }

    /**
     * Scans every installed package. A package matches only if it is flagged as system, is not
     * flagged as an updated system app, has bit 0x200000 clear, and has exactly this name.
     */
    private static boolean isSystemPackageInstalled(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM &&
                    (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
                    (packageInfo.applicationInfo.flags & 0x200000) == 0 &&
                    packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts an asynchronous bind to the REMOTE_SERVICE action in com.gardazo.spdaemon. The result
     * arrives in serviceConnection, and a SecurityException is only logged.
     */
    private void bindSpService() {
        if (this.bindingContext == null) {
            PrintLog.error("initService; mContext is null");
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.REMOTE_SERVICE");
        intent.setPackage(PrinterConstants.PACKAGE_SPDAEMON);
        PrintLog.debug("start initService");
        try {
            this.bindingContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            PrintLog.error("initService; SecurityException e=" + e.toString());
        }
    }

    /**
     * Waits for the binder, asks the service for the port and turns its answer into OPENED, BUSY
     * or CLOSED; open stores the result in state.
     */
    private UartServiceState openUartService() {
        // wait for the service connection
        int i = 0;
        // Polls every 50 ms. Since i is tested before it increments, the loop gives up after 101
        // sleeps, about five seconds.
        while (ispManager == null) {
            sleepMillis(50);
            PrintLog.debug("ispManager == null:" + i);
            if (i++ >= 100) {
                break;
            }
        }

        if (ispManager != null) {
            PrintLog.debug("ispManager != null");
            int result;

            try {
                // The app's own package name is looked up once, then reused by close and by the
                // listener's ownership check.
                if (bindingContext != null && TextUtils.isEmpty(packageName)) {
                    packageName = bindingContext.getPackageManager().getPackageInfo(bindingContext.getPackageName(), 0).packageName;
                }

                PrintLog.debug("ispManager  packageName:" + packageName);
                // userType is 6 when forceOpenUart is set and 4 otherwise; close passes the same
                // value back to the service.
                userType = 4;
                if (forceOpenUart) {
                    userType = 6;
                }
                result = ispManager.requestPort(userType, packageName, ispListener);
                PrintLog.debug("ispManager userType=" + userType + ", start:" + result);
                currentUsedPackageName = ispManager.getCurrentPackage();

                // The port counts as free only when the result is 0 or 4 and the service names this
                // app's package as current; any other value or package gives BUSY.
                if ((result != 4 && result != 0) || !currentUsedPackageName.equals(bindingContext.getPackageName())) {
                    PrintLog.debug("The port is occupied.");
                    PrintLog.debug("ispManager currentUsedPackageName:" + currentUsedPackageName);
                    return UartServiceState.BUSY;
                }
            } catch (Exception e) {
                PrintLog.error("ispManager open failed: " + e);
                return UartServiceState.CLOSED;
            }

            // Pauses 300 ms after the port is granted, before reporting OPENED.
            sleepMillis(300);
            return UartServiceState.OPENED;
        } else {
            PrintLog.debug("ispManager2  == null");
            return UartServiceState.CLOSED;
        }
    }

    /**
     * Returns true when the sleep was cut short by any throwable; the callers ignore the result.
     */
    private boolean sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
            return false;
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * Flash reads return as soon as at least 3 bytes are buffered, after a further 2 ms to let
     * more arrive, with no framing check. Until then the loop spins on zero-length sleeps.
     */
    private byte[] readFlashResponse() {
        byte[] ret;
        try {
            if (!isReceiver() && !writing) {
                return new byte[0];
            }
            do {
                sleepMillis(0);
                if (readLength >= 3) {
                    sleepMillis(2);
                    int currentLength = readLength;
                    ret = new byte[currentLength];
                    System.arraycopy(readBuf, 0, ret, 0, currentLength);
                    PrintLog.debug("Read: " + ByteUtil.bytesToHex(ret));
                    break;
                }
                flashReadTick++;
                // flashReadTick/2500 first equals 2 when the counter reaches 5000, so the progress
                // line is logged once per 5000 idle polls before the counter restarts.
                if (flashReadTick / 2500 == 2) {
                    flashReadTick = 0;
                    Log.d("pos", "readFlashReadResponse> readFlashReadResponse>运行中");
                }
                // An isNeedQuit() signal ends the wait with an empty result; close calls
                // setNeedQuit(true) before handing the port back.
                if (isNeedQuit()) {
                    PrintLog.warn("[VPosBluetooth_2mode--]read >> isNeedQuit");
                    return new byte[0];
                }
            } while (true);
        } catch (Exception e) {
            ret = new byte[0];
            PrintLog.warn("Read:" + ByteUtil.bytesToHex(ret));
        }
        return ret;
    }

    /**
     * Waits until the buffer holds exactly one 'M' frame, or two back-to-back 'M' frames, of the
     * announced length. It returns empty on a wrong first byte, on trailing bytes that do not
     * start another frame, on isCancelPrint, on isNeedQuit, or on an exception.
     */
    private byte[] readNormalResponse() {
        byte[] ret = new byte[0];
        try {
            if (!isReceiver() && !writing) {
                PrintLog.error("retutn ==");
                return ret;
            }
            int currReadLength;
            while (!isCancelPrint() && !isNeedQuit()) {
                currReadLength = readLength;
                if (currReadLength > 3) {
                    if (readBuf[0] != 'M') {
                        break;
                    }
                    // The frame length is the 16-bit value in bytes 1-2 plus 4, with byte 2 read
                    // as unsigned. Example: 'M',0x00,0xC8 gives 200 + 0 + 4 = 204 bytes.
                    int dataLength = readBuf[2] < 0 ? (readBuf[2] + 256) + readBuf[1] * 256 + 4 : readBuf[2] + readBuf[1] * 256 + 4;
                    if (dataLength == currReadLength) {
                        PrintLog.info("need read len");
                        ret = new byte[currReadLength];
                        System.arraycopy(readBuf, 0, ret, 0, currReadLength);
                        break;
                    } else if (dataLength < currReadLength) {
                        PrintLog.warn("到的数据比需求多" + dataLength + " len = " + currReadLength);
                        // Extra bytes are kept only if they begin another 'M' frame; otherwise the
                        // loop exits with an empty result.
                        if (readBuf[dataLength] == 'M') {
                            updateResponse = true;
                            multiPacket = true;
                            // Uses only the low length byte of the second frame. Example: a 9-byte
                            // first frame followed by 'M',0x00,0x03 needs 16 bytes in all. With
                            // fewer bytes the loop keeps waiting; once both frames are complete,
                            // the whole buffer is returned.
                            if (ByteUtil.toUnsignedInt(readBuf[dataLength + 2]) + 4 > currReadLength - dataLength) {
                                // the following packet is not complete yet, keep reading
                                // Waits 1 ms, then goes back to the isCancelPrint and isNeedQuit test.
                                Thread.sleep(1);
                                continue;
                            }
                            ret = new byte[currReadLength];
                            System.arraycopy(readBuf, 0, ret, 0, currReadLength);
                        }
                        break;
                    }
                }

                if (isNeedQuit()) {
                    PrintLog.warn("uart read >> isNeedQuit");
                    return new byte[0];
                }
                Thread.sleep(1);
            }
        } catch (Exception ignored) {
            ret = new byte[0];
        }
        PrintLog.warn("readNormalResponse " + ByteUtil.bytesToHex(ret));
        return ret;
    }

    /**
     * Runs while isUpdating(). It spins without sleeping and returns empty on a wrong header, a
     * failed check, isNeedQuit, or an exception.
     */
    private byte[] readUpdateResponse() {
        byte[] ret = new byte[0];
        try {
            if (!writing) {
                PrintLog.debug("Read:!isWrite");
                return ret;
            }

            int payloadLen = 0;
            byte[] payloadLenBuf = new byte[2];
            // frame: 'D' 'P' header, payload length in bytes 4-5, checksum in byte 11, 12 bytes plus payload
            do {
                if (isNeedQuit()) {
                    return new byte[0];
                }
                int curReadLen = readLength;
                if (curReadLen != 0) {
                    if (curReadLen >= 6) {
                        PrintLog.debug("head[0]  == " + readBuf[0]);
                        if (readBuf[0] != 'D') {
                            PrintLog.debug("head[0] != 'D'");
                            return new byte[0];
                        }
                        if (readBuf[1] != 'P') {
                            PrintLog.debug("head[1] != 'P'");
                            return new byte[0];
                        }
                        int offset = 4;
                        int pos = 0;
                        int payloadCount = payloadLenBuf.length;
                        do {
                            if (isNeedQuit()) {
                                PrintLog.debug("超时超时超时超时超时6");
                                return new byte[0];
                            }
                            payloadLenBuf[pos] = readBuf[offset++];
                        } while (++pos < payloadCount);

                        payloadLen = ByteUtil.bytesToInt(payloadLenBuf);
                    }

                    curReadLen = readLength;
                    // Before 6 bytes arrive, payloadLen is still 0 and totalLen is 12, which a
                    // shorter buffer cannot equal. Example: a payload length of 3 means the buffer
                    // must hold exactly 15 bytes.
                    if (curReadLen >= 13 || payloadLen == 0) {
                        int totalLen = 12 + payloadLen;
                        if (curReadLen == totalLen) {
                            ret = new byte[totalLen];
                            System.arraycopy(readBuf, 0, ret, 0, totalLen);
                            break;
                        }
                    }
                }
            } while (true);
            PrintLog.debug("Read: " + ByteUtil.bytesToHex(ret));
            // The check byte is the XOR of every other byte in the frame, with index 11 itself
            // skipped; a mismatch discards the frame.
            byte crc = 0;
            int pos = 0;
            int length = ret.length;
            do {
                if (pos != 11) {
                    crc = (byte) (crc ^ ret[pos]);
                }
            } while (++pos < length);
            PrintLog.debug("crc: " + crc + ", check: " + ret[11]);
            if (crc != ret[11]) {
                PrintLog.debug("-------crc error------------- " + crc);
                return new byte[0];
            }
        } catch (Exception e) {
            ret = new byte[0];
            PrintLog.error("Read:" + e.toString());
        }
        return ret;
    }

    public boolean isForceOpenUart() {
        return forceOpenUart;
    }

    public void setForceOpenUart(boolean forceOpenUart) {
        this.forceOpenUart = forceOpenUart;
    }

    /**
     * Returns true at once when the port is opening or already open. Otherwise it binds if needed,
     * blocks for up to about five seconds in openUartService, and keeps the OPENED, CLOSED or BUSY
     * result.
     */
    @Override
    public boolean open() {
        //区分状态
        if (state == UartServiceState.OPENING || state == UartServiceState.OPENED) {
            PrintLog.info("ispManager the serial port has been opened");
            return true;
        }
        state = UartServiceState.OPENING;
        if (ispManager == null) {
            bindSpService();
        }
        UartServiceState uartState = openUartService();

        switch(uartState) {
            case OPENED:
            case CLOSED:
            case BUSY:
                state = uartState;
                break;
            default:
                PrintLog.error("Unprocessed open uartState: " + state);
                break;
        }
        PrintLog.debug("ispManager [VPosServiceUart] open uartState: " + state);
        return state == UartServiceState.OPENED;
    }

    /**
     * Sets need-quit so that any waiting read returns empty, then hands the port back using the
     * same userType rule as open. State stays BUSY if the service still names another package as
     * current; otherwise it becomes CLOSED and the current package is forgotten.
     */
    @Override
    public void close() {
        PrintLog.debug("[VPosServiceUart] close start");
        if (state == UartServiceState.CLOSING || state == UartServiceState.CLOSED) {
            PrintLog.warn("[VPosServiceUart] closing or closed");
            return;
        }
        state = UartServiceState.CLOSING;
        setNeedQuit(true);
        PrintLog.debug("[VPosServiceUart] close");

        if (forceOpenUart) {
            userType = 6;
        } else {
            userType = 4;
        }
        try {
            if (ispManager != null) {
                PrintLog.debug("close; ispManager finish");
                ispManager.releasePort(userType, packageName);
                currentUsedPackageName = ispManager.getCurrentPackage();
            }
        } catch (RemoteException e) {
        }
        if (!TextUtils.isEmpty(currentUsedPackageName) && !currentUsedPackageName.equals(packageName)) {
            state = UartServiceState.BUSY;
        } else {
            state = UartServiceState.CLOSED;
            currentUsedPackageName = "";
        }
        PrintLog.debug("[VPosServiceUart] close end uartState=" + state);
    }

    public VPosServiceUart.UartServiceState getUartServiceState() {
        return state;
    }

    /**
     * Stores the expected hex string for the listener to compare against and returns the flag from
     * comparisons already made. A new expected string clears the flag; it only changes when the
     * next chunk arrives, so callers poll this method.
     */
    @Override
    public boolean checkResponse(String response) {
        if (!TextUtils.equals(response, expectedResponse)) {
            responseMatched = false;
        }
        this.expectedResponse = response;
        return responseMatched;
    }

    @Override
    public void isForFlashRead(boolean isRead) {
        this.flashReadMode = isRead;
    }

    /**
     * Picks a reader in priority order: the update reader while isUpdating(), then the flash
     * reader if flashReadMode is set, else the 'M' frame reader. updateResponse is cleared first
     * so that only this read's result can set it.
     */
    @Override
    public byte[] read() {
        byte[] finalData = new byte[0];
        PrintLog.debug("[VPosUartService] read");
        updateResponse = false;
        try {
            if (isUpdating()) {
                PrintLog.debug("Read uart:readUpdateResponse");
                finalData = readUpdateResponse();
            } else if (flashReadMode) {
                PrintLog.debug("Read uart:readFlashReadResponse");
                finalData = readFlashResponse();
            } else {
                PrintLog.debug("Read uart: readNormalResponse");
                finalData = readNormalResponse();
            }
        } catch (Exception e) {
            PrintLog.warn("read() uart exception = " + e.toString());
        }
        return finalData;
    }

    protected void onReset() {

    }

    /**
     * Drops the frame just consumed from the front of readBuf. Byte 2 gives its length L, so the
     * frame spans L+4 bytes, or L*2+8 hex characters.
     */
    @Override
    protected void clearState() {
        int length = Integer.parseInt(ByteUtil.bytesToHex(readBuf).substring(4, 6), 16) * 2;
        // When more than L+4 bytes are buffered and updateResponse is false, the bytes after the
        // first frame, up to the end of the 2048-byte buffer, move to index 0. readLength then
        // becomes their own byte 2 plus 4. Example: L=5 keeps bytes from index 9, and a next frame
        // with byte 2 equal to 3 leaves readLength 7.
        if (readLength * 2 > length + 8 && !updateResponse) {
            String hexString = ByteUtil.bytesToHex(readBuf).substring(((readLength * 2) - ((readLength * 2) - length - 8)));
            byte[] buf = ByteUtil.hexToBytes(hexString);
            System.arraycopy(buf, 0, readBuf, 0, buf.length);
            readLength = Integer.parseInt(ByteUtil.bytesToHex(readBuf).substring(4, 6), 16) + 1 + 3;
        } else {
            // Otherwise the buffer is emptied and its first 4 bytes are zeroed, so the readers'
            // header tests do not see a stale 'M' or 'D'. When called from write this branch
            // always runs, because updateResponse was just set true.
            readLength = 0;
            for (int i = 0; i < 4; i++) {
                readBuf[i] = 0;
            }
        }
    }

    public byte[] getRead_buf() {
        return readBuf;
    }

    /**
     * Resets the write and receive flags and the buffer before sending, so the following read sees
     * only the reply to this data. writing becomes true only after the bytes have reached the
     * service.
     */
    @Override
    public void write(byte[] data) {
        PrintLog.debug("Write normal uart = " + ByteUtil.bytesToHex(data));
        PrintLog.debug("Write isUpdate=" + isUpdating() + ", byte length=" + data.length);
        writing = false;
        updateResponse = true;
        setWrite(false);
        setReceiver(false);
        clearState();
        try {
            if (listener != null && DeviceModelUtils.isSupportedModel()) {
                String model = Build.MODEL;
                // On these three models the data is copied into a fixed 2048-byte block pre-filled
                // with 0xFF. Data longer than 2048 bytes makes arraycopy throw; the catch logs it
                // and writing stays false.
                if (model.equalsIgnoreCase(PrinterConstants.MODEL_MP600) || model.equalsIgnoreCase(PrinterConstants.MODEL_D60) || model.equalsIgnoreCase(PrinterConstants.MODEL_M60F)) {
                    if (ispManager == null) {
                        listener.notifyDisconnected();
                        return;
                    } else {
                        PrintLog.debug("Write print data start");
                        byte[] buff = new byte[2048];
                        Arrays.fill(buff, (byte) 0xFF);
                        System.arraycopy(data, 0, buff, 0, data.length);
                        ispManager.write(buff, 0, buff.length);
                        ispManager.flush();
                        PrintLog.debug("Write print data end");
                    }
                } else {
                    // Other supported models send data through ispManager.writeArray while updating, and
                    // through write otherwise.
                    if (isUpdating()) {
                        if (ispManager == null) {
                            listener.notifyDisconnected();
                            return;
                        } else {
                            PrintLog.debug("Write array  normal uart start");
                            ispManager.writeArray(data);
                            ispManager.flush();
                            PrintLog.debug("Write array normal uart end");
                        }
                    } else {
                        if (ispManager == null) {
                            listener.notifyDisconnected();
                            return;
                        } else {
                            PrintLog.debug("Write normal uart start");
                            ispManager.write(data, 0, data.length);
                            ispManager.flush();
                            PrintLog.debug("Write normal uart end");
                        }
                    }
                }
            } else {
                // When there is no listener or the model is unsupported, the data goes out
                // unpadded.
                if (ispManager == null) {
                    if (listener != null) listener.notifyDisconnected();
                    return;
                } else {
                    ispManager.write(data, 0, data.length);
                    ispManager.flush();
                }
            }
            writing = true;
            setWrite(true);
        } catch (Exception e) {
            PrintLog.error("write IOException:" + e.toString());
        }
    }

    /**
     * Only records the address as devicePath; no connection is made here, and isConnected always
     * reports true.
     */
    @Override
    protected void connectDevice(String address) {
        PrintLog.warn("VPosUart setBluetoothAddress +++ " + address);
        devicePath = address;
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

    /**
     * close uses ispManager to hand the port back, so it runs before unbinding.
     */
    @Override
    protected void disconnect() {
        this.close();
        if (bindingContext != null) {
            bindingContext.unbindService(serviceConnection);
        }
    }

    /**
     * open and close move through these states. BUSY means the service named another package as
     * current, or the listener's status callback marked the port busy.
     */
    public enum UartServiceState {
        OPENING,
        OPENED,
        CLOSING,
        CLOSED,
        BUSY
    }

    private enum POS_TYPE {
        UART,
        UART_SERVICE
    }
}
