/*
 * Binds a plan payment screen's views to a PlanLayoutResult and a PlanViewModel, and turns clicks
 * into view model navigation, purchase and analytics calls. Each setter stores its variable, ORs a
 * bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags and
 * updates only the views whose mask matches. The bits are 0x1 for a change in the included plan
 * detail binding, 0x2 for plan data, 0x4 for the view model and 0x8 for a full invalidation. The
 * included planDetailBinding is kept in step with this binding: it is invalidated, given the
 * lifecycle owner, checked for pending work and executed along with it.
 */
package app.subscription.ui

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

import app.click.PositionCallback
import app.click.PositionClickListener
import app.di.Analytics
import app.plan.PaymentDetails
import app.plan.PlanLayoutResult
import app.ui.NavigationEvent
import app.binding.BindingUtils as BindingAdapters

import com.airbnb.epoxy.EpoxyRecyclerView
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel

class PlanPaymentBindingImpl :
    PlanScreenBinding, PositionCallback {
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x8. It is
     * read and changed only while holding this binding's monitor.
     */
    var mDirtyFlags: Long = -1

    /**
     * Click listeners that report back through onPosition: mCallback5 with position 2 and
     * mCallback6 with position 1. They are attached to views only when the 0x8 bit is dirty.
     */
    val mCallback5: PositionClickListener
    val mCallback6: PositionClickListener

    /**
     * Takes the views out of the mapped bindings array by index and hands them to the superclass.
     * Index 0 is the root CoordinatorLayout, 7 is the LinearLayout that holds the include, and 9
     * is the included plan detail binding.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View?, bindings: Array<Any?>) : super(
        bindingComponent,
        root,
        bindings[8] as Button,
        bindings[4] as TextView,
        bindings[3] as TextView,
        bindings[5] as TextView,
        bindings[14] as ScrollView,
        bindings[12] as TextView,
        bindings[15] as EpoxyRecyclerView,
        bindings[6] as CardView,
        bindings[9] as PlanDetailBinding,
        bindings[2] as TextView,
        bindings[11] as Toolbar,
        bindings[1] as ImageView
    ) {
        // Clears the tags these views carried for mapping, then marks the root as belonging to
        // this binding.
        this.subscribeButton.setTag(null)
        this.titleText.setTag(null)
        this.priceText.setTag(null)
        this.descriptionText.setTag(null)
        (bindings[0] as CoordinatorLayout).setTag(null)
        (bindings[7] as LinearLayout).setTag(null)
        this.cardView.setTag(null)
        // Registers the included binding as a child, so its field changes come back through
        // onFieldChange with local id 0.
        setContainedBinding(this.planDetailBinding)
        this.trialText.setTag(null)
        this.logoImage.setTag(null)
        setRootTag(root)
        // listeners
        this.mCallback5 = PositionClickListener(this, 2)
        this.mCallback6 = PositionClickListener(this, 1)
        // Sets the flags to 0x8, so the first executeBindings fills every view and attaches the
        // click listeners.
        invalidateAll()
    }

    /**
     * Maps 17 view slots under root, resolving the include at index 7 and the views with ids from
     * the companion tables.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds)
    )

    /**
     * Position 1 comes from the description text and position 2 from the subscribe button. Without
     * a view model, a click does nothing.
     */
    override fun onPosition(position: Int) {
        if (position == 1) {
            val viewModel: PlanViewModel? = this.viewModel
            if (viewModel != null) {
                viewModel.navigationEvent.setValue(NavigationEvent.RESTORE_SUBSCRIPTION)
                Analytics.trackEvent2(
                    "PDF conversion flow",
                    "CTA clicked",
                    "Restore subscription"
                )
            }
        } else if (position == 2) {
            val viewModel: PlanViewModel? = this.viewModel
            if (viewModel != null) {
                Analytics.trackEvent2(
                    "PDF conversion flow",
                    "CTA clicked",
                    "Select payment period"
                )
                // Plan groups that need confirmation go to the confirmation screen instead of
                // starting the purchase directly.
                if (!viewModel.selectedPlanGroup.requiresConfirmation) {
                    viewModel.startPurchaseFlow()
                } else {

                    viewModel.navigationEvent.setValue(NavigationEvent.CONFIRMATION)
                }
            }
        }
    }

    override fun executeBindings() {
        // Takes and clears the flags under the lock, so a setter running during this pass leaves
        // its bit for the next pass instead of losing it.
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val planInfo: PlanLayoutResult? = this.planInfo
        var amount: PaymentDetails? = null
        var titleTextRes = 0
        var subscriptionButtonText = 0
        var hasDiscount = false
        var isCurrentPlan = false
        var logoVisibility = false
        var detailsVisibility = false
        var detailsText = 0
        var trialTextRes = 0
        var priceTextRes = 0
        var isSubEnabled = false
        // 0xa is plan data (0x2) or a full invalidation (0x8). With null plan data every value
        // keeps its default: texts get resource 0, the logo is hidden, and isCurrentPlan false
        // makes the details visible. Example: after setPlanData alone the flags are 0x2, and 0x2
        // and 0xa gives 0x2, so this block runs but the listener block does not.
        if (dirtyFlags and 0xaL != 0L) {
            if (planInfo != null) {
                logoVisibility = planInfo.showLogo
                isSubEnabled = planInfo.isSubscriptionEnabled
                titleTextRes = planInfo.titleTextRes
                amount = planInfo.planAmount
                subscriptionButtonText = planInfo.subscriptionButtonText
                isCurrentPlan = planInfo.hasCurrentPlan
                detailsText = planInfo.subDescriptionTextRes
                hasDiscount = planInfo.hasDiscount
                trialTextRes = planInfo.labelTextRes
                priceTextRes = planInfo.priceTextRes
            }
            detailsVisibility = !isCurrentPlan
        }
        if (dirtyFlags and 0xaL != 0L) {
            val button = subscribeButton
            // The current plan cannot be subscribed to again.
            if (subscriptionButtonText != 0) {
                button.setText(button.resources.getString(subscriptionButtonText))
                button.setEnabled(subscriptionButtonText != R.string.subscription_currentPlan)
            }
            // This runs after the text check above, so whenever this block runs, the button's
            // final enabled state is isSubEnabled.
            subscribeButton.setEnabled(isSubEnabled)
            BindingAdapters.setTextRes(titleText, titleTextRes)
            BindingAdapters.setVisible(titleText, detailsVisibility)
            BindingAdapters.setFormattedText(priceText, priceTextRes, amount?.currencyType, amount?.price)
            BindingAdapters.setVisible(priceText, detailsVisibility)
            BindingAdapters.setTextRes(descriptionText, detailsText)
            BindingAdapters.setVisible(descriptionText, detailsVisibility)
            // The card shows for the current plan while the title, price and description hide, and
            // the reverse otherwise.
            BindingAdapters.setVisible(cardView, isCurrentPlan)
            planDetailBinding.setShowDiscount(hasDiscount)
            planDetailBinding.setPlanSummary(amount)
            // A view model change alone (0x4) matches neither mask, so the trial days are read
            // again only on the next plan data change or full rebind.
            BindingAdapters.setLabelText(trialText, trialTextRes, viewModel?.selectedPlanDetails?.planPayment?.trialDays)
            BindingAdapters.setVisible(logoImage, logoVisibility)
        }
        // Listeners are attached only on a full invalidation.
        if (dirtyFlags and 8L != 0L) {
            subscribeButton.setOnClickListener(mCallback5)
            descriptionText.setOnClickListener(mCallback6)
        }
        // Runs the included binding's pending work in the same pass.
        ViewDataBinding.executeBindingsOn(planDetailBinding)
    }

    /**
     * Returns true if this binding or the contained binding has changes that are not bound yet.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        // Pending work in the included binding counts as pending for this binding too.
        if (planDetailBinding.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Invalidates all binding expressions and requests a new rebind to refresh UI.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because every mask tested in executeBindings includes 0x8,
            // so earlier bits would add nothing.
            mDirtyFlags = 0x8L
        }
        planDetailBinding.invalidateAll()
        requestRebind()
    }

    /**
     * Sets the LifecycleOwner on this binding and on the contained binding.
     *
     * @param lifecycleOwner
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        planDetailBinding.setLifecycleOwner(lifecycleOwner)
    }

    override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        when (localFieldId) {
            // Local field 0 is the included plan detail binding.
            0 -> return onChangePlanDetail(`object` as PlanDetailBinding?, fieldId)
        }
        return false
    }

    private fun onChangePlanDetail(
        PlanDetail: PlanDetailBinding?,
        fieldId: Int
    ): Boolean {
        // Only field id 0 sets 0x1. No block in executeBindings tests that bit, so its effect is
        // the rebind the framework schedules when this returns true.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    public override fun setPlanData(@Nullable PlanInfo: PlanLayoutResult?) {
        this.planInfo = PlanInfo
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        // Property id 4 matches the id that setVariable accepts for plan data.
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    public override fun setViewModel(viewModel: PlanViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            this@PlanPaymentBindingImpl.mDirtyFlags = this@PlanPaymentBindingImpl.mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Returns false for ids this binding does not own, so the caller can tell the variable was
     * ignored.
     */
    override fun setVariable(variableId: Int, @Nullable variable: Any?): Boolean {
        var variableSet = true
        if (4 == variableId) {
            setPlanData(variable as PlanLayoutResult?)
        } else if (2 == variableId) {
            setViewModel(variable as PlanViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts
        private val sViewsWithIds: SparseIntArray

        init {
            // The LinearLayout at index 7 holds the include at index 9, inflated from
            // list_item_plan_payment_item; its binding becomes planDetailBinding.
            sIncludes = ViewDataBinding.IncludedLayouts(17)
            sIncludes.setIncludes(
                7,
                arrayOf("list_item_plan_payment_item"),
                intArrayOf(9),
                intArrayOf(R.layout.list_item_plan_payment_item)
            )
            // Views found by id rather than by tag, mapped to binding indices 10 to 16. Of these,
            // only 11, 12, 14 and 15 are passed to the superclass.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.toolAppBar, 10)
            sViewsWithIds.put(R.id.toolbar, 11)
            sViewsWithIds.put(R.id.done_button, 12)
            sViewsWithIds.put(R.id.brand_image, 13)
            sViewsWithIds.put(R.id.content, 14)
            sViewsWithIds.put(R.id.erv_sections, 15)
            sViewsWithIds.put(R.id.standard_bottom_sheet, 16)
        }
    }
}
