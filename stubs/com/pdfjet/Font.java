/*
 * Stand-in for PDFjet's com.pdfjet.Font on Apache PDFBox: a TrueType font read from a
 * stream (embedded as a subset, PDType0Font), a standard 14 font named by its PostScript name
 * (PDType1Font), or one of the Adobe CJK fonts PDFjet names (KozMinPro…, AdobeMingStd…,
 * STHeitiSC…/AdobeSongStd…, AdobeMyungjoStd…), which are referenced but not embedded, as PDFjet
 * does: the reader supplies the glyphs.
 */
package com.pdfjet;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class Font {
    /** The PDFBox font, or null for a CJK font (then cidFont is set). */
    final PDFont pdFont;
    /** The Type0 font dictionary of a non-embedded CJK font, or null. */
    final COSDictionary cidFont;

    /** Ascent and descent in thousandths of the font size, both positive. */
    private final float ascent;
    private final float descent;
    private float size = 12f;
    /** Code points found not to be encodable by pdFont. */
    private final Set<Integer> unencodable = new HashSet<>();

    /**
     * Reads a TrueType font from the stream, which is closed; the glyphs used are embedded
     * when the PDF is completed. Fonts read from the same file share one embedded font.
     */
    public Font(PDF pdf, InputStream inputStream) throws IOException {
        byte[] data;
        try {
            data = readAll(inputStream);
        } finally {
            inputStream.close();
        }
        String key = "file:" + digest(data);
        PDFont loaded = (PDFont) pdf.fonts.get(key);
        if (loaded == null) {
            loaded = PDType0Font.load(pdf.document, new ByteArrayInputStream(data));
            pdf.fonts.put(key, loaded);
        }
        this.pdFont = loaded;
        this.cidFont = null;
        float[] metrics = metrics(pdFont);
        this.ascent = metrics[0];
        this.descent = metrics[1];
    }

    /**
     * A font by name: a standard 14 font (e.g. "Helvetica-Bold") or an Adobe CJK font.
     *
     * @throws IllegalArgumentException for any other name
     */
    public Font(PDF pdf, String fontName) {
        if (Standard14Fonts.containsName(fontName)) {
            this.pdFont = new PDType1Font(Standard14Fonts.getMappedFontName(fontName));
            this.cidFont = null;
            float[] metrics = metrics(pdFont);
            this.ascent = metrics[0];
            this.descent = metrics[1];
        } else {
            this.pdFont = null;
            COSDictionary made = (COSDictionary) pdf.fonts.get("cjk:" + fontName);
            if (made == null) {
                made = cjkFont(fontName);
                pdf.fonts.put("cjk:" + fontName, made);
            }
            this.cidFont = made;
            this.ascent = 880f;
            this.descent = 120f;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String digest(byte[] data) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static float[] metrics(PDFont font) {
        PDFontDescriptor fd = font.getFontDescriptor();
        float a = fd != null ? fd.getAscent() : 0f;
        float d = fd != null ? -fd.getDescent() : 0f;
        if (a <= 0f) {
            a = 800f;
        }
        if (d <= 0f) {
            d = 200f;
        }
        return new float[] {a, d};
    }

    /** Ordering, UCS-2 CMap and supplement for the font families PDFjet supports as CJK fonts. */
    private static COSDictionary cjkFont(String fontName) {
        String ordering;
        String cmap;
        int supplement;
        if (fontName.startsWith("AdobeMingStd")) {
            ordering = "CNS1";
            cmap = "UniCNS-UCS2-H";
            supplement = 4;
        } else if (fontName.startsWith("AdobeSongStd") || fontName.startsWith("STHeitiSC")) {
            ordering = "GB1";
            cmap = "UniGB-UCS2-H";
            supplement = 4;
        } else if (fontName.startsWith("KozMinPro")) {
            ordering = "Japan1";
            cmap = "UniJIS-UCS2-H";
            supplement = 4;
        } else if (fontName.startsWith("AdobeMyungjoStd")) {
            ordering = "Korea1";
            cmap = "UniKS-UCS2-H";
            supplement = 1;
        } else {
            throw new IllegalArgumentException("Unsupported font: " + fontName);
        }

        COSDictionary systemInfo = new COSDictionary();
        systemInfo.setItem(COSName.REGISTRY, new COSString("Adobe"));
        systemInfo.setItem(COSName.ORDERING, new COSString(ordering));
        systemInfo.setInt(COSName.SUPPLEMENT, supplement);

        COSDictionary descriptor = new COSDictionary();
        descriptor.setItem(COSName.TYPE, COSName.FONT_DESC);
        descriptor.setName(COSName.FONT_NAME, fontName);
        descriptor.setInt(COSName.FLAGS, 4);
        descriptor.setItem(COSName.FONT_BBOX, ints(-200, -300, 1200, 1100));
        descriptor.setInt(COSName.ITALIC_ANGLE, 0);
        descriptor.setInt(COSName.ASCENT, 880);
        descriptor.setInt(COSName.DESCENT, -120);
        descriptor.setInt(COSName.CAP_HEIGHT, 700);
        descriptor.setInt(COSName.STEM_V, 80);

        COSDictionary descendant = new COSDictionary();
        descendant.setItem(COSName.TYPE, COSName.FONT);
        descendant.setItem(COSName.SUBTYPE, COSName.CID_FONT_TYPE0);
        descendant.setName(COSName.BASE_FONT, fontName);
        descendant.setItem(COSName.CIDSYSTEMINFO, systemInfo);
        descendant.setItem(COSName.FONT_DESC, descriptor);
        descendant.setInt(COSName.DW, 1000);
        // CIDs 1–95 are the half-width Latin characters the UCS-2 CMaps map U+0020–U+007E to.
        descendant.setItem(COSName.W, ints(1, 95, 500));

        COSArray descendants = new COSArray();
        descendants.add(descendant);
        COSDictionary font = new COSDictionary();
        font.setItem(COSName.TYPE, COSName.FONT);
        font.setItem(COSName.SUBTYPE, COSName.TYPE0);
        font.setName(COSName.BASE_FONT, fontName + "-" + cmap);
        font.setName(COSName.ENCODING, cmap);
        font.setItem(COSName.DESCENDANT_FONTS, descendants);
        return font;
    }

    private static COSArray ints(int... values) {
        COSArray array = new COSArray();
        for (int v : values) {
            array.add(COSInteger.get(v));
        }
        return array;
    }

    /**
     * Sets the size in points and returns this font.
     */
    public Font setSize(float fontSize) {
        this.size = fontSize;
        return this;
    }

    public float getSize() {
        return size;
    }

    /** Height above the baseline at the current size. */
    public float getAscent() {
        return ascent * size / 1000f;
    }

    /** Depth below the baseline at the current size, as a positive number. */
    public float getDescent() {
        return descent * size / 1000f;
    }

    /** Ascent plus descent at the current size: the height of one line of text. */
    public float getBodyHeight() {
        return (ascent + descent) * size / 1000f;
    }

    /**
     * Width of the text in points at the current size, as it is drawn (see printable).
     */
    public float stringWidth(String text) {
        String shown = printable(text);
        if (pdFont == null) {
            float units = 0f;
            for (int i = 0; i < shown.length(); i++) {
                units += cidWidth(shown.charAt(i));
            }
            return units * size / 1000f;
        }
        try {
            return pdFont.getStringWidth(shown) * size / 1000f;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot measure text with " + pdFont.getName(), e);
        }
    }

    private static float cidWidth(char c) {
        return c >= 0x20 && c <= 0x7E ? 500f : 1000f;
    }

    /**
     * The text as it can be shown with this font: a tab becomes a space, other control characters
     * are dropped, and a character the font cannot encode becomes "?" (or is dropped when "?"
     * cannot be encoded either). A CJK font takes characters of the Basic Multilingual Plane.
     */
    String printable(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\t') {
                cp = ' ';
            } else if (Character.isISOControl(cp)) {
                continue;
            }
            if (canEncode(cp)) {
                out.appendCodePoint(cp);
            } else if (canEncode('?')) {
                out.append('?');
            }
        }
        return out.toString();
    }

    private boolean canEncode(int cp) {
        if (pdFont == null) {
            return cp <= 0xFFFF && !Character.isSurrogate((char) cp);
        }
        if (unencodable.contains(cp)) {
            return false;
        }
        try {
            pdFont.encode(new String(Character.toChars(cp)));
            return true;
        } catch (IllegalArgumentException | IOException e) {
            unencodable.add(cp);
            return false;
        }
    }

    /** The text of a CJK font as a hexadecimal string of UCS-2 codes. */
    String hexCodes(String shown) {
        StringBuilder hex = new StringBuilder(shown.length() * 4 + 2).append('<');
        for (int i = 0; i < shown.length(); i++) {
            hex.append(String.format("%04X", (int) shown.charAt(i)));
        }
        return hex.append('>').toString();
    }
}
