/*
 * Android PointF with factory methods, in-place addition, copying, value equality and checks for a
 * band around one coordinate.
 */
package com.bosch.ptmt.thermal.model;

import android.graphics.PointF;

public class CGPoint extends PointF {
    /**
     * Shared mutable instance: calling set or add on it changes it for every user.
     */
    public static final CGPoint Zero = CGPoint.Make(0,0);

    public void add(CGPoint p) {
        if (p != null)
            add(p.x, p.y);
    }

    public CGPoint(float x, float y) {
        super(x, y);
    }

    public static CGPoint Make(CGPoint p) {
        return new CGPoint(p);
    }

    public static CGPoint Make(double x, double y) {
        return new CGPoint((float) x, (float) y);
    }

    private void add(float x, float y) {
        set(this.x + x, this.y + y);
    }

    public CGPoint(PointF p) {
        set(p);
    }

    public static CGPoint Make(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint Make(int x, int y) {
        return new CGPoint(x, y);
    }

    public CGPoint copy() {
        return new CGPoint(this);
    }

    public CGPoint() {
    }

    @Override
    public boolean equals(Object o) {
        // Counts as equal to any PointF, not just a CGPoint, when x and y match exactly as floats.
        if (o instanceof PointF) {
            return this.x == ((PointF) o).x && this.y == ((PointF) o).y;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Multiplies x by a million and adds y. For (1.5, 2) this gives 1500002, and results
        // beyond the int range saturate at the int limits when cast.
        return (int) (this.x * 1000000 + this.y);
    }

    public boolean isInHorizontalRange(CGPoint point, int i) {
        if (this.equals(point)) {
            return false;
        }
        // True when point.y lies strictly between this.y - i and this.y + i; for y=10 and i=5 that
        // means 5 < y < 15. A point equal to this one gives false.
        return (this.y - (float) i) < point.y && point.y < (this.y + (float) i);
    }

    public boolean isInVerticalRange(CGPoint point, int i) {
        if (this.equals(point)) {
            return false;
        }
        return (this.x - (float) i) < point.x && point.x < (this.x + (float) i);
    }

    public void set(CGPoint p) {
        if (p != null)
            set(p.x, p.y);
    }
}
