/*
 * Holds the drawable state behind a MaterialCardView: a shape background, a plain shape
 * foreground, and a lazily built layer of ripple, shape and checked icon, with every shape
 * drawable kept on one shared ShapeAppearanceModel. The constructor reads the corner radius and
 * motion timing from the theme. setChecked animates checkProgress through an AnimatorUpdateHandler
 * of kind 0, which writes the icon alpha and the progress back into this object. updateForeground
 * picks the layer or the plain shape depending on clickability, while wrapWithInsets,
 * layoutCheckedLayer and updateContentPadding turn elevation and corner shape into insets and
 * padding.
 */
package app.animation;

import app.resources.AttrResources;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Helper class for the card view.
 */
public final class CardViewHelper {
    /**
     * Used for the inset of a rounded corner: 1 - cos 45° is about 0.293, so a corner of radius 10
     * needs about 2.93 of padding.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));
    /**
     * Created only on API 28 and below and null above it, so on newer systems setCheckedIcon(null)
     * leaves checkedIcon null.
     */
    public static final ColorDrawable DUMMY_FOREGROUND;

    static {
        ColorDrawable colorDrawable = null;
        if (Build.VERSION.SDK_INT <= 28) {
            colorDrawable = new ColorDrawable();
        }
        DUMMY_FOREGROUND = colorDrawable;
    }

    public final MaterialShapeDrawable foregroundShapeDrawable;
    public final int showDuration;
    public final int hideDuration;
    public final TimeInterpolator checkInterpolator;
    public final MaterialCardView cardView;
    /**
     * Base padding; updateContentPadding adds the same corner compensation to each of its four
     * sides before passing it to the card.
     */
    public final Rect contentPadding = new Rect();
    public final MaterialShapeDrawable cardBackground;
    public ShapeAppearanceModel shapeAppearance;
    public ColorStateList strokeColor;
    public Drawable checkedIcon;
    public ColorStateList checkedIconTint;
    public ColorStateList rippleColor;
    public RippleDrawable rippleDrawable;
    public LayerDrawable checkedLayer;
    public Drawable foreground;
    public MaterialShapeDrawable rippleMask;
    /**
     * layoutCheckedLayer uses paddingLeft as the margin from the card edge and subtracts
     * paddingTop as well when placing the icon at the far side.
     */
    public int paddingLeft, paddingTop, paddingRight;
    /**
     * Tested bitwise against 8388613 (Gravity.END) and 80 (Gravity.BOTTOM) in layoutCheckedLayer;
     * any other bits place the icon at the start and top.
     */
    public int gravity;
    public boolean dragged;
    /**
     * When true, updateBackground leaves the card's background alone and only rewraps the
     * foreground.
     */
    public boolean backgroundSet = false;
    /**
     * Ranges from 0 (unchecked) to 1 (checked) and is written both by setChecked and, frame by
     * frame, by the check animator.
     */
    public float checkProgress = 0f;
    public ValueAnimator checkAnimator;

    public CardViewHelper(MaterialCardView card, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.cardView = card;

        MaterialShapeDrawable background = new MaterialShapeDrawable(
                card.getContext(),
                attrs,
                defStyleAttr,
                defStyleRes
        );
        this.cardBackground = background;
        background.initializeElevationOverlay(card.getContext());
        // The corner radius from the CardView style, when present, overrides every corner size of
        // the shape read from attrs.
        background.setShadowColor(Color.DKGRAY);

        ShapeAppearanceModel.Builder builder = background.getShapeAppearanceModel().toBuilder();
        TypedArray cardCornerAtt = card.getContext()
                .obtainStyledAttributes(attrs, R.styleable.CardView, defStyleAttr, R.style.CardView);
        int cardCornerRadiusIndex = R.styleable.CardView_cardCornerRadius;
        if (cardCornerAtt.hasValue(cardCornerRadiusIndex)) {
            builder.setAllCornerSizes(
                    cardCornerAtt.getDimension(
                            cardCornerRadiusIndex, 0
                    )
            );
        }
        // Must exist before setShapeAppearance runs so it receives the same model; rippleMask is
        // still null at that point and is skipped.
        this.foregroundShapeDrawable = new MaterialShapeDrawable();
        setShapeAppearance(
                builder.build()
        );
        this.checkInterpolator = MotionUtils.resolveThemeInterpolator(
                card.getContext(),
                AttrResources.motionEasingLinearInterpolator,
                AnimationUtils.LINEAR_INTERPOLATOR
        );
        // Both durations fall back to 300 ms when the theme lacks the attribute.
        this.showDuration = MotionUtils.resolveThemeDuration(
                card.getContext(),
                AttrResources.motionDurationShort2,
                300
        );
        this.hideDuration = MotionUtils.resolveThemeDuration(
                card.getContext(),
                AttrResources.motionDurationShort1,
                300
        );
        // Recycled only after every read, since the corner radius above comes from this array.
        cardCornerAtt.recycle();
    }

