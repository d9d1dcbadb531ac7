/*
 * Decodes the demo drawable and prints it twice through the shared static printer, first scaled to
 * 200×200 and then at its decoded size. Each copy goes through bitmapToEscBytes into 24-dot raster
 * bands.
 */
package ixlavik.esc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class PrintImageTask implements Runnable {
    final PrintButtonListener listener;

    PrintImageTask(PrintButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(listener.activity.getResources(),
                R.drawable.demo);
        BluetoothPrintActivity.printer.write(BluetoothPrintActivity.bitmapToEscBytes(BluetoothPrintActivity.scaleBitmap(bitmap, 200, 200)));
        BluetoothPrintActivity.printer.write(BluetoothPrintActivity.bitmapToEscBytes(bitmap));
    }
}
