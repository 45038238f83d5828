package app.pdf.export;

import android.content.Context;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.pdfjet.PDF;

import app.pdf.font.FontAdapterHolder;
import app.pdf.page.PageFactory;

/**
 * Exports thermal images (the "THERMAL" renderer): for each picture a landscape page with the
 * header bar, name, page, device and serial number, the spot temperatures, the image with its
 * overlays and the colour scale, followed by the picture's note and to-do pages.
 */
public final class ThermalImagePdfExport extends PicturePdfExporter {

    /** Context of the export; set again by the renderer factory after construction. */
    public Context context;

    public ThermalImagePdfExport(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Draws one thermal image. pictureNumber numbers it within its section ("1.n Name"). Returns
     * the page counter of the last page drawn.
     */
    @Override
    public int drawPictureLayout(PictureModel picture, int pageCounter, int pictureNumber, PdfDetails details) {
        if (picture == null || details == null) {
            return pageCounter;
        }
        PDF pdf = details.pdf != null ? details.pdf : this.document;
        this.document = pdf;
        FontAdapterHolder fonts = details.fontFactory != null ? details.fontFactory : new FontAdapterHolder(pdf, this.context);
        this.pdfHelper = fonts;
        this.currentPicture = picture;
        this.pictureModel = picture;
        this.thermalPicture = true;
        setPageCounter(pageCounter);

        // Landscape page: the image sits on the right half, the values on the left.
        PageFactory factory = new PageFactory(1);
        this.cursorY = 90.0;
        this.currentPage = factory.createSimplePage(pageCounter, colorLightBlue, pdf);
        if (this.currentPage == null) {
            return pageCounter;
        }
        if (picture.getThermalHeader() == null && this.headingFont != null) {
            picture.setThermalHeader(this.headingFont);
        }

        // Reads the thermal data and writes the lens-corrected image that the sketch draws.
        drawPicture(picture);
        drawPictureHeader(picture, this.context);
        drawPictureInfo(pdf, fonts, false, picture, this.context, pictureNumber);
        if (this.drawingView != null) {
            drawTemperatureScale(fonts, this.context);
        }

        if (details.displayRemarksPage || details.displayTodosPage) {
            addPictureNotes(pdf, picture, fonts, details.displayRemarksPage, details.displayTodosPage, 1);
        }
        return this.pageCounter;
    }
}
