package app.pdf.export;

import app.pdf.page.PageFactory;

import com.pdfjet.PDF;
import com.pdfjet.Page;

/**
 * Page factory whose kind picks the override: kind 0 replaces createPage, kind 2 replaces
 * createSimplePage, and every other case goes to PageFactory. Kind 2 (picture pages) makes
 * landscape pages, the others portrait pages.
 */
public final class ProjectPdfPageFactory extends PageFactory
{
    public final int kind;

    public ProjectPdfPageFactory(int kind)
    {
        super(kind == 2 ? 1 : 0);
        this.kind = kind;
    }

    @Override
    public Page createPage(int index, double marginX, int[] color, PDF pdf)
    {
        switch (kind) {
            case 0: {
                Page doc_page = null;
                try {
                    doc_page = newPage(pdf);
                } catch (Exception e) {
                    throw new IllegalStateException("Could not create page", e);
                }
                // Propagates the failure if newPage throws.
                return doc_page;
            }
            default:
                return super.createPage(index, marginX, color, pdf);
        }
    }

    @Override
    public Page createSimplePage(int index, int[] color, PDF pdf)
    {
        switch (kind) {
            // Like kind 0 in createPage: a plain new page, or an exception on failure.
            case 2: {
                Page doc_page = null;
                try {
                    doc_page = newPage(pdf);
                } catch (Exception e) {
                    throw new IllegalStateException("Could not create page", e);
                }
                return doc_page;
            }
            default:
                return super.createSimplePage(index, color, pdf);
        }
    }
}
