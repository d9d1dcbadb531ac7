package com.gardazo.helper.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The printer at the far end of a Robolectric Bluetooth socket: it keeps what it received and,
 * once told what to say, answers the status request GS a 0.
 */
public class PrinterPeer {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final ShadowBluetoothSocket socket;
    private volatile byte[] statusReply;

    public PrinterPeer(BluetoothSocket socket) {
        this.socket = shadowOf(socket);
        InputStream sink = this.socket.getOutputStreamSink();
        Thread printer = new Thread(() -> {
            byte[] buffer = new byte[4096];
            String tail = "";
            try {
                for (int n; (n = sink.read(buffer)) > 0; ) {
                    synchronized (printed) {
                        printed.write(buffer, 0, n);
                    }
                    // a request may arrive split over two reads
                    String window = tail + new String(buffer, 0, n, StandardCharsets.ISO_8859_1);
                    if (statusReply != null && window.contains("\u001da\u0000")) {
                        feed(statusReply);
                    }
                    tail = window.substring(Math.max(0, window.length() - 2));
                }
            } catch (IOException e) {
            }
        });
        printer.setDaemon(true);
        printer.start();
    }

    public void answerStatusWith(byte[] reply) {
        statusReply = reply;
    }

    public void feed(byte[] reply) throws IOException {
        socket.getInputStreamFeeder().write(reply);
        socket.getInputStreamFeeder().flush();
    }

    /** What the printer received until the line went quiet, running the main looper meanwhile. */
    public byte[] received() throws InterruptedException {
        for (int quiet = 0, size = -1; quiet < 20; quiet++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            synchronized (printed) {
                if (printed.size() != size) {
                    size = printed.size();
                    quiet = 0;
                }
            }
        }
        synchronized (printed) {
            byte[] bytes = printed.toByteArray();
            printed.reset();
            return bytes;
        }
    }
}
