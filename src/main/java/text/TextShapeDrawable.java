/*
 * Draws a Material shape with a centered text label. draw scales the shape about a pivot, shifts
 * it horizontally so it stays inside textBounds, shifts it up by an amount tied to the corner
 * radius, paints the shape and then the text. When shouldUpdateShape is set, each bounds change
 * rebuilds the bottom edge as a marker offset against that same horizontal shift. Intrinsic size
 * follows the text size and text width plus padding, but never drops below minHeight and minWidth.
 */
package text;

import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;
import com.google.android.material.shape.MarkerEdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public final class TextShapeDrawable extends MaterialShapeDrawable implements TextDrawableDelegate {
    /**
     * The helper is built with this drawable as its delegate, so text size changes reach
     * onTextSizeChange.
     */
    public final TextDrawableHelper textHelper = new TextDrawableHelper(this);
    public final callbacks.Callback textCallback = new callbacks.Callback(this, 1);
    public int minHeight;
    public int minWidth;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final Context context;
    public final Rect textBounds = new Rect();
    /**
     * Vertical scale pivot as a fraction of bounds height; 0.5 is the center.
     */
    public float pivotY = 0.5F;
    public int offsetX;
    public int offsetY;
    public int cornerRadius;
    public int horizontalPadding;
    public float alpha = 1.0F;
    public boolean shouldUpdateShape;
    public CharSequence text;

    public TextShapeDrawable(Context context, int defStyleRes) {
        super(context, null, 0, defStyleRes);
        this.context = context;
        TextPaint textPaint = this.textHelper.getTextPaint();
        // Sets the paint's density to the display density so text measurement matches the screen.
        textPaint.density = context.getResources().getDisplayMetrics().density;
        // Centered alignment makes the x passed to drawText, bounds.centerX, the middle of the
        // text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void draw(Canvas canvas) {
        // save and restore keep the scale and translate from affecting later drawing on the same
        // canvas.
        canvas.save();
        float textOffsetX = this.computeTextOffsetX();
        // Example: cornerRadius 10 gives -(14.14 - 10) = -4.14, so the shape and text are drawn
        // about 4 px higher.
        float shapeOffsetY = (float) (-(Math.sqrt(2.0D) * (double) this.cornerRadius - (double) this.cornerRadius));
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        float boundLeft = this.getBounds().left;
        float boundWidth = this.getBounds().width();
        float pivotX = boundLeft + 0.5F * boundWidth;
        float boundTop = this.getBounds().top;
        float boundHeight = this.getBounds().height();
        // Example: bounds left 0, width 100, top 0, height 40, pivotY 0.5 scale about (50, 20).
        canvas.scale(scaleX, scaleY, pivotX, boundTop + this.pivotY * boundHeight);
        canvas.translate(textOffsetX, shapeOffsetY);
        super.draw(canvas);
        if (this.text != null) {
            Rect bounds = this.getBounds();
            float centerHeight = bounds.centerY();
            TextDrawableHelper textDrawableHelper = this.textHelper;
            TextPaint textPaint = textDrawableHelper.getTextPaint();
            Paint.FontMetrics fontMetrics = this.fontMetrics;
            textPaint.getFontMetrics(fontMetrics);
            // Ascent is negative, so subtracting the average of ascent and descent centers the
            // glyphs vertically: centerY 20, ascent -12, descent 4 gives 20 - (-8 / 2) = 24.
            int baseline = (int) (centerHeight - (fontMetrics.descent + fontMetrics.ascent) / 2.0F);
            // Draw state and alpha are applied only when a text appearance is set; otherwise the
            // paint is used as it stands.
            if (textDrawableHelper.getTextAppearance() != null) {
                textPaint.drawableState = this.getState();
                textDrawableHelper.updateTextPaintDrawState(this.context);
                // Converts the 0 to 1 alpha to 0 to 255: 0.5 becomes 127.
                textPaint.setAlpha((int) (this.alpha * 255.0F));
            }

            CharSequence charSequence = this.text;
            canvas.drawText(charSequence, 0, charSequence.length(), (float) bounds.centerX(), (float) baseline, textPaint);
        }

        canvas.restore();
    }

    public final int getIntrinsicHeight() {
        // Example: text size 14 and minHeight 32 give 32.
        return (int) Math.max(this.textHelper.getTextPaint().getTextSize(), (float) this.minHeight);
    }

    public final int getIntrinsicWidth() {
        float textWidth = this.text == null ? 0.0F : this.textHelper.getTextWidth(this.text.toString());
        // Example: text width 40 and horizontalPadding 8 give 56; with minWidth 32 the result
        // stays 56.
        return (int) Math.max(textWidth + (float) (this.horizontalPadding * 2), (float) this.minWidth);
    }

    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The marker offset depends on the bounds width and position, so the edge is rebuilt after
        // every bounds change while the flag is set.
        if (this.shouldUpdateShape) {
            ShapeAppearanceModel.Builder builder = this.getShapeAppearanceModel().toBuilder();
            builder.setBottomEdge(this.createEdgeTreatment());
            this.setShapeAppearanceModel(builder.build());
        }
    }

    // Horizontal shift that keeps the drawable inside the text bounds
    public final float computeTextOffsetX() {
        int offsetX;
        Rect textBounds = this.textBounds;
        // Right overflow is checked first and wins if both sides overflow; offsetY acts as a
        // horizontal margin here. Example: textBounds.right 200, bounds.right 210 and both offsets
        // 0 give -10, a 10 px shift to the left.
        if (textBounds.right - this.getBounds().right - this.offsetY - this.offsetX < 0) {
            offsetX = textBounds.right - this.getBounds().right - this.offsetY - this.offsetX;
        } else {
            // Example: textBounds.left 0, bounds.left -5 and both offsets 0 give 5, a shift to the
            // right; a result of 0 or less means no shift.
            if (textBounds.left - this.getBounds().left - this.offsetY + this.offsetX <= 0) {
                return 0.0F;
            }

            offsetX = textBounds.left - this.getBounds().left - this.offsetY + this.offsetX;
        }

        return (float) offsetX;
    }

    // Marker edge moved against the drawable's shift, clamped to stay within the bounds
    public final OffsetEdgeTreatment createEdgeTreatment() {
        float offset = -this.computeTextOffsetX();
        double boundWidth = this.getBounds().width();
        double radius = this.cornerRadius;
        // The limit keeps the marker, about sqrt(2) times the radius wide, inside the edge.
        // Example: width 100 and radius 10 give (100 - 14.14) / 2 = 42.93, so the offset is
        // clamped to the range -42.93 to 42.93.
        float maxOffset = (float) (boundWidth - Math.sqrt(2.0D) * radius) / 2.0F;
        float clampedOffset = Math.min(Math.max(offset, -maxOffset), maxOffset);
        return new OffsetEdgeTreatment(new MarkerEdgeTreatment(this.cornerRadius), clampedOffset);
    }

    /** A new text size changes the intrinsic size, so the drawable is laid out and drawn again. */
    @Override
    public final void onTextSizeChange() {
        this.invalidateSelf();
    }

    @Override
    public final boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }
}
