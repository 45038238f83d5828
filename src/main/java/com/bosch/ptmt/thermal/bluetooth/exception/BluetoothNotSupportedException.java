/*
 * Checked exception with no members, thrown when the device offers no default Bluetooth adapter.
 */
package com.bosch.ptmt.thermal.bluetooth.exception;

public class BluetoothNotSupportedException extends Exception {
}
