package popover;

import android.app.Activity;
import android.view.View;

import app.bluetooth.BluetoothManager;
import app.gis.GLMDeviceController;

import com.bosch.mtprotocol.glm100C.message.edc.EDCDoRemoteTriggerButtonMessage;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.popover.MenuValueView;

/**
 * Click on the remote icon of a value popover: asks the connected laser measure to take a
 * measurement, as if its trigger button was pressed. Does nothing without a connected device.
 */
public final class RemoteClickListener implements View.OnClickListener {
    public final MenuValueView view;

    public RemoteClickListener(MenuValueView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        BluetoothManager bt = ThermalApp.getBluetoothManager((Activity) view.getContext());
        if (bt == null || !bt.isConnected()) {
            return;
        }
        GLMDeviceController device = bt.getSettings();
        if (device != null) {
            device.sendMessage(new EDCDoRemoteTriggerButtonMessage());
        }
    }
}
