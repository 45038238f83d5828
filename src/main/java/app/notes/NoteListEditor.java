/*
 * List-level note edits in which every method takes a note list and returns a List, for NoteModel,
 * PhotoNote and AudioNote entries alike. The NoteModel save, remove and add operations also
 * receive an UndoManager and a NoteController, while the text-note, photo and audio variants take
 * only the list and the note.
 */
package app.notes;

import app.thermal.SelectionIndex;

import app.ui2.UndoManager;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;

import util.ordering.AudioNote;

import photo.PhotoNote;

import java.util.List;

public interface NoteListEditor {
    /**
     * Unlike NoteController.hitNoteTest, this searches a caller-supplied list and also takes a
     * SelectionIndex.
     */
    NoteModel hitNoteTest(final List<NoteModel> notes, final CGPoint location, final float tolerance, final SelectionIndex selectionIndex);

    List<NoteModel> saveEmptyNote(final List<NoteModel> notes, final NoteModel editedNote, final UndoManager undo, final NoteController controller);

    List<NoteModel> addEmptyTextNote(final List<NoteModel> notes, final NoteModel newTextNote);

    List<NoteModel> removeNote(final List<NoteModel> notes, final NoteModel targetNote, final UndoManager undo, final NoteController controller);

    List<NoteModel> removeTextNote(final List<NoteModel> notes, final NoteModel targetNote);

    List<PhotoNote> removePhotoNote(final List<PhotoNote> notes, final PhotoNote target);

    List<AudioNote> removeAudioNote(final List<AudioNote> notes, final AudioNote target);

    List<PhotoNote> addPhotoNote(final List<PhotoNote> notes, final PhotoNote photoNote);

    List<AudioNote> addAudioNote(final List<AudioNote> notes, final AudioNote audioNote);

    List<NoteModel> addNote(final List<NoteModel> notes, final NoteModel copy, final UndoManager undo, final NoteController controller);
}
