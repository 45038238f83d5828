package app.pdf.export;

import android.graphics.Path;

import com.pdfjet.Font;
import com.pdfjet.PDF;

/**
 * A request for a new page once the current one overflowed with note text: the document, the
 * font of the text, the page type and what the new page redraws (see
 * PdfExportBase.startNewPage).
 */
public final class RecorderDialog {

    /** Kind of request; 0 for note text overflow. */
    public final int kind;
    public PDF pdf;
    public Font font;
    /** An {@link AnimationEndListener} with the models to redraw. */
    public AnimationEndListener pictureParams;
    /** "PICTURE", "PLAN" or "WALL"; PLAN and WALL pages are not redrawn. */
    public String pageType;
    /** The note's drawing path, kept for the continuation page. */
    public Path path;
    public boolean exportNotes;
    public boolean exportTodos;

    public RecorderDialog(int kind) {
        this.kind = kind;
    }
}
