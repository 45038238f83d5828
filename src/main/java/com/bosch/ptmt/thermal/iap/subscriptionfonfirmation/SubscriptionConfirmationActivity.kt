/*
 * Shows an order summary for the chosen plan and starts the store purchase for it. setupContent
 * turns the view model's plan type, period and price into a SubscriptionConfirmationUiItem, posts
 * it through planLiveData, binds the layout and creates the PurchaseController. onAfterCreate then
 * gets the product id from the view model and launches the purchase. The billing callbacks report
 * back into the view model: updated purchases become selectedItems, while an acknowledgement or
 * any response code clears the progress bar on the shared item and reposts it, and
 * onResultReceived applies each posted item to the binding.
 */
package com.bosch.ptmt.thermal.iap.subscriptionfonfirmation

import android.content.Context
import android.widget.Toast
import app.listener.AutoRenewListener
import app.plan.PlanType
import app.plan.SubscriptionPeriod
import app.subscription.BillingCallbacks
import app.subscription.PurchaseController
import app.subscription.ui.SubscriptionConfirmationBinding
import app.ui.BoughtMessageState
import app.ui.ResultWrapper
import app.ui.SettingsRoute
import app.ui2.ThermalUtils.isTablet
import app.ui2.ThermalUtils.lockOrientation
import app.ui2.ThermalUtils.setWidthRatio
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bosch.ptmt.na.thermal.R
import platform.compat.Platform
import com.tealium.library.Tealium
import kotlinx.coroutines.launch
import subscription.confirmation.purchaseConfirmation
import subscription.confirmation.SubscriptionConfirmationUiItem
import java.util.Locale
import androidx.lifecycle.viewModelScope

