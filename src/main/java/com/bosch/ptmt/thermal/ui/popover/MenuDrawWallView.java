/*
 * Draws a horizontal arrow with a pointed tip at each end, centred in the view, as the wall item
 * of a popover menu. onMeasure works out the size from resource defaults and the measure specs,
 * rebuilds the path around the origin for that size, and stores half the size in offset. onDraw
 * then translates by offset and fills and strokes the path, so each draw uses the geometry of the
 * latest measure pass. The center and defaultCenter points serve the PointAnchor contract and are
 * only stored and returned here.
 */
package com.bosch.ptmt.thermal.ui.popover;

import app.geometry.PointAnchor;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.WallLineModel;

/**
 * Menu item for wall draw view.
 */
public class MenuDrawWallView extends View implements PointAnchor {

    /**
     * Half the arrow's thickness and also the horizontal length of each pointed end: 6 dp in
     * pixels, set by every constructor.
     */
    public final float arrowHeight;
    /**
     * Default center point
     */
    public final CGPoint defaultCenter = new CGPoint();
    /**
     * Path drawn for arrow
     */
    public Path path;
    /**
     * Paint used for this shape
     */
    public Paint strokePaint;
    /**
     * Paint used for filling this shape
     */
    public Paint fillPaint;

    /**
     * Center point
     */
    public final CGPoint center = new CGPoint();

    /**
     * Set by onMeasure to half the measured width and height, so the path built around the origin
     * is drawn in the middle of the view.
     */
    public final CGPoint offset = new CGPoint();
    public WallLineModel selectedWallLine;

    public MenuDrawWallView( @NonNull final Context context ) {
        super( context );
        this.arrowHeight = ThermalUtils.dpToPixels( 6.0F );
        // Each constructor ends here so the path and both paints exist before the first measure or
        // draw; onMeasure calls path.reset() on this path.
        initPaints();
    }

    /**
     * Sets a new center point
     *
     * @param center the new center of this view
     */
    public void setCenter( @NonNull final CGPoint center ) {
        setCenter( center.x, center.y );
    }

    /**
     * Sets a new default center point, this is the center point independent of current state
     *
     * @param center the new default center of this view
     */
    public void setDefaultCenter( @NonNull final CGPoint center ) {
        setDefaultCenter( center.x, center.y );
    }

    public void setCenter( final float x, final float y ) {
        center.set( x, y );
    }

    @Override
    public void setDefaultCenter( final float x, final float y ) {
        defaultCenter.set( x, y );
    }

    public MenuDrawWallView( final Context context, final AttributeSet attrs ) {
        super( context, attrs );
        this.arrowHeight = ThermalUtils.dpToPixels( 6.0F );
        initPaints();
    }

    public MenuDrawWallView( final Context context, final AttributeSet attrs, final int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        this.arrowHeight = ThermalUtils.dpToPixels( 6.0F );
        initPaints();
    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * Inits the paints and paths to display the arrow
     */
    public final void initPaints() {
        path = new Path();
        strokePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        strokePaint.setStyle( Paint.Style.STROKE );
        strokePaint.setStrokeWidth( ThermalUtils.dpToPixels( 1.0F ) );
        strokePaint.setStrokeCap( Paint.Cap.ROUND );
        strokePaint.setStrokeJoin( Paint.Join.ROUND );

        fillPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        fillPaint.setStyle( Paint.Style.FILL );
        strokePaint.setStrokeWidth( ThermalUtils.dpToPixels( 1.0F ) );
        fillPaint.setStrokeCap( Paint.Cap.ROUND );
        fillPaint.setStrokeJoin( Paint.Join.ROUND );
    }

    @Override
    public CGPoint getCenter() {
        return center;
    }

    @Override
    public CGPoint getDefaultCenter() {
        return defaultCenter;
    }

    @Override
    public final void onDraw( final Canvas canvas ) {
        super.onDraw( canvas );
        // The save/restore pair keeps the translation from carrying over to later drawing on the
        // same canvas.
        canvas.save();
        canvas.translate( offset.x, offset.y );
        canvas.rotate( 0 );

        canvas.drawPath( path, fillPaint );
        canvas.drawPath( path, strokePaint );

        canvas.restore();
    }

    @Override
    public final void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
        int width = getContext().getResources().getDimensionPixelSize( R.dimen.popover_wall_view_width );
        int height = getContext().getResources().getDimensionPixelSize( R.dimen.popover_view_height );

        final int widthMode = MeasureSpec.getMode( widthMeasureSpec );
        final int widthSize = MeasureSpec.getSize( widthMeasureSpec );

        final int heightMode = MeasureSpec.getMode( heightMeasureSpec );
        final int heightSize = MeasureSpec.getSize( heightMeasureSpec );

        // EXACTLY takes the parent's size and AT_MOST caps the resource size, e.g. 120 px against
        // AT_MOST 100 gives 100 and against AT_MOST 150 stays 120; UNSPECIFIED keeps the resource
        // size.
        if ( widthMode == MeasureSpec.EXACTLY ) {
            width = widthSize;
        }
        else if ( widthMode == MeasureSpec.AT_MOST ) {
            width = Math.min( width, widthSize );
        }

        if ( heightMode == MeasureSpec.EXACTLY ) {
            height = heightSize;
        }
        else if ( heightMode == MeasureSpec.AT_MOST ) {
            height = Math.min( height, heightSize );
        }

        path.reset();

        // Half the smaller side minus an 8 dp margin, e.g. 200 x 100 px with 8 dp = 16 px gives
        // 100 / 2 - 16 = 34, so the tips sit at x = -34 and 34.
        float widthOffset = Math.min( width, height ) / 2F - ThermalUtils.dpToPixels( 8.0F );
        // With widthOffset 34 and arrowHeight 12 the outline runs (-34,0), (-22,-12), (22,-12),
        // (34,0), (22,12), (-22,12), and close() joins it back to the left tip.
        path.moveTo( -widthOffset, 0 );
        path.lineTo( -widthOffset + arrowHeight, -arrowHeight );
        path.lineTo( widthOffset - arrowHeight, -arrowHeight );
        path.lineTo( widthOffset, 0 );
        path.lineTo( widthOffset - arrowHeight, arrowHeight );
        path.lineTo( -widthOffset + arrowHeight, arrowHeight );
        path.close();

        //keep it centered
        offset.set( width / 2F, height / 2F );

        setMeasuredDimension( width, height );
    }

    public void setSelectedWallLine( final WallLineModel selectedWallLine ) {
        if ( selectedWallLine == null ) {
            return;
        }
        double angle = Math.toDegrees( selectedWallLine.getWallArc() );
        // The model is replaced and a redraw requested when a different model arrives, or when the
        // same model has a non-zero wall arc; the same model with arc 0 leaves the view untouched,
        // and null was already ignored.
        if ( selectedWallLine != this.selectedWallLine || angle != 0.0 ) {
            this.selectedWallLine = selectedWallLine;
            invalidate();
        }
    }
}
