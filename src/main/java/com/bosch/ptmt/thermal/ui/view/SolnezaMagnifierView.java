/*
 * Shows a thermal model magnified around a touch point inside a rectangular clip. setThermo
 * inflates magnifier_thermo and binds its ThermoBaseView to the model. It must come before showAt,
 * setPosition or updateClip, which read the model. showAt multiplies the zoom by 1.5, converts the
 * touch point into model coordinates and translates the base view toward the screen's horizontal
 * center. setPosition only refreshes the clip and sets margins from the frame size.
 */
package com.bosch.ptmt.thermal.ui.view;

import app.thermal.CanvasTool;
import app.thermal.ToolMode;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.ThermoModel;

public class SolnezaMagnifierView extends FrameLayout {
    public ThermoBaseView baseView;
    public ThermoModel model;
    public Path clipPath;
    public Paint paint;
    public int frameWidth;
    public int frameHeight;
    public float zoom;
    public int screenHeight;
    public int screenWidth;

    public SolnezaMagnifierView(Context context) {
        super(context);
        init(context);
    }

    public SolnezaMagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolnezaMagnifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clipPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffe0ebf7);
        // If the drawable or its bitmap is missing, the frame size stays 0. zoom also starts at 0,
        // so updateClip then returns before building any clip.
        BitmapDrawable markerDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_moving_frame);
        if (markerDrawable != null && markerDrawable.getBitmap() != null) {
            frameHeight = markerDrawable.getBitmap().getHeight();
            frameWidth = markerDrawable.getBitmap().getWidth();
        }
        setWillNotDraw(false);
        float padding = ThermalUtils.toPixelsFloat(8, getContext());
        CGPoint cgTopLeft = new CGPoint(padding, padding);
        Point point = new Point();
        // The screen size feeds the clip width and the horizontal centering in setTranslation.
        ThermalUtils.getScreenSizeInto(getContext(), point);
        screenWidth = point.x;
        screenHeight = point.y;
        switch (ThermalUtils.getDisplayRotationDegrees(getContext())) {
            case 90:
                cgTopLeft = new CGPoint(screenWidth, screenHeight);
                CGPoint cgTopRight = new CGPoint(screenWidth, padding);
                break;
            case -90:
                cgTopLeft = new CGPoint(padding, screenHeight);
                CGPoint cgTopRight2 = new CGPoint(padding, padding);
                break;
            default:
                CGPoint cgTopLeft2 = new CGPoint(padding, padding);
                CGPoint cgTopRight3 = new CGPoint(screenWidth, padding);
                break;
        }

    }

    public final void showAt(float x, float y, float zoom) {
        float magnifiedZoom = zoom * 1.5f;
        updateClip(frameWidth / 2);
        if (null != model) {
            // Adding the content offset and dividing by zoom gives model coordinates: touch (200,
            // 300), offset (10, 20) and zoom 2 give (105, 160), and at magnified zoom 3 dx and dy
            // become -315 and -480.
            float touchX = x - (-model.getContentOffset().x);
            float touchY = y - (-model.getContentOffset().y);
            PointF point1 = CGPoint.Make(touchX / zoom, touchY / zoom);
            float dx = -point1.x * magnifiedZoom;
            float dy = -point1.y * magnifiedZoom;
            setTranslation(0, magnifiedZoom, dx, dy);
        }
        setVisibility(VISIBLE);
    }

    public final void updateClip(float zoom) {
        // zoom holds the last clip key, so a repeated value skips the rebuild; callers pass half
        // the frame width, not a zoom factor.
        if (this.zoom == zoom) {
            return;
        }
        this.zoom = zoom;
        Path path = new Path();
        int data_width = screenWidth;
        int data_height = model.getDraftViewHeight();
        RectF inRect;
        // The clip spans the screen width and the model's draft view height, with zero corner
        // radii.
        inRect = new RectF(0, 0, data_width, data_height);

        clipPath.addRoundRect(inRect, 0, 0, Path.Direction.CW);
        clipPath.close();
        if (baseView != null) {
            baseView.setClipPath(clipPath);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawPath(clipPath, paint);
        super.onDraw(canvas);
    }

    public void setActionMode(ToolMode actionMode) {
        if (baseView != null) {
            baseView.setActionMode(actionMode);
        }
    }

    public void setPosition(float x, float y) {
        float startRadius = frameWidth / 2.f;
        updateClip(startRadius);
        // x and y are not used: the margins depend only on the frame size, and are set only when
        // the layout params support margins.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams2 = (MarginLayoutParams) getLayoutParams();
            layoutParams2.setMargins((frameWidth / 2), (frameHeight / 2), 0, 0);
            requestLayout();
        }
    }

    public void setThermo(ThermoModel model, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.magnifier_thermo, this);
        this.model = model;

        this.baseView = findViewById(R.id.picture_base_view);
        this.baseView.setThermo(model);
        this.baseView.setDisplayMode(CanvasTool.Magnifier);
    }

    public void setTranslation(float defaultCanvasScale, float scale, float dx, float dy) {
        // Continuing the showAt example with screenWidth 1080, translationX is -315 + 540 = 225,
        // so the model point scaled to 315 ends at 540 if the base view applies scale before
        // translation. defaultCanvasScale is not used.
        float translationX = dx + screenWidth / 2.f;
        // 30 dp in pixels, added to the frame height before halving to give the vertical target.
        int kOffsetY = (int) ThermalUtils.toPixelsFloat(30, getContext());
        float translationY = dy + (frameHeight + kOffsetY) / 2.f;

        if (baseView != null) {
            baseView.setTranslation(scale, translationX, translationY);
        }
        invalidate();
    }
}
