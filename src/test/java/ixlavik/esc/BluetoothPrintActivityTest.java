package ixlavik.esc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardazo.helper.printer.BitmapRaster;
import com.gardazo.helper.printer.PrinterBase;
import com.gardazo.helper.printer.PrinterClass;
import com.gardazo.helper.printer.PrinterPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The demo app's jobs, run from its start; Robolectric's Bluetooth shadows are the radio and the printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothPrintActivityTest {
    private static final String PRINTER = "00:11:22:33:44:55";

    private ActivityController<BluetoothPrintActivity> controller;
    private BluetoothPrintActivity activity;
    private BluetoothAdapter adapter;
    private BluetoothDevice bonded;
    private PrinterPeer printer;
    private byte[] connectCommand;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        PrinterBase.flowPaused = false;
        PrinterBase.imageWidthBytes = 48;
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setAddress("AA:BB:CC:DD:EE:FF");
        bonded = adapter.getRemoteDevice(PRINTER);
        shadowOf(bonded).setName("MPT-II");
        shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
        controller = Robolectric.buildActivity(BluetoothPrintActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        activity.running = false;
    }

    @Test
    public void mainScreenOpensWithItsViews() {
        assertEquals("Print", ((Button) activity.findViewById(R.id.button1)).getText().toString());
        assertEquals("Search", ((Button) activity.findViewById(R.id.btnSearch)).getText().toString());
        assertTrue(activity.findViewById(R.id.rb_never) instanceof RadioButton);
        assertTrue(activity.findViewById(R.id.dev_name) instanceof TextView);
        assertTrue(activity.findViewById(R.id.listView1) instanceof ListView);
    }

    @Test
    public void searchListsBondedThenFoundDevicesOnce() {
        search();
        assertEquals(Collections.singletonList("MPT-II|" + PRINTER), activity.devices);
        assertEquals("本机蓝牙地址：AA:BB:CC:DD:EE:FF", activity.getTitle().toString());
        assertTrue(adapter.isDiscovering());

        BluetoothDevice found = foundDevice("66:77:88:99:AA:BB", "Other");
        found(found);
        found(found);
        assertEquals(2, activity.devices.size());
        assertEquals("Other|66:77:88:99:AA:BB", activity.devices.get(1));
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void searchWithBluetoothOffOnlyToasts() {
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        search();
        assertEquals("请先打开蓝牙", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.devices.isEmpty());
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void onlyTheTappedDeviceGetsPinAndBonding() {
        search();
        BluetoothDevice found = foundDevice("66:77:88:99:AA:BB", "Other");
        BluetoothDevice passing = foundDevice("66:77:88:99:AA:CC", "Passing");
        shadowOf(found).setCreatedBond(true);
        shadowOf(passing).setCreatedBond(true);
        found(found);
        found(passing);
        assertEquals(null, shadowOf(found).getPin());
        assertEquals(BluetoothDevice.BOND_NONE, found.getBondState());
        tap(1);
        assertArrayEquals("0000".getBytes(), shadowOf(found).getPin());
        assertEquals(BluetoothDevice.BOND_BONDED, found.getBondState());
        assertEquals(BluetoothDevice.BOND_NONE, passing.getBondState());
    }

    @Test
    public void tappingDeviceConnectsAndPollShowsIt() throws Exception {
        connect();
        assertTrue(ShadowToast.showedToast("STATE_CONNECTING"));
        assertEquals("SUCCESS_CONNECT", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_never)).isChecked());
        assertEquals("已连接端口号：" + PRINTER, ((TextView) activity.findViewById(R.id.dev_name)).getText().toString());
        assertArrayEquals(new byte[]{0x1B, 0x2B}, connectCommand);
    }

    @Test
    public void printSendsTextCodesThenImagesASecondLater() throws Exception {
        connect();
        activity.findViewById(R.id.button1).performClick();
        String sent = new String(received(), StandardCharsets.ISO_8859_1);
        int text = sent.indexOf("123456789\n");
        int qr = sent.indexOf("\u001d(k\u0003\u00001P0");
        int barcode = sent.indexOf("\u001dkI\n1234567890");
        assertTrue(sent, text == 0 && qr > text && barcode > qr);
        assertFalse(sent.contains("\u001b*"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String images = new String(received(), StandardCharsets.ISO_8859_1);
        assertTrue(images.startsWith("\u001b3\u0000\u001b*!\u00c8\u0000"));
        int second = images.indexOf("\u001b3\u0000\u001b*!\u00f0\u0000");
        assertTrue(second > 0);
        assertEquals(9, images.substring(0, second).split("\u001b\\*!").length - 1);
        assertTrue("the dark shape prints", images.chars().anyMatch(c -> c == 0xFF));
    }

    @Test
    public void printWhileNotConnectedSendsNothing() {
        activity.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void printerRepliesPauseSendingAndSetImageWidth() throws Exception {
        connect();
        printer.feed(new byte[]{0x13});
        awaitMain(() -> PrinterBase.flowPaused);
        BluetoothPrintActivity.printer.printText("held");
        assertEquals(0, received().length);
        printer.feed(new byte[]{0x11});
        awaitMain(() -> !PrinterBase.flowPaused);
        assertEquals("held", new String(received()));

        printer.feed("800".getBytes());
        awaitMain(() -> PrinterBase.imageWidthBytes == 72);
        Bitmap image = Bitmap.createBitmap(100, 24, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLACK);
        BluetoothPrintActivity.printer.printBitmap(image);
        byte[] raster = received();
        assertArrayEquals(new byte[]{0x1F, 0x10, 72, 0}, Arrays.copyOf(raster, 4));
        printer.feed("580".getBytes());
        awaitMain(() -> PrinterBase.imageWidthBytes == 48);
    }

    @Test
    public void qrCodeAndSizedTextCarryTheirArguments() throws Exception {
        connect();
        activity.printQrCode("ABC");
        assertTrue(new String(received(), StandardCharsets.ISO_8859_1).startsWith("\u001d(k\u0006\u00001P0ABC"));
        BluetoothPrintActivity.printer.printSized("x", PrinterClass.Alignment.ALIGN_LEFT, 1, 2);
        byte[] sized = received();
        assertArrayEquals(new byte[]{29, 33, 0x21}, Arrays.copyOfRange(sized, 3, 6));
    }

    @Test
    public void imagesOfAnySizeEncode() {
        Bitmap odd = Bitmap.createBitmap(384, 25, Bitmap.Config.ARGB_8888);
        odd.eraseColor(Color.BLACK);
        byte[] esc = BluetoothPrintActivity.bitmapToEscBytes(odd);
        assertEquals(3 + 2 * (6 + 3 * 384), esc.length);
        assertEquals(10, esc[esc.length - 1]);
        assertEquals((9 / 8 + 4) * 24, BitmapRaster.toRasterBytes(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)).length);
    }

    @Test
    public void lostConnectionShowsNotConnectedAndPrintSendsNothing() throws Exception {
        connect();
        shadowOf(BluetoothPrintActivity.socket).getInputStreamFeeder().close();
        awaitMain(() -> !activity.connected);
        assertTrue(ShadowToast.showedToast("LOSE_CONNECT"));
        assertFalse(((RadioButton) activity.findViewById(R.id.rb_never)).isChecked());
        assertEquals("已连接端口号：null", ((TextView) activity.findViewById(R.id.dev_name)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.button1).performClick();
        assertEquals(0, received().length);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void bitmapPrintsColoursByTheirGreyAndCanPrintAgain() throws Exception {
        connect();
        int[] pixels = new int[384 * 24];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 384 < 192 ? 0xFF90EE90 : Color.RED;
        }
        Bitmap image = Bitmap.createBitmap(pixels, 384, 24, Bitmap.Config.ARGB_8888);
        for (int time = 0; time < 2; time++) {
            BluetoothPrintActivity.printer.printBitmap(image);
            byte[] row = Arrays.copyOf(received(), 52);
            byte[] expected = new byte[52];
            System.arraycopy(new byte[]{0x1F, 0x10, 48, 0}, 0, expected, 0, 4);
            Arrays.fill(expected, 28, 52, (byte) 0xFF);
            assertArrayEquals("light green white, red black", expected, row);
        }
    }

    @Test
    public void closingClosesSocketAndUnregistersReceiver() throws Exception {
        connect();
        controller.pause().stop().destroy();
        assertFalse(BluetoothPrintActivity.socket.isConnected());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(app.getRegisteredReceivers().stream()
                .noneMatch(w -> w.intentFilter.hasAction(BluetoothDevice.ACTION_FOUND)));
    }

    private void search() {
        activity.findViewById(R.id.btnSearch).performClick();
    }

    private void tap(int position) {
        ListView list = activity.findViewById(R.id.listView1);
        list.performItemClick(null, position, position);
    }

    private void connect() throws Exception {
        search();
        tap(0);
        awaitMain(() -> activity.connected);
        printer = new PrinterPeer(BluetoothPrintActivity.socket);
        connectCommand = printer.received();
    }

    private BluetoothDevice foundDevice(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private void found(BluetoothDevice device) {
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the printer received until the line went quiet. */
    private byte[] received() throws Exception {
        return printer.received();
    }
}
