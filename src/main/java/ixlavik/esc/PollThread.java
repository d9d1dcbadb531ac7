/*
 * Background loop that posts a StatusUpdateTask through the search button every 200 ms while the
 * activity's running flag is set, so each refresh runs on the UI thread.
 */
package ixlavik.esc;

class PollThread extends Thread {

    final BluetoothPrintActivity activity;

    PollThread(BluetoothPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        do {
            if (!activity.running) {
                return;
            }

            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                ;
            }
            activity.searchButton.post(new StatusUpdateTask(this));
        } while (true);
    }
}
