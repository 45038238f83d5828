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
) : StaticBinding(bindingComponent, root)
