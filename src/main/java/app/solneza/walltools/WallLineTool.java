/*
 * Lets the user move the wall line that the host already has selected. onDrag hit-tests that line
 * to learn whether its body or one of its ends was touched, and records the grabbed point and the
 * starting position on the host. onScroll then moves either the line's center or the grabbed end
 * with undo registration switched off. canHandleGesture ends the drag by replaying the move as one
 * recorded undo step and clearing the drag state. onScroll does nothing until onDrag has set
 * grabbedPoint and selectedLine.
 */
package app.solneza.walltools;

import app.editor.PanZoomListener;
import app.editor.WallEditor;
import app.thermal.WallPoint;
import app.ui2.ThermalUtils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PointModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.ui.view.SolnezaMagnifierView;
import com.bosch.ptmt.thermal.ui.view.PictureDrawView;

/**
 * Grabs and drags the selected wall line, either whole or by one of its two
 * endpoints.
 */
public final class WallLineTool implements PanZoomListener {

	public final WallEditor host;
	public final PictureModel picture;
	public final Context context;
	/**
	 * onDrag replaces this with the caller's point object rather than copying into it.
	 */
	public CGPoint dragStart = new CGPoint();
	public final SolnezaMagnifierView magnifier;

	/**
	 * Zoom and unitScale are cached by onDrag so that onScroll and the magnifier can use them.
	 */
	public float zoom;
	public float unitScale;
	public WallLineModel selectedLine;
	public PointModel grabbedPoint;
	/**
	 * This is not reset when a gesture ends; the next onDrag overwrites it whenever a line is
	 * selected. A stale value is harmless because onScroll needs a non-null grabbedPoint.
	 */
	public WallPoint hitPart = WallPoint.None;

	public WallLineTool(WallEditor host, PictureModel picture, Context context) {
		this.host = host;
		this.picture = picture;
		this.context = context;
		this.magnifier = null;
	}

	/**
	 * Returns true only when a grab point was found, which claims the gesture; a miss, or no
	 * selected line, returns false.
	 */
	@Override
	public boolean onDrag(CGPoint p, float zoom, float unitScale) {
		this.zoom = zoom;
		this.unitScale = unitScale;

		this.dragStart = p;
		if (host.getSelectedWallLine() != null) {
			hitPart = host.getSelectedWallLine().hitLineTest(dragStart);
			if (hitPart == WallPoint.Wall) {
				selectedLine = host.getSelectedWallLine();
				selectedLine.setSelected(true);
				selectedLine.setConnected(true);
				CGPoint centerPoint = host.getSelectedWallLine().getCenterPoint();
				// A separate point at the center stands for the whole line while dragging.
				grabbedPoint = picture.createPointWithPosition(centerPoint);
				// Stores the line's center before the drag, so canHandleGesture can put the line
				// back there before recording the move.
				host.setTranslatedDragStart(new CGPoint(grabbedPoint.getPosition()));
			} else {
				if (hitPart != WallPoint.None) {
					selectedLine = host.getSelectedWallLine();
					selectedLine.setSelected(true);
					selectedLine.setConnected(true);
					if (hitPart == WallPoint.Start) {
						grabbedPoint = host.getSelectedWallLine().getStartPoint();
					} else if (hitPart == WallPoint.End) {
						grabbedPoint = host.getSelectedWallLine().getEndPoint();
					}
					if (grabbedPoint != null) {
						// For an end, the touch position is stored instead of the end's own
						// position, and canHandleGesture uses it as the end's "before" value.
						host.setTranslatedDragStart(new CGPoint(dragStart));
					}
				}
			}
			if (grabbedPoint != null) {
				((PictureDrawView) host).commitHighlighterEdit();
				return true;
			}
		}
		return false;
	}

