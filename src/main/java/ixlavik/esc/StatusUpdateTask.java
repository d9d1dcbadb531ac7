/*
 * Posted to the UI thread by PollThread; syncs the activity's connected flag, radio button and
 * address label with the shared printer's state.
 */
package ixlavik.esc;

import com.gardazo.helper.printer.PrinterClass;

class StatusUpdateTask implements Runnable {
    final PollThread pollThread;

    StatusUpdateTask(PollThread pollThread) {
        this.pollThread = pollThread;
    }

    @Override
    public void run() {

        if (BluetoothPrintActivity.printer != null) {
            if (BluetoothPrintActivity.printer.getState() == PrinterClass.STATE_CONNECTED) {
                pollThread.activity.neverRadio.setChecked(true);
                pollThread.activity.deviceNameView.setText("已连接端口号：" + pollThread.activity.connectedAddress);
                pollThread.activity.connected = true;
            } else if (BluetoothPrintActivity.printer.getState() != PrinterClass.STATE_CONNECTING
                    && BluetoothPrintActivity.printer.getState() != PrinterClass.STATE_FAILED) {
                pollThread.activity.connected = false;
                pollThread.activity.neverRadio.setChecked(false);
                pollThread.activity.deviceNameView.setText("已连接端口号：null");
            }

        }
    }
}
