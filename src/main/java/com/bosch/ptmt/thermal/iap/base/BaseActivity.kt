package com.bosch.ptmt.thermal.iap.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.model.UiItemBase
import app.plan.PlanBottomSheetFragment
import app.plan.PlanSelectionViewModel
import app.ui.BoughtMessageState
import app.ui.FunctionObserver
import app.ui.ObserverAction
import kotlin.reflect.KClass

/**
 * Base of the Pro-plan screens. It inflates [layoutId] with data binding, gets the screen's view
 * model of [viewModelClass] and follows the view model's three channels through [ObserverAction]:
 * planLiveData (results, handed to [onResultReceived]), selectedPlanEvent (navigation steps) and
 * dismissEvent (commands).
 */
abstract class BaseActivity<Binding : ViewDataBinding, VM : PlanSelectionViewModel, IM : UiItemBase> :
    AppCompatActivity() {

    @get:LayoutRes
    abstract val layoutId: Int

    abstract val viewModelClass: KClass<VM>

    lateinit var binding: Binding
        protected set

    lateinit var viewModel: VM
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBeforeInflate()
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this)[viewModelClass.java]
        lifecycle.addObserver(viewModel)
        viewModel.planLiveData.observe(this, FunctionObserver(ObserverAction(this, 0)))
        viewModel.selectedPlanEvent.observe(this, FunctionObserver(ObserverAction(this, 1)))
        viewModel.dismissEvent.observe(this, FunctionObserver(ObserverAction(this, 2)))
        setupContent()
    }

    /** Called once the binding and the view model are in place, to fill the screen. */
    protected abstract fun setupContent()

    /** Shows the state the view model published. */
    abstract fun onResultReceived(result: IM)

    /** Carries out the screen's main action, sent as the command SettingKey.afterCreate. */
    abstract fun onAfterCreate()

    /** Shows the message of a completed purchase. */
    abstract fun onModelBound(model: BoughtMessageState)

    /** Runs before the layout is inflated; screens that need to prepare the window override it. */
    open fun onBeforeInflate() {
        // Nothing to prepare by default.
    }

    /** Opens the plan bottom sheet, unless it is open already. */
    open fun showBottomSheet() {
        if (supportFragmentManager.findFragmentByTag(BOTTOM_SHEET_TAG) == null) {
            PlanBottomSheetFragment().show(supportFragmentManager, BOTTOM_SHEET_TAG)
        }
    }

    /** Closes the plan bottom sheet if it is open. */
    open fun hideBottomSheet() {
        (supportFragmentManager.findFragmentByTag(BOTTOM_SHEET_TAG) as? DialogFragment)?.dismiss()
    }

    /** The default back handling, for listeners that must bypass an override of onBackPressed. */
    @Suppress("DEPRECATION")
    fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        const val BOTTOM_SHEET_TAG = "plan_bottom_sheet"
    }
}
