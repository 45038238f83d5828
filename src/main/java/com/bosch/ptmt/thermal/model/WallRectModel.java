/*
 * Models a rectangle or ellipse drawn from four corner points and keeps its derived geometry,
 * outline path, measurement values and undo records in step. Corners follow the outline order
 * point1, point2, point4, point3, so point1 and point4 lie on a diagonal and span the oval's box
 * when circular is set. Corner changes reach calculateInternals, which derives the diagonal
 * vector, length, angles and centre and then calls invalidateCorners for the offset points. While
 * the UndoManager is grouping, setters push an UndoEntry holding the old value, and
 * UndoEntry.execute replays it through the same setters. toJSON and fromJSON round-trip the state,
 * and fromJSON resolves corners through a table of PointModel objects keyed by identifier.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.WallPoint;

import app.ui2.ThermalUtils;
import app.ui2.UndoGroupCloseListener;
import app.ui2.UndoManager;
import app.ui2.UndoStackChangeListener;
import app.ui2.UndoableAction;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Comparable by drawing layer rather than by name or date; getComparator supplies the
 * name and date orderings.
 */
public class WallRectModel implements PointModel.OnPointChangeListener, Comparable<WallRectModel>, UndoGroupCloseListener,
		UndoStackChangeListener {
	/**
	 * Sort keys for getComparator, matched against the absolute sort order so that its sign can
	 * carry the direction.
	 */
	private static final int SORT_BY_NAME = 1;
	private static final int SORT_BY_CREATED = 2;
	private static final int SORT_BY_MODIFIED = 3;
	/**
	 * Edge hit tolerance in density-independent units, converted with ThermalUtils.dpiToPixels in
	 * hitTest.
	 */
	private static final int DP_SHAPE_BOUND_DISTANCE = 15;
	private static final float LINE_THICKNESS = 10.0f;
	/**
	 * Reused across redraws: calculatePath and invalidateCorners rewind these instead of
	 * allocating new paths, and only strokePath receives geometry in calculatePath.
	 */
	private final Path fillPath;
	private final Path strokePath;
	private Bitmap thumbImage;
	private File imagesFolder;
	private String name;
	private UndoManager undoManager;
	private int color;
	/**
	 * Vector from point1 to point4, rebuilt by calculateInternals; orientedVector may negate this
	 * same object in place.
	 */
	private CGVector wallVector;
	private CGVector normalizedVector;
	private double wallLength;
	/**
	 * wallArc is the direction of wallVector; orientedArc is that angle turned by half a turn when
	 * it falls in the second or third quadrant.
	 */
	private double wallArc;
	private double orientedArc;
	private double thickness;
	private boolean modified;
	private boolean selected;
	private boolean circular;
	private int measurementType = 2;
	private Date createdDate;
	private Date modifiedDate;
	/**
	 * Timestamp pushed to the undo stack each time a group closes, so undoing the group restores
	 * the earlier value.
	 */
	private Date undoDate;
	private String identifier = ThermalUtils.generateUuid();
	private String projectIdentifier;
	private boolean isDeleted;
	private boolean isManualEntry;
	private DistanceMeasurement resultMeasurement;
	private DistanceMeasurement distanceMeasurement;
	private double measureValue;
	/**
	 * Corner positions shifted by half the thickness perpendicular to wallVector, set in
	 * invalidateCorners and compared against measureLength1 in isShowBrackets1.
	 */
	private CGPoint ps1;
	private CGPoint pe1;
	private double measureStartArc;
	private double measureEndArc;
	private double measureLength1;
	private double measureHeight1;
	private CGPoint centerPoint;
	/**
	 * Corners in outline order point1, point2, point4, point3; point1 and point4 lie on a
	 * diagonal.
	 */
	private PointModel point1;
	private PointModel point2;
	private PointModel point3;
	private PointModel point4;

	/**
	 * Missing corners are replaced by startPoint.copy(). point1 is assigned directly while the
	 * others go through their setters, which add undo entries only if the manager is already
	 * grouping; calculateInternals runs last so geometry matches the assigned corners.
	 */
	public WallRectModel(final PointModel startPoint, final PointModel endPoint1, final PointModel endPoint2,
			final PointModel endPoint3, final boolean circular, final UndoManager undoManager) {
		this(undoManager);
		identifier = ThermalUtils.generateUuid();
		setModified(true);
		createdDate = new Date();
		point1 = startPoint;
		setPoint2((endPoint1 == null) ? startPoint.copy() : endPoint1);
		setPoint3((endPoint2 == null) ? startPoint.copy() : endPoint2);
		setPoint4((endPoint3 == null) ? startPoint.copy() : endPoint3);
		this.circular = circular;
		calculateInternals();
	}

	/**
	 * Used only by newInstance; it sets no corner points, so isValid returns false and
	 * calculatePath returns null until corners are assigned. The fixed wallLength here is
	 * overwritten by any later calculateInternals call.
	 */
	private WallRectModel(final String name, final UndoManager undoManager) {
		setModified(true);
		createdDate = new Date();
		this.name = name;
		this.undoManager = undoManager;
		thickness = 10.0;
		wallLength = 2450.0;
		fillPath = new Path();
		strokePath = new Path();
		color = getDefaultWallColor();
	}

	/**
	 * Shared base for the public constructor and fromJSON: starts with direction (1, 0), zero
	 * length and angles, and the default colour; callers fill in corners before
	 * calculateInternals.
	 */
	private WallRectModel(final UndoManager undoManager) {
		setModified(true);
		createdDate = new Date();
		this.undoManager = undoManager;
		thickness = 10.0;
		measureLength1 = 0.0;
		measureStartArc = 0.0;
		measureEndArc = 0.0;
		selected = false;
		wallLength = 0.0;
		wallArc = 0.0;
		orientedArc = 0.0;
		normalizedVector = new CGVector(1.0, 0.0);
		fillPath = new Path();
		strokePath = new Path();
		color = getDefaultWallColor();
	}

	/**
	 * Static accessors used by the comparator from getComparator to read the sort keys.
	 */
	public static Date createdDateOf(final WallRectModel model) {
		return model.createdDate;
	}

	public static Date modifiedDateOf(final WallRectModel model) {
		return model.modifiedDate;
	}

	public static String nameOf(final WallRectModel model) {
		return model.name;
	}

	/**
	 * Plain Euclidean distance between a position and a corner. A null on either side yields
	 * Integer.MAX_VALUE, which none of the tolerances in hitTest or hitCircle can exceed, so a
	 * missing corner never counts as hit.
	 */
	private static double getDistance(CGPoint point1, PointModel point2) {
		if (point1 != null && point2 != null) {
			final float d1 = point1.x - point2.getX(), d2 = point1.y - point2.getY();
			return Math.sqrt(d1 * d1 + d2 * d2);
		} else {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Distance from w to the segment from z to v, with a null v treated as the origin. Behind z it
	 * is the distance to z; past v it is the distance to v; otherwise the squared projection c2 is
	 * removed from the squared distance to v. Example: z=(0,0), v=(10,0), w=(5,3) gives dot 50,
	 * wz=(5,-3), c1=50, c2=2500/100=25, d=34-25=9, result 3. For w=(-3,4) the dot is -30, so the
	 * result is 5.
	 */
	private static double getDistance(CGPoint z, CGPoint v, CGPoint w) {
		final float vz_x = (v != null ? v.x : 0) - z.x;
		final float vz_y = (v != null ? v.y : 0) - z.y;
		float wz_x = w.x - z.x;
		float wz_y = w.y - z.y;
		float c2;
		if (vz_x * wz_x + vz_y * wz_y > 0) {
			// w lies beyond z: measure from v instead
			wz_x = vz_x - wz_x;
			wz_y = vz_y - wz_y;
			float c1 = wz_x * vz_x + wz_y * vz_y;
			if (c1 <= 0) {
				c2 = 0;
			} else {
				float vz2 = vz_x * vz_x + vz_y * vz_y;
				c2 = (c1 * c1) / (vz2);
			}
		} else {
			c2 = 0;
		}
		float d = wz_x * wz_x + wz_y * wz_y - c2;
		// Float rounding can push the difference slightly below zero; clamping keeps Math.sqrt
		// from returning NaN.
		if (d < 0) {
			d = 0;
		}
		return Math.sqrt(d);
	}

	/**
	 * The absolute value of sortOrder picks the key, and any value other than 1 to 3 leaves every
	 * pair equal. Created date compares rhs to lhs, so a positive order puts newer rectangles
	 * first, while name and modified date sort ascending. Example: -1 sorts names from Z to A.
	 */
	public static Comparator<WallRectModel> getComparator(final int sortOrder) {
		return new Comparator<WallRectModel>() {
			@Override
			public int compare(WallRectModel lhs, WallRectModel rhs) {
				final int result;
				switch (Math.abs(sortOrder)) {
					case SORT_BY_NAME:
						result = nameOf(lhs).compareTo(nameOf(rhs));
						break;
					case SORT_BY_CREATED:
						result = createdDateOf(rhs).compareTo(createdDateOf(lhs));
						break;
					case SORT_BY_MODIFIED:
						result = modifiedDateOf(lhs).compareTo(modifiedDateOf(rhs));
						break;
					default:
						result = 0;
						break;
				}
				// a non-positive sort order reverses the direction
				return result * (sortOrder <= 0 ? -1 : 1);
			}
		};
	}

	public static int getDefaultWallColor() {
		return -334806;
	}

	/**
	 * Recomputes derived geometry from point1 and point4: the centre is their midpoint, the wall
	 * vector runs from point1 to point4, and the unit vector is that vector scaled by 1/length.
	 * Example: corners (0,0) and (30,40) give centre (15,20) and wall vector (30,40). Must run
	 * after corners change, because invalidateCorners, orientedVector and isShowBrackets1 read its
	 * results.
	 */
	private void calculateInternals() {
		CGPoint position1 = point1.getPosition();
		CGPoint position2 = point4.getPosition();
		float centerX = (point1.getX() + point4.getX()) / 2;
		float centerY = (point1.getY() + point4.getY()) / 2;
		centerPoint = new CGPoint(centerX, centerY);

		wallVector = new CGVector(position1, position2);
		wallLength = ThermalUtils.vectorLength(wallVector);
		// A zero-length diagonal cannot be normalised, so direction (1, 0) and zero angles are
		// used instead, avoiding a division by zero.
		if (wallLength <= 0) {
			wallArc = 0;
			orientedArc = 0;
			normalizedVector = new CGVector(1.0, 0.0);
		} else {
			normalizedVector = new CGVector(wallVector);
			final double s = 1.0 / wallLength;
			normalizedVector.dx *= s;
			normalizedVector.dy *= s;
			wallArc = ThermalUtils.angleOfVector(wallVector, wallLength);
			orientedArc = wallArc;
			// Angles in the second and third quadrants are turned by half a turn, so the oriented
			// direction has a positive x part. Example: wallArc 3π/4 becomes 7π/4, and 5π/4
			// becomes π/4.
			if (wallArc >= Math.PI / 2 && wallArc < Math.PI) {
				orientedArc += Math.PI;
			} else if (wallArc >= Math.PI && wallArc < 3 * Math.PI / 2) {
				orientedArc -= Math.PI;
			}
		}
		invalidateCorners();
	}

	/**
	 * Lazily creates a manager and registers this model for group-close and stack-change
	 * notifications; only the group-close handler uses this accessor, while the setters read the
	 * field directly.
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
	 * Drawing layer used by compareTo: selected models rank highest, then connected and aligned
	 * ones, then connected ones, then all others.
	 */
	private int getZOrder() {
		if (isSelected()) {
			return 3;
		} else if (isConnected() && isAligned()) {
			return 2;
		} else if (isConnected() && !isSelected()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Rewinds both paths so any cached outline is discarded. It then takes the perpendicular (dy,
	 * -dx) of the wall vector, sizes it with ThermalUtils.normalizeVector to half the thickness,
	 * and offsets point1 and point2 by it to get ps1 and pe1.
	 */
	private void invalidateCorners() {
		fillPath.rewind();
		strokePath.rewind();
		final float d = (float) (thickness / 2);
		final CGVector v = wallVector;
		final CGVector perpendicularVector = new CGVector(v.dy, -v.dx);
		ThermalUtils.normalizeVector(perpendicularVector, d);
		PointF position1 = point1.getPosition();
		ps1 = new CGPoint((float) (position1.x + perpendicularVector.dx), (float) (position1.y + perpendicularVector.dy));
		PointF position2 = point2.getPosition();
		pe1 = new CGPoint((float) (position2.x + perpendicularVector.dx), (float) (position2.y + perpendicularVector.dy));
	}

	/**
	 * True when point lies strictly closer than tolerance to the segment between the two given
	 * positions; the parameters shadow the corner fields.
	 */
	private boolean isEdgeTouched(CGPoint point, CGPoint point1, CGPoint point2, float tolerance) {
		return tolerance > getDistance(point, point1, point2);
	}

	/**
	 * Builds a named model with its own UndoManager; created, modified and undo dates all share
	 * one timestamp object.
	 */
	public static WallRectModel newInstance(final String name) {
		final WallRectModel rectModel = new WallRectModel(name, new UndoManager());
		rectModel.setName(name);
		rectModel.setModified(true);
		rectModel.setCreatedDate(rectModel.getModifiedDate());
		rectModel.undoDate = rectModel.modifiedDate;
		return rectModel;
	}

	private void setCreatedDate(final Date date) {
		createdDate = date;
	}

	/**
	 * Rebuilds a model from toJSON output. Corners are looked up in pointTable by their stored
	 * identifiers, so the points must already be loaded. A missing required key throws
	 * JSONException, which is logged and yields null; null is also returned when point1 or point2
	 * is not in the table.
	 */
	public static WallRectModel fromJSON(final JSONObject json, final UndoManager undoManager, final int gdmVersion, final HashMap<String, PointModel> pointTable) {
		if (json == null) {
			return null;
		}

		try {
			final WallRectModel wallRectModel = new WallRectModel(undoManager);

			wallRectModel.identifier = json.getString("identifier");
			wallRectModel.point1 = pointTable.get(json.getString("point1.identifier"));
			wallRectModel.point2 = pointTable.get(json.getString("point2.identifier"));
			wallRectModel.point3 = pointTable.get(json.getString("point3.identifier"));
			wallRectModel.point4 = pointTable.get(json.getString("point4.identifier"));
			wallRectModel.name = json.optString("name");
			wallRectModel.createdDate = ThermalUtils.parseDate(json.optString("createdDate"));
			wallRectModel.modifiedDate = ThermalUtils.parseDate(json.optString("modifiedDate"));

			if (wallRectModel.point1 == null || wallRectModel.point2 == null) {
				return null;
			}

			final int defaultColor = getDefaultWallColor();
			// The stored colour is forced to full alpha by setting the top byte, so a value saved
			// with zero alpha still draws opaque.
			final int color = json.optInt("color", defaultColor);
			wallRectModel.color = color | 0xff000000;

			// Optional fields fall back to defaults, which lets toJSON omit zero measurements and
			// a false circular flag.
			wallRectModel.thickness = json.optDouble("thickness", wallRectModel.thickness);
			wallRectModel.measureLength1 = json.optDouble("measureValue1", 0.0);
			wallRectModel.measureStartArc = json.optDouble("measureStartArc", 0.0);
			wallRectModel.measureEndArc = json.optDouble("measureEndArc", 0.0);
			wallRectModel.measureHeight1 = json.optDouble("measureHeight1", 0.0);
			wallRectModel.circular = json.optBoolean("circular", false);

			wallRectModel.measurementType = json.optInt("measurementType", 2);
			wallRectModel.isManualEntry = json.optBoolean("isManualEntry", false);

			// The result measurement is rebuilt from the saved length, type and manual flag rather
			// than stored as its own object.
			DistanceMeasurement distanceMeasurement = new DistanceMeasurement();
			distanceMeasurement.setResultValue((float) wallRectModel.measureLength1);
			distanceMeasurement.setResultType(wallRectModel.measurementType);
			distanceMeasurement.setResultManual(wallRectModel.isManualEntry);
			wallRectModel.resultMeasurement = distanceMeasurement;

			// Data saved with gdmVersion 0 always gets thickness 10, overriding any stored value.
			if (gdmVersion == 0) {
				wallRectModel.thickness = 10.0;
			}

			// Runs last so derived geometry reflects the loaded corners and thickness.
			wallRectModel.calculateInternals();

			return wallRectModel;
		} catch (JSONException e) {
			Log.e("WallRectModel ", "JSONException ", e);
		}
		return null;
	}

	/**
	 * Static forwarders to the private setters, called by UndoEntry.execute when replaying.
	 */
	public static void setEndPointOf(final WallRectModel model, final PointModel point) {
		model.setEndPoint(point);
	}

	public static void setMeasureEndArcOf(final WallRectModel model, final double arc) {
		model.setMeasureEndArc(arc);
	}

	public static void setMeasureHeight1Of(final WallRectModel model, final double height1) {
		model.setMeasureHeight1(height1);
	}

	public static void setMeasureStartArcOf(final WallRectModel model, final double arc) {
		model.setMeasureStartArc(arc);
	}

	/**
	 * Replaces the diagonal corner point4, recording the old one for undo when grouping, then
	 * recalculates geometry because the wall vector depends on point4. Passing the current object
	 * does nothing, so no empty entry is pushed.
	 */
	private void setEndPoint(final PointModel endPoint) {
		if (point4 != endPoint) {
			if (undoManager.isGrouping()) {
				final String actionName = "Set Rect endPoint";
				undoManager.addAction(new UndoEntry(this, actionName, UndoEntry.setEndPoint, point4));
			}

			setPoint4(endPoint);
			calculateInternals();
		}
	}

	/**
	 * Each measurement setter returns early on an equal value, so replays and repeated input add
	 * no undo entries; otherwise the old value is recorded before it is overwritten.
	 */
	private void setMeasureEndArc(final double endArc) {
		if (endArc == measureEndArc) {
			return;
		}

		if (undoManager.isGrouping()) {
			final String actionName = "Set measureStartArc";
			undoManager.addAction(new UndoEntry(this, actionName, UndoEntry.setMeasureEndArc, measureEndArc));
		}
		measureEndArc = endArc;
	}

	private void setMeasureHeight1(final double height1) {
		if (measureHeight1 == height1) {
			return;
		}
		if (undoManager.isGrouping()) {
			final String actionName = "Set measureHeight1";
			undoManager.addAction(new UndoEntry(this, actionName, UndoEntry.setMeasureHeight1, measureHeight1));
		}
		measureHeight1 = height1;
	}

	private void setMeasureStartArc(final double startArc) {
		if (startArc == measureStartArc) {
			return;
		}
		if (undoManager.isGrouping()) {
			final String actionName = "Set measureStartArc";
			undoManager.addAction(new UndoEntry(this, actionName, UndoEntry.setMeasureStartArc, measureStartArc));
		}
		measureStartArc = startArc;
	}

	/**
	 * Sets the flag and refreshes modifiedDate to the current time on every call, including when
	 * modified is false, because the final setModifiedDate runs unconditionally.
	 */
	private void setModified(final boolean modified) {
		this.modified = modified;
		if (modified) {
			modifiedDate = new Date();
		}
		final Date date = new Date();
		setModifiedDate(date);
	}

	private void setModifiedDate(final Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	private void setName(final String name) {
		this.name = name;
	}

	public void attachWallToPoints() {
		// This method is intentionally left blank
	}

	/**
	 * Rebuilds the outline into strokePath from scratch, or returns null when isValid fails.
	 * Circular models get an oval in the box spanned by point1 and point4; otherwise the path
	 * visits point1, point2, point4, point3, which places point4 diagonally from point1. The
	 * returned object is the model's own strokePath, and the next call rewinds it.
	 */
	public Path calculatePath() {
		fillPath.rewind();
		strokePath.rewind();
		if (!isValid()) {
			return null;
		}
		if (circular) {
			RectF boundingBox = new RectF(point1.getX(), point1.getY(), point4.getX(), point4.getY());
			strokePath.addOval(boundingBox, Path.Direction.CCW);
			strokePath.close();
		} else if (point1 != null && point2 != null && point3 != null && point4 != null) {
			strokePath.moveTo(point1.getX(), point1.getY());
			strokePath.lineTo(point2.getX(), point2.getY());
			strokePath.lineTo(point4.getX(), point4.getY());
			strokePath.lineTo(point3.getX(), point3.getY());
			strokePath.close();
		}
		return strokePath;
	}

	/**
	 * Appends the same outline as calculatePath to a caller-owned path without rewinding it or
	 * checking isValid, so repeated calls accumulate shapes in that path.
	 */
	public void drawThumbnailToPath(final Path wallLine) {
		if (circular) {
			RectF boundingBox = new RectF(point1.getX(), point1.getY(), point4.getX(), point4.getY());
			wallLine.addOval(boundingBox, Path.Direction.CCW);
			wallLine.close();
		} else {
			wallLine.moveTo(point1.getX(), point1.getY());
			wallLine.lineTo(point2.getX(), point2.getY());
			wallLine.lineTo(point4.getX(), point4.getY());
			wallLine.lineTo(point3.getX(), point3.getY());
			wallLine.close();
		}
	}

	/**
	 * calculatePath writes only strokePath, so fillPath stays empty and the outline is rebuilt
	 * from the current corners on each call before being appended to the caller's stroke path;
	 * either target may be null.
	 */
	public void drawWallFillPath(final android.graphics.Path fillPathExternal, final android.graphics.Path strokePathExternal) {
		if (!isValid()) {
			return;
		}
		if (fillPath.isEmpty()) {
			calculatePath();
		}

		if (fillPathExternal != null) {
			fillPathExternal.addPath(fillPath);
		}
		if (strokePathExternal != null) {
			strokePathExternal.addPath(strokePath);
		}
	}

	/**
	 * Swaps oldPoint for newPoint in the start and end slots inside one undo group, so both
	 * changes undo together; point2 and point3 are not examined. A null newPoint, or one equal to
	 * oldPoint, changes nothing.
	 */
	public void exchangeAllPoints(final PointModel oldPoint, final PointModel newPoint) {
		if (oldPoint == newPoint) {
			return;
		}
		if (newPoint == null) {
			return;
		}
		undoManager.openUndoGroup();
		if (point1 == oldPoint) {
			setStartPoint(newPoint);
		}
		if (point4 == oldPoint) {
			setEndPoint(newPoint);
		}
		undoManager.closeUndoGroup();
	}

	/**
	 * Compares only point1 and point2; on a tie point1 wins.
	 */
	public PointModel findNearestPoint(final CGPoint point) {
		final double d1 = point1.distanceToPosition(point);
		final double d2 = point2.distanceToPosition(point);
		return (d1 <= d2) ? point1 : point2;
	}

	public CGPoint getCenterPoint() {
		return centerPoint;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getIdentifier() {
		return identifier;
	}

	public File getImagesFolder() {
		return imagesFolder;
	}

	public boolean getIsManualEntry() {
		return isManualEntry;
	}

	public double getMeasureHeight1() {
		return measureHeight1;
	}

	public double getMeasureLength1() {
		return measureLength1;
	}

	public int getMeasurementType() {
		return measurementType;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public String getName() {
		if (name == null) {
			return "";
		}
		return name;
	}

	public PointModel getPoint1() {
		return point1;
	}

	public PointModel getPoint2() {
		return point2;
	}

	public PointModel getPoint3() {
		return point3;
	}

	public PointModel getPoint4() {
		return point4;
	}

	public String getProjectIdentifier() {
		return projectIdentifier;
	}

	public DistanceMeasurement getResultMeasurement() {
		return resultMeasurement;
	}

	public CGPoint getStartPosition() {
		return point1.getPosition();
	}

	public Bitmap getThumbImage() {
		return thumbImage;
	}

	public int getWallColor() {
		return color;
	}

	/**
	 * Samples the ellipse x = centre + radiusX·cos(CX), y = centre + radiusY·sin(CX) for CX from 0
	 * to 360 in steps of 20, and reports Wall when a sample lies within 20 dp of point. The centre
	 * uses the midpoint of point1 and point2 horizontally and of point1 and point3 vertically.
	 */
	public WallPoint hitCircle(CGPoint point) {
		final WallPoint output = WallPoint.None;
		final float tolerance = (ThermalUtils.dpiToPixels(20.0f));
		for (int CX = 0; CX <= 360; CX += 20) {
			float radiusX = (point2.getX() - point1.getX()) / 2;
			float radiusY = (point4.getY() - point1.getY()) / 2;
			double CXCosX = (Math.cos(CX) * radiusX);
			PointF centerX = new PointF(getPoint1().getX() + (getPoint2().getX() - getPoint1().getX()) / 2 + (float) CXCosX, getPoint1().getY() + (getPoint3().getY() - getPoint1().getY()) / 2 + (float) (Math.sin(CX) * radiusY));
			final PointModel Circle = new PointModel(new CGPoint(centerX.x, centerX.y), null);
			if (tolerance > getDistance(point, Circle)) {
				return WallPoint.Wall;
			}
		}
		return output;
	}

	/**
	 * Checks corners first, in order point1 to point4 within 20 dp, so when corners overlap the
	 * lower-numbered one wins. Otherwise any side within 15 dp marks Wall, and a circular model
	 * also samples its ellipse in steps of 5 and returns Wall on the first close sample.
	 */
	public WallPoint hitTest(final CGPoint point) {
		WallPoint output = WallPoint.None;
		final double d1 = (ThermalUtils.dpiToPixels(20.0f));
		if (d1 > getDistance(point, getPoint1())) {
			output = WallPoint.Point1;
		} else if (d1 > getDistance(point, getPoint2())) {
			output = WallPoint.Point2;
		} else if (d1 > getDistance(point, getPoint3())) {
			output = WallPoint.Point3;
		} else if (d1 > getDistance(point, getPoint4())) {
			output = WallPoint.Point4;
		} else if (getPoint1() != null || getPoint2() != null || getPoint3() != null || getPoint4() != null) {
			final double d2 = getDistance(getPoint1().getPosition(), getPoint2().getPosition(), point);
			if ((ThermalUtils.dpiToPixels(DP_SHAPE_BOUND_DISTANCE)) > d2) {
				output = WallPoint.Wall;
			}
			final double d3 = getDistance(getPoint3().getPosition(), getPoint4().getPosition(), point);
			if ((ThermalUtils.dpiToPixels(DP_SHAPE_BOUND_DISTANCE)) > d3) {
				output = WallPoint.Wall;
			}
			final double d4 = getDistance(getPoint1().getPosition(), getPoint3().getPosition(), point);
			if ((ThermalUtils.dpiToPixels(DP_SHAPE_BOUND_DISTANCE)) > d4) {
				output = WallPoint.Wall;
			}
			final double d5 = getDistance(getPoint2().getPosition(), getPoint4().getPosition(), point);
			final double edgeTolerance = (ThermalUtils.dpiToPixels(DP_SHAPE_BOUND_DISTANCE));
			if (edgeTolerance > d5) {
				output = WallPoint.Wall;
			}
			if (isCircular()) {
				float centerX = getPoint1().getX() + (getPoint2().getX() - getPoint1().getX()) / 2;
				float centerY = getPoint1().getY() + (getPoint3().getY() - getPoint1().getY()) / 2;
				PointF center = new CGPoint(centerX, centerY);
				final int Degree = 5;
				for (int CX = 0; CX <= 360; CX += Degree) {
					float radiusX = (point2.getX() - point1.getX()) / 2;
					float radiusY = (point4.getY() - point1.getY()) / 2;

					double CXCosX = (Math.cos(CX) * radiusX);
					PointF centerX1 = new PointF(center.x + (float) CXCosX, center.y + (float) (Math.sin(CX) * radiusY));
					final PointModel Circle = new PointModel(new CGPoint(centerX1.x, centerX1.y), null);
					if (edgeTolerance > getDistance(point, Circle)) {
						return WallPoint.Wall;
					}
				}
			}
		}
		return output;
	}

	/**
	 * True for horizontal or vertical placement (one span under a pixel) or for a 45 degree slope,
	 * where the squared spans nearly match. Example: dx=5, dy=5 gives 0 and is aligned; dx=3, dy=4
	 * gives 7 and is not.
	 */
	public boolean isAligned() {
		final float dx = Math.abs(point1.getX() - point2.getX());
		final float dy = Math.abs(point1.getY() - point2.getY());
		if (dx < 1 || dy < 1) {
			return true;
		}
		return Math.abs(dx * dx - dy * dy) < 1;
	}

	public boolean isCircular() {
		return circular;
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Brackets show when a non-zero entered length differs by more than 0.5 from the distance
	 * between the offset points ps1 and pe1.
	 */
	public boolean isShowBrackets1() {
		if (measureLength1 == 0.0) {
			return false;
		}
		// check if the calculated value is the same than the entered value
		final double calculatedDistance = ThermalUtils.distanceBetween(ps1, pe1);
		return Math.abs((measureLength1 - calculatedDistance)) > 0.5;
	}

	/**
	 * Requires both point1 and point2 and distinct positions for them; point3 and point4 are not
	 * checked.
	 */
	public boolean isValid() {
		return !(point1 == null || point2 == null) && !point1.getPosition().equals(point2.getPosition());
	}

	/**
	 * Corner callback that rebuilds only the offset points, while onPositionChanged reruns the
	 * full calculateInternals.
	 */
	@Override
	public void onInvalidateCorners(final PointModel pointModel) {
		invalidateCorners();
	}

	@Override
	public void onPositionChanged(final PointModel pointModel) {
		calculateInternals();
	}

	/**
	 * Returns the stored wallVector itself and negates it in place when orientedArc differs from
	 * wallArc, so the field changes too and a second call flips it back until calculateInternals
	 * rebuilds it.
	 */
	public CGVector orientedVector() {
		CGVector output = wallVector;
		if (wallArc != orientedArc) {
			output.dx = -output.dx;
			output.dy = -output.dy;
		}
		return output;
	}

	/**
	 * Clears selection on the model and on all four corners; each corner must be non-null here,
	 * unlike setSelected, which skips null corners.
	 */
	public void resetFlags() {
		selected = false;
		point1.resetFlags();
		point2.resetFlags();
		point3.resetFlags();
		point4.resetFlags();
	}

	public void setConnected(final boolean isConnected) {
		point1.setConnected(isConnected);
		point2.setConnected(isConnected);
		point3.setConnected(isConnected);
		point4.setConnected(isConnected);
	}

	public void setImagesFolder(final File imagesFolder) {
		this.imagesFolder = imagesFolder;
	}

	public void setIsDeleted(final boolean deleted) {
		isDeleted = deleted;
	}

	public void setIsManualEntry(final boolean isManualEntry) {
		this.isManualEntry = isManualEntry;
	}

	/**
	 * Returns early on an equal value; unlike the other measurement setters it records no undo
	 * entry.
	 */
	public void setMeasureLength1(final double measureLength1) {
		if (this.measureLength1 == measureLength1) {
			return;
		}
		this.measureLength1 = measureLength1;
	}

	public void setMeasurementType(final int measurementType) {
		this.measurementType = measurementType;
	}

	/**
	 * Each single-point setter records the previous corner for undo but, unlike setStartPoint and
	 * setEndPoint, does not recalculate geometry.
	 */
	public void setPoint1(final PointModel point1) {
		if (this.point1 != point1) {
			if (undoManager.isGrouping()) {
				undoManager.addAction(new UndoEntry(this, "Set Rect Point 1", UndoEntry.setPoint1, this.point1));
			}
			this.point1 = point1;
		}
	}

	public void setPoint2(final PointModel point2) {
		if (this.point2 != point2) {
			if (undoManager.isGrouping()) {
				undoManager.addAction(new UndoEntry(this, "Set Rect Point 2", UndoEntry.setPoint2, this.point2));
			}
			this.point2 = point2;
		}
	}

	public void setPoint3(final PointModel point3) {
		if (this.point3 != point3) {
			if (undoManager.isGrouping()) {
				undoManager.addAction(new UndoEntry(this, "Set Rect Point 3", UndoEntry.setPoint3, this.point3));
			}
			this.point3 = point3;
		}
	}

	public void setPoint4(final PointModel point4) {
		if (this.point4 != point4) {
			if (undoManager.isGrouping()) {
				undoManager.addAction(new UndoEntry(this, "Set Rect Point 4", UndoEntry.setPoint4, this.point4));
			}
			this.point4 = point4;
		}
	}

	public void setProjectIdentifier(final String projectIdentifier) {
		this.projectIdentifier = projectIdentifier;
	}

	/**
	 * One undo entry holds all four previous corners, so a move undoes as a unit; geometry is not
	 * recalculated here.
	 */
	public void setRectPositions(PointModel point1, PointModel point2, PointModel point3, PointModel point4) {
		if (this.point1 != point1 || this.point2 != point2 || this.point3 != point3 || this.point4 != point4) {
			if (undoManager.isGrouping()) {
				undoManager.addAction(new UndoEntry(this, "Move Rect points", UndoEntry.setAllPoints, this.point1, this.point2, this.point3, this.point4));
			}
			this.point1 = point1;
			this.point2 = point2;
			this.point3 = point3;
			this.point4 = point4;
		}
	}

	/**
	 * Ignored when isManual is true or the result object is already current. The old result,
	 * distance measurement and value are recorded inside a group of their own, and
	 * UndoManager.updateMeasurementReference receives the new and old values with this model's
	 * identifier.
	 */
	public void setResultMeasurement(DistanceMeasurement resultMeasurement, DistanceMeasurement distanceMeasurement, double measureValue, boolean isManual) {
		if (isManual || this.resultMeasurement == resultMeasurement) {
			return;
		}
		undoManager.openUndoGroup();
		if (undoManager.isGrouping()) {
			undoManager.addAction(new UndoEntry(this, "Set resultMeasurement", UndoEntry.setResultMeasurement, this.resultMeasurement, this.distanceMeasurement, this.measureValue));
			UndoManager.updateMeasurementReference(distanceMeasurement, this.distanceMeasurement, measureValue, this.measureValue, getIdentifier());
		}
		this.resultMeasurement = resultMeasurement;
		this.distanceMeasurement = distanceMeasurement;
		this.measureValue = measureValue;
		undoManager.closeUndoGroup();
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
		if (point1 != null) {
			point1.setSelected(selected);
		}
		if (point2 != null) {
			point2.setSelected(selected);
		}
		if (point3 != null) {
			point3.setSelected(selected);
		}
		if (point4 != null) {
			point4.setSelected(selected);
		}
	}

	/**
	 * Replaces point1, records the old one when grouping, and recalculates geometry because the
	 * centre and wall vector depend on it.
	 */
	public void setStartPoint(final PointModel startPoint) {
		if (point1 != startPoint) {
			if (undoManager.isGrouping()) {
				undoManager.addAction(new UndoEntry(this, "Set Rect startPoint", UndoEntry.setStartPoint, point1));
			}
			point1 = startPoint;
			calculateInternals();
		}
	}

	/**
	 * Changes thickness with no undo record or equality check, unlike setWallThickness;
	 * recalculation comes before the corner notifications, so the offset points already reflect
	 * the new thickness.
	 */
	public void setThickness(double thickness) {
		this.thickness = thickness;
		calculateInternals();
		point1.postInvalidateCornersNotification();
		point2.postInvalidateCornersNotification();
		point3.postInvalidateCornersNotification();
		point4.postInvalidateCornersNotification();
	}

	public void setWallColor(final int wallColor) {
		if (color == wallColor) {
			return;
		}
		if (undoManager.isGrouping()) {
			final String actionName = "Set wall color";
			undoManager.addAction(new UndoEntry(this, actionName, UndoEntry.setWallColor, color));
		}
		color = wallColor;
	}

	public void setWallThickness(double wallThickness) {
		if (thickness == wallThickness) {
			return;
		}
		if (undoManager.isGrouping()) {
			final String actionName = "Set wall thickness value";
			undoManager.addAction(new UndoEntry(this, actionName, UndoEntry.setWallThickness, thickness));
		}
		thickness = wallThickness;
		calculateInternals();
		point1.postInvalidateCornersNotification();
		point2.postInvalidateCornersNotification();
		point3.postInvalidateCornersNotification();
		point4.postInvalidateCornersNotification();
	}

	/**
	 * Serialises state for fromJSON; the key measureValue1 holds measureLength1. Lengths and
	 * heights that are zero or negative, and a false circular flag, are omitted and read back as
	 * 0.0 and false. A JSONException is logged and the partly filled object is still returned.
	 */
	public JSONObject toJSON() {
		final JSONObject json = new JSONObject();
		try {
			json.put("identifier", identifier);
			json.put("point1.identifier", point1.getIdentifier());
			json.put("point2.identifier", point2.getIdentifier());
			json.put("point3.identifier", point3.getIdentifier());
			json.put("point4.identifier", point4.getIdentifier());
			json.put("color", color);
			json.put("thickness", thickness);
			json.put("name", name);
			json.put("createdDate", ThermalUtils.formatIsoDate(createdDate));
			json.put("modifiedDate", ThermalUtils.formatIsoDate(modifiedDate));

			if (measureLength1 > 0) {
				json.put("measureValue1", measureLength1);
			}

			if (measureHeight1 > 0) {
				json.put("measureHeight1", measureHeight1);
			}

			json.put("measureStartArc", measureStartArc);
			json.put("measureEndArc", measureEndArc);
			json.put("measurementType", measurementType);
			json.put("isManualEntry", isManualEntry);

			if (circular) {
				json.put("circular", circular);
			}
		} catch (JSONException e) {
			Log.e("WallRectModel ", "JSONException ", e);
		}
		return json;
	}

	@Override
	public String toString() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("<WallRectModel: 0x").append(identifier).append(" ");
		buffer.append(ThermalUtils.pointToFormattedString(point1.getPosition())).append(" - ");
		buffer.append(ThermalUtils.pointToFormattedString(point3.getPosition()));
		buffer.append(">");
		return buffer.toString();
	}

	@Override
	public void undoManagerWillCloseUndoGroupNotification() {
		final UndoManager undoManager = getUndoManager();
		if (undoManager.isGrouping()) {
			final String actionName = "Set Undo date";
			undoManager.addAction(new UndoEntry(this, actionName, UndoEntry.setUndoDate, undoDate));
			undoDate = new Date();
		}
	}

	@Override
	public void undoStackChangedNotification() {
		// This method is intentionally left blank
	}

	@Override
	public int compareTo(WallRectModel another) {
		final int z1 = getZOrder(), z2 = another.getZOrder();
		return (z1 < z2) ? -1 : ((z1 == z2) ? 0 : 1);
	}

	/**
	 * Undo record holding a target, an action code and the old values; execute calls the matching
	 * setter with them. The casts require data to hold the boxed types each setter was given, such
	 * as Double for arcs and Integer for colour.
	 */
	public class UndoEntry implements UndoableAction {
		static final int setMeasureLength1 = 1;
		static final int setWallThickness = 3;
		static final int setEndPoint = 8;
		static final int setStartPoint = 9;
		static final int setWallColor = 10;
		static final int setMeasureStartArc = 11;
		static final int setMeasureEndArc = 12;
		static final int setMeasureHeight1 = 13;
		static final int setUndoDate = 15;
		static final int setPoint1 = 14;
		static final int setPoint2 = 16;
		static final int setPoint3 = 17;
		static final int setPoint4 = 18;
		static final int setAllPoints = 21;
		static final int setResultMeasurement = 22;
		static final int setIsManualEntry = 23;
		private final WallRectModel target;
		private final String actionName;
		private final int action;
		private final Object[] data;

		public UndoEntry(final WallRectModel target, final String actionName, final int action, final Object... data) {
			this.target = target;
			this.actionName = actionName;
			this.action = action;
			this.data = data;
		}

		@Override
		public void execute() {
			switch (action) {
				case setMeasureLength1:
					target.setMeasureLength1((Double) data[0]);
					break;
				case setWallThickness:
					target.setWallThickness((Double) data[0]);
					break;
				case setEndPoint:
					WallRectModel.setEndPointOf(target, (PointModel) data[0]);
					break;
				case setStartPoint:
					target.setStartPoint((PointModel) data[0]);
					break;
				case setWallColor:
					target.setWallColor((Integer) data[0]);
					break;
				case setMeasureStartArc:
					WallRectModel.setMeasureStartArcOf(target, (Double) data[0]);
					break;
				case setMeasureEndArc:
					WallRectModel.setMeasureEndArcOf(target, (Double) data[0]);
					break;
				case setMeasureHeight1:
					WallRectModel.setMeasureHeight1Of(target, (Double) data[0]);
					break;
				case setPoint1:
					target.setPoint1((PointModel) data[0]);
					break;
				case setPoint2:
					target.setPoint2((PointModel) data[0]);
					break;
				case setPoint3:
					target.setPoint3((PointModel) data[0]);
					break;
				case setPoint4:
					target.setPoint4((PointModel) data[0]);
					break;

				case setAllPoints:
					target.setRectPositions((PointModel) data[0], (PointModel) data[1], (PointModel) data[2], (PointModel) data[3]);
					break;
				case setResultMeasurement:
					// Passes false for isManual so the replay is never skipped as a manual entry.
					target.setResultMeasurement((DistanceMeasurement) data[0], (DistanceMeasurement) data[1], (Double) data[2], false);
					break;
				case setIsManualEntry:
					target.setIsManualEntry((Boolean) data[0]);
					break;
			}
		}

		public String getActionName() {
			return actionName;
		}
	}
}
