/*
 * Runnable that MainActivity posts for Wi-Fi work, split by mode. Mode 0 connects through
 * connectToNetwork on Android 12 (API S) and later, and on older versions reads the current
 * connection info from wifiManager. It then posts a mode 1 instance and, 250 ms later, a
 * DelayedAction with code 4. Mode 1 makes the activity observe the network monitor's connectivity
 * status with refreshTask.
 */
package app.listeners;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import tasks.DelayedAction;
import app.ui.handlers.NetworkMonitor;

import com.bosch.ptmt.thermal.ui.activity.MainActivity;

public final class MainWifiRunnable implements Runnable {

    public final int mode;
    public final MainActivity activity;


    public MainWifiRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    int i = MainActivity.DEFAULT_FLAG;
                    activity.connectToNetwork();
                } else {
                    // getConnectionInfo is deprecated from API S, so this read is limited to older
                    // versions.
                    activity.wifiInfo = activity.wifiManager.getConnectionInfo();
                }
                try {
                    // A delay of 0 still defers mode 1 until after the current run returns, on the
                    // looper of the calling thread; any exception here is ignored and the post
                    // below still happens.
                    new Handler().postDelayed(new MainWifiRunnable(activity, 1), 0L);
                } catch (Exception ex2) {
                }

                WifiManager wm = activity.wifiManager;
                // Code 4 selects the DelayedAction behaviour, which gets the activity and its
                // WifiManager 250 ms later.
                new Handler().postDelayed(new DelayedAction(
                        4, activity, wm), 250L);
                break;
            default:
                int i1 = MainActivity.DEFAULT_FLAG;
                NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
                Log.d("m", "getNetworkConnectivityStatus() called");
                // Each run of mode 1 registers refreshTask again, with the activity as owner.
                networkMonitor.networkConnectivityStatus.observe(activity, activity.refreshTask);
                break;
        }
    }
}
