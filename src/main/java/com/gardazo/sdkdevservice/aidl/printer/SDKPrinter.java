/*
 * Defines a Binder interface for a printer service, along with both ends of its cross-process wire
 * format. A client calls SDKPrinterStub.asInterface on a binder. In the same process it gets the
 * stub implementation directly; otherwise it gets an SDKPrinterProxy that packs each call into a
 * Parcel with the interface token, sends it under a fixed transaction code and unpacks the reply.
 * On the service side, a subclass of SDKPrinterStub receives onTransact, reads the arguments back
 * in the same order, calls its own implementation and writes a no-exception header plus the
 * result. One static fallback implementation, shared by every proxy, answers calls whose transact
 * returns false, and SDKPrinterDefault is a do-nothing implementation.
 */
package com.gardazo.sdkdevservice.aidl.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method is declared to throw RemoteException, which can reach a caller through the proxy's
 * transact and readException calls; a same-process caller that reaches the stub directly gets
 * whatever its implementation throws.
 */
public interface SDKPrinter extends IInterface
{
    /**
     * Receiving end of the interface: a service subclasses it, supplies the seventeen printer
     * methods and hands the instance out as its IBinder, and the Binder base class routes each
     * incoming request to onTransact below.
     */
    public static abstract class SDKPrinterStub extends Binder implements SDKPrinter
    {
        /**
         * Interface token that the proxy writes at the head of every request and that
         * enforceInterface checks in onTransact; it is also the key attachInterface registers and
         * queryLocalInterface looks up, so changing it on only one side gets calls rejected by the
         * check.
         */
        private static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.printer.SDKPrinter";
        /**
         * Codes identify each method on the wire; the proxy sends them and onTransact switches on
         * them, so both sides must agree and each value must stay unique. They run from 1, which
         * equals IBinder.FIRST_CALL_TRANSACTION, to 17, in no relation to declaration order.
         */
        static final int TRANSACTION_close = 15;
        static final int TRANSACTION_feedLines = 6;
        static final int TRANSACTION_getPrinterType = 17;
        static final int TRANSACTION_getStatus = 3;
        static final int TRANSACTION_isOpened = 14;
        static final int TRANSACTION_isPrinting = 11;
        static final int TRANSACTION_isReady = 2;
        static final int TRANSACTION_printBarcode = 8;
        static final int TRANSACTION_printBitmap = 7;
        static final int TRANSACTION_printLeftRight = 5;
        static final int TRANSACTION_printQrCode = 9;
        static final int TRANSACTION_printText = 4;
        static final int TRANSACTION_registerListener = 10;
        static final int TRANSACTION_setFormat = 1;
        static final int TRANSACTION_setGrey = 13;
        static final int TRANSACTION_setMode = 16;
        static final int TRANSACTION_setSpacing = 12;

        /**
         * Sending end used when asInterface finds no local implementation: each method packs its
         * arguments into a Parcel, sends it with mRemote.transact and decodes the reply, so
         * argument order here must match the reads in onTransact exactly.
         */
        private static class SDKPrinterProxy implements SDKPrinter
        {
            /**
             * Fallback implementation shared by every proxy instance, written only through
             * setDefaultImpl and read through getDefaultImpl; proxy methods consult it only when
             * transact returns false.
             */
            public static SDKPrinter sDefaultImpl;
            /**
             * Binder of the remote service as given to asInterface; asBinder returns it, so the
             * proxy can be passed on as that same remote object.
             */
            private IBinder mRemote;

