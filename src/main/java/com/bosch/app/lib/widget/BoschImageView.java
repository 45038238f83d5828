/*
 * Image view that gets its picture from layout attributes and paints it as the view background,
 * not as image content. The two attribute-taking constructors call applyAttributes, which takes
 * one of two paths. It either tints and installs a supplied drawable right away, or it records a
 * tint color and picks a background by index from an icon table. On the second path, onDraw
 * reapplies the stored tint to whatever background is current on each draw pass.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Custom styled ImageView.
 */
public class BoschImageView extends AppCompatImageView {

    /**
     * Color that onDraw applies; it is set only on the icon-index path of applyAttributes, and
     * Color.TRANSPARENT there means no tint.
     */
    public int tintColor;

    /**
     * Becomes true only when applyAttributes takes the icon-index path; the single-argument
     * constructor leaves it false, so onDraw adds nothing.
     */
    public boolean tintEnabled;

    public BoschImageView(Context context) {
        super(context);
    }

    public BoschImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public BoschImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        int[] attributeArray = com.bosch.ptmt.na.thermal.R.styleable.BoschImageView;
        int paddingNotSet = 0;
        // Reads only attributes given in the layout or theme, with no default style attribute or
        // style resource (both 0); the array must be recycled, hence the finally block.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, attributeArray, 0, 0);

        Drawable iconDrawable = null;
        int tintColor = Color.TRANSPARENT;
        int boschIcon = -1;

        try {
            iconDrawable = typedArray.getDrawable(res.styleable.BoschImageView_iconDrawable);
            tintColor = typedArray.getColor(res.styleable.BoschImageView_color, Color.TRANSPARENT);
            boschIcon = typedArray.getInteger(res.styleable.BoschImageView_boschIcon, -1);

        } finally {
            typedArray.recycle();
        }

        // Without an iconDrawable attribute, tinting moves to onDraw, because the background
        // chosen below comes from a resource id and no drawable is held here.
        if (iconDrawable == null) {

            this.tintEnabled = true;
            this.tintColor = tintColor;

            // -1 is the unset default. Only indices 0 to 154 map into BoschIconIds.icons; any other
            // non-negative value passes resource 0, which removes the background.
            if (boschIcon > -1) {
                setBackgroundResource(boschIcon >= 0 && boschIcon < 155
                        ? BoschIconIds.icons[boschIcon] : paddingNotSet);
            }

        } else {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // users of the same drawable resource.
            Drawable iconDrawableMutant = iconDrawable.mutate();
            // A transparent color, which is also the default when the color attribute is absent,
            // leaves the drawable untinted.
            if((iconDrawableMutant != null)  && (tintColor != Color.TRANSPARENT)) {
                DrawableCompat.setTint(iconDrawableMutant, tintColor);
            }
            setBackgroundDrawable(iconDrawableMutant);

        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only views set up by icon index are retinted; on each pass the background is mutated,
        // tinted and set back.
        if (tintEnabled) {
            Drawable drawable = getBackground();
            if (drawable != null) {
                drawable = drawable.mutate();
                if ((drawable != null) && (tintColor != Color.TRANSPARENT)) {
                    DrawableCompat.setTint(drawable, tintColor);
                }
                setBackgroundDrawable(drawable);
            }
        }
    }

}
