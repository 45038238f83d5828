package onboarding;

import android.content.Intent;
import android.view.View;

import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnBoardingActivity;

/**
 * Buttons of the onboarding screen: modes 0 and 1 (Maybe later, Got it) leave the screen, mode 2
 * opens the Pro plans and then leaves it.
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
        if (mode == 2) {
            activity.startActivity(new Intent(activity, PlanActivity.class));
        }
        activity.finish();
    }
}
