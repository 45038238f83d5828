/*
 * Caps an EditText at 100 characters by saving the text before each edit and restoring it, with
 * the cursor at the end, when an insertion pushes the length past 100.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class MaxLengthTextWatcher implements TextWatcher {
    public final EditText editText;
    /**
     * Set while afterTextChanged calls setText, so the callbacks that setText triggers neither
     * overwrite previousText nor revert again.
     */
    public boolean suppressChanges;
    public String previousText;
    public boolean deleting;

    public MaxLengthTextWatcher(EditText editText) {
        this.editText = editText;
        suppressChanges = false;
        previousText = "";
        deleting = false;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (suppressChanges) {
            return;
        }
        if (deleting || editable.length() <= 100) {
            return;
        }
        suppressChanges = true;
        editText.setText(previousText);
        editText.setSelection(previousText.length());
        suppressChanges = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (suppressChanges) {
            return;
        }
        previousText = charSequence.toString();
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // A change that inserts no characters counts as a deletion and is never reverted, even if
        // the text is still over 100 characters.
        if (i3 == 0) {
            deleting = true;
        } else {
            deleting = false;
        }
    }
}
