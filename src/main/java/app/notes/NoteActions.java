package app.notes;

import com.bosch.ptmt.thermal.model.NoteModel;

/**
 * Receives the action a user picked for a note in its menu, e.g. "edit", "rename" or
 * "view_details".
 */
public interface NoteActions {
    void onNoteAction(NoteModel note, String action);
}
