package app.gis;

import android.util.Log;

import com.bosch.ptmt.thermal.bluetooth.impl.BTDeviceManagerImpl;

/**
 * Keeps trying to connect the manager to one device until the link is up or running is cleared.
 */
public final class AutoConnectThread extends Thread {

    private static final String TAG = "AutoConnectThread";

    /** Pause between two connection attempts. */
    public static final long RETRY_INTERVAL_MS = 5000;

    public final BTDeviceManagerImpl manager;
    public final BleDevice device;

    /** Cleared by the manager to stop the thread; it ends before its next attempt. */
    public volatile boolean running = true;

    public AutoConnectThread(BTDeviceManagerImpl manager, BleDevice device) {
        super("AutoConnectThread");
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void run() {
        while (running && !manager.isConnected()) {
            Log.d(TAG, "Trying to connect to " + device);
            if (manager.connect(device)) {
                break;
            }
            try {
                Thread.sleep(RETRY_INTERVAL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }
}
