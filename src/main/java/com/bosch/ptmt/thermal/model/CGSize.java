package com.bosch.ptmt.thermal.model;

import android.graphics.RectF;

/**
 * Width and height stored as doubles, with copying, bulk setting and creation from an Android
 * RectF.
 */
public class CGSize {
    private double height;
    private double width;

    /**
     * A null argument resets both dimensions to zero rather than being ignored.
     */
    public void set(CGSize s) {
        if (s != null) {
            this.width = s.width;
            this.height = s.height;
        } else {
            this.width = 0.0D;
            this.height = 0.0D;
        }
    }

    public CGSize() {
        this(0D, 0D);
    }

    public CGSize(double w, double h) {
        width = w;
        height = h;
    }

    /**
     * A null rectangle leaves both fields at their default of 0.0.
     */
    public CGSize(RectF r) {
        if (r != null) {
            this.width = r.width();
            this.height = r.height();
        }
    }

    public void set(double w, double h) {
        height = h;
        width = w;
    }

    public static CGSize Make(double w, double h) {
        return new CGSize(w, h);
    }

    /**
     * Returns a new size with the same values, independent of this one.
     */
    public CGSize copy() {
        return new CGSize(width, height);
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setWidth(double width) {
        this.width = width;
    }
}
