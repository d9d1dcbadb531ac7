/*
 * Carries print-progress callbacks across process boundaries over Android Binder. Stub.asInterface
 * returns the local object when the binder is in the same process and a Proxy otherwise. Each
 * Proxy method writes the interface token and its arguments into a Parcel and sends them with a
 * fixed transaction code. On the receiving side, Stub.onTransact checks the token, reads the
 * arguments in the same order and calls the concrete implementation. A process-wide default
 * implementation can be registered once; proxies use it when a transaction is not handled
 * remotely.
 */
package com.action.printerservice;

import android.os.Binder;
import android.os.IInterface;

public interface IPrinterCallback extends IInterface{
/*
* Local-side IPC implementation stub class.
*/
public static abstract class Stub extends Binder implements IPrinterCallback{
/**
 * The descriptor is both the token written at the start of every request and the key the stub
 * registers under, so sender and receiver must use the identical string.
 */
private static final String DESCRIPTOR = "com.action.printerservice.IPrinterCallback";
/*
* Construct the stub at attach it to the interface.
*/
public Stub() {
this.attachInterface(this, DESCRIPTOR);
}
/*
* Cast an IBinder object into an com.action.printerservice.IPrinterCallback interface,
* generating a proxy if needed.
*/
public static IPrinterCallback asInterface(android.os.IBinder obj) {
if ((obj == null)) {
return null;
}
// A binder in the same process answers queryLocalInterface with the real object, so calls skip
// parcelling; a remote binder returns null and falls through to a Proxy.
android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
if (((iin != null) && (iin instanceof IPrinterCallback))) {
return ((IPrinterCallback) iin);
}
return new Proxy(obj);
}
public android.os.IBinder asBinder() {
return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
throws android.os.RemoteException {
java.lang.String descriptor = DESCRIPTOR;
switch (code) {
case INTERFACE_TRANSACTION: {
reply.writeString(descriptor);
return true;
}
case TRANSACTION_onPrintStart: {
// enforceInterface throws if the request did not begin with this descriptor, rejecting parcels
// built for another interface.
data.enforceInterface(descriptor);
this.onPrintStart();
reply.writeNoException();
return true;
}
case TRANSACTION_onPrintPause: {
data.enforceInterface(descriptor);
int _arg0;
_arg0 = data.readInt();
this.onPrintPause(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_onPrintResume: {
data.enforceInterface(descriptor);
int _arg0;
_arg0 = data.readInt();
this.onPrintResume(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_onPrintFinish: {
data.enforceInterface(descriptor);
int _arg0;
_arg0 = data.readInt();
this.onPrintFinish(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_onError: {
data.enforceInterface(descriptor);
int _arg0;
_arg0 = data.readInt();
java.lang.String _arg1;
_arg1 = data.readString();
this.onError(_arg0, _arg1);
reply.writeNoException();
return true;
}
case TRANSACTION_onMessage: {
data.enforceInterface(descriptor);
java.util.Map _arg0;
// Map values are read with this class's loader, so any custom Parcelable types the sender puts in
// the map must be loadable here.
java.lang.ClassLoader cl = (java.lang.ClassLoader)this.getClass().getClassLoader();
_arg0 = data.readHashMap(cl);
this.onMessage(_arg0);
reply.writeNoException();
return true;
}
default: {
return super.onTransact(code, data, reply, flags);
}
}
}
private static class Proxy implements IPrinterCallback {
private android.os.IBinder mRemote;
Proxy(android.os.IBinder remote) {
mRemote = remote;
}
public android.os.IBinder asBinder() {
return mRemote;
}
public java.lang.String getInterfaceDescriptor() {
return DESCRIPTOR;
}
// 打印开始
@Override public void onPrintStart() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
// Flags 0 makes this a two-way call that blocks until the reply arrives. If transact returns false
// the code was not handled remotely; a registered default implementation then receives the call
// and the reply is not read.
boolean _status = mRemote.transact(Stub.TRANSACTION_onPrintStart, _data, _reply, 0);
if (!_status && getDefaultImpl() != null) {
getDefaultImpl().onPrintStart();
return;
}
// Rethrows any exception the remote side recorded; a successful remote call wrote
// writeNoException, so this returns normally.
_reply.readException();
}
finally {
// Both parcels come from a shared pool, and recycling them in finally returns them even when
// transact or readException throws.
_reply.recycle();
_data.recycle();
}
}
@Override public void onPrintPause(int reason) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
// The int follows the token in the same position where the stub reads it with readInt; changing
// the order on either side would shift every field.
_data.writeInt(reason);
boolean _status = mRemote.transact(Stub.TRANSACTION_onPrintPause, _data, _reply, 0);
if (!_status && getDefaultImpl() != null) {
getDefaultImpl().onPrintPause(reason);
return;
}
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void onPrintResume(int reason) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeInt(reason);
boolean _status = mRemote.transact(Stub.TRANSACTION_onPrintResume, _data, _reply, 0);
if (!_status && getDefaultImpl() != null) {
getDefaultImpl().onPrintResume(reason);
return;
}
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void onPrintFinish(int height) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeInt(height);
boolean _status = mRemote.transact(Stub.TRANSACTION_onPrintFinish, _data, _reply, 0);
if (!_status && getDefaultImpl() != null) {
getDefaultImpl().onPrintFinish(height);
return;
}
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void onError(int error, java.lang.String detail) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeInt(error);
_data.writeString(detail);
boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
if (!_status && getDefaultImpl() != null) {
getDefaultImpl().onError(error, detail);
return;
}
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void onMessage(java.util.Map message) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
// writeMap writes each key and value with Parcel's generic value writing, so an entry of a type
// Parcel cannot write makes the call throw before transact.
_data.writeMap(message);
boolean _status = mRemote.transact(Stub.TRANSACTION_onMessage, _data, _reply, 0);
if (!_status && getDefaultImpl() != null) {
getDefaultImpl().onMessage(message);
return;
}
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
public static IPrinterCallback sDefaultImpl;
}
/**
 * Transaction codes are consecutive offsets from FIRST_CALL_TRANSACTION, and both sides use these
 * constants; reordering them would dispatch calls to the wrong method.
 */
static final int TRANSACTION_onPrintStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
static final int TRANSACTION_onPrintPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
static final int TRANSACTION_onPrintResume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
static final int TRANSACTION_onPrintFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
static final int TRANSACTION_onMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
/**
 * Registration happens once: after a default is set, any further call throws
 * IllegalStateException, even with null. Passing null first stores nothing and returns false,
 * leaving registration open.
 */
public static boolean setDefaultImpl(IPrinterCallback impl) {
if (Stub.Proxy.sDefaultImpl != null) {
throw new IllegalStateException("setDefaultImpl() called twice");
}
if (impl != null) {
Stub.Proxy.sDefaultImpl = impl;
return true;
}
return false;
}
public static IPrinterCallback getDefaultImpl() {
return Stub.Proxy.sDefaultImpl;
}
}
// 打印开始
public void onPrintStart() throws android.os.RemoteException;
public void onPrintPause(int reason) throws android.os.RemoteException;
public void onPrintResume(int reason) throws android.os.RemoteException;
public void onPrintFinish(int height) throws android.os.RemoteException;
public void onError(int error, java.lang.String detail) throws android.os.RemoteException;
public void onMessage(java.util.Map message) throws android.os.RemoteException;
/** @hide */
public static class Default implements IPrinterCallback {
// 打印开始
@Override public void onPrintStart() throws android.os.RemoteException
{
}
@Override public void onPrintPause(int reason) throws android.os.RemoteException
{
}
@Override public void onPrintResume(int reason) throws android.os.RemoteException
{
}
@Override public void onPrintFinish(int height) throws android.os.RemoteException
{
}
@Override public void onError(int error, java.lang.String detail) throws android.os.RemoteException
{
}
@Override public void onMessage(java.util.Map message) throws android.os.RemoteException
{
}
@Override
public android.os.IBinder asBinder() {
// There is no binder behind this implementation, so it returns null here and all its callbacks do
// nothing.
return null;
}
}
}
