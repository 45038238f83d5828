/*
 * Stand-in for PDFjet's com.pdfjet.TextLine on Apache PDFBox: a run of text in one font and
 * colour, laid out by TextColumn or drawn on its own with its baseline at the set position.
 */
package com.pdfjet;

public class TextLine {
    final Font font;
    String text;
    int[] color = {0, 0, 0};
    private double x;
    private double y;

    public TextLine(Font font) {
        this(font, "");
    }

    public TextLine(Font font, String text) {
        this.font = font;
        this.text = text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    /** Sets the colour as {red, green, blue}, each 0–255. */
    public void setColor(int[] color) {
        this.color = color;
    }

    /** Sets where the baseline starts: x from the left, y from the top of the page. */
    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Draws the text and returns {x, y} of the end of its baseline.
     */
    public float[] drawOn(Page page) throws Exception {
        String shown = font.printable(text);
        page.drawText(font, shown, x, y, color);
        return new float[] {(float) (x + font.stringWidth(shown)), (float) y};
    }
}
