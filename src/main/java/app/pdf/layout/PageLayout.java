package app.pdf.layout;

import com.pdfjet.A4;

import app.pdf.paper.PaperSize;

/**
 * Page geometry shared by the PDF exports: A4 portrait paper, 64-point side margins and a footer
 * band that starts 761 points from the top.
 */
public final class PageLayout {

    /** Side margin in points. */
    public static final int MARGIN = 64;
    /** Top of the footer band in points from the top of a portrait page. */
    public static final int FOOTER_TOP = 761;

    /** Paper of every exported page. */
    public static final PaperSize paper = new PaperSize(A4.PORTRAIT[0], A4.PORTRAIT[1]);
    /** Same paper, read by the note and photo layouts. */
    public static final PaperSize pageSize = paper;
    /** Area left for note content: the text width between the margins, down to the footer. */
    public static final Sizes notesPageSizes = new Sizes(paper.getWidth() - 2 * MARGIN, FOOTER_TOP);
    public static final PageLayout instance = new PageLayout(paper);

    private final PaperSize paperSize;

    public PageLayout(PaperSize paperSize) {
        this.paperSize = paperSize;
    }

    public int getPageWidth() {
        return paperSize.width();
    }

    public int getPageHeight() {
        return paperSize.height();
    }
}
