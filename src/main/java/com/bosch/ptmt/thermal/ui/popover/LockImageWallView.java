/*
 * Shows an open-lock image that takes part in popover placement as a PointAnchor. It hands out
 * itself, a current center and a default center. On each measure pass it settles its size from
 * resource defaults and the parent's constraints, then rebuilds a horizontal outline path and an
 * anchor point at its own middle. Centers are updated in place, so a point obtained from getCenter
 * or getDefaultCenter reflects later setCenter calls.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.geometry.PointAnchor;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CGPoint;

public class LockImageWallView extends AppCompatImageView implements PointAnchor {
    /**
     * All three points are final and only changed through set, so references returned by the
     * getters stay live rather than being snapshots.
     */
    public final CGPoint defaultCenter = new CGPoint();
    public final CGPoint center = new CGPoint();
    public final CGPoint anchor = new CGPoint();

    /**
     * Set to 6 dp in pixels by every constructor; it is the half-height of the outline and how far
     * each pointed end reaches inward.
     */
    public final float cornerRadius;
    public final Path outlinePath = new Path();

    public LockImageWallView(Context context) {
        super(context);
        cornerRadius = ThermalUtils.dpToPixels(6.0F);
        setImageResource(R.drawable.ic_popover_lock_open);
    }

    public LockImageWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = ThermalUtils.dpToPixels(6.0F);
        setImageResource(R.drawable.ic_popover_lock_open);
    }

    public LockImageWallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadius = ThermalUtils.dpToPixels(6.0F);
        setImageResource(R.drawable.ic_popover_lock_open);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public CGPoint getCenter() {
        return center;
    }

    /**
     * Copies the coordinates; the passed point itself is not kept.
     */
    public void setCenter(CGPoint point) {
        setCenter(point.x, point.y);
    }

    public void setCenter(float x, float y) {
        center.set(x, y);
    }

    @Override
    public CGPoint getDefaultCenter() {
        return defaultCenter;
    }

    /**
     * Like setCenter, only the coordinates are copied into the existing defaultCenter.
     */
    public void setDefaultCenter(CGPoint point) {
        setDefaultCenter(point.x, point.y);
    }

    @Override
    public void setDefaultCenter(float x, float y) {
        defaultCenter.set(x, y);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.popover_wall_view_width);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.popover_view_height);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the resource default at the parent's
        // limit, and UNSPECIFIED keeps the default; height follows the same rule.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        // Half the smaller side minus an 8 dp margin, in pixels; a very small view can make this
        // negative.
        float size = (float) Math.min(width, height) / 2.0f - ThermalUtils.dpToPixels(8.0F);

        // Compute shape path
        outlinePath.reset();
        // The path is centered on the origin: with size 14 and cornerRadius 12 it runs (-14,0),
        // (-2,-12), (2,-12), (14,0), (2,12), (-2,12), a flat six-sided bar pointed at both ends.
        outlinePath.moveTo(-size, 0);
        outlinePath.lineTo(-size + cornerRadius, -cornerRadius);
        outlinePath.lineTo(size - cornerRadius, -cornerRadius);
        outlinePath.lineTo(size, 0);
        outlinePath.lineTo(size - cornerRadius, cornerRadius);
        outlinePath.lineTo(-size + cornerRadius, cornerRadius);
        outlinePath.close();

        // The anchor is the view's middle in its own coordinates, taken from the final width and
        // height rather than the default dimensions.
        anchor.set((float) width / 2.0f, (float) height / 2.0f);

        setMeasuredDimension(width, height);
    }
}
