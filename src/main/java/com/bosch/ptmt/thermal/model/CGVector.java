/*
 * Displacement with double components. The two-point constructor subtracts start from end, so
 * (1,2) to (4,6) gives (3,4).
 */
package com.bosch.ptmt.thermal.model;

public class CGVector {
    public double dx;
    public double dy;

    public CGVector(CGPoint startPoint, CGPoint endPoint) {
        this(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
    }

    public CGVector(CGVector v) {
        this(v.dx, v.dy);
    }


    public CGVector(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public static CGVector Make(double dx, double dy) {
        return new CGVector(dx, dy);
    }


    /**
     * Leaves dx and dy at 0.0.
     */
    public CGVector() {
    }

    public CGVector copy() {
        return CGVector.Make(dx, dy);
    }
}
