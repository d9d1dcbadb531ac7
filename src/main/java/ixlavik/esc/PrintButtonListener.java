/*
 * Print-button handler. Once connected, it sends a test text line, several empty text writes, a QR
 * store command with empty data and a barcode. After one second it runs PrintImageTask on the UI
 * thread to print the demo image. While not connected it shows a toast instead.
 */
package ixlavik.esc;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class PrintButtonListener implements View.OnClickListener {

    final BluetoothPrintActivity activity;

    PrintButtonListener(BluetoothPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.connected) {
            activity.printText("123456789\n");
            activity.printText("");
            activity.printText("");
            activity.printText("");
            activity.printText("");
            activity.printText("");
            activity.printQrCode("");
            activity.printBarcode("1234567890");
            new Handler().postDelayed(new PrintImageTask(this), 1000);

        } else {
            Toast.makeText(activity.getApplicationContext(),
                    "", 1000).show();
        }
    }
}
