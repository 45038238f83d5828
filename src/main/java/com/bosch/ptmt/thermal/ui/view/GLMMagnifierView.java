/*
 * Positions a round magnifier next to a touch point and keeps its PictureBaseView clipped and
 * translated to match. init reads the ol_magnifier bitmap size, and setPosition and setTranslation
 * use its width as the magnifier diameter. setPicture must run first for the clip, action mode and
 * translation to reach the picture view. setPosition builds the circular path when the radius
 * changes, then places the center about 60 px beyond the radius from the touch point, shifting it
 * when the top or left edge is too close.
 */
package com.bosch.ptmt.thermal.ui.view;

import app.thermal.CanvasTool;
import app.thermal.ToolMode;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CGVector;
import com.bosch.ptmt.thermal.model.PictureModel;

public class GLMMagnifierView extends FrameLayout {
    public PictureBaseView picture;

    public Path path;

    public Paint paint;
    public float radius;
    public int width;
    public int height;

    public GLMMagnifierView(Context context) {
        super(context);
        init(context);
    }

    public GLMMagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GLMMagnifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffe0ebf7);
        BitmapDrawable markerDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ol_magnifier);
        height = markerDrawable.getBitmap().getHeight();
        width = markerDrawable.getBitmap().getWidth();
        // A FrameLayout skips onDraw unless this is cleared, and onDraw fills the clip circle.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The fill is drawn before the children, so it sits behind the picture; path stays empty
        // until the first setPosition.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    public void setActionMode(ToolMode actionMode) {
        if (picture != null) {
            picture.setActionMode(actionMode);
        }
    }

    /**
     * The first call inflates magnifier_glm into this view; later calls reuse that picture view.
     */
    public void setPicture(PictureModel picture, Context context) {
        if (this.picture == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.magnifier_glm, this);
            this.picture = findViewById(R.id.picture_base_view);
        }
        this.picture.setPlan(picture);
        this.picture.setDisplayMode(CanvasTool.Magnifier);
    }

    private static final int BORDER_INNER = 7;
    private static final int MAG_OFFSET = 60;

    public void setPosition(float x, float y) {
        float kOffsetY = 0;
        float startRadius = width / 2.f;
        // This is the distance from the touch point to the magnifier center: a 100 px bitmap gives
        // startRadius 50 and magOffset 110.
        float magOffset = MAG_OFFSET + startRadius;
        float clipRadiusSquare = magOffset * magOffset;
        y -= kOffsetY;
        // Equal offsets of 0.7071 times magOffset put the default center on a 45-degree diagonal
        // exactly magOffset away, about 77.78 px per axis for magOffset 110.
        float dx0 = (float) (0.7071067811865476 * magOffset);
        float dy0 = dx0;

        // radius starts at 0, so the first call builds the path unless width is 0.
        if (radius != startRadius) {
            radius = startRadius;
            path.rewind();
            path.addCircle(startRadius, startRadius, startRadius - BORDER_INNER, Path.Direction.CW);
            path.close();

            if (picture != null) {
                picture.setClipPath(path);
            }
        }
        // Near the top edge the center is held at startRadius and dx1 grows to keep the distance
        // at magOffset: touch y 100 gives dy0 50 and dx1 = sqrt(12100 - 2500) ≈ 97.98.
        if (y - dy0 < startRadius) {
            dy0 = y - startRadius;
        }
        float dx1 = dy0 > 0 ? (float) Math.sqrt(clipRadiusSquare - dy0 * dy0): magOffset;
        // The same trade is made along x. This branch needs x - startRadius < dx1 ≤ magOffset, so
        // neither square root gets a negative argument. A non-positive offset makes the other axis
        // use the full magOffset.
        if (x - dx1 < startRadius) {
            dx1 = x - startRadius;
            dy0 = dx1 > 0 ? (float) Math.sqrt(clipRadiusSquare - dx1 * dx1): magOffset;

            // With both edges too close, the vector (dx1, y - startRadius) is passed to
            // ThermalUtils.normalizeVector with magOffset, and its components become the offsets.
            if (y - dy0 < startRadius) {
                CGVector vec = CGVector.Make( dx1, y - startRadius);
                if (vec.dx == 0 && vec.dy == 0) {
                    // A zero vector cannot be normalized, fall back to the diagonal offset
                    vec = CGVector.Make(dx0, dx0);
                } else {
                    ThermalUtils.normalizeVector(vec, magOffset);
                }
                dx1 = (float) vec.dx;
                dy0 = (float) vec.dy;
            }
        }
        int horizontal =  (int) (x - dx1);
        int vertical = (int) (y - dy0 + kOffsetY);

        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams2 = (MarginLayoutParams) getLayoutParams();
            // The margins put the center of a bitmap-sized box at (horizontal, vertical); other
            // layout params leave the view unmoved.
            layoutParams2.setMargins(horizontal - width / 2, vertical - height / 2, 0, 0);
            requestLayout();
        }
    }

    public void setTranslation(float defaultCanvasScale, float scale, float dx, float dy) {
        // Both axes add half the bitmap width, so the picture shifts by the magnifier radius each
        // way.
        float offsetX = width / 2.f;
        float offsetY = offsetX;
        int kOffsetY = 0;
        float translationX = dx + offsetX;
        float translationY = dy + offsetY + kOffsetY;

        if (this.picture != null) {
            this.picture.setScreenScale(defaultCanvasScale, 4.0f);
            this.picture.setTranslation(scale, translationX, translationY);
        }
    }
}
