/*
 * A LinearLayout that acts as a PointAnchor by holding two points, a current center and a default
 * center, and returning itself as the anchored view. Each setter passes coordinates to set on one
 * of the two final CGPoint objects and never stores a caller's point, so getCenter and
 * getDefaultCenter always return the same two objects.
 */
package com.bosch.ptmt.thermal.ui.widgets;

import app.geometry.PointAnchor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bosch.ptmt.thermal.model.CGPoint;

public class CenterableLayout extends LinearLayout implements PointAnchor {

    public final CGPoint center = new CGPoint();
    public final CGPoint defaultCenter = new CGPoint();


    public CenterableLayout(Context context, AttributeSet attrs) { super( context, attrs ); }
    public CenterableLayout(Context context, AttributeSet attrs, int defStyle) { super( context, attrs, defStyle ); }
    public void setCenter(float x, float y) { center.set( x, y ); }
    @Override
    public void setDefaultCenter(float x, float y) { defaultCenter.set( x, y ); }
    @Override public View getView() { return this; }
    @Override public CGPoint getCenter() { return center; }
    @Override public CGPoint getDefaultCenter() { return defaultCenter; }

    /**
     * Takes the coordinates of the given point rather than keeping the point itself, so later
     * changes to the caller's object do not move this center.
     */
    public void setCenter(CGPoint center) { setCenter( center.x, center.y ); }
    public void setDefaultCenter(CGPoint defaultCenter) { setDefaultCenter( defaultCenter.x, defaultCenter.y ); }

    public CenterableLayout(Context context) {
        super(context);
    }
}
