/*
 * Horizontal progress bar that shows either a determinate fill or an endless sliding bar, chosen
 * by the indeterminate attribute. init inflates the child views and reads that flag. The sliding
 * animation is started from init, on attach and after every measure, because its travel distance
 * is the measured width, and it is cancelled on detach. setProgress clamps the value and scales
 * the fill from the previous fraction to the new one, while accessibility events announce either
 * the indeterminate text or the current percentage.
 */
package com.bosch.app.lib.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

/**
 * A progress indicator view.
 */
public class BoschProgressIndicator extends LinearLayout {
    /**
     * Fill view that setProgress scales horizontally; it is looked up in the inflated layout.
     */
    public View progressView;
    public View indeterminateView;

    /**
     * Scale reached by the last setProgress animation; the next animation starts from it, so the
     * fill grows or shrinks from where it stopped.
     */
    public float previousFraction;
    /**
     * Last clamped value, from 0 to 100, which is also spoken in the accessibility text.
     */
    public int progress;

    public boolean indeterminate = false;

    /**
     * Measured width of this view, where the sliding animation's translation ends; it stays 0
     * until the first measure.
     */
    public int indicatorWidth = 0;

    /**
     * Current sliding animator, kept so that a restart or a detach can cancel it before a new one
     * begins.
     */
    private ObjectAnimator indeterminateAnimator;

    public BoschProgressIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public BoschProgressIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoschProgressIndicator(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Inflate view, set attributes, initialize variables and start the 'indeterminate animation'.
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public final void init(Context context, AttributeSet attrs) {
        // Inflated with this view as parent, so the layout's children become this view's children
        // and the findViewById calls below find them.
        View.inflate(context, res.layout.bosch_progress_indicator, this);

        progressView = findViewById(res.id.progress);
        indeterminateView = findViewById(res.id.progressIndeterminate);
        //need to start from initial width 0
        previousFraction = 0.f;
        progress = 0;

        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            int[] attributeArray = com.bosch.ptmt.na.thermal.R.styleable.BoschProgressIndicator;
            TypedArray typedArray = theme.obtainStyledAttributes(attrs, attributeArray, 0, 0);

            try {
                indeterminate = typedArray.getBoolean(res.styleable.BoschProgressIndicator_indeterminate, false);
            } finally {
                typedArray.recycle();
            }
        }

        // Focusable for accessibility and keyboard, but a tap does not take focus.
        setFocusable(true);
        setFocusableInTouchMode(false);

        // indicatorWidth is still 0 here, so this first animation moves nowhere until onMeasure
        // restarts it with the real width.
        startIndeterminateAnimation();
    }

    /**
     * Handle 'indeterminate animation'.
     */
    public final void startIndeterminateAnimation() {
        // Any running animator is cancelled first, so repeated calls (one per measure) leave only
        // one animator on the view.
        if (indeterminate) {
            if (indeterminateAnimator != null) {
                indeterminateAnimator.cancel();
            }
            indeterminateView.setVisibility(VISIBLE);
            // Slides the view from its start to indicatorWidth in 2 seconds, then jumps back and
            // repeats; at a width of 600 px, for example, it moves 300 px per second.
            ObjectAnimator oa = ObjectAnimator.
                    ofFloat(indeterminateView, "translationX", 0f, indicatorWidth);
            oa.setDuration(2000);
            oa.setRepeatMode(ValueAnimator.RESTART);
            oa.setRepeatCount(ValueAnimator.INFINITE);
            indeterminateAnimator = oa;
            oa.start();
        }
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {

        boolean result = super.dispatchPopulateAccessibilityEvent(event);
        // Only the accessibility-focus event gets the extra text, which is appended after the
        // superclass has filled the event.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            // indeterminate state is announced
            if(indeterminate) {
                event.getText().add(getResources().getString(res.string.accessibility_progressbar_indeterminate));
            } else {
                // progress is announced
                event.getText().add(getResources().getString(res.string.accessibility_progressbar_progress, progress));
            }
        }

        return result;
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "ProgressIndicator";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIndeterminateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep running for a view that has left the
        // window.
        if (indeterminateAnimator != null) {
            indeterminateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken after the superclass measure, so it is the final measured width for this pass.
        indicatorWidth = getMeasuredWidth();
        startIndeterminateAnimation();
    }

    /**
     * Set progress value for this indicator.
     *
     * @param progress the new progress, clamped between 0 and 100
     */
    public void setProgress(int progress) {
        // In indeterminate mode the whole call is ignored and progress keeps its previous value.
        if(!indeterminate) {
            this.progress = MathUtils.clamp(progress, 0, 100);
            float fraction = this.progress / 100f;

            // Scales only X, anchored at the left edge (pivot 0 relative to the parent); going
            // from 30 to 75, for example, animates the scale from 0.3 to 0.75.
            ScaleAnimation scaleAnimation = new ScaleAnimation(previousFraction, fraction, 1,1,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
            scaleAnimation.setDuration(250L);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // Fill-after keeps the final scale once the animation ends; without it the fill would
            // snap back to its layout width.
            scaleAnimation.setFillAfter(true);
            // Stored before the animation starts, so a call made while it runs starts from this
            // target, not from the scale currently shown.
            previousFraction = fraction;
            progressView.startAnimation(scaleAnimation);
            progressView.setVisibility(VISIBLE);

            // Completion is announced when the indicator has accessibility focus.
            if(!indeterminate && isAccessibilityFocused() && (this.progress >= 100)) {
                announceForAccessibility(getResources().getText(res.string.accessibility_progressbar_100_percent));
            }
        }
    }
}
