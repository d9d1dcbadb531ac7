/*
 * Sends D60 jobs from PrinterManager through QPOSPrintService's queue and the UART to
 * ThermalPrinter. It checks the dot rows left on the printer's paper list, the results given to
 * the listener, and side effects such as dialogs, the alert sound and the music volume. Setup
 * clears the paper, the DialogManager flag and the PrinterManager device so each test starts
 * alone. Teardown restores the default maximum height, closes the device and waits for the print
 * thread to end. The private helpers count set bits per paper row, so tests can find text, bitmaps
 * and codes by row and compare amounts of ink.
 */
package com.garvetec.print.device;

import static com.garvetec.print.device.TestSupport.await;
import static com.garvetec.print.device.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;

import com.garvetec.print.CQPOSPrintService;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.R;
import com.garvetec.print.VPosUartPrint;
import com.garvetec.print.device.bean.PrintLineStyle;
import com.garvetec.print.device.model.D60;
import com.garvetec.print.util.AlertSoundPlayer;
import com.garvetec.print.util.DialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntPredicate;

import print_serialport_api.ThermalPrinter;

/** The D60 jobs, from PrinterManager, through the queue and the UART to the stand-in printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class D60Test {
    private final ThermalPrinter printer = ThermalPrinter.get();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private PrinterDevice device;

    @Before
    public void start() {
        ShadowBuild.setModel("D60");
        printer.reset();
        // dialogShown is a static flag, so it is cleared here to stop a value from an earlier test
        // carrying over.
        DialogManager.dialogShown = false;
        PrinterManager.getInstance().clearPrinter();
        device = PrinterManager.getInstance().getPrinter();
        device.initPrinter(app);
        device.setPrintListener((success, value, type) -> results.add(type + " " + success + " " + value));
    }

    @After
    public void stop() {
        // Some tests lower the maximum height to 150, so teardown puts back MAX_HEIGHT_DEFAULT
        // before closing, and later tests print under the default.
        device.setMaxHeight(QPOSPrintService.MAX_HEIGHT_DEFAULT);
        device.close();
        QPOSPrintService service = QPOSPrintService.getQposService();
        await(() -> ReflectionHelpers.getField(service, "printThread") == null);
    }

    @Test
    public void printTextWithAndWithoutStyleReachesPrinter() throws Exception {
        assertTrue(device instanceof D60);
        device.printText("Hello D60");
        awaitResults(1);
        // After a finished print the UART serial port is still open, not null.
        assertTrue(VPosUartPrint.getInstance().mPrintSerialPort != null);
        // The plain run's row count and dot count are the baseline that the styled run is measured
        // against.
        int plain = printer.getPaper().size();
        int plainInk = ink(0, plain);
        assertTrue(plainInk > 0);

        // Going by the assertions below, this style must print bold, larger and left aligned.
        device.setPrintStyle(new PrintLineStyle(1, 0, 24));
        device.printText("Hello D60");
        awaitResults(2);
        assertEquals("[PRINT_RESULT true Normal, PRINT_RESULT true Normal]", results.toString());
        List<byte[]> paper = printer.getPaper();
        // Only the rows added by the second job, from plain to the end, are counted. They must
        // hold more than twice the ink of the plain text.
        assertTrue("bold and larger text prints more dots", ink(plain, paper.size()) > 2 * plainInk);
        // The paper row is 384 dots wide, so dividing the first inked column by 48 gives 0 only
        // for columns 0 to 47, the first eighth of the row. Centred or right-aligned text would
        // start further right.
        assertEquals("left aligned", 0, firstInkColumn(plain, paper.size()) / 48);
    }

    @Test
    public void receiptPrintsOnePageInOrder() throws Exception {
        // The add calls build a single page. Nothing prints until print(app), which gives exactly
        // one result.
        device.addPrintLintStyle(new PrintLineStyle(0, 1, 20));
        device.addText("RECEIPT");
        device.addTexts(new String[]{"Tea", "2", "6.00"}, new int[]{2, 1, 1}, new int[]{0, 1, 2});
        device.addBitmap(solid(100, 40), 1);
        device.addBarCode(app, "CODE_128", 300, 60, "123456789012", 1);
        device.addQRCode(200, "H", "https://example.com/receipt/1", 1);
        device.print(app);
        awaitResults(1);
        assertEquals("[PRINT_RESULT true Normal]", results.toString());

        int rows = printer.getPaper().size();
        // The first inked row belongs to the text. The first row with exactly 100 dots is the top
        // of the 100-wide solid bitmap. The codes are the first ink found from the bitmap's end:
        // if the bitmap starts at row 50, the search starts at row 90.
        int text = firstRow(0, rows, dots -> dots > 0);
        int bitmap = firstRow(0, rows, dots -> dots == 100);
        int codes = firstRow(bitmap + 40, rows, dots -> dots > 0);
        assertTrue(text < bitmap && bitmap + 40 <= codes);
        assertEquals("the solid bitmap is 40 rows", 40, countRows(bitmap, codes, dots -> dots == 100));
        // The bar code is 60 rows high and the QR code 200 wide, so together they leave well over
        // 200 inked rows below the bitmap.
        assertTrue("bar code and QR code below it", countRows(codes, rows, dots -> dots > 0) > 200);
    }

    @Test
    public void codesAndBitmapsEachPrintAsOneJob() throws Exception {
        // Each print call is a separate job with its own result. The paper size read after each
        // result marks where that job's rows end.
        device.printBarCode(app, "CODE_128", 300, 80, "ABC-123", 1);
        awaitResults(1);
        int afterBarcode = printer.getPaper().size();
        device.printQRCode(app, "QR text", 200, "M", 1);
        awaitResults(2);
        int afterQr = printer.getPaper().size();
        device.printBitmap(app, solid(64, 64));
        awaitResults(3);
        assertEquals(Arrays.asList("PRINT_RESULT true Normal", "PRINT_RESULT true Normal", "PRINT_RESULT true Normal"), results);
        assertTrue(ink(0, afterBarcode) > 0 && ink(afterBarcode, afterQr) > 0);
        // Everything after the QR code is the 64 by 64 solid bitmap plus blank rows, so the ink is
        // exactly 4096 dots.
        assertEquals(64 * 64, ink(afterQr, printer.getPaper().size()));
    }

    @Test
    public void attributesAreAnsweredFromThePrinter() throws Exception {
        // Density and speed are reported as two digits: setting 5 reports 05. setPrinterParam
        // gives two results, density first and then speed, and getPrinterParam reads them back in
        // the same order.
        device.setPrinterDensity(5);
        awaitResults(1);
        assertEquals("SET_DENSITY true 05", results.get(0));
        assertEquals(5, printer.getDensity());
        device.getPrinterDensity();
        awaitResults(2);
        assertEquals("GET_DENSITY true 05", results.get(1));
        device.setPrinterSpeed(4);
        awaitResults(3);
        assertEquals("SET_SPEED true 04", results.get(2));
        device.getPrinterSpeed();
        awaitResults(4);
        assertEquals("GET_SPEED true 04", results.get(3));
        device.setPrinterParam(2, 1);
        awaitResults(6);
        assertEquals(Arrays.asList("SET_DENSITY true 02", "SET_SPEED true 01"), results.subList(4, 6));
        device.getPrinterParam();
        awaitResults(8);
        assertEquals(Arrays.asList("GET_DENSITY true 02", "GET_SPEED true 01"), results.subList(6, 8));
        device.getPrinterTemperature();
        awaitResults(9);
        // Temperature is reported with a leading plus sign and voltage without one. Both are
        // compared with the values the printer itself holds.
        assertEquals("GET_TEMPERATURE true +" + printer.getTemperature(), results.get(8));
        device.getPrinterVoltage();
        awaitResults(10);
        assertEquals("GET_VOLTAGE true " + printer.getVoltage(), results.get(9));
        // Changing the printer's own status changes the GET_STATUS answer to Printing.
        printer.setStatus(ThermalPrinter.STATUS_PRINTING);
        device.getPrinterStatus();
        awaitResults(11);
        assertEquals("GET_STATUS true Printing", results.get(10));
    }

    @Test
    public void attributeCallsQueuedTogetherEachSendTheirOwn() throws Exception {
        // Two attribute calls are queued with no wait between them, and each still gives its own
        // result. The density write still reaches the printer.
        device.setPrinterDensity(5);
        device.getPrinterSpeed();
        awaitResults(2);
        assertEquals("SET_DENSITY true 05", results.get(0));
        assertTrue(results.get(1).startsWith("GET_SPEED true"));
        assertEquals(5, printer.getDensity());
    }

    @Test
    public void aPrintRightAfterARefusedOneWhileIdleStillPrints() throws Exception {
        device.printBitmap(app, solid(64, 8));
        awaitResults(1);
        // printState is a static field read by reflection. Waiting for WAITING means the first job
        // is done and the service is idle before the next two jobs are queued.
        await(() -> "WAITING".equals(ReflectionHelpers.getStaticField(QPOSPrintService.class, "printState").toString()));
        device.setMaxHeight(150);
        // The 200-row bitmap is over the 150-row limit and is refused with ContentOverload. The
        // small job queued right behind it must still print.
        device.printBitmap(app, solid(50, 200));
        device.printBitmap(app, solid(64, 8));
        awaitResults(3);
        assertEquals("[PRINT_RESULT true Normal, PRINT_RESULT false ContentOverload, PRINT_RESULT true Normal]",
                results.toString());
    }

    @Test
    public void alertRaisesTheVolumeAndGivesTheUsersVolumeBack() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stream volume starts at 3. While an alert plays it is raised to the stream maximum,
        // and afterwards it goes back to 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        AlertSoundPlayer player = new AlertSoundPlayer(app);
        player.start();
        player.play(AlertSoundPlayer.MSG_ALERT_1, 1);
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max);
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3);
        // This alert is started with a second argument of 10 and raises the volume again. Calling
        // stop while the next alert is queued still restores the volume to 3. player.start must
        // come before play, and release ends the test.
        player.play(AlertSoundPlayer.MSG_ALERT_3, 10);
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max);
        player.play(AlertSoundPlayer.MSG_ALERT_2, 10);
        player.stop();
        await(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3);
        player.release();
    }

    @Test
    public void outOfPaperFailsWithDialogAndAlert() throws Exception {
        // When the printer reports no paper, the job fails with NoPaper before any row prints. A
        // NoPaper dialog appears and the alert resource is played.
        printer.setStatus(ThermalPrinter.STATUS_NO_PAPER);
        device.printText("no paper");
        awaitResults(1);
        assertEquals("[PRINT_RESULT false NoPaper]", results.toString());
        assertTrue(printer.getPaper().isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NoPaper", shadowOf(dialog).getTitle().toString());
        // The SoundPool is reached by reflection through the device's soundPlayer field, so its
        // shadow can say whether R.raw.alert was played.
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(device, "soundPlayer"), "soundPool");
        await(() -> shadowOf(sounds).wasResourcePlayed(R.raw.alert));
    }

    @Test
    public void pagesOverTheMaximumHeightAreRefused() throws Exception {
        // 99 and 268801 each throw IllegalArgumentException, while 150 is accepted just after.
        assertThrows(IllegalArgumentException.class, () -> device.setMaxHeight(99));
        assertThrows(IllegalArgumentException.class, () -> device.setMaxHeight(268801));
        device.setMaxHeight(150);
        device.printBitmap(app, solid(50, 200));
        awaitResults(1);
        assertEquals("[PRINT_RESULT false ContentOverload]", results.toString());
        // The sleep gives any late rows time to reach the paper before the test checks that it is
        // still empty.
        Thread.sleep(300);
        assertTrue(printer.getPaper().isEmpty());
    }

    @Test
    public void tallPagesAreSplitIntoFramesThatPrintWhole() throws Exception {
        Bitmap stripes = Bitmap.createBitmap(384, 250, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 250; y++) {
            for (int x = 0; x < 384; x++) {
                // Row y is fully black when y is a multiple of 7, and otherwise black in columns 0
                // to y-1. That gives every row a dot count that identifies it: row 14 has 384 dots
                // and row 15 has 15.
                stripes.setPixel(x, y, y % 7 == 0 || x < y ? Color.BLACK : Color.WHITE);
            }
        }
        device.printBitmap(app, stripes);
        awaitResults(1);
        assertEquals("[PRINT_RESULT true Normal]", results.toString());
        List<byte[]> paper = printer.getPaper();
        // The 250 image rows are followed by at least 40 more rows, which must all be blank.
        assertTrue(paper.size() >= 250 + 30 + 10);
        // Checking every row in order shows the frames join with no lost, repeated or shifted row.
        for (int y = 0; y < paper.size(); y++) {
            assertEquals("row " + y, y >= 250 ? 0 : y % 7 == 0 ? 384 : y, dots(paper.get(y)));
        }
    }

    @Test
    public void stopPrintDropsQueuedJobsAndCloseReportsDisconnect() throws Exception {
        QPOSPrintService service = QPOSPrintService.getQposService();
        boolean[] disconnected = {false};
        // The listener is replaced so the test can see onRequestQposDisconnected being called.
        service.listener = new CQPOSPrintService() {
            @Override
            public void onRequestQposDisconnected() {
                disconnected[0] = true;
            }
        };
        for (int i = 0; i < 4; i++) {
            device.printBitmap(app, solid(384, 20));
        }
        // Four 20-row, full-width bitmaps are queued and stopPrint is called at once. After the
        // pause the queue is empty, and fewer than 124 rows (4 times 31) reached the paper.
        device.stopPrint();
        Thread.sleep(1500);
        assertTrue(service.getPrintList().isEmpty());
        assertTrue("queued jobs are dropped", printer.getPaper().size() < 4 * (20 + 1 + 10));

        // close releases the UART serial port, which becomes null, and the disconnect callback
        // then arrives.
        device.close();
        assertTrue(VPosUartPrint.getInstance().mPrintSerialPort == null);
        await(() -> disconnected[0]);
    }

    /**
     * Counts the black dots in one row, with 8 dots per byte. The mask & 0xFF stops a negative
     * byte's sign-extended bits from adding 24 to bitCount.
     */
    private static int dots(byte[] row) {
        int count = 0;
        for (byte b : row) {
            count += Integer.bitCount(b & 0xFF);
        }
        return count;
    }

    /**
     * Adds up the dots of paper rows from from up to, but not including, to.
     */
    private int ink(int from, int to) {
        List<byte[]> paper = printer.getPaper();
        int count = 0;
        for (int y = from; y < to; y++) {
            count += dots(paper.get(y));
        }
        return count;
    }

    /**
     * Reads the bits of each byte most significant first, so bit 0x80 of byte 0 is column 0. A
     * byte 1 of 0x20 gives column 8 + 2 = 10. Returns Integer.MAX_VALUE when no row in the range
     * has ink.
     */
    private int firstInkColumn(int from, int to) {
        List<byte[]> paper = printer.getPaper();
        int first = Integer.MAX_VALUE;
        for (int y = from; y < to; y++) {
            for (int x = 0; x < paper.get(y).length * 8; x++) {
                if ((paper.get(y)[x / 8] & (0x80 >> (x % 8))) != 0) {
                    first = Math.min(first, x);
                }
            }
        }
        return first;
    }

    /**
     * Returns the first row in the range whose dot count passes the predicate, or -1 when no row
     * does.
     */
    private int firstRow(int from, int to, IntPredicate dots) {
        List<byte[]> paper = printer.getPaper();
        for (int y = from; y < to; y++) {
            if (dots.test(dots(paper.get(y)))) {
                return y;
            }
        }
        return -1;
    }

    private int countRows(int from, int to, IntPredicate dots) {
        List<byte[]> paper = printer.getPaper();
        int count = 0;
        for (int y = from; y < to; y++) {
            count += dots.test(dots(paper.get(y))) ? 1 : 0;
        }
        return count;
    }

    /**
     * Uses >= rather than ==, so a result beyond count does not leave the wait spinning.
     */
    private void awaitResults(int count) {
        await(() -> results.size() >= count);
    }
}
