/*
 * Lets the user drag an existing note on the canvas through pan and zoom gestures. onDrag
 * hit-tests for a note near the touch point, selects it and records its start position. onScroll
 * moves that note, without undo registration, to the point given by its two scroll arguments,
 * clamped by checkShapeBounds when mdl reports release version 2. canHandleGesture ends the drag
 * by moving the note back to its start and then to its final place as one undoable move. The three
 * methods share draggedNote and dragOrigin, so onDrag must run first; while draggedNote is null or
 * enabled is false, the other two return false and change nothing.
 */
package app.note.touch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.editor.PanZoomListener;
import notes.NoteEditor;
import app.notes.NoteController;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

public final class NoteDragListener implements PanZoomListener {
    // These will never be reallocated, so just reuse them.
    public final CGPoint dragOrigin;
    public final CGPoint notePosition;
    public final NoteEditor noteEditor;
    public final NoteController $canvasController;
    public final float touchSlop;
    public final boolean enabled;
    public final Context cfg;
    public NoteModel draggedNote;
    /**
     * Set only when the controller passed to the constructor is also a ThermoModel; otherwise it
     * stays null and onScroll skips the bounds check.
     */
    public ThermoModel mdl;

    public NoteDragListener(NoteEditor editor, NoteController viewController, float partial, boolean integration,
                            Context context) {
        noteEditor = editor;
        $canvasController = viewController;
        if (viewController instanceof ThermoModel) {
            mdl = (ThermoModel) viewController;
        }
        dragOrigin = new CGPoint();
        notePosition = new CGPoint();
        touchSlop = partial;
        enabled = integration;
        cfg = context;
    }

    @Override
    public boolean canHandleGesture() {
        if (draggedNote == null
                || !enabled) {
            return false;
        }

        draggedNote.isDragging = false;
        // Return to the drag start without undo, then move to the final position as one undoable step.
        float x = draggedNote.getPosition().x;
        float y = draggedNote.getPosition().y;
        // The final position is saved before the first move, because moveWithoutUndoRegistration
        // changes getPosition and the drop point would otherwise be lost.
        notePosition.set(x, y);
        draggedNote.moveWithoutUndoRegistration(dragOrigin.x, dragOrigin.y);
        draggedNote.moveWithUndoGrouping(notePosition.x, notePosition.y);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e, float distanceX, float distanceY) {
        PointF newPosition = new CGPoint(distanceX, distanceY);

        if (mdl != null) {
            if (mdl.getReleaseVersion() == 2) {
                // Only release-version-2 models clamp the target through checkShapeBounds; every
                // other version uses the raw scroll values.
                newPosition = mdl.checkShapeBounds(new CGPoint(distanceX, distanceY), cfg, "note");
            }
        }
        if (draggedNote == null
                || !enabled) {
            return false;
        }

        draggedNote.moveWithoutUndoRegistration(newPosition.x, newPosition.y);
        return true;
    }

    @Override
    public boolean onDrag(CGPoint canvasSpacePoint, float scale, float balance) {
        if (!enabled) {
            return false;
        }

        // The hit radius shrinks as the canvas zooms in. For example, scale 4 and touchSlop 0.5
        // give 1/2 + 0.5 = 1.0, so the radius is getMaxDistance itself; scale 1 and the same slop
        // give 1.5 times it.
        float slop = (float) (1.0 / Math.sqrt(scale)) + touchSlop;
        float maxDistance = noteEditor.getMaxDistance() * slop;
        draggedNote = $canvasController.hitNoteTest(canvasSpacePoint, maxDistance);
        if (draggedNote == null) {
            return false;
        }

        draggedNote.isDragging = true;
        noteEditor.selectNote(draggedNote);
        // The start position is copied here so that canHandleGesture can return the note to it
        // before it registers the undoable move.
        dragOrigin.set(this.draggedNote.getPosition());
        noteEditor.setTranslatedDragStart(dragOrigin);
        // Start dragging.
        noteEditor.startDragging();
        return true;
    }
}
