/*
 * Binding for a single label view that accepts two variables but writes nothing to its views.
 * executeBindings only takes and clears the dirty bits. Setting variable 6 raises bit 0x1 and
 * requests a rebind. Variable 9 is accepted without changing any state.
 */
package app.subscription.ui

import android.view.View
import android.widget.TextView
import app.plan.PlanOptions

class LabelBinding(
    bindingComponent: Any?,
    root: View,
    boschLabel: TextView
) : NoteActionListener(bindingComponent, root, boschLabel) {
    @JvmField
    var mDirtyFlags: Long = 0

    public override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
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

    /**
     * Returns true for ids 6 and 9 even though neither value is stored. A non-null value of the
     * wrong type still throws from the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (6 == variableId) {
            // only the type is checked, the value is not kept
            variable as PlanOptions?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            notifyPropertyChanged(6)
            super.requestRebind()
        } else if (9 == variableId) {
            // only the type is checked, the value is not kept
            variable as Boolean?
        } else {
            variableSet = false
        }
        return variableSet
    }
}
