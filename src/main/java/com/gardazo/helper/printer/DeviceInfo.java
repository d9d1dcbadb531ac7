/*
 * Name and address of a Bluetooth device, filled from scan results and paired-device lists.
 */
package com.gardazo.helper.printer;

//蓝牙设备的名称和地址
public class DeviceInfo {
	public String name;
	public String address;
}
