/*
 * Stand-in for the Material Components card's inset wrapper: an InsetDrawable around the card's
 * background or foreground that reports no minimum size and no padding, so the insets only move
 * the drawn shape and never grow or pad the card.
 */
package app.animation;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class InsetDrawableWrapper extends InsetDrawable {

    public InsetDrawableWrapper(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
        super(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }

    @Override
    public int getMinimumWidth() {
        return -1;
    }

    @Override
    public int getMinimumHeight() {
        return -1;
    }

    @Override
    public boolean getPadding(Rect padding) {
        return false;
    }
}
