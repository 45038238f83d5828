package app.rename;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Watches the name field of a name dialog: its confirm button is enabled only while the field holds
 * more than white space. mode decides which dialog type the target is cast to (3 audio note,
 * 4 new project, 5 note, 6 rename, 7 to-do).
 */
public final class NoteTextWatcher implements TextWatcher
{
    public final ProjectNameDialog target;
    public final int mode;

    public NoteTextWatcher(ProjectNameDialog target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        Button button;
        switch (mode)
        {
            case 3:
                button = ((AudioNoteDialogFragment) target).getSaveButton();
                break;
            case 4:
                button = ((CreateProjectDialog) target).renameButton;
                break;
            case 5:
                button = ((NoteDialog) target).saveButton;
                break;
            case 7:
                button = ((TodoDialog) target).saveButton;
                break;
            default:
                button = ((RenameDialog) target).confirmButton;
                break;
        }
        // The button is looked up only after the dialog assigned it; edits made before that
        // (the prefilled name) leave nothing to update.
        if (button != null)
        {
            button.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
