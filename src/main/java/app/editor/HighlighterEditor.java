/*
 * Declares what a highlighter edit needs from its host: the current tool mode, a limit rectangle
 * for shapes, the translated touch position and drag start, selection control, an undo manager, a
 * refresh, and a commit step for the edit.
 */
package app.editor;

import app.thermal.ToolMode;
import app.ui2.UndoManager;

import android.graphics.RectF;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;

public interface HighlighterEditor {
    void clearSelection();

    void commitHighlighterEdit();

    ToolMode getActionMode();

    HighlighterModel getSelectedHighlighter();

    RectF getShapeLimitRect();

    CGPoint getTranslatedPosition();

    UndoManager getUndoManager();

    void refreshHighlighters();

    void selectHighlighter(HighlighterModel highlighterModel);

    void setTranslatedDragStart(CGPoint dragStart);
}
