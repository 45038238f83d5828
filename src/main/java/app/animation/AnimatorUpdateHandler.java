/*
 * Forwards each frame of a ValueAnimator to one target object, with the integer kind choosing both
 * the cast applied to the target and which property the animated value drives: rounded corner
 * radii, a card's check icon, a drawer scrim, drawable progress, or content alpha. Every case
 * casts without a check, so the kind and the target's type must agree or the first frame throws
 * ClassCastException.
 */
package app.animation;

import app.color.ScrimColors;
import app.progress.ProgressDrawable;
import app.search.Dismissable;
import app.search.FadeableView;

import android.animation.ValueAnimator;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ClippableRoundedCornerLayout;

/**
 * Used to handle the animator update events.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    /**
     * Chooses the branch in onAnimationUpdate; 0 to 4 have their own cases and any other value is
     * handled as a content fade.
     */
    public final int kind;

    public AnimatorUpdateHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.kind) {
            case 1:
                float cornerRadius = ((Float) animator.getAnimatedValue()).floatValue();
                ClippableRoundedCornerLayout layout = (ClippableRoundedCornerLayout) this.target;
                // Eight entries because the radii array holds an x and a y radius for each of the
                // four corners; the clip bounds stay at the layout's current edges.
                layout.updateClipBoundsAndCornerRadii(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom(),
                        new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                break;
            case 0:
                CardViewHelper
                cardViewHelper = (CardViewHelper) this.target;
                float newProgress = ((Float) animator.getAnimatedValue()).floatValue();
                // Progress runs from 0 to 1 and is scaled to the 0..255 alpha range, so 0.5 gives
                // 127 after truncation; it is also stored back so setChecked can start the next
                // animation from the current point.
                cardViewHelper.checkedIcon.setAlpha((int) (newProgress * 255.0f));
                cardViewHelper.checkProgress = newProgress;
                break;
            case 2:
                // Uses the animated fraction rather than the animated value, interpolating from
                // ScrimColors.START down to 0 and using that as the alpha of the fixed base color.
                int alpha = ColorUtils.setAlphaComponent(
                        -1728053248,
                        AnimationUtils.lerp(ScrimColors.START,
                                0,
                                animator.getAnimatedFraction()
                        )
                );
                ((DrawerLayout) this.target).setScrimColor(alpha);

                break;
            case 4:
                float progress = ((Float) animator.getAnimatedValue()).floatValue();
                ((ProgressDrawable) this.target).setProgress(progress);
                break;
            case 3:
                float offset = ((Float) animator.getAnimatedValue()).floatValue();
                ((DrawerArrowDrawable) this.target).setProgress(offset);
                break;
            default:
                FadeableView fadableView = (Dismissable) this.target;
                // Dereferences the target, so a null target fails here with NullPointerException.
                fadableView.getClass();
                float currentAlpha = ((Float) animator.getAnimatedValue()).floatValue();
                fadableView.content.setAlpha(currentAlpha);
                break;
        }

    }
}
