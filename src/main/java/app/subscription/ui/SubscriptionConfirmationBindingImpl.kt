/*
 * Binds a subscription confirmation screen to a SubscriptionConfirmationUiItem and to two
 * SubscriptionConfirmationViewModel variables, viewModel and confirmationViewModel, and turns a
 * subscribe click into an order. Each setter stores its value, ORs a bit into mDirtyFlags and
 * requests a rebind; executeBindings takes and clears the flags and refreshes only the views whose
 * masks match. The bits are 0x1 and 0x2 for the two registrations of confirmationViewModel's
 * loadingState flow, 0x4 for the UI item, 0x8 for viewModel, 0x10 for confirmationViewModel and
 * 0x40 for a full invalidation. That one flow drives both the auto-renew switch and the subscribe
 * button's enabled state.
 */
package app.subscription.ui

import app.binding.BindingUtils as BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter

import app.click.PositionCallback
import app.click.PositionClickListener
import app.di.Analytics
import app.plan.SubscriptionPeriod
import app.ui.ResultWrapper
import app.ui.NavigationEvent
import subscription.confirmation.SubscriptionConfirmationUiItem

import com.airbnb.epoxy.j_2
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.iap.subscriptionfonfirmation.SubscriptionConfirmationViewModel

import kotlinx.coroutines.flow.StateFlow

