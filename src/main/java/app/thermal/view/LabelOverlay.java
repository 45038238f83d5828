/*
 * Draws a text label on a filled, round-cornered background centered on a point, optionally
 * rotated about that point. draw takes its rectangle from getBounds, which caches the text paint's
 * measured text bounds plus padding. The paints are created lazily and reused, and setTextSize
 * clears the text paint and the bounds so both are rebuilt.
 */
package app.thermal.view;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.bosch.ptmt.thermal.model.CGPoint;

import java.io.Serializable;

/**
 * Overlay for the thermo view that renders a custom label
 */
public final class LabelOverlay implements Serializable {

    public String text;

    public CGPoint center = new CGPoint((float) 0, (float) 0);

    public float textSize;

    public int textColor;

    public Float rotation;

    public float paddingLeft;

    public float paddingRight;

    public float paddingTop;

    public float paddingBottom;

    public int backgroundColor;

    public Paint textPaint;

    public Paint backgroundPaint;

    public RectF bounds;

    /**
     * Draw the label overlay, text and background
     *
     * @param canvas
     *            the canvas to be drawn on
     */
    public void draw(final Canvas canvas) {
        // Null or empty text draws nothing, which also keeps getBounds from measuring a null
        // string.
        if (this.text == null || this.text.length() == 0) {
            return;
        }

        if (this.rotation == null) {
            canvas.drawRect(getBounds(), getBackgroundPaint());
            // The text paint centers the text on center.x. Adding a third of the text size to
            // center.y lowers the baseline so the glyphs sit roughly centered vertically.
            canvas.drawText(this.text, this.center.x, this.center.y + this.textSize / 3, getTextPaint());
        } else {
            // draw rotated rect for background
            canvas.save();
            // Rotation is in degrees about the label center; save and restore keep it from
            // affecting later drawing.
            canvas.rotate(this.rotation.floatValue(), this.center.x, this.center.y);
            canvas.drawRect(getBounds(), getBackgroundPaint());
            canvas.restore();

            // rotate the text baseline along with the background
            float[] pt = new float[4];
            // The baseline runs between the bottom-left and bottom-right inner padding corners and
            // is rotated by the same angle, so the text follows the tilted box.
            pt[0] = getBounds().left + this.paddingLeft;
            pt[1] = getBounds().bottom - this.paddingBottom;
            pt[2] = getBounds().right - this.paddingRight;
            pt[3] = getBounds().bottom - this.paddingBottom;
            final Matrix matrix = new Matrix();
            matrix.setRotate(this.rotation.floatValue(), this.center.x, this.center.y);
            matrix.mapPoints(pt);
            Path path = new Path();
            path.moveTo(pt[0], pt[1]);
            path.lineTo(pt[2], pt[3]);
            canvas.drawTextOnPath(this.text, path, 0, 0, getTextPaint());
        }
    }

    public RectF getBounds() {
        // Computed once and cached, so later changes to text, center or padding need bounds
        // cleared. For example, 40 by 10 text at center (100, 50) with padding 4 gives left 76,
        // top 41, right 124 and bottom 59.
        if (this.bounds == null) {
            Rect bounds = new Rect();
            getTextPaint().getTextBounds(this.text, 0, this.text.length(), bounds);
            this.bounds = new RectF();
            this.bounds.top = this.center.y - bounds.height() / 2.0F - this.paddingTop;
            this.bounds.left = this.center.x - bounds.width() / 2.0F - this.paddingLeft;
            this.bounds.bottom = this.center.y + bounds.height() / 2.0F + this.paddingBottom;
            this.bounds.right = this.center.x + bounds.width() / 2.0F + this.paddingRight;
        }
        return this.bounds;
    }

    public final Paint getBackgroundPaint() {
        if (this.backgroundPaint == null) {
            this.backgroundPaint = new Paint();
            this.backgroundPaint.setAntiAlias(true);
            this.backgroundPaint.setDither(true);
            this.backgroundPaint.setStrokeJoin(Paint.Join.ROUND);
            this.backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
            this.backgroundPaint.setPathEffect(new CornerPathEffect(10));
        }
        // Color and style are reapplied on every call, so later backgroundColor changes take
        // effect; the corner effect rounds the rectangle's corners.
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        return this.backgroundPaint;
    }

    public final Paint getTextPaint() {
        if (this.textPaint == null) {
            this.textPaint = new Paint();
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            this.textPaint.setAntiAlias(true);
            // Size and color are set only when the paint is created, so a textColor change needs
            // textPaint cleared.
            this.textPaint.setTextSize(this.textSize);
            this.textPaint.setColor(this.textColor);
        }
        return this.textPaint;
    }

    public void setTextSize(final float textSize) {
        this.textSize = textSize;
        this.textPaint = null;
        this.bounds = null;
    }
}
