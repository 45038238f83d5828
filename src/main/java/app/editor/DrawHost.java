package app.editor;

import com.bosch.ptmt.thermal.model.NoteModel;

/**
 * A drawing view driven by the touch handlers of the thermal image editor: cancelled gestures,
 * the note selection and the note dialog.
 */
public interface DrawHost {
    /** The gesture was cancelled before it ended. */
    void onGestureCancelled();

    /** Makes the note the selected note and shows its popover. */
    void applySelectedNote(NoteModel note);

    /** Drops the note selection. */
    void clearSelectedNote();

    /** The user asked for the note dialog of the selected note. */
    void onNoteDialogRequested();

    /** Switches the host to note placing. */
    void setNoteActionMode();
}
