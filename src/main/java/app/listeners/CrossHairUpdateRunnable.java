/*
 * Runnable that applies one crosshair update to ThermoActivity, chosen by the action code given at
 * construction. Action 0 refreshes the save button and swaps the toolbar for a text hint. Any
 * other action selects the given crosshair in the draw view.
 */
package app.listeners;

import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

public final class CrossHairUpdateRunnable implements Runnable {
    public final int action;
    public final ThermoActivity activity;
    public final CrossHairModel model;

    public CrossHairUpdateRunnable(ThermoActivity activity, CrossHairModel model, int actionType) {
        this.action = actionType;
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void run() {
        CrossHairModel model = this.model;
        ThermoActivity activity = this.activity;
        switch (action) {
            case 0:
                ThermoModel thermoModel = ThermoActivity.thermoModel;
                activity.updateSaveButton();
                // The toolbar layout is hidden but keeps its space; the hint text is shown only
                // while the save/dismiss layout is visible, and is otherwise removed from layout.
                activity.toolBarLayout.setVisibility(View.INVISIBLE);
                if (activity.saveDismissLayout.getVisibility() == View.VISIBLE) {
                    activity.toolBarText.setVisibility(View.VISIBLE);
                } else {
                    activity.toolBarText.setVisibility(View.GONE);
                }
                // A crosshair that already has a measurement gets the move hint; one without a
                // measurement gets the take-measurement hint.
                if (model.getThermoMeasurement() != null) {
                    activity.toolBarText.setText(activity.getResources().getString(R.string.move_toast_message));
                } else {
                    activity.toolBarText.setText(activity.getResources().getString(R.string.take_measurement_toast_message));
                }


                return;
            default:
                activity.drawView2.setSelectedCrossHair(model, false);
                return;
        }
    }
}
