/*
 * Handles clicks on the download-images screen. Code 0 goes back, the default opens settings, and
 * code 1 starts an import. Code 1 refuses while a VPN carries the active network. On API 31 and
 * above it then hands the decision to DownloadImagesRunnable after a 100 ms delay. Below that it
 * checks the current Wi-Fi connection itself before calling the host's openImportScreen.
 */
package app.ui.handlers;

import app.ui2.ThermalUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.DownloadImagesActivity;

public final class DownloadImagesClickListener implements View.OnClickListener {
    // Selects which of the screen's click actions this listener performs
    public final int action;
    public final DownloadImagesActivity activity;

    public DownloadImagesClickListener(DownloadImagesActivity downloadImagesActivity, int i) {
        this.action = i;
        this.activity = downloadImagesActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                DownloadImagesActivity host = activity;
                int i = DownloadImagesActivity.DEFAULT_VALUE;
                host.onBackPressed();
                return;
            }
            case 1: {
                DownloadImagesActivity host = activity;
                int i2 = DownloadImagesActivity.DEFAULT_VALUE;
                ConnectivityManager connectivityManager = host.getApplicationContext().getSystemService(ConnectivityManager.class);
                // Each lookup is guarded, so a missing service, no active network or no
                // capabilities all fall through to the non-VPN path instead of throwing.
                Network activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetwork() : null;
                NetworkCapabilities networkCapabilities = activeNetwork != null ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;
                // transport 4 is TRANSPORT_VPN
                if (networkCapabilities != null ? networkCapabilities.hasTransport(4) : false) {
                    // Both buttons have null listeners, so either one only dismisses the dialog,
                    // and the import is not started on this click.
                    new AlertDialog.Builder(host).setMessage(R.string.vpn_msg).setPositiveButton(host.getString(R.string.ok), null).setNegativeButton(host.getString(R.string.cancel), null).create().show();
                    return;
                }
                if (Build.VERSION.SDK_INT >= 31) {
                    // The runnable with action 1 reads the host's cached wifiInfo instead of
                    // calling getConnectionInfo here. It is posted to the main looper, so it runs
                    // on the UI thread after this click returns.
                    new Handler(Looper.getMainLooper()).postDelayed(new DownloadImagesRunnable(host, 1), 100L);
                    return;
                }
                WifiInfo connectionInfo = host.wifiManager.getConnectionInfo();
                // The import opens if the SSID contains "GTC" or if location services are on. For
                // example, an SSID "Home" with location enabled still opens it and passes that
                // connection info. With neither condition met, the click does nothing.
                if ((connectionInfo != null && connectionInfo.getSSID().contains("GTC")) || ThermalUtils.isLocationEnabled(host)) {
                    host.openImportScreen(connectionInfo);
                    return;
                }
                return;
            }
            default: {
                DownloadImagesActivity host = activity;
                int i3 = DownloadImagesActivity.DEFAULT_VALUE;
                host.startActivity(new Intent(host.getApplicationContext(), SettingsActivity.class));
                return;
            }
        }
    }
}
