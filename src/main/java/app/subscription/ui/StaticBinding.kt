package app.subscription.ui

import android.view.View

/**
 * Base of the bindings whose layout declares no variable: there is nothing to evaluate, so a
 * binding pass only consumes the dirty flags.
 */
abstract class StaticBinding(bindingComponent: Any?, root: View) : MappedBinding(bindingComponent, root, 0) {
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
