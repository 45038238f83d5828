/*
 * Drives dragging of an already selected cross hair in three steps linked by dragStart, where null
 * means no drag is in progress. onDrag starts the drag and saves the start position and scale.
 * onScroll moves the cross hair and shows the magnifier. canHandleGesture ends the drag, clamping
 * the cross hair into the image and recording the move as one undo step.
 */
package app.ui.gesture;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.editor.CrossHairEditorCallbacks;
import app.editor.PanZoomListener;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.PointModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.view.SolnezaMagnifierView;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;

public final class DragController implements PanZoomListener {
	public final SolnezaMagnifierView magnifier;
	public final CrossHairEditorCallbacks drawView;
	public final ThermoModel model;
	public PointModel dragStart;
	public float lastScale;

	public DragController(CrossHairEditorCallbacks drawView, ThermoModel model, SolnezaMagnifierView magnifier) {
		this.model = model;
		this.magnifier = magnifier;
		this.drawView = drawView;
	}



	@Override
	public final boolean onDrag(CGPoint point, float scale, float drawScreenScale) {
		lastScale = scale;
		// The hit radius shrinks with the square root of the zoom: scale 1 gives 620 and scale 4
		// gives 310.
		float size = (float) (1.0 / Math.sqrt(scale))*620;

		CrossHairModel model1 = model.hitTest(point, size);

		if (model1 == null) {
			return false;
		} else if (drawView.getSelectedCrossHair() != null && drawView.getSelectedCrossHair() == model1 && ThermoDrawView.crossHairDragEnabled) {
			// The start is stored both here and in the view; canHandleGesture reads it back from
			// the view to restore the cross hair before the undo step.
			dragStart = model.createPointWithPosition(drawView.getSelectedCrossHair().getPosition());
			drawView.setTranslatedDragStart(dragStart.getPosition());

			if (dragStart != null && drawView.getSelectedCrossHair() == model1) {
				ThermoDrawView view = (ThermoDrawView) drawView;
				view.setToolbarVisibility(true);
				view.commitHighlighterEdit();
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent event, float dx, float dy) {
		if (dragStart != null && drawView.getSelectedCrossHair() != null && ThermoDrawView.crossHairDragEnabled) {

			float x = event.getX();
			float y = event.getY();

			// Undo registration is off for each intermediate move, so a drag leaves no undo entry
			// per scroll event.
			model.getUndoManager().disableUndoRegistration();
			drawView.getSelectedCrossHair().setPosition(dx, dy, drawView.getSelectedCrossHair().getThermoMeasurement());
			model.getUndoManager().enableUndoRegistration();
			float scale = lastScale;
			magnifier.showAt(x, y, scale);
			((ThermoDrawView) drawView).setToolbarVisibility(true);
			magnifier.setVisibility(View.VISIBLE);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean canHandleGesture() {
		if (dragStart != null && drawView.getSelectedCrossHair() != null && ThermoDrawView.crossHairDragEnabled) {
			float x = drawView.getSelectedCrossHair().getPosition().x;
			float y = drawView.getSelectedCrossHair().getPosition().y;
			RectF bounds = model.getImageBound();
			if (bounds != null) {
				float[] yb = {bounds.top, bounds.bottom};
				float[] xb = {bounds.left, bounds.right};
				float scale = model.getDraftScreenScale();

				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				// Each two-element array is mapped as one point, and since both axes scale alike,
				// this just scales the two bounds. With top 0, bottom 480 and scale 2, yb becomes
				// 0 and 960, so a y of 1000 is clamped to 960; with no bounds, no clamping
				// happens.
				matrix.mapPoints(yb);
				matrix.mapPoints(xb);

				// keep the cross hair inside the scaled image bounds
				if (y < yb[0]) {
					y = yb[0];
				} else if (y > yb[1]) {
					y = yb[1];
				}

				if (x > xb[1]) {
					x = xb[1];
				} else if (x < xb[0]) {
					x = xb[0];
				}
			}
			// The cross hair first goes back to the drag start unrecorded, then moves to the
			// clamped spot inside one undo group, so a single undo returns it to where the drag
			// began.
			model.getUndoManager().disableUndoRegistration();
			drawView.getSelectedCrossHair().setPosition(drawView.getTranslatedDragStart());
			model.getUndoManager().enableUndoRegistration();
            model.getUndoManager().beginUndoGrouping();
            drawView.getSelectedCrossHair().setPosition(x, y, drawView.getSelectedCrossHair().getThermoMeasurement());
			model.getUndoManager().endUndoGrouping();

			if (magnifier != null) {
				magnifier.setVisibility(View.GONE);
				((ThermoDrawView) drawView).setToolbarVisibility(false);
			}
			// With dragStart cleared, onScroll and canHandleGesture return false until onDrag
			// starts a new drag.
			dragStart = null;

			return true;
		} else {
			return false;
		}
	}


}
