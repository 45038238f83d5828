/*
 * Stand-in for PDFjet's com.pdfjet.Line on Apache PDFBox: a straight line between two points in
 * page coordinates (origin at the top left, y down).
 */
package com.pdfjet;

public class Line {
    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;
    private double width = 0.3;
    private int color = 0x000000;

    public Line(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /** Sets the line width in points (PDFjet's default is 0.3). */
    public void setWidth(double width) {
        this.width = width;
    }

    /** Sets the colour as 0xRRGGBB; an alpha byte (as in Android colours) is ignored. */
    public void setColor(int color) {
        this.color = color & 0xFFFFFF;
    }

    public void drawOn(Page page) throws Exception {
        page.strokeLine(x1, y1, x2, y2, width, color);
    }
}
