package app.gis;

import android.bluetooth.BluetoothDevice;

/**
 * A measuring tool found by a scan or picked by address: the Bluetooth device and the name shown for
 * it. device and bluetoothDevice hold the same BluetoothDevice.
 */
public final class BleDevice {
    public final BluetoothDevice bluetoothDevice;
    public final BluetoothDevice device;
    public final String name;

    public BleDevice(BluetoothDevice device, String name) {
        this.bluetoothDevice = device;
        this.device = device;
        this.name = name;
    }

    @Override
    public String toString() {
        return "BleDevice[" + name + ", " + (device != null ? device.getAddress() : null) + "]";
    }
}
