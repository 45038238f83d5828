package com.bosch.ptmt.thermal.ui.popover;

import app.geometry.PointAnchor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bosch.ptmt.thermal.model.CGPoint;

/**
 * User visible label field
 *
 */
public class MenuLabelField extends AppCompatTextView implements PointAnchor {


    /**
     * Default center point
     */
    public final CGPoint defaultCenter = new CGPoint();

    /**
     * Center point
     */
    public final CGPoint center = new CGPoint();

    /**
     * Holds two anchor points only; nothing in this class moves or lays out the text from them.
     */
    public MenuLabelField( @NonNull final Context context ) {
        super( context );
    }

    /**
     * Sets a new center point
     * @param center the new center of this view
     */
    public void setCenter( @NonNull final CGPoint center ) {
        // The center field is final and never replaced. getCenter hands out that same instance, so
        // a caller that mutates it changes this label's stored center.
        setCenter( center.x, center.y );
    }

    /**
     * Sets a new default center point, this is the center point independent of current state
     * @param center the new default center of this view
     */
    public void setDefaultCenter( @NonNull final CGPoint center ) {
        // The default center is kept apart from center, so moving the label never changes it.
        setDefaultCenter( center.x, center.y );
    }

    public void setCenter( final float x, final float y ) {
        center.set( x, y );
    }

    @Override
    public void setDefaultCenter( final float x, final float y ) {
        defaultCenter.set( x, y );
    }

    public MenuLabelField( final Context context, final AttributeSet attrs ) {
        super( context, attrs );
    }

    public MenuLabelField( final Context context, final AttributeSet attrs, final int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public CGPoint getCenter() {
        return center;
    }

    @Override
    public CGPoint getDefaultCenter() {
        return defaultCenter;
    }
}
