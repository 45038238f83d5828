/*
 * Keeps note lists in step with an undo manager. Each list-returning method changes the caller's
 * list in place and returns that same list. All four add methods skip notes already present, and
 * removeNote and removeTextNote return early for absent ones. The add and remove methods for
 * NoteModel also set the note's delete flag. When a controller is given and the undo manager is
 * grouping, addNote, removeNote and saveEmptyNote first record an undo entry whose kind follows
 * from whether the controller is a ThermoModel, PictureModel or PlanModel. hitNoteTest picks one
 * note under a point, preferring text boxes, then to-dos, then text notes.
 */
package app.project;

import util.ordering.AudioNote;

import app.notes.NoteController;
import app.notes.NoteListEditor;

import photo.PhotoNote;

import app.thermal.AnnotationType;
import app.thermal.SelectionIndex;

import app.ui2.UndoManager;

import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PlanModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DefaultNoteListEditor implements NoteListEditor {
    @Override
    public List addAudioNote(List list, AudioNote note) {
        // Membership is decided by the list's contains, so a note equal to one already stored is
        // not added a second time.
        if (list.contains(note)) {
            return list;
        }
        list.add(note);
        return list;
    }

    @Override
    public List addEmptyTextNote(List list, NoteModel noteModel) {
        if (list.contains(noteModel)) {
            return list;
        }
        // Clearing the flag lets a note earlier removed through removeTextNote or removeNote come
        // back as live.
        noteModel.setDeleteFlag(false);
        list.add(noteModel);
        return list;
    }

    @Override
    public List addNote(List list, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        if (list.contains(noteModel)) {
            return list;
        }
        // Without a controller no undo entry is recorded but the note is still added; with a
        // ThermoModel, PictureModel or PlanModel controller, undoManager must be non-null because
        // isGrouping is called on it.
        if (noteController != null) {
            // ThermoModel is tested before PictureModel, so a controller that is both takes the
            // first branch; both branches record action code 2 in a BasePictureModel.UndoEntry.
            if (noteController instanceof ThermoModel) {
                if (undoManager.isGrouping()) {
                    BasePictureModel.UndoEntry undoEntry = new BasePictureModel.UndoEntry((ThermoModel) noteController, "Add note", 2, noteModel);
                    undoManager.addAction(undoEntry);
                }
            } else if (noteController instanceof PictureModel) {
                if (undoManager.isGrouping()) {
                    BasePictureModel.UndoEntry undoEntry2 = new BasePictureModel.UndoEntry((PictureModel) noteController, "Add note", 2, noteModel);
                    undoManager.addAction(undoEntry2);
                }
            } else if ((noteController instanceof PlanModel) && undoManager.isGrouping()) {
                PlanModel.UndoEntry undoEntry3 = new PlanModel.UndoEntry((PlanModel) noteController, "Add note", 2, noteModel);
                undoManager.addAction(undoEntry3);
            }
        }
        // The flag is cleared and the note appended whether or not an undo entry was made,
        // including for controllers of any other type.
        noteModel.setDeleteFlag(false);
        list.add(noteModel);
        return list;
    }

    @Override
    public List addPhotoNote(List list, PhotoNote photoNote) {
        if (list.contains(photoNote)) {
            return list;
        }
        list.add(photoNote);
        return list;
    }

    @Override
    public NoteModel hitNoteTest(List list, CGPoint point, float tolerance, SelectionIndex selectionIndex) {
        // Hits are gathered first, then split into three buckets by annotation type; notes of any
        // other type can match the point yet are never returned.
        ArrayList hitNotes = new ArrayList();
        ArrayList textBoxNotes = new ArrayList();
        ArrayList todoNotes = new ArrayList();
        ArrayList textNotes = new ArrayList();
        for (NoteModel noteModel : (List<NoteModel>) list) {
            if (noteModel.hitTest(point, tolerance)) {
                hitNotes.add(noteModel);
            }
        }
        Iterator iterator = hitNotes.iterator();
        while (iterator.hasNext()) {
            NoteModel hitNote = (NoteModel) iterator.next();
            if (hitNote.getNoteType() == AnnotationType.TextBox) {
                textBoxNotes.add(hitNote);
                // Sorting after each add leaves the bucket in the same order as one sort at the
                // end, and comparator 3 decides which hit comes first.
                Collections.sort(textBoxNotes, NoteModel.getComparator(3));
            }
            if (hitNote.getNoteType() == AnnotationType.Todos) {
                todoNotes.add(hitNote);
                Collections.sort(todoNotes, NoteModel.getComparator(3));
            }
            if (hitNote.getNoteType() == AnnotationType.Text) {
                textNotes.add(hitNote);
                Collections.sort(textNotes, NoteModel.getComparator(3));
            }
        }
        Iterator textBoxIterator = textBoxNotes.iterator();
        if (textBoxIterator.hasNext()) {
            return (NoteModel) textBoxIterator.next();
        }
        Iterator todoIterator = todoNotes.iterator();
        if (todoIterator.hasNext()) {
            return (NoteModel) todoIterator.next();
        }
        Iterator textIterator = textNotes.iterator();
        if (textIterator.hasNext()) {
            return (NoteModel) textIterator.next();
        }
        // Reached when nothing was hit or every hit had another annotation type.
        return null;
    }

    @Override
    public List removeAudioNote(List list, AudioNote note) {
        list.remove(note);
        return list;
    }

    @Override
    public List removeNote(List list, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        // An absent note leaves early, so no undo entry is made and the flag and groups stay
        // untouched.
        if (!list.contains(noteModel)) {
            return list;
        }
        if (noteController != null) {
            if (noteController instanceof ThermoModel) {
                if (undoManager.isGrouping()) {
                    BasePictureModel.UndoEntry undoEntry = new BasePictureModel.UndoEntry((ThermoModel) noteController, "Remove note", 3, noteModel);
                    undoManager.addAction(undoEntry);
                }
            } else if (noteController instanceof PictureModel) {
                if (undoManager.isGrouping()) {
                    BasePictureModel.UndoEntry undoEntry2 = new BasePictureModel.UndoEntry((PictureModel) noteController, "Remove note", 3, noteModel);
                    undoManager.addAction(undoEntry2);
                }
            } else if ((noteController instanceof PlanModel) && undoManager.isGrouping()) {
                // Plan controllers record action code 5 for removal, while picture and thermal
                // controllers use 3.
                PlanModel.UndoEntry undoEntry3 = new PlanModel.UndoEntry((PlanModel) noteController, "Remove note", 5, noteModel);
                undoManager.addAction(undoEntry3);
            }
        }
        // From here undoManager is used even when noteController is null, so it must not be null
        // for this call.
        noteModel.setDeleteFlag(true);
        // The current undo group is closed before the note leaves the list and a new one is opened
        // afterwards, so later actions go into a fresh group rather than the one holding the
        // removal entry.
        undoManager.endGroup();
        list.remove(noteModel);
        undoManager.beginGroup();
        return list;
    }

    @Override
    public List removePhotoNote(List list, PhotoNote photoNote) {
        list.remove(photoNote);
        return list;
    }

    /**
     * Unlike removeNote, this records no undo entry and leaves undo groups alone.
     */
    @Override
    public List removeTextNote(List list, NoteModel noteModel) {
        if (!list.contains(noteModel)) {
            return list;
        }
        noteModel.setDeleteFlag(true);
        list.remove(noteModel);
        return list;
    }

    /**
     * Only records an "Add note" undo entry for a note already in the list; the list and the
     * note's delete flag are left as they are.
     */
    @Override
    public List saveEmptyNote(List list, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        if (!list.contains(noteModel)) {
            return list;
        }
        if (noteController != null) {
            if (noteController instanceof ThermoModel) {
                if (undoManager.isGrouping()) {
                    BasePictureModel.UndoEntry undoEntry = new BasePictureModel.UndoEntry((ThermoModel) noteController, "Add note", 2, noteModel);
                    undoManager.addAction(undoEntry);
                }
            } else if (noteController instanceof PictureModel) {
                if (undoManager.isGrouping()) {
                    BasePictureModel.UndoEntry undoEntry2 = new BasePictureModel.UndoEntry((PictureModel) noteController, "Add note", 2, noteModel);
                    undoManager.addAction(undoEntry2);
                }
            } else if ((noteController instanceof PlanModel) && undoManager.isGrouping()) {
                PlanModel.UndoEntry undoEntry3 = new PlanModel.UndoEntry((PlanModel) noteController, "Add note", 2, noteModel);
                undoManager.addAction(undoEntry3);
            }
        }
        return list;
    }
}
