package walltools;

import android.content.Context;
import android.view.MotionEvent;

import app.editor.PanZoomListener;
import app.editor.WallEditor;
import app.thermal.WallPoint;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PointModel;
import com.bosch.ptmt.thermal.model.WallRectModel;

/**
 * Moves the selected rectangle or circle marker. A drag that starts on one of its corners moves
 * that corner, and the two neighbouring corners follow so the shape stays axis-aligned (1 top
 * left, 2 top right, 3 bottom left, 4 bottom right); a drag that starts on its outline moves the
 * whole shape. The move is recorded as one undo step when the finger lifts.
 */
public final class WallPointTool implements PanZoomListener {

    public final WallEditor host;
    public final PictureModel picture;
    public final Context context;

    /** The shape being moved, or null outside a drag. */
    public WallRectModel shape;
    public WallPoint hitPart = WallPoint.None;
    public final CGPoint dragStart = new CGPoint();
    /** Corner positions at the drag start, points 1 to 4. */
    public final CGPoint[] startCorners = {new CGPoint(), new CGPoint(), new CGPoint(), new CGPoint()};

    public WallPointTool(WallEditor host, PictureModel picture, Context context) {
        this.host = host;
        this.picture = picture;
        this.context = context;
    }

    @Override
    public boolean onDrag(CGPoint p, float zoom, float unitScale) {
        WallRectModel selected = host.getSelectedWallRect() != null ? host.getSelectedWallRect() : host.getSelectedCircleRectModel();
        if (selected == null || p == null) {
            return false;
        }
        WallPoint part = selected.hitTest(p);
        if (part == WallPoint.None && selected.isCircular()) {
            part = selected.hitCircle(p);
        }
        if (part == WallPoint.None) {
            return false;
        }
        shape = selected;
        hitPart = part;
        dragStart.set(p);
        PointModel[] corners = corners(shape);
        for (int i = 0; i < 4; i++) {
            startCorners[i].set(corners[i].getPosition());
        }
        host.setTranslatedDragStart(new CGPoint(p));
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e, float vx, float vy) {
        if (shape == null) {
            return false;
        }
        if (host.getShapeLimitRect() != null && picture.isThermalPicture()
                && !host.getShapeLimitRect().contains(vx, vy)) {
            return true;
        }
        moveTo(vx - dragStart.x, vy - dragStart.y);
        return true;
    }

    /** Records the move: back to the start unrecorded, then to the end inside one undo group. */
    @Override
    public boolean canHandleGesture() {
        if (shape == null) {
            return false;
        }
        PointModel[] corners = corners(shape);
        CGPoint[] end = new CGPoint[4];
        for (int i = 0; i < 4; i++) {
            end[i] = new CGPoint(corners[i].getPosition());
            corners[i].setPosition(startCorners[i], false);
        }
        picture.getUndoManager().beginUndoGrouping();
        for (int i = 0; i < 4; i++) {
            corners[i].setPosition(end[i]);
        }
        picture.calculateAllRectCorners();
        picture.getUndoManager().endUndoGrouping();
        picture.invalidateAllWallCorners();
        shape = null;
        hitPart = WallPoint.None;
        return true;
    }

    /** Applies the drag offset (dx, dy) to the start positions of the corners. */
    private void moveTo(float dx, float dy) {
        PointModel[] c = corners(shape);
        CGPoint[] s = startCorners;
        switch (hitPart) {
            case Point1:
                c[0].setPosition(s[0].x + dx, s[0].y + dy);
                c[1].setPosition(s[1].x, s[0].y + dy);
                c[2].setPosition(s[0].x + dx, s[2].y);
                break;
            case Point2:
                c[1].setPosition(s[1].x + dx, s[1].y + dy);
                c[0].setPosition(s[0].x, s[1].y + dy);
                c[3].setPosition(s[1].x + dx, s[3].y);
                break;
            case Point3:
                c[2].setPosition(s[2].x + dx, s[2].y + dy);
                c[3].setPosition(s[3].x, s[2].y + dy);
                c[0].setPosition(s[2].x + dx, s[0].y);
                break;
            case Point4:
                c[3].setPosition(s[3].x + dx, s[3].y + dy);
                c[2].setPosition(s[2].x, s[3].y + dy);
                c[1].setPosition(s[3].x + dx, s[1].y);
                break;
            default:
                for (int i = 0; i < 4; i++) {
                    c[i].setPosition(s[i].x + dx, s[i].y + dy);
                }
                break;
        }
        for (PointModel corner : c) {
            corner.postInvalidateCornersNotification();
        }
    }

    private static PointModel[] corners(WallRectModel rect) {
        return new PointModel[]{rect.getPoint1(), rect.getPoint2(), rect.getPoint3(), rect.getPoint4()};
    }
}
