package onboarding;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnBoardingActivity;

/**
 * Buttons of the onboarding screen: each records on_boarding_screen_status in MY_DATA, so neither
 * this screen nor the app-update screen shows again; modes 0 and 1 (Maybe later, Got it) leave the
 * screen, mode 2 opens the Pro plans and then leaves it.
 */
public final class OnBoardingClickListener implements View.OnClickListener {

    public final OnBoardingActivity activity;
    public final int mode;

    public OnBoardingClickListener(OnBoardingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.getSharedPreferences("MY_DATA", 0).edit().putBoolean("on_boarding_screen_status", true).apply();
        if (mode == 2) {
            activity.startActivity(new Intent(activity, PlanActivity.class));
        }
        activity.finish();
    }
}
