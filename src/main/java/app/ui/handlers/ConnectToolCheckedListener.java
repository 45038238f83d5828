/*
 * Reacts to a toggle on the connect-tool screen by recording which tool type the user picked.
 * Action 0 stores 0 under "selected_device" in the "MY_DATA" preferences, clears the host's
 * gisSelected flag and shows the spot thermometer view. Any other action stores 1, sets the flag
 * and shows the thermal camera view. The preference and the host flag are written together so that
 * both hold the same choice; ConnectToolClickListener later reads the flag to pick the next
 * screen.
 */
package app.ui.handlers;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity;

import dortario.ui.databinding.OrientationHelper;

public final class ConnectToolCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which of the screen's toggle actions this listener performs
    public final int action;
    public final ConnectToolActivity activity;

    public ConnectToolCheckedListener(ConnectToolActivity connectToolActivity, int i) {
        this.action = i;
        this.activity = connectToolActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (action) {
            case 0: {
                ConnectToolActivity host = activity;
                int i = ConnectToolActivity.DEFAULT_SELECTION;
                // A change to unchecked does nothing, so only the control that became checked
                // writes the selection.
                if (z) {
                    OrientationHelper.getInstance();
                    SharedPreferences.Editor edit = host.getSharedPreferences("MY_DATA", 0).edit();
                    // 0 here pairs with gisSelected false; the default branch pairs 1 with true,
                    // and the click listener keeps the same pairing.
                    edit.putInt("selected_device", 0);
                    edit.apply();
                    host.gisSelected = false;
                    host.selectSpotThermometer();
                    return;
                }
                return;
            }
            default: {
                ConnectToolActivity host = activity;
                int i2 = ConnectToolActivity.DEFAULT_SELECTION;
                // Same check-only rule as action 0, writing the opposite choice.
                if (z) {
                    OrientationHelper.getInstance();
                    SharedPreferences.Editor edit2 = host.getSharedPreferences("MY_DATA", 0).edit();
                    edit2.putInt("selected_device", 1);
                    edit2.apply();
                    host.gisSelected = true;
                    host.selectThermalCamera();
                    return;
                }
                return;
            }
        }
    }
}