            SDKPrinterProxy(final IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Pattern followed by every proxy method below: obtain two pooled parcels, write the
             * token and arguments, make a blocking call, then decode the reply. close sends no
             * arguments and reads back one int.
             */
            @Override
            public boolean close() throws RemoteException {
                boolean boolResult = false;
                // Parcels come from a shared pool and are handed back in the finally block, even
                // on an early return or a thrown exception, so neither may be touched after the
                // method returns.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // The token must come first because onTransact calls enforceInterface before
                    // reading anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call that waits for the service to fill reply;
                    // transact returns false when the remote side reports the code as not handled.
                    boolean status = this.mRemote.transact(TRANSACTION_close, data, reply, 0);
                    // The result comes from the default implementation only when the call is
                    // unhandled and one was installed; with none installed, execution falls
                    // through and reads the reply as usual.
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().close();
                            return boolResult;
                        }
                    }
                    // Rethrows an exception the service wrote into the reply; on success it
                    // consumes the header written by writeNoException, which sits in front of the
                    // result and must be read first.
                    reply.readException();
                    // Booleans travel as ints: onTransact writes 1 or 0, and any nonzero value is
                    // taken as true here.
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not part of SDKPrinter; returns the same token the proxy writes into each request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Same exchange as close under TRANSACTION_isReady: no arguments, one int back read as
             * a boolean.
             */
            @Override
            public boolean isReady() throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_isReady, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().isReady();
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply int is returned as is, with no mapping; the initial 0 is always
             * overwritten before any return.
             */
            @Override
            public int getStatus() throws RemoteException {
                int intResult = 0;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_getStatus, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            intResult = SDKPrinterStub.getDefaultImpl().getStatus();
                            return intResult;
                        }
                    }
                    reply.readException();
                    intResult = reply.readInt();
                    return intResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }


