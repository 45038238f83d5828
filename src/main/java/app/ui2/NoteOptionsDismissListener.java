/*
 * Reports a dismissed note dialog to NoteActions as a dismiss action for the stored note; both
 * branches make the same call, so kind does not change the result.
 */
package app.ui2;

import android.content.DialogInterface;

import callbacks.NoteActions;
import com.bosch.ptmt.thermal.model.NoteModel;

/**
 * Dismiss callback that reports the dismissal of a note dialog to the controller.
 */
public final class NoteOptionsDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final NoteActions controller;
    /**
     * The note is passed on as given, so a null note reaches onNoteAction unchanged.
     */
    public final NoteModel note;

    public NoteOptionsDismissListener(NoteActions controller, NoteModel note, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.note = note;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        switch (kind) {
            case 0: controller.onNoteAction(note, "dismiss"); break;
            default: controller.onNoteAction(note, "dismiss"); break;
        }
    }
}
