/*
 * Drives the device PrinterManager returns for the model set in ShadowBuild, and QPOSPrintService,
 * against a printer service bound through a Robolectric intent mapping. The tests compare the
 * pages, buffer and parameters the service exposes with expected strings. Setup clears the
 * ActionPrinter singleton and PrinterManager's device so each test binds and builds afresh.
 * failing makes the service's print throw RemoteException. idle here runs only main-looper tasks
 * already due; it does not advance the clock.
 */
package com.garvetec.print.device;

import static com.garvetec.print.device.TestSupport.recording;
import static com.garvetec.print.device.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.action.printerservice.ActionPrinter;
import com.action.printerservice.ErrorCode;
import com.action.printerservice.IPrinterCallback;
import com.action.printerservice.PrinterServiceStandIn;
import com.garvetec.print.CQPOSPrintService;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.model.D30;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The D30 jobs, from PrinterManager and QPOSPrintService, through the terminal's printer service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class D30Test {
    /** The footer: an empty text line and 70 rows of feed. */
    private static final String FOOTER = "bitmap 384x89";
    private final List<String> results = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in the last test so the next print reaches the callback as a RemoteException.
     */
    private boolean failing;
    private final PrinterServiceStandIn service = new PrinterServiceStandIn() {
        @Override
        public void print(IPrinterCallback callback) throws RemoteException {
            if (failing) {
                throw new RemoteException("service gone");
            }
            super.print(callback);
        }
    };
    private PrinterDevice device;

    @Before
    public void start() {
        ShadowBuild.setModel("D30");
        Intent intent = new Intent().setPackage("com.action.printerservice")
                .setAction("com.action.printerservice.ACTION_PRINTER");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.action.printerservice", "com.action.printerservice.PrinterService"), service);
        // Reset by reflection so getInstance creates and binds a new ActionPrinter rather than
        // reusing one bound in an earlier test.
        ReflectionHelpers.setStaticField(ActionPrinter.class, "sActionPrinter", null);
        PrinterManager.getInstance().clearPrinter();
        device = PrinterManager.getInstance().getPrinter();
        device.setPrintListener((success, value, type) -> results.add(type + " " + success + " " + value));
    }

    @Test
    public void initBindsAndCloseUnbinds() {
        assertTrue(device instanceof D30);
        List<String> events = new ArrayList<>();
        device.initPrinter(app, recording(events));
        idle();
        assertEquals(Arrays.asList("connected"), events);
        // Exactly one connection is bound after init.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        device.close();
        idle();
        assertEquals("disconnected", events.get(1));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void initAfterCloseBindsAgain() throws Exception {
        device.initPrinter(app);
        idle();
        device.close();
        idle();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        List<String> events = new ArrayList<>();
        device.initPrinter(app, recording(events));
        idle();
        assertEquals(Arrays.asList("connected"), events);
        device.printText("again");
        idle();
        // After close, a second init binds again, and the text lands at index 3 after the three
        // style entries.
        assertEquals("text again", service.getPages().get(0).get(3));
    }

    @Test
    public void printTextSendsStyleTextFooterThenPrints() throws Exception {
        device.initPrinter(app);
        idle();
        device.setPrintStyle(new PrintLineStyle(1, 2, 12));
        device.printText("Hello D30");
        idle();
        assertEquals(1, service.getPages().size());
        // A text page starts with three style entries (101, 100, 105) from the line style, then
        // the text, then FOOTER. The trailing number on bitmap entries is 3 in the test that sets
        // density 3 and 13 elsewhere.
        assertEquals(Arrays.asList("style 101=24", "style 100=2", "style 105=1", "text Hello D30", FOOTER + " 13"),
                service.getPages().get(0));
        assertEquals("[PRINT_RESULT true Success]", results.toString());

        service.setStatus(ErrorCode.OVERHEATING);
        device.printText("hot");
        service.setStatus(ErrorCode.NO_PAPER);
        device.printText("out");
        idle();
        // Both prints run before idling; the results after the first are a failed Overheated, a
        // success and a failed NoPaper, in that order.
        assertEquals(Arrays.asList("PRINT_RESULT false Overheated", "PRINT_RESULT true Success", "PRINT_RESULT false NoPaper"),
                results.subList(1, 4));
    }

    @Test
    public void receiptItemsReachTheServiceInOrder() throws Exception {
        device.initPrinter(app);
        idle();
        device.addPrintLintStyle(new PrintLineStyle(0, 1, 10));
        device.addText("RECEIPT");
        device.addTexts(new String[]{"Tea", "6.00"}, new int[]{1, 1}, new int[]{0, 2});
        device.addBitmap(solid(40, 20), 2);
        device.addBarCode(app, "CODE_128", 300, 60, "12345", 1);
        device.addQRCode(150, "M", "qr", 1);
        device.print(app);
        idle();
        List<String> page = service.getPages().get(0);
        // The receipt keeps call order. The row entry carries its contents, columns and aligns,
        // preceded by style 101=30, and the bitmap's align 2 becomes style 100=2.
        assertEquals(Arrays.asList("style 101=20", "style 100=1", "style 105=0", "text RECEIPT", "style 101=30",
                "row [Tea, 6.00] [1, 1] [0, 2]", "style 100=2", "bitmap 40x20 13"), page.subList(0, 8));
        assertEquals(13, page.size());
        // The barcode and QR code arrive as 384-wide bitmaps at entries 9 and 11, and the footer
        // closes the page at entry 12.
        assertTrue(page.get(9).startsWith("bitmap 384x") && page.get(11).startsWith("bitmap 384x"));
        assertEquals(FOOTER + " 13", page.get(12));
        assertEquals("[PRINT_RESULT true Success]", results.toString());
    }

    @Test
    public void codesBitmapsDensityAndStop() throws Exception {
        device.initPrinter(app);
        idle();
        device.setPrinterDensity(3);
        // Density is stored as parameter 1 at once, without idling.
        assertEquals(Integer.valueOf(3), service.getParameters().get(1));
        device.printBarCode(app, "CODE_128", 300, 60, "12345", 2);
        device.printQRCode(app, "M", 150, "qr", 0);
        device.printBitmap(app, solid(50, 50));
        idle();
        // Each print call makes its own page. The barcode's align 2 and the QR code's align 0 open
        // their pages, and the bitmap page holds only the bitmap and footer.
        assertEquals(3, service.getPages().size());
        assertEquals("style 100=2", service.getPages().get(0).get(0));
        assertEquals("style 100=0", service.getPages().get(1).get(0));
        assertEquals(Arrays.asList("bitmap 384x50 3", FOOTER + " 3"), service.getPages().get(2));
        assertEquals(3, results.size());

        device.stopPrint();
        // stopPrint sets parameter 5 to 0, and PRINT_NORMAL sets it back to 1.
        assertEquals(Integer.valueOf(0), service.getParameters().get(5));
        device.setPrinterTerminatedState(PrinterDevice.PrintTerminationState.PRINT_NORMAL);
        assertEquals(Integer.valueOf(1), service.getParameters().get(5));
    }

    @Test
    public void qposPrintServiceDrivesTheServiceOnD30() throws Exception {
        ActionPrinter printer = ActionPrinter.getInstance(app);
        printer.bind();
        idle();
        QPOSPrintService qpos = QPOSPrintService.getInstance();
        qpos.setActionPrinter(printer);
        qpos.setPrintStyle(100, 1);
        qpos.printText("line");
        qpos.printBitmap(solid(10, 10), 0);
        qpos.printBarCode("12345 ", null, 0, 0);
        qpos.printQRCode("qr", null, 0, null);
        qpos.setParameter(3, 40);
        qpos.setLineFeed(2);
        // Items go straight into the service buffer in call order. The null and zero arguments
        // arrive as a 72x10 CODE_128 barcode of the trimmed text and a size-70 QR code at level H.
        assertEquals(Arrays.asList("style 100=1", "text line", "bitmap 10x10 50", "1d CODE_128 72x10 12345",
                "2d QR_CODE 70 H qr", "feed 2"), service.getBuffer());
        assertEquals("{3=40}", service.getParameters().toString());
        // stopPrint empties that buffer.
        qpos.stopPrint();
        assertTrue(service.getBuffer().isEmpty());

        List<String> events = new ArrayList<>();
        QPOSPrintService.PrintCallback callback = new QPOSPrintService.PrintCallback() {
            @Override
            public void onPrintStart() {
                events.add("start");
            }

            @Override
            public void onPrintStatus(int status, String value) {
                events.add("status " + status + " " + value);
            }

            @Override
            public void onPrintFinish(int status) {
                events.add("finish " + status);
            }
        };
        qpos.setReturnPrintState(callback);
        qpos.printText("again");
        qpos.setReturnPrintState(callback);
        // The first call, made after stopPrint emptied the buffer, reports only status 4. After
        // printText adds a line, the second reports start and then finish 1.
        assertEquals(Arrays.asList("status 4 ARGUMENT_ERROR(4)", "start", "finish 1"), events);
        failing = true;
        qpos.setReturnPrintState(callback);
        // With failing set, the service's RemoteException reaches the callback as status 99.
        assertEquals("status 99 UNKOWN_ERROR(99)", events.get(3));

        ShadowBuild.setModel("D60");
        List<QPOSPrintService.Error> errors = new ArrayList<>();
        qpos = QPOSPrintService.getInstance(app, QPOSPrintService.CommunicationMode.UART_DIRECT);
        qpos.initListener(new Handler(Looper.getMainLooper()), new CQPOSPrintService() {
            @Override
            public void onError(QPOSPrintService.Error errorState) {
                errors.add(errorState);
            }
        });
        qpos.setParameter(1, 4);
        qpos.setLineFeed(2);
        idle();
        // On another model with the UART instance, setParameter and setLineFeed each report
        // INTERFACE_ERROR through the listener once the looper runs.
        assertEquals(Arrays.asList(QPOSPrintService.Error.INTERFACE_ERROR, QPOSPrintService.Error.INTERFACE_ERROR), errors);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
