package com.bosch.ptmt.thermal.ui.view;

import app.thermal.handlers.UiRunnable;

import app.thermal.view.ThermoLayoutParams;

import app.ui2.ThermalUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import dortario.ui.databinding.StyleableAttrs;

/**
 * {@link SketchOrientationHandler} is responsible for rotating its children by given angle
 * inherits from {@link ViewGroup} so that it is possible to measure, layout, fix touch input to auto rotate to the
 * correct orientation of device
 */
public class SketchOrientationHandler extends ViewGroup {
    /**
     * angle with which a view should rotate
     */
    public int rotation;

    /**
     * when set, the children are never rotated
     */
    public static boolean forceUpright = false;

    /**
     * The context this handler was constructed with. invalidateChildInParent casts it to Activity.
     */
    public Context context;
    /**
     * rotation matrix applied to the layout and to touch input
     */
    public final Matrix rotationMatrix = new Matrix();

    /**
     * view port rectangle used for layout adjustments
     */
    public final Rect layoutRect = new Rect();

    /**
     * initial view port rectangle of given view
     */
    public final RectF sourceRect = new RectF();

    /**
     * final view port rectangle of given view
     */
    public final RectF rotatedRect = new RectF();

    /**
     * initial point
     */
    public final float[] rawPoint = new float[2];

    /**
     * point after rotation
     */
    public final float[] mappedPoint = new float[2];

    /**
     * boolean to determine if view port rectangle has to be changed
     */
    public boolean layoutDirty = true;

    /**
     * constructor that initializes the {@link SketchOrientationHandler} class
     *
     * @param context android {@link Context} instance
     */
    public SketchOrientationHandler(Context context) {
        // Delegates to the inflation constructor with null attributes, so setWillNotDraw(false)
        // applies here too.
        this(context, null);
        this.context = context;
    }

    /**
     * hook method to generate layout parameters from {@link AttributeSet}
     */
    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        Context viewContext = getContext();
        ThermoLayoutParams layoutParams = new ThermoLayoutParams(viewContext, attrs);

        final TypedArray a = viewContext.obtainStyledAttributes(attrs, StyleableAttrs.SkecthOrientation_Handler);
        // gravity carries the rotation in degrees, not a gravity flag. onMeasure reads it as the
        // rotation angle.
        layoutParams.gravity = a.getInt(0, 0);
        // the display rotation replaces the styled value
        layoutParams.gravity = ThermalUtils.getDisplayRotationDegrees(this.context);

        a.recycle();
        return layoutParams;
    }

    /**
     * constructor used when inflating from XML
     *
     * @param context android {@link Context} instance
     * @param attributeSet attributes of the inflated view
     */
    public SketchOrientationHandler(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        /*
         * In order to allow onDraw() to be called, we need to set willNotDraw to false
         */
        setWillNotDraw(false);
    }

    /**
     * hook method to generate layout parameters
     */
    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return new ThermoLayoutParams(layoutParams);
    }

    /**
     * hook method to check if layout is of type {@link ThermoLayoutParams} or not
     */
    @Override
    public final boolean checkLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof ThermoLayoutParams;
    }

    /**
     * draw the rotated view on canvas
     *
     * @param canvas canvas object used for drawing a view
     */
    @Override
    public final void dispatchDraw(final Canvas canvas) {
        // save and restore keep the rotation from reaching anything the parent draws afterwards.
        canvas.save();

        /*
         * Rotates the contents about the center of the canvas by the current rotation angle
         */
        canvas.rotate(-rotation, (float) (getWidth() / 2.0f), (float) (getHeight() / 2.0f));
        super.dispatchDraw(canvas);

        canvas.restore();
    }

    /**
     * hook event called when input is provided on the canvas object
     *
     * @param event motion event input provided on canvas
     */
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent event) {
        rawPoint[0] = event.getX();
        rawPoint[1] = event.getY();

        // The matrix is built in onLayout, so touches arriving before the first layout are passed
        // through unchanged. The event is modified in place.
        this.rotationMatrix.mapPoints(mappedPoint, rawPoint);

        event.setLocation(mappedPoint[0], mappedPoint[1]);

        return super.dispatchTouchEvent(event);
    }

    /**
     * returns view that needs to be rotated
     *
     * @return {@link View} instance
     */
    public View getView() {
        return getChildAt(0);
    }

    /**
     * hook method to run UI thread on activity level
     */
    @Override
    public final ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        // Each child invalidation posts a UiRunnable to the activity's UI thread.
        Activity activity = ((Activity) this.context);
        activity.runOnUiThread(new UiRunnable(this, 2));
        return super.invalidateChildInParent(location, dirty);
    }

    /**
     * hook method to measure view port rectangle
     *
     * @param changed    boolean variable indicating the change in bounds
     * @param l          left position of view bound
     * @param t          top position of view bound
     * @param r          right position of view bound
     * @param b          bottom position of view bound
     */
    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The matrix and layout rect are rebuilt after the rotation or the size changes. For
        // example, 1080x1920 rotated 90 degrees about (540, 960) gives the rect (-420, 420, 1500,
        // 1500). That rect is 1920 wide and 1080 high, and every child is laid out in it.
        if (layoutDirty || changed) {
            sourceRect.set(0, 0, (r - l), (b - t));

            rotationMatrix.setRotate(rotation, sourceRect.centerX(), sourceRect.centerY());

            rotationMatrix.mapRect(rotatedRect, sourceRect);

            rotatedRect.round(layoutRect);

            layoutDirty = false;
        }

        int childCount = getChildCount();

        int hd = Math.abs((rotation % 180));

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child != null) {
                child.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
            }
        }
    }

    /**
     * hook method to provide new coordinates to the view based on rotation angle
     *
     * @param widthMeasureSpec  parameter indicating constraints when measuring width
     * @param heightMeasureSpec parameter indicating constraints when measuring height
     */
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int childCount = getChildCount();
        // Without children the default measure sets the size.
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /*
         * each child's layout params carry the rotation to apply
         */
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child != null) {
                final ThermoLayoutParams layoutParams = (ThermoLayoutParams) child.getLayoutParams();

                // Every child's params are checked, so with several children the last one's angle
                // is used. forceUpright overrides the angle with 0.
                if (rotation != layoutParams.gravity) {
                    rotation = layoutParams.gravity;

                    if (forceUpright) {
                        rotation = 0;
                    }
                    layoutDirty = true;
                }

                int hd = Math.abs((rotation % 180));

                // abs(rotation % 180) is 90 for 90, 270 and -90. In those cases the child is
                // measured with the width and height specs swapped, and its sizes are swapped back
                // for this view.
                if (hd == 90) {
                    measureChild(child, heightMeasureSpec, widthMeasureSpec);

                    final int measuredHeight = View.resolveSize(child.getMeasuredHeight(), widthMeasureSpec);
                    final int measuredWidth = View.resolveSize(child.getMeasuredWidth(), heightMeasureSpec);

                    setMeasuredDimension(measuredHeight, measuredWidth);
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);

                    final int measuredWidth = View.resolveSize(child.getMeasuredWidth(), widthMeasureSpec);
                    final int measuredHeight = View.resolveSize(child.getMeasuredHeight(), heightMeasureSpec);

                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            } else {
                // Reached only for a null child slot.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
