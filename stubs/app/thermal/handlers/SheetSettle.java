/*
 * Stand-in for the settling tracker of Material's SideSheetBehavior (a package-private class the
 * app cannot name): it keeps the state a side sheet is settling into and re-posts the settle step
 * (UiActionRunnable kind 7) on the sheet's view each animation frame until the drag helper stops.
 */
package app.thermal.handlers;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.subscription.UiActionRunnable;

public final class SheetSettle {
    /** The SideSheetBehavior being settled. */
    public final Object target;
    /** The sheet's view; the settle step is posted on it. */
    public final View view;
    /** The drag helper moving the sheet, or null when none drives it. */
    public final ViewDragHelper dragHelper;
    /** The state the sheet settles into. */
    public int state;
    /** Whether a settle step is already posted. */
    public boolean pending;

    public SheetSettle(Object target, View view, ViewDragHelper dragHelper) {
        this.target = target;
        this.view = view;
        this.dragHelper = dragHelper;
    }

    /**
     * Records the target state and posts one settle step on the next animation frame, unless one
     * is already posted.
     */
    public void settleTo(int state) {
        if (view == null) {
            return;
        }
        this.state = state;
        if (!pending) {
            ViewCompat.postOnAnimation(view, new UiActionRunnable(this, 7));
            pending = true;
        }
    }
}
