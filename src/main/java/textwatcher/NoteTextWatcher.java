package textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.bosch.ptmt.thermal.ui.activity.EntryCustomerDataPhone;

/**
 * Watches the project name field of the customer data screen (kind 1): once the field holds more
 * than white space again, the "required" error that saving an empty name set is cleared.
 */
public final class NoteTextWatcher implements TextWatcher {

    public final EntryCustomerDataPhone activity;
    public final int kind;

    public NoteTextWatcher(EntryCustomerDataPhone activity, int kind) {
        this.activity = activity;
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
        if (kind == 1 && activity.projectNameEdit != null
                && activity.projectNameEdit.getError() != null
                && s.toString().trim().length() > 0) {
            activity.projectNameEdit.setError(null);
        }
    }
}
