/*
 * Contract for creating and adding notes at view positions, hit-testing a point within a maxDistSq
 * limit, and supplying the UndoManager that NoteListEditor methods receive alongside the
 * controller.
 */
package app.notes;

import app.thermal.AnnotationType;

import app.ui2.UndoManager;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;

public interface NoteController {
    void addNote(final NoteModel newNote);

    NoteModel createNoteAtPosition(final String text, final CGPoint location, final AnnotationType noteType);

    NoteModel createTextBoxAtPosition(final String text, final CGPoint location, final AnnotationType annotationType);

    void addEmptyTextNote(final NoteModel emptyNote);

    NoteModel hitNoteTest(final CGPoint viewPos, final float maxDistSq);

    UndoManager getUndoManager();
}
