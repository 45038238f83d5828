/*
 * Binds one plan section to a row with an image, a title and a nested Epoxy list of payment rows.
 * setVariable stores the section and raises dirty bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the lock before it writes the views, so each
 * pending batch is applied once. Any bit in 0x3 reapplies the image, the title and the list models
 * together.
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
import measurementPopOverResult.PaymentRowModel
import app.plan.PlanDetail
import app.plan.PlanSection
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.utils.SuppressedRecyclerView

/**
 * The base receives the image view as its content view and the text view as its title. bindings[0]
 * is the root layout and bindings[3] is the recycler list.
 */
class ImageSectionBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) :
    RecyclerBinding(
        bindingComponent, root,
        bindings[1] as ImageView,
        bindings[2] as TextView
    ) {
    /**
     * Starts with all bits set. The init block then replaces this with 0x2 through invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1
    @JvmField
    val recyclerView: SuppressedRecyclerView

    /**
     * mapBindings collects 5 view slots. The one view listed in sViewsWithIds takes slot 4, which
     * leaves slots 0 to 3 for the views used here.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds)
    )

    /**
     * Clears the layout tags on the mapped views, then marks everything dirty so the first
     * executeBindings fills every view.
     */
    init {
        (contentView as ImageView).tag = null
        this.titleText.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.recyclerView = bindings[3] as SuppressedRecyclerView
        this.recyclerView.tag = null
        setRootTag(root)
        invalidateAll()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        var details: PlanDetail? = null
        var drawableRes = 0
        var titleRes: Int
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val data = mData as PlanSection?
        val changed = dirtyFlags.and(0x3L)
        if (changed != 0L) {
            if (data != null) {
                details = data.planDetails
                drawableRes = data.drawableRes
                titleRes = data.titleRes
            } else {
                drawableRes = 0
                titleRes = 0
                details = null
            }
        } else {
            // When no bit is set nothing is written, so this 0 only satisfies definite assignment.
            titleRes = 0
        }
        if (changed != 0L) {
            val image = contentView as ImageView
            // A 0 resource, as with a null section, leaves the previous image in place instead of
            // clearing it.
            if (drawableRes != 0) {
                image.setImageResource(drawableRes)
            }
            BindingUtils.setTextRes(titleText, titleRes)
            val erv: EpoxyRecyclerView = recyclerView
            // Clearing before withModels drops the old models, so the list shows only rows from
            // the current section. A null section passes null sections to the row model.
            erv.clear()
            erv.withModels(PaymentRowModel(details?.sections, 0))
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Only variable id 4 is accepted. Any other id returns false and leaves the state unchanged.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (4 == variableId) {
            mData = variable as PlanSection?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            notifyPropertyChanged(4)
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
            // b_divider gets slot 4, outside the slots cast in the constructor, so it is mapped
            // but not kept as a field.
            sViewsWithIds.put(R.id.b_divider, 4)
        }
    }
}
