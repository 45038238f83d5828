/*
 * Stand-in for Material's clear-text end icon of a TextInputLayout (a package-private class of
 * com.google.android.material.textfield that the app cannot name): the icon that empties the field.
 */
package app.textfield

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

class ClearTextToggle(val layout: TextInputLayout, val editText: EditText) {

    /** The clear icon shows only while the field has text. */
    fun refreshState() {
        layout.isEndIconVisible = !editText.text.isNullOrEmpty()
    }
}
