package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.bosch.ptmt.thermal.ui.popover.NotePopover;

/**
 * Watches the to-do input of a note popover: the add button is enabled only while the input holds
 * more than white space. The kind tells which popover input is watched; the note popover uses
 * one kind only.
 */
public final class NoteTextWatcher implements TextWatcher {
    public final NotePopover popover;
    public final int kind;

    public NoteTextWatcher(NotePopover popover, int kind) {
        this.popover = popover;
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
        popover.addButton.setEnabled(s.toString().trim().length() > 0);
    }
}
