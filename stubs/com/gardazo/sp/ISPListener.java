/*
 * Stand-in for the binder interface through which the spdaemon service (see ISPManager) calls
 * back the app that holds the serial port. Only the members that VPosServiceUart overrides.
 */
package com.gardazo.sp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISPListener extends IInterface {

    boolean a() throws RemoteException;

    void updateSpSuccess() throws RemoteException;

    /** The port was taken over; type is the new holder's user type. */
    void onOccupied(int type) throws RemoteException;

    /** Bytes the printer sent back. */
    void read(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements ISPListener {
        private static final String DESCRIPTOR = "com.gardazo.sp.ISPListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
