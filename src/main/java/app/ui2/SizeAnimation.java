package app.ui2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's width by setting its layout params directly, and pins its height.
 *
 * <p>When proportional, the width grows from 0 to {@code fromWidth}; otherwise it moves from
 * {@code toWidth} to {@code fromWidth}. A zero width or height leaves that dimension alone.
 */
public final class SizeAnimation extends Animation {

	/**
	 * The view whose layout params are animated.
	 */
	public final View view;

	/**
	 * Target width. A value of 0 leaves the width untouched entirely.
	 */
	public final int fromWidth;

	/**
	 * Height set on the view on every frame.
	 */
	public final int height;

	public final int toWidth;

	public final boolean proportional;

	/**
	 * fh is the height pinned on every frame.
	 */
	public SizeAnimation(View v, int fromWidth, int fh, int toWidth, boolean proportional) {

		this.view = v;

		this.fromWidth = fromWidth;

		this.height = fh;

		this.toWidth = toWidth;

		this.proportional = proportional;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		if (this.fromWidth != 0) {
			if (this.proportional) {
				// The proportional mode ignores toWidth and grows from 0 to fromWidth.
				this.view.getLayoutParams().width = (int) (this.fromWidth * interpolatedTime);
			} else {
				// Example: fromWidth 100 and toWidth 300 give 300 at time 0, 200 at time 0.5 and
				// 100 at time 1.
				this.view.getLayoutParams().width = this.fromWidth + (int) ((this.toWidth - this.fromWidth) * (1.0f - interpolatedTime));
			}
		}
		if (this.height != 0) {
			this.view.getLayoutParams().height = this.height;
		}
		this.view.requestLayout();
	}
}
