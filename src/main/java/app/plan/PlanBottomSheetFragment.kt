/*
 * Shows the plan list as a bottom sheet that uses the same plan view model as the hosting
 * activity. On view creation it binds the selected plan details and fills the recycler with a
 * PlanSectionsCallback. On start it sets the sheet state through BottomSheetBehavior. On dismiss
 * it resets every payment that is not the current plan and republishes the plan group.
 */
package app.plan

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.DividerItemDecoration
import app.subscription.ui.PlanListBinding
import app.ui.ResultWrapper
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import measurementPopOverResult.PlanSectionsCallback

class PlanBottomSheetFragment : HiltFragmentBase() {
    private var binding: PlanListBinding? = null
    /**
     * Scoped to the activity's store and factory, so this fragment and the activity get the same
     * instance and see the same selected plan.
     */
    private val planSelectionViewModel: PlanViewModel by createViewModelLazy(
        PlanViewModel::class, ActivityStoreSupplier(this),
        { requireActivity().defaultViewModelCreationExtras }, ActivityFactorySupplier(this)
    )

    override fun getTheme(): Int = R.style.Theme_WhiteBottomNavigation

    override fun onCreateView(layoutinflater: LayoutInflater, viewgroup: ViewGroup?, bundle: Bundle?): View? {
        val planListBinding = PlanListBinding.inflate(layoutinflater, viewgroup, false)
        planListBinding.setPlanItem(planSelectionViewModel.selectedPlanDetails)
        planListBinding.setViewModel(planSelectionViewModel)
        val dividerItemDecoration = DividerItemDecoration(context, 1)
        planListBinding.plansRecycler.addItemDecoration(dividerItemDecoration)
        // With no item animator, rebuilt rows appear without change animations.
        planListBinding.plansRecycler.itemAnimator = null
        binding = planListBinding
        val planDetails = planSelectionViewModel.selectedPlanDetails
        binding?.plansRecycler?.let { recycler ->
            recycler.clear()
            recycler.withModels(PlanSectionsCallback(2, planDetails, this))
        }
        return binding?.root
    }

    override fun onDismiss(dialoginterface: DialogInterface) {
        for (planDetailSection in planSelectionViewModel.selectedPlanGroup.sections) {
            planDetailSection.planDetails?.planPayment?.payments?.let { payments ->
                for (payment in payments) {
                    // Payments marked as current plan keep their selection; the section's trial
                    // flag is cleared once per other payment, and repeating that is harmless.
                    if (!payment.isCurrentPlan) {
                        payment.isSelected = false
                    }
                    if (!payment.isCurrentPlan) {
                        planDetailSection.planDetails?.planPayment?.trialVisible?.set(false)
                    }
                }
            }
        }
        // postValue delivers later on the main thread, after the resets above, so observers redraw
        // the group from the cleared state.
        planSelectionViewModel.planLiveData.postValue(ResultWrapper(planSelectionViewModel.selectedPlanGroup))
        super.onDismiss(dialoginterface)
    }

    override fun onStart() {
        super.onStart()
        val parent = requireView().parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior.setState(3)
    }
}
