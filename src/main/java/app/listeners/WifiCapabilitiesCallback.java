/*
 * Copies the Wi-Fi details of a network into one of six screens or helpers whenever that network's
 * capabilities change, with the receiver chosen by the mode. Each branch casts the capabilities'
 * transport info to WifiInfo and stores it through that target's field or setter, so every update
 * overwrites the previous one. The constructor asks for location info to be included; without it,
 * the platform redacts location-sensitive WifiInfo fields.
 */
package app.listeners;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;

import app.dialog2.ProjectDetailsFragment;
import app.dialog2.ThermalImageListFragment;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;
import com.bosch.ptmt.thermal.ui.activity.WifiConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.PermissionController;

public final class WifiCapabilitiesCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Values 0 to 4 select MainActivity, ThermalImagesImportActivity, WifiConnectionActivity,
     * PermissionController and ProjectDetailsFragment. Any other value selects
     * ThermalImageListFragment.
     */
    private final int mode;
    /**
     * Typed as Object so one callback class serves all six targets. A target that does not match
     * its mode throws ClassCastException on the first change.
     */
    private final Object target;

    public WifiCapabilitiesCallback(Object target, int mode) {
        // The location flag can only be passed through this super constructor, so it is fixed for
        // the callback's lifetime.
        super(FLAG_INCLUDE_LOCATION_INFO);
        this.mode = mode;
        this.target = target;
    }

    /**
     * Can be called many times for the same network, and each call replaces the stored info. A
     * null transport info passes the cast and is stored as null.
     */
    @Override
    public void onCapabilitiesChanged(Network network,
                                      NetworkCapabilities networkCapabilities) {
        switch (this.mode) {
            case 0: {
                WifiInfo transportInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                ((MainActivity) target).wifiInfo = transportInfo;
                break;
            }

            case 1: {
                WifiInfo transportInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                ((ThermalImagesImportActivity) target).setNetworkWifiInfo(transportInfo);
                break;
            }

            case 2: {
                WifiInfo transportInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                ((WifiConnectionActivity) target).wifiInfo = transportInfo;
                break;
            }

            case 3: {
                WifiInfo transportInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                ((PermissionController) target).wifiInfo = transportInfo;
                break;
            }

            case 4: {
                WifiInfo transportInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                ((ProjectDetailsFragment) target).wifiInfo = transportInfo;
                break;
            }

            // The default branch covers every value outside 0 to 4, such as 5 or -1, and needs no
            // break because it is the last branch.
            default:
                WifiInfo transportInfo = (WifiInfo) networkCapabilities.getTransportInfo();
                ((ThermalImageListFragment) target).lastWifiInfo = transportInfo;
        }

    }
}
