/*
 * Confirmation dialog about a measurement spot, headed by projectName and offering dismiss and
 * overwrite. Dismiss removes every cross hair without a measurement from the shared static
 * ThermoActivity.thermoModel, marks the activity dirty and saves. Overwrite marks the plan
 * modified, attaches the activity's pending picture and label to its selected cross hair, and
 * posts a ThermoActionRunnable with code 0 to the UI thread. Both buttons close the dialog,
 * whether or not a callback is set.
 */
package app.rename;

import app.listeners.ThermoActionRunnable;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

public class SpotOverwriteDialog extends ProjectNameDialog implements View.OnClickListener  {

    /**
     * Read once in onCreateView, so it must be assigned before the dialog is shown.
     */
    public String projectName;
    /**
     * Both button branches cast this to ThermoActivity, so any other ColorDismissListener
     * implementation causes a ClassCastException.
     */
    public ColorDismissListener callback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        typeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/boschsans_medium.ttf");

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.fragment_spot_overwrite, container);

        final TextView heading = rootView.findViewById(R.id.change_project_name_heading);
        heading.setText(this.projectName);

        Button overwriteProject = rootView.findViewById(R.id.button_overwrite);
        overwriteProject.setOnClickListener(this);


        Button dismissButton = rootView.findViewById(R.id.button_dismiss);
        dismissButton.setOnClickListener(this);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @Override
    public void
    onStart() {
        super.onStart();
        // The window is always full width; unlike the note and to-do dialogs, this one makes no
        // tablet exception.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_dismiss:
                if ( this.callback != null ) {
                    final ThermoActivity activity = (ThermoActivity) callback;
                    // drop the cross hairs that never got a measurement
                    for (CrossHairModel crossHair : ThermoActivity.thermoModel.getAllCrossHairs()) {
                        if (crossHair.getThermoMeasurement() == null) {
                            ThermoActivity.thermoModel.removeCrossHair(crossHair);
                        }
                    }
                    // The screen is marked dirty before the save, so the dropped spots are written.
                    activity.setDirtyFlag(Boolean.TRUE);
                    // The dirty flag is set first, so this save includes the removed spots.
                    activity.saveProject(false);
                }
                dismiss();
                break;
            case R.id.button_overwrite:
                if ( this.callback != null ) {
                    final ThermoActivity activity = (ThermoActivity) callback;
                    // The plan is marked modified, then the pending measurement (pictureForDialog,
                    // measurementLabel) is attached to the selected spot.
                    activity.setModifiedFlag(true);
                    activity.attachMeasurement(activity.selectedCrossHair, activity.getPictureForDialog(), activity.getMeasurementLabel());
                    // The follow-up action, code 0, is queued on the UI thread after the
                    // measurement is attached.
                    activity.runOnUiThread(new ThermoActionRunnable(activity, 0));
                }
                // The dialog closes even when no callback was set and nothing was attached.
                dismiss();
                break;
            default:
                break;
        }
    }

}
