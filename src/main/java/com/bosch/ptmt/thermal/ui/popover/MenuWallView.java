/*
 * Base for wall popovers that place a center widget and six satellite widgets, each a PointAnchor
 * supplied by a subclass. On every layout it measures the children at their natural size and puts
 * each widget's center at the anchor's center point. A selected field is animated between its
 * center and its default center. selectField and onSelectionReset only set the shared flags
 * (fieldSelected, selectedField); updateWidgetPosition acts on them at the next layout and uses
 * positionAnimating to record which way the selected field has moved. Detaching clears all three.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.geometry.PointAnchor;
import app.ui2.ThermalUtils;

import android.content.Context;
import android.util.AttributeSet;

public abstract class MenuWallView extends MenuValueView {
    /**
     * Duration of the move animation, in milliseconds.
     */
    private static final int POSITION_ANIM_DURATION = 150;
    /**
     * True while the selected field sits at, or is moving to, its default center. It tells the
     * next layout which way to animate.
     */
    public boolean positionAnimating;

    public boolean fieldSelected;
    /**
     * The field whose index was last passed to selectField. It remains set after a selection
     * reset, so the next layout can animate it back.
     */
    public MenuValueField selectedField;

    public MenuWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract PointAnchor getSateliteWidget1();

    public abstract PointAnchor getSateliteWidget2();

    public abstract PointAnchor getSatliteWidget3();

    public abstract PointAnchor getSatliteWidget4();

    public abstract PointAnchor getSatliteWidget5();

    public abstract PointAnchor getSatliteWidget6();



    public abstract PointAnchor getCenterWidget();
    private int getHeightFields() {
        return Math.min(getSateliteWidget1().getView().getMeasuredHeight(), getSateliteWidget2().getView().getMeasuredHeight());
    }

    private int getWidthFields() {
        return Math.min(getSateliteWidget1().getView().getMeasuredWidth(), getSateliteWidget2().getView().getMeasuredWidth());
    }

    public void setTypeQuickSketch(boolean type) {

    }

    @Override
    public int getValuesPadding() {
        return 0;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing the flags keeps a view that is later reattached from starting in a
        // half-animated state.
        super.onDetachedFromWindow();
        positionAnimating = false;
        selectedField = null;
        fieldSelected = false;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // A zero spec is MeasureSpec.UNSPECIFIED with size 0, so every child measures to its own
        // preferred size. updateWidgetPosition needs those measured sizes to center the widgets.
        measureChildren(0, 0);

        super.onLayout(changed, l, t, r, b);

        // Each anchor is positioned after the superclass layout, so these explicit coordinates
        // override wherever the superclass put the views.
        updateWidgetPosition(getCenterWidget());
        updateWidgetPosition(getSateliteWidget1());
        updateWidgetPosition(getSateliteWidget2());
        updateWidgetPosition(getSatliteWidget3());
        updateWidgetPosition(getSatliteWidget4());
        updateWidgetPosition(getSatliteWidget5());
        updateWidgetPosition(getSatliteWidget6());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * The view jumps to the start point first and then animates linearly to the target. This way
     * the animation always starts from a known spot, even if an earlier one was interrupted.
     */
    public static void animateWidgetTo(PointAnchor widget, float fromX, float fromY, float toX, float toY) {
        widget.getView().setX(fromX);
        widget.getView().setY(fromY);
        widget.getView().animate().setDuration(POSITION_ANIM_DURATION)
                .setInterpolator(linearInterpolator).x(toX).y(toY);
    }

    private void setDefaultCenter(PointAnchor view) {
        float width = view.getView().getMeasuredWidth() / 2f;
        float height = view.getView().getMeasuredHeight() / 2f;
        float padding = ThermalUtils.dpToPixels(4f);
        view.setDefaultCenter(width + padding, height + padding);
    }

    /**
     * Subtracting half the measured size turns an anchor's center point into the top-left corner
     * that setX and setY expect. For example, an 80-pixel-wide widget centered at x 200 is placed
     * at x 160.
     */
    public final void updateWidgetPosition(PointAnchor widget) {
        float halfSizeX = widget.getView().getMeasuredWidth() / 2f;
        float halfSizeY = widget.getView().getMeasuredHeight() / 2f;
        float centerX = widget.getCenter().x - halfSizeX;
        float defaultCenterX = widget.getDefaultCenter().x - halfSizeX;
        float centerY = widget.getCenter().y - halfSizeY;
        float defaultCenterY = widget.getDefaultCenter().y - halfSizeY;

        // The selected field, not yet moved, animates from its center to its default center and is
        // marked as moving.
        if (fieldSelected && !positionAnimating && (widget == selectedField)) {
            positionAnimating = true;
            animateWidgetTo(widget, centerX, centerY, defaultCenterX, defaultCenterY);
        } else if (!fieldSelected && positionAnimating && (widget == selectedField)) {
            animateWidgetTo(widget, defaultCenterX, defaultCenterY, centerX, centerY);
            positionAnimating = false;
            selectedField = null;
        } else if (widget != selectedField) {
                widget.getView().setX(centerX);
                widget.getView().setY(centerY);
        }
    }

    @Override
    public final void selectField(int index) {
        fieldSelected = true;
        MenuValueField newSelectedField = null;
        // If no value field has this index, selectedField becomes null while fieldSelected stays
        // true, so no widget animates.
        for (MenuValueField aField : valueFields) {
            if (aField.getIndex() == index) {
                newSelectedField = aField;
                break;
            }
        }
        selectedField = newSelectedField;
        super.selectField(index);
    }

    @Override
    public final void onSelectionReset() {
        // Only the flag is cleared here. The next layout sees the field still moving with
        // fieldSelected false and animates it back.
        fieldSelected = false;
        super.onSelectionReset();
    }
}
