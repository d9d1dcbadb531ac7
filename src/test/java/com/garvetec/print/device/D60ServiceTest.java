/*
 * Runs D60 print and query jobs through PrinterManager while the daemon package is installed and
 * its service is bound, and checks which package the daemon reports as holding the port. Each test
 * builds a new device from PrinterManager and first clears the VPosServiceUart static instance, so
 * no value from an earlier test is reused. Results arrive on worker threads, so they go into a
 * thread-safe list that the tests poll with await. Teardown closes the device and waits for
 * QPOSPrintService's print thread to end before the next test starts.
 */
package com.garvetec.print.device;

import static com.garvetec.print.device.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.gardazo.sp.ISPListener;
import com.gardazo.sp.SPDaemonStandIn;
import com.garvetec.print.QPOSPrintService;
import com.garvetec.print.VPosServiceUart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import print_serialport_api.ThermalPrinter;

/** The D60 jobs through the spdaemon service, which shares the serial port between apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class D60ServiceTest {
    private static final String DAEMON = "com.gardazo.spdaemon";
    private final ThermalPrinter printer = ThermalPrinter.get();
    /**
     * The test thread writes this flag and requestPort reads it on whichever thread calls the
     * daemon, so it is volatile. While it is true, every port request throws RemoteException
     * before it reaches the base class.
     */
    private volatile boolean refusing;
    /**
     * This object is the bound service. Overriding requestPort lets one test make the request
     * fail, while every other call keeps SPDaemonStandIn's behaviour.
     */
    private final SPDaemonStandIn daemon = new SPDaemonStandIn() {
        @Override
        public synchronized int requestPort(int userType, String packageName, ISPListener listener) throws RemoteException {
            if (refusing) {
                throw new RemoteException("daemon failed");
            }
            return super.requestPort(userType, packageName, listener);
        }
    };
    /**
     * Each listener callback is recorded as "type success value". CopyOnWriteArrayList is used
     * because the print side adds entries while the test thread polls the size.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private PrinterDevice device;

    @Before
    public void start() {
        // The model is set before getPrinter so that PrinterManager hands out the D60 device.
        ShadowBuild.setModel("D60");
        // Installs the daemon package with FLAG_SYSTEM set, so a package lookup finds it as a
        // system app.
        PackageInfo info = new PackageInfo();
        info.packageName = DAEMON;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = DAEMON;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A bindService call for an intent with the REMOTE_SERVICE action, aimed at the daemon
        // package, now connects to the daemon object above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.intent.action.REMOTE_SERVICE").setPackage(DAEMON),
                new ComponentName(DAEMON, DAEMON + ".SPService"), daemon);
        ReflectionHelpers.setStaticField(VPosServiceUart.class, "instance", null);
        printer.reset();
        // Calling clearPrinter and then getPrinter gives each test a new device, not one left
        // configured by an earlier test.
        PrinterManager.getInstance().clearPrinter();
        device = PrinterManager.getInstance().getPrinter();
        device.initPrinter(app);
        device.setPrintListener((success, value, type) -> results.add(type + " " + success + " " + value));
    }

    @After
    public void stop() {
        device.close();
        QPOSPrintService service = QPOSPrintService.getQposService();
        // close does not wait for the print thread. Polling until printThread is null keeps that
        // thread from running into the next test.
        await(() -> ReflectionHelpers.getField(service, "printThread") == null);
    }

    @Test
    public void printGoesThroughTheService() throws Exception {
        device.printText("via daemon");
        await(() -> results.size() == 1);
        assertEquals("[PRINT_RESULT true Normal]", results.toString());
        // With no mode set, the service's pos is the daemon-backed UART. More than 20 paper rows
        // show that the text really printed, and afterwards the app's own package holds the port.
        assertTrue(QPOSPrintService.getQposService().pos instanceof VPosServiceUart);
        assertTrue(printer.getPaper().size() > 20);
        assertEquals(app.getPackageName(), daemon.getCurrentPackage());
    }

    @Test
    public void directUartModeWorksWithTheDaemonInstalled() throws Exception {
        // UART_DIRECT skips the daemon. The job still prints, and the daemon's current package
        // stays empty because no port was ever requested.
        QPOSPrintService.getQposService().setPosMode(QPOSPrintService.CommunicationMode.UART_DIRECT);
        device.printText("direct");
        await(() -> results.size() == 1);
        assertEquals("[PRINT_RESULT true Normal]", results.toString());
        assertEquals("", daemon.getCurrentPackage());
    }

    @Test
    public void aFailedPortRequestLeavesThePortClosed() throws Exception {
        VPosServiceUart uart = (VPosServiceUart) QPOSPrintService.getQposService().pos;
        // ispManager is filled in once the service connection arrives. Waiting for it makes open
        // reach requestPort, which then throws.
        await(() -> ReflectionHelpers.getField(uart, "ispManager") != null);
        refusing = true;
        // After the failed request, open returns false and the state reads CLOSED, not a half-open
        // state.
        assertFalse(uart.open());
        assertEquals(VPosServiceUart.UartServiceState.CLOSED, uart.getUartServiceState());
    }

    @Test
    public void queriesAreAnsweredThroughTheService() throws Exception {
        // Each query waits for its own result before the next one is sent, so the order of the two
        // entries is fixed.
        device.getPrinterStatus();
        await(() -> results.size() == 1);
        device.getPrinterDensity();
        await(() -> results.size() == 2);
        assertEquals("[GET_STATUS true Normal, GET_DENSITY true 03]", results.toString());
    }

    @Test
    public void portHeldByAnotherPackageRefusesTheJob() throws Exception {
        // Another package takes the port first and the daemon grants it. The D60 job is then
        // refused with DEVICE_BUSY, no row is printed and the other package keeps the port.
        assertEquals(SPDaemonStandIn.GRANTED, daemon.requestPort(4, "com.other.app", new Holder()));
        device.printText("refused");
        await(() -> results.size() == 1);
        assertEquals("[ERROR false DEVICE_BUSY]", results.toString());
        assertTrue(printer.getPaper().isEmpty());
        assertEquals("com.other.app", daemon.getCurrentPackage());
    }

    @Test
    public void forcedConnectTakesThePortFromItsHolder() throws Exception {
        Holder other = new Holder();
        daemon.requestPort(4, "com.other.app", other);
        // forceConnectPrinter takes the port even though another package holds it. The job prints
        // under the app's package, and the previous holder's onOccupied is called once, with 6.
        device.forceConnectPrinter();
        device.printText("forced");
        await(() -> results.size() == 1);
        assertEquals("[PRINT_RESULT true Normal]", results.toString());
        assertEquals(app.getPackageName(), daemon.getCurrentPackage());
        assertEquals("[6]", other.takenOver.toString());
    }

    @Test
    public void closeGivesThePortBack() throws Exception {
        device.printText("then close");
        await(() -> results.size() == 1);
        // Closing after a finished job gives the port back, so the daemon reports an empty holder.
        device.close();
        assertEquals("", daemon.getCurrentPackage());
    }

    /**
     * Listener for the other package. Only onOccupied keeps anything, by adding each type it
     * receives to takenOver; the other callbacks do nothing.
     */
    private static class Holder extends ISPListener.Stub {
        final List<Integer> takenOver = new ArrayList<>();

        @Override
        public boolean a() {
            return false;
        }

        @Override
        public void updateSpSuccess() {
        }

        @Override
        public void onOccupied(int type) {
            takenOver.add(type);
        }

        @Override
        public void read(byte[] data) {
        }
    }
}
