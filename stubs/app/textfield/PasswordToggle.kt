/*
 * Stand-in for Material's password-toggle end icon of a TextInputLayout (a package-private class
 * of com.google.android.material.textfield that the app cannot name): the eye icon that shows or
 * masks the password.
 */
package app.textfield

import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

class PasswordToggle(val layout: TextInputLayout, val editText: EditText) {

    /** The icon is active while the password is shown in plain text. */
    fun refreshState() {
        layout.setEndIconActivated(editText.transformationMethod !is PasswordTransformationMethod)
        layout.refreshEndIconDrawableState()
    }
}
