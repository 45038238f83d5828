/*
 * Stand-in for the StepperIndicator view (com.badoualy.stepperindicator.StepperIndicator), which no
 * registry serves: draws a row of step circles joined by lines; steps before the current one are
 * filled, the current one is filled and ringed, the later ones are outlined.
 */
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StepperIndicator extends View {

    private static final int DONE_COLOR = Color.rgb(0, 98, 73);
    private static final int TODO_COLOR = Color.rgb(191, 192, 194);

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private int stepCount = 2;
    private int currentStep;

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepperIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes are passed only to View and none are read here, so layout XML cannot set
        // the step count, colors or sizes: the stub always starts with two steps, step 0 and fixed
        // colors, unlike the library's StepperIndicator, which reads its own styled attributes in
        // its constructor.
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        circlePaint.setStrokeWidth(2 * density);
    }

    public int getStepCount() {
        return stepCount;
    }

    /** Sets the number of steps (at least one) and keeps the current step inside the new range. */
    public void setStepCount(int stepCount) {
        this.stepCount = Math.max(1, stepCount);
        if (currentStep >= this.stepCount) {
            currentStep = this.stepCount - 1;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /** Moves the indicator to the given step (0-based), clamped to the step range. */
    public void setCurrentStep(int currentStep) {
        this.currentStep = Math.max(0, Math.min(currentStep, stepCount - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (32 * density) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(10 * density, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - 2 * density);
        if (radius <= 0 || right <= left) {
            return;
        }
        float usable = right - left - 2 * (radius + 2 * density);
        float gap = stepCount > 1 ? usable / (stepCount - 1) : 0f;
        float startX = stepCount > 1 ? left + radius + 2 * density : (left + right) / 2f;
        for (int i = 0; i < stepCount - 1; i++) {
            float x = startX + gap * i;
            linePaint.setColor(i < currentStep ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(x + radius, centerY, x + gap - radius, centerY, linePaint);
        }
        for (int i = 0; i < stepCount; i++) {
            float x = startX + gap * i;
            if (i <= currentStep) {
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(DONE_COLOR);
                canvas.drawCircle(x, centerY, i == currentStep ? radius * 0.6f : radius, circlePaint);
                if (i == currentStep) {
                    circlePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(x, centerY, radius, circlePaint);
                }
            } else {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(TODO_COLOR);
                canvas.drawCircle(x, centerY, radius, circlePaint);
            }
        }
    }
}
