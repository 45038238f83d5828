/*
 * openConnection starts the attempt, and the GATT callback then drives each step: a connection
 * state change starts service discovery, onServicesDiscovered picks the channels, and
 * onDescriptorWrite marks the link connected. gatt, sendChannel, writeQueue and writing are
 * guarded by the object lock, which the calling threads and the callback share.
 */
package device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import app.gis.BleDevice;

import com.bosch.mtprotocol.glm100C.connection.MtAsyncConnection;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.UUID;

/**
 * A BLE link through GATT. After the services are discovered it takes the first characteristic of a
 * vendor service (one outside the Bluetooth base UUID range) that notifies or indicates as the
 * receive channel and the first one that can be written as the send channel, and turns the
 * notifications on; then the state becomes STATE_CONNECTED. Writes are queued and go out one at a
 * time, as GATT allows. A failed attempt ends in STATE_TIMEOUT, a dropped or closed link in
 * STATE_NONE.
 */
public final class BleConnection extends MtAsyncConnection {

    private static final String TAG = "BleConnection";

    /** Client characteristic configuration descriptor. */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Low bits shared by all UUIDs of the Bluetooth base range (standard services). */
    private static final long BASE_UUID_LSB = 0x800000805f9b34fbL;

    public final BleDevice device;
    public final Context context;

    /**
     * Null when no attempt or link is open; failAttempt compares against it to tell the current
     * handle from an older one.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic sendChannel;
    private final ArrayDeque<byte[]> writeQueue = new ArrayDeque<>();
    /**
     * True while a characteristic write is outstanding; while it is set, write only queues and
     * onCharacteristicWrite sends the next item.
     */
    private boolean writing;

    public BleConnection(BleDevice device, Context context) {
        this.device = device;
        this.context = context;
    }

    @Override
    public synchronized void openConnection() {
        if (getState() == STATE_CONNECTING || getState() == STATE_CONNECTED) {
            return;
        }
        setState(STATE_CONNECTING);
        try {
            // autoConnect false makes a direct attempt; a null handle or a missing permission sets
            // STATE_TIMEOUT at once.
            gatt = device.bluetoothDevice.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            Log.e(TAG, "No permission to connect", e);
            gatt = null;
        }
        if (gatt == null) {
            setState(STATE_TIMEOUT);
        }
    }

    @Override
    public void closeConnection() {
        BluetoothGatt oldGatt;
        // Fields are cleared under the lock so a concurrent write sees the link as gone; the
        // handle is then disconnected and closed outside the lock. The state becomes STATE_NONE
        // even when nothing was open.
        synchronized (this) {
            oldGatt = gatt;
            gatt = null;
            sendChannel = null;
            writeQueue.clear();
            writing = false;
        }
        if (oldGatt != null) {
            try {
                oldGatt.disconnect();
                oldGatt.close();
            } catch (SecurityException e) {
                Log.e(TAG, "No permission to disconnect", e);
            }
        }
        setState(STATE_NONE);
    }

    @Override
    public void write(byte[] data) throws IOException {
        synchronized (this) {
            if (gatt == null || sendChannel == null || getState() != STATE_CONNECTED) {
                throw new IOException("Not connected");
            }
            // A copy is queued, so the caller may reuse its array. If a write is in flight the
            // data just waits; otherwise writing is set here, under the lock, so no second caller
            // starts another write.
            writeQueue.add(data.clone());
            if (writing) {
                return;
            }
            writing = true;
        }
        writeNext();
    }

    private void writeNext() {
        synchronized (this) {
            byte[] next = writeQueue.poll();
            // Reached with an empty queue after the last write completes; clearing writing lets
            // the next write call start sending again.
            if (next == null || gatt == null || sendChannel == null) {
                writing = false;
                return;
            }
            writing = true;
            try {
                sendChannel.setValue(next);
                // When the stack refuses the write, writing is cleared and any data still queued
                // waits until the next write call starts writeNext again.
                if (!gatt.writeCharacteristic(sendChannel)) {
                    Log.w(TAG, "Write of " + next.length + " bytes refused");
                    writing = false;
                }
            } catch (SecurityException e) {
                Log.e(TAG, "No permission to write", e);
                writing = false;
            }
        }
    }

