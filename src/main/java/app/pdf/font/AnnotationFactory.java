/*
 * Turns a template name into a page factory and an annotation name into a freshly reset PDF
 * exporter, with the int kind choosing which of the two is active. When kind is 0, i() matches
 * template names and h() always returns null. For any other kind, i() always returns null and h()
 * matches annotation names. Both methods return null on an unmatched name, so callers must handle
 * null.
 */
package app.pdf.font;

import app.pdf.export.PdfExportBase;
import app.pdf.export.PdfExporter;
import app.pdf.export.PicturePdfExportFactory;
import app.pdf.export.ProjectPdfExportFactory;
import app.pdf.export.ProjectPdfPageFactory;
import app.pdf.export.ThermalImagePdfExport;
import app.pdf.export.ThermalPdfExport;

import app.pdf.render.RendererProvider;

import app.pdf.page.PageFactory;

import android.content.Context;

import com.google.android.gms.internal.play_billing.z_2;

public final class AnnotationFactory extends z_2 {
    /**
     * Fixed at construction. Both methods switch on it.
     */
    public final int kind;

    public AnnotationFactory(int n) {
        this.kind = n;
    }

    @Override
    public final PageFactory i(String templateType) {
        switch (this.kind) {
            case 0:
                // The comparison ignores case, so "sketch" also matches. A null templateType
                // throws NullPointerException here when kind is 0.
                if (templateType.equalsIgnoreCase("SKETCH")) {
                    return new ProjectPdfPageFactory(0);
                }
                else if (templateType.equalsIgnoreCase("THUMB")) {
                    // The int handed to ProjectPdfPageFactory does not follow the order of the
                    // checks: THUMB gets 2 and TABULAR gets 1.
                    return new ProjectPdfPageFactory(2);
                }
                else if (templateType.equalsIgnoreCase("TABULAR")) {
                    return new ProjectPdfPageFactory(1);
                }
                break;
        }
        // Reached for any nonzero kind, or for a template name not matched above.
        return null;
    }

    @Override
    public final RendererProvider h(Context context, String annotationType) {
        int n = this.kind;
        ThermalImagePdfExport thermalExport = null;
        PdfExportBase pdfExportBase = null;
        switch (n) {
            // Kind 0 builds no exporter, so h() returns the initial null.
            case 0:
                break;
            default:
                // Unlike i(), this string switch is case-sensitive, so "notes" falls to default
                // and yields null. A null annotationType throws NullPointerException.
                switch (annotationType) {
                    case "NOTES": {
                        PdfExporter notesExport = new PdfExporter(context);
                        pdfExportBase = notesExport;
                        // Page index and first-time flag are set on the new exporter before it is
                        // returned.
                        notesExport.currentPageIndex = 0;
                        notesExport.firstTime = true;
                        break;
                    }
                    case "THERMO":
                        pdfExportBase = new ThermalPdfExport(context);
                        break;
                    case "PROJECT": {
                        ProjectPdfExportFactory projectExport = new ProjectPdfExportFactory(context);
                        pdfExportBase = projectExport;
                        // Layout counters are reset and firstPageMode is set so layout begins on the
                        // first contents page, below its header block.
                        projectExport.lineIndex = 0;
                        projectExport.entryIndex = 0;
                        projectExport.pageIndex = 0;
                        projectExport.firstPageLineCount = 0;
                        projectExport.firstPageMode = true;
                        projectExport.entryCount = 0;
                        projectExport.yPosition = 203;
                        break;
                    }
                    case "THERMAL":
                        // The chained assignment keeps a typed reference, so context can be set on
                        // the ThermalImagePdfExport itself.
                        pdfExportBase = thermalExport = new ThermalImagePdfExport(context);
                        thermalExport.context = context;
                        break;
                    case "PICTURE": {
                        PicturePdfExportFactory pictureExport = new PicturePdfExportFactory(context);
                        pdfExportBase = pictureExport;
                        // All layout positions and the row count start at zero for a new picture
                        // export.
                        pictureExport.rowY = 0.0F;
                        pictureExport.sectionY = 0.0F;
                        pictureExport.bottomY = 0.0F;
                        pictureExport.rowCount = 0;
                        break;
                    }
                    default:
                        break;
                }
                break;
        }
        // Non-null only when a case above created an exporter.
        return pdfExportBase;
    }
}
