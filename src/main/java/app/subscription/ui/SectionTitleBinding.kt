/*
 * Binds a titled section whose content view is a recycler. Each rebind triggered by new data or a
 * full invalidation clears the Epoxy models and sets one SectionRowModel. That model is built from
 * the title view, the recycler and the PlanDetailSection. setVariable with id 8 stores the data
 * and raises bit 0x1, and invalidateAll sets 0x2.
 */
package app.subscription.ui

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import measurementPopOverResult.SectionRowModel
import app.plan.PlanDetailSection
import com.airbnb.epoxy.EpoxyRecyclerView
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.utils.SuppressedRecyclerView

/**
 * The recycler goes to the base as its content view and the title as its title text.
 */
class SectionTitleBinding(
    bindingComponent: Any?,
    root: View,
    titleText: TextView,
    recyclerView: SuppressedRecyclerView
) :
    RecyclerBinding(bindingComponent, root, recyclerView, titleText) {
    /**
     * Starts at 0 with nothing pending. Nothing in this class calls invalidateAll at construction,
     * so the first write waits for setVariable or an outside invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = 0

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val data = mData as PlanDetailSection?
        if (dirtyFlags.and(0x3L) != 0L) {
            // The row model receives the title view, the recycler itself and the section, which
            // may be null.
            val erv: EpoxyRecyclerView = contentView as SuppressedRecyclerView
            val label = titleText
            erv.clear()
            erv.withModels(SectionRowModel(label, erv, data))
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

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (8 == variableId) {
            mData = variable as PlanDetailSection?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            notifyPropertyChanged(8)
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
            // Registers bl_title under slot 2 in the id map.
            sViewsWithIds.put(R.id.bl_title, 2)
        }
    }
}
