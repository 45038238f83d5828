/*
 * Stand-in for PDFjet's com.pdfjet.Page on Apache PDFBox: a PDPage drawn on with one
 * PDPageContentStream. Callers use PDFjet's coordinates (origin at the top left, y growing
 * downwards); they are turned into PDF's (origin at the bottom left, y upwards) here.
 */
package com.pdfjet;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;

public class Page {
    final PDF pdf;
    final PDPage pdPage;
    private final float width;
    private final float height;
    private PDPageContentStream content;

    /**
     * Makes a page of the given {width, height} in points (see A4). With addPage false the page
     * is only added to the document by PDF.addPage.
     */
    public Page(PDF pdf, float[] pageSize, boolean addPage) {
        this.pdf = pdf;
        this.width = pageSize[0];
        this.height = pageSize[1];
        this.pdPage = new PDPage(new PDRectangle(width, height));
        pdf.register(this);
        if (addPage) {
            pdf.addPage(this);
        }
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    private PDPageContentStream content() throws IOException {
        if (content == null) {
            content = new PDPageContentStream(pdf.document, pdPage);
        }
        return content;
    }

    void closeContent() throws IOException {
        if (content != null) {
            content.close();
            content = null;
        }
    }

    /** PDF's y for a PDFjet y (distance from the top of the page). */
    private float pdfY(double y) {
        return (float) (height - y);
    }

    private static float red(int rgb) {
        return ((rgb >> 16) & 0xFF) / 255f;
    }

    private static float green(int rgb) {
        return ((rgb >> 8) & 0xFF) / 255f;
    }

    private static float blue(int rgb) {
        return (rgb & 0xFF) / 255f;
    }

    /** Strokes a straight line; color is 0xRRGGBB (any alpha byte is ignored). */
    void strokeLine(double x1, double y1, double x2, double y2, double lineWidth, int color) throws IOException {
        PDPageContentStream cs = content();
        cs.saveGraphicsState();
        cs.setStrokingColor(red(color), green(color), blue(color));
        cs.setLineWidth((float) lineWidth);
        cs.moveTo((float) x1, pdfY(y1));
        cs.lineTo((float) x2, pdfY(y2));
        cs.stroke();
        cs.restoreGraphicsState();
    }

    /** Fills or strokes the rectangle whose top left corner is (x, y). */
    void drawRect(double x, double y, double w, double h, double lineWidth, int color, boolean fill) throws IOException {
        PDPageContentStream cs = content();
        cs.saveGraphicsState();
        cs.addRect((float) x, pdfY(y + h), (float) w, (float) h);
        if (fill) {
            cs.setNonStrokingColor(red(color), green(color), blue(color));
            cs.fill();
        } else {
            cs.setStrokingColor(red(color), green(color), blue(color));
            cs.setLineWidth((float) lineWidth);
            cs.stroke();
        }
        cs.restoreGraphicsState();
    }

    /** Draws the image into the w × h box whose top left corner is (x, y). */
    void drawImage(PDImageXObject image, double x, double y, double w, double h) throws IOException {
        content().drawImage(image, (float) x, pdfY(y + h), (float) w, (float) h);
    }

    /**
     * Shows text (already reduced to what the font can show, see Font.printable) with its
     * baseline starting at (x, y); rgb holds 0–255 components.
     */
    void drawText(Font font, String text, double x, double y, int[] rgb) throws IOException {
        if (text.isEmpty()) {
            return;
        }
        PDPageContentStream cs = content();
        cs.saveGraphicsState();
        cs.beginText();
        cs.setNonStrokingColor(rgb[0] / 255f, rgb[1] / 255f, rgb[2] / 255f);
        if (font.pdFont != null) {
            cs.setFont(font.pdFont, font.getSize());
            cs.newLineAtOffset((float) x, pdfY(y));
            cs.showText(text);
        } else {
            // A CID-keyed CJK font that is not embedded: PDFBox cannot encode text for it, so the
            // font is put in the page resources here and the UCS-2 codes are written directly.
            cs.appendRawCommands("/" + cidFontName(font.cidFont).getName() + " " + font.getSize() + " Tf\n");
            cs.newLineAtOffset((float) x, pdfY(y));
            cs.appendRawCommands(font.hexCodes(text) + " Tj\n");
        }
        cs.endText();
        cs.restoreGraphicsState();
    }

    /** The name of the font in this page's resources, adding it on first use. */
    private COSName cidFontName(COSDictionary fontDict) {
        COSDictionary resources = pdPage.getResources().getCOSObject();
        COSDictionary fonts = resources.getCOSDictionary(COSName.FONT);
        if (fonts == null) {
            fonts = new COSDictionary();
            resources.setItem(COSName.FONT, fonts);
        }
        for (COSName key : fonts.keySet()) {
            if (fonts.getDictionaryObject(key) == fontDict) {
                return key;
            }
        }
        int n = 1;
        COSName name;
        do {
            name = COSName.getPDFName("FC" + n++);
        } while (fonts.containsKey(name));
        fonts.setItem(name, fontDict);
        return name;
    }
}
