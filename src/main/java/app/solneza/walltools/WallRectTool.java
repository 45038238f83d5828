/*
 * Draws a new rectangle or circle marker with a drag while editing is on. onDrag creates four
 * corner points at the touch point. It stores the new shape as the picture's pending rect or
 * circle marker, according to the host's draw mode. onScroll keeps corner 1 at the anchor and
 * moves the others to the finger, snapping to nearby points. canHandleGesture snaps all corners,
 * adds and selects the pending shapes in one undo group, leaves edit mode and empties the pending
 * lists. highlightedPoint marks a gesture in progress; without it, onScroll and canHandleGesture
 * return false.
 */
package app.solneza.walltools;

import app.editor.EditModeListener;
import app.editor.PanZoomListener;
import app.editor.WallEditor;
import app.settings.AppSettings;
import app.thermal.LengthUnit;
import app.thermal.ShapeType;
import app.thermal.WallPoint;

import android.view.MotionEvent;
import android.view.View;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PointModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.ui.view.SolnezaMagnifierView;
import com.bosch.ptmt.thermal.ui.view.PictureDrawView;

import java.util.List;

/**
 * Drags out a new rectangle or circle marker. A tap commits the shape, snaps
 * its corners onto existing points and selects it.
 */
public final class WallRectTool implements PanZoomListener {

	public final WallEditor host;
	public final EditModeListener callbacks;
	public final PictureModel picture;
	/**
	 * Both lists are fetched once in the constructor. onScroll only reads the first element, while
	 * canHandleGesture commits every element and then clears the lists.
	 */
	public final List<WallRectModel> wallRects;
	public final List<WallRectModel> circleMarkers;
	/**
	 * The fixed corner, set at drag start; it stays at point1 throughout the drag.
	 */
	public final CGPoint anchor = new CGPoint();
	/**
	 * A reused buffer holding the finger position in picture units for each scroll event.
	 */
	public final CGPoint dragPoint = new CGPoint();
	public final AppSettings snapper;
	public final SolnezaMagnifierView magnifier;
	public final boolean editing;

	/**
	 * Corner 4 of the shape being drawn, the one that follows the finger; null when no drawing
	 * gesture is active.
	 */
	public PointModel highlightedPoint;
	public float hitRadius;
	public float unitScale;
	public float zoom;

	public WallRectTool(WallEditor host, EditModeListener callbacks, AppSettings snapper,
	             PictureModel picture, boolean editing) {
		this.host = host;
		this.callbacks = callbacks;
		this.picture = picture;
		this.wallRects = picture.getInsertWallRects();
		this.circleMarkers = picture.getInsertCircleMarkers();
		this.snapper = snapper;
		this.magnifier = null;
		this.editing = editing;
	}

