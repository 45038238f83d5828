package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

/**
 * Click handler for ThermoActivity. Action 0 shows the bottom sheet layout before calling s(3),
 * and any other value calls i0.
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
                activity.bottomSheet.s(3);
                return;
            default:
                ThermoModel thermoModel = ThermoActivity.thermoModel;
                activity.i0();


                return;
        }
    }
}
