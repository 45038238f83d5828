/*
 * Draws a filled triangle inside the drawable's bounds, pointing left, up, right or down according
 * to direction. A single anti-aliased Paint holds the color and receives every color, alpha and
 * color-filter change. The path is rebuilt whenever the bounds change, and draw builds it on
 * demand if none exists yet.
 */
package ui.tooltip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.ColorInt;

public final class TriangleDrawable extends ColorDrawable {

    public final int direction;
    public final Paint paint;

    public Path path;

    public TriangleDrawable(@ColorInt final int color, final int direction) {
        super();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        this.direction = direction;
    }

    @Override
    public void setColor(@ColorInt int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Opacity follows the paint. A color filter always counts as translucent; otherwise the
        // top byte of the paint color decides, so 0x80FF0000, with alpha 128, is translucent.
        final ColorFilter colorFilter = paint.getColorFilter();
        if (colorFilter != null) {
            return PixelFormat.TRANSLUCENT;
        }
        final int alpha = paint.getColor() >>> 24;
        switch (alpha) {
            default:
                return PixelFormat.TRANSLUCENT;
            case 0:
                return PixelFormat.TRANSPARENT;
            case 255:
                return PixelFormat.OPAQUE;
        }

    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.drawColor(0);
        if (path == null) {
            // If onBoundsChange has not run yet, the first draw builds the path from the current
            // bounds.
            updatePath(getBounds());
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Points use only the bounds' width and height, measured from (0, 0) rather than from the
     * bounds' left and top. Halves use integer division, so 20x11 bounds pointing up give (0,11),
     * (10,0) and (20,11).
     */
    public synchronized void updatePath(final Rect bounds) {
        path = new Path();

        // Direction: 0 = left, 1 = top, 2 = right, 3 = bottom.
        switch (direction) {
            case 0:
                path.moveTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height() / 2);
                path.lineTo(bounds.width(), 0);
                path.lineTo(bounds.width(), bounds.height());
                break;
            case 1:
                path.moveTo(0, bounds.height());
                path.lineTo(bounds.width() / 2, 0);
                path.lineTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height());
                break;
            case 2:
                path.moveTo(0, 0);
                path.lineTo(bounds.width(), bounds.height()/2);
                path.lineTo(0, bounds.height());
                path.lineTo(0, 0);
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(bounds.width() / 2, bounds.height());
                path.lineTo(bounds.width(), 0);
                path.lineTo(0, 0);
                break;
        }
        // For a direction outside 0 to 3, no points are added and the closed path stays empty, so
        // draw paints nothing.
        path.close();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }
}
