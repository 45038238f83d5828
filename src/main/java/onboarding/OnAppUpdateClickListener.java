package onboarding;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;

/**
 * Buttons of the app-update screen: mode 1 opens the settings, modes 0 and 2 (close, Got it)
 * leave the screen.
 */
public final class OnAppUpdateClickListener implements View.OnClickListener {

    public final OnAppUpdateActivity activity;
    public final int mode;

    public OnAppUpdateClickListener(OnAppUpdateActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 1) {
            activity.openSettings();
        } else {
            activity.finish();
        }
    }
}
