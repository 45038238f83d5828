/*
 * A touch listener shared by tooltip views, with behaviour chosen by kind. Kind 0 decides whether
 * a touch is consumed and whether a DOWN dismisses the tooltip; every other kind returns
 * consumesTouch.
 */
package ui.tooltip;

import android.view.MotionEvent;
import android.view.View;

public final class TooltipTouchListener implements View.OnTouchListener {
    public final BottomSheet tooltip;
    public final int kind;

    public TooltipTouchListener(final BottomSheet tooltip, final int kind) {
        this.kind = kind;
        this.tooltip = tooltip;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (kind) {
            default:
                return this.tooltip.consumesTouch;
            case 0:
                final int eventX = (int) event.getX();
                final int eventY = (int) event.getY();

                boolean consumeTouch = true;
                // When ignoreOutsideTouch is false, a DOWN outside the measured content box, or an
                // OUTSIDE event, is consumed without dismissing; for example, with content
                // 200x100, a DOWN at (250, 40) is consumed. Every other touch dismisses on DOWN
                // when dismissOnTouch is set, and is otherwise passed on by returning false.
                if ((this.tooltip.ignoreOutsideTouch || event.getAction() != MotionEvent.ACTION_DOWN ||
                        (eventX >= 0 && eventX < this.tooltip.contentLayout.getMeasuredWidth() &&
                                eventY >= 0 && eventY < this.tooltip.contentLayout.getMeasuredHeight())) &&
                        (this.tooltip.ignoreOutsideTouch || event.getAction() != MotionEvent.ACTION_OUTSIDE)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && this.tooltip.dismissOnTouch) {
                        this.tooltip.dismiss();
                    } else {
                        consumeTouch = false;
                    }
                }

                return consumeTouch;
        }

    }
}
