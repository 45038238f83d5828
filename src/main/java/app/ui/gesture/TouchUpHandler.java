/*
 * On each drag call it refreshes the draw view's highlighters, then clears its selection, ignoring
 * the point and scales and returning false. The DrawHost passed in must be a ThermoDrawView, or
 * the cast fails.
 */
package app.ui.gesture;

import app.editor.DrawHost;
import app.editor.TranslatedDragHandler;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView;

public final class TouchUpHandler implements TranslatedDragHandler {

	public final DrawHost drawView;

	public TouchUpHandler(DrawHost drawView) {
		this.drawView = drawView;
	}

	@Override
	public final boolean handleDrag(CGPoint point, float scale, float drawScreenScale) {

		ThermoDrawView view = (ThermoDrawView) drawView;
		view.refreshHighlighters();
		view.clearSelection();

		return false;
	}



}
