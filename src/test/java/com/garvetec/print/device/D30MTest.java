package com.garvetec.print.device;

import static com.garvetec.print.device.TestSupport.recording;
import static com.garvetec.print.device.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.gardazo.sdkdevservice.SDKDevServiceStandIn;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.model.D30M;
import com.garvetec.print.util.DialogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The D30M jobs, from PrinterManager, through the terminal's SDK device service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class D30MTest {
    /**
     * The four calls init makes, so every later call is found from index 4.
     */
    private static final List<String> SETUP = Arrays.asList("format {}", "mode 0", "spacing 0 0", "grey 2");
    private final List<String> results = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SDKDevServiceStandIn service = new SDKDevServiceStandIn();
    private final List<String> printer = service.getPrinter().getEvents();
    private PrinterDevice device;

    @Before
    public void start() {
        // Set before getPrinter, since the device class is chosen by model.
        ShadowBuild.setModel("D30M");
        DialogManager.dialogShown = false;
        Intent intent = new Intent().setPackage("com.gardazo.sdkservice").setAction("com.gardazo.SDKDevService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.gardazo.sdkservice", "com.gardazo.sdkservice.SDKDevService"), service);
        // Without clearing, getPrinter would return the device a previous test built.
        PrinterManager.getInstance().clearPrinter();
        device = PrinterManager.getInstance().getPrinter();
        // Each result is stored as "type success value", the form the asserts compare.
        device.setPrintListener((success, value, type) -> results.add(type + " " + success + " " + value));
    }

    @Test
    public void initSetsThePrinterUpAndCloseUnbinds() {
        assertTrue(device instanceof D30M);
        device.initPrinter(app, recording(events));
        idle();
        assertEquals(Arrays.asList("connected"), events);
        assertEquals(SETUP, printer);
        device.close();
        idle();
        assertEquals(Arrays.asList("connected", "disconnected"), events);
        // close adds "close" after the four setup calls.
        assertEquals("close", printer.get(4));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void initAgainTellsTheNewListener() {
        device.initPrinter(app, recording(events));
        idle();
        List<String> again = new ArrayList<>();
        // The new listener hears connected at once, without idling, and setup runs again at
        // indices 4 to 7.
        device.initPrinter(app, recording(again));
        assertEquals(Arrays.asList("connected"), again);
        assertEquals(SETUP, printer.subList(4, 8));
    }

    @Test
    public void printTextCarriesTheStyleThenFeeds() throws Exception {
        init();
        device.setPrintStyle(new PrintLineStyle(0, 2, 20));
        device.printText("Hello D30M");
        idle();
        // A text print sends the text with its style's align and font, then a feed of 4.
        assertEquals(Arrays.asList("text {align=2 font=1} Hello D30M", "feed 4"), printer.subList(4, 6));
        assertEquals("[PRINT_RESULT true Printing]", results.toString());
    }

    @Test
    public void receiptIsOneRenderedPage() throws Exception {
        init();
        device.addPrintLintStyle(new PrintLineStyle(1, 1, 10));
        device.addText("RECEIPT");
        device.addTexts(new String[]{"Tea", "6.00"}, new int[]{1, 1}, new int[]{0, 2});
        device.addBitmap(solid(40, 20));
        device.addBarCode(app, "CODE_128", 300, 60, "12345", 1);
        device.addQRCode(150, "M", "qr", 1);
        device.print(app);
        idle();
        // Every added item is rendered into one page. The fifth call is a 384-wide bitmap taller
        // than the 20, 60 and 150 px of the bitmap, barcode and QR code together.
        assertEquals(5, printer.size());
        assertTrue(printer.get(4), printer.get(4).startsWith("bitmap {} 384x"));
        assertTrue(Integer.parseInt(printer.get(4).substring("bitmap {} 384x".length())) > 20 + 60 + 150);
        assertEquals("[PRINT_RESULT true Printing]", results.toString());
    }

    @Test
    public void codesBitmapsAndDensity() throws Exception {
        init();
        device.printBarCode(app, "CODE_128", 300, 80, "12345", 2);
        device.printQRCode(app, "M", 500, "qr", 0);
        device.printBitmap(app, solid(50, 50));
        device.setPrinterDensity(9);
        device.stopPrint();
        idle();
        // Each code or bitmap print is followed by feed 4. Density 9 arrives as grey 5, and
        // stopPrint arrives as an isPrinting query.
        assertEquals(Arrays.asList("barcode {align=2 height=40 width=2} 12345", "feed 4",
                "qrcode {align=0 height=350} qr", "feed 4", "bitmap {align=1} 384x50", "feed 4", "grey 5", "isPrinting"),
                printer.subList(4, 12));
        assertEquals(3, results.size());
    }

    @Test
    public void statusAndNoPaper() throws Exception {
        init();
        device.getPrinterStatus();
        // The first query sees idle; after the status changes, the second reports no paper, and
        // the print then fails with an alert titled "NO paper".
        service.getPrinter().setStatus(SDKDevServiceStandIn.STATUS_NO_PAPER);
        device.getPrinterStatus();
        device.printText("no paper");
        idle();
        assertEquals(Arrays.asList("GET_STATUS true STATUS_IDLE", "GET_STATUS true STATUS_NO_PAPER",
                "PRINT_RESULT false NO paper"), results);
        assertEquals("NO paper", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private void init() {
        device.initPrinter(app);
        idle();
        assertEquals(SETUP, printer);
    }

    private static void idle() {
        // Advances the main-looper clock 200 ms, so tasks posted with delays in that window run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
