package com.bosch.ptmt.thermal.model.device;

/**
 * A thermo detector the app has talked to; its id and first-seen time are those of every saved Bluetooth device.
 */
public class GISDevice extends BluetoothConnectedDevice {
	private static final long serialVersionUID = 1L;
}
