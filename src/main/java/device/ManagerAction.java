/*
 * Turns an int action code into one call on the BLE manager, so steps can be queued as Runnables
 * on a handler or executor and run there later. The manager and code are fixed at construction,
 * but manager.scanner is read only when run executes. Starting and stopping share the scanner's
 * scanning flag, so a repeated start or stop does nothing.
 */
package device;

import android.util.Log;

import app.client.BleScanHandler;

import com.bosch.ptmt.thermal.bluetooth.exception.BluetoothNotSupportedException;
import com.bosch.ptmt.thermal.bluetooth.impl.BTDeviceManagerBLEImpl;

/**
 * One step of the BLE manager, posted to a handler or an executor: 0 sets up the controller for a
 * new connection, 1 starts discovery again, 2 starts the BLE scanner, 3 stops it.
 */
public final class ManagerAction implements Runnable {

    private static final String TAG = "BTDeviceManagerBLE";

    public static final int UPDATE_CONTROLLER = 0;
    public static final int RESTART_DISCOVERY = 1;
    public static final int START_SCAN = 2;
    public static final int STOP_SCAN = 3;

    public final BTDeviceManagerBLEImpl manager;
    public final int action;

    public ManagerAction(BTDeviceManagerBLEImpl manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case UPDATE_CONTROLLER:
                manager.updateController();
                break;
            case RESTART_DISCOVERY:
                try {
                    // A failed support check is only logged, so no exception leaves run and the
                    // thread that runs it keeps going.
                    manager.checkSupport();
                } catch (BluetoothNotSupportedException e) {
                    Log.e(TAG, "Bluetooth not Supported!");
                }
                break;
            case START_SCAN:
                startScan(manager.scanner);
                break;
            case STOP_SCAN:
                stopScan(manager.scanner);
                break;
            default:
                Log.w(TAG, "Unknown manager action " + action);
        }
    }

    private static void startScan(BleScanHandler scanner) {
        // Returns early with no scanner, no LE scanner, or a scan already running, so a second
        // START_SCAN never registers the callback twice.
        if (scanner == null || scanner.leScanner == null || scanner.scanning) {
            return;
        }
        try {
            scanner.leScanner.startScan(scanner.scanFilters, scanner.scanSettings, scanner.scanCallback);
            // Set only after startScan returns, so a failed start leaves scanning false and a
            // later START_SCAN tries again.
            scanner.scanning = true;
        } catch (SecurityException | IllegalStateException e) {
            Log.e(TAG, "Cannot start BLE scan", e);
        }
    }

    private static void stopScan(BleScanHandler scanner) {
        if (scanner == null || scanner.leScanner == null || !scanner.scanning) {
            return;
        }
        // Cleared before stopScan, so even if stopping throws the flag reads false and a later
        // START_SCAN can start afresh.
        scanner.scanning = false;
        try {
            scanner.leScanner.stopScan(scanner.scanCallback);
        } catch (SecurityException | IllegalStateException e) {
            Log.e(TAG, "Cannot stop BLE scan", e);
        }
    }
}
