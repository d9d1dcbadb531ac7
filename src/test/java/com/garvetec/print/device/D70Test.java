/*
 * Sends D70 jobs from PrinterManager to POIPrinterManager and reads its recorded print lines,
 * state and gray value back directly. The manager is taken from the device's private
 * poiPrinterManager field after initPrinter. Results and lines are asserted right after each call
 * with no await, so a plain ArrayList is enough for the results. Text and bitmap prints show up as
 * one content line followed by a trailing text line.
 */
package com.garvetec.print.device;

import static com.garvetec.print.device.TestSupport.recording;
import static com.garvetec.print.device.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.model.D70;
import com.garvetec.print.util.DialogManager;
import com.pos.sdk.printer.POIPrinterManager;
import com.pos.sdk.printer.models.BitmapPrintLine;
import com.pos.sdk.printer.models.PrintLine;
import com.pos.sdk.printer.models.TextPrintLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The D70 jobs, from PrinterManager, through the vendor SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class D70Test {
    private final List<String> results = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private PrinterDevice device;
    private POIPrinterManager printer;

    @Before
    public void start() {
        ShadowBuild.setModel("D70");
        DialogManager.dialogShown = false;
        PrinterManager.getInstance().clearPrinter();
        device = PrinterManager.getInstance().getPrinter();
        device.initPrinter(app);
        device.setPrintListener((success, value, type) -> results.add(type + " " + success + " " + value));
        // Read after initPrinter, by which point the manager is open and the first test sees
        // STATE_IDLE.
        printer = ReflectionHelpers.getField(device, "poiPrinterManager");
    }

    @Test
    public void initOpensAndCloseCleansAndCloses() {
        assertTrue(device instanceof D70);
        assertEquals(POIPrinterManager.STATE_IDLE, printer.getPrinterState());
        // A line left pending is dropped by close, which also moves the state to STATE_NO_PRINTER.
        printer.addPrintLine(new TextPrintLine("left over", 0, 20));
        device.close();
        assertTrue(printer.getLines().isEmpty());
        assertEquals(POIPrinterManager.STATE_NO_PRINTER, printer.getPrinterState());
    }

    @Test
    public void initWithListenerOpensAndSaysConnected() throws Exception {
        List<String> events = new ArrayList<>();
        PrinterManager.getInstance().clearPrinter();
        PrinterDevice d70 = PrinterManager.getInstance().getPrinter();
        // A new device started with a listener reports connected exactly once during initPrinter.
        // It can then print, and its first line holds the text.
        d70.initPrinter(app, recording(events));
        assertEquals(Arrays.asList("connected"), events);
        d70.printText("after listener init");
        POIPrinterManager opened = ReflectionHelpers.getField(d70, "poiPrinterManager");
        assertEquals("after listener init", ((TextPrintLine) opened.getLines().get(0)).getContent());
    }

    @Test
    public void printTextSendsStyledLineThenFooter() throws Exception {
        device.setPrintStyle(new PrintLineStyle(3, 2, 12));
        device.printText("Total 9.50");
        List<PrintLine> lines = printer.getLines();
        assertEquals(2, lines.size());
        TextPrintLine text = (TextPrintLine) lines.get(0);
        assertEquals("Total 9.50", text.getContent());
        // Style 3, 2, 12 comes out as position 2, size 24 (twice the 12), bold and inverted.
        assertEquals(Arrays.asList(2, 24, true, true),
                Arrays.asList(text.getPosition(), text.getSize(), text.isBold(), text.isInvert()));
        // After the text comes a footer line holding one space at size 90. The result value is
        // Printing, not Normal.
        assertEquals(" ", ((TextPrintLine) lines.get(1)).getContent());
        assertEquals(90, ((TextPrintLine) lines.get(1)).getSize());
        assertEquals("[PRINT_RESULT true Printing]", results.toString());
    }

    @Test
    public void receiptPrintsOneRenderedPageThenFooter() throws Exception {
        device.addPrintLintStyle(new PrintLineStyle(1, 1, 8));
        device.addText("RECEIPT");
        device.addTexts(new String[]{"Tea", "6.00"}, new int[]{1, 1}, new int[]{0, 2});
        device.addBitmap(solid(60, 30));
        device.addBarCode(app, "CODE_128", 300, 60, "12345", 1);
        device.addQRCode(150, "M", "qr", 1);
        device.print(app);
        List<PrintLine> lines = printer.getLines();
        assertEquals(2, lines.size());
        Bitmap page = ((BitmapPrintLine) lines.get(0)).getBitmap();
        assertEquals(384, page.getWidth());
        assertTrue(page.getHeight() > 30 + 60 + 150);
        assertEquals("", ((TextPrintLine) lines.get(1)).getContent());
        assertEquals("[PRINT_RESULT true Printing]", results.toString());
    }

    @Test
    public void codesAndBitmapsKeepTheirAlignmentAndDensityIsCapped() throws Exception {
        device.printBarCode(app, "CODE_128", 300, 60, "12345", 2);
        // The alignment argument becomes the line's position: 2 gives 2 and 0 gives 0. Each call
        // replaces the earlier lines, so index 0 is always the newest job.
        assertEquals(2, printer.getLines().get(0).getPosition());
        device.printQRCode(app, "M", 150, "qr", 0);
        assertEquals(0, printer.getLines().get(0).getPosition());
        device.setPrintStyle(new PrintLineStyle(0, 2, 12));
        device.printBitmap(app, solid(50, 50));
        BitmapPrintLine bitmap = (BitmapPrintLine) printer.getLines().get(0);
        // printBitmap takes its position from the print style, here 2. The 50 by 50 image sits on
        // a 384-wide canvas with black reaching column 383 in row 0, so it is set against the
        // right edge.
        assertEquals(2, bitmap.getPosition());
        assertEquals(Color.BLACK, bitmap.getBitmap().getPixel(383, 0));
        assertEquals(3, results.size());

        // Density 3 gives a gray of 900 and density 5 gives 1400, which the test name calls a cap.
        device.setPrinterDensity(3);
        assertEquals(900, printer.getPrintGray());
        device.setPrinterDensity(5);
        assertEquals(1400, printer.getPrintGray());
    }

    @Test
    public void statusIsMappedAndNoPaperIsReported() throws Exception {
        // States 0 to 4 are each mapped, in order, to the names IDLE, PRINTING, OVERHEAT, NO_PAPER
        // and NO_PRINTER.
        for (int state = 0; state <= 4; state++) {
            printer.setState(state);
            device.getPrinterStatus();
        }
        assertEquals(Arrays.asList("GET_STATUS true STATUS_IDLE", "GET_STATUS true STATUS_PRINTING",
                "GET_STATUS true STATUS_OVERHEAT", "GET_STATUS true STATUS_NO_PAPER",
                "GET_STATUS true STATUS_NO_PRINTER"), results);

        results.clear();
        // With STATE_NO_PAPER, printText fails at once with NoPaper and a NoPaper dialog appears,
        // because setup cleared dialogShown.
        printer.setState(POIPrinterManager.STATE_NO_PAPER);
        device.printText("no paper");
        assertEquals("[PRINT_RESULT false NoPaper]", results.toString());
        assertEquals("NoPaper", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
