/*
 * Shows the user's subscription status for the pro export product and keeps it in step with
 * billing results. onCreate builds the view binding by hand, fixes orientation and draws an
 * initial state from stored preference flags. It then creates the purchase controller with this
 * activity as its billing callback. onPurchasesUpdated redraws the screen, onProductDetailsUpdated
 * stores prices and the purchase-country flag, and showProExportPlan reads plan period, prices and
 * purchase date back from the same preferences to work out a next payment date. Back navigation
 * rebuilds a settings task when this screen is the task root.
 */
package com.bosch.ptmt.thermal.iap

import android.app.TaskStackBuilder
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.Purchase
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity
import com.google.android.material.appbar.AppBarLayout
import com.tealium.library.Tealium
import app.subscription.BillingCallbacks
import app.subscription.InjectableActivity
import app.subscription.PurchaseController
import app.subscription.SubscriptionClickListener
import com.bosch.ptmt.na.thermal.databinding.ActivitySubscriptionStatusBinding
import app.ui2.ThermalUtils
import dortario.ui.databinding.OrientationHelper
import com.android.billingclient.api.BillingResult as BillingResponse
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as SubscriptionOffer
import billing.ConditionResult
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SubscriptionDetailsActivity : InjectableActivity(), BillingCallbacks {

    companion object{
        @JvmField val DEFAULT_STATE = 0
    }
    lateinit var binding: ActivitySubscriptionStatusBinding


    lateinit var billingHelper: PurchaseController
    /**
     * Must already be set when onCreate reaches its status check, because it is read there without
     * an isInitialized guard; onPurchasesUpdated, by contrast, skips its work while it is unset.
     */
    lateinit var preferenceStore: ConditionResult

    /**
     * Turns true on the first non-empty purchase list and is never set back to false in this
     * class.
     */
    @JvmField var hasPurchases = false


    /**
     * When this activity is the task root, the default back handling runs first and navigateBack
     * then also launches the settings stack. Otherwise navigateBack itself performs the default
     * back handling, so it runs exactly once in either case.
     */
    override fun onBackPressed() {
        if (isTaskRoot) {
            super.onBackPressed()
        }
        navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; setContentView attaches it below.
        val view = layoutInflater.inflate(R.layout.activity_subscription_status,null,false)
        // Fails the same way a generated view binding does when a required child view is absent
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")

        // Each lookup ends in missingView, whose Nothing return type lets the elvis keep the
        // variable non-null for the binding constructor.
        val arrowManageSubscription = ViewBindings.findChildViewById<ImageView>(view, R.id.arrow_manage_subscription)
                ?: missingView(R.id.arrow_manage_subscription)
        val brandImage = ViewBindings.findChildViewById<ImageView>(view, R.id.brand_image)
                ?: missingView(R.id.brand_image)
        val showProPlansButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_show_pro_plans)
                ?: missingView(R.id.btn_show_pro_plans)
        val manageSubscription = ViewBindings.findChildViewById<TextView>(view, R.id.manage_subscription)
                ?: missingView(R.id.manage_subscription)
        // The result is discarded, but the lookup still makes a layout that lacks this view fail
        // here rather than later.
        ViewBindings.findChildViewById<TextView>(view, R.id.manage_subscription_description)
                ?: missingView(R.id.manage_subscription_description)
        ViewBindings.findChildViewById<Guideline>(view, R.id.manageSubscriptionGuide)
                ?: missingView(R.id.manageSubscriptionGuide)
        val manageSubscriptionLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.manage_subscription_layout)
                ?: missingView(R.id.manage_subscription_layout)
        val nextPayment = ViewBindings.findChildViewById<TextView>(view, R.id.next_payment)
                ?: missingView(R.id.next_payment)
        val nextPaymentDate = ViewBindings.findChildViewById<TextView>(view, R.id.next_payment_date)
                ?: missingView(R.id.next_payment_date)
        ViewBindings.findChildViewById<Guideline>(view, R.id.nextPaymentGuide)
                ?: missingView(R.id.nextPaymentGuide)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.next_payment_layout)
                ?: missingView(R.id.next_payment_layout)
        val paymentMethod = ViewBindings.findChildViewById<TextView>(view, R.id.payment_method)
                ?: missingView(R.id.payment_method)
        ViewBindings.findChildViewById<Guideline>(view, R.id.paymentMethodGuide)
                ?: missingView(R.id.paymentMethodGuide)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.payment_method_layout)
                ?: missingView(R.id.payment_method_layout)
        val paymentMethodValue = ViewBindings.findChildViewById<TextView>(view, R.id.payment_method_value)
                ?: missingView(R.id.payment_method_value)
        val period = ViewBindings.findChildViewById<TextView>(view, R.id.period)
                ?: missingView(R.id.period)
        ViewBindings.findChildViewById<Guideline>(view, R.id.periodGuide)
                ?: missingView(R.id.periodGuide)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.period_layout)
                ?: missingView(R.id.period_layout)
        val periodType = ViewBindings.findChildViewById<TextView>(view, R.id.period_type)
                ?: missingView(R.id.period_type)
        val planTitle = ViewBindings.findChildViewById<TextView>(view, R.id.plan_title)
                ?: missingView(R.id.plan_title)
        val renewalCosts = ViewBindings.findChildViewById<TextView>(view, R.id.renewal_costs)
                ?: missingView(R.id.renewal_costs)
        ViewBindings.findChildViewById<Guideline>(view, R.id.renewalCostsGuide)
                ?: missingView(R.id.renewalCostsGuide)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.renewal_costs_layout)
                ?: missingView(R.id.renewal_costs_layout)
        val renewalCostsValue = ViewBindings.findChildViewById<TextView>(view, R.id.renewal_costs_value)
                ?: missingView(R.id.renewal_costs_value)
        ViewBindings.findChildViewById<TextView>(view, R.id.restore_subscription)
                ?: missingView(R.id.restore_subscription)
        ViewBindings.findChildViewById<Guideline>(view, R.id.restoreSubscriptionGuide)
                ?: missingView(R.id.restoreSubscriptionGuide)
        val restoreSubscriptionLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.restore_subscription_layout)
                ?: missingView(R.id.restore_subscription_layout)
        ViewBindings.findChildViewById<AppBarLayout>(view, R.id.toolAppBar)
                ?: missingView(R.id.toolAppBar)
        ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                ?: missingView(R.id.toolbar)
        val toolbarBack = ViewBindings.findChildViewById<ImageView>(view, R.id.toolbar_back)
                ?: missingView(R.id.toolbar_back)
        val toolbarClose = ViewBindings.findChildViewById<TextView>(view, R.id.toolbar_close)
                ?: missingView(R.id.toolbar_close)
        ViewBindings.findChildViewById<TextView>(view, R.id.tv_connect_tool_title)
                ?: missingView(R.id.tv_connect_tool_title)

        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val rootLayout = view as ConstraintLayout
        binding = ActivitySubscriptionStatusBinding(
                rootLayout,
                arrowManageSubscription,
                brandImage,
                showProPlansButton,
                manageSubscription,
                manageSubscriptionLayout,
                nextPayment,
                nextPaymentDate,
                paymentMethod,
                paymentMethodValue,
                period,
                periodType,
                planTitle,
                renewalCosts,
                renewalCostsValue,
                restoreSubscriptionLayout,
                toolbarBack,
                toolbarClose)

        setContentView(rootLayout)
        // Devices the helper marks portrait-only are forced to portrait; all others get whatever
        // lock ThermalUtils applies.
        if (OrientationHelper.getInstance().isPortraitOnly(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ThermalUtils.lockOrientation(this)
        }
        // Tablets hide the bottom divider; phones show it.
        if (ThermalUtils.isTablet(this)) {
            (binding.dividerBottom as ImageView).visibility = View.GONE
        } else {
            (binding.dividerBottom as ImageView).visibility = View.VISIBLE
        }


        // Draws a first state from stored flags before any billing data arrives. Both flags must
        // be true for the pro plan view; anything else shows the no-subscription view until a
        // purchase update redraws it.
        if(preferenceStore.isReady && preferenceStore.isInAppPurchaseCountry) {
            showProExportPlan()
        }else{
            showNoSubscription()
        }
        // The controller is created after the first draw and is given this activity, which
        // implements BillingCallbacks, together with the same preference store.
        billingHelper = PurchaseController.create(this, preferenceStore)
        (binding.iconView as ImageView).setOnClickListener(SubscriptionClickListener(this, 0))
        (binding.actionView as Button).setOnClickListener(SubscriptionClickListener(this, 1))
        // The five clickable views each get their own listener built with this activity, and only
        // the integer 0 to 4 sets them apart.
        binding.benefitText.setOnClickListener(SubscriptionClickListener(this, 2))
        binding.footerLayout.setOnClickListener(SubscriptionClickListener(this, 3))
        binding.headerLayout.setOnClickListener(SubscriptionClickListener(this, 4))
    }

    public override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen from another one logs the view
        // again.
        Tealium.getInstance("main").trackView("Subscription status", null)
    }

    /**
     * A null list is ignored. Every product of every purchase redraws the screen, so the last
     * product processed decides what stays visible. For example, with products [pro.export,
     * other], the pro plan is drawn first, then replaced by the no-subscription view, and the
     * stored plan is reset.
     */
    override fun onPurchasesUpdated(purchases: MutableList<com.android.billingclient.api.Purchase>?) {
       if(purchases != null) {
           if (purchases.isNotEmpty()){
               hasPurchases = true
           }
           for (purchase in purchases){
               for (sku in purchase.products){
                   // Redraws are skipped entirely while the preference store is still unset.
                   if (this::preferenceStore.isInitialized){
                       if (sku == "com.bosch.ptmt.thermal.pro.export"){
                           showProExportPlan()
                       }else{
                           showNoSubscription()
                           preferenceStore.resetPlan()
                       }
                   }
               }
           }
       }
    }

    /**
     * Presence of the pro export entry is what marks the user as being in an in-app-purchase
     * country; a map without it sets the flag to false and leaves stored prices untouched.
     */
    override fun onProductDetailsUpdated(productDetailsMap: Map<String, ProductDetails>) {
        var isInAppPurchase = true
         val productDetails = productDetailsMap["com.bosch.ptmt.thermal.pro.export"]
        if(productDetails != null){
            // Offer 0 is taken as monthly and offer 1 as annual, each priced from its first
            // pricing phase. A null offer list throws from the !!, and fewer than two offers
            // throws IndexOutOfBoundsException.
            val monthlyPrice =  ((productDetails.subscriptionOfferDetails!![0] as SubscriptionOffer).pricingPhases.pricingPhaseList[0] as PricingPhase).formattedPrice
            val annualPrice =  ((productDetails.subscriptionOfferDetails!![1] as SubscriptionOffer).pricingPhases.pricingPhaseList[0] as PricingPhase).formattedPrice
            preferenceStore.setMonthlyPrice(monthlyPrice)
            preferenceStore.annualPrice = annualPrice
        }
        if(productDetails == null){
            isInAppPurchase = false
        }
        preferenceStore.isInAppPurchaseCountry = isInAppPurchase
    }

     override fun onAcknowledged(billingResult: BillingResponse, purchase: Purchase) {

    }

    override fun onResponseCode(response: Int) {
    }

     /**
      * Repaints the plan rows in black and fills them from preferences. The period label goes into
      * trialText, the price into statusText, the next payment date into priceText and the store
      * name into discountText.
      */
     fun showProExportPlan(){
        binding.footerText.text = getString(R.string.pro_thermal_export)
        binding.subtitleText.setTextColor(ContextCompat.getColor(this, R.color.black))
        binding.savingsText.setTextColor(ContextCompat.getColor(this, R.color.black))
        (binding.separator  as TextView).setTextColor(ContextCompat.getColor(this, R.color.black))
        binding.periodText.setTextColor(ContextCompat.getColor(this, R.color.black))
        binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.black))
        (binding.divider as ImageView).setColorFilter(ContextCompat.getColor(this, R.color.black))
        binding.priceText.visibility = View.VISIBLE
        binding.trialText.visibility = View.VISIBLE
        binding.statusText.visibility = View.VISIBLE
        binding.discountText.visibility = View.VISIBLE
        // A null stored value is folded to an empty string, so a missing period and an empty
        // period are handled alike.
        val planType = preferenceStore.preferences.getString("PRO_EXPORT_PERIOD", "") ?: ""
        var periodType = ""
        // INVISIBLE keeps the rows' space in the layout, unlike the GONE used by
        // showNoSubscription.
        if (planType == ""){
            binding.priceText.visibility = View.INVISIBLE
            binding.statusText.visibility = View.INVISIBLE
            binding.trialText.visibility = View.INVISIBLE
        }else{
            binding.priceText.visibility = View.VISIBLE
            binding.statusText.visibility = View.VISIBLE
            binding.trialText.visibility = View.VISIBLE
        }
        var price = ""

        // Only these two exact keys choose a label and price; any other value leaves both strings
        // empty.
        if(planType == "monthly_price"){
            periodType = resources.getString(R.string.monthly)
            price =  preferenceStore.preferences.getString("IN_APP_PURCHASE_EXPORT_MONTHLY_PRICE", "") ?: ""
        }else if(planType == "annual_price") {
            periodType = resources.getString(R.string.annually)
            price =  preferenceStore.preferences.getString("IN_APP_PURCHASE_EXPORT_ANNUAL_PRICE", "") ?: ""
        }

        // Stored as epoch milliseconds; 0 means no purchase date and disables the date row further
        // down.
        val purchaseDate = preferenceStore.preferences.getLong("IN_APP_PURCHASE_DATE", 0L)

        val cal = Calendar.getInstance()
        cal.time = Date(purchaseDate)

        // Any plan type other than monthly, including an empty one, adds a year. Calendar clamps
        // day overflow, so a purchase on 31 January yields the last day of February.
        if("monthly_price" == planType){
            cal.add(Calendar.MONTH, 1)
        }else{
            cal.add(Calendar.YEAR, 1)
        }

        val calendarTime = cal.time ?: Date()

        // Uses the first locale of the device's system configuration rather than the app's
        // resources, and falls back to Locale.getDefault() when that list is empty.
        val l = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        val locale = if(l.isEmpty) Locale.getDefault()  else l[0]
        val nextPaymentDate =  DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(calendarTime)

        // This can override the VISIBLE set above. Without a purchase date, or outside a purchase
        // country, the date row is hidden even when a plan type is stored.
        if (purchaseDate!=0L && preferenceStore.isInAppPurchaseCountry) {
            binding.priceText.text = nextPaymentDate.toString()
        }else{
            binding.priceText.visibility = View.INVISIBLE
        }
        // The store row depends only on the country flag, even when no plan type is stored.
        if (preferenceStore.isInAppPurchaseCountry){
            binding.discountText.visibility = View.VISIBLE
        }else{
            binding.discountText.visibility = View.INVISIBLE
        }
        binding.trialText.text = periodType
        binding.statusText.text = price
        binding.discountText.text = "Google Play"
    }


     /**
      * From the task root, a new task is built with SettingsActivity and its declared parent stack
      * instead of just finishing.
      */
     fun navigateBack(){
        if (isTaskRoot) {
            val intent = Intent(this,SettingsActivity::class.java)
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(intent)
                    .startActivities() }
        else{
            // super here is the superclass's back handling, not this class's override, so it does
            // not loop back into navigateBack.
            super.onBackPressed()
        }
    }

    /**
     * Greys out the plan rows and removes the four value rows with GONE, so they take no layout
     * space; showProExportPlan makes them visible again when it runs.
     */
    fun showNoSubscription(){
        binding.footerText.text = getString(R.string.no_subscription)
        binding.subtitleText.setTextColor(ContextCompat.getColor(this, R.color.import_background))
        binding.savingsText.setTextColor(ContextCompat.getColor(this, R.color.import_background))
        (binding.separator as TextView).setTextColor(ContextCompat.getColor(this, R.color.import_background))
        binding.periodText.setTextColor(ContextCompat.getColor(this, R.color.import_background))
        binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.import_background))
        binding.priceText.visibility = View.GONE
        binding.trialText.visibility = View.GONE
        binding.statusText.visibility = View.GONE
        binding.discountText.visibility = View.GONE
        (binding.divider as ImageView).setColorFilter(ContextCompat.getColor(this, R.color.import_background))
    }
}
