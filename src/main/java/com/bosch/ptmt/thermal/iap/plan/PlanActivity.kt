package com.bosch.ptmt.thermal.iap.plan

import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver
import android.widget.Toast
import app.billing.BillingDataManager
import app.model.UiItemBase
import app.plan.PlanBackPressCallback
import app.plan.PlanClickListener
import app.plan.PlanData
import app.plan.PlanLayoutListener
import app.plan.PlanLayoutResult
import app.plan.PlanType
import app.plan.SubscriptionPeriod
import app.subscription.BillingCallbacks
import app.subscription.PurchaseController
import app.subscription.ui.PlanScreenBinding
import app.ui.BoughtMessageState
import app.ui.NavigationEvent
import app.ui.SettingsRoute
import app.ui2.ThermalUtils
import com.airbnb.epoxy.EpoxyController
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.ui.activity.MainActivity
import com.tealium.library.Tealium
import dortario.ui.databinding.PlanDetailBindingModel
import dortario.ui.databinding.PlanSectionBindingModel
import platform.compat.Platform

/**
 * The Pro plan screen (paywall): lists the plan cards, opens one to show its benefits, product
 * information and payment periods (picked in the plan bottom sheet), and leads to the order
 * confirmation or straight to the Play purchase. Prices come from Play; without a store the
 * periods stay unpriced and nothing can be bought.
 */
class PlanActivity : Hilt_PlanActivity<PlanScreenBinding, PlanViewModel, UiItemBase>(), BillingCallbacks {

    override val layoutId: Int = R.layout.activity_plan

    override val viewModelClass
        get() = PlanViewModel::class

    private lateinit var purchaseController: PurchaseController

    /** The scroll-to-top listener of the shown card state, replaced with every new state. */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** Set while the bottom sheet is open for picking the period to subscribe to. */
    private var awaitingPeriod = false

    /** Set while a restore asked billing for the purchases, so its answer is reported. */
    private var restoring = false

    override fun attachBaseContext(newBase: Context?) {
        // Strings resolve in the language chosen in the app settings.
        super.attachBaseContext(Platform.localizedContext(newBase!!))
    }

    override fun setupContent() {
        ThermalUtils.lockOrientation(this)
        binding.setViewModel(viewModel)
        binding.toolbar.setNavigationOnClickListener(PlanClickListener(this, 2))
        binding.doneButton.setOnClickListener(PlanClickListener(this, 0))
        binding.cardView.setOnClickListener(PlanClickListener(this, 1))
        onBackPressedDispatcher.addCallback(this, PlanBackPressCallback(viewModel.selectedPlanGroup, this))
        viewModel.navigationEvent.observe(this) { command ->
            when (command) {
                NavigationEvent.CONFIRMATION -> onConfirmationRequested()
                NavigationEvent.RESTORE_SUBSCRIPTION -> restoreSubscription()
            }
        }
        purchaseController = PurchaseController.create(this, viewModel.prefs)
    }

    override fun onResume() {
        super.onResume()
        Tealium.getInstance("main").trackView("Plan overview", null)
    }

    override fun onResultReceived(result: UiItemBase) {
        when (result) {
            is PlanData -> showPlans(result)
            is PlanLayoutResult -> showCard(result)
        }
    }

    /** Shows the cards, or the opened card's details, and the payment card that goes with them. */
    private fun showPlans(group: PlanData) {
        val opened = group.sections.firstOrNull { it.isSelected }
        group.selectedPlan = opened
        group.selectionMode = opened != null
        if (group.titleResId != 0) {
            binding.toolbar.title = getString(group.titleResId)
        }
        val picked = viewModel.selectedPayment()
        if (awaitingPeriod && picked != null && !picked.isCurrentPlan) {
            // A period was picked in the bottom sheet: go on with it, then close the sheet, whose
            // dismiss clears the pick; both before the models below are built from the section.
            awaitingPeriod = false
            if (group.requiresConfirmation) viewModel.openConfirmation() else viewModel.startPurchaseFlow()
            hideBottomSheet()
        }
        // Opening a card changes its section in place; a new controller keeps Epoxy from
        // rejecting the changed models of the last build.
        binding.ervSections.clear()
        binding.ervSections.withModels { buildModels(this, group) }
        if (opened == null) {
            hideBottomSheet()
            showCard(PlanLayoutResult(showLogo = true, isSubscriptionEnabled = false))
            return
        }
        val payment = viewModel.selectedPayment()
        val summary = if (group.showPayments) payment ?: group.planSummary else group.planSummary ?: payment
        val current = summary?.isCurrentPlan == true
        showCard(
            PlanLayoutResult(
                titleTextRes = opened.titleRes,
                priceTextRes = if (summary?.price?.isNotEmpty() == true) R.string.subscription_inclVat else 0,
                subDescriptionTextRes = opened.descriptionDetailsRes,
                labelTextRes = opened.planDetails?.planPayment?.trialRes ?: 0,
                subscriptionButtonText = group.buttonTextRes,
                planAmount = summary,
                hasCurrentPlan = current,
                isSubscriptionEnabled = !current && (summary?.price?.isNotEmpty() == true || group.showPayments),
                shouldScroll = true
            )
        )
    }

