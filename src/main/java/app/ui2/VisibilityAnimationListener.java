/*
 * Applies a target visibility around a view animation. VISIBLE is set when the animation starts so
 * the view can be seen while it animates, while INVISIBLE or GONE is applied only at the end, so
 * the view stays visible until the animation finishes.
 */
package app.ui2;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

	public final View animatedView;
	public final int fragmentVisibility;

	public VisibilityAnimationListener(int visibility, View view) {
		this.animatedView = view;
		this.fragmentVisibility = visibility;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (this.fragmentVisibility != View.VISIBLE) {
			this.animatedView.setVisibility(this.fragmentVisibility);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (this.fragmentVisibility == View.VISIBLE) {
			this.animatedView.setVisibility(View.VISIBLE);
		}
	}
}
