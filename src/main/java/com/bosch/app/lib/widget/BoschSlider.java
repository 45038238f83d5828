/*
 * Draws a seek bar that can lie flat or, when the vertical attribute is set, stand upright with 0
 * at the bottom and max at the top. While pressed it can also show the current progress in a
 * shadowed box above the thumb. Vertical mode swaps width and height in onMeasure and
 * onSizeChanged, so the superclass lays out a horizontal track along the long side, and onDraw
 * then rotates the canvas. onTouchEvent maps the raw touch position straight to progress and keeps
 * lastTouchProgress, which onDraw reads to decide when the label appears. All three constructors
 * call initialize, which loads the label metrics and colours that drawing shares with measuring.
 */
package com.bosch.app.lib.widget;

import app.thermal.handlers.ViewAccessibilityDelegate;

import res.AttrResourceIds;
import res.ColorResourceIds;
import res.DimenResourceIds;
import app.drawable.FontResourceIds;
import res.StyleableResourceIds;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

public class BoschSlider extends AppCompatSeekBar {

    /**
     * Fixed at construction; true makes the view tall, with progress running from the bottom at 0
     * to the top at max.
     */
    public final boolean vertical;
    /**
     * When true, a progress label box is drawn above the thumb while the slider is pressed and has
     * been dragged.
     */
    public final boolean showLabel;
    /**
     * Progress at the last ACTION_DOWN, or Integer.MAX_VALUE once a drag has moved more than one
     * step. onDraw shows the label only when this differs from the current progress by more than
     * 1.
     */
    public int lastTouchProgress;

    public Rect textBounds;
    public Paint paint;
    public Typeface typeface;

    /**
     * Horizontal and vertical padding around the label text, and the distance from the thumb
     * centre up to the text baseline; all are filled from dimension resources in initialize.
     */
    public float labelPaddingX;
    public float labelPaddingY;
    public float labelOffsetY;
    public float textSize;

    public float shadowRadius;
    public int shadowColor;
    public int textColor;
    public int labelBackgroundColor;

    /**
     * Kept here as well as in the superclass, so onTouchEvent can call the listener with the
     * progress it computes itself.
     */
    public OnSeekBarChangeListener seekBarChangeListener;

    /**
     * Final fields must be assigned in every constructor, so the code-only constructor fixes both
     * flags to false.
     */
    public BoschSlider(@NonNull Context context) {
        super(context);
        vertical = false;
        showLabel = false;
        this.initialize(context);
    }

    public BoschSlider(Context context, AttributeSet attrs) {
        this(context, attrs, AttrResourceIds.seekBarStyle);
    }

