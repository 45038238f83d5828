package callbacks;

import com.bosch.ptmt.thermal.model.NoteModel;

/**
 * A screen whose notes can be linked from the linked-note sheet. Choosing edit links the note
 * (the screen hands it over and closes); closing the sheet removes the note from the screen's
 * selection. The sheet reports both through {@link app.notes.LinkListener}.
 */
public interface LinkListener extends app.notes.LinkListener {
    /** Links the note and leaves the screen. */
    void onLinkNote(NoteModel note);

    /** Clears the note from the screen after the sheet is closed. */
    void removeNoteFromPicture(NoteModel note);

    @Override
    default void onEdited(NoteModel note) {
        onLinkNote(note);
    }

    @Override
    default void onDismissed(NoteModel note) {
        removeNoteFromPicture(note);
    }
}
