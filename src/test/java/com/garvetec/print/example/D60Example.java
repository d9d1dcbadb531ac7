/*
 * Sets the device model to D60, then takes a PrinterDevice from PrinterManager and initialises it.
 * It queues styles, text, table rows, a barcode and a QR code, and prints. The test then pumps the
 * main looper until the listener reports a result. After close, it turns each stored paper row
 * (one byte array per dot line, eight dots a byte) into a row of pixels and saves the result as a
 * PNG.
 */
package com.garvetec.print.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.garvetec.print.device.PrinterDevice;
import com.garvetec.print.device.PrinterManager;
import com.garvetec.print.device.bean.PrintLineStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import print_serialport_api.ThermalPrinter;

/**
 * The SDK's example: on a D60, a small receipt printed through PrinterManager. The listener's
 * results are printed, and the page the stand-in printer received goes to target/d60-receipt.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class D60Example {
    /**
     * Set by the print listener and polled by the wait loop. If no result ever comes, the loop
     * ends after its 1000 steps and the test carries on without failing.
     */
    private boolean done;

    @Test
    public void printReceipt() throws Exception {
        ShadowBuild.setModel("D60");
        Application app = RuntimeEnvironment.getApplication();
        PrinterDevice printer = PrinterManager.getInstance().getPrinter();
        printer.initPrinter(app);
        printer.setPrintListener((success, value, type) -> {
            System.out.println("result: " + type + " success=" + success + " " + value);
            done = true;
        });

        printer.addPrintLintStyle(new PrintLineStyle(1, 1, 24));
        printer.addText("COFFEE SHOP");
        printer.addPrintLintStyle(new PrintLineStyle(0, 0, 14));
        printer.addText("Order 42, table 7");
        // Each of the three arrays has one entry per column, in the same column order as the
        // strings.
        printer.addTexts(new String[]{"Latte", "x2", "7.00"}, new int[]{2, 1, 1}, new int[]{0, 1, 2});
        printer.addTexts(new String[]{"Muffin", "x1", "2.50"}, new int[]{2, 1, 1}, new int[]{0, 1, 2});
        printer.addTexts(new String[]{"Total", "", "9.50"}, new int[]{2, 1, 1}, new int[]{0, 1, 2}, new int[]{1, 1, 1});
        printer.addBarCode(app, "CODE_128", 320, 60, "000042", 1);
        printer.addQRCode(160, "M", "https://example.com/order/42", 1);
        printer.print(app);
        // Each step sleeps 10 ms and advances the looper clock by 10 ms, so the wait lasts about
        // 10 s at most. Idling the main looper runs the work posted to it.
        for (int i = 0; i < 1000 && !done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        printer.close();

        ThermalPrinter paper = ThermalPrinter.get();
        List<byte[]> rows = paper.getPaper();
        // Width in dots is the row width in bytes times eight; for example, 48 bytes gives 384 px.
        // Height is one pixel per stored row.
        Bitmap page = Bitmap.createBitmap(paper.getWidthBytes() * 8, rows.size(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows.size(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // The high bit of each byte is the leftmost dot. For x = 10 the code reads byte 1
                // with mask 0x80 >> 2 = 0x20.
                boolean black = (rows.get(y)[x / 8] & (0x80 >> (x % 8))) != 0;
                page.setPixel(x, y, black ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // FileOutputStream throws FileNotFoundException if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/d60-receipt.png")) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("printed " + rows.size() + " rows: target/d60-receipt.png");
    }
}
