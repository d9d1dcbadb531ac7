/*
 * Stand-in for the vendor's serial port library (print_serialport_api) on the D60/M60F, which
 * opens the UART that the built-in printer hangs on. No device is opened here: what is written
 * goes to the stand-in ThermalPrinter, and its answers come back on the input stream.
 */
package print_serialport_api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintSerialPort {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private boolean closed;

    private final InputStream input = new InputStream() {
        @Override
        public int available() {
            synchronized (received) {
                return received.size();
            }
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            synchronized (received) {
                while (received.size() == 0 && !closed) {
                    try {
                        received.wait();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                if (received.size() == 0) {
                    return -1;
                }
                byte[] all = received.toByteArray();
                int n = Math.min(len, all.length);
                System.arraycopy(all, 0, b, off, n);
                received.reset();
                received.write(all, n, all.length - n);
                return n;
            }
        }
    };

    private final OutputStream output = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("port closed");
            }
            byte[] reply = ThermalPrinter.get().receive(b, off, len);
            synchronized (received) {
                received.write(reply, 0, reply.length);
                received.notifyAll();
            }
        }
    };

    /**
     * All five arguments are ignored in this stub, so no device path, baud rate or su command is
     * checked or used, unlike the library, whose constructor opens the given device with them.
     */
    public PrintSerialPort(boolean su, String suPath, File device, int baudrate, int flags) throws IOException {
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() throws IOException {
        synchronized (received) {
            closed = true;
            received.notifyAll();
        }
    }
}
