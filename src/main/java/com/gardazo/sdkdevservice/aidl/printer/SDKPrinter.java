package com.gardazo.sdkdevservice.aidl.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SDKPrinter extends IInterface
{
    public static abstract class SDKPrinterStub extends Binder implements SDKPrinter
    {
        private static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.printer.SDKPrinter";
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

        private static class SDKPrinterProxy implements SDKPrinter
        {
            public static SDKPrinter sDefaultImpl;
            private IBinder mRemote;

            SDKPrinterProxy(final IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean close() throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    boolean status = this.mRemote.transact(TRANSACTION_close, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().close();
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

            public String getInterfaceDescriptor() {
                return "com.gardazo.sdkdevservice.aidl.printer.SDKPrinter";
            }

            @Override
            public boolean isReady() throws RemoteException {
                boolean z = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    boolean status = this.mRemote.transact(TRANSACTION_isReady, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            z = SDKPrinterStub.getDefaultImpl().isReady();
                            return z;
                        }
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                int intResult = 0;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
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


            @Override
            public int getPrinterType() throws RemoteException {
                int intResult = 0;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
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



            @Override
            public boolean feedLines(final int n) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    data.writeInt(n);
                    boolean status =this.mRemote.transact(TRANSACTION_feedLines, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().feedLines(n);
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
            public boolean isOpened() throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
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

            @Override
            public boolean isPrinting() throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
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

            @Override
            public boolean printBarcode(Bundle param, String string) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    if (param !=null){
                        data.writeInt(1);
                        param.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    data.writeString(string);
                    boolean status = this.mRemote.transact(TRANSACTION_printBarcode, data, reply, 0);
                    if(!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printBarcode(param,string);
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

            @Override
            public boolean printBitmap(Bundle param, Bitmap bitmap) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    if (param !=null){
                        data.writeInt(1);
                        param.writeToParcel(data,0);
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
                            boolResult = SDKPrinterStub.getDefaultImpl().printBitmap(param,bitmap);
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

            @Override
            public boolean printLeftRight(Bundle param, String String1, String String2) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    if (param !=null){
                        data.writeInt(1);
                        param.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    data.writeString(String1);
                    data.writeString(String2);
                    boolean status = this.mRemote.transact(TRANSACTION_printLeftRight, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printLeftRight(param,String1,String2);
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

            @Override
            public boolean printQrCode(Bundle param, String string) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    if (param !=null){
                        data.writeInt(1);
                        param.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    data.writeString(string);
                    boolean status = this.mRemote.transact(TRANSACTION_printQrCode, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printQrCode(param,string);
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

            @Override
            public boolean printText(Bundle param, String string) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try{
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    if (param !=null){
                        data.writeInt(1);
                        param.writeToParcel(data,0);
                    }else {
                        data.writeInt(0);
                    }
                    data.writeString(string);
                    boolean status = this.mRemote.transact(TRANSACTION_printText, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().printText(param,string);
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


            @Override
            public void registerListener(final SDKPrintListener printListener) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    IBinder binder = null;
                    if (printListener != null) {
                        binder = printListener.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    boolean status = this.mRemote.transact(TRANSACTION_registerListener, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            SDKPrinterStub.getDefaultImpl().registerListener(printListener);
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setFormat(Bundle param) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    if (param != null) {
                        data.writeInt(1);
                        param.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = this.mRemote.transact(TRANSACTION_setFormat, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().setFormat(param);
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
            public boolean setGrey(final int n) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    data.writeInt(n);
                    boolean status = this.mRemote.transact(TRANSACTION_setGrey, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().setGrey(n);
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
            public boolean setMode(final int n) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    data.writeInt(n);
                    boolean status = this.mRemote.transact(TRANSACTION_setMode, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().setMode(n);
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
            public boolean setSpacing(final int n, final int n2) throws RemoteException {
                boolean boolResult = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
                    data.writeInt(n);
                    data.writeInt(n2);
                    boolean status = this.mRemote.transact(TRANSACTION_setSpacing, data, reply, 0);
                    if (!status) {
                        if (SDKPrinterStub.getDefaultImpl() != null) {
                            boolResult = SDKPrinterStub.getDefaultImpl().setSpacing(n, n2);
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

        public SDKPrinterStub() {
            this.attachInterface(this, "com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
        }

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

        public static SDKPrinter getDefaultImpl() {
            return SDKPrinterProxy.sDefaultImpl;
        }
        public static SDKPrinter asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.gardazo.sdkdevservice.aidl.printer.SDKPrinter");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof SDKPrinter)) {
                return new SDKPrinterProxy(binder);
            }
            return (SDKPrinter) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return (IBinder)this;
        }

        @Override
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {

            String descriptor = "com.gardazo.sdkdevservice.aidl.printer.SDKPrinter";
            switch (n) {
                default:
                    return super.onTransact(n, parcel, parcel2, n2);
                case 1598968902:
                    parcel2.writeString(descriptor);
                    return true;
                case TRANSACTION_setFormat:
                    parcel.enforceInterface(descriptor);
                    Bundle param;
                    if (parcel.readInt() != 0) {
                        param = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        param = null;
                    }
                    boolean booleanResult = this.setFormat(param);
                    parcel2.writeNoException();
                    int intResult = booleanResult ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_isReady:
                    parcel.enforceInterface(descriptor);
                    booleanResult = this.isReady();
                    parcel2.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_getStatus:
                    parcel.enforceInterface(descriptor);
                    final int n5 = this.getStatus();
                    parcel2.writeNoException();
                    parcel2.writeInt(n5);
                    return true;
                case TRANSACTION_printText:
                    parcel.enforceInterface(descriptor);
                    Bundle param1;
                    if (parcel.readInt() != 0) {
                        param1 = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        param1 = null;
                    }
                    boolean bl = this.printText(param1 , parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeInt(bl ? 1:0);
                    return true;
                case TRANSACTION_printLeftRight:
                    parcel.enforceInterface(descriptor);
                    Bundle param2;
                    if (parcel.readInt() != 0) {
                        param2 = (Bundle)Bundle.CREATOR.createFromParcel(parcel);
                    }else {
                        param2 = null;
                    }
                    bl = this.printLeftRight(param2, parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeInt(bl ? 1:0);
                    return true;
                case TRANSACTION_feedLines:
                    parcel.enforceInterface(descriptor);
                    bl = this.feedLines(parcel.readInt());
                    parcel2.writeNoException();
                    intResult = (bl) ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_printBitmap:
                    parcel.enforceInterface(descriptor);
                    Bundle param3;
                    if (parcel.readInt() != 0) {
                        param3 = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        param3 = null;
                    }
                    Bitmap parsebitmap;
                    if (parcel.readInt() != 0) {
                        parsebitmap = (Bitmap)Bitmap.CREATOR.createFromParcel(parcel);
                    }else {
                        parsebitmap = null;
                    }
                    bl = this.printBitmap(param3,parsebitmap);
                    parcel2.writeNoException();
                    intResult = (bl) ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_printQrCode:
                    parcel.enforceInterface(descriptor);
                    Bundle param4;
                    if (parcel.readInt() != 0) {
                        param4 = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        param4 = null;
                    }
                    bl = this.printQrCode(param4,parcel.readString());
                    parcel2.writeNoException();
                    intResult = (bl) ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_printBarcode:
                    parcel.enforceInterface(descriptor);
                    Bundle param5;
                    if (parcel.readInt() != 0) {
                        param5 = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        param5 = null;
                    }
                    bl = this.printBarcode(param5,parcel.readString());
                    parcel2.writeNoException();
                    intResult = (bl) ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_registerListener:
                    parcel.enforceInterface(descriptor);
                    this.registerListener(SDKPrintListener.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    return true;
                case TRANSACTION_isPrinting:
                    parcel.enforceInterface(descriptor);
                    booleanResult = this.isPrinting();
                    parcel2.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_setSpacing:
                    parcel.enforceInterface(descriptor);
                    booleanResult = this.setSpacing(parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    intResult = booleanResult ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_setGrey:
                    parcel.enforceInterface(descriptor);
                    booleanResult = this.setGrey(parcel.readInt());
                    parcel2.writeNoException();
                    intResult = booleanResult ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_isOpened:
                    parcel.enforceInterface(descriptor);
                    booleanResult = this.isOpened();
                    parcel2.writeNoException();
                    intResult = (booleanResult) ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_close:
                    parcel.enforceInterface(descriptor);
                    booleanResult = this.close();
                    parcel2.writeNoException();
                    intResult = booleanResult ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_setMode:
                    parcel.enforceInterface(descriptor);
                    booleanResult = this.setMode(parcel.readInt());
                    parcel2.writeNoException();
                    intResult = booleanResult ? 1 : 0;
                    parcel2.writeInt(intResult);
                    return true;
                case TRANSACTION_getPrinterType:
                    parcel.enforceInterface(descriptor);
                    intResult = this.getPrinterType();
                    parcel2.writeNoException();
                    parcel2.writeInt(intResult);
                    return true;
            }
        }
    }

    // No-op implementation returning default values.
    public static class SDKPrinterDefault implements SDKPrinter
    {
        @Override
        public boolean setFormat(Bundle param) throws RemoteException {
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
        public boolean printText(Bundle param, String string) throws RemoteException {
            return false;
        }

        @Override
        public boolean printLeftRight(Bundle param, String string, String string2) throws RemoteException {
            return false;
        }

        @Override
        public boolean feedLines(int n) throws RemoteException {
            return false;
        }

        @Override
        public boolean printBitmap(Bundle param, Bitmap bitmap) throws RemoteException {
            return false;
        }

        @Override
        public boolean printBarcode(Bundle param, String string) throws RemoteException {
            return false;
        }

        @Override
        public boolean printQrCode(Bundle param, String string) throws RemoteException {
            return false;
        }

        @Override
        public void registerListener(SDKPrintListener printListener) throws RemoteException {
        }

        @Override
        public boolean isPrinting() throws RemoteException {
            return false;
        }

        @Override
        public boolean setSpacing(int n, int n2) throws RemoteException {
            return false;
        }

        @Override
        public boolean setGrey(int n) throws RemoteException {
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
        public boolean setMode(int n) throws RemoteException {
            return false;
        }

        @Override
        public int getPrinterType() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    boolean close() throws RemoteException;

    boolean feedLines(int n) throws RemoteException;

    boolean isOpened() throws RemoteException;

    boolean isPrinting() throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean printBarcode(Bundle param, String string) throws RemoteException;

    boolean printBitmap(Bundle param, Bitmap bitmap) throws RemoteException;

    boolean printLeftRight(Bundle param, String string, String string2) throws RemoteException;

    boolean printQrCode(Bundle param, String string) throws RemoteException;

    boolean printText(Bundle param, String string) throws RemoteException;

    void registerListener(SDKPrintListener printListener) throws RemoteException;

    boolean setFormat(Bundle param) throws RemoteException;

    boolean setGrey(int n) throws RemoteException;

    boolean setMode(int n) throws RemoteException;

    boolean setSpacing(int n, int n2) throws RemoteException;

    int getStatus() throws RemoteException;

    int getPrinterType() throws RemoteException;
}
