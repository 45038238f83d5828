package app.pdf.render;

import android.content.Context;

import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.pdfjet.Font;
import com.pdfjet.PDF;

import java.util.ArrayList;
import java.util.List;

import app.pdf.export.PdfDetails;
import app.pdf.font.FontAdapterHolder;
import app.settings.ExportSettings;
import photo.PhotoNote;

/**
 * A PDF exporter as the export services and the project export see it: each draw method adds its
 * pages to the shared page list and returns the page counter after them.
 */
public interface RendererProvider {

    /** Adds the photo pages; returns the page counter after them. */
    int drawPlanPage(PDF pdf, Context context, FontAdapterHolder fontHelper, int pageCounter, List<PhotoNote> photos);

    /** Adds the pages of one picture; returns the page counter after them. */
    int drawPictureBlock(PDF pdf, PictureModel picture, Context context, boolean isDraft, Font font, String fontName, int pageCounter);

    /** Sets the project and the identifiers of the items to export. */
    void applyProject(ExportSettings settings, ProjectModel project, ArrayList<String> thermoIdentifiers, ArrayList<String> thermalIdentifiers,
                      ArrayList<String> notesIdentifiers, ArrayList<String> todosIdentifiers, Boolean isExport, Boolean isMerge, boolean exportXml);

    /** Adds the pages of one spot measurement; returns the page counter after them. */
    int drawThermoPage(PDF pdf, ThermoModel thermo, Context context, boolean continuation, FontAdapterHolder fontHelper, int pageCounter,
                       boolean notes, boolean todos, int sectionIndex);

    /** Adds the pages of one thermal image; returns the page counter after them. */
    int drawPictureLayout(PictureModel picture, int pageCounter, int orientation, PdfDetails details);

    /** Adds the note and to-do pages; returns the page counter after them. */
    int drawPageList(PDF pdf, ArrayList<NoteModel> notes, ArrayList<NoteModel> todos, Context context, FontAdapterHolder fontHelper, int pageCounter);
}
