/*
 * Stand-in for the vendor's serial port library (print_serialport_api) on the D60/M60F, which
 * opens the UART that the built-in printer hangs on. No device is opened here: the port's far
 * end is the stand-in printer, which reads what is written and answers on the input stream.
 */
package print_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class PrintSerialPort {
    private final PipedInputStream input = new PipedInputStream(4096);
    private final PipedOutputStream replies = new PipedOutputStream();
    private final OutputStream output;

    public PrintSerialPort(boolean su, String suPath, File device, int baudrate, int flags) throws IOException {
        replies.connect(input);
        output = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
            }
        };
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() throws IOException {
        replies.close();
        input.close();
    }
}
