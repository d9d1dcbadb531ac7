/*
 * Stand-in for the terminal's spdaemon service (package com.gardazo.spdaemon, action
 * android.intent.action.REMOTE_SERVICE), the host program that shares the printer's serial port
 * between apps. It grants the port to the package that asks when it is free and refuses while
 * another package holds it, unless the asker forces it (user type 6), in which case the former
 * holder is told through its listener's onOccupied(int). It takes the port back on release, and passes
 * what is written to the stand-in ThermalPrinter, handing the answers to the holder's listener.
 */
package com.gardazo.sp;

import android.os.RemoteException;

import print_serialport_api.ThermalPrinter;

public class SPDaemonStandIn extends ISPManager.Stub {
    public static final int GRANTED = 0;
    public static final int BUSY = 1;
    private static final int USER_FORCE = 6;

    private String holder = "";
    private ISPListener holderListener;

    @Override
    public synchronized int requestPort(int userType, String packageName, ISPListener listener) throws RemoteException {
        ISPListener former = holderListener;
        boolean heldByAnother = !holder.isEmpty() && !holder.equals(packageName);
        if (heldByAnother && userType != USER_FORCE) {
            return BUSY;
        }
        holder = packageName;
        holderListener = listener;
        if (heldByAnother && former != null) {
            former.onOccupied(userType);
        }
        return GRANTED;
    }

    @Override
    public synchronized int releasePort(int userType, String packageName) {
        if (holder.equals(packageName)) {
            holder = "";
            holderListener = null;
        }
        return GRANTED;
    }

    @Override
    public synchronized String getCurrentPackage() {
        return holder;
    }

    @Override
    public void write(byte[] data, int offset, int length) throws RemoteException {
        byte[] reply = ThermalPrinter.get().receive(data, offset, length);
        ISPListener listener = holderListener;
        if (reply.length > 0 && listener != null) {
            listener.read(reply);
        }
    }

    @Override
    public void writeArray(byte[] data) throws RemoteException {
        write(data, 0, data.length);
    }

    @Override
    public void flush() {
    }
}