class SubscriptionConfirmationBindingImpl :
    SubscriptionConfirmationBinding , PositionCallback {
    /**
     * Holds every bit until the constructor's invalidateAll assigns 0x40. It is read and written
     * only under this binding's monitor.
     */
    var mDirtyFlags: Long = -1

    /**
     * Attached to the subscribe button on full rebinds; it reports position 1 to onPosition.
     */
    val mCallback7: PositionClickListener

    /**
     * Pulls views from the mapped bindings array by index. Index 0, the root ConstraintLayout, is
     * not passed on, and indices 18 and 20 are views found by id rather than by tag.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View?, bindings: Array<Any?>) : super(
        bindingComponent,
        root,
        bindings[12] as TextView,
        bindings[11] as SwitchCompat,
        bindings[4] as TextView,
        bindings[3] as TextView,
        bindings[7] as TextView,
        bindings[6] as TextView,
        bindings[14] as Button,
        bindings[8] as TextView,
        bindings[18] as TextView,
        bindings[13] as Group,
        bindings[15] as Group,
        bindings[2] as TextView,
        bindings[10] as TextView,
        bindings[5] as TextView,
        bindings[20] as NestedScrollView,
        bindings[9] as TextView,
        bindings[1] as ImageView
    ) {
        this.titleText.setTag(null)
        this.autoRenewSwitch.setTag(null)
        this.priceText.setTag(null)
        this.periodText.setTag(null)
        this.savingsText.setTag(null)
        this.discountText.setTag(null)
        this.subscribeButton.setTag(null)
        this.priceTagText.setTag(null)
        this.detailsGroup.setTag(null)
        this.actionGroup.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.headerText.setTag(null)
        this.subtitleText.setTag(null)
        this.footerText.setTag(null)
        this.legalText.setTag(null)
        this.iconImage.setTag(null)
        setRootTag(root)
        // listeners
        this.mCallback7 = PositionClickListener(this, 1)
        // Sets 0x40, so the first pass binds everything, including the click listener and
        // detailsGroup's visibility.
        invalidateAll()
    }

    /**
     * The position is ignored because only one callback exists. The handler marks the view model's
     * current item as loading, posts it to uiState, which delivers later, and then sets the
     * navigation event at once, so observers can see ORDER before the updated state. A null
     * subscriptionInfo throws NullPointerException at the !! once the view model is non-null.
     */
    override fun onPosition(position: Int) {
        // localize variables for thread safety
        val confirmationViewModel: SubscriptionConfirmationViewModel? =
            this.confirmationViewModel
        if (confirmationViewModel != null) {
            val item: SubscriptionConfirmationUiItem? =
                confirmationViewModel.subscriptionInfo
            item!!.shouldShowProgressBar = true
            confirmationViewModel.uiState.postValue(ResultWrapper(item))
            confirmationViewModel.navigationEvent.setValue(
                NavigationEvent.ORDER
            )
            Analytics.trackEvent2("PDF conversion flow", "Order summary", "Order")
        }
    }

    override fun executeBindings() {
        // Taken and cleared under the lock, so a setter running during this pass leaves its bits
        // for the next one.
        var dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val subscriptionState: SubscriptionConfirmationUiItem? = this.subscriptionState
        val viewModel: SubscriptionConfirmationViewModel? = this.viewModel
        val confirmationViewModel: SubscriptionConfirmationViewModel? =
            this.confirmationViewModel
        val flag: Long = dirtyFlags and 0x40L
        if (flag != 0L) {
            dirtyFlags = dirtyFlags or 0x80L
        }
        // 0x4c is the UI item (0x4), viewModel (0x8) or a full invalidation (0x40), because the
        // clickable texts need both the item's resource ids and viewModel.
        val infoUpdated = dirtyFlags and 0x4cL
        var providerLabelType: String? = null
        var dataProtection = 0
        var providerInfo = 0
        var license = 0
        var termsAndConditions = 0
        var toolbarTitle = 0
        var planTitle: String? = null
        var planPrice: String? = null
        var providerFormatLabel: String? = null
        var finalPriceLabel: String? = null
        var planPeriod: SubscriptionPeriod? = null
        var isToolbarBackVisible = false
        var loading = false
        if (infoUpdated != 0L) {
            // These are read whenever infoUpdated is set, even when only viewModel changed, so the
            // clickable texts rebind with the current ids.
            if (subscriptionState != null) {
                providerLabelType = subscriptionState.providerLabelType
                dataProtection = subscriptionState.dataProtectionResId
                providerInfo = subscriptionState.providerContactLabelResId
                license = subscriptionState.withdrawResId
                termsAndConditions = subscriptionState.termsAndConditionsResId
            }
            // 0x44 narrows the set to the UI item or a full invalidation. A viewModel change alone
            // leaves these values at their defaults, and their views are left untouched because
            // the later block checks the same mask. Example: setSubscriptionState gives 0x4, and
            // 0x4 and 0x44 gives 0x4, so this block and the plan text block run; 0x4 and 0x53
            // gives 0, so the switch is left alone.
            if ((dirtyFlags and 0x44L) != 0L && subscriptionState != null) {
                toolbarTitle = subscriptionState.toolbarTitleRes
                providerFormatLabel = subscriptionState.providerFormatLabel
                planPeriod = subscriptionState.planPeriod
                isToolbarBackVisible = subscriptionState.isToolbarBackAvailable
                planTitle = subscriptionState.planTitle
                finalPriceLabel = subscriptionState.planTypeLabel
                planPrice = subscriptionState.planPrice
                loading = subscriptionState.shouldShowProgressBar
            }
        }
        var autoRenewChecked = false
        var subscribeEnabled = false
        // 0x53 covers either loadingState registration bit, confirmationViewModel (0x10) or a full
        // invalidation.
        if (dirtyFlags and 0x53L != 0L) {
            if (dirtyFlags and 0x51L != 0L) {
                // Registers the flow under local field 0, so each emission comes back through
                // onFieldChange and sets 0x1. A null view model passes null, which drops the
                // earlier registration, and a missing value unboxes to false.
                val loadingState: StateFlow<Boolean>? = confirmationViewModel?.loadingState
                ViewDataBindingKtx.updateStateFlowRegistration(
                    this,
                    0,
                    loadingState
                )
                autoRenewChecked = ViewDataBinding.safeUnbox(loadingState?.value)
            }
            if (dirtyFlags and 0x52L != 0L) {
                // Registers the same flow again under local field 1, so its emissions set 0x2,
                // which refreshes only the subscribe button's enabled state.
                val loadingState: StateFlow<Boolean>? = confirmationViewModel?.loadingState
                ViewDataBindingKtx.updateStateFlowRegistration(
                    this,
                    1,
                    loadingState
                )
                subscribeEnabled = ViewDataBinding.safeUnbox(loadingState?.value)
            }
        }
        if (infoUpdated != 0L) {
            // Three of these texts take a fixed key as the last argument, and the footer takes the
            // item's providerLabelType. All four use viewModel, not confirmationViewModel.
            BindingAdapters.setClickableText(
                titleText,
                viewModel,
                license,
                "license"
            )
            BindingAdapters.setClickableText(
                subtitleText,
                viewModel,
                dataProtection,
                "dataPrivacy"
            )
            BindingAdapters.setClickableText(footerText, viewModel, providerInfo, providerLabelType)
            BindingAdapters.setClickableText(legalText, viewModel, termsAndConditions, "license")
        }
        if (dirtyFlags and 0x51L != 0L) {
            CompoundButtonBindingAdapter.setChecked(autoRenewSwitch, autoRenewChecked)
        }
        if (dirtyFlags and 0x44L != 0L) {
            TextViewBindingAdapter.setText(priceText, planTitle)
            TextViewBindingAdapter.setText(periodText, planPrice)
            TextViewBindingAdapter.setText(savingsText, providerFormatLabel)
            TextViewBindingAdapter.setText(discountText, finalPriceLabel)
            val priceTagText = this.priceTagText
            // A null period leaves the text as it was. Ordinals 0 and 2 fill contract_info with
            // the month string twice, ordinals 1 and 3 with the year string, and any other ordinal
            // changes nothing.
            if (planPeriod != null) {
                val month = priceTagText.resources.getString(
                    R.string.month
                )
                val year = priceTagText.resources.getString(
                    R.string.year
                )
                val i = planPeriod.ordinal
                if (i == 0) {
                    priceTagText.setText(
                        priceTagText.resources.getString(
                            R.string.contract_info,
                            month,
                            month
                        )
                    )
                } else if (i == 1) {
                    priceTagText.setText(
                        priceTagText.resources.getString(
                            R.string.contract_info,
                            year,
                            year
                        )
                    )
                } else if (i == 2) {
                    priceTagText.setText(
                        priceTagText.resources.getString(
                            R.string.contract_info,
                            month,
                            month
                        )
                    )
                } else if (i == 3) {
                    priceTagText.setText(
                        priceTagText.resources.getString(
                            R.string.contract_info,
                            year,
                            year
                        )
                    )
                }
            }
            // actionGroup follows the item's shouldShowProgressBar, the flag that onPosition sets
            // before posting the item.
            BindingAdapters.setVisible(actionGroup, loading)
            BindingAdapters.setTextRes(headerText, toolbarTitle)
            BindingAdapters.setVisible(iconImage, isToolbarBackVisible)
        }
        if (dirtyFlags and 0x52L != 0L) {
            subscribeButton.setEnabled(subscribeEnabled)
        }
        // Only a full invalidation attaches the listener and shows detailsGroup; nothing in this
        // binding hides it again.
        if (dirtyFlags and 0x40L != 0L) {
            subscribeButton.setOnClickListener(mCallback7)
            detailsGroup.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Returns true if this binding has changes that are not bound yet.
     */
    override fun hasPendingBindings(): Boolean {
        // There are no included bindings, so only this binding's own flags count.
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Invalidates all binding expressions and requests a new rebind to refresh UI.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORs, because every mask tested in executeBindings includes 0x40,
            // so earlier bits would add nothing.
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    override fun onFieldChange(
        localFieldId: Int,
        `object`: Any?,
        fieldId: Int
    ): Boolean {
        // The local ids match those passed to updateStateFlowRegistration: 0 for the switch's
        // registration and 1 for the button's.
        when (localFieldId) {
            0 -> return onChangeViewModelGetLoadingState(`object` as StateFlow<*>?, fieldId)
            1 -> return onChangeConfirmationViewModelGetLoadingState(`object` as StateFlow<*>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelGetLoadingState(
        viewModelGetLoadingState: StateFlow<*>?,
        fieldId: Int
    ): Boolean {
        // Only field id 0 counts; returning true lets the framework schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeConfirmationViewModelGetLoadingState(
        confirmationViewModelGetLoadingState: StateFlow<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    public override fun setConfirmationViewModel(@Nullable ConfirmationViewModel: SubscriptionConfirmationViewModel?) {
        this.confirmationViewModel = ConfirmationViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        // Property ids 10, 11 and 2 match the ids that setVariable accepts.
        notifyPropertyChanged(10)
        super.requestRebind()
    }

    public override fun setSubscriptionState(@Nullable SubscriptionState: SubscriptionConfirmationUiItem?) {
        this.subscriptionState = SubscriptionState
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(11)
        super.requestRebind()
    }

    public override fun setViewModel(@Nullable viewModel: SubscriptionConfirmationViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * Id 1 is accepted and returns true, although nothing is stored in this binding.
     */
    override fun setVariable(variableId: Int, @Nullable variable: Any?): Boolean {
        var variableSet = true
        if (11 == variableId) {
            setSubscriptionState(variable as SubscriptionConfirmationUiItem?)
        } else if (2 == variableId) {
            setViewModel(variable as SubscriptionConfirmationViewModel?)
        } else if (10 == variableId) {
            setConfirmationViewModel(variable as SubscriptionConfirmationViewModel?)
        } else if (1 == variableId) {
            j_2.a(variable)
        } else {
            variableSet = false
        }
        return variableSet
    }

    companion object {
        private val sViewsWithIds: SparseIntArray

        init {
            // Views found by id, mapped to indices 16 to 35 of the 36-slot array; only 18 and 20
            // are handed to the superclass.
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.toolAppBar, 16)
            sViewsWithIds.put(R.id.toolbar, 17)
            sViewsWithIds.put(R.id.done_button, 18)
            sViewsWithIds.put(R.id.brand_image, 19)
            sViewsWithIds.put(R.id.scrollview, 20)
            sViewsWithIds.put(R.id.measureOnLogo, 21)
            sViewsWithIds.put(R.id.boschLabelSubscriptionType, 22)
            sViewsWithIds.put(R.id.boschLabelSubscriptionPrice, 23)
            sViewsWithIds.put(R.id.boschLabelSubscriptionFinalLabel, 24)
            sViewsWithIds.put(R.id.providerInfoDivider, 25)
            sViewsWithIds.put(R.id.providerContractDivider, 26)
            sViewsWithIds.put(R.id.dataProtectionDivider, 27)
            sViewsWithIds.put(R.id.agreementSwitchDivider, 28)
            sViewsWithIds.put(R.id.guideline_start, 29)
            sViewsWithIds.put(R.id.guideline_end, 30)
            sViewsWithIds.put(R.id.view_loading_block, 31)
            sViewsWithIds.put(R.id.guideline_parent_start, 32)
            sViewsWithIds.put(R.id.guideline_parent_end, 33)
            sViewsWithIds.put(R.id.btn_subscribe_layout, 34)
            sViewsWithIds.put(R.id.pr_loading, 35)
        }
    }

    /**
     * Maps 36 view slots under root, with no included layouts.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 36, null, sViewsWithIds)
    ) {
    }
}
