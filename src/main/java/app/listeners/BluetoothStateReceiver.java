/*
 * Receives Bluetooth broadcasts for a GISBLEConnectionActivity and reacts according to the mode
 * fixed at construction. In mode 0 it watches adapter state changes and replaces the screen with
 * GISConnectionActivity once the adapter is off or turning off. In any other mode it handles ACL
 * link events. On connect it shows a snackbar and restarts the activity's scan. On disconnect it
 * empties the activity's device list and closes an open manager connection. Every effect goes
 * through the activity's own fields and methods.
 */
package app.listeners;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.GISBLEConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISConnectionActivity;

/**
 * Mode 0 leaves the screen when the Bluetooth adapter is turned off; otherwise it reacts to
 * ACL connect and disconnect events.
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive: 0 for adapter state changes, any other value for ACL
     * events.
     */
    public final int mode;
    public final GISBLEConnectionActivity activity;

    public BluetoothStateReceiver(GISBLEConnectionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // Integer.MIN_VALUE is the fallback when the extra is absent, so a broadcast
                    // without a state never matches below.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            Integer.MIN_VALUE);
                    // These values are BluetoothAdapter.STATE_OFF and STATE_TURNING_OFF, so the
                    // screen leaves as soon as shutdown starts rather than when it finishes.
                    if (state == 10 || state == 13) {
                        // The connection screen is started, the slide animation applied and this
                        // screen finished in that order, so back navigation does not return here.
                        activity.startActivity(new Intent(activity, GISConnectionActivity.class));
                        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        activity.finish();
                    }
                }
                break;
            default:
                // Putting the constant first means a null action simply falls through.
                if ("android.bluetooth.device.action.ACL_CONNECTED".equals(intent.getAction())) {
                    // The snackbar is anchored on the activity's content root, so it shows over
                    // whatever layout is current.
                    ThermalUtils.showDisconnectedSnackbar(
                            activity.getWindow().getDecorView().findViewById(android.R.id.content),
                            activity.getString(R.string.connected_to_tool), true, activity);

                    int i = GISBLEConnectionActivity.DEFAULT_STATE;
                    activity.startScan();
                } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(intent.getAction())) {
                    // Each check guards the next call, so a missing model or list is skipped
                    // instead of throwing, and an already empty list is left alone.
                    if (activity.btDeviceModel != null && activity.btDeviceModel.getBtDevices() != null
                                && !activity.btDeviceModel.getBtDevices().isEmpty()) {
                        activity.btDeviceModel.getBtDevices().clear();
                    }

                    // Disconnects only when the manager reports a live connection.
                    if (activity.bluetoothManager != null && activity.bluetoothManager.isConnected()) {
                        activity.bluetoothManager.disconnect();
                    }
                }
                break;
        }
    }
}
