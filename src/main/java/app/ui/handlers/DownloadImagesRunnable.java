/*
 * Deferred work for the download-images screen, posted by that screen's click handling. Action 0
 * subscribes the host's wifiReceiver to NetworkMonitor's connectivity status, with the host passed
 * as owner. Any other action opens the import screen from the host's cached wifiInfo.
 */
package app.ui.handlers;

import app.ui2.ThermalUtils;

import android.net.wifi.WifiInfo;
import android.util.Log;

import com.bosch.ptmt.thermal.ui.activity.connectivity.DownloadImagesActivity;

public final class DownloadImagesRunnable implements Runnable {
    // Selects which of the screen's delayed actions this runnable performs
    public final int action;
    public final DownloadImagesActivity activity;

    public DownloadImagesRunnable(DownloadImagesActivity downloadImagesActivity, int i) {
        this.action = i;
        this.activity = downloadImagesActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                DownloadImagesActivity host = activity;
                int i = DownloadImagesActivity.DEFAULT_VALUE;
                NetworkMonitor.getInstance();
                Log.d("m", "getNetworkConnectivityStatus() called");
                // The host is passed as the first argument, which ties the subscription to the
                // host; wifiReceiver receives each status update.
                NetworkMonitor.connectivityStatus.observe(host, host.wifiReceiver);
                return;
            }
            default: {
                DownloadImagesActivity host = activity;
                int i2 = DownloadImagesActivity.DEFAULT_VALUE;
                // The outer test also passes when only location is enabled, but the inner test
                // then needs an SSID containing "GTC". So openImportScreen runs only on such a
                // network; with location on and any other SSID, nothing happens.
                if ((host.wifiInfo != null && host.wifiInfo.getSSID().contains("GTC")) || ThermalUtils.isLocationEnabled(host)) {
                    WifiInfo wifiInfo = host.wifiInfo;
                    if (wifiInfo != null && wifiInfo.getSSID().contains("GTC")) {
                        host.openImportScreen(host.wifiInfo);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
