package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import app.dialog2.NoteEditDialogFragment;

/**
 * Watches the text of the note edit dialog: the counter shows how many characters are left of
 * maxLength, and it blinks once the limit is reached. The kind tells which input is watched; the
 * dialog uses one kind only.
 */
public final class NoteTextWatcher implements TextWatcher {
    public final NoteEditDialogFragment dialog;
    public final int kind;

    public NoteTextWatcher(NoteEditDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (dialog.noteLengthText != null) {
            dialog.noteLengthText.setText(String.valueOf(dialog.maxLength - s.length()));
        }
        if (s.length() >= dialog.maxLength) {
            dialog.blinkLengthCounter();
        }
    }
}
