/*
 * Holds the asset paths of one regular/bold/italic font family and loads each style into a pdfjet
 * Font lazily. Each Font is cached until reset() and resized on every get. Loading uses the pdf
 * and assetManager fields, so both must be assigned before the first getter. Subclasses change
 * where fonts come from by overriding the load methods that the getters call.
 */
package app.pdf.font;

import android.content.res.AssetManager;

import com.pdfjet.Font;
import com.pdfjet.PDF;

public class PdfFontSet {
    /**
     * Every preset family shares the same italic file.
     */
    public static final PdfFontSet OFFICE_SANS = new PdfFontSet(
            "fonts/boschofficesans_regular_v2_45.ttf",
            "fonts/boschofficesans_bold_v2_45.ttf",
            "fonts/boschsans_regular_italic.ttf");

    public static final PdfFontSet ARABIC = new PdfFontSet(
            "fonts/bosan03ar.ttf",
            "fonts/bosan06ar.ttf",
            "fonts/boschsans_regular_italic.ttf");

    public static final PdfFontSet THAI = new PdfFontSet(
            "fonts/bosan03th.ttf",
            "fonts/bosan06th.ttf",
            "fonts/boschsans_regular_italic.ttf");

    /**
     * Null until the matching getter first loads the font. reset() sets them back to null.
     */
    public Font boldFont;
    public Font italicFont;
    public Font regularFont;

    public final String boldName;
    public final String italicName;
    public final String regularName;

    /**
     * Assigned from outside. A font stays cached even if these fields change, until reset() is
     * called.
     */
    public PDF pdf;
    public AssetManager assetManager;

    /**
     * The argument order (regular, bold, italic) differs from the field order.
     */
    public PdfFontSet(String regularPath, String boldPath, String italicPath) {
        this.regularName = regularPath;
        this.boldName = boldPath;
        this.italicName = italicPath;
    }

    public void reset() {
        this.regularFont = null;
        this.boldFont = null;
        this.italicFont = null;
    }

    public Font loadBoldFont() {
        return FontAdapterHolder.createFontFromAssets(this.pdf, this.assetManager, this.boldName);
    }

    /**
     * Final, so subclasses change bold loading through loadBoldFont instead.
     */
    public final Font getBoldFont(final float f) {
        if (this.boldFont == null) {
            this.boldFont = this.loadBoldFont();
        }
        return this.boldFont.setSize(f);
    }

    public Font getDefaultBoldFont() {
        return this.getBoldFont(12.0f);
    }

    public Font getItalicFont() {
        if (this.italicFont == null) {
            this.italicFont = this.loadItalicFont();
        }
        // Italic has no size parameter and is always 12.
        return this.italicFont.setSize(12.0f);
    }

    public Font getRegularFont(final float f) {
        if (this.regularFont == null) {
            this.regularFont = this.loadRegularFont();
        }
        return this.regularFont.setSize(f);
    }

    public Font loadItalicFont() {
        return FontAdapterHolder.createFontFromAssets(this.pdf, this.assetManager, this.italicName);
    }

    public Font loadRegularFont() {
        return FontAdapterHolder.createFontFromAssets(this.pdf, this.assetManager, this.regularName);
    }
}
