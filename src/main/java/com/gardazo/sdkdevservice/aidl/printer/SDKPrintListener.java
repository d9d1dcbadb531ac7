/*
 * Defines a binder callback interface for reporting a print result: onSuccess, or onError with an
 * int code and a message. Stub is the receiving side, and its onTransact unpacks each incoming
 * Parcel by transaction code and calls the matching method. asInterface returns the local object
 * when the binder is in this process, and otherwise wraps it in a Proxy. The Proxy writes each
 * call into a Parcel and sends it with a blocking transact. If the remote side reports the code as
 * unhandled, the Proxy falls back to a process-wide default implementation.
 */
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

   public abstract static class Stub extends Binder implements SDKPrintListener {
      /**
       * Proxy writes this token before every call and enforceInterface checks it, so both sides
       * must use the same string.
       */
      private static final String DESCRIPTOR = "com.gardazo.sdkdevservice.aidl.printer.SDKPrintListener";
      /**
       * Proxy and onTransact both key on these codes, so renumbering breaks calls between
       * processes built with different values.
       */
      static final int TRANSACTION_onSuccess = 1;
      static final int TRANSACTION_onError = 2;

      public Stub() {
         // Registering this binder under DESCRIPTOR lets queryLocalInterface in asInterface find
         // it, so same-process callers skip parceling.
         this.attachInterface(this, DESCRIPTOR);
      }

      public static SDKPrintListener asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process yields the Stub itself; a remote binder gets a new Proxy
            // on each call.
            return iin instanceof SDKPrintListener ? (SDKPrintListener) iin : new Stub.Proxy(obj);
         }
      }

      public static boolean setDefaultImpl(SDKPrintListener impl) {
         // Only the first non-null impl is stored; null returns false with no change, and any call
         // after one is stored throws.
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
         switch(code) {
            case TRANSACTION_onSuccess:
               data.enforceInterface(DESCRIPTOR);
               this.onSuccess();
               reply.writeNoException();
               return true;
            case TRANSACTION_onError:
               data.enforceInterface(DESCRIPTOR);
               // Arguments are read in the order Proxy.onError writes them, int then string, so
               // both sides must keep that order.
               this.onError(data.readInt(), data.readString());
               reply.writeNoException();
               return true;
            // Answers descriptor queries from the binder framework without checking an interface
            // token.
            case INTERFACE_TRANSACTION:
               reply.writeString(DESCRIPTOR);
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
         }
      }

      private static class Proxy implements SDKPrintListener {
         private IBinder remote;
         /**
          * Static, so it is shared by every Proxy and set only through Stub.setDefaultImpl.
          */
         public static SDKPrintListener defaultImpl;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         @Override
         public void onSuccess() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // Flags 0 make this a synchronous call that waits for the reply.
               boolean _status = this.remote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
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
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeInt(code);
               _data.writeString(msg);
               boolean _status = this.remote.transact(TRANSACTION_onError, _data, _reply, 0);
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
