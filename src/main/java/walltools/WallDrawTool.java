package walltools;

import android.view.MotionEvent;

import app.editor.EditModeListener;
import app.editor.PanZoomListener;
import app.editor.WallEditor;
import app.settings.AppSettings;
import app.thermal.LengthUnit;
import app.thermal.ShapeType;
import app.thermal.WallPoint;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PointModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.ui.view.PictureDrawView;

import java.util.List;

/**
 * Drags out a new measuring line, the line counterpart of the rectangle tool: the drag start is
 * the first end, the finger moves the second end (snapping onto nearby points), and lifting the
 * finger adds the line to the picture as one undo group and selects it.
 */
public final class WallDrawTool implements PanZoomListener {

    /** Sync mode of the laser measure for a single distance, which a line measures. */
    public static final int DISTANCE_MODE = 1;

    public final WallEditor host;
    public final EditModeListener callbacks;
    public final AppSettings snapper;
    public final PictureModel picture;
    public final List<WallLineModel> wallLines;
    /** Fixed at construction: true while the line draw mode is active. */
    public final boolean editing;
    public final CGPoint anchor = new CGPoint();
    public final CGPoint dragPoint = new CGPoint();

    /** The end that follows the finger; null outside a drawing. */
    public PointModel highlightedPoint;
    public float hitRadius;
    public float unitScale;
    public float zoom;

    public WallDrawTool(WallEditor host, EditModeListener callbacks, AppSettings snapper,
                        PictureModel picture, boolean editing) {
        this.host = host;
        this.callbacks = callbacks;
        this.snapper = snapper;
        this.picture = picture;
        this.wallLines = picture.getInsertWallLines();
        this.editing = editing;
    }

    /**
     * Starts a new line unless the touch lands on an end of an existing line (the line tool moves
     * those). On a thermal picture the touch must lie inside the host's shape limit rect.
     */
    @Override
    public boolean onDrag(CGPoint p, float zoom, float unitScale) {
        if (!editing || host.getWallDrawMode() != ShapeType.Line) {
            return false;
        }
        boolean inMyBounds = host.getShapeLimitRect() != null && picture.isThermalPicture()
                && host.getShapeLimitRect().contains(p.x, p.y);
        if (!inMyBounds && picture.isThermalPicture()) {
            return false;
        }
        this.zoom = zoom;
        this.unitScale = unitScale;
        hitRadius = unitScale * 3;
        float hitTestTolerance = hitRadius / zoom;
        anchor.set(p);
        WallLineModel hit = picture.hitLineTest(anchor, hitTestTolerance, true);
        if (hit != null && hit.hitTest(anchor, hitTestTolerance, true) != WallPoint.None) {
            return false;
        }
        PointModel nearest = picture.findNearestPoint(anchor, hitTestTolerance, null);
        if (nearest != null) {
            anchor.set(nearest.getPosition());
        }
        picture.getUndoManager().disableUndoRegistration();
        PointModel start = picture.createPointWithPosition(anchor);
        PointModel end = picture.createPointWithPosition(anchor);
        WallLineModel line = picture.createLineWithStartPoint(start, end, false,
                WallLineModel.getDefaultWallColor(), 50);
        picture.setInsertWallLines(line);
        picture.getUndoManager().enableUndoRegistration();
        highlightedPoint = end;
        callbacks.setEditMode(true);
        return true;
    }

    /** Moves the free end to the finger, rounded to whole units for metric units. */
    @Override
    public boolean onScroll(MotionEvent e, float vx, float vy) {
        if (!editing || highlightedPoint == null || wallLines.isEmpty()) {
            return false;
        }
        dragPoint.set(vx, vy);
        LengthUnit unit = snapper != null ? snapper.unit : null;
        if (unit == null || unit.metric) {
            dragPoint.x = Math.round(dragPoint.x);
            dragPoint.y = Math.round(dragPoint.y);
        }
        AppSettings.clampPoint(dragPoint);
        boolean inMyBounds = host.getShapeLimitRect() != null && picture.isThermalPicture()
                && host.getShapeLimitRect().contains(dragPoint.x, dragPoint.y);
        if (!inMyBounds && picture.isThermalPicture()) {
            return true;
        }
        float hitTestTolerance = hitRadius / zoom;
        PointModel nearest = picture.findNearestPoint(dragPoint, hitTestTolerance, highlightedPoint);
        if (nearest != null) {
            dragPoint.set(nearest.getPosition());
        }
        highlightedPoint.setHighlighted(nearest != null);
        picture.getUndoManager().disableUndoRegistration();
        highlightedPoint.setPosition(new CGPoint(dragPoint.x, dragPoint.y));
        picture.getUndoManager().enableUndoRegistration();
        highlightedPoint.postInvalidateCornersNotification();
        return true;
    }

    /**
     * Ends the drawing: a line of some length is added and selected as one undo group, and the
     * laser measure is switched to distance mode; a line without length is dropped.
     */
    @Override
    public boolean canHandleGesture() {
        if (!editing || highlightedPoint == null) {
            return false;
        }
        highlightedPoint.setHighlighted(false);
        WallLineModel line = wallLines.isEmpty() ? null : wallLines.get(0);
        if (line != null && line.getStartPoint().distanceToPosition(line.getEndPoint().getPosition()) > 0) {
            picture.getUndoManager().beginUndoGrouping();
            picture.addWallLine(line);
            ((PictureDrawView) host).selectWallLine(line);
            picture.getUndoManager().endUndoGrouping();
            if (host.getMeasurementType() != DISTANCE_MODE) {
                ((PictureDrawView) host).sendMeasurementCommand(DISTANCE_MODE);
            }
        }
        callbacks.setEditMode(false);
        highlightedPoint = null;
        picture.setInsertWallLines();
        picture.invalidateAllWallCorners();
        return true;
    }
}
