/*
 * Reads the chosen plan's type, period and price from the saved state once, at construction, and
 * posts a bindable SubscriptionConfirmationUiItem through the inherited planLiveData.
 * getProductSku maps the type and period to the store product id the activity buys. The
 * companion's savePurchase reports a purchase status through dismissEvent and, for a non-null
 * purchase, stores its product id and time in preferences. selectedItems and subscriptionInfo stay
 * mutable because the activity overwrites them from setupContent and its billing callbacks.
 */
package com.bosch.ptmt.thermal.iap.subscriptionfonfirmation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.plan.PlanSelectionViewModel
import app.plan.PlanType
import app.plan.SubscriptionPeriod
import billing.ConditionResult
import app.billing.BillingDataManager
import app.ui.BoughtMessageState
import app.ui.ResultWrapper
import app.ui2.StringResolver
import com.android.billingclient.api.Purchase
import com.bosch.ptmt.na.thermal.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import regex.NumberRegex
import subscription.confirmation.SubscriptionConfirmationUiItem
import java.util.Locale

/**
 * The activity also passes prefs to PurchaseController.create, and savePurchase writes its entries
 * into prefs.sharedPreferences.
 */
class SubscriptionConfirmationViewModel(
    private val textResolver: StringResolver,
    savedStateHandle: SavedStateHandle,
    val prefs: ConditionResult
) : PlanSelectionViewModel() {

    /**
     * Both stay null when the saved state lacks plan_type or plan_period; getProductSku then
     * returns an empty id.
     */
    val planType: PlanType?
    val planPeriod: SubscriptionPeriod?
    val loadingState = MutableStateFlow<Boolean>(false)

    /**
     * Empty until the activity stores the list from onPurchasesUpdated.
     */
    var selectedItems: List<Purchase?> = emptyList()
    val planPrice: String?

    var subscriptionInfo: SubscriptionConfirmationUiItem

    init {
        this.planType = savedStateHandle
            .getLiveData<PlanType?>("plan_type").value
        this.planPeriod = savedStateHandle
            .getLiveData<SubscriptionPeriod?>("plan_period").value
        this.planPrice = savedStateHandle
            .getLiveData<String?>("plan_price").value
        val planPriceWithCurrency = savedStateHandle
            .getLiveData<String?>("plan_currency").value
        var planPrice: String? = null
        if (this.planPrice != null) {
            val price = this.planPrice
            planPrice = price.filter { c: Char -> c.isDigit() || c == '.' || c == ',' }
        }

        if (planPrice != null) {
            // The parsed number is not used further
            try {
                if (NumberRegex.NUMBER.matches(planPrice)) planPrice.toDouble()
            } catch (ignored: NumberFormatException) {
            }
        }
        // Uses the same monthly rule as the activity: only the two monthly periods count, and
        // anything else, null included, reads as annual.
        val planPeriodDesc =
            if (planPeriod == SubscriptionPeriod.PRO_CLOUD_MONTHLY || planPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY) {
                textResolver.getStringById(R.string.monthlySubscription)
            } else {
                textResolver.getStringById(R.string.anualSubscription)
            }

        // Uses the saved price as given: "9.99" with PRO_CLOUD_ANNUALLY becomes 9.99 followed by
        // the price_annually text, and a null price leaves it null.
        var finalPlanPrice: String? = null
        if (this.planPrice != null) {
            finalPlanPrice = this.planPrice +
                    if (planPeriod == SubscriptionPeriod.PRO_CLOUD_MONTHLY || planPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY) {
                        textResolver.getStringById(R.string.price_monthly)
                    } else {
                        textResolver.getStringById(R.string.price_annually)
                    }
        }
        val planTypeDesc =
            if (planType == PlanType.PRO_CLOUD) {
                textResolver.getStringById(R.string.subscription_proCloudAndExport)
            } else {
                textResolver.getStringById(R.string.pro_thermal_export)
            }

        val planAdditionalFeatureText = textResolver.getStringById(R.string.subscription_provider)

        val proThermalText = textResolver.getStringById(R.string.subscription_proCloudAndExport)

        //SubscriptionPeriod Annual Subscription
        val firstPart = textResolver.getStringById(R.string.annual).lowercase(Locale.getDefault())
        val secondPart =
            textResolver.getStringById(R.string.subscription).lowercase(Locale.getDefault())

        // Built the same way for every plan, whatever planType and planPeriod are.
        val subscriptionDescription = "$proThermalText $firstPart $secondPart"

        val subscriptionConfirmationUiItem = SubscriptionConfirmationUiItem(
            planType = planType,
            planPeriod = planPeriod,
            planTitle = planTypeDesc,
            planTypeLabel = planPeriodDesc,
            planPrice = finalPlanPrice,
            providerFormatLabel = planAdditionalFeatureText,
            subscriptionTypesLabel = subscriptionDescription
        )

        subscriptionInfo = subscriptionConfirmationUiItem
        // postValue delivers later on the main thread; if setupContent posts before that happens,
        // observers receive only the newer item.
        planLiveData.postValue(ResultWrapper(subscriptionInfo))
    }

    /**
     * Both periods of a plan type map to one product id; the isMonthly flag the activity passes to
     * launchPurchase tells monthly from annual. A mismatch such as PRO_EXPORT with
     * PRO_CLOUD_MONTHLY, or a null type, returns the empty string.
     */
    fun getProductSku(): String {
        var productId = ""
        when (planType) {
            PlanType.PRO_CLOUD -> {
                if (planPeriod == SubscriptionPeriod.PRO_CLOUD_ANNUALLY ||
                    planPeriod == SubscriptionPeriod.PRO_CLOUD_MONTHLY
                ) {
                    productId = "com.bosch.ptmt.thermal.pro.cloud"
                }
            }
            PlanType.PRO_EXPORT -> {
                if (planPeriod == SubscriptionPeriod.PRO_EXPORT_ANNUALLY ||
                    planPeriod == SubscriptionPeriod.PRO_EXPORT_MONTHLY
                ) {
                    productId = "com.bosch.ptmt.thermal.pro.export"
                }
            }
            else -> {}
        }

        return productId
    }

    companion object {
        /**
         * The dismiss event is sent for every status, even when there is no purchase. Only a
         * non-null purchase stores the given productId under IN_APP_PURCHASE_SKU and its
         * purchaseTime, in milliseconds since the epoch, under IN_APP_PURCHASE_DATE.
         */
        @JvmStatic
        fun savePurchase(
            viewModel: SubscriptionConfirmationViewModel, productId: String,
            status: Int, purchase: Purchase?
        ) {
            val boughtMessageState = BoughtMessageState(status)
            viewModel.dismissEvent.setValue(boughtMessageState)

            if (purchase != null) {
                viewModel.getProductSku()
                viewModel.viewModelScope.launch {
                }

                BillingDataManager.putEntry(viewModel.prefs.sharedPreferences, Pair("IN_APP_PURCHASE_SKU", productId))
                BillingDataManager.putEntry(
                    viewModel.prefs.sharedPreferences,
                    Pair("IN_APP_PURCHASE_DATE", purchase.purchaseTime)
                )
            }
        }
    }
}
