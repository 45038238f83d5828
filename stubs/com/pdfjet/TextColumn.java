/*
 * Stand-in for PDFjet's com.pdfjet.TextColumn on Apache PDFBox: lays paragraphs of TextLines out
 * in a column of a given width, wrapping at spaces with the fonts' widths, and draws them.
 * As in PDFjet, the text lines of a paragraph are separated by a space, and the column's height
 * is no limit: the text goes on below it and drawOn tells where it ended.
 */
package com.pdfjet;

import java.util.ArrayList;
import java.util.List;

public class TextColumn {
    private final List<Paragraph> paragraphs = new ArrayList<>();
    private double x;
    private double y;
    private double width;
    private double lineSpacing = 1.0;
    private boolean lineBetweenParagraphs = true;

    /**
     * @param rotate the text direction in degrees; only 0 (horizontal) is supported
     */
    public TextColumn(int rotate) {
        if (rotate != 0) {
            throw new IllegalArgumentException("Only horizontal text columns are supported: " + rotate);
        }
    }

    /** Whether an empty line is left between paragraphs. */
    public void setLineBetweenParagraphs(boolean lineBetweenParagraphs) {
        this.lineBetweenParagraphs = lineBetweenParagraphs;
    }

    /** The distance between baselines as a multiple of the font's body height. */
    public void setLineSpacing(double lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void addParagraph(Paragraph paragraph) {
        paragraphs.add(paragraph);
    }

    /** The top left corner of the column: x from the left, y from the top of the page. */
    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** The width the lines wrap at; the height is not a limit (see the class comment). */
    public void setSize(double w, double h) {
        this.width = w;
    }

    /**
     * Draws the paragraphs and returns {x, y}: the right edge of the column and the bottom of
     * the last line drawn (its baseline plus the font's descent).
     */
    public float[] drawOn(Page page) throws Exception {
        double baseline = 0;
        double bottom = y;
        double gap = 0;
        boolean first = true;
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.lines.isEmpty()) {
                continue;
            }
            Font lead = paragraph.lines.get(0).font;
            double lineHeight = lead.getBodyHeight() * lineSpacing;
            if (first) {
                baseline = y + lead.getAscent();
                first = false;
            } else {
                baseline += gap;
            }
            List<Row> rows = layout(paragraph);
            for (int r = 0; r < rows.size(); r++) {
                if (r > 0) {
                    baseline += lineHeight;
                }
                Row row = rows.get(r);
                boolean justify = paragraph.alignment == Paragraph.JUSTIFY && !row.endsParagraph;
                drawRow(page, row, baseline, paragraph.alignment, justify);
                bottom = baseline + lead.getDescent();
            }
            gap = lineBetweenParagraphs ? 2 * lineHeight : lineHeight;
        }
        return new float[] {(float) (x + width), (float) bottom};
    }

    private void drawRow(Page page, Row row, double baseline, int alignment, boolean justify) throws Exception {
        double total = row.width();
        double start = x;
        double extra = 0;
        if (justify && row.words.size() > 1) {
            extra = (width - total) / (row.words.size() - 1);
        } else if (alignment == Paragraph.RIGHT) {
            start = x + width - total;
        } else if (alignment == Paragraph.CENTER) {
            start = x + (width - total) / 2;
        }
        double pos = start;
        for (int i = 0; i < row.words.size(); i++) {
            Word word = row.words.get(i);
            if (i > 0) {
                pos += row.spaces.get(i) + extra;
            }
            page.drawText(word.line.font, word.text, pos, baseline, word.line.color);
            pos += word.width;
        }
    }

    /** Splits the paragraph into rows that fit the column width. */
    private List<Row> layout(Paragraph paragraph) {
        List<Row> rows = new ArrayList<>();
        Row row = new Row();
        for (TextLine line : paragraph.lines) {
            String[] segments = line.text.split("\n", -1);
            for (int s = 0; s < segments.length; s++) {
                if (s > 0) {
                    // an explicit line break ends the row without justifying it
                    row.endsParagraph = true;
                    rows.add(row);
                    row = new Row();
                }
                for (String text : line.font.printable(segments[s]).split(" ")) {
                    if (text.isEmpty()) {
                        continue;
                    }
                    Word word = new Word(line, text);
                    double space = row.words.isEmpty() ? 0 : spaceWidth(row.words.get(row.words.size() - 1));
                    if (!row.words.isEmpty() && row.width() + space + word.width > width) {
                        rows.add(row);
                        row = new Row();
                        space = 0;
                    }
                    while (row.words.isEmpty() && word.width > width && word.text.codePointCount(0, word.text.length()) > 1) {
                        // a word wider than the column is broken where it reaches the edge
                        int cut = fittingPrefix(word);
                        row.add(new Word(line, word.text.substring(0, cut)), 0);
                        rows.add(row);
                        row = new Row();
                        word = new Word(line, word.text.substring(cut));
                    }
                    row.add(word, space);
                }
            }
        }
        row.endsParagraph = true;
        rows.add(row);
        return rows;
    }

    /** Length of the longest start of the word (at least one character) that fits the width. */
    private int fittingPrefix(Word word) {
        Font font = word.line.font;
        int end = word.text.offsetByCodePoints(0, 1);
        while (end < word.text.length()) {
            int next = word.text.offsetByCodePoints(end, 1);
            if (font.stringWidth(word.text.substring(0, next)) > width) {
                break;
            }
            end = next;
        }
        return end;
    }

    private static double spaceWidth(Word before) {
        return before.line.font.stringWidth(" ");
    }

    /** A word of one text line, measured in its font. */
    private static final class Word {
        final TextLine line;
        final String text;
        final double width;

        Word(TextLine line, String text) {
            this.line = line;
            this.text = text;
            this.width = line.font.stringWidth(text);
        }
    }

    /** The words of one output line and the space before each. */
    private static final class Row {
        final List<Word> words = new ArrayList<>();
        final List<Double> spaces = new ArrayList<>();
        boolean endsParagraph;

        void add(Word word, double space) {
            words.add(word);
            spaces.add(space);
        }

        double width() {
            double w = 0;
            for (int i = 0; i < words.size(); i++) {
                w += spaces.get(i) + words.get(i).width;
            }
            return w;
        }
    }
}
