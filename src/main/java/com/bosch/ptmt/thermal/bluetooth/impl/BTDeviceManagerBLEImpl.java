/*
 * Manages the link to a measuring tool over Bluetooth Low Energy or classic Bluetooth, acting at
 * once as a system broadcast receiver, an observer of MtAsyncConnection state and a scan listener.
 * connect() picks a BleConnection or ClassicConnection through DeviceFilter.
 * onConnectionStateChanged turns the connection's states into DeviceListener calls, controller
 * cleanup and delayed ManagerAction tasks. Scan start and stop requests go through setScanning,
 * which lazily builds the BleScanHandler and queues the work on a background executor. Found
 * devices wait in pendingDevices until notifyDeviceListChanged moves them into devices for
 * listeners; the fields are public, and handler, devices, pendingDevices, connectedDevice and
 * context are set by the creator before use.
 */
package com.bosch.ptmt.thermal.bluetooth.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bosch.mtprotocol.glm100C.MtProtocolImpl;
import com.bosch.mtprotocol.glm100C.connection.MtAsyncConnection;
import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.thermal.model.device.BluetoothConnectedDevice;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.bluetooth.BluetoothManager;
import app.bluetooth.DeviceListener;
import app.bluetooth.ScanListener;

import app.client.BleScanHandler;

import device.BleConnection;
import app.gis.BleDevice;
import device.ClassicConnection;
import app.gis.DeviceFilter;
import app.gis.GLMDeviceController;
import app.gis.GisDeviceController;
import app.gis.GisDeviceListener;
import device.ManagerAction;

import tasks.UiActionTask;

import callback.BleScanCallback;

public class BTDeviceManagerBLEImpl extends BroadcastReceiver implements MtAsyncConnection.MTAsyncConnectionObserver, BluetoothManager, ScanListener {
    /**
     * Code passed to ManagerAction when a connection reaches the connected state.
     */
    public static final int UNSET = 0;
    /**
     * The current connection; connect replaces it, and disconnect clears it only for classic
     * connections, so a closed BLE connection can remain here.
     */
    public MtAsyncConnection connection;
    public BluetoothAdapter bluetoothAdapter;
    public ArrayList<ScanFilter> scanFilters;
    public ScanSettings scanSettings;
    public String connectedAddress;
    /**
     * Device of the attempt or link in progress; on disconnection it moves to lastConnectedDevice
     * and is cleared.
     */
    public BleDevice currentDevice;
    public GisDeviceController classicController;
    public GLMDeviceController glmController;
    public Context context;
    public BleScanHandler scanner;
    /**
     * Null until the first addListener call, which is why every notification loop checks for null;
     * the copy-on-write list lets a listener add or remove listeners while being notified.
     */
    public CopyOnWriteArrayList<DeviceListener> listeners;
    public ArrayList<BleDevice> devices;
    /**
     * Holding area for devices not yet shown; notifyDeviceListChanged moves its contents into
     * devices.
     */
    public ArrayList<BleDevice> pendingDevices;
    public BluetoothConnectedDevice connectedDevice;
    /**
     * Used by connect to skip reconnecting when an open connection already belongs to this
     * address.
     */
    public BleDevice lastConnectedDevice;
    /**
     * Set when a timeout restarts discovery and cleared at the start of each connect.
     */
    public boolean retrying;
    public Handler handler;
    /**
     * While false, a connection timeout starts a new discovery through checkSupport.
     */
    public boolean discoveryEnabled;

    public static BluetoothAdapter getBluetoothAdapter() throws BluetoothNotSupportedException {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is turned into a
        // checked exception here.
        BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
        if (bta == null) throw new BluetoothNotSupportedException();
        return bta;
    }

    @Override
    public final CopyOnWriteArrayList<DeviceListener> getListeners() {
        return listeners;
    }

    @Override
    public final ArrayList<BleDevice> getDevices() {
        return devices;
    }

