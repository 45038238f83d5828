package app.subscription.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Binding of activity_base, a bare ConstraintLayout that screens fill with their own content. The
 * layout binds no variable.
 */
class ConstraintBindingImpl(
    bindingComponent: Any?,
    root: View,
    @JvmField val container: ConstraintLayout
) : StaticBinding(bindingComponent, root)
