/*
 * Stand-in for the binder interface of the terminal's spdaemon service (package
 * com.gardazo.spdaemon), which shares the printer's serial port between apps. Only the members
 * that VPosServiceUart calls. The service runs in the same process here, so Stub.asInterface hands
 * back the local object.
 */
package com.gardazo.sp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISPManager extends IInterface {

    /** Asks for the port for packageName; 0 or 4 when it is granted. */
    int requestPort(int userType, String packageName, ISPListener listener) throws RemoteException;

    /** Gives the port back. */
    int releasePort(int userType, String packageName) throws RemoteException;

    /** The package that holds the port, or "" when it is free. */
    String getCurrentPackage() throws RemoteException;

    void write(byte[] data, int offset, int length) throws RemoteException;

    void writeArray(byte[] data) throws RemoteException;

    void flush() throws RemoteException;

    abstract class Stub extends Binder implements ISPManager {
        private static final String DESCRIPTOR = "com.gardazo.sp.ISPManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISPManager asInterface(IBinder binder) {
            return binder == null ? null : (ISPManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
