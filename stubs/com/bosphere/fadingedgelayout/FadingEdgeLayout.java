/*
 * Stand-in for the FadingEdgeLayout view (com.bosphere.fadingedgelayout.FadingEdgeLayout), which no
 * registry serves: a FrameLayout that draws its children into a layer and fades the chosen edges to
 * transparent over the given lengths (in pixels). Edge order as in the library: top, left, bottom,
 * right.
 */
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Fades the chosen edges of its children by drawing them into a layer and masking each edge with a
 * gradient. This stub passes the attribute set only to FrameLayout and reads no fade settings from
 * it, so no edge fades until setFadeEdges is called. The library instead reads the fading edges
 * and their sizes from its XML attributes.
 */
public class FadingEdgeLayout extends FrameLayout {

    private static final int TOP = 0;
    private static final int LEFT = 1;
    private static final int BOTTOM = 2;
    private static final int RIGHT = 3;

    private final boolean[] fadeEdges = new boolean[4];
    private final int[] fadeSizes = new int[4];
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 4; i++) {
            fadeSizes[i] = size;
        }
        setWillNotDraw(false);
    }

    /** Chooses which edges fade. */
    public void setFadeEdges(boolean fadeTop, boolean fadeLeft, boolean fadeBottom, boolean fadeRight) {
        fadeEdges[TOP] = fadeTop;
        fadeEdges[LEFT] = fadeLeft;
        fadeEdges[BOTTOM] = fadeBottom;
        fadeEdges[RIGHT] = fadeRight;
        invalidate();
    }

    /** Sets the length of each edge's fade in pixels (negative values count as 0). */
    public void setFadeSizes(int top, int left, int bottom, int right) {
        fadeSizes[TOP] = Math.max(0, top);
        fadeSizes[LEFT] = Math.max(0, left);
        fadeSizes[BOTTOM] = Math.max(0, bottom);
        fadeSizes[RIGHT] = Math.max(0, right);
        invalidate();
    }

    private boolean fades() {
        for (int i = 0; i < 4; i++) {
            if (fadeEdges[i] && fadeSizes[i] > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (!fades() || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        if (fadeEdges[TOP] && fadeSizes[TOP] > 0) {
            int size = Math.min(fadeSizes[TOP], height);
            drawFade(canvas, 0, 0, 0, size, 0, 0, width, size);
        }
        if (fadeEdges[BOTTOM] && fadeSizes[BOTTOM] > 0) {
            int size = Math.min(fadeSizes[BOTTOM], height);
            drawFade(canvas, 0, height, 0, height - size, 0, height - size, width, height);
        }
        if (fadeEdges[LEFT] && fadeSizes[LEFT] > 0) {
            int size = Math.min(fadeSizes[LEFT], width);
            drawFade(canvas, 0, 0, size, 0, 0, 0, size, height);
        }
        if (fadeEdges[RIGHT] && fadeSizes[RIGHT] > 0) {
            int size = Math.min(fadeSizes[RIGHT], width);
            drawFade(canvas, width, 0, width - size, 0, width - size, 0, width, height);
        }
        canvas.restoreToCount(layer);
    }

    /** Masks the rectangle with a gradient from transparent at (x0,y0) to opaque at (x1,y1). */
    private void drawFade(Canvas canvas, float x0, float y0, float x1, float y1,
                          float left, float top, float right, float bottom) {
        fadePaint.setShader(new LinearGradient(x0, y0, x1, y1, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, fadePaint);
    }
}
