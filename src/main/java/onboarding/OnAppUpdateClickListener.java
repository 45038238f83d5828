package onboarding;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnBoardingActivity;

/**
 * Buttons of the app-update screen: mode 1 opens the settings, mode 0 (close) leaves the screen,
 * mode 2 (Got it) hands on to the onboarding screen and leaves.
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
            if (mode == 2) {
                activity.startActivity(new Intent(activity, OnBoardingActivity.class));
            }
            activity.finish();
        }
    }
}
