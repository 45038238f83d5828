package app.subscription.ui

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.plan.PlanDetail
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.iap.plan.PlanViewModel

/**
 * Binding of plan_bottom_sheet_drawer. Its variables are only kept for the fragment: the layout
 * evaluates no expression, since PlanBottomSheetFragment fills plansRecycler itself. Bit 0x4 is a
 * full invalidation.
 */
class PlanListBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : PlanListBinding(bindingComponent, root, bindings[1] as EpoxyRecyclerView) {
    @JvmField
    var mDirtyFlags: Long = -1

    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds)
    )

    init {
        (bindings[0] as FrameLayout).tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun setPlanItem(planItem: PlanDetail?) {
        this.mPlanItem = planItem
    }

    override fun setViewModel(viewModel: PlanViewModel?) {
        this.mViewModel = viewModel
    }

    /**
     * There are no expressions to evaluate; the pass only consumes the flags.
     */
    public override fun executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0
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

    /** Id 4 is the plan item and id 2 the view model; any other id returns false. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (4 == variableId) {
            setPlanItem(variable as PlanDetail?)
        } else if (2 == variableId) {
            setViewModel(variable as PlanViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    companion object {
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.plans_recycler, 1)
        }
    }
}
