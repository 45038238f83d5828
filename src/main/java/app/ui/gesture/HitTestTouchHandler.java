/*
 * Selects a cross hair under a drag point when editing is allowed, and otherwise collapses the
 * open bottom sheets of the draw view's activities. Both flags are fixed at construction, so
 * selection can happen only when editEnabled is true and locked is false.
 */
package app.ui.gesture;

import app.editor.CrossHairEditorCallbacks;
import app.editor.CrossHairFactory;
import app.editor.TranslatedDragHandler;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;

import android.view.View;

import java.util.ArrayList;

public final class HitTestTouchHandler implements TranslatedDragHandler {
	public final CrossHairFactory hitTester;
	public final boolean locked;
	public final boolean editEnabled;
	public final CrossHairEditorCallbacks drawView;

	public HitTestTouchHandler(CrossHairEditorCallbacks drawView, CrossHairFactory hitTester, boolean editEnabled, boolean locked) {
		this.drawView = drawView;
		this.hitTester = hitTester;
		this.editEnabled = editEnabled;
		this.locked = locked;
	}

	@Override
	public final boolean handleDrag(CGPoint point, float scale, float drawScreenScale) {
		float currentScale = (float) (1.0 / Math.sqrt(scale));
		// The hit radius is half the cross-hair picture size, times the screen scale, times
		// 1/sqrt(scale): picture 100, drawScreenScale 2 and scale 4 give 100/2*2*0.5 = 50.
		float size = drawView.getCrossHairPicSize() / 2f * drawScreenScale * currentScale;
		CrossHairModel crossHair = hitTester.hitTest(point, size);
		// A miss, a locked handler or disabled editing all fall to the else branch.
		if (editEnabled && crossHair != null && !locked) {
			drawView.setCrossHairEditEnabled(false);
			drawView.setCrossHairDragEnabled(false);

			((ThermoDrawView) drawView).setSelectedCrossHair(crossHair, false);
			return true;
		} else {
			// On a miss, each listener whose bottom sheet is open has it hidden (state 5). Every
			// listener must be a ThermoActivity or the cast fails.
			for (ThermoActivity activity : (ArrayList<ThermoActivity>) ((ThermoDrawView) drawView).activities) {
				if (activity.bottomSheetLayout.getVisibility() == View.VISIBLE) {
					activity.bottomSheet.setState(5);
				}
			}
			return false;
		}
	}

}
