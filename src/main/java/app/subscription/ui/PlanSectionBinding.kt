/*
 * Binds one plan section card. When its description is tapped, it turns the view model's selected
 * plan group into a summary for that plan type. setVariable takes the view model (id 2, bit 0x1)
 * and the section (id 7, bit 0x2), and invalidateAll sets 0x4, which also attaches the click
 * listener. executeBindings copies the section's label resources and flags into the views when a
 * bit in 0x6 is set. onPosition marks the matching section selected, loads its details, picks the
 * button text, builds a PaymentDetails summary from price and billing period, logs analytics and
 * posts the group to planLiveData.
 */
package app.subscription.ui

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.billing.ProductDetailsHelper
import app.binding.BindingUtils
import app.click.PositionCallback
import app.click.PositionClickListener
import app.di.Analytics
import app.plan.PaymentDetails
import app.plan.PlanDataInput
import app.plan.PlanSection
import app.plan.PlanType
import app.ui.ResultWrapper
import com.android.billingclient.api.ProductDetails
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel
import com.tealium.library.Tealium

class PlanSectionBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) :
    ColorDeleteListener(
        bindingComponent, root, bindings[5] as TextView, bindings[6] as TextView,
        bindings[1] as TextView, bindings[4] as TextView, bindings[3] as TextView
    ),
    PositionCallback {
    /**
     * Starts with all bits set. invalidateAll in init leaves only 0x4.
     */
    @JvmField
    var mDirtyFlags: Long = -1
    @JvmField
    val imageView: ImageView
    @JvmField
    val clickListener: PositionClickListener

    constructor(view: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 10, null, sViewsWithIds)
    )

    init {
        this.titleText.tag = null
        this.descriptionText.tag = null
        this.priceText.tag = null
        this.periodText.tag = null
        this.trialText.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.imageView = bindings[2] as ImageView
        this.imageView.tag = null
        setRootTag(root)
        this.clickListener = PositionClickListener(this, 1)
        invalidateAll()
    }

    override fun onPosition(position: Int) {
        val vm = mViewModel
        val section = mPlanSection
        if (vm != null) {

            // run makes the selected plan group the receiver. titleResId, sections, buttonTextRes,
            // showPayments, hasPrice and planSummary below are its properties, and this is the
            // group posted at the end.
            vm.selectedPlanGroup.run {

                // The title is proCloudAndExport for PRO_CLOUD and proExport for every other type.
                if (section.type == PlanType.PRO_CLOUD) {

                    titleResId = R.string.subscription_proCloudAndExport
                } else {

                    titleResId = R.string.subscription_proExport
                }

                isTitleVisible = false

                // first throws NoSuchElementException if the group has no section of this type.
                // Other sections keep their isSelected value.
                val planSection = sections.first { it -> it.type == section.type }
                planSection.isSelected = true

                val planDataInput =
                    PlanDataInput(false, planSection.type, vm.productMap)
                // Details are fetched with the current-plan flag false and replace the section's
                // previous details.
                planSection.planDetails = vm.billingRepository.getPlanDetails(planDataInput)


                // Reads payments from the bound section's planDetails, and a null list counts as
                // 0. Example: 2 payments give selectPaymentPeriod. A single payment marked current
                // gives currentPlan. One other payment or none gives str_continue.
                buttonTextRes = when (section.planDetails?.planPayment?.payments?.size ?: 0 > 1) {
                    true -> {

                        R.string.subscription_selectPaymentPeriod
                    }
                    else -> {

                        when ((section.planDetails?.planPayment?.payments?.firstOrNull()?.isCurrentPlan == true)) {
                            true -> {

                                R.string.subscription_currentPlan
                            }
                            else -> {

                                R.string.str_continue
                            }
                        }
                    }
                }

                // Uses the same more-than-one test, so payments are shown exactly when the button
                // asks for a payment period.
                showPayments = section.planDetails?.planPayment?.payments?.size ?: 0 > 1

                val shouldBuyButtonTextBeCurrentPlan =
                    buttonTextRes == R.string.subscription_currentPlan

                hasPrice = true

                // This second input carries the current-plan flag derived from the button text. It
                // is used only to pick the price, the title and the billing period.
                val planData =
                    PlanDataInput(
                        shouldBuyButtonTextBeCurrentPlan,
                        section.type,
                        vm.productMap
                    )
                // The price is formatted from the product details entry for the plan type. A null
                // type gives an empty string.
                val priceResultString = when (planData.planType) {
                    null -> ""
                    PlanType.PRO_CLOUD -> ProductDetailsHelper.formatPrice(
                        planData.productDetails["com.bosch.ptmt.thermal.pro.cloud"] as ProductDetails?
                    )
                    else -> ProductDetailsHelper.formatPrice(
                        planData.productDetails["com.bosch.ptmt.thermal.pro.export"] as ProductDetails?
                    )
                }
                // without a plan type the title resource is 0
                val planTypeResult = when (planData.planType) {
                    null -> 0
                    PlanType.PRO_CLOUD -> R.string.subscription_proCloudAndExport
                    else -> R.string.subscription_proExport
                } as Int

                // 2 once a yearly pricing phase is offered, 0 without a plan type
                var billingPeriodType = 1
                // Scans every pricing phase of every offer. Any phase with a one-year ISO 8601
                // period sets the type to 2. Example: phases P1M and P1Y give 2, while only P1M
                // leaves 1.
                when (planData.planType) {
                    PlanType.PRO_CLOUD -> {
                        val offers =
                            (planData.productDetails["com.bosch.ptmt.thermal.pro.cloud"] as ProductDetails?)
                                ?.subscriptionOfferDetails
                        if (offers != null) {
                            for (offer in offers) {
                                for (phase in offer.pricingPhases.pricingPhaseList) {
                                    if (phase.billingPeriod == "P1Y") {
                                        billingPeriodType = 2
                                    }
                                }
                            }
                        }
                    }
                    null -> billingPeriodType = 0
                    else -> {
                        val offers =
                            (planData.productDetails["com.bosch.ptmt.thermal.pro.export"] as ProductDetails?)
                                ?.subscriptionOfferDetails
                        if (offers != null) {
                            for (offer in offers) {
                                for (phase in offer.pricingPhases.pricingPhaseList) {
                                    if (phase.billingPeriod == "P1Y") {
                                        val billingPeriod = phase.billingPeriod
                                        if (billingPeriod == "P1Y") {
                                            billingPeriodType = 2
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Type 2 picks startingFromX. Types 1 and 0 both pick onlyX.
                val duration =
                    if (billingPeriodType == 2) R.string.subscription_startingFromX else R.string.subscription_onlyX

                val summaryData =
                    PaymentDetails(
                        titleRes = planTypeResult,
                        descriptionRes = duration,
                        price = priceResultString
                    )
                // PaymentDetailsBinding disables a row whose summary has isCurrentPlan set and
                // dims it when the discount is shown.
                summaryData.isCurrentPlan = shouldBuyButtonTextBeCurrentPlan
                planSummary = summaryData

                // Records a screen view and a click event before the group is posted.
                Tealium.getInstance("main").trackView("Subscription overview", null)
                Analytics.trackEvent2(
                    "PDF conversion flow",
                    "CTA clicked",
                    "More information"
                )
                // Observers receive the updated group asynchronously through postValue.
                vm.planLiveData.postValue(ResultWrapper(this))

            }

        }
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        var shouldRegistrationLabelBeShown: Boolean
        var informationLabelRes: Int
        var registrationLabelRes: Int
        var trialLabel: Int
        var drawableRes: Int
        var descriptionRes: Int
        var specialOfferLabelRes: Int
        var trialDays: String?
        var shouldSpecialOfferLabelBeShown: Boolean
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val section: PlanSection? = mPlanSection
        // 0x6 is 0x4 | 0x2, meaning a section change or a full invalidation. A change to the view
        // model alone (0x1) writes nothing.
        if (dirtyFlags.and(0x6L) != 0L) {
            if (section != null) {
                shouldRegistrationLabelBeShown = section.shouldRegistrationLabelBeShown
                informationLabelRes = section.informationLabelRes
                registrationLabelRes = section.registrationLabelRes
                // trialLabel and specialOfferLabelRes both read specialOfferLabelRes, so the
                // period and trial texts use the same resource together with trialDays.
                trialLabel = section.specialOfferLabelRes
                specialOfferLabelRes = section.specialOfferLabelRes
                trialDays = section.trialDays
                shouldSpecialOfferLabelBeShown = section.shouldSpecialOfferLabelBeShown
                drawableRes = section.drawableRes
                descriptionRes = section.descriptionRes
            } else {
                shouldRegistrationLabelBeShown = false
                informationLabelRes = 0
                registrationLabelRes = 0
                trialLabel = 0
                specialOfferLabelRes = 0
                trialDays = null
                shouldSpecialOfferLabelBeShown = false
                drawableRes = 0
                descriptionRes = 0
            }
        } else {
            trialLabel = 0
            shouldRegistrationLabelBeShown = false
            specialOfferLabelRes = 0
            shouldSpecialOfferLabelBeShown = false
            descriptionRes = 0
            registrationLabelRes = 0
            trialDays = null
            informationLabelRes = 0
            drawableRes = 0
        }
        if (dirtyFlags.and(0x6L) != 0L) {
            // Views are filled from differently named section fields. descriptionRes goes to the
            // title, informationLabelRes to the description and registrationLabelRes to the price
            // text.
            BindingUtils.setTextRes(titleText, descriptionRes)
            BindingUtils.setTextRes(descriptionText, informationLabelRes)
            BindingUtils.setTextRes(priceText, registrationLabelRes)
            BindingUtils.setVisible(priceText, shouldRegistrationLabelBeShown)
            BindingUtils.setLabelText(periodText, specialOfferLabelRes, trialDays)
            BindingUtils.setVisible(trialText, shouldSpecialOfferLabelBeShown)
            BindingUtils.setTextWithArgument(trialText, trialDays, trialLabel)
            // A 0 drawable, as with a null section, keeps the previous image.
            if (drawableRes != 0) {
                imageView.setImageResource(drawableRes)
            }
        }
        if (dirtyFlags.and(0x4L) != 0L) {
            // The listener goes on the description text rather than the whole card, and only on a
            // full invalidation.
            descriptionText.setOnClickListener(clickListener)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Unknown ids return false without touching state.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (2 == variableId) {
            mViewModel = variable as PlanViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else if (7 == variableId) {
            mPlanSection = variable as PlanSection?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            notifyPropertyChanged(7)
            super.requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    companion object {

        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // These three ids get slots 7 to 9, beyond the casts in the constructor, so they are
            // mapped but not kept as fields.
            sViewsWithIds.put(R.id.mcv_section, 7)
            sViewsWithIds.put(R.id.guideline, 8)
            sViewsWithIds.put(R.id.b_divider, 9)
        }
    }
}
