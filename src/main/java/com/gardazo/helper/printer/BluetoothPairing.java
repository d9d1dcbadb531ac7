/*
 * Calls setPin and createBond on a BluetoothDevice by reflection, through the class the caller
 * passes, returning their Boolean results.
 */
package com.gardazo.helper.printer;

import android.bluetooth.BluetoothDevice;

//蓝牙配对：通过设备类自己的方法设置PIN并开始配对
public class BluetoothPairing {

	public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
		return (Boolean) btClass.getMethod("setPin", byte[].class).invoke(device, pin.getBytes());
	}

	public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
		return (Boolean) btClass.getMethod("createBond").invoke(device);
	}
}
