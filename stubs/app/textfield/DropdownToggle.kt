/*
 * Stand-in for Material's dropdown-menu end icon of a TextInputLayout (a package-private class of
 * com.google.android.material.textfield that the app cannot name): the arrow that opens or closes
 * the suggestions of an AutoCompleteTextView.
 */
package app.textfield

import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

class DropdownToggle(val layout: TextInputLayout, val autoCompleteTextView: AutoCompleteTextView) {

    /** Closes the dropdown when it is open, else opens it; the arrow follows the state. */
    fun toggleDropdown() {
        if (autoCompleteTextView.isPopupShowing) {
            autoCompleteTextView.dismissDropDown()
        } else {
            autoCompleteTextView.requestFocus()
            autoCompleteTextView.showDropDown()
        }
        layout.setEndIconActivated(autoCompleteTextView.isPopupShowing)
    }

    /** Whether the dropdown was open when its state was last synced (onPopupStateChanged). */
    @JvmField var lastShowing: Boolean = false

    /** Turns the arrow to follow the dropdown after it opened or closed on its own. */
    fun onPopupStateChanged(showing: Boolean) {
        layout.setEndIconActivated(showing)
    }
}
