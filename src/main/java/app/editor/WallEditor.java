/*
 * Exposes a wall editor's state: tool mode, wall drawing shape type, measurement type and limit
 * rectangle, plus the selected wall line, wall rectangle and circle rectangle. It also gives the
 * drag start and translated position used while dragging, with setters for the circle marker and
 * drag start.
 */
package app.editor;

import app.thermal.ShapeType;
import app.thermal.ToolMode;

import android.graphics.RectF;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;

public interface WallEditor {
    ToolMode getActionMode();

    RectF getShapeLimitRect();

    int getMeasurementType();

    WallRectModel getSelectedCircleRectModel();

    WallLineModel getSelectedWallLine();

    WallRectModel getSelectedWallRect();

    CGPoint getTranslatedDragStart();

    CGPoint getTranslatedPosition();

    ShapeType getWallDrawMode();

    void setSelectedCircleMarkerModel(WallRectModel wallRectModel);

    void setTranslatedDragStart(CGPoint dragStart);
}