    /**
     * Acts only when the adapter reports STATE_ON (12), otherwise returns early, and then requests
     * a scanner stop through setScanning(false). If no adapter exists, the exception is logged and
     * the stop request still runs; setScanning then drops it because it cannot build a scanner.
     */
    @Override
    public final void startScan() {
        BluetoothAdapter adapter;
        try {
            adapter = BTDeviceManagerBLEImpl.getBluetoothAdapter();
            if (adapter.getState() != 12) {
                return;
            }
        } catch (BluetoothNotSupportedException e) {
            Log.e("BTDeviceManagerBLE", "Bluetooth not Supported!");
        }
        Log.w("BTDeviceManagerBLE", " ## CANCEL DISCOVERY ## ");

        setScanning(false);

    }

    /**
     * Only empties both device lists; it does not touch the scanner.
     */
    @Override
    public final void stopScan() {
        devices.clear();
        pendingDevices.clear();

    }

    /**
     * Clears both lists, then returns false if the adapter is not on. Otherwise it builds the
     * scanner if needed, hands it the manager's settings and filters, and queues a scan start.
     * True means the start was requested, not that scanning began; a missing adapter throws
     * instead.
     */
    @Override
    public final boolean checkSupport() throws BluetoothNotSupportedException {
        Log.e("BTDeviceManagerBLE", " startDiscovery -- ");
        devices.clear();
        pendingDevices.clear();

        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter.getState() != BluetoothAdapter.STATE_ON) {
            return false;
        } else {
            if (scanner == null) {
                initScanner();
            }

            Log.w("BTDeviceManagerBLE", "START BLE SCANNER...");
            scanner.scanSettings = scanSettings;
            scanner.scanFilters = scanFilters;
            setScanning(true);

            return true;
        }
    }

    /**
     * Closes the connection, then detaches this observer under the manager's lock; clearing the
     * address and current device keeps later disconnect broadcasts from matching. Does nothing
     * when there is no connection.
     */
    @Override
    public final void disconnect() {
        if (connection != null) {
            connection.closeConnection();
            synchronized (this) {
                if (connection != null)
                    connection.removeObserver(this);
            }
            if (connection instanceof ClassicConnection)
                connection = null;

            currentDevice = null;
            connectedAddress = null;
        }

    }

    /**
     * Reports whether the adapter is enabled, and false when there is no adapter;
     * getConnectionState uses it as its first test.
     */
    @Override
    public final boolean isScanning() {
        try {
            return BTDeviceManagerBLEImpl.getBluetoothAdapter().isEnabled();
        } catch (BluetoothNotSupportedException e) {
            Log.e("BTDeviceManagerBLE", "BluetoothNotSupportedException ", e);
            return false;
        }
    }

    /**
     * If Bluetooth is off, asks the system to turn it on with request code 3 and returns false;
     * the answer comes back to the activity's onActivityResult. Returns true only when Bluetooth
     * is already on.
     */
    @Override
    public final boolean enable(Activity activity) throws BluetoothNotSupportedException {
        BluetoothAdapter adapter = BTDeviceManagerBLEImpl.getBluetoothAdapter();

        if (!adapter.isEnabled()) {
            Intent enableBT = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            enableBT.addFlags(67108864);
            activity.startActivityForResult(enableBT, 3);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final GLMDeviceController getSettings() {
        return glmController;
    }

    /**
     * Returns adapter constants or a connection state: STATE_OFF (10) when the adapter is off or
     * missing, STATE_ON (12) when there is no connection, and otherwise the connection's own
     * state, for example 2 while connected.
     */
    @Override
    public final int getConnectionState() {
        if (!isScanning())
            return BluetoothAdapter.STATE_OFF;
        return (this.connection != null ? this.connection.getState() : BluetoothAdapter.STATE_ON);
    }

    /**
     * Returns true once an attempt has started or when the same device is already connected, and
     * false while another attempt is running; the connected result itself arrives later in
     * onConnectionStateChanged.
     */
    @Override
    public final boolean connect(BleDevice device) throws BluetoothNotSupportedException {
        if (connection != null && connection.isOpen()) {
            // Devices are matched by MAC address; an open link to a different address is closed
            // before the new attempt.
            if (lastConnectedDevice != null && lastConnectedDevice.bluetoothDevice.getAddress().equals(device.bluetoothDevice.getAddress())) {
                Log.w("BTDeviceManagerBLE", "Already connected to " + lastConnectedDevice.bluetoothDevice.getAddress());
                return true;

            } else {
                disconnect();
            }
        }
        // state 1: a connection attempt is already running
        if (connection != null && connection.getState() == 1) {
            Log.w("BTDeviceManagerBLE", "Trying connection: Ignore");
            return false;
        }

        // startScan requests a scanner stop before the connection is opened.
        startScan();
        retrying = false;
        // connectedDevice must be non-null here; it takes the name and address before the link
        // opens.
        connectedDevice.setName(device.name);
        BluetoothDevice bluetoothDevice = device.bluetoothDevice;
        connectedDevice.setMacAddress(bluetoothDevice.getAddress());
        this.connectedAddress = bluetoothDevice.getAddress();

        currentDevice = device;

        // DeviceFilter decides the transport: a BleConnection also needs the context, a
        // ClassicConnection only the BluetoothDevice.
        if (DeviceFilter.isBleDevice(currentDevice)) {
            Log.d("BTDeviceManagerBLE", "Trying BLE connection to " + currentDevice.name);
            connection = new BleConnection(currentDevice, context);
            connection.addObserver(this);
            connection.openConnection();
        } else {
            Log.d("BTDeviceManagerBLE", "Trying Classic connection to " + currentDevice.name);
            connection = new ClassicConnection(bluetoothDevice);
            connection.addObserver(this);
            connection.openConnection();

        }
        return true;
    }

    @Override
    public final boolean isConnected() {
        // Connected means state 2 on the current connection; false when there is none.
        return this.connection != null && this.connection.getState() == 2;
    }

    @Override
    public final boolean isBluetoothOn() {
        // Unlike getBluetoothAdapter, this never throws; no adapter simply counts as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public final boolean pair(String address, String pin) {
        return false;
    }

    /**
     * Teardown order: request a scan stop, drop pending devices, close the connection, then
     * unregister from the stored context once and null it. With context null, later connection
     * callbacks are ignored and a second close skips the unregister, which would otherwise throw
     * IllegalArgumentException.
     */
    @Override
    public final void close() {
        startScan();

        pendingDevices.clear();
        setScanning(false);
        disconnect();
        if (this.context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }


    @Override
    public final void release() {

    }

    @Override
    public final void addListener(DeviceListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public final void removeListener(DeviceListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public final String getDeviceAddress() {
        // Returns an empty string, not null, when not connected or when there is no current
        // device.
        return isConnected() && currentDevice != null ? currentDevice.bluetoothDevice.getAddress() : "";
    }

    @Override
    public final void onConnectionStateChanged(MtAsyncConnection connection) {
        // Callbacks after close(), which nulls context, are ignored.
        if (context != null && connection != null) {
            switch (connection.getState()) {
                case 0: // disconnected
                    Log.w("BTDeviceManagerBLE", "Connection state changed to STATE_NONE");
                    // The dropped device is remembered before currentDevice is cleared; then
                    // controllers are released, the list is refreshed, and ManagerAction code 1 is
                    // posted on handler after 500 ms.
                    lastConnectedDevice = currentDevice;
                    currentDevice = null;
                    notifyConnectionChanged(false);
                    releaseControllers();
                    notifyDeviceListChanged();
                    ManagerAction startDisc = new ManagerAction(this, 1);
                    handler.postDelayed(startDisc, 500);

                    break;
                case 2: // connected
                    Log.w("BTDeviceManagerBLE", "Connection state changed to STATE_CONNECTED");
                    // Copies the current device into connectedDevice; after listeners hear of the
                    // connection, the UNSET action is posted on the main looper after 100 ms.
                    if (currentDevice != null && connectedDevice != null) {
                        connectedDevice.setName(currentDevice.name);
                        connectedDevice.setMacAddress(currentDevice.bluetoothDevice.getAddress());
                        connectedDevice.setDisplayName(currentDevice.name);
                        lastConnectedDevice = currentDevice;
                    }
                    notifyConnectionChanged(true);
                    notifyDeviceListChanged();
                    Handler h = new Handler(Looper.getMainLooper());
                    h.postDelayed(new ManagerAction(this, UNSET), 100);

                    break;
                case 3: // timeout
                    Log.w("BTDeviceManagerBLE", "Connection state changed to STATE_TIMEOUT");
                    // A timeout restarts discovery unless discoveryEnabled is set; a missing
                    // adapter is ignored here, and listeners are told the link is down either way.
                    if (!discoveryEnabled) {
                        try {
                            retrying = true;
                            checkSupport();
                        } catch (BluetoothNotSupportedException e) {
                        }
                    }

                    notifyConnectionChanged(false);
                    break;
            }
            // After any state, including ones without a case, every listener gets
            // getConnectionState, which reads this manager's current connection rather than the
            // one passed in.
            if (listeners != null) {
                for (DeviceListener listener : listeners) {
                    listener.connectivityStatusChanged(getConnectionState());
                }
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.d("BTDeviceManagerBLE", "onReceive: " + intent.getAction());
            String action = intent.getAction();
            // Adapter-wide broadcasts such as STATE_CHANGED and DISCOVERY_FINISHED carry no device
            // extra, so device is null for them.
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (action != null) {
                switch (action) {
                    case "android.bluetooth.device.action.ACL_CONNECTED":
                        Log.w("BTDeviceManagerBLE", "Broadcast ACTION_ACL_CONNECTED");
                        Log.e("BTDeviceManagerBLE", "onReceive: currentDevice " + currentDevice);
                        if (device != null && currentDevice != null) {
                            // Only a link to the device being connected updates connectedDevice
                            // and notifies listeners.
                            if (currentDevice.bluetoothDevice.getAddress().equals(device.getAddress())) {
                                connectedDevice.setName(currentDevice.name);
                                connectedDevice.setMacAddress(currentDevice.bluetoothDevice.getAddress());
                                if (listeners != null) {
                                    for (DeviceListener listener : listeners) {
                                        listener.onDeviceConnected(currentDevice);
                                    }
                                }
                            }
                            // Independent of the address check, a link from any bonded device
                            // schedules UiActionTask(3) on the main looper after 1000 ms.
                            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                Locale currentLocale = AbstractBaseActivity.currentLocale;
                                Handler h = new Handler(Looper.getMainLooper());
                                h.postDelayed(new UiActionTask(3), 1000);
                            }
                        }
                        break;
                    case "android.bluetooth.device.action.ACL_DISCONNECTED":
                        Log.w("BTDeviceManagerBLE", "Broadcast ACTION_ACL_DISCONNECTED");
                        // Matched against connectedAddress, which disconnect() clears, so after an
                        // explicit disconnect only the flag and the list refresh below run; a
                        // match resets the GLM controller's syncMode and referenceDistance to -1.
                        if (device != null && device.getAddress().equals(connectedAddress)) {
                            currentDevice = null;
                            if (this.glmController != null) {
                                this.glmController.syncMode = -1;
                                this.glmController.referenceDistance = -1;
                            }
                            if (listeners != null) {
                                for (DeviceListener listener : listeners) {
                                    listener.onDeviceDisconnected();
                                }
                            }
                            AbstractBaseActivity.deviceDisconnected = true;
                        }
                        // The flag is set for every ACL disconnect broadcast, whether or not the
                        // device matches.
                        AbstractBaseActivity.deviceDisconnected = true;
                        notifyDeviceListChanged();
                        break;
                    case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                        Log.w("BTDeviceManagerBLE", "Broadcast ACTION_BOND_STATE_CHANGED");
                        break;
                    case "android.bluetooth.device.action.FOUND":
                        Log.w("BTDeviceManagerBLE", "Broadcast ACTION_FOUND");
                        break;
                    case "android.bluetooth.adapter.action.DISCOVERY_FINISHED":
                        Log.w("BTDeviceManagerBLE", "Broadcast ACTION_DISCOVERY_FINISHED");
                        notifyDeviceListChanged();
                        break;
                    case "android.bluetooth.adapter.action.STATE_CHANGED":
                        Log.w("BTDeviceManagerBLE", "Broadcast ACTION_STATE_CHANGED");
                        // The adapter's new state is forwarded as is; Integer.MIN_VALUE marks a
                        // broadcast without the state extra.
                        int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                        if (listeners != null) {
                            for (DeviceListener listener : listeners) {
                                listener.connectivityStatusChanged(state);
                            }
                        }
                }
            }
        }
    }

    /**
     * Forgetting the last device disables connect's same-address shortcut, so the next connect
     * while a link is open closes and reopens it.
     */
    @Override
    public final void refreshDeviceList() {
        lastConnectedDevice = null;

    }

    /**
     * Builds the scanner and reuses the adapter if it was already fetched. Low-latency scan
     * settings go to both the scanner and the manager, the filter list starts empty, and this
     * manager registers as the scanner's listener. Throws when there is no adapter.
     */
    public final void initScanner() throws BluetoothNotSupportedException {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = getBluetoothAdapter();
        }
        BluetoothAdapter adapter = bluetoothAdapter;
        BleScanHandler bleScanner = new BleScanHandler();
        bleScanner.owner = new ArrayList<ScanListener>();
        bleScanner.foundDevices = new ArrayList<>();
        bleScanner.leScanner = adapter.getBluetoothLeScanner();
        bleScanner.scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        bleScanner.scanCallback = new BleScanCallback(bleScanner);
        scanner = bleScanner;
        scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanFilters = new ArrayList<ScanFilter>();
        scanner.addListener(this);
        scanner.scanning = false;

    }

    /**
     * Lazily builds the scanner and silently gives up if there is no adapter. AsyncTask.execute
     * runs the ManagerAction (2 to start, 3 to stop) on the shared serial background executor, so
     * requests run in the order they are made.
     */
    public final void setScanning(boolean enable) {
        if (scanner == null) {
            try {
                initScanner();
            } catch (BluetoothNotSupportedException e) {
                return;
            }
        }
        if (Boolean.valueOf(enable))
            AsyncTask.execute(new ManagerAction(this, 2));
        else
            AsyncTask.execute(new ManagerAction(this, 3));
    }

    /**
     * Replaces devices with the pending entries and empties pending, so a call with nothing
     * pending clears the visible list; listeners get the live devices list, not a copy.
     */
    public final void notifyDeviceListChanged() {
        ArrayList<BleDevice> deviceList = this.devices;
        deviceList.clear();
        ArrayList<BleDevice> pending = this.pendingDevices;
        deviceList.addAll(pending);
        pending.clear();
        if (listeners != null) {
            for (DeviceListener listener : listeners) {
                listener.onDeviceListChanged(deviceList);
            }
        }
    }

    /**
     * true passes currentDevice to onDeviceConnected; false calls onDeviceDisconnected.
     */
    public final void notifyConnectionChanged(boolean connected) {
        if (listeners != null) {
            for (DeviceListener listener : listeners) {
                if (connected) {
                    listener.onDeviceConnected(currentDevice);
                } else {
                    listener.onDeviceDisconnected();
                }
            }
        }
    }

    /**
     * Releases at most one controller per call: the GLM controller if present, otherwise the
     * classic one, whose protocol is first detached from it, destroyed and cleared.
     */
    public final void releaseControllers() {
        if (glmController != null) {
            glmController.disconnect();
            glmController = null;
        } else if (classicController != null) {
            MtProtocolImpl proto = classicController.protocol;
            if (proto != null) {
                proto.removeObserver(classicController);
                classicController.protocol.destroy();
                classicController.protocol = null;
            }
            classicController = null;
        }
    }

    /**
     * While connected, creates a controller for the device kind: a GisDeviceController for GIS
     * devices and a GLMDeviceController otherwise, each connected over the current connection. If
     * one already exists, it releases controllers and calls itself again to build a fresh one;
     * when not connected, it only releases.
     */
    public final void updateController() {
        if (this.isConnected()) {
            if (DeviceFilter.isGisDevice(this.currentDevice)) {
                if (this.classicController == null) {
                    this.classicController = new GisDeviceController(new GisDeviceListener(this, 0));
                    this.classicController.connect(connection, currentDevice);
                } else {
                    this.releaseControllers();
                    this.updateController();
                }
            } else if (this.glmController == null) {
                Log.w("BTDeviceManagerBLE", "Setup GLM Controller");
                this.glmController = new GLMDeviceController(context, new GisDeviceListener(this, 0));
                this.glmController.connect(connection, currentDevice);
            } else {
                Log.w("BTDeviceManagerBLE", "Destroy GLM Controller");
                this.releaseControllers();
                this.updateController();
            }
        } else {
            this.releaseControllers();
        }
    }


}
