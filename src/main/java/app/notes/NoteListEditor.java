package app.notes;

import app.thermal.SelectionIndex;

import app.ui2.UndoManager;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;

import util.ordering.AudioNote;

import photo.PhotoNote;

import java.util.List;

/**
 * Each edit takes the current note list and returns a List, so treat the returned list as the
 * result of the edit.
 */
public interface NoteListEditor {
    NoteModel hitNoteTest(final List notes, final CGPoint location, final float tolerance, final SelectionIndex selectionIndex);

    /**
     * Edits that take an UndoManager and a NoteController go through the controller; the other
     * variants take only the list and the note.
     */
    List saveEmptyNote(final List notes, final NoteModel editedNote, final UndoManager undo, final NoteController controller);

    List addEmptyTextNote(final List notes, final NoteModel newTextNote);

    List removeNote(final List notes, final NoteModel targetNote, final UndoManager undo, final NoteController controller);

    List removeTextNote(final List notes, final NoteModel targetNote);

    List removePhotoNote(final List notes, final PhotoNote target);

    List removeAudioNote(final List notes, final AudioNote target);

    List addPhotoNote(final List notes, final PhotoNote photoNote);

    List addAudioNote(final List notes, final AudioNote audioNote);

    List addNote(final List notes, final NoteModel copy, final UndoManager undo, final NoteController controller);
}
