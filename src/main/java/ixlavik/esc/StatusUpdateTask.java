package ixlavik.esc;

class StatusUpdateTask implements Runnable {
    final PollThread pollThread;

    StatusUpdateTask(PollThread pollThread) {
        this.pollThread = pollThread;
    }

    @Override
    public void run() {

        if (BluetoothPrintActivity.printer != null) {
            // state 3 marks the printer as connected
            if (BluetoothPrintActivity.printer.getState() == 3) {
                pollThread.activity.neverRadio.setChecked(true);
                pollThread.activity.deviceNameView.setText("已连接端口号：" + pollThread.activity.connectedAddress);
                pollThread.activity.connected = true;
            } else if (BluetoothPrintActivity.printer.getState() != 2
                    && BluetoothPrintActivity.printer.getState() != 8) {
                pollThread.activity.connected = false;
                pollThread.activity.neverRadio.setChecked(false);
                pollThread.activity.deviceNameView.setText("已连接端口号：null");
            }

        }
    }
}