    private static boolean isVendorService(BluetoothGattService service) {
        // A service counts as vendor when its low 64 bits differ from the base value; the high
        // bits are not looked at.
        return service.getUuid().getLeastSignificantBits() != BASE_UUID_LSB;
    }

    /**
     * Picks the channels and turns the notifications on; false when the device has no usable pair.
     */
    private boolean setUpChannels(BluetoothGatt gatt) {
        BluetoothGattCharacteristic receive = null;
        BluetoothGattCharacteristic send = null;
        // Services and characteristics are scanned in the order GATT reports them and the first
        // match of each kind wins; one characteristic that both notifies and can be written
        // becomes both channels.
        for (BluetoothGattService service : gatt.getServices()) {
            if (!isVendorService(service)) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if (receive == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    receive = characteristic;
                }
                if (send == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    send = characteristic;
                }
            }
        }
        if (receive == null || send == null) {
            return false;
        }
        synchronized (this) {
            sendChannel = send;
        }
        gatt.setCharacteristicNotification(receive, true);
        BluetoothGattDescriptor config = receive.getDescriptor(CLIENT_CONFIG_UUID);
        if (config == null) {
            // Nothing to switch on; the channel notifies already.
            setState(STATE_CONNECTED);
            return true;
        }
        // Notification is preferred: indication is used only when the notify bit is missing. For
        // example, a characteristic with both NOTIFY and INDICATE gets ENABLE_NOTIFICATION_VALUE.
        boolean indicate = (receive.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
        config.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The result says whether the descriptor write was started; the link becomes
        // STATE_CONNECTED only later, in onDescriptorWrite.
        return gatt.writeDescriptor(config);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            try {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!g.discoverServices()) {
                        failAttempt(g);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    // A drop or error during the attempt counts as a failed attempt
                    // (STATE_TIMEOUT); once the link was up it is a normal close (STATE_NONE).
                    if (getState() == STATE_CONNECTING) {
                        failAttempt(g);
                    } else {
                        closeConnection();
                    }
                }
            } catch (SecurityException e) {
                Log.e(TAG, "No permission for GATT", e);
                failAttempt(g);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            try {
                if (status != BluetoothGatt.GATT_SUCCESS || !setUpChannels(g)) {
                    Log.w(TAG, "No usable channels on " + device);
                    failAttempt(g);
                }
            } catch (SecurityException e) {
                Log.e(TAG, "No permission for GATT", e);
                failAttempt(g);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Only the write of the configuration descriptor during the attempt matters here;
            // later descriptor writes are ignored.
            if (CLIENT_CONFIG_UUID.equals(descriptor.getUuid()) && getState() == STATE_CONNECTING) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    setState(STATE_CONNECTED);
                } else {
                    failAttempt(g);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null && value.length > 0) {
                // Empty notifications are dropped, and the receiver gets its own copy of the
                // value.
                dataReceived(value.clone());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "Write failed with status " + status);
            }
            // Each completed write, failed or not, sends the next queued item; failed data is
            // logged and not retried.
            writeNext();
        }
    };

    private void failAttempt(BluetoothGatt g) {
        synchronized (this) {
            // Fields are cleared only when g is still the current handle, so a late callback from
            // an earlier handle cannot wipe a newer attempt; g is closed and STATE_TIMEOUT set
            // either way.
            if (gatt == g) {
                gatt = null;
                sendChannel = null;
                writeQueue.clear();
                writing = false;
            }
        }
        try {
            g.close();
        } catch (SecurityException e) {
            Log.e(TAG, "No permission to close GATT", e);
        }
        setState(STATE_TIMEOUT);
    }
}
