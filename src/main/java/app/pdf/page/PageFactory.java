package app.pdf.page;

import android.graphics.Color;

import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import app.pdf.export.PdfExportBase;
import app.pdf.layout.PageLayout;

/**
 * Makes the content pages of an export. Every page is added to {@link PdfExportBase#pages}, which
 * completeDocument hands to the document, so headers and footers can still be drawn on it.
 * Subclasses pick, per page template, which of the two page kinds they replace.
 */
public class PageFactory {

    /** Content of a page starts this far below the top; the title rows sit above it. */
    public static final double CONTENT_TOP = 90.0;

    /** 0 for portrait pages, 1 for landscape pages. */
    public final int orientation;

    public PageFactory(int orientation) {
        this.orientation = orientation;
    }

    /**
     * A new page with a rule in color (0–255 RGB) across the text width, just above contentTop,
     * separating the title rows from the content.
     */
    public Page createPage(int index, double contentTop, int[] color, PDF pdf) {
        Page page;
        try {
            page = newPage(pdf);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create page", e);
        }
        try {
            double y = contentTop - 4.0;
            Line rule = new Line(PageLayout.MARGIN, y, page.getWidth() - PageLayout.MARGIN, y);
            rule.setWidth(1.0);
            rule.setColor(Color.rgb(color[0], color[1], color[2]));
            rule.drawOn(page);
        } catch (Exception ignored) {
            // The page stays usable without its rule.
        }
        return page;
    }

    /** A new page with the rule above the standard content top. */
    public Page createSimplePage(int index, int[] color, PDF pdf) {
        return createPage(index, CONTENT_TOP, color, pdf);
    }

    /** Same as {@link #createSimplePage(int, int[], PDF)}. */
    public Page createPage(int index, int[] color, PDF pdf) {
        return createSimplePage(index, color, pdf);
    }

    /** A blank page of the layout's paper in this factory's orientation, added to the page list. */
    protected Page newPage(PDF pdf) throws Exception {
        float w = PageLayout.paper.getWidth();
        float h = PageLayout.paper.getHeight();
        float[] size = orientation == 1 ? new float[] {h, w} : new float[] {w, h};
        Page page = new Page(pdf, size, false);
        PdfExportBase.pages.add(page);
        return page;
    }
}
