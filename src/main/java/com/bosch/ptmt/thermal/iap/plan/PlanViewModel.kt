package com.bosch.ptmt.thermal.iap.plan

import androidx.lifecycle.SavedStateHandle
import app.plan.PaymentDetails
import app.plan.PlanData
import app.plan.PlanDataInput
import app.plan.PlanDetail
import app.plan.PlanSection
import app.plan.PlanSelectionViewModel
import app.plan.PlanType
import app.ui.NavigationEvent
import app.ui.ResultWrapper
import app.ui.SubscriptionConfirmationRoute
import billing.ConditionResult
import com.android.billingclient.api.ProductDetails
import plans.PlanRepository

/**
 * State of the Pro plan screen: the plan cards ([selectedPlanGroup], changed in place by the card
 * and payment bindings and republished through planLiveData), the Play product details the prices
 * come from, and the commands of its buttons (navigationEvent).
 */
class PlanViewModel(
    val billingRepository: PlanRepository,
    savedStateHandle: SavedStateHandle,
    @JvmField val prefs: ConditionResult
) : PlanSelectionViewModel() {

    /** The plan type the screen was opened for (a special offer), or null for the plain list. */
    @JvmField
    val planType: PlanType? = savedStateHandle.get<PlanType>("plan_type")

    /** The plan cards and the one opened. */
    @JvmField
    val selectedPlanGroup: PlanData = billingRepository.getPlanGroup(planType)

    /** The Play product details by product id; empty until billing answers (and without a store). */
    var productMap: Map<String, ProductDetails> = emptyMap()
        private set

    /** The details of the opened plan, or null while none is opened. */
    val selectedPlanDetails: PlanDetail?
        get() = openedSection()?.planDetails

    init {
        planLiveData.postValue(ResultWrapper(selectedPlanGroup))
    }

    /** The card the user opened, or null. */
    fun openedSection(): PlanSection? = selectedPlanGroup.sections.firstOrNull { it.isSelected }

    /** The payment period picked in the opened plan (a preselected one counts), or null. */
    fun selectedPayment(): PaymentDetails? =
        openedSection()?.planDetails?.planPayment?.payments?.firstOrNull { it.isSelected }

    /**
     * Takes the product details billing reported and reprices the opened plan with them.
     */
    fun onProductDetails(productDetails: Map<String, ProductDetails>) {
        productMap = HashMap(productDetails)
        val section = openedSection() ?: return
        section.planDetails = billingRepository.getPlanDetails(
            PlanDataInput(section.planDetails?.planPayment?.payments?.any { it.isCurrentPlan } == true,
                section.type, productMap)
        )
        planLiveData.postValue(ResultWrapper(selectedPlanGroup))
    }

    /** Starts the Play purchase of the picked period: the screen runs it as its after-create step. */
    fun startPurchaseFlow() {
        navigationEvent.setValue(NavigationEvent.ORDER)
    }

    /**
     * Opens the confirmation screen for the picked period (or the plan's only one); nothing
     * happens while no period is picked.
     */
    fun openConfirmation() {
        val section = openedSection() ?: return
        val payment = selectedPayment()
            ?: section.planDetails?.planPayment?.payments?.singleOrNull()
            ?: return
        val period = payment.planPeriod ?: return
        updatePlan(
            SubscriptionConfirmationRoute(period, section.type, payment.price, payment.currencyType ?: "")
        )
    }
}
