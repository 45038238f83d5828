/*
 * Holds a plan's text notes in allNotes and forwards note list operations to its own
 * DefaultNoteListEditor, which acts on whatever lists callers pass in. Adding and removing photo
 * notes are not forwarded and return null. Lookups scan allNotes, which this class never creates.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.SelectionIndex;

import app.ui2.UndoManager;

import app.notes.NoteListEditor;

import app.notes.NoteController;

import util.ordering.AudioNote;

import photo.PhotoNote;

import java.util.List;

public class BasePlanModel implements NoteListEditor {
    /**
     * Never initialized in this class. While it is null, getNoteById throws NullPointerException,
     * whereas hasNotes returns false.
     */
    List<NoteModel> allNotes;
    private NoteListEditor noteManager = new app.project.DefaultNoteListEditor();

    @Override
    public List<AudioNote> addAudioNote(List<AudioNote> audioNotes, AudioNote note) {
        return noteManager.addAudioNote(audioNotes, note);
    }

    @Override
    public List<NoteModel> addEmptyTextNote(List<NoteModel> textNotes, NoteModel note) {
        return noteManager.addEmptyTextNote(textNotes, note);
    }

    @Override
    public List<NoteModel> addNote(List<NoteModel> noteModels, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        return noteManager.addNote(noteModels, noteModel, undoManager, noteController);
    }

    /**
     * Returns null without touching photoNotes or calling the delegate, so callers get no list
     * back.
     */
    @Override
    public List<PhotoNote> addPhotoNote(List<PhotoNote> photoNotes, PhotoNote photoNote) {
        return null;
    }

    public List<NoteModel> getAllNotes() {
        return allNotes;
    }

    /**
     * Returns the first note whose identifier equals noteId, or null if none matches.
     */
    public NoteModel getNoteById(String noteId) {
        for (NoteModel n : allNotes) {
            if (n.getIdentifier().equals(noteId))
                return n;
        }
        return null;
    }

    /**
     * True only for a non-null list holding at least one note.
     */
    public boolean hasNotes() {
        return allNotes != null && allNotes.size() > 0;
    }

    @Override
    public NoteModel hitNoteTest(List<NoteModel> noteModels, CGPoint p, float zoomScale, SelectionIndex selectionIndex) {
        return noteManager.hitNoteTest(noteModels, p, zoomScale, selectionIndex);
    }

    @Override
    public List<AudioNote> removeAudioNote(List<AudioNote> audioNotes, AudioNote note) {
        return noteManager.removeAudioNote(audioNotes, note);
    }

    @Override
    public List<NoteModel> removeNote(List<NoteModel> noteModels, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        return noteManager.removeNote(noteModels, noteModel, undoManager, noteController);
    }

    /**
     * Like addPhotoNote, returns null and leaves photoNotes unchanged.
     */
    @Override
    public List<PhotoNote> removePhotoNote(List<PhotoNote> photoNotes, PhotoNote photoNote) {
        return null;
    }

    @Override
    public List<NoteModel> removeTextNote(List<NoteModel> textNotes, NoteModel note) {
        return noteManager.removeTextNote(textNotes, note);
    }

    @Override
    public List<NoteModel> saveEmptyNote(List<NoteModel> noteModels, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        return noteManager.saveEmptyNote(noteModels, noteModel, undoManager, noteController);
    }
}
