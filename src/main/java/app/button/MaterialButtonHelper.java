/*
 * Builds and updates a button's background: a ripple that wraps an inset stack of two shape
 * drawables, plus a mask. rebuildBackground builds the stack from the stored shape, tint, stroke,
 * ripple and inset fields and installs it. getShapeDrawable and getInnerLayer read layers back out
 * of that ripple by index. updateShape, updateStrokeColors and updatePadding push later changes
 * into those layers, and they change no drawable until the ripple exists.
 */
package app.button;

import com.google.android.material.color.MaterialColors;
import app.resources.AttrResources;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonHelper {

    public final MaterialButton button;

    public ShapeAppearanceModel shapeModel;

    public int insetBottom;

    public int insetTop;

    public int insetRight;

    public int insetLeft;

    public int strokeWidth;

    public ColorStateList backgroundTint;

    public PorterDuff.Mode tintMode;

    public ColorStateList strokeTint;

    public ColorStateList rippleColor;

    public int cornerRadius;

    public int elevation;

    public boolean initialized = false;

    public boolean useSurfaceColor = false;

    public MaterialShapeDrawable rippleMask;

    public RippleDrawable rippleDrawable;

    public boolean pendingUpdate = false;

    public boolean toggled;

    public boolean enabled = true;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeModel = shapeAppearanceModel;
    }

    /**
     * Returns the ripple's layer at index 2 when it has more than two layers, or index 1 when it
     * has exactly two. It returns null when the ripple is missing or has only one layer.
     */
    public final Shapeable getInnerLayer() {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            if (rippleDrawable.getNumberOfLayers() > 2) {
                return (Shapeable) rippleDrawable.getDrawable(2);
            } else {
                return (Shapeable) rippleDrawable.getDrawable(1);
            }
        }
        return null;
    }

    /**
     * Unwraps layer 0, first the inset and then the layer stack. It returns the stack's index 0
     * surface layer when forceCutout is true, otherwise the index 1 background layer. Layer 0 must
     * be an InsetDrawable around a LayerDrawable, or the casts fail.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean forceCutout) {
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        } else {
            LayerDrawable inset = ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable());
            return (MaterialShapeDrawable) inset.getDrawable(!forceCutout ? 1 : 0);
        }
    }

    /**
     * Stores the model first so a later rebuildBackground uses it, then applies it to each layer
     * that currently exists.
     */
    public final void updateShape(ShapeAppearanceModel shapeAppearanceModel) {
        shapeModel = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getInnerLayer() != null) {
            getInnerLayer().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Shifts the padding by the change in inset, so content keeps its distance from the inset
     * background. For example, top padding 20 with an inset changing from 6 to 10 becomes 24. The
     * background is rebuilt only while initialized is false.
     */
    public final void updatePadding(int top, int bottom) {
        int paddingStart = ViewCompat.getPaddingStart(button);
        int paddingTop = button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(button);
        int paddingBottom = button.getPaddingBottom();
        int oldInsetTop = insetTop;
        int oldInsetBottom = insetBottom;
        insetBottom = bottom;
        insetTop = top;
        if (!initialized) {
            rebuildBackground();
        }
        ViewCompat.setPaddingRelative(button, paddingStart, (paddingTop + top) - oldInsetTop, paddingEnd, (paddingBottom + bottom) - oldInsetBottom);
    }

    public final void rebuildBackground() {
        // The tinted background layer sits above the surface layer in the stack; its tint mode
        // stays as it is when tintMode is null.
        MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeModel);
        backgroundDrawable.initializeElevationOverlay(button.getContext());
        DrawableCompat.setTintList(backgroundDrawable, backgroundTint);
        PorterDuff.Mode mode = tintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(backgroundDrawable, mode);
        }
        backgroundDrawable.setStrokeWidth(strokeWidth);
        backgroundDrawable.setStrokeColor(strokeTint);
        MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(shapeModel);
        // The surface layer has a fully transparent fill and shows only its stroke, drawn in the
        // surface color when useSurfaceColor is set and transparent otherwise.
        surfaceDrawable.setTint(0);
        int color = useSurfaceColor ? MaterialColors.getColor(button, AttrResources.colorSurface) : 0;
        surfaceDrawable.setStrokeWidth(strokeWidth);
        surfaceDrawable.setStrokeColor(ColorStateList.valueOf(color));
        rippleMask = new MaterialShapeDrawable(shapeModel);
        // Tint -1 is opaque white, so the mask covers the whole shape and the ripple is clipped to
        // it.
        DrawableCompat.setTint(rippleMask, -1);
        rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surfaceDrawable, backgroundDrawable}), insetLeft, insetTop, insetRight, insetBottom), rippleMask);
        button.setBackground(rippleDrawable);
        // Elevation and the button's current drawable state are applied to the background layer
        // after it is installed, so its state-dependent tints match right away.
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(elevation);
            shapeDrawable.setState(button.getDrawableState());
        }
    }

    /**
     * Reapplies the same stroke width and color values as rebuildBackground to the existing
     * layers. It does nothing before the background exists.
     */
    public final void updateStrokeColors() {
        MaterialShapeDrawable backgroundDrawable = getShapeDrawable(false);
        MaterialShapeDrawable surfaceDrawable = getShapeDrawable(true);
        if (backgroundDrawable != null) {
            backgroundDrawable.setStrokeWidth(strokeWidth);
            backgroundDrawable.setStrokeColor(strokeTint);
            // The surface stroke is refreshed only when the background layer was found as well.
            if (surfaceDrawable != null) {
                int color = useSurfaceColor ? MaterialColors.getColor(button, AttrResources.colorSurface) : 0;
                surfaceDrawable.setStrokeWidth(strokeWidth);
                surfaceDrawable.setStrokeColor(ColorStateList.valueOf(color));
            }
        }
    }
}
