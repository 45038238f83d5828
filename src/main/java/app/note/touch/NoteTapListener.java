/*
 * Handles taps on the note canvas in one of two modes, fixed by which constructor built the
 * listener: mode 0 creates a new note where the user tapped, and mode 1 selects or deselects an
 * existing note. Both modes first reject taps that fall outside the "note" shape rectangle when
 * the controller is a release-version-2 ThermoModel. Both also act only when isThermodig is true.
 * Creation picks the note kind from the editor's current note type, treating null as None. For
 * every kind except a text box, it wraps adding and selecting the note in one undo group.
 */
package app.note.touch;

import app.thermal.AnnotationType;
import notes.NoteEditor;
import app.notes.NoteController;
import app.editor.TranslatedDragHandler;

import android.content.Context;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

public final class NoteTapListener implements TranslatedDragHandler {
    public final Context cfg;
    public final NoteEditor noteEditor;
    public final NoteController $canvasController;
    public final boolean isThermodig;
    /**
     * Picks the handleDrag branch: 0 from the first constructor, which creates notes, and 1 from
     * the second, which selects them. The two constructors differ only in this value and in
     * parameter order.
     */
    public final int cfg_;
    public ThermoModel mdl;

    public NoteTapListener(final NoteEditor editor, final Context context, final NoteController viewController,
                           final boolean thermoModel) {
        $canvasController = viewController;
        cfg_ = 0;
        if (viewController instanceof ThermoModel) {
            mdl = (ThermoModel) viewController;
        }
        noteEditor = editor;
        isThermodig = thermoModel;
        cfg = context;
    }

    public NoteTapListener(final NoteEditor editor, final NoteController viewController, final boolean thermoModel,
                           final Context context) {
        cfg_ = 1;
        $canvasController = viewController;
        if (viewController instanceof ThermoModel) {
            mdl = (ThermoModel) viewController;
        }
        noteEditor = editor;
        this.isThermodig = thermoModel;
        cfg = context;
    }

    @Override
    public boolean handleDrag(final CGPoint canvasSpacePoint, final float scale, final float balance) {
        switch (cfg_) {
            default:
                if (mdl != null) {
                    if (mdl.getReleaseVersion() == 2) {
                        // Canvas coordinates are divided by the screen scale before the test, so
                        // the point is compared in unscaled units; for example, (300, 150) at
                        // scale 1.5 is tested as (200, 100).
                        if (!mdl.getShapeRect(cfg, "note").contains(canvasSpacePoint.x / mdl.getScreenScale(),
                                canvasSpacePoint.y / mdl.getScreenScale())) {
                            return false;
                        }
                    }
                }

                if (isThermodig) {
                    NoteModel selectedNote = noteEditor.getSelectedNote();

                    if (selectedNote != null) {
                        // Any tap that reaches this point clears the newlyCreated flag of the
                        // current selection, whatever the tap then hits.
                        selectedNote.newlyCreated = false;
                    }

                    float hitTestDistance = noteEditor.getMaxDistance();
                    // While a non-text-box note is selected, a tap on any note only deselects; it
                    // does not move the selection to the note that was hit.
                    if (selectedNote != null && $canvasController.hitNoteTest(canvasSpacePoint, hitTestDistance) != null
                            && !selectedNote.getNoteType().equals(AnnotationType.TextBox)) {
                        noteEditor.deselectNote();
                    } else {
                        NoteModel note = $canvasController.hitNoteTest(canvasSpacePoint, hitTestDistance);
                        if (note != null) {
                            // Text editing is ended before a text box becomes the selection.
                            if (note.getNoteType() == AnnotationType.TextBox) {
                                noteEditor.exitTextEditing();
                            }
                            noteEditor.selectNote(note);
                        } else {
                            // A tap on empty canvas clears the selection but still returns false.
                            noteEditor.deselectNote();
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            case 0:
                // Only attempt to create notes on a tap, where appropriate.
                if (mdl != null) {
                    if (mdl.getReleaseVersion() == 2) {
                        float screenScale = mdl.getScreenScale();
                        if (!mdl.getShapeRect(this.cfg, "note").contains(canvasSpacePoint.x / screenScale, canvasSpacePoint.y / (screenScale))) {
                            return false;
                        }
                    }
                }
                boolean handled = false;

                // This uses the same zoom-dependent factor as dragging, without touch slop: at
                // scale 4 the factor is 0.5, so the hit radius is half of getMaxDistance.
                float handleDrag = (float) (1.0 / Math.sqrt(scale));
                final float n = this.noteEditor.getMaxDistance();
                final float n2 = handleDrag * n;

                final Context cfg = this.cfg;
                AnnotationType annotationType = this.noteEditor.getNoteType();
                if (annotationType == null)
                    annotationType = AnnotationType.None;

                // A note is created only when no existing note lies within that radius; a tap on a
                // note leaves handled false.
                if (this.$canvasController.hitNoteTest(canvasSpacePoint, n2) == null && isThermodig) {

                    NoteModel createNoteEditText;
                    // To-do notes get the to_do string as their text, and text boxes and all other
                    // types get new_note_name; only non-text-box notes are flagged newlyCreated.
                    if (annotationType.equals(AnnotationType.Todos)) {
                        createNoteEditText = this.$canvasController.createNoteAtPosition(cfg.getResources()
                                .getString(R.string.to_do), canvasSpacePoint, annotationType);
                        createNoteEditText.newlyCreated = true;
                    } else if (annotationType.equals(AnnotationType.TextBox)) {
                        createNoteEditText = this.$canvasController.createTextBoxAtPosition(cfg.getResources()
                                .getString(R.string.new_note_name), canvasSpacePoint, annotationType);
                    } else {
                        createNoteEditText = this.$canvasController.createNoteAtPosition(cfg.getResources()
                                .getString(R.string.new_note_name), canvasSpacePoint, annotationType);
                        createNoteEditText.newlyCreated = true;
                    }

                    // Text boxes are added through addEmptyTextNote outside any undo group. Every
                    // other type opens a group first, so that adding and selecting the note undo
                    // as one step.
                    if (annotationType.equals(AnnotationType.TextBox)) {
                        this.$canvasController.addEmptyTextNote(createNoteEditText);
                        this.noteEditor.exitTextEditing();
                    } else {
                        this.$canvasController.getUndoManager()
                                .openUndoGroup();
                        this.$canvasController.addNote(createNoteEditText);
                    }

                    // closeUndoGroup pairs with the openUndoGroup above. Both run only for types
                    // other than TextBox, so the two conditions must stay matched.
                    if (!annotationType.equals(AnnotationType.TextBox)) {
                        this.noteEditor.selectNote(createNoteEditText);
                        this.$canvasController.getUndoManager()
                                .closeUndoGroup();
                    }

                    // The new note is selected again after the edit state is reset; for text
                    // boxes, this is the only selectNote call.
                    this.noteEditor.resetEditState();
                    this.noteEditor.selectNote(createNoteEditText);
                    handled = true;


                }
                // Stays false when a note was hit or when isThermodig is false.
                return handled;
        }
    }
}
