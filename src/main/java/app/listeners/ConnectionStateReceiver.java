package app.listeners;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

/**
 * The receivers AbstractBaseActivity registers while resumed, one per kind: 0 the tool connection
 * state (the "connected" and "not connected" actions), 1 connectivity changes, 2 location provider
 * changes, 3 Wi-Fi state changes, 4 Bluetooth ACL connect and disconnect.
 */
public final class ConnectionStateReceiver extends BroadcastReceiver {
    private final AbstractBaseActivity activity;
    private final int kind;

    public ConnectionStateReceiver(AbstractBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (kind) {
            case 0:
                // The snackbar tells whether the tool is connected now.
                if (activity.getString(R.string.connected).equals(action)) {
                    AbstractBaseActivity.showConnectedSnackbar(activity, Boolean.TRUE);
                } else if (activity.getString(R.string.not_connected).equals(action)) {
                    AbstractBaseActivity.showConnectedSnackbar(activity, Boolean.FALSE);
                }
                break;
            case 1:
            case 3:
                // The network in use may have changed: the Wi-Fi info is read again, and a camera
                // network ("GTC" in the SSID) is recorded as a connected Wi-Fi device.
                if (activity.wifiManager != null) {
                    WifiInfo wifiInfo = activity.wifiManager.getConnectionInfo();
                    activity.wifiInfo = wifiInfo;
                    if (wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSSID().contains("GTC")
                            && intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED)
                            == WifiManager.WIFI_STATE_ENABLED) {
                        activity.registerWifiDevice(wifiInfo);
                    }
                }
                break;
            case 2:
                // Same handling as the return from the location settings (request 3).
                if (!AbstractBaseActivity.isLocationServiceOn(activity)) {
                    activity.showLocationOffState();
                } else if (activity.locationLayout != null && activity.contentLayout != null) {
                    activity.locationLayout.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.runOnUiThread(new ActivityUpdateTask(activity, 10, (byte) 0));
                }
                break;
            default:
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    AbstractBaseActivity.deviceDisconnected = false;
                    activity.updateConnectionUi();
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    // The link to the tool dropped: the connection views go back to the
                    // disconnected state.
                    AbstractBaseActivity.deviceDisconnected = true;
                    activity.updateBluetoothState(BluetoothAdapter.STATE_DISCONNECTED);
                }
                break;
        }
    }
}
