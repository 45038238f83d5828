package app.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Animates an expand/collapse transition of a single view by manipulating its
 * {@link LinearLayout.LayoutParams} dimension.
 *
 * <p>The height is animated on tablets and in landscape, the width otherwise.
 */
public final class ExpandCollapseAnimation extends Animation {
	/**
	 * Kept only so every frame can check whether the device is a tablet.
	 */
	public final Context context;
	/**
	 * The LayoutParams for the view.
	 */
	public LinearLayout.LayoutParams layoutParams;
	/**
	 * View whose {@code LayoutParams} are animated.
	 */
	public View view;
	/**
	 * The width or height of the view when fully visible.
	 */
	public int fullSize;
	/**
	 * 0 expands the view, any other value collapses and hides it.
	 */
	public int direction;

	public final int mode;

	private static final int ANIMATION_DURATION = 500;

	/**
	 * Initialize the animation.
	 *
	 * @param view the view to be animated
	 * @param mode the screen orientation
	 */
	public ExpandCollapseAnimation(Context context, View view, int mode) {
		this.context = context;

		setDuration(ANIMATION_DURATION);
		this.mode = mode;
		// A null view leaves view and layoutParams unset.
		if (view == null) {
			return;
		}
		this.view = view;
		// The cast requires the view's parent to be a LinearLayout.
		this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		this.direction = 0;
		// fullSize is taken from the current measured size. Callers may overwrite it after
		// construction, as ToolMenuController does.
		if (ThermalUtils.isTablet(context) || this.mode == Configuration.ORIENTATION_LANDSCAPE) {
			this.fullSize = view.getHeight();
			layoutParams.height = 0;
		} else {
			this.fullSize = view.getWidth();
			layoutParams.width = 0;
		}
		// The view is made visible at size 0 so that it grows from nothing.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (ThermalUtils.isTablet(context) || mode == Configuration.ORIENTATION_LANDSCAPE) {
			// Example: with fullSize 192 and time 0.5, the height is 96 px. At the end it switches
			// to WRAP_CONTENT, so the content sets the final size, not fullSize.
			if (interpolatedTime < 1.0f) {
				if (direction == 0) {
					layoutParams.height = (int) (fullSize * interpolatedTime);
				} else {
					layoutParams.height = (int) (fullSize * (1 - interpolatedTime));
				}
				view.requestLayout();
			} else {
				if (direction == 0) {
					layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					view.requestLayout();
				} else {
					view.setVisibility(View.GONE);
				}
			}
		} else {
			if (interpolatedTime < 1.0f) {
				if (direction == 0) {
					layoutParams.width = (int) (fullSize * interpolatedTime);
				} else {
					layoutParams.width = (int) (fullSize * (1 - interpolatedTime));
				}
				view.requestLayout();
			} else {
				if (direction == 0) {
					layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
					view.requestLayout();
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
