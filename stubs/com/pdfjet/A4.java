/*
 * Stand-in for PDFjet's com.pdfjet.A4 on Apache PDFBox: the A4 page size in points, as the
 * {width, height} pair that Page takes.
 */
package com.pdfjet;

public final class A4 {
    /** A4 upright: 595 × 842 points. */
    public static final float[] PORTRAIT = {595.0f, 842.0f};

    /** A4 on its side: 842 × 595 points. */
    public static final float[] LANDSCAPE = {842.0f, 595.0f};

    private A4() {
    }
}
