package app.thermal.handlers;

import android.animation.ValueAnimator;

import com.bosch.ptmt.thermal.ui.widgets.SwipeFrameLayout;

/**
 * Moves a swipe drawer along with its settle animation: every animated int value becomes the
 * drawer offset.
 */
public final class OffsetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    /** The property the animation drives; {@link #DRAWER_OFFSET} is the one there is. */
    public static final int DRAWER_OFFSET = 1;

    public final SwipeFrameLayout drawer;
    public final int property;

    public OffsetAnimatorListener(SwipeFrameLayout drawer, int property) {
        this.drawer = drawer;
        this.property = property;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (property == DRAWER_OFFSET) {
            SwipeFrameLayout.applyOffset(drawer, (Integer) animation.getAnimatedValue());
        }
    }
}
