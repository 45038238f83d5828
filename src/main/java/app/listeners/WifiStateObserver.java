/*
 * Rechecks the current Wi-Fi connection each time the observed value changes and updates one of
 * five hosts, chosen by mode. Below API level S each branch refreshes the host's WifiManager and
 * WifiInfo from the system service; from S on it uses what the host already stored in those
 * fields. A network counts as the tool's only when WifiInfo is non-null, its SSID contains "GTC"
 * and Wi-Fi is enabled. Depending on the host, this toggles the connected and connect buttons,
 * sends the user back to the connection screen, or records a saved step.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.Observer;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.DownloadImagesActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;

import app.dialog2.ProjectDetailsFragment;
import app.dialog2.ThermalImageListFragment;

/**
 * The androidx lifecycle Observer is raw-typed. The value it receives must be a Boolean or null,
 * since onChanged casts it.
 */
public final class WifiStateObserver implements Observer {
    /**
     * Branch selector: 0 is MainActivity, 1 is DownloadImagesActivity, 2 is GTCConnectionActivity,
     * 3 is ProjectDetailsFragment, and any other value is ThermalImageListFragment.
     */
    public final int mode;
    /**
     * Host cast per mode. An instance of the wrong class makes onChanged throw ClassCastException.
     */
    public final Object target;

    public WifiStateObserver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        Object target = this.target;
        int mode = this.mode;
        // A non-Boolean value throws ClassCastException here, before any branch runs.
        final Boolean wifiReceived = (Boolean) value;
        switch (mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                // The fresh lookup happens only below API S. From S on, the host's wifiManager and
                // wifiInfo fields must already be set.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    mainActivity.wifiManager = (WifiManager) mainActivity.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    mainActivity.wifiInfo = mainActivity.wifiManager.getConnectionInfo();
                }
                WifiManager wifiManager = mainActivity.wifiManager;
                WifiInfo wifiInfo = mainActivity.wifiInfo;
                // The null check comes first so getSSID is never called on a missing WifiInfo.
                // contains matches "GTC" anywhere in the SSID, including inside the surrounding
                // quotes the platform may add.
                if (wifiInfo != null && wifiInfo.getSSID().contains("GTC") && wifiManager.isWifiEnabled()) {
                    mainActivity.connectedToolButton.setVisibility(View.VISIBLE);
                    mainActivity.connectedToolButton.setImageResource(R.drawable.ic_gtc_48);
                    mainActivity.connectToolButtonRef.setVisibility(View.GONE);
                } else {
                    mainActivity.connectedToolButton.setVisibility(View.GONE);
                    mainActivity.connectToolButtonRef.setImageResource(R.drawable.ic_thermal_device);
                    mainActivity.connectToolButtonRef.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                DownloadImagesActivity downloadImagesActivity = (DownloadImagesActivity) target;
                // Same refresh rule as mode 0, stored on the download screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    downloadImagesActivity.wifiManager = (WifiManager) downloadImagesActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    downloadImagesActivity.wifiInfo = downloadImagesActivity.wifiManager.getConnectionInfo();
                }
                WifiInfo wifiInfo2 = downloadImagesActivity.wifiInfo;
                // When the tool network is missing, the screen opens GTCConnectionActivity with
                // from_gtc_overview false and CLEAR_TOP, turns off the transition animation, and
                // finishes itself. On a GTC network nothing happens.
                if (wifiInfo2 == null || !wifiInfo2.getSSID().contains("GTC") || !downloadImagesActivity.wifiManager.isWifiEnabled()) {
                    Intent intentConnection = new Intent(downloadImagesActivity, GTCConnectionActivity.class);
                    intentConnection.putExtra("from_gtc_overview", false);
                    intentConnection.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    downloadImagesActivity.startActivity(intentConnection);
                    downloadImagesActivity.overridePendingTransition(0, 0);
                    downloadImagesActivity.finish();
                    break;
                }
                break;
            case 2:
                GTCConnectionActivity gtcConnectionActivity = (GTCConnectionActivity) target;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    gtcConnectionActivity.wifiManager = (WifiManager) gtcConnectionActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    gtcConnectionActivity.wifiInfo = gtcConnectionActivity.wifiManager.getConnectionInfo();
                }
                // savedStep becomes 2 when Wi-Fi is off or no connection info exists, and 1 when
                // Wi-Fi is on but the SSID lacks "GTC". A GTC network opens the download screen
                // and leaves savedStep as it is.
                if (!gtcConnectionActivity.wifiManager.isWifiEnabled()) {
                    gtcConnectionActivity.savedStep = 2;
                    break;
                } else {
                    WifiInfo wifiInfo3 = gtcConnectionActivity.wifiInfo;
                    if (wifiInfo3 == null) {
                        gtcConnectionActivity.savedStep = 2;
                        break;
                    } else {
                        // if WiFi is ON and GTC is connected
                        if (wifiInfo3.getSSID().contains("GTC")) {
                            gtcConnectionActivity.openDownloadImages();
                        } else {
                            gtcConnectionActivity.savedStep = 1;
                        }
                    }
                }
                break;
            case 3:
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the value changes.
                ProjectDetailsFragment projectDetailsFragment = (ProjectDetailsFragment) target;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    projectDetailsFragment.wifiManager = (WifiManager) projectDetailsFragment.requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    projectDetailsFragment.wifiInfo = projectDetailsFragment.wifiManager.getConnectionInfo();
                }
                WifiManager wifiManager2 = projectDetailsFragment.wifiManager;
                WifiInfo wifiInfo4 = projectDetailsFragment.wifiInfo;
                // Same tool-network test as mode 0, switching this fragment's own connected and
                // connect buttons.
                if (wifiInfo4 != null && wifiInfo4.getSSID().contains("GTC") && wifiManager2.isWifiEnabled()) {
                    projectDetailsFragment.connectedButton.setVisibility(View.VISIBLE);
                    projectDetailsFragment.connectedButton.setImageResource(R.drawable.ic_gtc_48);
                    projectDetailsFragment.connectButton.setVisibility(View.GONE);
                } else {
                    projectDetailsFragment.connectedButton.setVisibility(View.GONE);
                    projectDetailsFragment.connectButton.setImageResource(R.drawable.ic_thermal_device);
                    projectDetailsFragment.connectButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // This fragment keeps its info in lastWifiInfo, but otherwise follows the same
                // refresh and button rules as mode 3.
                ThermalImageListFragment thermalImageListFragment = (ThermalImageListFragment) target;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    thermalImageListFragment.wifiManager = (WifiManager) thermalImageListFragment.requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    thermalImageListFragment.lastWifiInfo = thermalImageListFragment.wifiManager.getConnectionInfo();
                }
                WifiManager wifiManager3 = thermalImageListFragment.wifiManager;
                WifiInfo wifiInfo5 = thermalImageListFragment.lastWifiInfo;
                if (wifiInfo5 != null && wifiInfo5.getSSID().contains("GTC") && wifiManager3.isWifiEnabled()) {
                    thermalImageListFragment.connectedButton.setVisibility(View.VISIBLE);
                    thermalImageListFragment.connectedButton.setImageResource(R.drawable.ic_gtc_48);
                    thermalImageListFragment.connectButton.setVisibility(View.GONE);
                } else {
                    thermalImageListFragment.connectedButton.setVisibility(View.GONE);
                    thermalImageListFragment.connectButton.setImageResource(R.drawable.ic_thermal_device);
                    thermalImageListFragment.connectButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
