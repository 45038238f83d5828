/*
 * Tracks the Bluetooth adapter and one connected device, and reports changes to a list of
 * DeviceListener callbacks. As a BroadcastReceiver, onReceive turns adapter and ACL intents into
 * connectedDevice updates and listener calls. As a connection observer, onConnectionStateChanged
 * drops the controllers and tells listeners about a connect or disconnect. pair starts an
 * AutoConnectThread only after release has stopped any earlier one, and close stops that thread,
 * cancels discovery and unregisters from the stored context. The listener list is created by the
 * first addListener call, so every notification path checks it for null first.
 */
package com.bosch.ptmt.thermal.bluetooth.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bosch.mtprotocol.glm100C.connection.MtAsyncConnection;
import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;

import app.bluetooth.BluetoothManager;
import app.bluetooth.DeviceListener;
import app.gis.AutoConnectThread;
import app.gis.BleDevice;
import app.gis.DeviceFilter;
import app.gis.GLMDeviceController;
import app.gis.GisDeviceController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class BTDeviceManagerImpl extends BroadcastReceiver implements MtAsyncConnection.MTAsyncConnectionObserver, BluetoothManager {

    private static final String TAG = "BTDeviceManager";
	/**
	 * Set by an ACL_CONNECTED intent and cleared only when an ACL_DISCONNECTED intent carries the
	 * same address.
	 */
	public BleDevice connectedDevice;
	public GLMDeviceController glmController;
    public GisDeviceController gisController;
    public AutoConnectThread autoConnectThread;
    /**
     * Null until the first addListener call. Copy-on-write, so each notification loop iterates
     * over a snapshot even if listeners are added or removed during the callbacks.
     */
    public CopyOnWriteArrayList mListeners;
    /**
     * Set by checkSupport and cleared by stopScan; onReceive reads it on DISCOVERY_FINISHED.
     */
    public boolean discoverDevices;
    /**
     * Registration context of this receiver. close unregisters from it and nulls it, and
     * onConnectionStateChanged ignores every event while it is null.
     */
    public Context context;

    /**
     * Reads the name lower-cased under the default locale; device and its device field must be
     * non-null, and a null name skips the check.
     */
    public static void checkVendorName(BleDevice device) {
        BluetoothDevice bluetoothDevice = device.device;
        if(bluetoothDevice.getName() != null && bluetoothDevice.getName().toLowerCase(Locale.getDefault()).contains("bosch")) {
        }
    }

    /**
     * Throws instead of returning null, so no caller can use a missing adapter. Each call site in
     * this class either declares or catches the exception.
     */
    public static BluetoothAdapter getBluetoothAdapter() throws BluetoothNotSupportedException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter == null) {
			throw new BluetoothNotSupportedException();
		} else {
			return adapter;
		}
	}

    @Override
    public final ArrayList getDevices() {
        return null;
    }
    @Override
    public final CopyOnWriteArrayList getListeners() {
        return this.mListeners;
    }
    @Override
    public final GLMDeviceController getSettings() {
        return this.glmController;
    }
    @Override
    public final void refreshDeviceList() {
    }

    @Override
    public final boolean isBluetoothOn() {
        // True only when an adapter exists and is switched on.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * discoverDevices is cleared before cancelling, so a DISCOVERY_FINISHED that arrives
     * afterwards is ignored by onReceive. Cancelling runs only while the adapter is on, and a
     * missing adapter is logged, not thrown.
     */
    @Override
    public final void stopScan() {
        Log.d(TAG, "Stop Discovery");
        this.discoverDevices = false;

        try {
            if(this.isBluetoothOn() && this.isScanning()) {
                getBluetoothAdapter().cancelDiscovery();
            }

        } catch (BluetoothNotSupportedException e) {
            Log.e(TAG, "BluetoothNotSupportedException ", e);
        }
    }

    /**
     * release runs first, so at most one AutoConnectThread is tracked at a time. Returns true only
     * when both strings are non-empty and the adapter yields a device. For example, pair("", "x")
     * still stops the earlier thread and then returns false. An address that is not valid in form
     * makes getRemoteDevice throw IllegalArgumentException.
     */
    @Override
    public final boolean pair(String deviceAddress, String deviceName) throws BluetoothNotSupportedException {
        Log.e(TAG, " startAutoConnect --deviceAddress  " + deviceAddress + " --deviceName" + deviceName);
        Log.d(TAG, "Stop Auto Reconnect before starting it again");
        this.release();
        if(deviceAddress != null && !deviceAddress.equals("")) {
            BluetoothDevice remoteDevice = getBluetoothAdapter().getRemoteDevice(deviceAddress);
            if(remoteDevice != null && deviceName != null && !deviceName.equals("")) {
                 BleDevice device = new BleDevice(remoteDevice, deviceName);
                (this.autoConnectThread = new AutoConnectThread(this, device)).start();
                return true;
            }
        } 

        return false;
    }

    /**
     * Marks discovery as wanted and starts it only when it is not already running, so repeated
     * calls do not restart a scan in progress. Returns true whenever an adapter exists; a missing
     * adapter throws.
     */
    @Override
    public final boolean checkSupport() throws BluetoothNotSupportedException {
        Log.e(TAG, " startDiscovery -- discoverDevices " + this.discoverDevices);
        this.discoverDevices = true;
        if (!getBluetoothAdapter().isDiscovering()) {
            getBluetoothAdapter().startDiscovery();
        }
        return true;
    }

    /**
     * Reports whether the adapter is enabled, and false when there is no adapter.
     */
    @Override
    public final boolean isScanning() {
        try {
            return getBluetoothAdapter().isEnabled();
        } catch (BluetoothNotSupportedException e) {
            Log.e(TAG, "BluetoothNotSupportedException ", e);

            return false;
        }
    }

    /**
     * When the adapter is off, opens the system enable request with request code 3 and returns
     * false at once. The user's answer arrives in the activity's onActivityResult, not through
     * this return value.
     */
    @Override
    public final boolean enable(Activity activity) throws BluetoothNotSupportedException {
        if(!getBluetoothAdapter().isEnabled()) {
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            intent.addFlags(0x4000000);
            activity.startActivityForResult(intent, 3);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final boolean connect(BleDevice device) {
        this.stopScan();
        return false;
    }

    /**
     * Delegates to checkSupport and logs its result; a missing adapter is logged instead of
     * thrown.
     */
    @Override
    public final void startScan() {
        try {
            Log.e(TAG, " startDiscovery -- discoverDevices " + this.checkSupport());

        } catch (BluetoothNotSupportedException ex) {
            Log.e(TAG, "BluetoothNotSupportedException ", ex);
        }
    }

    @Override
    public final void disconnect() {

    }

    @Override
    public final boolean isConnected() {
		return false;
	}


    /**
     * Duplicates are not filtered, so a listener added twice is notified twice, and removeListener
     * drops one entry per call.
     */
    @Override
    public final void addListener(DeviceListener listener) {
        if(this.mListeners == null) {
            this.mListeners = new CopyOnWriteArrayList();
        }

        this.mListeners.add(listener);
    }

    @Override
    public final void removeListener(DeviceListener listener) {
        if(this.mListeners != null) {
            this.mListeners.remove(listener);
        }
    }

    /**
     * Returns 10 when isScanning is false (adapter off or absent) and 12 otherwise. Listeners
     * receive this value after every connection state change.
     */
    @Override
    public final int getConnectionState() {
        return (!this.isScanning())?10:12;
    }

    @Override
    public final String getDeviceAddress() {
		return "";
	}

    /**
     * Stops the thread, then discovery, then unregisters. Nulling context makes a second close
     * skip unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    @Override
    public final void close() {
        Log.d(TAG, "Stop Auto Reconnect when unregister Manager");
        this.release();
        this.stopScan();
        if(this.context != null) {
            this.context.unregisterReceiver(this);
            this.context = null;
        }

    }



    /**
     * Signals the thread only through its running field and drops the reference; it does not wait
     * for the thread to end.
     */
    @Override
    public final void release() {
        Log.w(TAG, "Stop Auto Re-Connect; Thread is " + (this.autoConnectThread == null? "NULL":"existing"));
        if(this.autoConnectThread != null) {
            this.autoConnectThread.running = false;
            this.autoConnectThread = null;
        }

    }

    /**
     * Releases at most one controller per call: when glmController is set, gisController is left
     * untouched. For GIS, the observer is removed before the protocol is destroyed and nulled.
     */
    public final void releaseConnections() {
        if(this.glmController != null) {
            this.glmController.disconnect();
            this.glmController = null;
        } else if(this.gisController != null) {
            if(this.gisController.protocol != null) {
                this.gisController.protocol.removeObserver(this.gisController);
                this.gisController.protocol.destroy();
                this.gisController.protocol = null;
            }

            this.gisController = null;
        }

    }

    public final void resetConnections() {
        this.releaseConnections();
    }

    /**
     * For states 0, 2 and 3, releases the controllers and calls onDeviceConnected or
     * onDeviceDisconnected. Then, for every state, each listener gets getConnectionState().
     * Example: state 2 with the adapter on gives resetConnections,
     * onDeviceConnected(connectedDevice), then connectivityStatusChanged(12).
     */
    @Override
    public final void onConnectionStateChanged(MtAsyncConnection connection) {
        if(this.context != null && connection != null) {
            int state = connection.getState();
            switch(state) {
                case 0:
                case 2:
                case 3:
                    this.resetConnections();
                    // Only state 2 counts as connected; 0 and 3 are both reported as a disconnect.
                    boolean connected = state == 2;
                    if(this.mListeners != null) {
                        Iterator iterator1 = this.mListeners.iterator();

                        while(iterator1.hasNext()) {
                            DeviceListener listener1 = (DeviceListener)iterator1.next();
                            if(connected) {
                                listener1.onDeviceConnected(this.connectedDevice);
                            } else {
                                listener1.onDeviceDisconnected();
                            }
                        }
                    }
                    break;
            }

            // Runs for every state, including those the switch above ignores.
            if(this.mListeners != null) {
                Iterator iterator = this.mListeners.iterator();

                while(iterator.hasNext()) {
                    DeviceListener listener2 = (DeviceListener)iterator.next();
                    listener2.connectivityStatusChanged(this.getConnectionState());
                }
            }

            Log.d(TAG, "onConnectionStateChanged: " + connection.getState());
        }

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(intent == null) {
            return;
        }

        Log.d(TAG, "onReceive: " + intent.getAction());
        String action = intent.getAction();
        // Null for adapter-level actions, which carry no device extra.
        BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        boolean adapterAction = "android.bluetooth.adapter.action.STATE_CHANGED".equals(action)
                || "android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action);
        // Adapter actions are always handled. Every other action below is handled only when the
        // intent carries a device that has a name.
        if(adapterAction || device != null && device.getName() != null) {
            // Null for adapter actions, so only the device cases below use dev. Actions that match
            // no case are ignored.
            BleDevice dev = adapterAction ? null : new BleDevice(device, device.getName());

            Iterator iterator;
            DeviceListener listener;
            switch(action) {
                case "android.bluetooth.device.action.ACL_DISCONNECTED":
                    // Compares addresses because dev is a new BleDevice built for each intent. On
                    // a match, the GLM sync mode and reference distance are reset to -1 and
                    // listeners are told about the disconnect.
                    if(this.connectedDevice != null && device.getAddress().equals(this.connectedDevice.device.getAddress())) {
                        this.connectedDevice = null;
                        if(this.glmController != null) {
                            this.glmController.syncMode = -1;
                            this.glmController.referenceDistance = -1;
                        }

                        if(this.mListeners != null) {
                            iterator = this.mListeners.iterator();

                            while(iterator.hasNext()) {
                                listener = (DeviceListener)iterator.next();
                                listener.onDeviceDisconnected();
                            }
                        }
                    }
                    break;
                case "android.bluetooth.device.action.ACL_CONNECTED":
                    // Any named device's ACL connection replaces the tracked device; no filter is
                    // applied here.
                    this.connectedDevice = dev;
                    break;
                case "android.bluetooth.adapter.action.STATE_CHANGED":
                    // Falls back to Integer.MIN_VALUE when the extra is missing and passes the
                    // value to listeners unchanged.
                    int code = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                    if(this.mListeners != null) {
                        iterator = this.mListeners.iterator();

                        while(iterator.hasNext()) {
                            listener = (DeviceListener)iterator.next();
                            listener.connectivityStatusChanged(code);
                        }
                    }
                    break;
                case "android.bluetooth.adapter.action.DISCOVERY_FINISHED":
                    if(this.discoverDevices) {
                        try {
                            if(this.connectedDevice == null) {
                                getBluetoothAdapter().isEnabled();
                            }
                        } catch (BluetoothNotSupportedException e) {
                            Log.e(TAG, "BluetoothNotSupportedException ", e);
                        }
                    }
                    break;
                case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                    device.getBondState();
                    break;
                case "android.bluetooth.device.action.FOUND":
                    Log.e(TAG, "Device found: " + device.getName());
                    if(DeviceFilter.isGlmDevice(dev)) {
                    }
                    if(DeviceFilter.isGisDevice(dev)) {
                    }

                    if(DeviceFilter.isThermalDevice(dev)) {
                    }

                    if(DeviceFilter.isGlmDevice(dev)) {
                        checkVendorName(dev);
                    }

                    if(DeviceFilter.isGisDevice(dev)) {
                        checkVendorName(dev);
                    }

                    if(DeviceFilter.isThermalDevice(dev)) {
                        checkVendorName(dev);
                    }
            }

        }
    }
}