            /**
             * Same exchange as getStatus under TRANSACTION_getPrinterType; the int is passed
             * through unchanged.
             */
            @Override
            public int getPrinterType() throws RemoteException {
                int intResult = 0;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_getPrinterType, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            intResult = SDKPrinterStub.getDefaultImpl().getPrinterType();
                            return intResult;
                        }
                    }
                    reply.readException();
                    intResult = reply.readInt();
                    return intResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            /**
             * Writes the line count as the only argument after the token, and onTransact reads it
             * back with one readInt. No range check happens on this side, so zero or negative
             * counts reach the service as given.
             */
            @Override
            public boolean feedLines(final int lines) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(lines);
                    boolean status =this.mRemote.transact(TRANSACTION_feedLines, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().feedLines(lines);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * No arguments; the reply int becomes true when nonzero.
             */
            @Override
            public boolean isOpened() throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_isOpened, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().isOpened();
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as isOpened under its own transaction code.
             */
            @Override
            public boolean isPrinting() throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_isPrinting, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().isPrinting();
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A nullable Bundle is sent with a presence flag: 1 followed by the bundle's contents,
             * or just 0 for null, and onTransact rebuilds null from a 0 flag. The content string
             * follows, so the flag and bundle must precede it.
             */
            @Override
            public boolean printBarcode(Bundle format, String content) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (format !=null){
                        data.writeInt(1);
                        format.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    // writeString accepts null, so a null content is carried across as null rather
                    // than rejected here.
                    data.writeString(content);
                    boolean status = this.mRemote.transact(TRANSACTION_printBarcode, data, reply, 0);
                    if(!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printBarcode(format,content);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0){
                        boolResult = true;
                    }
                    return boolResult;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes two flagged Parcelables in a row, format then bitmap, each as 1 plus data or
             * a lone 0. For example, a null format with a bitmap is sent as token, 0, 1, bitmap
             * data; onTransact reads the 0 and sets format to null, then reads the 1 and rebuilds
             * the bitmap.
             */
            @Override
            public boolean printBitmap(Bundle format, Bitmap bitmap) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (format !=null){
                        data.writeInt(1);
                        format.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    if (bitmap !=null){
                        data.writeInt(1);
                        bitmap.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    boolean status = this.mRemote.transact(TRANSACTION_printBitmap, data, reply, 0);
                    if(!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printBitmap(format,bitmap);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0){
                        boolResult = true;
                    }
                    return boolResult;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes left before right, and onTransact reads them with two readString calls inside
             * one argument list, which Java evaluates left to right, so the first string lands in
             * left. For example, (null, "Qty", "2") is sent as token, 0, "Qty", "2" and arrives as
             * format null, left "Qty", right "2".
             */
            @Override
            public boolean printLeftRight(Bundle format, String left, String right) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (format !=null){
                        data.writeInt(1);
                        format.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    data.writeString(left);
                    data.writeString(right);
                    boolean status = this.mRemote.transact(TRANSACTION_printLeftRight, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printLeftRight(format,left,right);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as printBarcode, a flagged Bundle then one string, under
             * TRANSACTION_printQrCode.
             */
            @Override
            public boolean printQrCode(Bundle format, String content) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (format !=null){
                        data.writeInt(1);
                        format.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    data.writeString(content);
                    boolean status = this.mRemote.transact(TRANSACTION_printQrCode, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printQrCode(format,content);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout again, a flagged Bundle then the text, under TRANSACTION_printText.
             */
            @Override
            public boolean printText(Bundle format, String text) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (format !=null){
                        data.writeInt(1);
                        format.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    data.writeString(text);
                    boolean status = this.mRemote.transact(TRANSACTION_printText, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printText(format,text);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0){
                        boolResult = true;
                    }
                    return boolResult;
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sends the listener as a strong binder reference, or null when no listener is given.
             * Because the method returns void, the reply carries only the exception header and
             * nothing follows readException.
             */
            @Override
            public void registerListener(final SDKPrintListener printListener) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // asBinder is called only on a non-null listener; otherwise a null binder is
                    // written.
                    IBinder binder = null;
                    if (printListener != null) {
                        binder = printListener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    boolean status = this.mRemote.transact(TRANSACTION_registerListener, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            SDKPrinterStub.getDefaultImpl().registerListener(printListener);
                            // With no result to return, the fallback path simply stops after
                            // delegating.
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Carries only the flagged Bundle, so a null format is sent as the single int 0.
             */
            @Override
            public boolean setFormat(Bundle format) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (format != null) {
                        data.writeInt(1);
                        format.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = this.mRemote.transact(TRANSACTION_setFormat, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().setFormat(format);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The grey value is written as one int after the token and reaches the service
             * unchecked.
             */
            @Override
            public boolean setGrey(final int grey) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(grey);
                    boolean status = this.mRemote.transact(TRANSACTION_setGrey, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().setGrey(grey);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * The mode is written as one int and read back by a single readInt in onTransact.
             */
            @Override
            public boolean setMode(final int mode) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    boolean status = this.mRemote.transact(TRANSACTION_setMode, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().setMode(mode);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSpacing(final int line, final int letter) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(line);
                    data.writeInt(letter);
                    boolean status = this.mRemote.transact(TRANSACTION_setSpacing, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().setSpacing(line, letter);
                            return boolResult;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        boolResult = true;
                    }
                    return boolResult;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on it
         * returns the stub itself and asInterface in the same process skips the proxy entirely.
         */
        public SDKPrinterStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Installs the process-wide fallback once: a call after a successful one throws
         * IllegalStateException. Passing null stores nothing and returns false, so a null call can
         * still be followed by a real one.
         */
        public static boolean setDefaultImpl(final SDKPrinter sdkPrinter) {
            if (SDKPrinterProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (sdkPrinter != null) {
                SDKPrinterProxy.sDefaultImpl = sdkPrinter;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has stored a non-null implementation; the proxy
         * methods check for that before delegating.
         */
        public static SDKPrinter getDefaultImpl() {
            return SDKPrinterProxy.sDefaultImpl;
        }
        /**
         * Chooses how a caller reaches the service: a null binder gives null; a binder whose local
         * interface is an SDKPrinter, such as a stub in this process, is returned directly so
         * calls become plain method calls; anything else is wrapped in a new proxy on each call.
         */
        public static SDKPrinter asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof SDKPrinter)) {
                return new SDKPrinterProxy(binder);
            }
            return (SDKPrinter) queryLocalInterface;
        }

        /**
         * The stub is its own Binder, so returning this is what exposes the service to other
         * processes.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the service side for every incoming call. Each case checks the token, reads
         * arguments in exactly the order the matching proxy method wrote them, calls the subclass
         * implementation, then writes the no-exception header followed by the result as an int.
         * Returning true marks the code as handled; other codes go to Binder.onTransact, and a
         * false return from there is what makes a proxy turn to the default implementation.
         */
        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {

            switch (code) {
                // default sits first, but a switch matches by value, so its position does not
                // change which case runs.
                default:
                    return super.onTransact(code, data, reply, flags);
                // Framework query for the interface name, answered with the token alone and no
                // exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // format, booleanResult and intResult are declared in this case but scoped to the
                // whole switch body, so later cases reuse them. Each case assigns them before
                // reading, and removing this case would leave the others without the declarations.
                case TRANSACTION_setFormat:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle format;
                    // A 0 flag means the proxy sent a null Bundle; otherwise the Bundle contents
                    // follow directly.
                    if (data.readInt() != 0) {
                        format = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        format = null;
                    }
                    boolean booleanResult = this.setFormat(format);
                    reply.writeNoException();
                    int intResult = booleanResult ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_isReady:
                    data.enforceInterface(DESCRIPTOR);
                    booleanResult = this.isReady();
                    reply.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_getStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // The implementation's int is written as is, with no boolean conversion.
                    intResult = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_printText:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        format = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        format = null;
                    }
                    // data.readString() runs after the Bundle has been read, matching the proxy's
                    // write order.
                    booleanResult = this.printText(format , data.readString());
                    reply.writeNoException();
                    reply.writeInt(booleanResult ? 1:0);
                    return true;
                case TRANSACTION_printLeftRight:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        format = Bundle.CREATOR.createFromParcel(data);
                    }else {
                        format = null;
                    }
                    // The two readString calls evaluate left to right, so the first string written
                    // becomes left.
                    booleanResult = this.printLeftRight(format, data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(booleanResult ? 1:0);
                    return true;
                case TRANSACTION_feedLines:
                    data.enforceInterface(DESCRIPTOR);
                    booleanResult = this.feedLines(data.readInt());
                    reply.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_printBitmap:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        format = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        format = null;
                    }
                    // bitmap is also scoped to the whole switch but used only in this case, and
                    // its flag is read only after the format Bundle.
                    Bitmap bitmap;
                    if (data.readInt() != 0) {
                        bitmap = Bitmap.CREATOR.createFromParcel(data);
                    }else {
                        bitmap = null;
                    }
                    booleanResult = this.printBitmap(format,bitmap);
                    reply.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_printQrCode:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        format = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        format = null;
                    }
                    booleanResult = this.printQrCode(format,data.readString());
                    reply.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_printBarcode:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        format = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        format = null;
                    }
                    booleanResult = this.printBarcode(format,data.readString());
                    reply.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The received binder is passed through SDKPrintListener.Stub.asInterface
                    // before registration; the reply holds only the exception header, matching the
                    // void proxy method.
                    this.registerListener(SDKPrintListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPrinting:
                    data.enforceInterface(DESCRIPTOR);
                    booleanResult = this.isPrinting();
                    reply.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_setSpacing:
                    data.enforceInterface(DESCRIPTOR);
                    // Two reads in one argument list run left to right, giving line first and
                    // letter second.
                    booleanResult = this.setSpacing(data.readInt(), data.readInt());
                    reply.writeNoException();
                    intResult = booleanResult ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_setGrey:
                    data.enforceInterface(DESCRIPTOR);
                    booleanResult = this.setGrey(data.readInt());
                    reply.writeNoException();
                    intResult = booleanResult ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_isOpened:
                    data.enforceInterface(DESCRIPTOR);
                    booleanResult = this.isOpened();
                    reply.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_close:
                    data.enforceInterface(DESCRIPTOR);
                    booleanResult = this.close();
                    reply.writeNoException();
                    intResult = booleanResult ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_setMode:
                    data.enforceInterface(DESCRIPTOR);
                    booleanResult = this.setMode(data.readInt());
                    reply.writeNoException();
                    intResult = booleanResult ? 1 : 0;
                    reply.writeInt(intResult);
                    return true;
                case TRANSACTION_getPrinterType:
                    data.enforceInterface(DESCRIPTOR);
                    // Passed through as a raw int, like getStatus.
                    intResult = this.getPrinterType();
                    reply.writeNoException();
                    reply.writeInt(intResult);
                    return true;
            }
        }
    }

    // No-op implementation returning default values.
    public static class SDKPrinterDefault implements SDKPrinter
    {
        /**
         * Each method here ignores its arguments; boolean methods return false and int methods 0,
         * the same values a proxy decodes from a reply int of 0.
         */
        @Override
        public boolean setFormat(Bundle format) throws RemoteException {
            return false;
        }

        @Override
        public boolean isReady() throws RemoteException {
            return false;
        }

        @Override
        public int getStatus() throws RemoteException {
            return 0;
        }

        @Override
        public boolean printText(Bundle format, String text) throws RemoteException {
            return false;
        }

        @Override
        public boolean printLeftRight(Bundle format, String left, String right) throws RemoteException {
            return false;
        }

        @Override
        public boolean feedLines(int lines) throws RemoteException {
            return false;
        }

        @Override
        public boolean printBitmap(Bundle format, Bitmap bitmap) throws RemoteException {
            return false;
        }

        @Override
        public boolean printBarcode(Bundle format, String content) throws RemoteException {
            return false;
        }

        @Override
        public boolean printQrCode(Bundle format, String content) throws RemoteException {
            return false;
        }

        /**
         * Empty body: the listener is neither stored nor called.
         */
        @Override
        public void registerListener(SDKPrintListener printListener) throws RemoteException {
        }

        @Override
        public boolean isPrinting() throws RemoteException {
            return false;
        }

        @Override
        public boolean setSpacing(int line, int letter) throws RemoteException {
            return false;
        }

        @Override
        public boolean setGrey(int grey) throws RemoteException {
            return false;
        }

        @Override
        public boolean isOpened() throws RemoteException {
            return false;
        }

        @Override
        public boolean close() throws RemoteException {
            return false;
        }

        @Override
        public boolean setMode(int mode) throws RemoteException {
            return false;
        }

        @Override
        public int getPrinterType() throws RemoteException {
            return 0;
        }

        /**
         * Returns null because this object is not backed by any Binder.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Transaction 15 with no arguments; the boolean result travels back as an int.
     */
    boolean close() throws RemoteException;

    boolean feedLines(int lines) throws RemoteException;

    boolean isOpened() throws RemoteException;

    boolean isPrinting() throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * Transaction 8: format may be null and is sent behind a presence flag, with content following
     * as a string.
     */
    boolean printBarcode(Bundle format, String content) throws RemoteException;

    /**
     * Transaction 7: both format and bitmap may be null, each carried with its own presence flag.
     */
    boolean printBitmap(Bundle format, Bitmap bitmap) throws RemoteException;

    boolean printLeftRight(Bundle format, String left, String right) throws RemoteException;

    boolean printQrCode(Bundle format, String content) throws RemoteException;

    boolean printText(Bundle format, String text) throws RemoteException;

    /**
     * Transaction 10, the only method with no result, so its reply carries just the exception
     * header.
     */
    void registerListener(SDKPrintListener printListener) throws RemoteException;

    boolean setFormat(Bundle format) throws RemoteException;

    boolean setGrey(int grey) throws RemoteException;

    boolean setMode(int mode) throws RemoteException;

    /**
     * Transaction 12: line is written and read before letter.
     */
    boolean setSpacing(int line, int letter) throws RemoteException;

    /**
     * Transaction 3: the int is passed through without interpretation on either side.
     */
    int getStatus() throws RemoteException;

    /**
     * Transaction 17, passed through as a raw int like getStatus.
     */
    int getPrinterType() throws RemoteException;
}
