/*
 * Draws a filled rectangle with a soft, centred shadow behind the frame's children. Each
 * constructor calls initPaint, which resolves the fill colour, shadow colour and blur radius once
 * and stores them in shadowPaint. onDraw then paints that rectangle over the whole view, and the
 * children are drawn on top of it afterwards.
 */
package com.bosch.app.lib.widget.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import res.Colors;
import res.Dimens;

public class BoschFloatingShadowFrameLayout extends FrameLayout {
    public Paint shadowPaint;

    public BoschFloatingShadowFrameLayout(Context context) {
        super(context);
        initPaint(context);
    }

    public BoschFloatingShadowFrameLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint(context);
    }

    public BoschFloatingShadowFrameLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        int color;
        int defaultColor;
        // The fill is this list's enabled-state colour, with boschWhite as the fallback when that
        // entry is missing. If the list cannot be loaded, plain boschWhite is used instead.
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, Colors.floating_plain_fill);
        if (colorStateList != null) {
            color = context.getColor(Colors.boschWhite);
            // 16842910 is android.R.attr.state_enabled
            defaultColor = colorStateList.getColorForState(new int[]{16842910}, color);
        } else {
            defaultColor = ContextCompat.getColor(context, Colors.boschWhite);
        }
        int shadowColor = context.getColor(Colors.boschShadowColor);
        float dimension = getResources().getDimension(Dimens.rem0_5);
        Paint paint = new Paint();
        this.shadowPaint = paint;
        paint.setAntiAlias(true);
        this.shadowPaint.setColor(defaultColor);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        // Zero x and y offsets spread the shadow evenly on all sides, with the rem0_5 dimension as
        // the blur radius.
        this.shadowPaint.setShadowLayer(dimension, 0.0f, 0.0f, shadowColor);
        // A view group skips onDraw unless told otherwise, and the fill is drawn there.
        setWillNotDraw(false);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.shadowPaint);
    }
}
