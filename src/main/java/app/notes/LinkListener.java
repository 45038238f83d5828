package app.notes;

import com.bosch.ptmt.thermal.model.NoteModel;

/**
 * Told what became of a note shown in the linked-note sheet: edit was chosen, or the sheet was
 * dismissed.
 */
public interface LinkListener {
    void onEdited(NoteModel note);

    void onDismissed(NoteModel note);
}