class SubscriptionConfirmationActivity : Hilt_SubscriptionConfirmationActivity<SubscriptionConfirmationBinding, SubscriptionConfirmationViewModel, SubscriptionConfirmationUiItem>(),
    BillingCallbacks {

    override val layoutId: Int = R.layout.activity_subscription_confirmation

    override val viewModelClass
        get() = SubscriptionConfirmationViewModel::class

    /**
     * Assigned only at the end of setupContent; onAfterCreate uses it, so reaching onAfterCreate
     * first throws UninitializedPropertyAccessException.
     */
    private lateinit var userSubscriptionFlowManager: PurchaseController

    override fun attachBaseContext(newBase: Context?) {
        // Wrap the base context so every getString call in this screen resolves in the locale
        // the app language setting gives.
        super.attachBaseContext(Platform.localizedContext(newBase!!))
    }

    /**
     * A null list is ignored, so the previous selection stays; otherwise the list is stored as
     * given, null elements included, and onAfterCreate hands it to launchPurchase.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase?>?) {
        if (purchases != null) {
            viewModel.selectedItems = purchases
        }
    }

    override fun onProductDetailsUpdated(productDetails: Map<String, ProductDetails>?) {}

    /**
     * Builds the same item the view model's init already posted and replaces it. Only
     * PRO_CLOUD_MONTHLY and PRO_EXPORT_MONTHLY count as monthly here; every other period, null
     * included, gets the annual strings.
     */
    override fun setupContent() {
        lockOrientation(this)
        val planType = viewModel.planType
        val planPeriod = viewModel.planPeriod
        val price = viewModel.planPrice
        var planPrice: String? = null
        if (price != null) {
            // For example, a price of 9.99 with PRO_EXPORT_MONTHLY becomes 9.99 followed by the
            // price_monthly text; a null price leaves planPrice null.
            planPrice = if (planPeriod == SubscriptionPeriod.PRO_CLOUD_MONTHLY || planPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY) {
                price + getString(R.string.price_monthly, *emptyArray<Any>())
            } else {
                price + getString(R.string.price_annually, *emptyArray<Any>())
            }
        }
        val planPeriodDesc =
            if (planPeriod == SubscriptionPeriod.PRO_CLOUD_MONTHLY ||
                planPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY) {
                getString(R.string.monthlySubscription, *emptyArray<Any>())
            } else {
                getString(R.string.anualSubscription, *emptyArray<Any>())
            }
        val planTypeDesc =
            if (viewModel.planType == PlanType.PRO_CLOUD) {
                getString(R.string.subscription_proCloudAndExport, *emptyArray<Any>())
            } else {
                getString(R.string.pro_thermal_export, *emptyArray<Any>())
            }

        val planAdditionalFeatureText = getString(R.string.subscription_provider, *emptyArray<Any>())

        // The description is built the same way for every plan type and period, from the
        // cloud-and-export title and the lowercased annual and subscription words.
        val proThermalText = getString(R.string.subscription_proCloudAndExport)

        //SubscriptionPeriod Annual Subscription
        val firstPart = getString(R.string.annual, *emptyArray<Any>()).lowercase(Locale.getDefault())
        val secondPart = getString(R.string.subscription, *emptyArray<Any>()).lowercase(Locale.getDefault())

        val subscriptionDescription = "$proThermalText $firstPart $secondPart"

        val subscriptionConfirmationUiItem = SubscriptionConfirmationUiItem(
            planType = planType,
            planPeriod = planPeriod,
            planTitle = planTypeDesc,
            planTypeLabel = planPeriodDesc,
            planPrice = planPrice,
            providerFormatLabel = planAdditionalFeatureText,
            subscriptionTypesLabel = subscriptionDescription
        )

        // subscriptionInfo is the object the billing callbacks below mutate; postValue delivers it
        // to observers later, on the main thread.
        viewModel.subscriptionInfo = subscriptionConfirmationUiItem
        viewModel.planLiveData.postValue(ResultWrapper(viewModel.subscriptionInfo))

        binding.viewModel = viewModel

        binding.confirmationViewModel = viewModel
        binding.lifecycleOwner = this@SubscriptionConfirmationActivity

        binding.autoRenewSwitch.setOnCheckedChangeListener(AutoRenewListener(this@SubscriptionConfirmationActivity, 1))


        if (isTablet(this)) {
            setWidthRatio(binding.scrollView, this, 0.6)
            setWidthRatio(binding.subscribeButton, this, 0.6)

            binding.headerText.setEms(15)
            binding.descriptionText.setEms(6)
        }
        userSubscriptionFlowManager = PurchaseController.create(this@SubscriptionConfirmationActivity, viewModel.prefs)
    }

    /**
     * getProductSku returns an empty id when type and period don't match, and then no purchase
     * starts. isMonthly is true only for the monthly period of the same plan type: PRO_CLOUD with
     * PRO_CLOUD_MONTHLY gives true, while PRO_CLOUD with PRO_CLOUD_ANNUALLY gives false.
     */
    override fun onAfterCreate() {
        val productId = viewModel.getProductSku()

        if (productId.isNotEmpty()) {

            val selectedItems = viewModel.selectedItems
            var isMonthly = false
            when (viewModel.planType) {
                PlanType.PRO_CLOUD -> {
                    isMonthly = (viewModel.planPeriod == SubscriptionPeriod.PRO_CLOUD_MONTHLY)
                }
                PlanType.PRO_EXPORT -> {
                    isMonthly = (viewModel.planPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY)

                }
                else -> {}
            }

            // selectedItems is whatever onPurchasesUpdated last stored, or the view model's empty
            // list if it never ran.
            userSubscriptionFlowManager.launchPurchase(productId, selectedItems, isMonthly)
        }
    }

    /**
     * Hides the progress bar on the shared item and reposts it so the binding refreshes.
     * purchaseConfirmation runs in viewModelScope without being awaited, so updatePlan does not
     * wait for it, and clearing the view model cancels it.
     */
    override fun onAcknowledged(billingResult: BillingResult, purchase: Purchase) {
        val subscriptionInfo = viewModel.subscriptionInfo
        subscriptionInfo.shouldShowProgressBar = false
        viewModel.planLiveData.postValue(ResultWrapper(subscriptionInfo))

        viewModel.viewModelScope.launch {
            viewModel.purchaseConfirmation(purchase)
        }
        viewModel.updatePlan(SettingsRoute.settings)
    }

    override fun onModelBound(model: BoughtMessageState) {
        Toast.makeText(
            this,
            model.message,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Any response code, success or failure, only clears the progress bar; the value itself is not
     * inspected.
     */
    override fun onResponseCode(responseCode: Int) {
        val subscriptionInfo = viewModel.subscriptionInfo
        subscriptionInfo.shouldShowProgressBar = false
        viewModel.planLiveData.postValue(ResultWrapper(subscriptionInfo))
    }

    /**
     * Runs for each posted item. Every call rebinds the state and resets the description text and
     * the icon to go back through the superclass's onBackPressed.
     */
    override fun onResultReceived(result: SubscriptionConfirmationUiItem) {
        binding.setSubscriptionState(result)

        binding.descriptionText.setOnClickListener {
            super.onBackPressed()
        }
        binding.iconImage.setOnClickListener {
            super.onBackPressed()
        }

    }

    /**
     * Every resume, not just the first, records an "Order summary" view on the Tealium instance
     * named main.
     */
    override fun onResume() {
        super.onResume()
        Tealium.getInstance("main").trackView("Order summary", null)
    }

    companion object {
        const val DEFAULT_STATE = 0
        private val TAG = SubscriptionConfirmationActivity::class.simpleName
    }
}
