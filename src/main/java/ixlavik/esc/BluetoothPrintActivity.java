/*
 * Runs a Bluetooth receipt-printer demo. The search button lists bonded devices and starts
 * discovery, discoveryReceiver adds unbonded devices as they are found, and tapping an entry pairs
 * the device if needed and connects through the shared static printer. Connection events and bytes
 * read back from the printer arrive on connectionHandler, which updates the flow-pause flag and
 * raster width in PrinterBase. A PollThread keeps the connected flag and status views current. The
 * print button builds its jobs from the text, QR, barcode and bitmap helpers here.
 */
package ixlavik.esc;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardazo.helper.printer.BluetoothManager;
import com.gardazo.helper.printer.BluetoothPairing;
import com.gardazo.helper.printer.BluetoothPrinter;
import com.gardazo.helper.printer.PrinterBase;
import com.gardazo.helper.printer.PrinterClass;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BluetoothPrintActivity extends Activity {
    Button searchButton;
    ListView deviceList;
    ArrayAdapter<String> deviceAdapter;
    List<String> devices = new ArrayList<>();
    BluetoothAdapter bluetoothAdapter;
    /**
     * Created once in onCreate and read statically by StatusUpdateTask and PrintImageTask; it is
     * null before that, which StatusUpdateTask checks.
     */
    public static PrinterClass printer;
    InputStream inputStream;
    /**
     * Set from the printer service when the CONNECTED state arrives and closed in onDestroy; stays
     * null if no connection ever succeeded.
     */
    public static BluetoothSocket socket;
    Handler connectionHandler = null;
    Handler eventHandler = null;
    String connectedAddress;
    /**
     * Cleared by DeviceClickListener before each connect and set from the printer state by
     * StatusUpdateTask; PrintButtonListener refuses to print while it is false.
     */
    boolean connected = false;
    Button printButton;
    private Thread pollThread;
    /**
     * Read by PollThread before each cycle; its loop keeps posting status updates while this stays
     * true.
     */
    boolean running = true;

    public static int paperWidth = 48;

    protected static final String TAG = "MainActivity";

    // 消息类型
    public static final int MESSAGE_STATE_CHANGE = 1;
    // 消息类型
    public static final int MESSAGE_READ = 2;
    // 消息类型
    public static final int MESSAGE_WRITE = 3;
    // 消息类型
    public static final int MESSAGE_DEVICE_NAME = 4;
    // 消息类型
    public static final int MESSAGE_TOAST = 5;

    public static String lastMessage;

    RadioButton neverRadio;
    TextView deviceNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        printButton = (Button) this.findViewById(R.id.button1);
        lastMessage = "";
        searchButton = (Button) this.findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(new SearchClickListener());

        // These views are looked up before startStatusPolling, because StatusUpdateTask writes to
        // them on every poll.
        neverRadio = (RadioButton) this.findViewById(R.id.rb_never);
        deviceNameView = (TextView) this.findViewById(R.id.dev_name);

        deviceList = (ListView) this.findViewById(R.id.listView1);
        deviceAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, devices);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new DeviceClickListener());

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 接收到printer message 后handler
        connectionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        switch (msg.arg1) {
                            case BluetoothManager.CONNECTING:
                                Toast.makeText(getApplicationContext(), "STATE_CONNECTING", Toast.LENGTH_SHORT).show();
                                break;
                            case BluetoothManager.CONNECTED:
                                // The socket is taken only once the service reports CONNECTED, and
                                // CMD_ESC_PLUS is the first thing written on the new link.
                                socket = BluetoothPrinter.bluetoothService.getSocket();
                                printer.write(PrinterClass.CMD_ESC_PLUS);
                                Toast.makeText(getApplicationContext(), "SUCCESS_CONNECT", Toast.LENGTH_SHORT).show();
                                break;
                            case BluetoothManager.CONNECT_FAILED:
                                Toast.makeText(getApplicationContext(), "FAILED_CONNECT", Toast.LENGTH_SHORT).show();
                                break;
                            case BluetoothManager.CONNECTION_LOST:
                                Toast.makeText(getApplicationContext(), "LOSE_CONNECT", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    case MESSAGE_READ:
                        byte[] readBuf = (byte[]) msg.obj;
                        Log.i(TAG, "readBuf:" + readBuf[0]);
                        // Only the first byte is checked: 0x13 sets PrinterBase.flowPaused and
                        // 0x11 clears it, while 0x08, 0x01, 0x04 and 0x02 are ignored. Any other
                        // leading byte sends the buffer to text parsing.
                        if (readBuf[0] == 0x13) {
                            PrinterBase.flowPaused = true;
                        } else if (readBuf[0] == 0x11) {
                            PrinterBase.flowPaused = false;
                        } else if (readBuf[0] == 0x08) {

                        } else if (readBuf[0] == 0x01) {

                        } else if (readBuf[0] == 0x04) {

                        } else if (readBuf[0] == 0x02) {

                        } else {
                            // msg.arg1 is the count of valid bytes, so only that prefix of the
                            // buffer is decoded.
                            String readMessage = new String(readBuf, 0, msg.arg1);
                            Log.e("", "readMessage" + readMessage);
                            // "800" sets the raster width to 72 bytes (72 × 8 = 576 dots), and
                            // "580" sets 48 bytes (384 dots). "800" is tested first, so a reply
                            // containing both picks 72. A reply containing neither leaves the
                            // width unchanged.
                            if (readMessage.contains("800")) // 80mm paper
                            {
                                PrinterBase.imageWidthBytes = 72;
                                Toast.makeText(BluetoothPrintActivity.this, "", Toast.LENGTH_SHORT)
                                        .show();
                                Log.e("", "imageWidth:80mm");
                            } else if (readMessage.contains("580")) // 58mm paper
                            {
                                PrinterBase.imageWidthBytes = 48;
                                Toast.makeText(BluetoothPrintActivity.this, "", Toast.LENGTH_SHORT)
                                        .show();
                                Log.e("", "imageWidth:58mm");
                            }


                        }
                        break;

                }
                super.handleMessage(msg);
            }
        };

        // Passed to the printer alongside connectionHandler, but it only falls through to the
        // default Handler behaviour.
        eventHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // Built before polling starts, so StatusUpdateTask finds a non-null printer on its first
        // run.
        printer = new BluetoothPrinter(BluetoothPrintActivity.this, connectionHandler,
                eventHandler);
        startStatusPolling();
        // 注册Receiver来获取蓝牙设备相关的结果
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND); // 用BroadcastReceiver来取得搜索结果
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intent.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Discovery results, bond changes and adapter state all go to discoveryReceiver until
        // onDestroy unregisters it.
        registerReceiver(discoveryReceiver, intent);
        printButton.setOnClickListener(new PrintButtonListener(this));
    }

    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == searchButton) {
                // With the radio off, neither bonded devices nor discovery are available, so the
                // existing list is left as it was.
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    Toast.makeText(
                            BluetoothPrintActivity.this,
                            "请先打开蓝牙", 1000)
                            .show();
                    return;
                }
                // Cancelling a running scan lets startDiscovery below begin a fresh one.
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                // Bonded devices are listed first as name|address, and discoveryReceiver then
                // appends unbonded ones. A device with no name shows as "null|address" through
                // string concatenation.
                devices.clear();

                // add bonded devices
                Object[] lstDevice = bluetoothAdapter.getBondedDevices().toArray();
                for (int i = 0; i < lstDevice.length; i++) {
                    BluetoothDevice device = (BluetoothDevice) lstDevice[i];
                    String str = "" + device.getName() + '|'
                            + device.getAddress();
                    devices.add(str);
                    deviceAdapter.notifyDataSetChanged();

                }
                BluetoothPrintActivity.this.setTitle("本机蓝牙地址：" + bluetoothAdapter.getAddress());
                // Returns at once; results arrive later as ACTION_FOUND broadcasts.
                bluetoothAdapter.startDiscovery();
            }
        }
    }

    class DeviceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Discovery is stopped before pairing and connecting, since an active scan slows new
            // connections.
            if (bluetoothAdapter.isDiscovering())
                bluetoothAdapter.cancelDiscovery();
            String item = devices.get(position);
            // Entries are stored as name|address, so the second field after splitting on '|' is
            // the MAC address passed to getRemoteDevice.
            String address = item.split("\\|")[1];
            Log.e("address", address);
            BluetoothDevice deviceSelected = bluetoothAdapter.getRemoteDevice(address);
            // only the device the user picks is paired
            if (deviceSelected.getBondState() == BluetoothDevice.BOND_NONE) {
                try {
                    // For an unbonded device, PIN 0000 is preset before bonding starts. A failure
                    // in either step is swallowed, and the connect below still runs.
                    BluetoothPairing.setPin(deviceSelected.getClass(), deviceSelected,
                            "0000");
                } catch (Exception e) {
                }
                try {
                    BluetoothPairing.createBond(deviceSelected.getClass(), deviceSelected);
                } catch (Exception e) {
                }
            }
            try {
                // Any previous link is torn down and the status UI reset before connecting.
                // connected stays false until StatusUpdateTask sees STATE_CONNECTED, and connect
                // progress arrives on connectionHandler.
                connected = false;
                printer.disconnect();
                neverRadio.setChecked(false);
                deviceNameView.setText("已连接端口号：null");
                printer.connect(deviceSelected.getAddress());
                // Kept so StatusUpdateTask can display the address once connected.
                connectedAddress = deviceSelected.getAddress();
                Log.e("", "" + deviceSelected.toString());
            } catch (Exception e) {
            }
        }

    }

    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            // Every extra in the broadcast is logged by key before the action is handled.
            Object[] lstName = extras.keySet().toArray();

            // 显示所有收到的消息及其细节
            for (int i = 0; i < lstName.length; i++) {
                String keyName = lstName[i].toString();
                Log.e(keyName, String.valueOf(extras.get(keyName)));
            }
            BluetoothDevice device;
            // 搜索发现设备时，取得设备的信息；注意，这里有可能重复搜索同一设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only unbonded devices are added here because the search click already listed
                // bonded ones. The indexOf check skips the repeated ACTION_FOUND broadcasts a scan
                // can produce for one device.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    String str = device.getName() + "|" + device.getAddress();
                    if (devices.indexOf(str) == -1)// 防止重复添加
                        devices.add(str); // 获取设备名称和mac地址
                    deviceAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // 状态改变的广播
                BluetoothDevice changedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes are only logged; BOND_NONE falls through to default, which does
                // nothing more.
                switch (changedDevice.getBondState()) {
                    case BluetoothDevice.BOND_BONDED:
                        Log.e("BlueToothTestActivity", "");
                        break;

                    case BluetoothDevice.BOND_BONDING:
                        Log.e("BlueToothTestActivity", "");
                        break;

                    case BluetoothDevice.BOND_NONE:
                        Log.e("BlueToothTestActivity", "");
                    default:
                        break;
                }
            }
        }
    };

    private void startStatusPolling() {
        this.pollThread = new PollThread(this);
        this.pollThread.start();
    }

    /**
     * Maps 0–15 to its hex digit, e.g. 12 → 'C'. A negative input is first raised by 16, so -4
     * also gives 'C'.
     */
    private char toHexChar(byte b) {
        int i = b;

        if (i < 0) {

            i = i + 16;
        }

        if (i >= 0 && i <= 9)
            return (char) ('0' + i);
        else
            return (char) ('A' + (i - 10));

    }

    /**
     * convert the Bitmap to ESC command
     *
     * @param bitmap
     */
    public static byte[] bitmapToEscBytes(Bitmap bitmap) {
        // Each 24-row band needs 5 header bytes, 3 bytes per column and a line feed, 6 + 3 × width
        // in all, plus 3 bytes for the spacing command. For 200×200 there are (200 + 23) / 24 = 9
        // bands, so 3 + 9 × 606 = 5457 bytes.
        byte[] temp = new byte[3 + (bitmap.getHeight() + 23) / 24 * (6 + 3 * bitmap.getWidth())];
        int k = 0;
        // 设置行距0的指令
        byte[] left = new byte[]{0x1B, 0x33, 0x00};
        for (int i = 0; i < left.length; ++i) {
            temp[k++] = left[i];
        }

        // one ESC * band per 24 pixel rows
        for (int height = 0; (float) height < (float) bitmap.getHeight() / 24.0F; ++height) {
            // ESC * with mode 0x21 (24-dot double density), then the column count as low byte and
            // high byte; width 200 gives 200 and 0.
            byte[] codecenter = new byte[]{0x1B, 0x2A, 0x21, (byte) (bitmap.getWidth() % 256), (byte) (bitmap.getWidth() / 256)};

            for (int i = 0; i < codecenter.length; ++i) {
                temp[k++] = codecenter[i];
            }

            for (int width = 0; width < bitmap.getWidth(); ++width) {
                // Each column takes three bytes of 8 rows each, with the top row of each byte in
                // its most significant bit.
                for (int m = 0; m < 3; ++m) {
                    for (int n = 0; n < 8; ++n) {
                        byte bit = pixelBit(width, height * 24 + m * 8 + n, bitmap);
                        // Adding temp[k] to itself plus the bit doubles the byte and appends the
                        // bit, a left shift. After 8 rows where only the first is dark, the byte
                        // is 0x80.
                        temp[k] += temp[k] + bit;
                    }

                    ++k;
                }
            }

            // The line feed ends the band's raster data.
            temp[k++] = 10;
        }

        return temp;
    }

    /**
     * Returns 1 for a dark pixel (luminance below 128). Light pixels and coordinates outside the
     * bitmap give 0, which pads the last band with white. Alpha is ignored, so fully transparent
     * black counts as dark.
     */
    public static byte pixelBit(int width, int height, Bitmap bitmap) {
        if (width < bitmap.getWidth() && height < bitmap.getHeight()) {
            int c = bitmap.getPixel(width, height);
            int red = (c & 0xFF0000) >> 16;
            int green = (c & 0xFF00) >> 8;
            int blue = c & 0xFF;
            int col = luminance(red, green, blue);
            return col < 128 ? (byte) 1 : 0;
        } else {
            return 0;
        }
    }

    /**
     * Weighted sum truncated to int; pure red (255, 0, 0) gives 76, below 128, so it prints as a
     * dot.
     */
    private static int luminance(int red, int green, int blue) {
        return (int) (0.299D * (double) red + 0.587D * (double) green + 0.114D * (double) blue);
    }


    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept: 400×300 to 200×200 uses
     * factors 0.5 and about 0.667. The final true asks for filtering while resampling.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = (float) newWidth / (float) width;
        float scaleHeight = (float) newHeight / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        return newBM;
    }

    /**
     * Formats the first length bytes as uppercase hex pairs, each followed by a space, e.g. {0x1B,
     * 0xAF} → "1B AF ". Masking before the shift keeps each nibble within 0–15 even for negative
     * bytes.
     */
    public String bytesToHex(byte[] bytes, int length) {
        StringBuffer txt = new StringBuffer();

        for (int j = 0; j < length; j++) {
            byte high = (byte) ((bytes[j] & 0xF0) >> 4);
            byte low = (byte) (bytes[j] & 0x0F);
            txt.append(toHexChar(high));
            txt.append(toHexChar(low));
            txt.append(" ");
        }

        return txt.toString();

    }

    @Override
    protected void onDestroy() {
        // The shared socket is closed before the receiver is dropped. Killing the process
        // afterwards also ends PollThread and discards all static printer state.
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
        }
        unregisterReceiver(discoveryReceiver);

        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void showToast(String msg) {
        Toast.makeText(BluetoothPrintActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    public void printText(String text) {
        // Bytes go straight to the printer with no line feed added.
        byte[] temp = toBytes(text);
        printer.write(temp);
    }

    /**
     * Asks for the charset named by the literal; if that name is unsupported, the platform default
     * charset is used instead.
     */
    public byte[] toBytes(String str) {
        byte[] bytes = null;
        try {
            bytes = str.getBytes("");
        } catch (UnsupportedEncodingException e) {
            bytes = str.getBytes();
        }
        return bytes;
    }

    /**
     * Returns true unconditionally, so the result says nothing about whether the printer accepted
     * the data.
     */
    public boolean writeBytes(byte[] data) {
        printer.write(data);
        return true;
    }

    public void printQrCode(String string) {
        byte[] bt = null;
        try {
            bt = string.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            ;
        }


        // GS ( k counts the bytes after pL pH, which are cn, fn and m plus the data, hence +3,
        // sent little-endian. An empty string gives pL = 3 and pH = 0.
        final short length = (short) (bt.length + 3);
        final byte pL = (byte) (length & 255);
        final byte pH = (byte) (length >> 8);

        writeBytes(new byte[]{});
        writeBytes(new byte[]{});
        // GS ( k: store QR code data
        final byte[] header = new byte[]{0x1D, 0x28, 0x6B, pL, pH, 0x31, 0x50, 0x30};
        final byte[] command = new byte[header.length + length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(bt, 0, command, header.length, bt.length);
        writeBytes(new byte[]{});
        writeBytes(command);
        writeBytes(new byte[]{});
        writeBytes(new byte[]{});

    }

    public void printBarcode(String txt) {
        byte[] barcodeBytes = null;

          /*
            * 打印条形码
            */

        try {
            barcodeBytes = txt.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            ;
        }

        writeBytes(new byte[]{});
        writeBytes(new byte[]{});
        writeBytes(new byte[]{});
        writeBytes(new byte[]{});

        // GS k with m = 0x49 takes an explicit length byte before the data; "1234567890" gives 10.
        // As a single byte, the length is exact only up to 255.
        final byte[] header = new byte[]{0x1D, 0x6B, 0x49, (byte) barcodeBytes.length};
        final byte[] command = new byte[header.length + barcodeBytes.length];
        System.arraycopy(header, 0, command, 0, header.length);
        System.arraycopy(barcodeBytes, 0, command, header.length, barcodeBytes.length);
        writeBytes(new byte[]{});
        writeBytes(new byte[]{});
        writeBytes(command);

        printText("\r\n");

        writeBytes(new byte[]{});

    }

}