	/**
	 * vx and vy are taken as the new position in picture units, while the raw event coordinates
	 * only place the magnifier.
	 */
	@Override
	public boolean onScroll(MotionEvent e, float vx, float vy) {
		if (grabbedPoint != null && selectedLine != null) {
			float x = e.getX();
			float y = e.getY();
			// In portrait, a drag whose scaled y exceeds the screen height minus 100 is dropped.
			// For example, with a height of 1920 and unitScale 1, vy up to 1820 is accepted.
			float unscaledY = vy / unitScale;

			// Outside landscape, ignore drags within 100 of the screen height.
			if (ThermalUtils.isLandscape(context) || unscaledY <= ThermalUtils.getScreenHeight((Activity) context) - 100) {
				if (hitPart == WallPoint.Wall) {
					// dx and dy are half the line's extent, so both ends are tested around the new
					// center. A line from (0,0) to (40,20) moved to (100,100) needs (80,90) and
					// (120,110) inside the limit rect.
					float dx = (selectedLine.getEndPoint().getX() -
							selectedLine.getStartPoint().getX()) / 2;
					float dy = (selectedLine.getEndPoint().getY() -
							selectedLine.getStartPoint().getY()) / 2;

					// check wall line bounds
					boolean inMyBounds =
							host.getShapeLimitRect() != null && picture.isThermalPicture()
									&& host.getShapeLimitRect().contains(vx - dx, vy - dy)
									&& host.getShapeLimitRect().contains(vx + dx, vy + dy);
					// Pictures that are not thermal skip the bounds test.
					if (inMyBounds || !picture.isThermalPicture()) {
						picture.getUndoManager().disableUndoRegistration();
						selectedLine.setCenterPoint(vx, vy);
						grabbedPoint.setPosition(vx, vy);
						picture.getUndoManager().enableUndoRegistration();
					}
					if (!picture.isThermalPicture() && magnifier != null) {
						magnifier.setPosition(x, y);
						magnifier.setTranslation(unitScale, zoom,
								(-host.getTranslatedPosition().x) * zoom, (-host.getTranslatedPosition().y) * zoom);
						magnifier.setVisibility(View.VISIBLE);
					}
					return true;
				} else {
					if (hitPart == WallPoint.Start || hitPart == WallPoint.End) {
						picture.getUndoManager().disableUndoRegistration();
						grabbedPoint.setPosition(vx, vy);
						picture.getUndoManager().enableUndoRegistration();
						if (!picture.isThermalPicture() && magnifier != null) {
							magnifier.setPosition(x, y);
							magnifier.setTranslation(unitScale, zoom,
									(-host.getTranslatedPosition().x) * zoom, (-host.getTranslatedPosition().y) * zoom);
							magnifier.setVisibility(View.VISIBLE);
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
		// If the host has since selected a different line, the line dragged here loses its
		// selected state.
		if (selectedLine != null && selectedLine != host.getSelectedWallLine()) {
			selectedLine.setSelected(false);
		}
		if (selectedLine != null) {
			if (hitPart == WallPoint.Wall) {
				// Reads the dragged center before resetting it, so the final position can be
				// reapplied as the recorded step.
				float x = selectedLine.getCenterPoint().x;
				float y = selectedLine.getCenterPoint().y;
				// Go back to the drag start unrecorded, then move to the final
				// position as one undoable step.
				picture.getUndoManager().disableUndoRegistration();
				selectedLine.setCenterPoint(host.getTranslatedDragStart());
				picture.getUndoManager().enableUndoRegistration();

				picture.getUndoManager().beginUndoGrouping();
				selectedLine.setCenterPoint(x, y);
				picture.getUndoManager().endUndoGrouping();
			} else {
				if (hitPart == WallPoint.Start || hitPart == WallPoint.End) {
					if (hitPart == WallPoint.Start && grabbedPoint != null) {
						// Despite the names, oldValue holds the end's current position after the
						// drag and newValue holds the drag start. The end is moved back silently
						// and then forward with recording on, so that undo returns it to where the
						// drag began.
						CGPoint oldValue = new CGPoint(selectedLine.getStartPosition());
						CGPoint newValue = new CGPoint(host.getTranslatedDragStart());
						picture.getUndoManager().disableUndoRegistration();
						selectedLine.getStartPoint().setPosition(newValue);
						picture.getUndoManager().enableUndoRegistration();
						selectedLine.getStartPoint().setPosition(oldValue);
					} else {
						if (hitPart == WallPoint.End && grabbedPoint != null) {
							CGPoint oldValue = new CGPoint(selectedLine.getEndPosition());
							CGPoint newValue = new CGPoint(host.getTranslatedDragStart());
							picture.getUndoManager().disableUndoRegistration();
							selectedLine.getEndPoint().setPosition(newValue);
							picture.getUndoManager().enableUndoRegistration();
							selectedLine.getEndPoint().setPosition(oldValue);
						}
					}
				}
			}

			if (magnifier != null) {
				magnifier.setVisibility(View.GONE);
			}

			// Clearing these makes onScroll ignore events until the next onDrag.
			selectedLine = null;
			grabbedPoint = null;
			return true;
		}
		return false;
	}
}
