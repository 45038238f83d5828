/*
 * Declares the contract for a Bluetooth device manager: checking and enabling support, scanning
 * and listing BleDevice entries, connecting, pairing by address and name, and reporting changes to
 * registered DeviceListener callbacks. Support-related calls can throw
 * BluetoothNotSupportedException rather than return false.
 */
package app.bluetooth;

import android.app.Activity;

import app.gis.BleDevice;
import app.gis.GLMDeviceController;

import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public interface BluetoothManager {
    void addListener(DeviceListener deviceListener);

    boolean checkSupport() throws BluetoothNotSupportedException;

    void close();

    boolean connect(BleDevice bleDevice) throws BluetoothNotSupportedException;

    void disconnect();

    boolean enable(Activity activity) throws BluetoothNotSupportedException;

    String getDeviceAddress();

    int getConnectionState();

    ArrayList<BleDevice> getDevices();

    /**
     * A CopyOnWriteArrayList lets callers iterate listeners while others are added or removed,
     * because each iteration works on a snapshot.
     */
    CopyOnWriteArrayList<DeviceListener> getListeners();

    GLMDeviceController getSettings();

    boolean isBluetoothOn();

    boolean isConnected();

    boolean isScanning();

    boolean pair(String address, String name) throws BluetoothNotSupportedException;

    void refreshDeviceList();

    void release();

    void removeListener(DeviceListener deviceListener);

    void startScan();

    void stopScan();
}
