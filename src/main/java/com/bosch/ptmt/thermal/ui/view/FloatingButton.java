package com.bosch.ptmt.thermal.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;

/**
 * A round floating action button: a filled circle in the app's blue behind the icon of
 * android:src, drawn darker while pressed. The pressed colour can be set from a colour resource.
 */
public class FloatingButton extends AppCompatImageButton {

    public int colorNormal;
    public int colorPressed;

    public FloatingButton(Context context) {
        super(context);
        init(context);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        colorNormal = ContextCompat.getColor(context, R.color.boschBlueColor);
        colorPressed = darken(colorNormal);
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    /** The circle colour while pressed, from a colour resource. */
    public void setColorPressedResId(int colorResId) {
        colorPressed = ContextCompat.getColor(getContext(), colorResId);
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        background.addState(new int[]{}, circle(colorNormal));
        setBackground(background);
    }

    private static ShapeDrawable circle(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /** The colour with its brightness lowered by a fifth. */
    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