	@Override
	public boolean onDrag(CGPoint p, float zoom, float unitScale) {
		if (editing) {
			boolean inMyBounds = host.getShapeLimitRect() != null && picture.isThermalPicture()
					&& host.getShapeLimitRect().contains(p.x, p.y);
			if (inMyBounds || !picture.isThermalPicture()) {
				this.zoom = zoom;
				this.unitScale = unitScale;
				// Hit radius of 3 units, converted to picture units by the zoom.
				hitRadius = unitScale * 3;
				float hitTestTolerance = hitRadius / zoom;
				anchor.set(p);
				WallRectModel wallRect = picture.hitRectTest(anchor, hitTestTolerance, true);
				// If the touch lands on a part of an existing rectangle, false is returned and no
				// new shape is started.
				if (!editing || wallRect == null || wallRect.hitTest(anchor) == WallPoint.None) {
					// Not a drag on a handle of an existing rectangle: start
					// drawing a new one.
					PointModel topLeft = picture.createPointWithPosition(anchor);
					// Undo registration is off while the other three corners and the shape are
					// created.
					picture.getUndoManager().disableUndoRegistration();

					// Every corner starts at the anchor point; onScroll spreads
					// them out.
					PointModel topRight = picture.createPointWithPosition(topLeft.getPosition());
					PointModel bottomLeft = picture.createPointWithPosition(topLeft.getPosition());
					PointModel bottomRight = picture.createPointWithPosition(topLeft.getPosition());

					boolean circle = host.getWallDrawMode() == ShapeType.Circle;
					WallRectModel newRect = picture.createRectWithStartPoint(
							topLeft, topRight, bottomLeft, bottomRight,
							circle, WallLineModel.getDefaultWallColor(), 50);
					// In any other draw mode the shape is created but not stored, yet true is
					// still returned.
					if (host.getWallDrawMode() == ShapeType.Rect) {
						picture.setInsertWallRect(newRect);
					} else if (host.getWallDrawMode() == ShapeType.Circle) {
						picture.setInsertCircleMarkers(newRect);
					}

					highlightedPoint = newRect.getPoint4();
					picture.getUndoManager().enableUndoRegistration();

					if (magnifier != null && highlightedPoint != null && !picture.isThermalPicture()) {
						magnifier.showAt(p.x, p.y, this.zoom);
					}
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e, float vx, float vy) {
		if (editing && highlightedPoint != null) {
			float x = e.getX();
			float y = e.getY();

			// Converts screen coordinates to picture units. With x 300, content offset x 100, zoom
			// 2 and unitScale 1, this gives (300 + 100) / 2 * 1 = 200.
			dragPoint.set((x - (-picture.getContentOffset().x)) / zoom * unitScale,
					(y - (-picture.getContentOffset().y)) / zoom * unitScale);
			LengthUnit unit = snapper.unit;
			// With a metric unit, or no unit set, coordinates are rounded to whole units; for
			// example, 12.6 becomes 13.
			if (unit == null ? true : unit.metric) {
				dragPoint.x = Math.round(dragPoint.x);
				dragPoint.y = Math.round(dragPoint.y);
			}
			AppSettings.clampPoint(dragPoint);

			float hitTestTolerance = hitRadius / zoom;
			// Snap the dragged corner to a nearby point.
			PointModel nearestPoint = picture.findNearestPoint(dragPoint, hitTestTolerance, null);

			// The bounds test uses vx and vy rather than the converted dragPoint.
			boolean inMyBounds = host.getShapeLimitRect() != null && picture.isThermalPicture()
					&& host.getShapeLimitRect().contains(vx, vy);
			if (inMyBounds || !picture.isThermalPicture()) {
				if (host.getWallDrawMode() == ShapeType.Rect
						|| host.getWallDrawMode() == ShapeType.Circle) {
					WallRectModel wallRect;
					if (host.getWallDrawMode() == ShapeType.Rect) {
						wallRect = wallRects.size() > 0 ? wallRects.get(0) : null;
					} else {
						wallRect = circleMarkers.size() > 0 ? circleMarkers.get(0) : null;
					}
					if (wallRect != null) {
						// With no other point nearby, a finger back within tolerance of the anchor
						// snaps onto it, which collapses the shape.
						if (nearestPoint == null) {
							if (wallRect.getPoint1().distanceToPosition(dragPoint) < hitTestTolerance) {
								dragPoint.set(wallRect.getPoint1().getPosition());
							}
						} else {
							dragPoint.set(nearestPoint.getPosition());
						}

						picture.getUndoManager().disableUndoRegistration();
						picture.getUndoManager().disableUndoRegistration();
						// The corners are rebuilt from the anchor and the drag point. An anchor at
						// (10,10) and a drag to (50,30) give point2 (50,10), point3 (10,30) and
						// point4 (50,30).
						wallRect.getPoint1().setPosition(new CGPoint(anchor.x, anchor.y));
						wallRect.getPoint2().setPosition(new CGPoint(dragPoint.x, anchor.y));
						wallRect.getPoint3().setPosition(new CGPoint(anchor.x, dragPoint.y));
						wallRect.getPoint4().setPosition(new CGPoint(dragPoint.x, dragPoint.y));
						picture.getUndoManager().enableUndoRegistration();
						picture.getUndoManager().enableUndoRegistration();

						// Corner notifications are sent after undo registration is back on.
						wallRect.getPoint1().postInvalidateCornersNotification();
						wallRect.getPoint2().postInvalidateCornersNotification();
						wallRect.getPoint3().postInvalidateCornersNotification();
						wallRect.getPoint4().postInvalidateCornersNotification();

						if (highlightedPoint != null && !picture.isThermalPicture()) {
							if (magnifier != null) {
								magnifier.showAt(x, y, zoom);
							}
							// Corner 4 is highlighted only while it is snapped to an existing
							// point.
							if (nearestPoint != null) {
								highlightedPoint.setHighlighted(true);
							} else {
								highlightedPoint.setHighlighted(false);
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean canHandleGesture() {
		if (editing && highlightedPoint != null) {
			if (host.getWallDrawMode() == ShapeType.Rect
					|| host.getWallDrawMode() == ShapeType.Circle) {
				List<WallRectModel> wallRectsOrCircleMarker;
				if (host.getWallDrawMode() == ShapeType.Rect) {
					wallRectsOrCircleMarker = wallRects;
				} else {
					wallRectsOrCircleMarker = circleMarkers;
				}
				WallRectModel wallRect = null;
				if (wallRectsOrCircleMarker.size() > 0) {
					wallRect = wallRectsOrCircleMarker.get(0);
				}
				// Snap the corners onto existing points without recording undo steps.
				picture.getUndoManager().disableUndoRegistration();
				if (wallRect != null) {
					// Each corner is looked up with a tolerance of 0 and moved onto the point
					// found, if any.
					PointModel nearestPoint = picture.findNearestPoint(wallRect.getPoint1().getPosition(), 0, null);
					if (nearestPoint != null) {
						wallRect.getPoint1().setPosition(nearestPoint.getX(), nearestPoint.getY());
					}
					nearestPoint = picture.findNearestPoint(wallRect.getPoint2().getPosition(), 0, null);
					if (nearestPoint != null) {
						wallRect.getPoint2().setPosition(nearestPoint.getX(), nearestPoint.getY());
					}
					nearestPoint = picture.findNearestPoint(wallRect.getPoint3().getPosition(), 0, null);
					if (nearestPoint != null) {
						wallRect.getPoint3().setPosition(nearestPoint.getX(), nearestPoint.getY());
					}
					nearestPoint = picture.findNearestPoint(wallRect.getPoint4().getPosition(), 0, null);
					if (nearestPoint != null) {
						wallRect.getPoint4().setPosition(nearestPoint.getX(), nearestPoint.getY());
					}
					wallRect.getPoint1().postInvalidateCornersNotification();
					wallRect.getPoint2().postInvalidateCornersNotification();
					wallRect.getPoint3().postInvalidateCornersNotification();
					wallRect.getPoint4().postInvalidateCornersNotification();
				}
				picture.getUndoManager().enableUndoRegistration();
				picture.getUndoManager().beginUndoGrouping();
				picture.getUndoManager().beginUndoGrouping();

				// Every pending shape is added to the picture and selected inside the undo group,
				// so one undo removes them all.
				for (WallRectModel wallRectOrCircleMarker : wallRectsOrCircleMarker) {
					if (host.getWallDrawMode() == ShapeType.Rect) {
						picture.addWallRect(wallRectOrCircleMarker);
						((PictureDrawView) host).selectWallRect(wallRectOrCircleMarker);
					} else if (host.getWallDrawMode() == ShapeType.Circle) {
						picture.addCircleMarker(wallRectOrCircleMarker);
						host.setSelectedCircleMarkerModel(wallRectOrCircleMarker);
					}
				}
				picture.calculateAllRectCorners();
				picture.getUndoManager().endUndoGrouping();
				picture.getUndoManager().endUndoGrouping();

				if (host.getMeasurementType() != 2
						&& host.getMeasurementType() != 3
						&& host.getMeasurementType() != 10) {
					((PictureDrawView) host).sendMeasurementCommand(2);
				}
			}
			// Edit mode ends and the pending lists are emptied even when the draw mode is neither
			// Rect nor Circle, so the next onDrag starts from empty lists.
			callbacks.setEditMode(false);
			if (magnifier != null && !picture.isThermalPicture()) {
				magnifier.setVisibility(View.GONE);
			}
			highlightedPoint = null;
			picture.invalidateAllWallCorners();
			wallRects.clear();
			circleMarkers.clear();
			return true;
		}
		return false;
	}
}
