/*
 * A magnifier frame that inflates the magnifier layout into itself during construction and fills
 * path with a fixed opaque color behind the inflated children. path is public and nothing here
 * adds to it, so the fill shows only what a caller puts there.
 */
package com.bosch.ptmt.thermal.ui.view;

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
import com.bosch.ptmt.thermal.model.PlanModel;

public class MagnifierView extends FrameLayout {

    public Path path;

    public Paint paint;

    public MagnifierView(Context context) {
        super(context);
        init(context);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MagnifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffe0ebf7);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because this runs in init, every constructor leaves the children in place before any
        // other call.
        inflater.inflate(R.layout.magnifier, this);
        BitmapDrawable markerDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ol_magnifier);
        markerDrawable.getBitmap().getHeight();
        markerDrawable.getBitmap().getWidth();
        // Without this a FrameLayout never calls onDraw.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // This is drawn before super.onDraw and the children, so the shape sits behind them.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed in their given order, so children are measured against the same
        // bounds the view reports and lays them out in.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setPlan(PlanModel planModel) {

    }
}
