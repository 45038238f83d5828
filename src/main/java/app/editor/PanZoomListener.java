/*
 * Receives drag and scroll deltas, and canHandleGesture lets the receiver report whether it takes
 * gestures at all.
 */
package app.editor;

import android.view.MotionEvent;

import com.bosch.ptmt.thermal.model.CGPoint;

public interface PanZoomListener {
    boolean canHandleGesture();

    boolean onDrag(CGPoint point, float dx, float dy);

    boolean onScroll(MotionEvent motionEvent, float dx, float dy);
}
