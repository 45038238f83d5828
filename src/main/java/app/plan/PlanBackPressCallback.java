/*
 * Handles the back button on the plan screen. While a plan is being selected, back leaves
 * selection mode and republishes the cleared plan group; otherwise it finishes the activity.
 */
package app.plan;

import androidx.activity.OnBackPressedCallback;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel;

import java.util.List;

import app.ui.ResultWrapper;

public final class PlanBackPressCallback extends OnBackPressedCallback {

    public final PlanData planOptions;
    public final PlanActivity activity;

    public PlanBackPressCallback(PlanData planOptions, PlanActivity activity) {
        // Passing true enables the callback from the moment it is created.
        super(true);
        this.planOptions = planOptions;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // The mode is read from planOptions captured at construction, while the changes go to the
        // view model's current selectedPlanGroup.
        if(planOptions.selectionMode) {
            int index = PlanActivity.initialCode;
            PlanViewModel viewModel = ((PlanViewModel)activity.getViewModel());
            PlanData options = viewModel.selectedPlanGroup;
            // The title reverts to the special offer text when planType is set, otherwise to the
            // subscription title.
            options.titleResId = viewModel.planType != null ? R.string.modalPlans_specialOffer : R.string.subscription;

            for (PlanSection plan : (List<PlanSection>) options.sections) {
                plan.isSelected = false;
                plan.planDetails = null;
            }
            options.selectionMode = false;
            options.selectedPlan = null;

            // postValue lets this run off the main thread; observers receive the group later on
            // the main thread.
            viewModel.uiState.postValue(new ResultWrapper(options));
        }
        else activity.finish();
    }
}