    public BoschSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableResourceIds.BoschSlider, 0, 0);
        // Defaults to true and is applied only after the array is recycled, so a missing attribute
        // leaves the slider enabled.
        boolean enabled = true;
        try {
            vertical = typedArray.getBoolean(StyleableResourceIds.BoschSlider_vertical, false);
            showLabel = typedArray.getBoolean(StyleableResourceIds.BoschSlider_showLabel, false);
            enabled = typedArray.getBoolean(StyleableResourceIds.BoschSlider_enabled, true);
        } finally {
            typedArray.recycle();
        }
        setEnabled(enabled);
        this.initialize(context);
    }

    /**
     * Turns off clipping on the group and, recursively, on every nested ViewGroup, so the label
     * drawn above the thumb, outside the slider's own bounds, stays visible.
     */
    public static void disableClipChildren(ViewGroup viewGroup) {
        viewGroup.setClipChildren(false);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                disableClipChildren((ViewGroup) view);
            }
        }
    }

    public final void initialize(Context context) {
        this.paint = new Paint();
        this.textBounds = new Rect();
        Resources resources = getResources();
        // If resources are null, every label metric and colour stays zero.
        if (resources != null) {
            this.labelPaddingX = resources.getDimension(DimenResourceIds.rem0_75);
            this.labelPaddingY = resources.getDimension(DimenResourceIds.rem0_5);
            // The text baseline sits two rem0_75 steps above the thumb centre.
            this.labelOffsetY = resources.getDimension(DimenResourceIds.rem0_75) + resources.getDimension(DimenResourceIds.rem0_75);
            this.textSize = resources.getDimension(DimenResourceIds.text_rem1);
            this.labelBackgroundColor = context.getColor(ColorResourceIds.boschWhite);
            this.textColor = context.getColor(ColorResourceIds.boschBlack);
            this.typeface = ResourcesCompat.getFont(context, FontResourceIds.bosch_sans_regular);
            this.shadowRadius = resources.getDimension(DimenResourceIds.rem0_5);
            this.shadowColor = context.getColor(ColorResourceIds.boschShadowColor);
        }
        ViewCompat.setAccessibilityDelegate(this, new ViewAccessibilityDelegate(this, 5));
    }

    /**
     * Resets the shared paint to the text style. onDraw reconfigures this same paint for the box
     * fill and shadow, so it is called before every text measure or draw.
     */
    public final void preparePaint() {
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setColor(this.textColor);
        this.paint.setTypeface(this.typeface);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clipping is turned off from the nearest ancestor that matters for accessibility
        // downward; views above that ancestor keep their clipping.
        ViewParent ancestor = getParentForAccessibility();
        if (ancestor instanceof ViewGroup) {
            disableClipChildren((ViewGroup) ancestor);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by the height maps the horizontal drawing of the
        // superclass onto the tall view, with the track start at the bottom.
        if (vertical) {
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
        }
        Drawable thumb = this.getThumb();
        Rect thumbRect = thumb.getBounds();
        if (thumbRect == null) {
            return;
        }
        // The label needs the press, the showLabel flag and a drag of more than one step from the
        // down position. For example, after a down at 40 it stays hidden at 41 and appears at 42.
        if (this.isPressed() && this.showLabel && (Math.abs(this.lastTouchProgress - getProgress()) > 1)) {
            // Thumb bounds are relative to the padded track, so the left padding is added to get
            // the view x.
            float labelCenterX = thumbRect.centerX() + getPaddingLeft();
            float labelCenterY = ((float) thumbRect.centerY()) - this.labelOffsetY;
            this.preparePaint();
            String progressString = String.valueOf(getProgress());
            this.paint.getTextBounds(progressString, 0, progressString.length(), textBounds);
            String progressLabel = String.valueOf(getProgress());
            // Box half-sizes are the text half-sizes plus padding. With text bounds of 20 by 10
            // and padding of 12 and 8, the box is 44 wide and 26 tall.
            float labelPaddingX = this.labelPaddingX + (((float) textBounds.width()) / 2);
            float labelPaddingY = this.labelPaddingY + (((float) textBounds.height()) / 2);
            // The text is drawn with its baseline at labelCenterY, so the box centre sits half a
            // text height above it to enclose the glyphs.
            float boxCenterY = labelCenterY - (((float) textBounds.height()) / 2);
            if (vertical) {
                // Rotates back by 90 around the label so the text reads upright on a vertical
                // slider, and shifts x after that turn. save and restore limit this to the label.
                canvas.save();
                canvas.rotate(90, labelCenterX - (((float) textBounds.height()) / 2), labelCenterY);
                labelCenterX = labelCenterX - labelPaddingX;
            }
            float left = labelCenterX - labelPaddingX;
            float right = labelCenterX + labelPaddingX;
            float top = boxCenterY - labelPaddingY;
            float bottom = boxCenterY + labelPaddingY;
            // The shared paint is switched to a filled, shadowed style for the box, then back to
            // the text style for drawText.
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setColor(this.labelBackgroundColor);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setShadowLayer(this.shadowRadius, 0.0f, 0.0f, this.shadowColor);
            canvas.drawRect(left, top, right, bottom, this.paint);
            this.preparePaint();
            canvas.drawText(progressLabel, labelCenterX, labelCenterY, this.paint);
            if (vertical) {
                canvas.restore();
            }
        }
        // Track and thumb are drawn after the label.
        super.onDraw(canvas);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.preparePaint();
        String progressString = String.valueOf(getProgress());
        this.paint.getTextBounds(progressString, 0, progressString.length(), this.textBounds);
        if (vertical) {
            // In vertical mode the specs are swapped, so the superclass measures a horizontal bar
            // whose length comes from the height spec. The result is then swapped back so the view
            // ends up tall.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }


    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (vertical) {
            // Passing swapped sizes lets the superclass lay out track and thumb along the long
            // side, which matches the rotated canvas in onDraw.
            super.onSizeChanged(height, width, oldHeight, oldWidth);
        } else {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the event first; the cases below then overwrite progress from the
        // raw touch position.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            // Disabled sliders report the event as unhandled.
            return false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (vertical) {
                    // Stops parents such as scrolling containers from taking over the drag until
                    // ACTION_UP.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // With the top as max: for max 100 and height 400, y 100 gives 100 - 25 = 75.
                    // Touches outside the view give values outside 0..max, which ProgressBar's
                    // setProgress clamps.
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // With max 100 and width 400, x 100 gives 25; the int cast truncates.
                    setProgress((int) (getMax() * event.getX() / getWidth()));
                }
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartTrackingTouch(this);
                }
                lastTouchProgress = getProgress();
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (vertical) {
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                } else {
                    setProgress((int) (getMax() * event.getX() / getWidth()));
                }
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onProgressChanged(this, getProgress(), true);
                }
                // Once the drag moves more than one step from the down position, the marker
                // becomes Integer.MAX_VALUE, so the label stays shown until the next ACTION_DOWN.
                if (Math.abs(lastTouchProgress - getProgress()) > 1) {
                    lastTouchProgress = Integer.MAX_VALUE;
                }
                break;

            case MotionEvent.ACTION_UP:
                // The final position is applied before the stop callback. Clearing the press then
                // hides the label on the next draw.
                if (vertical) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    setProgress((int) (getMax() * event.getX() / getWidth()));
                }
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onProgressChanged(this, getProgress(), true);
                    seekBarChangeListener.onStopTrackingTouch(this);
                }
                setPressed(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                setProgress(getProgress());
                if (vertical) {
                    if (seekBarChangeListener != null) {
                        seekBarChangeListener.onProgressChanged(this, getProgress(), false);
                        seekBarChangeListener.onStopTrackingTouch(this);
                    }
                }
                setPressed(false);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public final void setOnSeekBarChangeListener(OnSeekBarChangeListener changeListener) {
        // Stored locally and also handed to the superclass.
        this.seekBarChangeListener = changeListener;
        super.setOnSeekBarChangeListener(changeListener);
    }

    @Override
    public final void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running onSizeChanged with the current size makes the superclass recompute track and
        // thumb for the new progress, with the vertical swap applied.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