    /**
     * Rounded corners of size f need (1 - cos 45°) * f, so 16 gives about 4.69; cut corners need f
     * / 2, so 16 gives 8; any other treatment gives 0.
     */
    public static float getEdgeCompensation(CornerTreatment cornerTreatment, float f) {
        if (cornerTreatment instanceof RoundedCornerTreatment) {
            return (float) ((1.0d - COS_45) * ((double) f));
        }
        if (cornerTreatment instanceof CutCornerTreatment) {
            return f / 2.0f;
        }
        return 0.0f;
    }

    /**
     * Takes the largest compensation of the four corners, each computed from that corner's
     * treatment and its resolved size on the background.
     */
    public final float getCornerCompensation() {
        ShapeAppearanceModel topLeft = this.shapeAppearance;
        CornerTreatment topLeft2 = topLeft.getTopLeftCorner();
        MaterialShapeDrawable drawable = this.cardBackground;
        return Math.max(
                Math.max(
                        getEdgeCompensation(
                                topLeft2,
                                drawable.getTopLeftCornerResolvedSize()
                        ),
                        getEdgeCompensation(
                                topLeft.getTopRightCorner(),
                                drawable.getTopRightCornerResolvedSize()
                        )
                ),
                Math.max(
                        getEdgeCompensation(
                                topLeft.getBottomRightCorner(),
                                drawable.getBottomRightCornerResolvedSize()
                        ),
                        getEdgeCompensation(
                                topLeft.getBottomLeftCorner(),
                                drawable.getBottomLeftCornerResolvedSize()
                        )
                )
        );
    }

