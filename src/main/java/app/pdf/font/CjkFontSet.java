/*
 * Supplies pdfjet fonts for CJK text as a subclass of PdfFontSet. The three font names go to
 * FontAdapterHolder.createFont rather than being read from assets, through the load methods that
 * the base getters call and cache. getDefaultBoldFont, getItalicFont and getRegularFont are
 * overridden to read fixed asset TTF files into caches of their own instead. The CJK bold name
 * therefore reaches a caller through the inherited getBoldFont(float). pdf and assetManager must
 * be set before any getter runs.
 */
package app.pdf.font;

import com.pdfjet.Font;

public final class CjkFontSet extends PdfFontSet {
    /**
     * The third argument fills the italic slot. Here it reuses the regular face, while HEITI and
     * MING reuse their bold face.
     */
    public static final CjkFontSet KOZ_MIN = new CjkFontSet(
            "KozMinProVI-Regular", "KozMinProVI-Bold", "KozMinProVI-Regular");

    public static final CjkFontSet MYUNGJO = new CjkFontSet(
            "AdobeMyungjoStd-Regular", "AdobeMyungjoStd-Bold", "AdobeMyungjoStd-Regular");

    public static final CjkFontSet HEITI = new CjkFontSet(
            "STHeitiSC-Regular", "STHeitiSC-Bold", "STHeitiSC-Bold");

    public static final CjkFontSet MING = new CjkFontSet(
            "AdobeMingStd-Regular", "AdobeMingStd-Bold", "AdobeMingStd-Bold");

    /**
     * These caches are separate from the inherited boldFont, regularFont and italicFont, which
     * hold fonts from the load methods.
     */
    public Font boldFontCache;
    public Font regularFontCache;
    public Font italicFontCache;

    public CjkFontSet(String regularPath, String boldPath, String italicPath) {
        super(regularPath, boldPath, italicPath);
    }

    @Override
    public void reset() {
        // super.reset() clears the inherited caches. The lines after it clear this class's asset
        // caches, so every getter builds again from the current pdf and assetManager.
        super.reset();
        this.boldFontCache = null;
        this.regularFontCache = null;
        this.italicFontCache = null;
    }

    @Override
    public Font loadBoldFont() {
        // Loads by name through createFont rather than from the asset manager. The inherited
        // getBoldFont caches the result in boldFont.
        return FontAdapterHolder.createFont(this.pdf, this.boldName);
    }

    @Override
    public Font getDefaultBoldFont() {
        if (this.boldFontCache == null) {
            // Loads a fixed asset file, not boldName.
            this.boldFontCache = FontAdapterHolder.createFontFromAssets(
                    this.pdf, this.assetManager, "fonts/boschofficesans_bold_v2_45.ttf");
        }
        return this.boldFontCache.setSize(12.0f);
    }

    @Override
    public Font getItalicFont() {
        if (this.italicFontCache == null) {
            this.italicFontCache = FontAdapterHolder.createFontFromAssets(
                    this.pdf, this.assetManager, "fonts/boschsans_regular_italic.ttf");
        }
        return this.italicFontCache.setSize(12.0f);
    }

    @Override
    public Font getRegularFont(final float f) {
        if (this.regularFontCache == null) {
            this.regularFontCache = FontAdapterHolder.createFontFromAssets(
                    this.pdf, this.assetManager, "fonts/boschofficesans_regular_v2_45.ttf");
        }
        // Unlike the bold and italic getters, the size comes from the caller.
        return this.regularFontCache.setSize(f);
    }

    @Override
    public Font loadItalicFont() {
        return FontAdapterHolder.createFont(this.pdf, this.italicName);
    }

    @Override
    public Font loadRegularFont() {
        return FontAdapterHolder.createFont(this.pdf, this.regularName);
    }
}
