package measurementPopOverResult

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.plan.PlanDetail
import com.airbnb.epoxy.EpoxyController
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel
import dortario.ui.databinding.PlanPaymentItemBindingModel

/**
 * Builds the Epoxy models of a plan list. Kind 2 lists the payment options of [planDetails], one
 * row each, bound to the plan view model shared with the fragment's activity.
 *
 * @throws IllegalArgumentException when built with another kind
 */
class PlanSectionsCallback(
    val kind: Int,
    val planDetails: PlanDetail?,
    val fragment: Fragment
) : (EpoxyController) -> Unit {

    init {
        require(kind == PAYMENTS) { "Unknown plan list kind $kind" }
    }

    override fun invoke(controller: EpoxyController) {
        val payments = planDetails?.planPayment?.payments ?: return
        // The same instance the fragment uses: the activity's store and factory.
        val viewModel = ViewModelProvider(fragment.requireActivity())[PlanViewModel::class.java]
        payments.forEachIndexed { index, payment ->
            val model = PlanPaymentItemBindingModel()
            model.id("plan_payment", index.toLong())
            model.item = payment
            model.interaction = viewModel
            model.isMultiplePaymentsAvailable = payments.size > 1
            model.addTo(controller)
        }
    }

    companion object {
        /** The payment options of one plan. */
        const val PAYMENTS = 2
    }
}
