package notes;

import app.thermal.AnnotationType;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;

/**
 * A drawing view that places, selects, edits and drags notes; the note tap and drag listeners
 * drive it from the touch events.
 */
public interface NoteEditor {

    /** The note currently selected, or null. */
    NoteModel getSelectedNote();

    void selectNote(NoteModel note);

    void deselectNote();

    /** Leaves the text editing of the selected note, keeping what was typed. */
    void exitTextEditing();

    /** Clears the editing state before a new note is selected. */
    void resetEditState();

    /** The type of note a tap creates. */
    AnnotationType getNoteType();

    /** Largest distance, in view units, at which a touch still hits a note. */
    float getMaxDistance();

    /** Where the drag of the selected note started, in model coordinates. */
    void setTranslatedDragStart(CGPoint translatedDragStart);

    void startDragging();
}