    private fun buildModels(controller: EpoxyController, group: PlanData) {
        val opened = group.selectedPlan
        if (opened == null) {
            group.sections.forEachIndexed { index, section ->
                val model = PlanSectionBindingModel()
                model.id("plan_section", index.toLong())
                model.planSection = section
                model.interaction = viewModel
                model.addTo(controller)
            }
            return
        }
        // The opened card lists its detail sections and their options itself (PaymentRowModel,
        // SectionRowModel).
        val detail = PlanDetailBindingModel()
        detail.id("plan_detail", opened.type.ordinal.toLong())
        detail.item = opened
        detail.addTo(controller)
    }

    /** Shows a payment card state and returns the screen to the top on its layout passes. */
    private fun showCard(result: PlanLayoutResult) {
        binding.setPlanData(result)
        val observer = binding.scrollView.viewTreeObserver
        layoutListener?.let { observer.removeOnGlobalLayoutListener(it) }
        layoutListener = if (result.shouldScroll) PlanLayoutListener(result, this).also {
            observer.addOnGlobalLayoutListener(it)
        } else null
    }

    /**
     * The subscribe button of a plan that needs confirmation: a plan with several periods lets
     * the user pick one in the bottom sheet first, then the confirmation screen opens.
     */
    private fun onConfirmationRequested() {
        val group = viewModel.selectedPlanGroup
        if (group.showPayments && viewModel.selectedPayment()?.isCurrentPlan != false) {
            // The period is picked in the bottom sheet; the pick goes on to the confirmation.
            awaitingPeriod = true
            showBottomSheet()
            return
        }
        hideBottomSheet()
        viewModel.openConfirmation()
    }

    /** Asks billing again for the user's purchases; the answer arrives in onPurchasesUpdated. */
    private fun restoreSubscription() {
        restoring = true
        purchaseController.billingManager.queryPurchases()
    }

    /** Starts the Play purchase of the picked period (the ORDER command). */
    override fun onAfterCreate() {
        val section = viewModel.openedSection() ?: return
        val payment = viewModel.selectedPayment() ?: section.planDetails?.planPayment?.payments?.firstOrNull() ?: return
        val productId = if (section.type == PlanType.PRO_CLOUD) {
            "com.bosch.ptmt.thermal.pro.cloud"
        } else {
            "com.bosch.ptmt.thermal.pro.export"
        }
        val isMonthly = payment.planPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY ||
            payment.planPeriod == SubscriptionPeriod.PRO_CLOUD_MONTHLY
        purchaseController.launchPurchase(productId, emptyList<Purchase>(), isMonthly)
    }

    override fun onModelBound(model: BoughtMessageState) {
        Toast.makeText(this, model.message, Toast.LENGTH_LONG).show()
    }

    override fun onResponseCode(code: Int) {
        // The purchase flow ended without a purchase (cancelled or failed); the screen stays.
    }

    override fun onAcknowledged(result: BillingResult, purchase: Purchase) {
        if (result.responseCode != 0) {
            return
        }
        val productId = purchase.products.firstOrNull() ?: return
        BillingDataManager.putEntry(viewModel.prefs.sharedPreferences, Pair("IN_APP_PURCHASE_SKU", productId))
        BillingDataManager.putEntry(viewModel.prefs.sharedPreferences, Pair("IN_APP_PURCHASE_DATE", purchase.purchaseTime))
        viewModel.selectedPayment()?.planPeriod?.let { period ->
            val stored = if (period == SubscriptionPeriod.PRO_EXPORT_MONTHLY || period == SubscriptionPeriod.PRO_CLOUD_MONTHLY) {
                "monthly_price"
            } else {
                "annual_price"
            }
            BillingDataManager.putEntry(viewModel.prefs.preferences, Pair("PRO_EXPORT_PERIOD", stored))
        }
        viewModel.updatePlan(SettingsRoute.settings)
    }

    override fun onPurchasesUpdated(purchases: List<Purchase>?) {
        if (!restoring) {
            return
        }
        restoring = false
        val found = purchases?.any { it.purchaseState == Purchase.PurchaseState.PURCHASED } == true
        Toast.makeText(
            this,
            if (found) R.string.subscription_restoringSubscriptionSuccessful else R.string.subscription_weDidntFindActiveSubscription,
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onProductDetailsUpdated(productDetails: Map<String, ProductDetails>?) {
        if (productDetails != null) {
            viewModel.onProductDetails(productDetails)
        }
    }

    companion object {
        /** The plan index the back handling starts from. */
        @JvmField
        val initialCode = 0

        /** Leaves the plan screen at once (done button). */
        @JvmStatic
        fun cancelAndExit(activity: PlanActivity) {
            activity.finish()
        }

        /** Closes the bottom sheet and takes one step back (an opened plan back to the list). */
        @JvmStatic
        fun dismissAndGoBack(activity: PlanActivity) {
            activity.hideBottomSheet()
            activity.onBackPressedDispatcher.onBackPressed()
        }

        /** Toolbar back: one step back, or home when the plan screen is the task's only screen. */
        @JvmStatic
        fun navigateBack(activity: PlanActivity) {
            if (activity.isTaskRoot && !activity.viewModel.selectedPlanGroup.selectionMode) {
                TaskStackBuilder.create(activity)
                    .addNextIntentWithParentStack(Intent(activity, MainActivity::class.java))
                    .startActivities()
                activity.finish()
            } else {
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
