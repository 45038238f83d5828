/*
 * Stand-in for PDFjet's com.pdfjet.Box on Apache PDFBox: a rectangle, outlined or filled, whose
 * position is its top left corner in page coordinates (origin at the top left, y down).
 */
package com.pdfjet;

public class Box {
    private double x;
    private double y;
    private double w;
    private double h;
    private double lineWidth = 0.3;
    private int color = 0x000000;
    private boolean fillShape;

    public Box() {
    }

    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double w, double h) {
        this.w = w;
        this.h = h;
    }

    /** Sets the colour as 0xRRGGBB; an alpha byte (as in Android colours) is ignored. */
    public void setColor(int color) {
        this.color = color & 0xFFFFFF;
    }

    /** True fills the box with the colour, false strokes its outline. */
    public void setFillShape(boolean fillShape) {
        this.fillShape = fillShape;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void drawOn(Page page) throws Exception {
        page.drawRect(x, y, w, h, lineWidth, color, fillShape);
    }
}
