package scanning;

import android.util.Log;

import app.bluetooth.BluetoothManager;

import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

/**
 * Starts the Bluetooth device scan of a connection screen on its own thread, so the UI thread is
 * not held while the manager sets the scan up. Found devices reach the screen through its
 * DeviceListener callbacks.
 */
public final class BluetoothScanner extends Thread {

    public final AbstractBaseActivity target;
    public final int kind;

    public BluetoothScanner(AbstractBaseActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        BluetoothManager manager = target.bluetoothManager;
        // checkSupport starts the scan when the adapter is on (isScanning); startScan would cancel
        // it. A scan that is already running is left alone rather than restarted.
        if (manager != null && manager.isScanning()) {
            try {
                manager.checkSupport();
            } catch (BluetoothNotSupportedException e) {
                Log.e("BluetoothScanner", "Bluetooth not supported", e);
            }
        }
    }
}
