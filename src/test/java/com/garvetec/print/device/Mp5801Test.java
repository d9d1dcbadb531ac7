package com.garvetec.print.device;

import static org.junit.Assert.assertArrayEquals;
import static com.garvetec.print.device.TestSupport.await;
import static com.garvetec.print.device.TestSupport.recording;
import static com.garvetec.print.device.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.gardazo.helper.printer.BluetoothPrinter;
import com.gardazo.helper.printer.DeviceInfo;
import com.gardazo.helper.printer.PrinterPeer;
import com.garvetec.print.CQPOSPrintService;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.model.Mp5801;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/** QPOSPrintService's MP5801 mode and the Mp5801 device, with Robolectric's Bluetooth as radio and printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Mp5801Test {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final byte[] PAPER_OUT = {0x00, 0x00, 0x0C, 0x12};

    private final Application app = RuntimeEnvironment.getApplication();
    private final QPOSPrintService service = QPOSPrintService.getInstance();
    private BluetoothAdapter adapter;
    private Handler handler;

    @Before
    public void start() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        handler = new Handler(Looper.getMainLooper());
        ShadowBuild.setModel("MP5801");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice bonded = adapter.getRemoteDevice(ADDRESS);
        shadowOf(bonded).setName("MPT-II");
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
        shadowOf(adapter).setEnabled(false);
    }

    @After
    public void stop() {
        service.setDeviceModel(false);
    }

    @Test
    public void mp5801ModeDrivesTheBluetoothPrinter() {
        BluetoothPrinter printer = mp5801Mode();
        service.open(app);
        assertTrue(adapter.isEnabled());
        service.scan();
        await(adapter::isDiscovering);
        service.stopScan();
        assertFalse(adapter.isDiscovering());
        List<DeviceInfo> devices = service.getPrinterList();
        assertEquals(Arrays.asList("MPT-II " + ADDRESS), Arrays.asList(devices.get(0).name + " " + devices.get(0).address));
        assertTrue(service.synConnect(ADDRESS, 2000));
        assertEquals(3, printer.getState());
        service.close(app);
        assertFalse(adapter.isEnabled());
        assertEquals(0, printer.getState());
    }

    @Test
    public void connectedPrintsReachThePrinterAndNothingOtherwise() throws Exception {
        PrinterPeer peer = connect(mp5801Mode());
        service.printText("hi");
        assertEquals("hi", new String(peer.received(), StandardCharsets.ISO_8859_1));
        service.printBitmap(solid(384, 50));
        String image = new String(peer.received(), StandardCharsets.ISO_8859_1);
        assertTrue(image.startsWith("\u001ba\u0001\u001b3\u0000\u001b*!\u0080\u0001\u00ff\u00ff\u00ff"));
        assertTrue(image.endsWith("\n\u001ba\u0000"));
        assertEquals("three bands of 24 rows, nothing after", 3 + 3 + 3 * (6 + 3 * 384) + 3, image.length());
        service.printQRCode(solid(48, 8));
        String qr = new String(peer.received(), StandardCharsets.ISO_8859_1);
        assertTrue(qr.startsWith("\u001f\u0010\u0030\u0000") && qr.endsWith("\u001d\u000c"));
        service.printBarCode("12345");
        assertEquals("\u001dEC\u0001\u001dh\u00a2\u001dH\u0002\u001ba\u0001\u001dkI\u000512345\u001d\u000c\u001ba\u0000",
                new String(peer.received(), StandardCharsets.ISO_8859_1));
        service.setPrintStyle(100, 2);
        assertArrayEquals(new byte[]{0x1B, 0x61, 0x02}, peer.received());

        BluetoothPrinter.bluetoothService.disconnect();
        service.printText("lost");
        service.printBarCode("12345");
        assertEquals(0, peer.received().length);
    }

    @Test
    public void statusIsTheParsedReplyOrNullWithoutOne() throws Exception {
        PrinterPeer peer = connect(mp5801Mode());
        peer.answerStatusWith(PAPER_OUT);
        Hashtable<String, String> status = service.getMP5801PrinterStatus();
        assertEquals("1", status.get("paperEnd"));
        assertEquals("0", status.get("coverOpen"));
        assertEquals("\u001da\u0000", new String(peer.received(), StandardCharsets.ISO_8859_1));

        peer.answerStatusWith(null);
        assertNull(service.getMP5801PrinterStatus());
    }

    @Test
    public void mp5801DeviceFromPrinterManager() throws Exception {
        PrinterManager.getInstance().clearPrinter();
        PrinterDevice device = PrinterManager.getInstance().getPrinter();
        assertTrue(device instanceof Mp5801);
        Mp5801 mp5801 = (Mp5801) device;
        List<String> events = new ArrayList<>();
        device.setPrintListener((success, value, type) -> events.add(type + " " + success + " " + value));
        device.initPrinter(app, recording(events));
        assertTrue(adapter.isEnabled());
        assertEquals(ADDRESS, mp5801.getDeviceList().get(0).address);
        mp5801.connect(ADDRESS);
        await(() -> events.contains("connected"));
        PrinterPeer peer = new PrinterPeer(BluetoothPrinter.bluetoothService.getSocket());
        peer.received();

        device.setPrintStyle(new PrintLineStyle(0, 1, 12));
        device.printText("Mp5801");
        device.printBarCode(app, "CODE_128", 300, 60, "777", 1);
        device.printQRCode(app, "M", 100, "qr", 1);
        device.printBitmap(app, solid(8, 8));
        String sent = new String(peer.received(), StandardCharsets.ISO_8859_1);
        int text = sent.indexOf("\u001ba\u0001Mp5801");
        int barcode = sent.indexOf("\u001dkI\u0003777");
        int qr = sent.indexOf("\u001f\u0010\u0030\u0000", barcode);
        int bitmap = sent.indexOf("\u001b*!\u0008\u0000", qr);
        assertTrue(sent, text == 0 && barcode > text && qr > barcode && bitmap > qr);

        peer.answerStatusWith(PAPER_OUT);
        device.getPrinterStatus();
        assertTrue(events.get(1), events.get(1).startsWith("GET_STATUS true {") && events.get(1).contains("paperEnd=1"));

        assertFalse(mp5801.disConnect(app));
        assertFalse(adapter.isEnabled());
        await(() -> events.contains("disconnected"));
    }

    @Test
    public void outsideMp5801ModeTheBluetoothCallsAreRefused() {
        ShadowBuild.setModel("D60");
        QPOSPrintService uart = QPOSPrintService.getInstance(app, QPOSPrintService.CommunicationMode.UART_DIRECT);
        List<QPOSPrintService.Error> errors = new ArrayList<>();
        uart.initListener(handler, new CQPOSPrintService() {
            @Override
            public void onError(QPOSPrintService.Error errorState) {
                errors.add(errorState);
            }
        });
        uart.connect(ADDRESS);
        uart.scan();
        uart.stopScan();
        assertNull(uart.getPrinterList());
        assertFalse(uart.close(app));
        uart.open(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.nCopies(6, QPOSPrintService.Error.INTERFACE_ERROR), errors);
        assertFalse(adapter.isEnabled());
    }

    private BluetoothPrinter mp5801Mode() {
        BluetoothPrinter printer = new BluetoothPrinter(app, handler, handler);
        service.setDeviceModel(true);
        service.setPrintClass(printer);
        return printer;
    }

    private PrinterPeer connect(BluetoothPrinter printer) throws InterruptedException {
        service.open(app);
        service.connect(ADDRESS);
        await(() -> printer.getState() == 3);
        PrinterPeer peer = new PrinterPeer(BluetoothPrinter.bluetoothService.getSocket());
        peer.received();
        return peer;
    }
}
