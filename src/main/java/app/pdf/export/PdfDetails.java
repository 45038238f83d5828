package app.pdf.export;

import com.pdfjet.PDF;

import app.pdf.font.FontAdapterHolder;

/**
 * A simple bundle of PDF export details
 */
public final class PdfDetails {
    /**
     * the pdf in use
     */
    public PDF pdf;

    public boolean displayProjectPage;

    public boolean displayRemarksPage;

    public boolean displayTodosPage;

    /**
     * font factory
     */
    public FontAdapterHolder fontFactory;

    @Override
    public String toString() {
        return "PdfDetails{" +
                       "pdf=" + pdf +
                       ", extraPage=" + displayProjectPage +
                       ", notesExport=" + displayRemarksPage +
                       ", todosExport=" + displayTodosPage +
                       ", fontFactory=" + fontFactory +
                       "}";
    }

}
