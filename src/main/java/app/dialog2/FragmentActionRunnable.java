/*
 * Runs one of three fragment actions chosen by the type code fixed at construction, branching on
 * the last known Wi-Fi SSID and on whether location is enabled. Type 0 and every type other than 0
 * and 1 check for a GTC network first and then fall back to location; type 1 subscribes the
 * fragment to connectivity updates.
 */
package app.dialog2;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.util.Log;

import com.bosch.ptmt.thermal.ui.activity.WifiConnectionActivity;

import app.ui.handlers.NetworkMonitor;
import app.ui2.ThermalUtils;

public final class FragmentActionRunnable implements Runnable {

    public final int type;
    public final ThermalImageListFragment fragment;

    public FragmentActionRunnable(ThermalImageListFragment thermalImageListFragment, int type) {
        this.type = type;
        this.fragment = thermalImageListFragment;
    }

    @Override
    public final void run() {
        ThermalImageListFragment thermalImageListFragment = this.fragment;
        switch (this.type) {
            case 0:
                WifiInfo wifiInfo = thermalImageListFragment.lastWifiInfo;
                // Because && binds tighter than ||, the block runs when the SSID contains GTC or,
                // failing that, when location is on, and isLocationEnabled is evaluated only when
                // the GTC test fails. With location off and no GTC network, type 0 does nothing.
                if (wifiInfo != null && wifiInfo.getSSID().contains("GTC") || ThermalUtils.isLocationEnabled(thermalImageListFragment.requireActivity())) {
                    WifiInfo currentWifiInfo = thermalImageListFragment.lastWifiInfo;
                    if (currentWifiInfo != null && currentWifiInfo.getSSID().contains("GTC")) {
                        thermalImageListFragment.checkVpnOrWifi();
                    } else {
                        thermalImageListFragment.requestForPermission();
                    }
                }
                break;
            case 1:
                // Both getClass calls only throw if the fragment or the monitor instance is null;
                // their results are unused.
                thermalImageListFragment.getClass();
                NetworkMonitor.getInstance().getClass();
                Log.d("m", "getNetworkConnectivityStatus() called");
                // The fragment is the lifecycle owner, so the observer stays registered until that
                // fragment is destroyed.
                NetworkMonitor.connectivityStatus.observe(thermalImageListFragment, thermalImageListFragment.wifiStateObserver);
                break;
            default:
                WifiInfo wifiInfo2 = thermalImageListFragment.lastWifiInfo;
                // Same test as type 0, but here the location-off case has its own else branch and
                // shows the permission dialog.
                if (wifiInfo2 != null && wifiInfo2.getSSID().contains("GTC") || ThermalUtils.isLocationEnabled(thermalImageListFragment.requireActivity())) {
                    WifiInfo currentWifiInfo2 = thermalImageListFragment.lastWifiInfo;
                    if (currentWifiInfo2 != null && currentWifiInfo2.getSSID().contains("GTC")) {
                        thermalImageListFragment.openImportScreen(thermalImageListFragment.lastWifiInfo);
                    } else {
                        // Location is on but the network is not a GTC one, so the Wi-Fi connection
                        // screen opens.
                        Intent intent = new Intent(thermalImageListFragment.getActivity(), (Class<?>) WifiConnectionActivity.class);
                        intent.addFlags(67108864);
                        thermalImageListFragment.startActivity(intent);
                    }
                } else {
                    thermalImageListFragment.showLocationPermissionDialog();
                }
                break;
        }
    }
}
