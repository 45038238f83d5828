/*
 * Binds one payment option row: title, description, price and period text, a check image and a
 * tappable layout. The summary and the discount flag arrive through their setters or setVariable
 * ids 4 and 3 and raise bits 0x1 and 0x2, while invalidateAll sets 0x8, which also installs the
 * click listener. executeBindings writes text for bits 0x9 and writes alpha, visibility and
 * enabled state for 0xb. A tap reaches onPosition through the PositionClickListener. onPosition
 * marks this row's payment as selected in the view model's selected section and posts the whole
 * plan group to planLiveData.
 */
package app.subscription.ui

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.binding.BindingUtils
import app.click.PositionCallback
import app.click.PositionClickListener
import app.plan.PaymentDetails
import app.ui.ResultWrapper
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel

class PaymentDetailsBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) :
    PlanDetailBinding(
        bindingComponent, root, bindings[3] as TextView, bindings[4] as TextView,
        bindings[5] as TextView, bindings[1] as TextView, bindings[0] as ConstraintLayout
    ),
    PositionCallback {
    /**
     * Starts with all bits set. init then replaces this with 0x8 through invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1
    @JvmField
    val imageView: ImageView
    /**
     * Built with id 1 and this binding as the callback, so a click calls onPosition. It is
     * attached only when bit 0x8 is set.
     */
    @JvmField
    val clickListener: PositionClickListener

    override fun setPlanSummary(planSummary: PaymentDetails?) {
        this.mPlanSummary = planSummary
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    override fun setShowDiscount(showDiscount: Boolean?) {
        this.mShowDiscount = showDiscount
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    constructor(view: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 8, null, sViewsWithIds)
    )

    init {
        this.titleText.tag = null
        this.descriptionText.tag = null
        this.priceText.tag = null
        this.periodText.tag = null
        this.constraintLayout.tag = null
        this.imageView = bindings[2] as ImageView
        this.imageView.tag = null
        setRootTag(root)
        this.clickListener = PositionClickListener(this, 1)
        invalidateAll()
    }

    /**
     * Runs on tap and does nothing without a view model. No payment changes when no section is
     * selected.
     */
    override fun onPosition(position: Int) {
        val vm = mViewModel
        val planSummary = mPlanSummary
        if (vm != null) {
            // The section with isSelected set gets its trial line shown. If no section is
            // selected, the only thing that still happens is the post at the end.
            val trialSection =
                vm.selectedPlanGroup.sections.firstOrNull { section -> section.isSelected }
            trialSection?.planDetails?.planPayment?.trialVisible?.set(true)
            val selectedSection =
                vm.selectedPlanGroup.sections.firstOrNull { section -> section.isSelected }
            val payments = selectedSection?.planDetails?.planPayment?.payments
            // Every payment is cleared first. firstOrNull then marks only the first payment whose
            // titleRes equals this row's summary, so at most one payment stays selected.
            if (payments != null) {
                for (payment in payments) {
                    payment.isSelected = false
                }
            }
            if (payments != null) {
                val payment = payments.firstOrNull { payment ->
                    payment.titleRes == planSummary.titleRes
                }
                payment?.isSelected = true
            }
            val data = vm.selectedPlanGroup
            // postValue hands the group to LiveData observers asynchronously. This method changes
            // no views itself.
            vm.planLiveData.postValue(ResultWrapper(data))
        }
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        var isCurrentPlan: Boolean
        var isPriceVisible: Boolean
        var priceTextRes: Int
        var price: String? = null
        var currentPlanTextRes: Int
        var descriptionTextRes: Int
        var isSelected: Boolean
        var titleRes: Int
        var currencyType: String?
        var showDiscountValue: Boolean
        // The bits are read and zeroed under the lock. A setter that runs during the rebind
        // therefore raises a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val plansummary = mPlanSummary
        val showdiscount = mShowDiscount
        // 0xb is 0x8 | 0x2 | 0x1, meaning a summary change, a discount change or a full
        // invalidation.
        if (dirtyFlags.and(0xbL) != 0L) {
            // Summary fields are read only for bits in 0x9. A discount-only change (0x2) leaves
            // them at defaults, and the text writes below also require 0x9.
            if (dirtyFlags.and(0x9L) != 0L && plansummary != null) {
                descriptionTextRes = plansummary.descriptionRes
                currencyType = plansummary.currencyType
                currentPlanTextRes = plansummary.currentPlanRes
                isPriceVisible = plansummary.shouldTrialResBeVisible
                isSelected = plansummary.isSelected
                priceTextRes = plansummary.trialRes
                titleRes = plansummary.titleRes
                price = plansummary.price
            } else {
                price = null
                titleRes = 0
                priceTextRes = 0
                descriptionTextRes = 0
                currencyType = null
                currentPlanTextRes = 0
                isPriceVisible = false
                isSelected = false
            }
            if (plansummary != null) {
                isCurrentPlan = plansummary.isCurrentPlan
            } else {
                isCurrentPlan = false
            }
            // safeUnbox turns a null discount flag into false.
            showDiscountValue = ViewDataBinding.safeUnbox(showdiscount)
        } else {
            isCurrentPlan = false
            titleRes = 0
            descriptionTextRes = 0
            showDiscountValue = false
            priceTextRes = 0
            currencyType = null
            currentPlanTextRes = 0
            isPriceVisible = false
            isSelected = false
        }
        if (dirtyFlags.and(0x9L) != 0L) {
            // The title text shows currentPlanRes rather than titleRes. titleRes goes to the
            // period text below.
            BindingUtils.setFormattedText(titleText, currentPlanTextRes, currencyType, price)
            BindingUtils.setFormattedText(descriptionText, descriptionTextRes, currencyType, price)
            BindingUtils.setVisible(priceText, isPriceVisible)
            BindingUtils.setFormattedText(priceText, priceTextRes, currencyType, price)
            BindingUtils.setTextRes(periodText, titleRes)
            // The image acts as the selection mark and is visible only when the summary's
            // isSelected is true.
            BindingUtils.setVisible(imageView, isSelected)
        }
        if (dirtyFlags.and(0x8L) != 0L) {
            constraintLayout.setOnClickListener(clickListener)
        }
        if (dirtyFlags.and(0xbL) != 0L) {
            // Worked case: for the current plan with the discount shown, period and description
            // get alpha 0.3 and the title is VISIBLE. Otherwise alpha is 1.0 and the title is
            // INVISIBLE, which keeps its space in the layout.
            periodText.setAlpha((if (isCurrentPlan && showDiscountValue) 0.3f else 1.0f))
            descriptionText.setAlpha((if (isCurrentPlan && showDiscountValue) 0.3f else 1.0f))
            titleText.setVisibility((if (isCurrentPlan && showDiscountValue) View.VISIBLE else View.INVISIBLE))
            // The current plan's row is disabled, so tapping it does not reach onPosition.
            constraintLayout.setEnabled(!isCurrentPlan)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (4 == variableId) {
            setPlanSummary(variable as PaymentDetails?)
        } else if (3 == variableId) {
            setShowDiscount(variable as Boolean?)
        } else if (2 == variableId) {
            // The view model is only read on tap. Its bit 0x4 lies outside every mask that
            // executeBindings checks, so setting it changes no view.
            mViewModel = variable as PlanViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            notifyPropertyChanged(2)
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
            // guideline and divider get slots 6 and 7, beyond those cast in the constructor and
            // init, so they are mapped but not kept as fields.
            sViewsWithIds.put(R.id.guideline, 6)
            sViewsWithIds.put(R.id.divider, 7)
        }
    }
}
