/*
 * A TextView that draws its text turned a quarter turn and swaps width and height during
 * measuring, so the laid-out text fits the rotated box.
 */
package com.bosch.ptmt.thermal.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    /**
     * True turns the text clockwise; false, chosen for bottom gravity, turns it counterclockwise.
     */
    public final boolean rotated;

    public VerticalTextView(Context mcontext, AttributeSet attrs) {
        super(mcontext, attrs);

        int gravity = getGravity();
        // We assume the gravity has a vertical component (e.g. bottom|left).
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {

            // Force the gravity to be top|... rather than bottom|..
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);

            rotated = false;

        } else
            rotated = true;
    }

    @Override
    public final void onDraw(Canvas mcanvas) {
        TextPaint tPaint = getPaint();
        tPaint.setColor(getCurrentTextColor());
        tPaint.drawableState = getDrawableState();
        mcanvas.save();
        // Each branch moves the origin to the corner the rotation swings the text into, which
        // keeps the text inside the view.
        if (rotated) {
            mcanvas.translate(getWidth(), 0);
            mcanvas.rotate(90);
        } else {
            mcanvas.translate(0, getHeight());
            mcanvas.rotate(-90);
        }
        mcanvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(mcanvas);
        mcanvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs exchanged, then exchanges the result, so the layout is sized for
        // unrotated text.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
