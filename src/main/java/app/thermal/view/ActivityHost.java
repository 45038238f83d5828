package app.thermal.view;

import com.bosch.ptmt.thermal.model.NoteModel;

/**
 * The activity behind the popup layer of the picture editor: opens the editor of a selected note.
 */
public interface ActivityHost {
    /** Opens the text note editor of the note. */
    void openNoteEditor(NoteModel note);

    /** Opens the to-do list editor of the note. */
    void openTodoEditor(NoteModel note);
}
