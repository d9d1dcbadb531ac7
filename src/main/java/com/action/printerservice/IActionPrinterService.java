/*
 * Defines a Binder interface for sending print commands across processes: text, barcodes, bitmaps,
 * table rows, line feeds, settings and raw bytes, plus queries for printed height, paper width and
 * service version. A caller gets an implementation through Stub.asInterface, which returns the
 * local object when the binder lives in the same process and otherwise wraps it in a Proxy. Proxy
 * writes the interface token and the arguments into a Parcel, sends them under a transaction code,
 * then reads back any exception and the result. On the serving side, Stub.onTransact checks the
 * token, reads the arguments in the same order and calls the concrete method. The type and order
 * of the values each Proxy method writes must match the reads in its onTransact case exactly.
 * Default supplies do-nothing answers, and one instance can be installed as the fallback Proxy
 * uses when a transaction is not handled.
 */
package com.action.printerservice;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 为打印Parcel-able数据提供的接口
 */
public interface IActionPrinterService extends IInterface {
    /**
     * Sent as transaction 1 with one string; writeString and readString carry null through as
     * null.
     */
    void addText(String text) throws RemoteException;

    /**
     * Marshaled as string, string, int, int in declaration order, and both Proxy and onTransact
     * depend on that order.
     */
    void add1DBarcode(String content, String symbology, int unitWidth, int height) throws RemoteException;

    /**
     * Marshaled as string, string, int, string; because the int sits between two strings,
     * reordering on one side only would misread every field after it.
     */
    void add2DBarcode(String content, String symbology, int size, String errorLevel) throws RemoteException;

    /**
     * The bitmap may be null: Proxy writes a flag of 1 followed by the parcelled bitmap, or a bare
     * 0, and level follows either way.
     */
    void addBitmap(Bitmap image, int level) throws RemoteException;

    /**
     * Each array is written with its own length prefix, so a null array reaches the service as
     * null.
     */
    void addTableRow(String[] tableText, int[] weightArray, int[] alignArray) throws RemoteException;

    void lineFeed(int lineNumber) throws RemoteException;

    void setParameter(int param, int value) throws RemoteException;

    void setPrintStyle(int type, int value) throws RemoteException;

    /**
     * The long is read from the reply only after the exception header.
     */
    long getPrintedHeight() throws RemoteException;

    int getPrinterPaperWidth() throws RemoteException;

    String getPrinterServiceVersion() throws RemoteException;

    /**
     * The callback crosses as a binder; a null callback travels as a null binder and comes out of
     * asInterface as null on the serving side.
     */
    void print(IPrinterCallback printerCallback) throws RemoteException;

    /**
     * The request carries only the interface token.
     */
    void clearBuffer() throws RemoteException;

    /**
     * The raw bytes are written before the callback binder, so the serving side must read them in
     * that order.
     */
    void send(byte[] data, IPrinterCallback printerCallback) throws RemoteException;

    /**
     * Serving-side base: a service subclasses Stub and implements the interface methods, so that
     * incoming transactions reach onTransact and are routed to those methods.
     */
    public static abstract class Stub extends Binder implements IActionPrinterService {
        /**
         * Token written first into every request and checked by enforceInterface; if the two sides
         * use different strings, every call fails that check.
         */
        private static final String DESCRIPTOR = "com.action.printerservice.IActionPrinterService";
        /**
         * One code per method. Proxy sends these numbers and onTransact switches on them, so
         * renumbering one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_addText = 1;
        static final int TRANSACTION_add1DBarcode = 2;
        static final int TRANSACTION_add2DBarcode = 3;
        static final int TRANSACTION_addBitmap = 4;
        static final int TRANSACTION_addTableRow = 5;
        static final int TRANSACTION_lineFeed = 6;
        static final int TRANSACTION_setParameter = 7;
        static final int TRANSACTION_setPrintStyle = 8;
        static final int TRANSACTION_getPrintedHeight = 9;
        static final int TRANSACTION_getPrinterPaperWidth = 10;
        static final int TRANSACTION_getPrinterServiceVersion = 11;
        static final int TRANSACTION_print = 12;
        static final int TRANSACTION_clearBuffer = 13;

        static final int TRANSACTION_send = 14;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将 IBinder 转换为服务端的接口对象，可以直接调用接口函数
         */
        public static IActionPrinterService asInterface(IBinder binder) {
            // A null binder yields null instead of a proxy.
            if (binder == null) {
                return null;
            }
            // Same-process case: the binder is the Stub itself, so calls go straight to it without
            // marshaling.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof IActionPrinterService)) {
                return (IActionPrinterService) iInterface;
            } else {
                // Remote case: each call creates a new Proxy, and nothing is cached here.
                return new Proxy(binder);
            }
        }

