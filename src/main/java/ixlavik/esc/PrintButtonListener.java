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
            final Handler handler = new Handler();
            final long delayMillis = 1000;
            Runnable showCurrentShotRunnable = new PrintImageTask(this);
            handler.postDelayed(showCurrentShotRunnable, delayMillis);

        } else {
            Toast.makeText(activity.getApplicationContext(),
                    "", 1000).show();
        }
    }
}
