/*
 * Models one straight wall line between two PointModel endpoints. It keeps derived geometry
 * (midpoint, vector, length, angles, unit direction, offset point) in step with the endpoints,
 * builds Android Path shapes with arrow heads, answers hit tests and converts to and from JSON.
 * Endpoints report moves through OnPointChangeListener, which reruns calculateInternals. Setters
 * record the previous value as an UndoEntry when the UndoManager is grouping. Executing an entry
 * calls the same setter with that old value. fromJSON looks endpoints up by identifier in a map of
 * loaded points, so those points must be loaded first.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.WallPoint;

import app.ui2.ThermalUtils;
import app.ui2.UndoableAction;
import app.ui2.UndoStackChangeListener;
import app.ui2.UndoGroupCloseListener;
import app.ui2.UndoManager;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.util.Log;

import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both endpoints for moves and corner invalidation, and to its undo manager for group
 * close and stack change. Comparable orders walls by z-order, while getComparator gives list
 * sorting by name or date.
 */
public class WallLineModel implements PointModel.OnPointChangeListener, Comparable<WallLineModel>,
        UndoGroupCloseListener, UndoStackChangeListener {

    /**
     * Default wall thickness for both private constructors. Converted by dpiToPixels, it is also
     * the endpoint hit radius in hitLineTest.
     */
    private static final float LINE_THICKNESS = 20;
    /**
     * Arrow head length used by calculatePath. Converted by dpiToPixels, it is also the tolerance
     * for hitting the wall body in hitLineTest.
     */
    private static final int DP_SHAPE_BOUND_DISTANCE = 15;

    /**
     * Set at field initialisation. The public constructor generates another one, and fromJSON
     * overwrites it with the stored identifier.
     */
    private String identifier = ThermalUtils.generateUuid();
    private String projectIdentifier;

    private PointModel startPoint;
    private PointModel endPoint;
    /**
     * Midpoint of the two endpoints, rebuilt by calculateInternals. setCenterPoint changes this
     * object in place, so a reference returned by getCenterPoint sees the change.
     */
    private CGPoint centerPoint;
    private int color;
    private String name;
    private Date createdDate;
    private Date modifiedDate;
    private double thickness;
    private double measureLength1;
    private double measureStartArc;
    private double measureEndArc;
    private double measureHeight1;
    private boolean circular;
    private boolean selected;
    /**
     * Length of wallVector. It starts at 0 in the endpoint constructor and 2450 in the named one,
     * until calculateInternals runs. getDistanceFromPoint uses it to decide whether a point lies
     * beyond an end.
     */
    private double wallLength;
    private double wallArc;
    /**
     * wallArc folded so it never falls in [π/2, 3π/2). For example, 2.0 rad becomes 2.0+π ≈ 5.14
     * and 4.0 rad becomes 4.0−π ≈ 0.86. Other angles are copied unchanged.
     */
    private double orientedArc;
    /**
     * Unit direction from start to end. It is (1,0) whenever the wall has zero length.
     */
    private CGVector normalizedVector;
    private boolean modified;
    /**
     * Start position moved half the thickness across the wall. It is recomputed by
     * invalidateCorners.
     */
    private CGPoint ps2;
    private int measurementType = 1;
    private boolean isDeleted;
    private boolean isThermalPicture;
    private boolean deleteFlag;
    /**
     * Timestamp that undoManagerWillCloseUndoGroupNotification records and then replaces each time
     * a group closes.
     */
    private Date undoDate;
    private CGVector wallVector;
    /**
     * Cached shapes owned by this wall and rewound whenever geometry changes. Only strokePath is
     * ever filled by calculatePath, so fillPath stays empty.
     */
    private final Path fillPath;
    private final Path strokePath;
    private File imagesFolder;
    /**
     * Setters use this field directly. Only the group-close callback goes through getUndoManager,
     * which creates and registers a manager when the field is null.
     */
    private UndoManager undoManager;
    private DistanceMeasurement distanceMeasurement;
    /**
     * Owned bitmap. setThumbImage recycles the previous one when it is replaced.
     */
    private Bitmap thumbImage;

    /**
     * Sort keys for getComparator. The sign of the argument passed there picks the direction.
     */
    private static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_CREATED = 2;
    private static final int SORT_BY_MODIFIED = 3;

    /**
     * The absolute value of cornerSortOrder picks the field and its sign flips the result. For
     * example, −1 sorts by name from Z to A. The created case compares the second wall to the
     * first, so +2 puts newer walls first, while +3 puts older modifications first. Any other
     * field gives 0 for every pair, which leaves the order as it is. Names pass through getName,
     * so a null name compares as "".
     */
    public static Comparator<WallLineModel> getComparator(int cornerSortOrder) {
        return new Comparator<WallLineModel>() {
            @Override
            public int compare(WallLineModel corner1, WallLineModel corner2) {
                int field = Math.abs(cornerSortOrder);
                int result = 0;
                switch (field) {
                    case SORT_BY_NAME:
                        result = corner1.getName().compareTo(corner2.getName());
                        break;
                    case SORT_BY_CREATED:
                        result = createdDateOf(corner2).compareTo(createdDateOf(corner1));
                        break;
                    case SORT_BY_MODIFIED:
                        result = modifiedDateOf(corner1).compareTo(modifiedDateOf(corner2));
                        break;
                }

                int order = cornerSortOrder > 0 ? 1 : -1;

                return (result * order);
            }
        };
    }

    public static Date modifiedDateOf(WallLineModel wall) {
        return wall.modifiedDate;
    }

    public static String nameOf(WallLineModel wall) {
        return wall.name;
    }

    public static Date createdDateOf(WallLineModel wall) {
        return wall.createdDate;
    }

    /**
     * Static bridges that let UndoEntry.execute reach the private measurement setters. Each setter
     * still records its own undo entry when the manager is grouping.
     */
    public static void setMeasureHeight1Of(WallLineModel wall, double height1) {
        wall.setMeasureHeight1(height1);
    }

    public static void setMeasureStartArcOf(WallLineModel wall, double startArc) {
        wall.setMeasureStartArc(startArc);
    }

    public static void setMeasureEndArcOf(WallLineModel wall, double endArc) {
        wall.setMeasureEndArc(endArc);
    }

    /**
     * Chains the private constructor for default thickness, colour and direction, then attaches
     * itself to both points before computing geometry. sPoint must be non-null. A null ePoint is
     * replaced by a copy of sPoint at the same position, which gives a zero-length wall that
     * isValid rejects until an end moves.
     */
    public WallLineModel(PointModel sPoint, PointModel ePoint, UndoManager undoManager, boolean isThermalPicture) {
        this(undoManager);
        this.setModified(true);
        this.createdDate = new Date();
        this.undoManager = undoManager;
        this.identifier = ThermalUtils.generateUuid();
        this.startPoint = sPoint;
        this.isThermalPicture = isThermalPicture;
        this.startPoint.attachWall(this);

        // With the copy at the start position, calculateInternals takes its zero-length branch and
        // keeps direction (1,0).
        if (ePoint == null) {
            ePoint = sPoint.copy();
        }
        this.endPoint = ePoint;
        this.endPoint.attachWall(this);
        this.calculateInternals();
    }

    /**
     * Used only by newInstance. No endpoints or wallVector are set here, so geometry, path and
     * hit-test methods cannot be used until endpoints are assigned.
     */
    private WallLineModel(String name, UndoManager undoManager) {
        this.setModified(true);
        this.createdDate = new Date();
        this.name = name;
        this.undoManager = undoManager;
        this.thickness = LINE_THICKNESS;

        this.wallLength = 2450;
        fillPath = new Path();
        strokePath = new Path();
        this.color = getDefaultWallColor();
    }

    /**
     * Used by the public constructor and fromJSON. It sets neutral geometry (zero length,
     * direction (1,0)) and leaves both endpoints null for the caller to fill in.
     */
    private WallLineModel(UndoManager undoManager) {
        this.setModified(true);
        this.createdDate = new Date();
        this.undoManager = undoManager;
        this.thickness = LINE_THICKNESS;
        this.measureStartArc = 0;
        this.measureEndArc = 0;
        this.selected = false;
        this.wallLength = 0.0;
        this.wallArc = 0.0;
        this.orientedArc = 0.0;
        this.normalizedVector = new CGVector(1.0, 0.0);
        fillPath = new Path();
        strokePath = new Path();
        this.color = getDefaultWallColor();
    }

    public static int getDefaultWallColor() {
        return -334806;
    }

    private boolean getIsThermalPicture() {
        return isThermalPicture;
    }

    /**
     * Creates a manager on first use and registers this wall for group-close and stack-change
     * notifications. Managers passed in through a constructor are not registered here.
     */
    private UndoManager getUndoManager() {
        if (undoManager == null) {
            undoManager = new UndoManager();
            undoManager.addCloseListener(this);
            undoManager.addStackChangeListener(this);
        }
        return undoManager;
    }

    /**
     * Plain Euclidean distance. A null argument yields Integer.MAX_VALUE, so the strict
     * comparisons in hitLineTest fail rather than throw.
     */
    private static double getDistance(CGPoint point, PointModel wPoint) {
        if (point == null || wPoint == null) {
            return Integer.MAX_VALUE;
        }
        float dx = point.x - wPoint.getX();
        float dy = point.y - wPoint.getY();

        return Math.sqrt(dx * dx + dy * dy);
    }

    private double getDistanceFromPoint(CGPoint point) {
        return getDistanceFromPoint(point.x, point.y);
    }

    /**
     * Finds the perpendicular distance to the infinite line, then uses Pythagoras to get how far
     * along the line the point projects from each end. If a projection is longer than the wall, it
     * returns the straight distance to that endpoint. For example, wall (0,0)-(10,0) with
     * thickness 20 and point (5,3): width 3, both projections 5 ≤ 10, result 3−10 = −7.
     */
    private double getDistanceFromPoint(float x, float y) {
        double wallWidth = Math.abs(ThermalUtils.distanceToLine(x, y, this.startPoint.getPosition(), this.endPoint.getPosition()));
        double startDistance = startPoint.distanceToPosition(x, y);
        double distanceFromStartPoint = Math.sqrt(startDistance * startDistance - wallWidth * wallWidth);
        if (distanceFromStartPoint > wallLength) {
            return startDistance;
        }

        double endDistance = this.endPoint.distanceToPosition(x, y);
        double distanceFromEndPoint = Math.sqrt(endDistance * endDistance - wallWidth * wallWidth);
        if (distanceFromEndPoint > wallLength) {
            return endDistance;
        }

        // Measures from the wall's edge rather than its centre line, so points inside the
        // thickness band give negative values, which still count as hits in hitTest.
        return wallWidth - this.thickness / 2;
    }

    /**
     * Ascending z-order, so selected walls sort after unselected ones. Because isConnected returns
     * false here, only the values 3 (selected) and 0 (not selected) occur.
     */
    @Override
    public int compareTo(WallLineModel wall) {
        int myZOrder = this.getZOrder();
        int wallZOrder = wall.getZOrder();
        return (myZOrder < wallZOrder) ? -1 : ((myZOrder == wallZOrder) ? 0 : 1);
    }

    private int getZOrder() {
        if (this.isSelected()) {
            return 3;
        } else if (this.isConnected() && this.isAligned()) {
            return 2;
        } else if (this.isConnected() && !this.isSelected()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Always false. setConnected forwards the flag to the endpoints without changing this result.
     */
    public boolean isConnected() {
        return false;
    }

    /**
     * Both branches stamp modifiedDate with the current time, so every call refreshes it whatever
     * the flag.
     */
    private void setModified(boolean modified) {
        this.modified = modified;
        if (modified) {
            this.setModifiedDate(new Date());
        }
        this.setModifiedDate(new Date());
    }

    /**
     * True when the wall is within 1 unit of horizontal or vertical, or when |dx²−dy²| < 1, which
     * is near 45°. For example, dx=3, dy=3 gives 0 and is aligned, while dx=3, dy=3.2 gives 1.24
     * and is not. The diagonal tolerance shrinks as the wall gets longer.
     */
    public boolean isAligned() {
        float dx = Math.abs(this.startPoint.getX() - this.endPoint.getX());
        float dy = Math.abs(this.startPoint.getY() - this.endPoint.getY());

        boolean isAligned = false;
        boolean dxdyPos = dx < 1 || dy < 1;
        if (dxdyPos) {
            isAligned = true;
        }

        boolean dxdyNeg = Math.abs(dx * dx - dy * dy) < 1;
        if (!isAligned) {
            isAligned = dxdyNeg;
        }

        return isAligned;
    }

    /**
     * Gives the wall its own new UndoManager. createdDate, modifiedDate and undoDate all end up as
     * the same Date instant. Endpoints remain null.
     */
    public static WallLineModel newInstance(String name) {
        WallLineModel wall = new WallLineModel(name, new UndoManager());
        wall.setName(name);
        wall.setModified(true);
        wall.setCreatedDate(wall.getModifiedDate());
        wall.undoDate = wall.modifiedDate;
        return wall;
    }

    /**
     * Recomputes midpoint, vector, length, unit direction and both angles from the current
     * endpoints, then calls invalidateCorners to clear the cached paths and recompute ps2. Both
     * endpoints must be non-null. Every endpoint move and geometry setter ends here.
     */
    private void calculateInternals() {
        CGPoint position1 = CGPoint.Zero;
        {
            float x1 = this.startPoint.getX();
            float x2 = this.endPoint.getX();
            float x = (x1 + x2) / 2;
            float y1 = this.startPoint.getY();
            float y2 = this.endPoint.getY();
            float y = (y1 + y2) / 2;
            position1 = new CGPoint(x, y);
        }

        this.centerPoint = position1;

        CGPoint startPoint = this.startPoint.getPosition();
        CGPoint endPoint = this.endPoint.getPosition();
        this.wallVector = new CGVector(startPoint, endPoint);
        this.wallLength = ThermalUtils.vectorLength(this.wallVector);
        // Guards the division by length below; a zero-length wall gets no angle and points along
        // +x.
        if (this.wallLength <= 0) {
            this.wallArc = 0.0;
            this.orientedArc = 0.0;
            this.normalizedVector = new CGVector(1.0, 0);
        } else {
            this.normalizedVector = new CGVector(this.wallVector);
            CGVector nv = this.normalizedVector;
            // Scales by the reciprocal of the length; for example, vector (3,4) with length 5
            // becomes (0.6,0.8).
            nv.dx *= 1 / this.wallLength;
            nv.dy *= 1 / this.wallLength;
            double wallArc = ThermalUtils.angleOfVector(this.wallVector, this.wallLength);
            this.wallArc = wallArc;
            this.orientedArc = wallArc;
            if (wallArc >= Math.PI / 2 && wallArc < Math.PI) {
                this.orientedArc = wallArc + Math.PI;
            } else if (wallArc >= Math.PI && wallArc < 3.0 * Math.PI / 2.0) {
                this.orientedArc = wallArc - Math.PI;
            }
        }

        this.invalidateCorners();
    }

    public void attachWallToPoints() {
        startPoint.attachWall(this);
        endPoint.attachWall(this);
    }

    /**
     * Rewinds both cached paths and returns null for a zero-length wall. Otherwise it draws the
     * centre line plus a triangle of size 15 at each end. On thermal pictures only the triangle
     * pointing at the end point is added.
     */
    public Path calculatePath() {
        fillPath.rewind();
        strokePath.rewind();
        if (!isValid()) {
            return null;
        }
        strokePath.moveTo(startPoint.getX(), startPoint.getY());
        strokePath.lineTo(endPoint.getX(), endPoint.getY());

        // The tip of each triangle lies at the second point: back ends at the end point, fwd at
        // the start point.
        Path back = createArrowHeadPath(startPoint.getPosition(), endPoint.getPosition(), DP_SHAPE_BOUND_DISTANCE);
        Path fwd = createArrowHeadPath(endPoint.getPosition(), startPoint.getPosition(), DP_SHAPE_BOUND_DISTANCE);

        strokePath.addPath(back);
        if (!getIsThermalPicture()) {
            strokePath.addPath(fwd);
        }
        return strokePath;
    }

    public void detachWallFromPoints() {
        startPoint.detachWall(this);
        endPoint.detachWall(this);
    }

    public void drawThumbnailToPath(Path drawingPath) {
        drawingPath.moveTo(startPoint.getX(), startPoint.getY());
        drawingPath.lineTo(endPoint.getX(), endPoint.getY());
    }

    /**
     * Appends the cached shapes to the caller's paths; either argument may be null. Since
     * calculatePath never adds to fillPath, the emptiness check is true on each call and
     * strokePath is rebuilt every time.
     */
    public void drawWallFillPath(Path fillPath, Path strokePath) {
        if (!isValid()) {
            return;
        }

        if (this.fillPath.isEmpty()) {
            calculatePath();
        }

        if (fillPath != null) {
            fillPath.addPath(this.fillPath);
        }
        if (strokePath != null) {
            strokePath.addPath(this.strokePath);
        }
    }

    public boolean isValid() {
        return !this.startPoint.getPosition().equals(this.endPoint.getPosition());

    }

    /**
     * Builds a triangle with its tip at p2. The base corners sit height back along the direction
     * from p1 and height out to each side, truncated to int. For example, p1 (0,0), p2 (100,0),
     * height 15 gives corners (85,15) and (85,−15). Equal points return an empty path, which
     * avoids dividing by a zero length.
     */
    private Path createArrowHeadPath(CGPoint p1, CGPoint p2, float height) {
        Path wallArrowHeadPath = new Path();
        if (p1.equals(p2)) {
            return wallArrowHeadPath;
        }

        // calculate normalized shaping vector;
        float shapeDx = p2.x - p1.x;
        float shapeDy = p2.y - p1.y;
        float strVctLen = (float) Math.sqrt(shapeDx * shapeDx + shapeDy * shapeDy);
        shapeDx /= strVctLen;
        shapeDy /= strVctLen;
        shapeDx *= height;
        shapeDy *= height;

        float x = p2.x;
        float y = p2.y;
        wallArrowHeadPath.moveTo(x, y);
        wallArrowHeadPath.lineTo((int) (x - shapeDx - shapeDy), (int) (y - shapeDy + shapeDx));

        wallArrowHeadPath.lineTo((int) (x - shapeDx + shapeDy), (int) (y - shapeDy - shapeDx));
        wallArrowHeadPath.lineTo(p2.x, p2.y);
        wallArrowHeadPath.close();

        return wallArrowHeadPath;
    }

    /**
     * Rewinds the cached paths so the next draw rebuilds them. ps2 comes from the start point
     * minus the perpendicular (dy, −dx), which is passed to normalizeVector with half the
     * thickness. wallVector must already be set by calculateInternals.
     */
    public void invalidateCorners() {
        fillPath.rewind();
        strokePath.rewind();
        float dist = (float) (this.thickness / 2);

        CGVector vector = new CGVector(this.wallVector.dy, -this.wallVector.dx);

        ThermalUtils.normalizeVector(vector, dist);

        CGPoint position = this.startPoint.getPosition();
        this.ps2 = new CGPoint((float) (position.x - vector.dx), (float) (position.y - vector.dy));
    }


    // PointModel.OnPointChangeListener

    @Override
    public void onPositionChanged(PointModel point) {
        // Any endpoint move recomputes all derived geometry and clears the cached paths.
        this.calculateInternals();
    }

    @Override
    public void onInvalidateCorners(PointModel wallPoint) {
        this.invalidateCorners();
    }

    /**
     * Clears selection here and on both endpoints. It does not go through setSelected.
     */
    public void resetFlags() {
        this.selected = false;
        this.startPoint.resetFlags();
        this.endPoint.resetFlags();
    }

    /**
     * Compares squared distances to avoid square roots, testing the end point before the start.
     * When both are within delta, End wins. With onlyCorners false, a miss on both ends falls back
     * to the body test, which measures from the wall edge.
     */
    public WallPoint hitTest(CGPoint p0, float delta, boolean onlyCorners) {
        float distSquare;
        WallPoint hit = WallPoint.None;

        float distX = endPoint.getX() - p0.x;
        float distY = endPoint.getY() - p0.y;
        distSquare = distX * distX + distY * distY;
        if (distSquare <= delta * delta) {
            hit = WallPoint.End;
        } else {
            float distX2 = startPoint.getX() - p0.x;
            float distY2 = startPoint.getY() - p0.y;
            distSquare = distX2 * distX2 + distY2 * distY2;
            if (distSquare <= delta * delta) {
                hit = WallPoint.Start;
            } else if (!onlyCorners) {
                double distance = this.getDistanceFromPoint(p0);

                if (distance <= delta) {
                    hit = WallPoint.Wall;
                }
            }
        }

        return hit;
    }

    public Bitmap getThumbImage() {
        return thumbImage;
    }

    /**
     * Recycles the previous bitmap only when a different one is passed. Callers must not use the
     * old bitmap after replacing it.
     */
    public void setThumbImage(Bitmap thumbImage) {
        if (this.thumbImage != null && this.thumbImage != thumbImage) {
            this.thumbImage.recycle();
            this.thumbImage = null;
        }
        this.thumbImage = thumbImage;
    }

    public void setProjectIdentifier(String projectBId) {
        this.projectIdentifier = projectBId;
    }

    public double getMeasureLength1() {
        return this.measureLength1;
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it opens an undo group, records the old
     * length and measurement, and lets UndoManager update the measurement reference. It then
     * assigns the new values, closes the group and recomputes geometry.
     */
    public void setMeasureLength1(double measureLength, DistanceMeasurement measurement) {
        if(measureLength == this.measureLength1) { return; }

        // The group is opened before the grouping check, so a manager that honours openUndoGroup
        // always gets the entry.
        this.undoManager.openUndoGroup();
        if(this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "Set measureLength1",UndoEntry.SET_MEASURE_LENGTH_1, this.measureLength1,this.distanceMeasurement));
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, measureLength, this.measureLength1, this.getIdentifier());
        }

        this.measureLength1 = measureLength;
        this.distanceMeasurement=  measurement;

        this.undoManager.closeUndoGroup();
        this.calculateInternals();
    }

    public CGVector getNormalizedVector() {
        return normalizedVector;
    }

    public double getWallArc() {
        return wallArc;
    }

    /**
     * Records the old point, detaches this wall from it, attaches to the new point and recomputes
     * geometry. Passing the current point is a no-op.
     */
    public void setStartPoint(PointModel sPoint) {
        if (this.startPoint != sPoint) {

            if (this.undoManager.isGrouping()) {
                this.undoManager.addAction(new UndoEntry(this, "Set wall startPoint", UndoEntry.SET_START_POINT, this.startPoint));
            }

            // When both ends are the same object, detaching would also drop the wall from the end
            // it still uses.
            if (this.startPoint != this.endPoint) {
                this.startPoint.detachWall(this);
            }

            this.startPoint = sPoint;
            this.startPoint.attachWall(this);
            this.calculateInternals();
        }
    }

    public void setEndPoint(PointModel ePoint) {
        if (this.endPoint != ePoint) {
            if (this.undoManager.isGrouping()) {
                UndoEntry undoAction = new UndoEntry(this, "Set wall endPoint", UndoEntry.SET_END_POINT, this.endPoint);
                this.undoManager.addAction(undoAction);
            }
            if (this.endPoint != this.startPoint) {
                this.endPoint.detachWall(this);
            }

            this.endPoint = ePoint;
            this.endPoint.attachWall(this);
            this.calculateInternals();
        }
    }

    /**
     * Undoable thickness change. It recomputes geometry and asks both endpoints to post corner
     * invalidation so their listeners refresh. setThickness does the same without an equality
     * check or undo entry.
     */
    public void setWallThickness(double thick) {
        if (this.thickness == thick) {
            return;
        }

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "Set wall thickness value", UndoEntry.SET_WALL_THICKNESS, this.thickness));
        }

        this.thickness = thick;
        this.calculateInternals();
        this.startPoint.postInvalidateCornersNotification();
        this.endPoint.postInvalidateCornersNotification();
    }

    /**
     * Colour does not affect the paths, so nothing is recomputed.
     */
    public void setWallColor(int aColor) {
        if (this.color == aColor) {
            return;
        }

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "Set wall color", UndoEntry.SET_WALL_COLOR, this.color));
        }
        this.color = aColor;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Maps a null name to "" so comparisons and display never see null.
     */
    public String getName() {
        return this.name == null ? "" : this.name;
    }

    private void setMeasureHeight1(double height) {
        if(this.measureHeight1 == height) { return; }
        if(this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "Set measureHeight1",UndoEntry.SET_MEASURE_HEIGHT_1, this.measureHeight1 ));
        }
        this.measureHeight1 = height ;
    }

    private void setMeasureStartArc(double arc) {
        if (arc == this.measureStartArc) {
            return;
        }
        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "Set measureStartArc", UndoEntry.SET_MEASURE_START_ARC, this.measureStartArc));

        }
        this.measureStartArc = arc;
    }

    private void setMeasureEndArc(double arc) {
        if (arc == this.measureEndArc) {
            return;
        }
        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "Set measureStartArc", UndoEntry.SET_MEASURE_END_ARC, this.measureEndArc));
        }
        this.measureEndArc = arc;
    }

    private void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    private void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public int getWallColor() {
        return color;
    }

    public CGPoint getStartPosition() {
        return this.startPoint.getPosition();
    }

    public CGPoint getEndPosition() {
        return this.endPoint.getPosition();
    }

    private void setName(String name) {
        this.name = name;
    }

    public CGPoint getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(CGPoint mCenterPoint) {
        this.setCenterPoint(mCenterPoint.x, mCenterPoint.y);
    }

    /**
     * Keeps the half-vector between the ends and places them symmetrically around the new centre.
     * For example, start (0,0), end (10,4), centre (20,20) gives dx=5, dy=2, start (15,18), end
     * (25,22). Both positions are set with false, and position-changed notifications are posted
     * only after both ends are placed.
     */
    public void setCenterPoint(float x, float y) {
        CGPoint currentCenterPoint = this.centerPoint;
        currentCenterPoint.set(x, y);
        float dx = (this.endPoint.getX() - this.startPoint.getX()) / 2;

        float dy = (this.endPoint.getY() - this.startPoint.getY()) / 2;
        this.startPoint.setPosition(this.centerPoint.x - dx, this.centerPoint.y - dy, false);
        this.endPoint.setPosition(this.centerPoint.x + dx, this.centerPoint.y + dy, false);
        this.startPoint.postPositionChangedNotification();
        this.endPoint.postPositionChangedNotification();
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public PointModel getStartPoint() {
        return startPoint;
    }

    public PointModel getEndPoint() {
        return endPoint;
    }

    public void setThickness(double thickness) {
        this.thickness = thickness;
        this.calculateInternals();
        startPoint.postInvalidateCornersNotification();
        endPoint.postInvalidateCornersNotification();
    }

    /**
     * Propagates the flag to both endpoints, unlike resetFlags, which only clears it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;

        this.startPoint.setSelected(selected);

        this.endPoint.setSelected(selected);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setConnected(boolean connected) {
        startPoint.setConnected(connected);
        endPoint.setConnected(connected);
    }

    public boolean isModified() {
        return modified;
    }

    public CGPoint getPs2() {
        return ps2;
    }

    // Distance from a point to the segment between p1 and startPoint.
    private static double getDistance(CGPoint p1, CGPoint startPoint, CGPoint endPoint) {
        // For hitLineTest's call, the first two arguments are the wall ends and the third is the
        // tested point. If the projection falls before the first end it returns that distance;
        // past the second end, that one; otherwise it returns the perpendicular distance. For
        // example, ends (0,0),(10,0) and point (4,3): projection length squared 36, total 45,
        // result 3. A null second argument counts as the origin.
        float startX, startY;
        float endX, endY;
        startX = p1.x;
        startY = p1.y;


        if (startPoint != null) {
            endX = startPoint.x;
            endY = startPoint.y;
        } else {
            endX = 0;
            endY = 0;
        }

        float vectorX, vectorY;
        vectorX = endX - startX;
        vectorY = endY - startY;

        float targetX, targetY;
        targetX = endPoint.x - startX;
        targetY = endPoint.y - startY;

        float ldotp = (targetX * vectorX + targetY * vectorY);

        float lengthSqr = 0;

        if (ldotp <= 0) {
            lengthSqr = 0;
        } else {
            // measure from the far end of the segment instead
            targetX = vectorX - targetX;
            targetY = vectorY - targetY;
            ldotp = (targetX * vectorX + targetY * vectorY);
            if (ldotp <= 0) {
                lengthSqr = 0;
            } else {
                lengthSqr = (ldotp * ldotp) / (vectorX * vectorX + vectorY * vectorY);
            }
        }


        // Negative values from float rounding are clamped to 0 before the square root.
        float distToLine = targetX * targetX + targetY * targetY - lengthSqr;

        return Math.sqrt((distToLine < 0) ? 0 : distToLine);
    }

    public String getProjectIdentifier() {
        return this.projectIdentifier;
    }

    public int getMeasurementType() {
        return this.measurementType;
    }

    public void setMeasurementType(int type) {
        this.measurementType = type;
    }

    public boolean isDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public File getImagesFolder() {
        return this.imagesFolder;
    }

    public void setImagesFolder(File imagesFolder) {
        this.imagesFolder = imagesFolder;
    }

    /**
     * Tests the start first, then the end, with a dpi-converted LINE_THICKNESS radius and strict
     * comparisons. It then tests the segment against a dpi-converted DP_SHAPE_BOUND_DISTANCE.
     * Unlike hitTest, the wall thickness is not subtracted.
     */
    public WallPoint hitLineTest(CGPoint hPoint) {
        WallPoint hitPT = WallPoint.None;
        double deltaPx = (float) ThermalUtils.dpiToPixels(LINE_THICKNESS);

        if (deltaPx > getDistance(hPoint, this.getStartPoint())) {
            hitPT = WallPoint.Start;
        } else if (deltaPx > getDistance(hPoint, this.getEndPoint())) {
            hitPT = WallPoint.End;
        } else if (this.getStartPoint() != null || this.getEndPoint() != null) {
            double distance = getDistance(this.getStartPoint().getPosition(), this.getEndPoint().getPosition(), hPoint);
            if ((float) ThermalUtils.dpiToPixels(DP_SHAPE_BOUND_DISTANCE) > distance) {
                hitPT = WallPoint.Wall;
            }
        }
        return hitPT;
    }


    //
    // from JSON
    //

    public static WallLineModel fromJSON(JSONObject dictionary, UndoManager mgr, HashMap<String, PointModel> points) {
        // Returns null for a null dictionary, for endpoint identifiers absent from points, and,
        // after logging, for a missing required identifier key. Only after both endpoints resolve
        // does the wall attach to them and compute geometry.
        if (dictionary == null) return null;
        try {
            WallLineModel wallLine = new WallLineModel(mgr);

            wallLine.identifier = dictionary.getString("identifier");

            wallLine.startPoint = points.get(dictionary.getString("startPoint.identifier"));
            wallLine.endPoint = points.get(dictionary.getString("endPoint.identifier"));
            wallLine.name = dictionary.optString("name");
            if (wallLine.startPoint == null || wallLine.endPoint == null) {
                return null;
            }

            wallLine.createdDate = ThermalUtils.parseDate(dictionary.optString("createdDate"));
            wallLine.modifiedDate = ThermalUtils.parseDate(dictionary.optString("modifiedDate"));

            int color = dictionary.optInt("color", getDefaultWallColor());
            // Forces the alpha byte to fully opaque; for example, a stored 0x00FF0000 becomes
            // 0xFFFF0000.
            wallLine.color = color | 0xff000000;
            // A missing thickness becomes 0.0, not the constructor default of 20.
            wallLine.thickness = dictionary.optDouble("thickness", 0.0);
            wallLine.measureLength1 = dictionary.optDouble("measureValue1", 0.0);
            wallLine.measureStartArc = dictionary.optDouble("measureStartArc", 0.0);
            wallLine.measureEndArc = dictionary.optDouble("measureEndArc", 0.0);
            wallLine.measureHeight1 = dictionary.optDouble("measureHeight1", 0.0);
            wallLine.circular = dictionary.optBoolean("circular");
            wallLine.isThermalPicture = dictionary.optBoolean("thermalPicture",false);

            wallLine.startPoint.attachWall(wallLine);
            wallLine.endPoint.attachWall(wallLine);

            wallLine.calculateInternals();

            return wallLine;
        } catch (JSONException e) {
            Log.e("WallLineModel ", "JSONException ", e);
        }
        return null;
    }

    //
    // to JSON
    //

    public JSONObject toJSON() {
        // measureHeight1 is written only when positive and circular only when true. fromJSON's
        // defaults of 0 and false restore the omitted values. A null name removes the key, which
        // fromJSON reads back as "".
        JSONObject rv = new JSONObject();
        try {
            rv.put("identifier", identifier);
            rv.put("startPoint.identifier", startPoint.getIdentifier());
            rv.put("endPoint.identifier", endPoint.getIdentifier());
            rv.put("color", color);
            rv.put("thickness", thickness);
            rv.put("name", name);
            rv.put("createdDate", ThermalUtils.formatIsoDate(createdDate));
            rv.put("modifiedDate", ThermalUtils.formatIsoDate(modifiedDate));

            rv.put("measureValue1", measureLength1);
            if(measureHeight1 >0 ){
                rv.put("measureHeight1", this.measureHeight1);
            }
            rv.put("measureStartArc", measureStartArc);
            rv.put("measureEndArc", measureEndArc);
            rv.put("thermalPicture", this.getIsThermalPicture());
            if(circular){
                rv.put("circular", circular);

            }
        } catch (JSONException e) {
            Log.e("WallLineModel ", "JSONException ", e);
        }

        return rv;
    }

    @Override
    public String toString() {
        String descr = "<WallLineModel: 0x" + identifier + " " +
                ThermalUtils.pointToFormattedString(startPoint.getPosition()) + " - " +
                ThermalUtils.pointToFormattedString(endPoint.getPosition()) + ">";
        return descr;
    }

    //
    // UndoManager
    //

    @Override
    public void undoManagerWillCloseUndoGroupNotification() {
        // When grouping, records the previous undoDate in the group and stamps the current time.
        // Executing that entry leaves the date unchanged.
        UndoManager mgr = this.getUndoManager();
        if (mgr.isGrouping()) {
            UndoEntry undoAction = new UndoEntry(this, "Set Undo date", UndoEntry.SET_UNDO_DATE, undoDate);
            mgr.addAction(undoAction);
            undoDate = new Date();
        }
    }

    @Override
    public void undoStackChangedNotification() {

    }

    ///
    /// descr: Captures and executes an undoable change of a wall line, together with its action name.
    ///

    public class UndoEntry implements UndoableAction {

        /**
         * Action codes chosen by the setters; execute dispatches on them and ignores any code it
         * does not list.
         */
        static final int SET_MEASURE_LENGTH_1 = 1;
        static final int SET_WALL_THICKNESS = 3;
        static final int SET_END_POINT = 8;
        static final int SET_START_POINT = 9;
        static final int SET_WALL_COLOR = 10;
        static final int SET_MEASURE_START_ARC = 11;
        static final int SET_MEASURE_END_ARC = 12;
        static final int SET_MEASURE_HEIGHT_1 = 13;
        static final int SET_UNDO_DATE = 15;

        private final String actionName;
        private final WallLineModel target;
        /**
         * Old values in setter order: a Double for measurements and thickness, an Integer for
         * colour, a PointModel for endpoints, plus a DistanceMeasurement as the second element for
         * the length entry.
         */
        private final Object[] data;
        private final int action;

        public UndoEntry(WallLineModel target, String actionName, int action, Object... data) {

            this.target = target;
            this.actionName = actionName;
            this.action = action;
            this.data = data;
        }

        public String getActionName() {
            return this.actionName;
        }

        /**
         * Restores the old value through the normal setter. The setter compares it with the
         * current state and may record a new entry if the manager is grouping.
         */
        @Override
        public void execute() {

            switch (this.action) {
                case SET_MEASURE_LENGTH_1: {
                    this.target.setMeasureLength1((Double) this.data[0], (DistanceMeasurement) this.data[1]);
                    break;
                }

                case SET_MEASURE_START_ARC: {
                    WallLineModel.setMeasureStartArcOf(this.target, (Double) this.data[0]);
                    break;
                }

                case SET_MEASURE_END_ARC: {
                    WallLineModel.setMeasureEndArcOf(this.target, (Double) this.data[0]);
                    break;
                }

                case SET_MEASURE_HEIGHT_1: {
                    WallLineModel.setMeasureHeight1Of(this.target, (Double) this.data[0]);

                    break;
                }

                case SET_UNDO_DATE: {
                    break;
                }

                case SET_WALL_COLOR: {
                    target.setWallColor((Integer) this.data[0]);

                    break;
                }

                case SET_WALL_THICKNESS: {
                    this.target.setWallThickness((Double) this.data[0]);
                    break;
                }

                case SET_START_POINT: {
                    this.target.setStartPoint((PointModel) this.data[0]);
                    break;
                }

                case SET_END_POINT: {
                    this.target.setEndPoint((PointModel) this.data[0]);
                    break;
                }

                default: {

                }
            }
        }
    }
}
