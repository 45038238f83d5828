/*
 * Keeps scan listeners, turns BLE advertisement records into BleDevice entries on each listening
 * device manager, forwards connection failures to a client looked up in a ClientManager, and
 * registers purchase broadcast receivers. The untyped fields are cast differently per method:
 * owner is a list of ScanListener in addListener and onScanResult, a ClientManager in
 * deliverFailure and postFailure, and a PurchasesReceiver in setReceiverEnabled. An instance
 * therefore works only with the methods that match what owner holds; any other call fails with a
 * ClassCastException. Calling setReceiverEnabled(true) also makes onScanResult drop every later
 * result.
 */
package app.client;

import apimanager.ApiKey;
import app.bluetooth.DeviceListener;
import app.bluetooth.ScanListener;
import app.dialog.ConnectionResult;
import app.gis.BleDevice;
import app.gis.DeviceFilter;
import app.thermal.StringUtils;
import billing.PurchasesReceiver;
import app.imageloader.DispatchRunnable;
import platform.compat.ClientCallback;
import scan.BleScanResult;
import util.BindingAdapters;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.thermal.bluetooth.impl.BTDeviceManagerBLEImpl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleScanHandler implements ClientCallback {
    /**
     * Holds a different object per role: the listener list, the ClientManager, or the local
     * PurchasesReceiver; see the overview for which method casts it to what.
     */
    public Object owner;
    /**
     * Cast to ApiKey and used as the lookup key into ClientManager.clients.
     */
    public Object key;
    /**
     * Cast to Context when registering the purchase receivers.
     */
    public Object context;
    /**
     * The PurchasesReceiver that listens for purchase updates; its registered flag keeps it from
     * being registered twice.
     */
    public Object receiver;
    public Object pending;
    /**
     * Written by setReceiverEnabled; while true, onScanResult returns at once and ignores every
     * scan result.
     */
    public boolean enabled;
    /** Devices found by the BLE scan. */
    public ArrayList<BleDevice> foundDevices;
    /** The system scanner, its settings and filters, and the callback that receives its results. */
    public BluetoothLeScanner leScanner;
    public ScanSettings scanSettings;
    public List<ScanFilter> scanFilters;
    public ScanCallback scanCallback;
    /** True while the BLE scan runs. */
    public volatile boolean scanning;

    /**
     * Adds the listener only once, using contains on the list, so adding the same listener twice
     * leaves one entry.
     */
    public final void addListener(ScanListener listener) {
        ArrayList<ScanListener> arrayList = (ArrayList<ScanListener>) owner;
        if (!arrayList.contains(listener)) {
            arrayList.add(listener);
        }
    }

    /**
     * For each listener, parses the record into at most one BleDevice and, if DeviceFilter accepts
     * it, adds it to that manager's device and pending lists, notifying its DeviceListeners when
     * the device list grows.
     */
    public final void onScanResult(BleScanResult result) {
        if (enabled) {
            return;
        }
        for (ScanListener listener : (ArrayList<ScanListener>) owner) {
            BTDeviceManagerBLEImpl manager = (BTDeviceManagerBLEImpl) listener;
            BluetoothDevice device = result.getDevice();
            byte[] record = result.getScanRecord();
            // Managers reporting connection state 1 get no new devices from this result.
            if (manager.getConnectionState() == 1) {
                continue;
            }
            BleDevice parsedDevice = null;
            boolean knownDevice;
            String parsedName;
            String deviceNumber;
            if (record != null) {
                // At least 30 bytes are needed because the copies below read up to index 29
                // (offset 14 plus 16 bytes); shorter records are treated as not known. Bit 3 of
                // byte 11 sets knownDevice, e.g. 0x08 >> 3 & 1 = 1.
                if (record.length >= 30) {
                    knownDevice = (record[11] >> 3 & 0x1) == 1;

                    byte[] addressBytes = new byte[6];
                    System.arraycopy(record, 5, addressBytes, 0, 6);
                    BindingAdapters.reverse(addressBytes);
                    BindingAdapters.toHexString(addressBytes).replaceAll("..(?!$)", "$0:");

                    byte[] dAUUIDBytes = new byte[16];
                    System.arraycopy(record, 14, dAUUIDBytes, 0, 16);
                    BindingAdapters.reverse(dAUUIDBytes);
                    String dAUUIDStr = BindingAdapters.toHexString(dAUUIDBytes);
                    UUID dAUUID = null;
                    if (dAUUIDStr != null && dAUUIDStr.length() == 32) {
                        dAUUID = UUID.fromString(
                                dAUUIDStr.substring(0, 7) +
                                        "-" + dAUUIDStr.substring(8, 11) +
                                        "-" + dAUUIDStr.substring(12, 15) +
                                        "-" + dAUUIDStr.substring(16, 19) +
                                        "-" + dAUUIDStr.substring(20, 31)
                        );
                    }
                } else {
                    knownDevice = false;
                }
                byte[] scanRecord = record;
                // Requires 48 bytes because the number copy reads indices 44 to 47. Bytes 33 to 42
                // are reversed and decoded as UTF-8, then mapped through DeviceFilter.deviceNames
                // (an unknown code gives "") and nameOverrides, which wins when both contain the
                // code.
                if (scanRecord.length >= 48 && knownDevice) {
                    byte[] deviceNameBytes = new byte[10];
                    System.arraycopy(scanRecord, 33, deviceNameBytes, 0, 10);

                    String deviceCode = null;
                    try {
                        BindingAdapters.reverse(deviceNameBytes);
                        deviceCode = new String(deviceNameBytes, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {}

                    if (deviceCode == null || deviceCode.isEmpty()) {
                        parsedName = null;
                    } else {
                        HashMap<String, String> names = DeviceFilter.deviceNames;
                        if (names.containsKey(deviceCode)) {
                            parsedName = names.get(deviceCode);
                        } else {
                            parsedName = "";
                        }
                        HashMap<String, String> overrides = DeviceFilter.nameOverrides;
                        if (overrides.containsKey(deviceCode)) {
                            parsedName = overrides.get(deviceCode);
                        }
                    }


                    byte[] deviceNumberBytes = new byte[4];
                    System.arraycopy(scanRecord, 44, deviceNumberBytes, 0, 4);

                    deviceNumber = null;
                    try {
                        deviceNumber = new String(deviceNumberBytes, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {}

                    // The four bytes at 44 to 47 are decoded and joined onto the name with " x"
                    // through StringUtils.joinThree.
                    if (deviceNumber != null && !deviceNumber.isEmpty()) {
                        parsedName = StringUtils.joinThree(parsedName, " x", deviceNumber);
                    }

                    byte deviceType = scanRecord[43];
                } else {
                    deviceNumber = null;
                    parsedName = null;
                }
            } else {
                // With no scan record the system device name is used as is and the device counts
                // as known, so only the name check below decides.
                parsedName = device.getName();
                deviceNumber = null;
                knownDevice = true;
            }

            // Builds a device from the parsed name when it contains the lowercase marker checked
            // here, compared after lowercasing with the default locale.
            if (knownDevice && parsedName != null) {
                HashMap<String, String> names2 = DeviceFilter.deviceNames;
                if (parsedName.toLowerCase(Locale.getDefault()).contains("bosch")) {
                    parsedDevice = new BleDevice(device, parsedName);
                    Log.i("BTDeviceManagerBLE", "BLE Device found: " + parsedName + " x" + deviceNumber);
                }
            }

            // A matching system device name replaces any device built from the parsed name above,
            // so the system name wins when both match.
            if (device.getName() != null) {
                String name = device.getName();
                HashMap<String, String> names3 = DeviceFilter.deviceNames;
                if (name != null && name.toLowerCase(Locale.getDefault()).contains("bosch")) {
                    String name2 = device.getName();
                    parsedDevice = new BleDevice(device, name2);
                    Log.i("BTDeviceManagerBLE", "BLE Device found: " + name2);
                }
            }

            // When the manager is retrying and this address equals its last connected device, a
            // reconnect is attempted; a BluetoothNotSupportedException is swallowed and listing
            // continues.
            if (parsedDevice != null && DeviceFilter.isKnownDevice(parsedDevice)) {
                if (manager.retrying && manager.lastConnectedDevice != null && parsedDevice.device.getAddress().equals(manager.lastConnectedDevice.device.getAddress())) {
                    try {
                        manager.connect(parsedDevice);
                    } catch (BluetoothNotSupportedException ignored) {}
                }

                // count acts as a flag set to 1 when any stored device has the same address, so a
                // device seen again under a new name is not added twice.
                int count = 0;
                ArrayList<BleDevice> devices = manager.devices;
                if (devices.size() > 0) {
                    for (int i = 0; i < devices.size(); ++i) {
                        if (devices.get(i).device.getAddress().equals(parsedDevice.device.getAddress())) {
                            count = 1;
                        }
                    }
                }
                if (count == 0 && !devices.contains(parsedDevice)) {
                    devices.add(parsedDevice);
                    // Listeners receive the whole updated list, not just the new device.
                    CopyOnWriteArrayList listenersCopy = manager.listeners;
                    if (listenersCopy != null) {
                        Iterator<DeviceListener> it = listenersCopy.iterator();
                        while (it.hasNext()) {
                            it.next().onDeviceListChanged(devices);
                        }
                    }
                }
                // The pending list is updated even when the address was already in devices; only
                // contains on the list guards against duplicates there.
                ArrayList pendingList = manager.pendingDevices;
                if (!pendingList.contains(parsedDevice)) {
                    pendingList.add(parsedDevice);
                }
            }
        }
    }

    /**
     * If no client is registered under key, the failure is dropped without notice.
     */
    public final void deliverFailure(ConnectionResult result) {
        SnackbarDismissListener client = (SnackbarDismissListener) ((ClientManager) this.owner).clients.get((ApiKey) this.key);
        if (client != null) {
            client.handleFailure(result);
        }
    }

    @Override
    public final void postFailure(ConnectionResult result) {
        // Posting to ClientManager's Handler makes the DispatchRunnable, built with tag 7, this
        // handler and the result, run on that Handler's looper rather than the caller's thread.
        Handler mHandler = ((ClientManager) owner).handler;
        mHandler.post(new DispatchRunnable(7, this, result));
    }

    public final void setReceiverEnabled(boolean enabled) {
        IntentFilter purchaseIntentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // The local filter carries two actions and is always registered on owner, whatever enabled
        // is.
        IntentFilter localIntentFilter = new IntentFilter("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
        localIntentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        // Setting this also switches scan-result handling off in onScanResult when true.
        this.enabled = enabled;
        PurchasesReceiver broadcastReceiver = (PurchasesReceiver) this.owner;
        Context context = (Context) this.context;
        broadcastReceiver.register(context, localIntentFilter);
        if (enabled) {
            PurchasesReceiver purchaseBroadcastReceiver = (PurchasesReceiver) this.receiver;
            Context context2 = (Context) this.context;
            // The lock and the registered flag together keep concurrent callers from registering
            // the same receiver twice.
            synchronized (purchaseBroadcastReceiver) {
                if (!purchaseBroadcastReceiver.registered) {
                    // From API 33 a registration flag is required: 4 (RECEIVER_NOT_EXPORTED) when
                    // the receiver is not exported, 2 (RECEIVER_EXPORTED) when it is. Senders must
                    // hold the permission named in both branches.
                    if (Build.VERSION.SDK_INT >= 33) {
                        context2.registerReceiver(purchaseBroadcastReceiver, purchaseIntentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",null, (true != purchaseBroadcastReceiver.exported ? 4 : 2));
                    } else {
                        context2.registerReceiver(purchaseBroadcastReceiver, purchaseIntentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",null);
                    }
                    purchaseBroadcastReceiver.registered = true;
                }
            }
            // Returning here skips the fallback registration below, which runs only when enabled
            // is false.
            return;
        }
        ((PurchasesReceiver) this.receiver).register((Context) this.context, purchaseIntentFilter);
    }
}
