package app.pdf.text;

import com.pdfjet.Font;
import com.pdfjet.TextLine;

/**
 * A TextLine whose text may be left null at construction and set later; null reads as empty.
 */
public class PdfTextLine extends TextLine {

    public PdfTextLine(Font font, String text) {
        super(font, text);
    }
}
