package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

/**
 * Click handler for ThermoActivity. Action 0 shows the bottom sheet layout before expanding the
 * sheet (state 3), and any other value (the settings button) opens the settings.
 */
public final class ThermoClickListener implements View.OnClickListener {
    public final int action;
    public final ThermoActivity activity;

    public ThermoClickListener(ThermoActivity activity, int actionType) {
        this.action = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ThermoActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.bottomSheetLayout.setVisibility(View.VISIBLE);
                activity.bottomSheet.setState(3);
                return;
            default:
                ThermoModel thermoModel = ThermoActivity.thermoModel;
                activity.openSettings();


                return;
        }
    }
}
