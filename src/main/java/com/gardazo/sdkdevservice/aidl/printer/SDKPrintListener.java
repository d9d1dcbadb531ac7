package com.gardazo.sdkdevservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SDKPrintListener extends IInterface {
   void onSuccess() throws RemoteException;

   void onError(int code, String msg) throws RemoteException;

   // No-op implementation with no backing binder.
   public static class EmptyImpl implements SDKPrintListener{

      @Override
      public void onSuccess() throws RemoteException {

      }

      @Override
      public void onError(int code, String msg) throws RemoteException {

      }

      @Override
      public IBinder asBinder() {
         return null;
      }
   }

   public abstract static class Stub extends Binder implements com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener {
      private static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener";
      static final int TRANSACTION_onSuccess = 1;
      static final int TRANSACTION_onError = 2;

      public Stub() {
         this.attachInterface(this, "com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener");
      }

      public static com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener");
            return (com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener)((iin != null && iin instanceof com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener) ? (com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener)iin : new Stub.Proxy(obj));
         }
      }

      public static boolean setDefaultImpl(com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener impl) {
         if (Proxy.defaultImpl == null) {
            if (impl != null) {
               Proxy.defaultImpl = impl;
               return true;
            }
         } else {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }

         return false;
      }

      public static SDKPrintListener getDefaultImpl() {
         return Proxy.defaultImpl;
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = "com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener";
         switch(code) {
            case 1:
               data.enforceInterface(descriptor);
               this.onSuccess();
               reply.writeNoException();
               return true;
            case 2:
               data.enforceInterface(descriptor);
               this.onError(data.readInt(), data.readString());
               reply.writeNoException();
               return true;
            case 1598968902:
               // INTERFACE_TRANSACTION: reply with the interface descriptor
               reply.writeString(descriptor);
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener {
         private IBinder remote;
         public static SDKPrintListener defaultImpl;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         public String getInterfaceDescriptor() {
            return "com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener";
         }

         @Override
         public void onSuccess() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener");
               boolean _status = this.remote.transact(1, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onSuccess();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public void onError(int code, String msg) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener");
               _data.writeInt(code);
               _data.writeString(msg);
               boolean _status = this.remote.transact(2, _data, _reply, 0);
               if (_status || Stub.getDefaultImpl() == null) {
                  _reply.readException();
                  return;
               }

               Stub.getDefaultImpl().onError(code, msg);
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }
      }
   }
}
