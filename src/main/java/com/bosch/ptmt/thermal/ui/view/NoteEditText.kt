/*
 * Edit text that reacts to the Back key before the input method sees it, asking a NoteEditorView
 * reached through the registered listener to reset its layout. It always returns false, so the key
 * still reaches the IME. setTextState replaces the text and puts the cursor after the last
 * character.
 */
package com.bosch.ptmt.thermal.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import app.thermal.handlers.ResultHandler
import app.thermal.ui.NoteEditorView
import app.thermal.view.CookiePresenter

class NoteEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    private var keyImeChangeListener: CookiePresenter? = null

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        keyImeChangeListener?.run {
            // The listener must be a ResultHandler whose init is a NoteEditorView, otherwise these
            // casts throw.
            val fragment: NoteEditorView = (this as ResultHandler).init as NoteEditorView
            if (KeyEvent.KEYCODE_BACK == event?.keyCode) {
                fragment.resetLayout()
            }
        }
        return false
    }

    fun setKeyImeChangeListener(listener: CookiePresenter?) {
        keyImeChangeListener = listener
    }

    fun setTextState(elementText: String) {
        setTextKeepState(elementText)
        setSelection(elementText.length)
    }
}
