/*
 * Gesture callbacks for the thermal draw view. A long press maps the touch to model coordinates,
 * hit-tests the cross hairs, and changes the selection unless longPressHandled is set. If a cross
 * hair is selected afterwards, it vibrates briefly and posts a UiRunnable to the handler.
 * drawView, hitTester and handler are public fields with no constructor, so they must be set
 * before a long press arrives.
 */
package app.ui.gesture;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import app.editor.CrossHairEditorCallbacks;
import app.editor.CrossHairFactory;
import app.thermal.handlers.UiRunnable;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;

import java.util.ArrayList;

public final class ThermoGestureListener extends GestureDetector.SimpleOnGestureListener {
	public CrossHairEditorCallbacks drawView;
	public boolean longPressHandled;
	public CrossHairFactory hitTester;
	public Handler handler;

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent sEvent, MotionEvent eEvent, float velocityX, float velocityY) {

		// A fling with more than 250 pixels of vertical travel returns false; every other fling
		// returns true, including one whose checks throw.
		if (Math.abs(sEvent.getY() - eEvent.getY()) > 250) return false;
		try {
			if (sEvent.getX() - eEvent.getX() > 120 &&
					Math.abs(velocityX) > 300 && !((ThermoDrawView) drawView).isTranslated) {
				for (ThermoActivity v : (ArrayList<ThermoActivity>) ((ThermoDrawView) drawView).activities) {
					// the listeners only get walked through; no action is taken for them
				}
			} else if (eEvent.getX() - sEvent.getX() > 120 &&
					Math.abs(velocityY) > 300 && !((ThermoDrawView) drawView).isTranslated) {
				for (ThermoActivity v : (ArrayList<ThermoActivity>) ((ThermoDrawView) drawView).activities) {
					// the listeners only get walked through; no action is taken for them
				}
			}
		} catch (Exception localException) {
			// a failing fling is ignored
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {

		CGPoint point = new CGPoint();
        // Screen to model coordinates: remove the view translation, undo its zoom, then apply the
        // constant screen scale. A touch at x 300 with dx 100, translation scale 2 and const scale
        // 1.5 gives (300-100)/2*1.5 = 150.
        float point_x = (event.getX() - drawView.getTranslationDx()) / drawView.getTranslationScale();
        float point_y = (event.getY() - drawView.getTranslationDy()) / drawView.getTranslationScale();
        point.x = point_x * drawView.getConstScreenScale();
        point.y = point_y * drawView.getConstScreenScale();

		super.onLongPress(event);
        float scale = (float) (1.0 / Math.sqrt(drawView.getTranslationScale()));
        float picSize = drawView.getCrossHairPicSize() / 2f;
        // The radius uses the same formula as HitTestTouchHandler: half the picture size times the
        // screen scale over sqrt(zoom).
        float size = drawView.getConstScreenScale() * picSize * scale;
        CrossHairModel crossHair = hitTester.hitTest(point, size);

		// When longPressHandled is true, the selection stays as it was, but the vibration and the
		// post below still run if a cross hair is selected.
		if (!longPressHandled) {

			if (drawView.getSelectedCrossHair() != null) {
				((ThermoDrawView) drawView).deselectCrossHair();
			}

			if (crossHair != null) {
				((ThermoDrawView) drawView).setSelectedCrossHair(crossHair, true);
			}
		}

		if (drawView.getSelectedCrossHair() != null){
			// Conditional check to prevent a crash on long press when there is no vibrator.
			if (drawView.getVibrator() != null)
			{
				drawView.getVibrator().vibrate(30);
			}
			handler.postDelayed(new UiRunnable(this, 27), 100);
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}
}
