/*
 * Acts as the single entry point for a point-of-sale printer stack: it picks a UART transport,
 * queues print and printer-attribute jobs, and reports results to a registered listener through an
 * Android Handler. Text and bitmaps for one model family are rendered to raster hex and added to a
 * copy-on-write queue, together with attribute queries and settings. A background PrintThread
 * drains that queue. Each job goes through printWithState, runBusinessTrade, doPrint and
 * printWithParams, which opens the port and hands every shared field to the QposPrintHandler
 * singleton. Other model families and the isMP5801 mode skip the queue and call PrinterController
 * or ActionPrinterWrapper directly.
 */
package com.garvetec.print;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.PowerManager;

import com.action.printerservice.ActionPrinter;
import com.gardazo.helper.printer.PrinterClass;
import com.garvetec.print.d30.ActionPrinterWrapper;
import com.garvetec.print.device.PrinterDevice;
import com.garvetec.print.mp600.PrintImageEncoder;
import com.garvetec.print.mp600.QposPrintHandler;
import com.garvetec.print.mp5801.PrinterController;
import com.garvetec.print.util.PackageUtils;
import com.garvetec.print.util.ThreadPoolManager;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QPOSPrintService {
    private static final String TAG = "QPOSPrintService";
    /**
     * Static, so the mode chosen by the latest setPosMode call applies to the whole process,
     * whether or not that call succeeded.
     */
    private static CommunicationMode communicationMode = CommunicationMode.UNKNOW;
    /**
     * Default pixel limit on a bitmap's height; a job taller than currentMaxHeight is refused with
     * a ContentOverload result instead of being queued.
     */
    public static final int MAX_HEIGHT_DEFAULT = 134400;
    public static final int MAX_HEIGHT_LOWER = 100;
    public static final int MAX_HEIGHT_UPPER = 268500+300;
    /**
     * Compared with the rendered bitmap height in startTextPrint and printBitmap.
     * setCurrentMaxHeight stores any value as given.
     */
    private int currentMaxHeight = MAX_HEIGHT_DEFAULT;
    /**
     * Volatile, so the double-checked locking in the getInstance overloads publishes a fully
     * constructed object to other threads.
     */
    private static volatile QPOSPrintService instance = null;
    public QposEventListener listener;
    /**
     * Soft reference to the Handler that runs listener callbacks. If the runtime clears it,
     * isHandlerGone turns true and every notify or result method logs and drops its callback.
     */
    static volatile SoftReference<Handler> handlerRef;
    private boolean posExistFlag = false;
    /**
     * Static and volatile because the print thread, the public stop methods and the result
     * callbacks all read and write it. STOPPED makes PrintThread leave its drain loop.
     */
    private static volatile PrintState printState = PrintState.IDLE;
    protected boolean printFlag;
    private QposPrintHandler mp600Manager;
    /**
     * Timeout and state code saved by printWithState and read later by doPrint when the job runs.
     */
    private int printTimeout = 5;
    private String printStateCode;
    private String printWidth;
    private String printHeight;
    private String imageData;
    /**
     * Attribute fields from here to printOperationStatusValue are set by the get/set methods near
     * the end of the class. They are read only when the print thread reaches the matching job.
     * They keep their last values, so later image jobs send them too.
     */
    private String printDensity = "00";
    private String printDensityLevel = "01";
    private String printSpeed = "00";
    private String printSpeedLevel = "01";
    private String tempMarking = "00";
    private String tempValue = "0000";
    private String voltageMarking = "00";
    private String voltageValue = "0000";
    private String printOperationStatus = "00";
    private String printOperationStatusValue = "00";
    /**
     * Text style from setPrintStyle, used by PrintImageEncoder.renderText in startTextPrint: size
     * (code 100), alignment (code 105), glyph width (code 101) and an optional font file.
     */
    private int fontSize = 0;
    private int alignment = 0;
    private int fontWidth = 12;
    private String fontPath;
    private Context context;
    private PrintThread printThread;
    /**
     * FIFO of pending jobs. Producers append from any thread and PrintThread removes index 0, so
     * the list tolerates concurrent iteration and changes.
     */
    private CopyOnWriteArrayList<PrintData> printList = new CopyOnWriteArrayList<PrintData>();
    /**
     * Transport chosen by setPosMode. It stays null until getInstance or setPosMode succeeds, and
     * many public methods dereference it without a check.
     */
    public VposPrint pos = null;
    /**
     * Monitor PrintThread waits on while the queue is empty; producers notify it only when
     * printState is WAITING.
     */
    private final Object printLock = new Object();
    protected PowerManager.WakeLock wakeLock;
    private int tradeStatus = 0;
    private String deviceAddress;
    /**
     * Read by checkPosReady and runBusinessTrade before a job starts. disconnect sets it,
     * closeUart sets DISCONNECTED, and the reset methods set UNKNOW, which those waits treat as an
     * error.
     */
    private DisconnectState disconnectState = DisconnectState.UNKNOW;
    /**
     * Set only by closeDevice and never cleared here. Until then, disconnect changes only
     * disconnectState and leaves the port open.
     */
    private boolean closeRequested = false;
    private boolean skipNextDisconnect = false;
    protected ResetState resetState = ResetState.INIT;
    /**
     * Consumed once by connectPos, which resets it to false whether or not the open succeeds.
     */
    private boolean forceOpenUart = false;
    /**
     * Set by setDeviceModel. When true, the public print and connection methods go straight to
     * PrinterController and skip the model checks and the queue.
     */
    private boolean isMP5801 = false;
    /**
     * True on a D20, whose UART runs at 1 Mbit/s and is written through the d20Rst reset line.
     */
    public boolean isD20 = isModelMatch("D20", "D20");

    /**
     * Private, so instances come only from the getInstance overloads. Linking the QposPrintHandler
     * singleton here means print responses always have a service to report to.
     */
    private QPOSPrintService() {
        initMp600();
    }

    /**
     * Returns whatever instance exists, possibly null, and never creates one or sets a transport.
     */
    public static QPOSPrintService getQposService() {
        return QPOSPrintService.instance;
    }

    /**
     * Keeps the current handler if h is the same object and otherwise replaces it. Example: with a
     * live handler A stored, passing null drops A and stores nothing, so later callbacks are lost.
     * Passing A again leaves the reference unchanged.
     */
    private void updateHandler(Handler h) {
        boolean isNewHandler = (h != null);
        if (handlerRef != null && handlerRef.get() != null) {
            Handler oldHandler = handlerRef.get();
            if (!oldHandler.equals(h)) {
                handlerRef = null;
            } else {
                isNewHandler = false;
            }
        }
        if (isNewHandler) {
            handlerRef = new SoftReference<Handler>(h);
        }
    }

    protected static CommunicationMode getCommunicationMode() {
        return communicationMode;
    }

    /**
     * Creates the singleton on first use, then switches its transport to cm on every call. An
     * unsupported mode such as UNKNOW returns null, but the instance still exists and the static
     * mode is still updated.
     */
    public static QPOSPrintService getInstance(CommunicationMode cm) {
        if (QPOSPrintService.instance == null) {
            synchronized (QPOSPrintService.class) {
                if (QPOSPrintService.instance == null) {
                    PrintLog.debug("[QPOSPrintService] qposPrintService getInstance() == null");
                    QPOSPrintService.instance = new QPOSPrintService();
                }
            }
        }
        PrintLog.debug("getInstance; mode" + cm);

        if (QPOSPrintService.instance.setPosMode(cm)) {
            return QPOSPrintService.instance;
        } else {
            return null;
        }
    }

    /**
     * Same as getInstance(cm), but it also stores the application context and passes it to the new
     * transport. A null context throws IllegalArgumentException before anything is created.
     */
    public static QPOSPrintService getInstance(Context context,
                                               CommunicationMode cm) {
        if (context != null) {
            if (QPOSPrintService.instance == null) {
                synchronized (QPOSPrintService.class) {
                    if (QPOSPrintService.instance == null) {
                        PrintLog.debug("[QPOSPrintService] qposPrintService getInstance() == null");
                        QPOSPrintService.instance = new QPOSPrintService();
                    }
                }
            }
            PrintLog.debug("getInstance with context, mode=" + cm);
            // An Application is stored directly, and any other context is reduced to its
            // application context, so an Activity is not kept alive by the singleton.
            if (context instanceof Application) {
                QPOSPrintService.instance.context = context;
            } else {
                QPOSPrintService.instance.context = context.getApplicationContext();
            }


            if (!QPOSPrintService.instance.setPosMode(cm)) {
                return null;
            }
            // Runs after setPosMode because setContext forwards to pos.setContext, and pos exists
            // only once a mode is set.
            QPOSPrintService.instance.setContext(QPOSPrintService.instance.context);

        } else {
            PrintLog.warn("getInstance; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
        return QPOSPrintService.instance;
    }

    /**
     * Creates the singleton if needed but sets no transport, so pos stays null unless an earlier
     * call set a mode.
     */
    public static QPOSPrintService getInstance() {
        if (QPOSPrintService.instance == null) {
            synchronized (QPOSPrintService.class) {
                if (QPOSPrintService.instance == null) {
                    PrintLog.debug("[QPOSService] qposPrintService getInstance() == null");
                    QPOSPrintService.instance = new QPOSPrintService();
                }
            }
        }
        return QPOSPrintService.instance;
    }

    private void initMp600() {
        mp600Manager = QposPrintHandler.getInstance();
        mp600Manager.setPrintService(this);
    }

    /**
     * The service-backed UART transport needs the context, so it must be stored before this runs.
     * A new transport always starts as not present.
     */
    private void initUartService() {
        PrintLog.debug("[QPOSPrintService] initUartService");

        pos = VPosServiceUart.getInstance(context);
        PrintLog.debug("[QPOSPrintService] initUartService: " + pos);
        setPosExistFlag(false);
    }

    /**
     * Direct UART transport, which needs no context. It also resets the present flag.
     */
    private void initUart() {
        PrintLog.debug("[QPOSPrintService] initUart");
        pos = VPosUartPrint.getInstance();
        PrintLog.debug("[QPOSPrintService] initUart: " + pos);
        setPosExistFlag(false);
    }

    /**
     * Gate before every queued job: with no listener there is nowhere to report, so it records a
     * disconnect and refuses. It then waits for an ongoing disconnect to reach DISCONNECTED and
     * fails with UNKNOWN if the state is reset to UNKNOW meanwhile.
     */
    private boolean checkPosReady() {
        PrintLog.warn("QPOSPrintService isPosExistFlag");
        if (listener == null) {
            PrintLog.info("[QPOSPrintService] QPOSServiceListener is null");
            disconnect("isPosExistFlag listener is null");
            return false;
        }

        PrintLog.info("disconnectState = " + disconnectState);
        // Busy-wait until a pending disconnect has finished
        if (disconnectState == DisconnectState.DISCONNECTING) {
            while (disconnectState != DisconnectState.DISCONNECTED) {
                if (disconnectState == DisconnectState.UNKNOW) {
                    onError(Error.UNKNOWN);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Records the status before acting on it, so tradeStatus always holds the status of the job in
     * progress.
     */
    private void dispatchTradeStatus(int doTradeStatus) {

        setTradeStatus(doTradeStatus);
        doPrint(doTradeStatus);
    }

    private void setTradeStatus(int what) {
        tradeStatus = what;
    }

    /**
     * Attempt count comes from pos.getConnectCount() when a transport exists; defaultCount is used
     * only if pos is null. Each failed open closes the port and waits one second, but only when
     * more than one attempt is allowed. Any exception ends the loop at once with false. A final
     * failure reports through notifyNoQposDetected.
     */
    private boolean connectPos(int defaultCount) {
        int ncount = defaultCount;
        boolean bRet = false;
        if (pos != null) {
            ncount = pos.getConnectCount();
        }

        for (int i = 0; i < ncount; i++) {
            try {
                if (pos != null) {
                    PrintLog.debug("connect i=" + i);
                    pos.setConnectRetries(i);
                    
                    // When the package named in this call is installed and pos is the service
                    // transport, the one-shot force-open flag reaches it before open.
                    if (PackageUtils.isUserAppInstalled(QPOSPrintService.instance.context, PrinterConstants.PACKAGE_SPDAEMON)
                            && pos instanceof VPosServiceUart) {
                        ((VPosServiceUart) pos).setForceOpenUart(forceOpenUart);
                    }
                    bRet = pos.open();
                } else {
                    break;
                }
            } catch (Exception e1) {
                PrintLog.error("open exception" + e1.toString());
                bRet = false;
                break;
            }

            if (!bRet) {
                if (pos != null) {
                    pos.close();
                }
                if (ncount > 1) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                }

            } else {
                break;
            }
        }
        // Cleared after the loop so a forced open applies to this connection sequence only.
        forceOpenUart = false;
        if (!bRet) {
            notifyNoQposDetected();
            PrintLog.debug("bollean open false");
        }
        return bRet;
    }

    /**
     * Single connect pass after a 100 ms pause. It always ends with disconnect, which changes only
     * the state flags unless closeDevice was called, and returns whether the open worked.
     */
    private boolean reconnectPos() {
        boolean ret = false;
        try {
            Thread.sleep(100);
            ret = connectPos(1);
        } catch (Exception e) {
        }
        disconnect("exit disConnect() 2");
        return ret;
    }

    /**
     * Opens the port per job and passes every value unchanged to QposPrintHandler.print. If the
     * port cannot be opened, the job ends with DEVICE_BUSY, which sets printState to STOPPED and
     * so ends the queue.
     */
    private void printWithParams(int printTimeout, String printStateCode,
                                 String width, String height, String imageData, String printDensity,
                                 String printDensityLevel, String printSpeed, String printSpeedLevel,
                                 String tempMarking, String tempValue, String voltageMarking,
                                 String voltageValue, String printOperationStatus,
                                 String printOperationStatusValue) {
        if (!connectPos(1)) {
            onError(Error.DEVICE_BUSY);
            return;
        }
        mp600Manager.print(pos, printTimeout, printStateCode, width, height,
                imageData, printDensity, printDensityLevel, printSpeed,
                printSpeedLevel, tempMarking, tempValue, voltageMarking,
                voltageValue, printOperationStatus, printOperationStatusValue);
    }

    /**
     * Polls every 10 ms while a disconnect is in progress. The do-while runs at most 201 times,
     * roughly two seconds, then carries on even if the state has not settled. UNKNOW aborts at
     * once. A reset in progress refuses the job as DEVICE_BUSY, and any other reset state is set
     * back to INIT.
     */
    private void runBusinessTrade(BusinessMode operationMode) {
        PrintLog.debug("BusinessPrintMode: " + operationMode);

        // Wait for a pending disconnect, polling every 10 ms
        if (disconnectState == DisconnectState.DISCONNECTING) {
            {
                int curTimeCount = 0;
                do {
                    if (disconnectState == DisconnectState.DISCONNECTED) {
                        break;
                    } else if (disconnectState == DisconnectState.UNKNOW) {
                        onError(Error.UNKNOWN);
                        return;
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                } while (curTimeCount++ != 200);

            }
        }
        if (resetState == ResetState.RESETING) {
            PrintLog.debug("onDoTrade " + resetState.toString());
            onError(Error.DEVICE_BUSY);
            return;
        } else {
            resetState = ResetState.INIT;
        }

        // Print mode maps to the status value doPrint checks. Any other mode would dispatch
        // whatever tradeStatus was stored last.
        if (operationMode == BusinessMode.BusinessMode_DO_OPERATION_PRINT) {
            setTradeStatus(ProductId.PRODUCT_ID_300126);
        }

        dispatchTradeStatus(tradeStatus);
    }

    /**
     * Returns the first character of the sysfs node, or "0" when the node is missing.
     */
    public static String d20CtsStateRead() {
        return readSysValue("/sys/devices/platform/charger/sp_uart_cts_state");
    }

    public static String d20RstRead() {
        return readSysValue("/sys/devices/platform/charger/sp_rst");
    }

    /**
     * Writes the integer as decimal text, for example 1 becomes "1". Errors are logged.
     */
    public static void d20Rst(int cts) {
        writeSysValue("/sys/devices/platform/charger/sp_rst", cts);
    }

    private static void writeSysValue(String sDev, int nWriteVal) {
        File file = new File(sDev);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(String.valueOf(nWriteVal));
            writer.flush();
        } catch (Exception e) {
            PrintLog.error("writeSysValue " + sDev + ": " + e);
        }
    }

    /**
     * Reads at most five characters per call and keeps only the last chunk read, then returns its
     * first character. A missing or empty node gives "0", and an I/O error keeps whatever value
     * was reached before it.
     */
    private static String readSysValue(String sDev) {
        String sValue = "0";

        File file = null;
        try {
            file = new File(sDev);
            if (!file.exists()) {
                return "0";
            }
            FileReader reader = new FileReader(file);

            char[] buff = new char[5];
            int readResult = 0;
            while ((readResult = reader.read(buff)) != -1) {
                sValue = new String(buff, 0, readResult);
            }
            reader.close();
        } catch (Exception e) {
        }
        PrintLog.debug("d20Read ch= " + sValue);
        sValue = sValue.substring(0, 1);

        return sValue;
    }

    /**
     * Clears any earlier cancel before the job runs, so a stopPrint from a previous job does not
     * affect this one. The print thread passes only "0x01" for image jobs and "0x03" for attribute
     * jobs; "0x02" would mark the queue stopped.
     */
    private void printWithState(int printTime, String printState) {
        if (null != pos)
            pos.setCancelPrint(false);
        PrintLog.warn("print; timeout=" + printTime + ", print=" + printState);
        if (PrinterConstants.CODE_HEX_02.equals(printState)) {
            QPOSPrintService.printState = PrintState.STOPPED;
        }
        printTimeout = printTime;
        printStateCode = printState;
        if (!checkPosReady()) {
            PrintLog.warn("isPosExistFlag is false");
            return;
        }
        runBusinessTrade(BusinessMode.BusinessMode_DO_OPERATION_PRINT);
        PrintLog.warn("print end");
    }

    /**
     * Only the print status starts a transfer; other values are ignored. Any exception during it
     * records a disconnect and reports UNKNOWN.
     */
    private void doPrint(int doTradeStatus) {
        PrintLog.debug("doPrint; doTradeStatus=" + doTradeStatus);
        if (doTradeStatus == ProductId.PRODUCT_ID_300126) {
            try {
                printWithParams(printTimeout, printStateCode, printWidth, printHeight, imageData,
                        printDensity, printDensityLevel, printSpeed, printSpeedLevel, tempMarking,
                        tempValue, voltageMarking, voltageValue, printOperationStatus,
                        printOperationStatusValue);
            } catch (Exception e) {
                PrintLog.error("doPrint; Exception e=" + e.toString());
                disconnect("MSG_OPERATE_PRINT");
                onError(Error.UNKNOWN);
                return;
            }
        }
    }

    /**
     * Queues a job with no image data: type "03" carries the attribute fields the caller has just
     * set, and the print thread puts them back before doPrint sends them. It wakes a waiting print
     * thread, or starts one if none is running.
     */
    private void sendAttributes() {
        PrintData printData = new PrintData();
        printData.setType("03");
        printData.setValue(String.join(",", printDensity, printDensityLevel, printSpeed, printSpeedLevel,
                tempMarking, voltageMarking, printOperationStatus));
        printList.add(printData);
        PrintLog.debug("sendAttributes; printList size="
                + printList.size());
        // A live thread only needs a notify, and only when it is WAITING. A busy thread finds the
        // new entry on its next pass through the drain loop.
        if (printThread != null && !printThread.isInterrupted()) {
            synchronized (printLock) {
                if (printState == PrintState.WAITING) {
                    printLock.notify();
                }
            }
        } else {
            printState = PrintState.IDLE;
            printThread = new PrintThread();
            printThread.start();
        }
    }

    /**
     * Renders the text to a bitmap with the stored style. Width and height become four-byte values
     * from intToHexBytes4, written as hex, and the raster bytes are hex-encoded too. A bitmap
     * taller than currentMaxHeight is rejected before anything is queued. Because the rejection
     * reports failure, printState becomes STOPPED and a running print thread stops draining the
     * queue.
     */
    private void startTextPrint(int width, String content) {
        String widthHex = ByteUtil.bytesToHex(ByteUtil.intToHexBytes4(width));
        Bitmap bitmap = PrintImageEncoder.renderText(content, context, fontWidth, width, fontSize, alignment, fontPath);

        String printHeight = ByteUtil.bytesToHex(ByteUtil.intToHexBytes4(bitmap.getHeight()));
        PrintLog.info("startPrint height=" + printHeight + ", dec: " + bitmap.getHeight());

        if (bitmap.getHeight() > currentMaxHeight) {
            PrintLog.warn("startPrint; content overrun, don't print!");
            onQposReturnPrintResult(false, PrinterConstants.STATE_CONTENT_OVERLOAD, PrinterDevice.ResultType.PRINT_RESULT);
            return;
        }

        byte[] data = PrintImageEncoder.toRasterBytes(bitmap);

        // Kept in the queued entry only; the print thread copies it to the field before sending.
        String imageData = ByteUtil.bytesToHex(data);

        PrintData printData = new PrintData(widthHex, printHeight, imageData, "01", null);
        printList.add(printData);
        PrintLog.debug("startPrint; printList size=" + printList.size());

        if (printThread != null && !printThread.isInterrupted()) {
            synchronized (printLock) {
                if (printState == PrintState.WAITING) {
                    printLock.notify();
                }
            }
        } else {
            printState = PrintState.IDLE;
            printThread = new PrintThread();
            printThread.start();
        }
    }

    /**
     * Compares the device model string exactly, so case variants must be passed as the second
     * argument. Callers pass the same constant twice when only one spelling is expected.
     */
    private boolean isModelMatch(String model1, String model2) {
        String currentModel = android.os.Build.MODEL;
        return currentModel.equals(model1) || currentModel.equals(model2);
    }

    private boolean isHandlerGone() {
        return handlerRef != null ? (handlerRef.get() == null) : true;
    }

    private boolean isCancelPrint() {
        return pos != null && pos.isCancelPrint();
    }

    boolean isResetting() {
        return resetState == ResetState.RESETING;
    }

    /**
     * pos must already exist, so getInstance or setPosMode with a supported mode has to come
     * first, or this throws NullPointerException. The handler decides which thread receives
     * listener callbacks.
     */
    public void initListener(Handler handler, final QposEventListener callback) {
        this.listener = callback;
        updateHandler(handler);
        pos.setListener(QPOSPrintService.instance);
    }

    /**
     * Keeps whatever handler is already stored. Without one, every callback is dropped.
     */
    public void initListener(final QposEventListener callback) {
        PrintLog.info("initListener2:" + callback);
        this.listener = callback;
        pos.setListener(QPOSPrintService.instance);
    }

    public boolean setContext(final Context context) {
        return this.setConext(context);
    }

    /**
     * Also requires pos to be set, and returns the transport's own result. A null context throws
     * instead of returning false.
     */
    public boolean setConext(Context context) {
        if (context != null) {
            if (context instanceof Application) {
                this.context = context;
            } else {
                this.context = context.getApplicationContext();
            }
            return pos.setContext(this.context);
        } else {
            PrintLog.warn("setConext; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
    }

    protected void setCommunicationMode(CommunicationMode cm) {
        communicationMode = cm;
    }

    public void finishPageClosePrint() {
        PrintLog.debug("finishPageClosePrint");
        disconnect("closePrint");
    }

    /**
     * Always acts on the singleton, not this. The mode is stored before validation, so a false
     * return still leaves communicationMode set to cm while pos keeps its previous transport.
     */
    public boolean setPosMode(CommunicationMode cm) {
        PrintLog.debug("[QPOSPrintService]->setPosMode:" + cm);

        QPOSPrintService.instance.setCommunicationMode(cm);
        if (CommunicationMode.UART_SERVICE == cm) {
            QPOSPrintService.instance.initUartService();
        } else if (CommunicationMode.UART == cm || CommunicationMode.UART_DIRECT == cm) {
            QPOSPrintService.instance.initUart();
        } else {
            return false;
        }
        PrintLog.debug("setPosMode: this.context: " + context);

        return true;
    }

    protected Context getContext() {
        return context;
    }




    public void setPosExistFlag(boolean flag) {
        posExistFlag = flag;
    }

    /**
     * Marks the disconnect in progress so checkPosReady and runBusinessTrade wait for it. The port
     * closes only after closeDevice has set closeRequested, and close errors are ignored so the
     * state always ends as DISCONNECTED.
     */
    protected void disconnect(String callFuncname) {
        PrintLog.warn("<<<<<<<<<<<<disConnect start: " + callFuncname);
        disconnectState = DisconnectState.DISCONNECTING;
        try {
            VposPrint temppos = pos;
            if (temppos != null && closeRequested) {
                temppos.close();
            }
        } catch (Exception e) {
        }
        disconnectState = DisconnectState.DISCONNECTED;
    }

    /**
     * After this call every later disconnect also closes the port, including the ones made by
     * result and error callbacks.
     */
    public void closeDevice() {
        closeRequested = true;
        disconnect("closeDevice");
    }

    /**
     * Checks the transport's reply to a command. A cancelled job reports DEVICE_RESET. A missing
     * reply counts as TIMEOUT unless the job was cancelled, and returns false. Any reply returns
     * true after recording a disconnect. Command ids 37, 53 and 0 are turned into CMD_TIMEOUT,
     * CMD_NOT_AVAILABLE and CMD_NOT_AVAILABLE errors.
     */
    public boolean checkCmdId(Response response) {
        boolean bRet = false;
        PrintLog.info("check cmdid");
        if (isCancelPrint()) {
            PrintLog.warn("checkCmdId; cancel trade");
            onError(Error.DEVICE_RESET);
            pos.setCancelPrint(true);
        }
        if (response == null) {
            PrintLog.warn("QPOSPrintService checkCmdId uc == null");
            VposPrint tempPos = pos;
            if (tempPos != null && !tempPos.isCancelPrint()) {
                PrintLog.error("checkCmdId onError TIMEOUT");
                onError(Error.TIMEOUT);
            } else {
                PrintLog.warn("checkCmdId; resetState=" + resetState + ", posExistFlag is true, trade interrupted!");
            }
            return bRet;
        }
        bRet = true;
        disconnect("checkCmdId disConnect()222");
        if (response.getCmdId() == ReplyCode.REPLY_CODE_37) {
            onError(Error.CMD_TIMEOUT);
        } else if (response.getCmdId() == ReplyCode.REPLY_CODE_53) {
            onError(Error.CMD_NOT_AVAILABLE);
        } else if (response.getCmdId() == ReplyCode.REPLY_CODE_0) {
            onError(Error.CMD_NOT_AVAILABLE);
        }
        return bRet;
    }

    /**
     * Clears both state machines and always returns false. UNKNOW makes the next waiting job fail
     * only if it meets a disconnect that is still in progress.
     */
    public boolean resetQPOS() {
        disconnectState = DisconnectState.UNKNOW;
        resetState = ResetState.INIT;
        return false;
    }

    /**
     * Same reset, but it returns true only when no device is flagged as present.
     */
    public boolean resetPosStatus() {
        PrintLog.debug("QPOSPrintService resetPosStatus");
        boolean ret = false;

        disconnectState = DisconnectState.UNKNOW;
        resetState = ResetState.INIT;
        if (!posExistFlag) {
            ret = true;
        }
        return ret;
    }

    public void setPrintFlag(boolean printFlag) {
        this.printFlag = printFlag;
    }

    public void release() {
        pos.disconnect();
    }

    /**
     * Marks the device present, then posts the connect callback 500 ms later. The listener is read
     * when the Runnable runs, not when it is posted.
     */
    protected void notifyConnected() {
        PrintLog.debug("onRequestQposConnected");
        setPosExistFlag(true);
        disconnect("onRequestQposConnected");
        if (isHandlerGone()) {
            PrintLog.error("onRequestQposConnected; handler is null");
            return;
        }

        handlerRef.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onRequestQposConnected();
                } else {
                    PrintLog.error(">>>>>>>Connected QPOSServiceListener is null");
                }
            }
        }, 500);
    }

    /**
     * Marks the device absent and stops the queue before posting the disconnect callback 500 ms
     * later.
     */
    protected void notifyDisconnected() {
        if (skipNextDisconnect) {
            skipNextDisconnect = false;
            return;
        }
        PrintLog.debug("onRequestQposDisconnected");
        printState = PrintState.STOPPED;
        setPosExistFlag(false);
        if (isHandlerGone()) {
            PrintLog.error("onRequestQposDisconnected; handler is null");
            return;
        }

        handlerRef.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onRequestQposDisconnected();
                } else {
                    PrintLog.error(">>>>>>>Disconnected QPOSServiceListener is null");
                }
            }
        }, 500);
    }

    /**
     * Stops the queue and tells the transport to use an empty device address. It does not post any
     * listener callback.
     */
    protected void notifyNoQposDetected() {
        PrintLog.debug("onRequestNoQposDetected");
        printState = PrintState.STOPPED;
        pos.connectDevice("");
        setPosExistFlag(false);
    }

    /**
     * DEVICE_BUSY only stops the queue and leaves the connection state alone. Every other error
     * records a disconnect but does not change printState. The callback is posted without delay.
     */
    public void onError(final Error errorState) {
        PrintLog.debug("onError; errorState=" + errorState);
        if (errorState != Error.DEVICE_BUSY) {
            disconnect("onError" + errorState.toString());
        } else {
            printState = PrintState.STOPPED;
        }
        if (isHandlerGone()) {
            PrintLog.error("onError; handler is null");
            return;
        }
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onError(errorState);
                } else {
                    PrintLog.error("onError; listener is null");
                }
            }
        });
    }

    /**
     * Failure stops the queue, so PrintThread leaves its drain loop and its finally block clears
     * the remaining jobs. Success keeps the queue running. Unlike the attribute callbacks, this
     * one records no disconnect.
     */
    public void onQposReturnPrintResult(final boolean isSuccess, final String status, final PrinterDevice.ResultType type) {
        PrintLog.debug("onQposReturnPrintResult; isSuccess=" + isSuccess + ", status=" + status);
        if (!isSuccess) {
            printState = PrintState.STOPPED;
        }
        if (isHandlerGone()) {
            PrintLog.error("onQposReturnPrintResult; handler is null");
            return;
        }
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onQposReturnPrintResult(isSuccess, status, type);
                } else {
                    PrintLog.error("onQposReturnPrintResult; listener is null");
                }
            }
        });
    }

    /**
     * The attribute callbacks share one pattern: failure stops the queue, a disconnect is
     * recorded, and the value is posted to the listener on the handler thread.
     */
    public void onQposReturnPrintDensityResult(final boolean isSuccess, final String value, final PrinterDevice.ResultType type) {
        PrintLog.debug("onQposReturnPrintDensityResult; isSuccess=" + isSuccess + ", value=" + value + ", type=" + type);
        if (!isSuccess) {
            printState = PrintState.STOPPED;
        }
        disconnect("onQposReturnPrintDensityResult");
        if (isHandlerGone()) {
            PrintLog.error("onQposReturnPrintDensityResult; handler is null");
            return;
        }
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onQposReturnPrintDensityResult(isSuccess, value, type);
                } else {
                    PrintLog.error("onQposReturnPrintDensityResult; listener is null");
                }
            }
        });
    }

    /**
     * Same pattern as the density result; value is passed through as the transport supplied it.
     */
    public void onQposReturnPrintSpeedResult(final boolean isSuccess, final String value, final PrinterDevice.ResultType type) {
        PrintLog.debug("onQposReturnPrintSpeedResult; isSuccess=" + isSuccess + ", value=" + value + ", type=" + type);
        if (!isSuccess) {
            printState = PrintState.STOPPED;
        }
        disconnect("onQposReturnPrintSpeedResult");
        if (isHandlerGone()) {
            PrintLog.error("onQposReturnPrintSpeedResult; handler is null");
            return;
        }
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onQposReturnPrintSpeedResult(isSuccess, value, type);
                } else {
                    PrintLog.error("onQposReturnPrintSpeedResult; listener is null");
                }
            }
        });
    }

    /**
     * Same pattern, with no result type argument.
     */
    public void onQposReturnPrintTemperatureResult(final boolean isSuccess, final String value) {
        PrintLog.debug("onQposReturnPrintTemperatureResult; isSuccess=" + isSuccess + ", value=" + value);
        if (!isSuccess) {
            printState = PrintState.STOPPED;
        }
        disconnect("onQposReturnPrintTemperatureResult");
        if (isHandlerGone()) {
            PrintLog.error("onQposReturnPrintTemperatureResult; handler is null");
            return;
        }
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onQposReturnPrintTemperatureResult(isSuccess, value);
                } else {
                    PrintLog.error("onQposReturnPrintTemperatureResult; listener is null");
                }
            }
        });
    }

    /**
     * Same pattern, with no result type argument.
     */
    public void onQposReturnPrintVoltageResult(final boolean isSuccess, final String value) {
        PrintLog.debug("onQposReturnPrintVoltageResult; isSuccess=" + isSuccess + ", value=" + value);
        if (!isSuccess) {
            printState = PrintState.STOPPED;
        }
        disconnect("onQposReturnPrintVoltageResult");
        if (isHandlerGone()) {
            PrintLog.error("onQposReturnPrintVoltageResult; handler is null");
            return;
        }
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onQposReturnPrintVoltageResult(isSuccess, value);
                } else {
                    PrintLog.error("onQposReturnPrintVoltageResult; listener is null");
                }
            }
        });
    }

    /**
     * Same pattern; it answers the printer status query queued by getPrinterStatus.
     */
    public void onQposReturnPrintStateResult(final boolean isSuccess, final String value) {
        PrintLog.debug("onQposReturnPrintStateResult; isSuccess=" + isSuccess + ", value=" + value);
        if (!isSuccess) {
            printState = PrintState.STOPPED;
        }
        disconnect("onQposReturnPrintStateResult");
        if (isHandlerGone()) {
            PrintLog.error("onQposReturnPrintStateResult; handler is null");
            return;
        }
        handlerRef.get().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onQposReturnPrintStateResult(isSuccess, value);
                } else {
                    PrintLog.error("onQposReturnPrintStateResult; listener is null");
                }
            }
        });
    }

    /**
     * Errors sent to QposEventListener.onError. PRINTER_CLASS_NULL and ACTION_PRINTER_NULL mean a
     * helper singleton returned null, and INTERFACE_ERROR means the call does not apply to the
     * current model or mode.
     */
    public static enum Error {
        TIMEOUT,
        CMD_TIMEOUT,
        CMD_NOT_AVAILABLE,
        DEVICE_RESET,
        UNKNOWN,
        DEVICE_BUSY, PRINTER_CLASS_NULL, ACTION_PRINTER_NULL, INTERFACE_ERROR
    }

    /**
     * UNKNOW is the initial value; setPosMode rejects it, so no transport is created for it.
     */
    public static enum CommunicationMode {
        UART,
        UART_SERVICE,
        UART_DIRECT,
        UNKNOW
    }

    /**
     * Only RESETING blocks work: runBusinessTrade refuses a job with DEVICE_BUSY while it is set.
     */
    protected static enum ResetState {
        INIT,
        RESETING,
        RESETED
    }

    /**
     * Progress of disconnect, watched by the waits before each job.
     */
    private enum DisconnectState {
        UNKNOW,
        DISCONNECTING,
        DISCONNECTED
    }

    enum BusinessMode {
        BusinessMode_DO_OPERATION_PRINT

    }

    /**
     * All callbacks arrive on the thread of the Handler given to initListener, never on the print
     * or worker thread directly.
     */
    public static interface QposEventListener {

        public void onRequestQposConnected();

        public void onRequestQposDisconnected();

        public void onError(QPOSPrintService.Error errorState);

        public void onQposReturnPrintResult(boolean isSuccess, String printStatus, PrinterDevice.ResultType type);

        public void onQposReturnPrintDensityResult(boolean isSuccess, String currentDensity, PrinterDevice.ResultType type);

        public void onQposReturnPrintSpeedResult(boolean isSuccess, String currentSpeed, PrinterDevice.ResultType type);

        public void onQposReturnPrintTemperatureResult(boolean isSuccess, String temperature);

        public void onQposReturnPrintVoltageResult(boolean isSuccess, String voltage);

        public void onQposReturnPrintStateResult(boolean isSuccess, String printState);

    }

    /**
     * Consumer of printList. While the list is empty it waits on printLock in 500 ms slices and
     * marks itself WAITING. Otherwise it removes the head job, copies any image fields into the
     * shared fields and runs it, then sleeps 500 ms before the next. An interrupt from stopPrint
     * ends a wait or sleep with InterruptedException. On every exit the finally block clears the
     * queue, sets IDLE and forgets the thread, so the next producer starts a fresh one.
     */
    class PrintThread extends Thread {
        @Override
        public void run() {
            try {
                while (!isInterrupted() && printState != PrintState.STOPPED) {
                    // A stop that arrives while the list is empty has no job to stop: the wait sets
                    // WAITING again, so a job queued next is printed.
                    while (!isInterrupted() && printList.isEmpty()) {
                        synchronized (printLock) {
                            printState = PrintState.WAITING;
                            printLock.wait(500);
                            printState = PrintState.WAITING;
                        }
                    }
                    while (!isInterrupted() && !printList.isEmpty()
                            && printState != PrintState.STOPPED) {
                        PrintLog.debug("print start list size="
                                + printList.size());
                        printState = PrintState.PRINTING;
                        // Checked again because clearList can empty the list between the loop
                        // condition and this removal; a null here ends the pass.
                        PrintData printData = printList.isEmpty() ? null : printList
                                .remove(0);

                        if (printData == null) {
                            break;
                        }
                        int delay = 500;
                        PrintLog.debug("print start data=" + printData.toString());
                        // Image fields must be copied before printWithState, because doPrint reads
                        // them from the shared fields, not from the entry.
                        if ("01".equals(printData.getType())) {
                            printWidth = printData.getWidth();
                            printHeight = printData.getHeight();
                            imageData = printData.getImageData();
                            PrintLog.debug("print start 01 sleepTime=" + delay);
                            printWithState(5, PrinterConstants.CODE_HEX_01);
                        }
                        else if ("03".equals(printData.getType())) {
                            String[] attributes = printData.getValue().split(",");
                            printDensity = attributes[0];
                            printDensityLevel = attributes[1];
                            printSpeed = attributes[2];
                            printSpeedLevel = attributes[3];
                            tempMarking = attributes[4];
                            voltageMarking = attributes[5];
                            printOperationStatus = attributes[6];
                            printWithState(5, PrinterConstants.CODE_HEX_03);
                        }

                        PrintLog.debug("print start sleepTime=" + delay);
                        Thread.sleep(delay);
                    }
                }
            } catch (InterruptedException e) {
                PrintLog.error("PrintThread Interrupted!!!");
            } finally {
                PrintLog.debug("PrintThread finished, clearList");
                printState = PrintState.IDLE;
                clearList();
                printThread = null;
            }

        }
    }

    /**
     * Passes the address to the transport at once, so pos must already be set.
     */
    public void setDeviceAddress(String address) {
        this.deviceAddress = address;
        pos.connectDevice(address);
    }

    /**
     * Wakes a waiting print thread so it rechecks the now empty queue instead of sleeping out its
     * 500 ms slice.
     */
    public void clearList() {
        if (!printList.isEmpty()) {
            printList.clear();
        }
        if (printThread != null) {
            synchronized (printLock) {
                if (printState == PrintState.WAITING) {
                    printLock.notify();
                }
            }
        }
    }

    /**
     * Style codes for the rendering model family: 100 sets font size, 101 glyph width, 105
     * alignment (1, 2 or 3; anything else becomes 0), and 102 is accepted without effect. Example:
     * setPrintStyle(105, 7) leaves alignment at 0. Models outside the checked groups are ignored
     * without an error.
     */
    public void setPrintStyle(int name, int value) {
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();

            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            printerController.applyPrintSetting(name, value);
        } else {
            if (isModelMatch(PrinterConstants.MODEL_MP600_LOWER, PrinterConstants.MODEL_MP600)
                    || isModelMatch(PrinterConstants.MODEL_D60, PrinterConstants.MODEL_D60)
                    || isModelMatch(PrinterConstants.MODEL_M60F, PrinterConstants.MODEL_M60F_LOWER)) {
                if (name == 100) {
                    fontSize = value;
                } else if (name == 105) {
                    if (value == 1) {
                        alignment = 1;
                    } else if (value == 3) {
                        alignment = 3;
                    } else if (value == 2) {
                        alignment = 2;
                    } else {
                        alignment = 0;
                    }
                } else if (name == 102) {
                    // accepted, but has no effect here
                } else if (name == 101) {
                    fontWidth = value;
                }
            } else if (isModelMatch(PrinterConstants.MODEL_D30_LOWER, PrinterConstants.MODEL_D30)) {
                ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

                if (api == null) {
                    onError(Error.PRINTER_CLASS_NULL);
                    return;
                }
                api.setPrintStyle2(name, value);
            }
        }
    }

    /**
     * Same codes as the two-argument form, and it stores fontPath on every call to a supported
     * model, even for codes that do not affect fonts. Other models get INTERFACE_ERROR, and the
     * isMP5801 mode is not checked here.
     */
    public void setPrintStyle(int name, int value, String fontPath) {
        if (isModelMatch(PrinterConstants.MODEL_MP600_LOWER, PrinterConstants.MODEL_MP600)
                || isModelMatch(PrinterConstants.MODEL_D60, PrinterConstants.MODEL_D60)
                || isModelMatch(PrinterConstants.MODEL_M60F, PrinterConstants.MODEL_M60F_LOWER)) {
            this.fontPath = fontPath;
            if (name == 100) {
                fontSize = value;
            } else if (name == 105) {
                if (value == 1) {
                    alignment = 1;
                } else if (value == 3) {
                    alignment = 3;
                } else if (value == 2) {
                    alignment = 2;
                } else {
                    alignment = 0;
                }
            } else if (name == 102) {
                // accepted, but has no effect here
            } else if (name == 101) {
                fontWidth = value;
            }
        } else {
            onError(Error.INTERFACE_ERROR);
        }
    }

    /**
     * Hands the printer class to the PrinterController singleton without a null check on the
     * controller.
     */
    public void setPrintClass(PrinterClass printclass) {
        PrinterController printerController = PrinterController.getInstance();
        printerController.setPrinter(printclass);
    }

    public void setDeviceModel(boolean mp5801) {
        this.isMP5801 = mp5801;
    }


    public void setActionPrinter(ActionPrinter object) {
        ActionPrinterWrapper.getInstance().passThrough(object);
    }


    /**
     * Only the rendering model family uses the queue, at a fixed width of 384 pixels. D30 models
     * add the text to the wrapper's buffer. Any other model does nothing and reports nothing.
     */
    public void printText(String text) {

        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();

            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            printerController.printText(text);
        } else {
            if (isModelMatch(PrinterConstants.MODEL_MP600_LOWER, PrinterConstants.MODEL_MP600)
                    || isModelMatch(PrinterConstants.MODEL_D60, PrinterConstants.MODEL_D60)
                    || isModelMatch(PrinterConstants.MODEL_M60F, PrinterConstants.MODEL_M60F_LOWER)) {
                startTextPrint(384, text);
            } else if (isModelMatch(PrinterConstants.MODEL_D30_LOWER, PrinterConstants.MODEL_D30)) {
                ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

                if (api == null) {
                    onError(Error.ACTION_PRINTER_NULL);
                    return;
                }
                api.addText2(text);
            }
        }
    }

    /**
     * Returns the live queue, not a copy, so changes made by a caller also change what the print
     * thread sends.
     */
    public List<PrintData> getPrintList() {
        return this.printList;
    }

    /**
     * Queues the bitmap as an image job with a fixed width of 384, whatever the bitmap's own
     * width. Height is checked against currentMaxHeight as for text. Models outside the rendering
     * family do nothing unless isMP5801 is set.
     */
    public void printBitmap(Bitmap bitmap) {
        PrintLog.debug("printBitmap");
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            printerController.printRasterBitmap(bitmap);
        } else {
            if (isModelMatch(PrinterConstants.MODEL_MP600_LOWER, PrinterConstants.MODEL_MP600)
                    || isModelMatch(PrinterConstants.MODEL_D60, PrinterConstants.MODEL_D60)
                    || isModelMatch(PrinterConstants.MODEL_M60F, PrinterConstants.MODEL_M60F_LOWER)) {
                String printWidth = ByteUtil.bytesToHex(ByteUtil.intToHexBytes4(384));

                String printHeight = ByteUtil.bytesToHex(ByteUtil.intToHexBytes4(bitmap.getHeight()));
                PrintLog.debug("printBitmap; height=" + bitmap.getHeight());
                if (bitmap.getHeight() > currentMaxHeight) {
                    PrintLog.warn("printBitmap; content overrun, don't print!");
                    onQposReturnPrintResult(false, PrinterConstants.STATE_CONTENT_OVERLOAD, PrinterDevice.ResultType.PRINT_RESULT);
                    return;
                }

                byte[] data = PrintImageEncoder.toRasterBytes(bitmap);

                String imageData = ByteUtil.bytesToHex(data);

                PrintData printData = new PrintData(printWidth, printHeight, imageData, "01", null);
                printList.add(printData);
                PrintLog.debug("printBitmap; printList size=" + printList.size());
                if (printThread != null && !printThread.isInterrupted()) {
                    synchronized (printLock) {
                        if (printState == PrintState.WAITING) {
                            printLock.notify();
                        }
                    }
                } else {
                    printState = PrintState.IDLE;
                    printThread = new PrintThread();
                    PrintLog.debug("printBitmap; start print thread id="
                            + printThread.getId());
                    printThread.start();
                }
            }
        }
    }

    /**
     * The print thread stops after its current job, and later result callbacks no longer restart
     * it.
     */
    public void setStopType() {
        printState = PrintState.STOPPED;
    }

    /**
     * For the rendering family the code image is queued as an ordinary bitmap. In isMP5801 mode
     * the controller's printBitmap is used rather than the raster path used by printBitmap.
     */
    public void printQRCode(Bitmap bitmap) {
        PrintLog.debug("QPOSPrintService.printQRCode;");
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            printerController.printBitmap(bitmap);
        } else {
            if (isModelMatch(PrinterConstants.MODEL_MP600_LOWER, PrinterConstants.MODEL_MP600)
                    || isModelMatch(PrinterConstants.MODEL_D60, PrinterConstants.MODEL_D60)
                    || isModelMatch(PrinterConstants.MODEL_M60F, PrinterConstants.MODEL_M60F_LOWER)) {
                printBitmap(bitmap);
            }
        }
    }

    /**
     * Clears pending jobs first and flags the transport as cancelled, so checkCmdId reports
     * DEVICE_RESET for a job already in progress. For the rendering family, a running thread is
     * interrupted and, if waiting, woken, so it exits through its finally block. An IDLE or
     * STOPPED state needs no interrupt.
     */
    public void stopPrint() {
        PrintLog.debug("stopPrint; pos=" + pos);

        clearList();
        if (pos != null) {
            pos.setCancelPrint(true);
        }
        if (isModelMatch(PrinterConstants.MODEL_D30_LOWER, PrinterConstants.MODEL_D30)) {
            ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

            if (api == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            api.clearBuffer2();
        } else if (isModelMatch(PrinterConstants.MODEL_MP600_LOWER, PrinterConstants.MODEL_MP600)
                || isModelMatch(PrinterConstants.MODEL_D60, PrinterConstants.MODEL_D60)
                || isModelMatch(PrinterConstants.MODEL_M60F, PrinterConstants.MODEL_M60F_LOWER)) {
            PrintLog.debug("stopPrint; mPrintState=" + printState);
            if (printState == PrintState.IDLE || printState == PrintState.STOPPED) {
                return;
            }
            if (printThread != null) {
                PrintLog.debug("stopPrint; interrupt print thread id="
                        + printThread.getId());
                printThread.interrupt();
                synchronized (printLock) {
                    if (printState == PrintState.WAITING) {
                        printLock.notify();
                    }
                }
            }
        }
    }

    /**
     * Each attribute method sets the full group of flags, then queues one "03" job that sends
     * them. Fields it does not set, such as tempValue and voltageValue, keep their earlier values.
     */
    public void getPrintDensity() {
        printDensity = "01";
        printDensityLevel = "00";
        printSpeed = "00";
        printSpeedLevel = "00";
        tempMarking = "00";
        voltageMarking = "00";
        printOperationStatus = "00";
        sendAttributes();
    }

    /**
     * The level is two uppercase hex digits. Example: 10 becomes "0A" and 255 becomes "FF". Values
     * above 255 give more than two digits.
     */
    public void setPrinterDensity(int value) {
        printDensity = "02";
        printDensityLevel = String.format("%02X", value);
        printSpeed = "00";
        printSpeedLevel = "00";
        tempMarking = "00";
        voltageMarking = "00";
        printOperationStatus = "00";
        sendAttributes();
    }

    public void getPrintSpeed() {
        printDensity = "00";
        printDensityLevel = "00";
        printSpeed = "01";
        printSpeedLevel = "00";
        tempMarking = "00";
        voltageMarking = "00";
        printOperationStatus = "00";
        sendAttributes();
    }

    /**
     * Same encoding as setPrinterDensity, applied to the speed level.
     */
    public void setPrintSpeed(int value) {
        printDensity = "00";
        printDensityLevel = "00";
        printSpeed = "02";
        printSpeedLevel = String.format("%02X", value);
        tempMarking = "00";
        voltageMarking = "00";
        printOperationStatus = "00";
        sendAttributes();
    }

    /**
     * Sends density and speed together in one queued job, each encoded as in the single setters.
     */
    public void setPrintParam(int density, int speed) {
        printDensity = "02";
        printDensityLevel = String.format("%02X", density);
        printSpeed = "02";
        printSpeedLevel = String.format("%02X", speed);
        tempMarking = "00";
        voltageMarking = "00";
        printOperationStatus = "00";
        sendAttributes();
    }

    /**
     * Queries both density and speed with one job. The result arrives through whichever callbacks
     * QposPrintHandler makes.
     */
    public void getPrintParam() {
        printDensity = "01";
        printDensityLevel = "00";
        printSpeed = "01";
        printSpeedLevel = "00";
        tempMarking = "00";
        voltageMarking = "00";
        printOperationStatus = "00";
        sendAttributes();
    }

    public void getPrintTemperature() {
        printDensity = "00";
        printDensityLevel = "00";
        printSpeed = "00";
        printSpeedLevel = "00";
        tempMarking = "01";
        voltageMarking = "00";
        printOperationStatus = "00";
        sendAttributes();
    }

    public void getPrintVoltage() {
        printDensity = "00";
        printDensityLevel = "00";
        printSpeed = "00";
        printSpeedLevel = "00";
        tempMarking = "00";
        voltageMarking = "01";
        printOperationStatus = "00";
        sendAttributes();
    }

    public void getPrinterStatus() {
        printDensity = "00";
        printDensityLevel = "00";
        printSpeed = "00";
        printSpeedLevel = "00";
        tempMarking = "00";
        voltageMarking = "00";
        printOperationStatus = "01";
        sendAttributes();
    }

    /**
     * Goes straight to ActionPrinterWrapper with no model check and no queue.
     */
    public void printBitmap(Bitmap bitmap, int imagegraythreshold) {
        ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

        if (api == null) {
            onError(Error.ACTION_PRINTER_NULL);
            return;
        }
        api.addBitmap2(bitmap, imagegraythreshold);
    }

    /**
     * Also direct to the wrapper. The width and height arguments are passed through unchanged.
     */
    public void printBarCode(String param, String barCodeName, int qrImW, int qrImH) {
        ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

        if (api == null) {
            onError(Error.ACTION_PRINTER_NULL);
            return;
        }
        api.add1DBarcode2(param, barCodeName, qrImW, qrImH);
    }

    public void printQRCode(String param, String path, int px, String level) {
        ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

        if (api == null) {
            onError(Error.ACTION_PRINTER_NULL);
            return;
        }
        api.add2DBarcode2(param, path, px, level);
    }

    /**
     * D30 models only. Other models report INTERFACE_ERROR instead of ignoring the call.
     */
    public void setParameter(int mode, int value) {
        if (isModelMatch(PrinterConstants.MODEL_D30_LOWER, PrinterConstants.MODEL_D30)) {
            ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

            if (api == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            api.setParameter2(mode, value);
        } else {
            onError(Error.INTERFACE_ERROR);
        }
    }

    public void setLineFeed(int value) {
        if (isModelMatch(PrinterConstants.MODEL_D30_LOWER, PrinterConstants.MODEL_D30)) {
            ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

            if (api == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            api.lineFeed2(value);
        } else {
            onError(Error.INTERFACE_ERROR);
        }
    }

    /**
     * The callback goes to the wrapper's print call and receives start, status and finish events
     * from it rather than through QposEventListener.
     */
    public void setReturnPrintState(PrintCallback listener) {
        if (isModelMatch(PrinterConstants.MODEL_D30_LOWER, PrinterConstants.MODEL_D30)) {
            ActionPrinterWrapper api = ActionPrinterWrapper.getInstance();

            if (api == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            api.print2(listener);
        } else {
            onError(Error.INTERFACE_ERROR);
        }
    }

    /**
     * Uses PrinterController without checking isMP5801.
     */
    public void printBarCode(String content) {
        PrinterController printerController = PrinterController.getInstance();
        if (printerController == null) {
            onError(Error.PRINTER_CLASS_NULL);
            return;
        }
        printerController.printBarcode(content);
    }

    /**
     * Stores the application context even when the call then fails with INTERFACE_ERROR. Only
     * isMP5801 mode opens a printer; a null context throws.
     */
    public void open(Context context) {
        PrintLog.debug("open");
        if (context != null) {
            if (context instanceof Application) {
                this.context = context;
            } else {
                this.context = context.getApplicationContext();
            }
            if (isMP5801) {
                PrinterController printerController = PrinterController.getInstance();
                if (printerController == null) {
                    onError(Error.PRINTER_CLASS_NULL);
                    return;
                }
                printerController.openPrinter(this.context);
            } else {
                onError(Error.INTERFACE_ERROR);
            }
        } else {
            PrintLog.warn("open; context null");
            throw new IllegalArgumentException("Exception: context cont null");
        }
    }

    /**
     * Returns whether the controller's Bluetooth connect to the address succeeds within port
     * milliseconds. Outside isMP5801 mode it reports INTERFACE_ERROR and returns false.
     */
    public boolean synConnect(String miniPrintAddress, int port) {
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return false;
            }
            return printerController.connectBluetooth(miniPrintAddress, port);
        } else {
            onError(Error.INTERFACE_ERROR);
        }
        return false;
    }

    /**
     * Passes the name to the controller's Bluetooth connect; outside isMP5801 mode it reports
     * INTERFACE_ERROR.
     */
    public void connect(String deviceName) {
        PrintLog.debug("connect deviceAddress=" + deviceName);
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            printerController.connectBluetooth(deviceName);
        } else {
            onError(Error.INTERFACE_ERROR);
        }
    }

    /**
     * In isMP5801 mode this starts the controller's Bluetooth scan; otherwise it reports
     * INTERFACE_ERROR.
     */
    public void scan() {
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            printerController.startScan();
        } else {
            onError(Error.INTERFACE_ERROR);
        }
    }

    /**
     * In isMP5801 mode this stops the controller's Bluetooth scan; otherwise it reports INTERFACE_ERROR.
     */
    public void stopScan() {
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return;
            }
            printerController.stopScan();
        } else {
            onError(Error.INTERFACE_ERROR);
        }
    }

    /**
     * Returns null both when the controller is missing and when isMP5801 is off, so callers must
     * check for null.
     */
    public List<com.gardazo.helper.printer.DeviceInfo> getPrinterList() {
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return null;
            }
            return printerController.getDeviceList();
        } else {
            onError(Error.INTERFACE_ERROR);
        }
        return null;
    }

    /**
     * Outside isMP5801 mode it returns null without reporting an error, unlike the other
     * controller methods.
     */
    public Hashtable<String, String> getMP5801PrinterStatus() {
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return null;
            }
            return printerController.getDeviceInfo();
        }
        return null;
    }

    /**
     * In isMP5801 mode it returns the result of the controller's closePrinter with the given
     * context; otherwise it reports INTERFACE_ERROR and returns false.
     */
    public boolean close(Context context) {
        PrintLog.debug("close");
        if (isMP5801) {
            PrinterController printerController = PrinterController.getInstance();
            if (printerController == null) {
                onError(Error.PRINTER_CLASS_NULL);
                return false;
            }
            return printerController.closePrinter(context);
        } else {
            onError(Error.INTERFACE_ERROR);
        }
        return false;
    }

    public void setCurrentMaxHeight(int height) {
        currentMaxHeight = height;
    }

    public int getCurrentMaxHeight() {
        return currentMaxHeight;
    }

    public void setForceOpenUart(boolean isForceConnect) {
        this.forceOpenUart = isForceConnect;
    }

    /**
     * In service mode it creates the transport if needed and checks its state first. An open port
     * reports connected at once, and an open in progress returns so no second open starts. All
     * other cases open the port on a pool thread, so the caller never blocks.
     */
    public void openUart() {
        if (QPOSPrintService.getCommunicationMode() == QPOSPrintService.CommunicationMode.UART_SERVICE) {
            if (pos == null) {
                initUartService();
            }
            // The cast assumes pos is the service transport, which setPosMode guarantees for
            // UART_SERVICE.
            VPosServiceUart.UartServiceState state = ((VPosServiceUart) pos).getUartServiceState();
            if (state == VPosServiceUart.UartServiceState.OPENED) {
                notifyConnected();
                return;
            } else if (state == VPosServiceUart.UartServiceState.OPENING) {
                return;
            }

        }

        ThreadPoolManager.getInstance().execute(new OpenUartTask());
    }

    /**
     * Stops and clears the queue, closes the port, and marks the state DISCONNECTED before
     * notifying, so any waiting job can go ahead at once.
     */
    public void closeUart() {
        stopPrint();
        printState = PrintState.STOPPED;
        if (pos != null) {
            pos.close();
        }
        setPosExistFlag(false);
        disconnectState = DisconnectState.DISCONNECTED;
        notifyDisconnected();
    }

    /**
     * Static so it holds no outer reference. It reads the singleton when it runs, and does nothing
     * if no instance or transport exists then.
     */
    private static class OpenUartTask implements Runnable {

        @Override
        public void run() {
            if (instance != null && instance.pos != null) {
                boolean opened = instance.pos.open();
                PrintLog.debug("thread open :" + opened);
                if (opened) {
                    instance.notifyConnected();
                } else {
                    instance.notifyDisconnected();
                }
            }
        }
    }

    /**
     * Callback passed through setReturnPrintState to the D30 wrapper's print call.
     */
    public interface PrintCallback {

        void onPrintStart();

        void onPrintStatus(int status, String value);

        void onPrintFinish(int status);
    }

}
