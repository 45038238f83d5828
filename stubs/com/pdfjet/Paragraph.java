/*
 * Stand-in for PDFjet's com.pdfjet.Paragraph on Apache PDFBox: the text lines of one paragraph
 * of a TextColumn and how they are aligned.
 */
package com.pdfjet;

import java.util.ArrayList;
import java.util.List;

public class Paragraph {
    /** PDFjet's Align values: LEFT 0, CENTER 0x00100000, RIGHT 0x00200000, JUSTIFY 0x00300000. */
    static final int CENTER = 0x00100000;
    static final int RIGHT = 0x00200000;
    static final int JUSTIFY = 0x00300000;

    final List<TextLine> lines = new ArrayList<>();
    int alignment = 0;

    public Paragraph() {
    }

    public void add(TextLine textLine) {
        lines.add(textLine);
    }

    /**
     * Sets the alignment as one of PDFjet's Align values; only the horizontal bits
     * (0x00300000) count, any other value aligns left.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment & JUSTIFY;
    }
}
