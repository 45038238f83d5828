/*
 * Routes a click to one of three static PlanActivity actions chosen by actionId: 0 cancels and
 * exits, 1 dismisses and goes back, and any other value navigates back.
 */
package app.plan;

import android.view.View;

import com.bosch.ptmt.thermal.iap.plan.PlanActivity;

public final class PlanClickListener implements View.OnClickListener{
    public final int actionId;
    public final PlanActivity activity;

    public PlanClickListener(PlanActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId){
            case 0: PlanActivity.cancelAndExit(activity); return;
            case 1:
                PlanActivity.dismissAndGoBack(activity);
                return;
            default: PlanActivity.navigateBack(activity);
        }
    }
}
