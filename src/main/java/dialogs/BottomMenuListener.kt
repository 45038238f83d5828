package dialogs

import android.view.View

/**
 * Screen that owns the bottom delete sheet: hears the click on its delete row.
 */
interface BottomMenuListener {
    fun onBottomDrawerDeleteClickListener(view: View)
}
