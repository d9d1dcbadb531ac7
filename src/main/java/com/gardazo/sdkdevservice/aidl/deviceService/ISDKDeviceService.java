/*
 * Defines a Binder interface with seventeen calls, each taking no arguments and returning an
 * IBinder, plus the Stub and Proxy classes that carry those calls between processes. A client
 * passes the service's IBinder to Stub.asInterface and calls methods on the returned object. The
 * Proxy writes the interface token, sends a numbered transaction, and reads back an exception
 * marker and then a binder. On the service side a Stub subclass implements the methods, and
 * onTransact routes each code to them. A process-wide fallback set through setDefaultImpl answers
 * calls that the remote side does not handle.
 */
package com.gardazo.sdkdevservice.aidl.deviceService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISDKDeviceService extends IInterface {
    /**
     * Each declared method is bound to the transaction code of its position, from 1 here to 17 for
     * getBinder17, through the TRANSACTION_ constants in Stub; client and service must agree on
     * that order.
     */
    IBinder getBinder1() throws RemoteException;

    IBinder getBinder2() throws RemoteException;

    IBinder getBinder3() throws RemoteException;

    IBinder getBinder4() throws RemoteException;

    IBinder getBinder5() throws RemoteException;

    IBinder getBinder6() throws RemoteException;

    IBinder getBinder7() throws RemoteException;

    IBinder getBinder8() throws RemoteException;

    IBinder getBinder9() throws RemoteException;

    IBinder getBinder10() throws RemoteException;

    IBinder getBinder11() throws RemoteException;

    /**
     * Twelfth in the order and sent as code 12; it returns whatever binder the service side
     * supplies, which may be null.
     */
    IBinder getPrinterBinder() throws RemoteException;

    IBinder getBinder13() throws RemoteException;

    IBinder getBinder14() throws RemoteException;

    IBinder getBinder15() throws RemoteException;

    IBinder getBinder16() throws RemoteException;

    /**
     * Last method, code 17. Adding a method needs a new code, a Proxy method, an onTransact case
     * and a DefaultImpl method, because DefaultImpl is a concrete class.
     */
    IBinder getBinder17() throws RemoteException;

    /**
     * Base class for the service side. A subclass that implements the methods is both the Binder
     * handed to clients and the implementation that onTransact calls into.
     */
    public static abstract class Stub extends Binder implements ISDKDeviceService {
        /**
         * Interface token written by every Proxy call and checked by every onTransact case; a
         * client and a service built with different strings reject each other's calls.
         */
        private static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.deviceService.SDKDeviceService";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION; changing any number
         * breaks calls between builds that disagree on it.
         */
        static final int TRANSACTION_getBinder1 = 1;
        static final int TRANSACTION_getBinder2 = 2;
        static final int TRANSACTION_getBinder3 = 3;
        static final int TRANSACTION_getBinder4 = 4;
        static final int TRANSACTION_getBinder5 = 5;
        static final int TRANSACTION_getBinder6 = 6;
        static final int TRANSACTION_getBinder7 = 7;
        static final int TRANSACTION_getBinder8 = 8;
        static final int TRANSACTION_getBinder9 = 9;
        static final int TRANSACTION_getBinder10 = 10;
        static final int TRANSACTION_getBinder11 = 11;
        static final int TRANSACTION_getPrinterBinder = 12;
        static final int TRANSACTION_getBinder13 = 13;
        static final int TRANSACTION_getBinder14 = 14;
        static final int TRANSACTION_getBinder15 = 15;
        static final int TRANSACTION_getBinder16 = 16;
        static final int TRANSACTION_getBinder17 = 17;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
         * asInterface in the same process returns it directly instead of a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Returns the local object when the binder lives in this
         * process and implements this interface. Otherwise it returns a new Proxy that turns each
         * call into a transaction on obj.
         */
        public static ISDKDeviceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface only finds an object that called attachInterface with this
                // same descriptor, as the Stub constructor does.
                IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
                return iIn != null && iIn instanceof ISDKDeviceService ? (ISDKDeviceService) iIn : new Stub.Proxy(obj);
            }
        }

        /**
         * Stores the fallback that Proxy uses when transact returns false. A null impl leaves the
         * fallback unset and returns false; once one is stored, any later call throws
         * IllegalStateException, even with null.
         */
        public static boolean setDefaultImpl(ISDKDeviceService impl) {
            if (Stub.Proxy.defaultImpl == null) {
                if (impl != null) {
                    Stub.Proxy.defaultImpl = impl;
                    return true;
                }

                return false;
            } else {
                // Keeps a second fallback from silently replacing the first for every proxy in the
                // process.
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
        }

        /**
         * Read through the static field shared by all Proxy instances, so it is null until
         * setDefaultImpl succeeds.
         */
        public static ISDKDeviceService getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * A Stub is its own Binder, so this returns this rather than a wrapped remote.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the caller's token, calls the matching method, then writes a
         * no-exception marker followed by the binder, the order Proxy reads them back; returning
         * true tells the sender the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            IBinder _result;
            switch (code) {
                case TRANSACTION_getBinder1:
                    // enforceInterface throws SecurityException when the token does not match
                    // DESCRIPTOR, so the method below is not reached.
                    data.enforceInterface(descriptor);
                    _result = this.getBinder1();
                    // The marker must come before the binder because Proxy calls readException
                    // before readStrongBinder; in the other order the reply would be misread.
                    reply.writeNoException();
                    // A null result is written as a null binder and reaches the client as null.
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder2:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder2();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder3:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder3();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder4:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder4();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder5:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder5();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder6:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder6();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder7:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder7();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder8:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder8();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder9:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder9();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder10:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder10();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder11:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder11();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // Code 12 goes to getPrinterBinder, matching TRANSACTION_getPrinterBinder; its
                // reply has the same layout as the numbered methods.
                case TRANSACTION_getPrinterBinder:
                    data.enforceInterface(descriptor);
                    _result = this.getPrinterBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder13:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder13();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder14:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder14();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder15:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder15();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder16:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder16();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case TRANSACTION_getBinder17:
                    data.enforceInterface(descriptor);
                    _result = this.getBinder17();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // Answers the framework's descriptor query with DESCRIPTOR and no token check; a
                // remote binder's getInterfaceDescriptor gets its value this way.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Unknown codes go to Binder.onTransact, which handles framework codes and returns
                // false for the rest; that false is what makes a Proxy turn to the fallback.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISDKDeviceService {
            private IBinder remote;
            /**
             * Process-wide fallback, written only through Stub.setDefaultImpl and read through
             * Stub.getDefaultImpl.
             */
            public static ISDKDeviceService defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote binder, not this, so passing the proxy on hands over the real
             * service binder.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Answers from the local constant without asking the remote side.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Takes request and reply parcels from the pool, writes the token, and sends code 1
             * with flags 0; the call blocks until the service replies.
             */
            public IBinder getBinder1() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder1, _data, _reply, 0);
                    // transact returns false when the service did not handle the code. Only then,
                    // and only with a fallback set, does the fallback answer instead; with no
                    // fallback the reply is read as usual.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getBinder1();
                        return _result;
                    }

                    // Rethrows an exception the service wrote into the reply; on the no-exception
                    // marker it returns, and the binder follows.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    // finally returns both parcels to the pool on every path, including the early
                    // fallback return and a thrown RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }

                // _result is always set here, because the fallback path returns inside the try.
                return _result;
            }

            /**
             * Same steps as getBinder1 with code 2; a fallback return still passes through finally
             * before the value reaches the caller.
             */
            public IBinder getBinder2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getBinder2();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 3. The reply parcel is recycled before the request parcel, and neither is used
             * after finally.
             */
            public IBinder getBinder3() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder3, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getBinder3();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 4. If transact itself throws, for example a RemoteException when the service
             * process has died, nothing is read and the exception reaches the caller.
             */
            public IBinder getBinder4() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder4, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getBinder4();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 5, the last method where the result variable is declared before try and
             * returned after finally.
             */
            public IBinder getBinder5() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder5, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getBinder5();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * From here on the result is returned from inside try; finally still runs first, so
             * the parcels are recycled before the caller gets the binder.
             */
            public IBinder getBinder6() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder6, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder6();
                        return _result;
                    }
                    // After the marker check the binder is read; it is null when the service wrote
                    // a null binder.
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder getBinder7() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder7, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder7();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder getBinder8() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder8, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder8();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder getBinder9() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder9, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder9();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder getBinder10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder10, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder10();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder getBinder11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder11, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder11();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 12; apart from the code and the method the fallback calls, it follows the same
             * steps as the numbered methods.
             */
            public IBinder getPrinterBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getPrinterBinder, _data, _reply, 0);
                    // If the service does not handle code 12, the fallback's getPrinterBinder runs
                    // locally and its result is returned unchanged.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getPrinterBinder();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder getBinder13() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder13, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder13();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 14; the token written first lets the service's enforceInterface reject a caller
             * built for a different interface.
             */
            public IBinder getBinder14() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder14, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder14();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder getBinder15() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder15, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder15();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 16; each call takes fresh parcels, so nothing carries over from one call to the
             * next.
             */
            public IBinder getBinder16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder16, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder16();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 17, the highest code in use.
             */
            public IBinder getBinder17() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getBinder17, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        IBinder _result;
                        _result = Stub.getDefaultImpl().getBinder17();
                        return _result;
                    }
                    _reply.readException();
                    IBinder _result_0;
                    _result_0 = _reply.readStrongBinder();
                    return _result_0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Fallback in which every method returns null without contacting any service. As a member of
     * the interface it is implicitly public and static, so code can create one with new
     * ISDKDeviceService.DefaultImpl() and pass it to Stub.setDefaultImpl.
     */
    class DefaultImpl implements ISDKDeviceService {
        /**
         * Returns null because this object has no Binder behind it.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public IBinder getBinder1() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder2() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder3() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder4() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder5() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder6() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder7() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder8() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder9() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder10() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder11() throws RemoteException {
            return null;
        }

        /**
         * A fallback call here gives the caller no printer binder, the same value a service that
         * supplies none would send.
         */
        @Override
        public IBinder getPrinterBinder() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder13() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder14() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder15() throws RemoteException {
            return null;
        }

        @Override
        public IBinder getBinder16() throws RemoteException {
            return null;
        }

        /**
         * Last fallback method. Since every method returns null, callers of any method must handle
         * a null binder once this fallback is in use.
         */
        @Override
        public IBinder getBinder17() throws RemoteException {
            return null;
        }
    }
}