    /**
     * Built once and cached: the ripple uses a shape drawable on the current appearance as its
     * mask, and the layer stacks ripple, shape foreground and checked icon. Index 2 gets an id so
     * setCheckedIcon can swap the icon by id and layoutCheckedLayer can inset it; later changes to
     * rippleColor do not reach an existing ripple through this method.
     */
    public final LayerDrawable buildCheckedLayer() {
        if (this.rippleDrawable == null) {
            this.rippleMask = new MaterialShapeDrawable(this.shapeAppearance);
            this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleMask);
        }
        if (this.checkedLayer == null) {
            LayerDrawable layerDrawable = new LayerDrawable(
                    new Drawable[]{
                            this.rippleDrawable, this.foregroundShapeDrawable,
                            this.checkedIcon}
            );
            this.checkedLayer = layerDrawable;
            layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
        }
        return this.checkedLayer;
    }

    /**
     * With compat padding on, the vertical inset is ceil(maxElevation * 1.5 + compensation) and
     * the horizontal one is ceil(maxElevation + compensation); for elevation 4 and no corner
     * padding that gives 6 and 4, and with a compensation of 2.93 it gives 9 and 7. Without compat
     * padding both are 0.
     */
    public final InsetDrawableWrapper wrapWithInsets(Drawable drawable) {

        CardView cardView = this.cardView;

        int horizontalInset;
        int verticalInset;
        if (cardView.getUseCompatPadding()) {
            verticalInset = (int) Math.ceil(cardView.getMaxCardElevation() * 1.5f
                    + (hasCornerPadding() ? getCornerCompensation() : 0.0f));
            horizontalInset = (int) Math.ceil(cardView.getMaxCardElevation()
                    + (hasCornerPadding() ? getCornerCompensation() : 0.0f));
        } else {
            horizontalInset = 0;
            verticalInset = 0;
        }

        return new InsetDrawableWrapper(
                drawable,
                horizontalInset,
                verticalInset,
                horizontalInset,
                verticalInset
        );
    }

    /**
     * The first argument is paired with the horizontal compat inset and the second with the
     * vertical one, both doubled to cover two edges. For an elevation of 4 and no corner padding,
     * the vertical inset is 12 and the horizontal inset is 8. With the first argument 200,
     * paddingLeft 16, paddingTop 24 and end gravity, the left inset is 200-16-24-8 = 152 and the
     * right inset is 16, which pins the icon at the end edge. Does nothing until buildCheckedLayer
     * has run.
     */
    public final void layoutCheckedLayer(int left, int right) {
        if (checkedLayer != null) {
            boolean isRtl = false;
            int lecp;
            int recp;
            if (cardView.getUseCompatPadding()) {
                lecp = (int) Math.ceil(((1.5f * cardView.getMaxCardElevation())
                        + (hasCornerPadding() ? getCornerCompensation() : 0.0f)) * 2.0f);
                recp = (int) Math.ceil((cardView.getMaxCardElevation()
                        + (hasCornerPadding() ? getCornerCompensation() : 0.0f)) * 2.0f);
            } else {
                lecp = 0;
                recp = 0;
            }
            int l;
            int t;
            if ((this.gravity & 8388613) == 8388613) {
                l = (left - this.paddingLeft) - this.paddingTop - recp;
            } else {
                l = this.paddingLeft;
            }


            if ((this.gravity & 80) == 80) {
                t = (right - this.paddingLeft) - this.paddingTop - lecp;
            } else {
                t = this.paddingLeft;
            }

            int r;
            if ((this.gravity & 8388613) == 8388613) {
                r = this.paddingLeft;
            } else {
                r = (left - this.paddingLeft) - this.paddingTop - recp;
            }

            int b;
            if ((this.gravity & 80) == 80) {
                b = this.paddingLeft;
            } else {
                b = (right - this.paddingLeft) - this.paddingTop - lecp;
            }

            // Layout direction 1 is right-to-left; swapping the left and right insets mirrors the
            // end and start placement.
            if (ViewCompat.getLayoutDirection(this.cardView) == 1) {
                isRtl = true;
            }
            if (isRtl) {
                int swap = l;
                l = r;
                r = swap;
            }
            checkedLayer.setLayerInset(2, l, t, r, b);
        }
    }

    /**
     * The first flag is the checked state and the second asks for animation. When animating, the
     * duration is scaled by the distance left: checking from progress 0.25 with a 300 ms show
     * duration gives 0.75 * 300 = 225 ms. A running animator is cancelled first so it stops
     * writing progress. Without animation, the alpha and progress jump to 255/1 or 0/0. With no
     * icon, nothing changes.
     */
    public final void setChecked(boolean z, boolean z2) {
        float f2 = 0.0f;
        Drawable drawable = this.checkedIcon;
        if (drawable != null) {
            if (z2) {
                if (z) {
                    f2 = 1.0f;
                }
                float f3 = z ? 1.0f - this.checkProgress : this.checkProgress;
                ValueAnimator valueAnimator = this.checkAnimator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    this.checkAnimator = null;
                }
                this.checkAnimator = ValueAnimator.ofFloat(new float[]{this.checkProgress, f2});
                this.checkAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 0));
                this.checkAnimator.setInterpolator(this.checkInterpolator);
                this.checkAnimator.setDuration((long) ((z ? this.showDuration : this.hideDuration) * f3));
                this.checkAnimator.start();
                return;
            }
            drawable.setAlpha(z ? 255 : 0);
            this.checkProgress = z ? 1.0f : f2;
        }
    }

    public final void setCheckedIcon(Drawable drawable) {
        if (drawable != null) {
            // Wrapped and mutated so the tint applied here does not change other users of the same
            // drawable.
            Drawable compat = DrawableCompat.wrap(drawable)
                    .mutate();
            this.checkedIcon = compat;
            DrawableCompat.setTintList(compat,
                    this.checkedIconTint
            );
            // Brings the new icon's alpha in line with the card's current checked state at once,
            // without animation.
            setChecked(this.cardView.isChecked(), false);
        } else {
            this.checkedIcon = DUMMY_FOREGROUND;
        }
        // If the layer already exists its icon slot is replaced in place; otherwise
        // buildCheckedLayer picks up checkedIcon later.
        LayerDrawable layerDrawable = this.checkedLayer;
        if (layerDrawable != null) {
            layerDrawable.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id,
                    this.checkedIcon
            );
        }
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        MaterialShapeDrawable drawable = this.cardBackground;
        drawable.setShapeAppearanceModel(shapeAppearance);
        // Shadow bitmap drawing is turned on only when the shape is not a plain rounded rectangle.
        drawable.setShadowBitmapDrawingEnable(!drawable.isRoundRect());
        MaterialShapeDrawable foregroundDrawable = this.foregroundShapeDrawable;
        if (foregroundDrawable != null) {
            foregroundDrawable.setShapeAppearanceModel(shapeAppearance);
        }
        // rippleMask stays null until buildCheckedLayer runs, so the check is needed on the
        // constructor's call.
        MaterialShapeDrawable rippleDrawable = this.rippleMask;
        if (rippleDrawable != null) {
            rippleDrawable.setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * True only when corner overlap prevention, a round-rect background and compat padding all
     * hold.
     */
    public final boolean hasCornerPadding() {
        return cardView.getPreventCornerOverlap() && cardBackground.isRoundRect() && cardView.getUseCompatPadding();
    }

    /**
     * If the card itself is not clickable, walks up through ancestors for as long as each view
     * duplicates its parent's state, and returns the clickability of the first view that does not,
     * or of the topmost View parent.
     */
    public final boolean isClickableCard() {
        View view = cardView;
        if (view.isClickable()) {
            return true;
        }
        while (view.isDuplicateParentStateEnabled() && (view.getParent() instanceof View)) {
            view = (View) view.getParent();

        }
        return view.isClickable();
    }

    public final void updateForeground() {
        Drawable drawable;
        Drawable oldForeground = this.foreground;
        if (isClickableCard()) {
            drawable = buildCheckedLayer();
        } else {
            drawable = this.foregroundShapeDrawable;
        }
        this.foreground = drawable;
        // Rewraps only on a change. An existing InsetDrawable foreground keeps its insets and only
        // gets its inner drawable replaced.
        if (oldForeground != drawable) {
            View view = this.cardView;
            if (view.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable) view.getForeground()).setDrawable(drawable);
            } else {
                view.setForeground(wrapWithInsets(drawable));
            }
        }
    }

    /**
     * The added padding is the corner compensation minus the rounded-corner inset already covered
     * by compat padding. For 10-unit rounded corners with prevention and compat padding on, both
     * terms are about 2.93 and the result is 0. For 10-unit cut corners with prevention on and no
     * compat padding, it is 5 - 0 = 5, added to every side of contentPadding.
     */
    public final void updateContentPadding() {
        boolean z;
        float f = 0.0f;
        float f2 = 0.0f;
        MaterialCardView materialCardView = cardView;
        z = materialCardView.getPreventCornerOverlap() && !this.cardBackground.isRoundRect();
        if (z || hasCornerPadding()) {
            f = getCornerCompensation();
        }
        if (materialCardView.getPreventCornerOverlap() && materialCardView.getUseCompatPadding()) {
            f2 = (float) ((1.0d - COS_45) * ((double) materialCardView.getRadius()));
        }
        int i = (int) (f - f2);
        Rect rect = this.contentPadding;
        materialCardView.setContentPadding(rect.left + i, rect.top + i, rect.right + i, rect.bottom + i);
    }

    public final void updateBackground() {
        if (!this.backgroundSet) {
            cardView.setBackground(wrapWithInsets(this.cardBackground));
        }
        // The foreground is wrapped again each time, even when the background is left as set.
        cardView.setForeground(
                wrapWithInsets(this.foreground));
    }
}
