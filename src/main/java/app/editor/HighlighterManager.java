/*
 * Gives access to the highlighter collection and its geometry: adding and hit-testing
 * highlighters, creating a point or finding the nearest one within a tolerance, the content
 * offset, the highlighters pending insertion, wall-corner invalidation and the shared undo
 * manager.
 */
package app.editor;

import app.ui2.UndoManager;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.PointModel;

import java.util.List;

public interface HighlighterManager {
    void addHighlighter(HighlighterModel highlighterModel);

    CGPoint getContentOffset();

    List getInsertHighlighters();

    UndoManager getUndoManager();

    boolean isThermalPicture();

    HighlighterModel hitHighlightersTest(CGPoint point, float tolerance);

    PointModel createPointWithPosition(CGPoint point);

    PointModel findNearestPoint(CGPoint point, float tolerance, PointModel pointModel);

    void invalidateAllWallCorners();

    void setInsertHighlighters(HighlighterModel... highlighters);
}
