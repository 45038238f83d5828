package app.subscription.ui

import android.view.View
import android.widget.TextView

/**
 * Binding of list_item_legal_info, one legal note under the plan list. The layout binds no
 * variable; its text is set in the layout itself.
 */
class PriceBinding(
    bindingComponent: Any?,
    root: View,
    @JvmField val textView: TextView
) : MappedBinding(bindingComponent, root, 0) {
    @JvmField
    var mDirtyFlags: Long = 0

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
            mDirtyFlags = 0x1L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /** The layout declares no variable, so every id is refused. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }
}