        /**
         * Sets the fallback shared by every Proxy. A null impl returns false and leaves the slot
         * empty; once a fallback is set, any later call, even with null, throws
         * IllegalStateException.
         */
        public static boolean setDefaultImpl(IActionPrinterService impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                } else {
                    return false;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
        }

        /**
         * Returns the static fallback, or null if none was set.
         */
        public static IActionPrinterService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The local object serves as its own binder.
            return this;
        }

        /**
         * 客户端调用IBinder.transact()方法，最终会调用Stub类的onTransact，服务端会根据code判断执行的方法（回调至stub实现的接口）
         */
        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel parcel1, int flag) throws RemoteException {
            // parcel is the request and parcel1 the reply. Each case checks the token, reads the
            // arguments in the order Proxy wrote them, calls the method, then writes a
            // no-exception header before any result. Returning true marks the code as handled.
            switch (code) {
                // Descriptor query: the token is written to the reply without reading the request.
                case INTERFACE_TRANSACTION:
                    parcel1.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_addText:
                    parcel.enforceInterface(DESCRIPTOR);
                    String _arg0 = parcel.readString();
                    addText(_arg0);
                    // The header must precede any return value, because Proxy calls readException
                    // before it reads a result.
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_add1DBarcode:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Java evaluates call arguments left to right, so the four reads happen in the
                    // order Proxy wrote them.
                    add1DBarcode(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_add2DBarcode:
                    parcel.enforceInterface(DESCRIPTOR);
                    add2DBarcode(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_addBitmap:
                    parcel.enforceInterface(DESCRIPTOR);
                    Bitmap _arg0_1;
                    // Reads the flag Proxy wrote. 0 means null; any other value means a bitmap
                    // follows, which Bitmap.CREATOR rebuilds.
                    if (parcel.readInt() != 0) {
                        _arg0_1 = Bitmap.CREATOR.createFromParcel(parcel);
                    } else {
                        _arg0_1 = null;
                    }

                    // level is read only after the bitmap or the bare flag, matching the write
                    // order.
                    addBitmap(_arg0_1, parcel.readInt());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_addTableRow:
                    parcel.enforceInterface(DESCRIPTOR);
                    // createStringArray and createIntArray rebuild each array from its length
                    // prefix; a null array comes back as null.
                    addTableRow(parcel.createStringArray(), parcel.createIntArray(), parcel.createIntArray());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_lineFeed:
                    parcel.enforceInterface(DESCRIPTOR);
                    lineFeed(parcel.readInt());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setParameter:
                    parcel.enforceInterface(DESCRIPTOR);
                    setParameter(parcel.readInt(), parcel.readInt());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_setPrintStyle:
                    parcel.enforceInterface(DESCRIPTOR);
                    setPrintStyle(parcel.readInt(), parcel.readInt());
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_getPrintedHeight:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The result is computed before the header is written; if the method throws,
                    // neither the header nor the value is written here.
                    long l = getPrintedHeight();
                    parcel1.writeNoException();
                    parcel1.writeLong(l);
                    return true;
                case TRANSACTION_getPrinterPaperWidth:
                    parcel.enforceInterface(DESCRIPTOR);
                    int n = getPrinterPaperWidth();
                    parcel1.writeNoException();
                    parcel1.writeInt(n);
                    return true;
                case TRANSACTION_getPrinterServiceVersion:
                    parcel.enforceInterface(DESCRIPTOR);
                    String s = getPrinterServiceVersion();
                    parcel1.writeNoException();
                    parcel1.writeString(s);
                    return true;
                case TRANSACTION_print:
                    parcel.enforceInterface(DESCRIPTOR);
                    // readStrongBinder returns the callback binder the caller sent; asInterface
                    // wraps it, or gives null if none was sent.
                    print(IPrinterCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_clearBuffer:
                    parcel.enforceInterface(DESCRIPTOR);
                    clearBuffer();
                    parcel1.writeNoException();
                    return true;
                case TRANSACTION_send:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The byte array is read before the callback binder, following the order in
                    // Proxy.send.
                    send(parcel.createByteArray(), IPrinterCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, and its boolean becomes the value
                    // transact returns to the caller.
                    return super.onTransact(code, parcel, parcel1, flag);
            }
        }

        private static class Proxy implements IActionPrinterService {

            /**
             * Static fallback shared by every Proxy, set only through Stub.setDefaultImpl. It is
             * called when transact reports that a code was not handled.
             */
            public static IActionPrinterService sDefaultImpl;
            /**
             * Binder of the serving object, as passed to asInterface.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same token this Proxy writes into each request.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }


            @Override
            public void addText(String text) throws RemoteException {
                // Both parcels come from the pool, and the finally block returns them even if
                // transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcel.writeString(text);
                    // transact returns false when the serving side did not handle the code, for
                    // example when its onTransact fell through to the default case.
                    boolean transact = mRemote.transact(Stub.TRANSACTION_addText, parcel, parcel1, 0);
                    // If the call was handled, or no fallback exists, readException rethrows any
                    // exception the service wrote. Otherwise the same call is replayed on the
                    // fallback with the original arguments.
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().addText(text);
                    }
                } finally {
                    // Parcels are recycled in reverse order of obtaining them, and neither may be
                    // used afterwards.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void add1DBarcode(String text, String align, int width, int height) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcel.writeString(text);
                    parcel.writeString(align);
                    parcel.writeInt(width);
                    parcel.writeInt(height);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_add1DBarcode, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().add1DBarcode(text, align, width, height);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void add2DBarcode(String text, String align, int width, String errCorrectionLevel) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcel.writeString(text);
                    parcel.writeString(align);
                    parcel.writeInt(width);
                    parcel.writeString(errCorrectionLevel);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_add2DBarcode, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().add2DBarcode(text, align, width, errCorrectionLevel);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void addBitmap(Bitmap bitmap, int threshold) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Example: a null bitmap with threshold 128 gives a request of token, 0, 128;
                    // a non-null one gives token, 1, the bitmap data, then 128.
                    if (bitmap != null) {
                        parcel.writeInt(1);
                        bitmap.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeInt(threshold);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_addBitmap, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().addBitmap(bitmap, threshold);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void addTableRow(String[] rowText, int[] weight, int[] align) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Each array is written with its own length, so the wire format does not
                    // require the three to match in size.
                    parcel.writeStringArray(rowText);
                    parcel.writeIntArray(weight);
                    parcel.writeIntArray(align);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_addTableRow, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().addTableRow(rowText, weight, align);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void lineFeed(int lineNumber) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The request is the token plus one int.
                    parcel.writeInt(lineNumber);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_lineFeed, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().lineFeed(lineNumber);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void setParameter(int key, int value) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcel.writeInt(key);
                    parcel.writeInt(value);
                    // key and value are written in the order onTransact passes them to
                    // setParameter.
                    boolean transact = mRemote.transact(Stub.TRANSACTION_setParameter, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().setParameter(key, value);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void setPrintStyle(int key, int value) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    parcel.writeInt(key);
                    parcel.writeInt(value);
                    // The same two-int layout as setParameter, but sent under a different code.
                    boolean transact = mRemote.transact(Stub.TRANSACTION_setPrintStyle, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().setPrintStyle(key, value);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public long getPrintedHeight() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                // Assigned on both branches before the return. If anything throws, the finally
                // block still recycles and no value is returned.
                long _result;
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_getPrintedHeight, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                        // The long comes after the exception header that readException consumes.
                        _result = parcel1.readLong();
                    } else {
                        // On the fallback path the fallback's value is returned, which is 0 when
                        // it is a Default.
                        _result = getDefaultImpl().getPrintedHeight();
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return _result;
            }

            @Override
            public int getPrinterPaperWidth() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int _result;
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_getPrinterPaperWidth, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                        // The int result is read only after readException.
                        _result = parcel1.readInt();
                    } else {
                        _result = getDefaultImpl().getPrinterPaperWidth();
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return _result;
            }

            @Override
            public String getPrinterServiceVersion() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                String _result;
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_getPrinterServiceVersion, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                        // The string may be null if the service returned null.
                        _result = parcel1.readString();
                    } else {
                        _result = getDefaultImpl().getPrinterServiceVersion();
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return _result;
            }

            @Override
            public void print(IPrinterCallback printerCallback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder rather than skipped, so the parcel
                    // layout stays the same.
                    IBinder iBinder = null;
                    if (printerCallback != null) {
                        iBinder = printerCallback.asBinder();
                    }
                    parcel.writeStrongBinder(iBinder);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_print, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        // The fallback receives the original callback object, not its binder.
                        getDefaultImpl().print(printerCallback);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void clearBuffer() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The request holds only the interface token.
                    boolean transact = mRemote.transact(Stub.TRANSACTION_clearBuffer, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        getDefaultImpl().clearBuffer();
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void send(byte[] data, IPrinterCallback printerCallback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The byte array is written ahead of the callback binder; onTransact reads
                    // them in this order.
                    parcel.writeByteArray(data);
                    IBinder iBinder = null;
                    if (printerCallback != null) {
                        iBinder = printerCallback.asBinder();
                    }
                    parcel.writeStrongBinder(iBinder);
                    boolean transact = mRemote.transact(Stub.TRANSACTION_send, parcel, parcel1, 0);
                    if (transact || (getDefaultImpl() == null)) {
                        parcel1.readException();
                    } else {
                        // The fallback receives the same array reference.
                        getDefaultImpl().send(data, printerCallback);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }

    }

    /**
     * Do-nothing implementation: void methods ignore their input, and the getters return 0, 0 and
     * null. Its asBinder returns null, so it has no binder to send across processes; it fits as
     * the fallback given to setDefaultImpl.
     */
    public static class Default implements IActionPrinterService {
        @Override
        public void addText(String text) throws RemoteException {
        }

        @Override
        public void add1DBarcode(String content, String symbology, int unitWidth, int height) throws RemoteException {
        }

        @Override
        public void add2DBarcode(String content, String symbology, int size, String errorLevel) throws RemoteException {
        }

        @Override
        public void addBitmap(Bitmap image, int level) throws RemoteException {
        }

        @Override
        public void addTableRow(String[] tableText, int[] weightArray, int[] alignArray) throws RemoteException {
        }

        @Override
        public void lineFeed(int lineNumber) throws RemoteException {
        }

        @Override
        public void setParameter(int param, int value) throws RemoteException {
        }

        @Override
        public void setPrintStyle(int type, int value) throws RemoteException {
        }

        @Override
        public long getPrintedHeight() throws RemoteException {
            // Callers that reach this fallback get 0, not a measured height.
            return 0L;
        }

        @Override
        public int getPrinterPaperWidth() throws RemoteException {
            // A width of 0 comes from this fallback, not from the service.
            return 0;
        }

        @Override
        public String getPrinterServiceVersion() throws RemoteException {
            // Callers must allow for a null version string here.
            return null;
        }

        @Override
        public void print(IPrinterCallback printerCallback) throws RemoteException {
        }

        @Override
        public void clearBuffer() throws RemoteException {
        }

        @Override
        public void send(byte[] data, IPrinterCallback printerCallback) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this object.
            return null;
        }
    }
}
