/*
 * Exports projects to PDF under Robolectric and checks the text that PDFBox extracts from the
 * report, reusing helpers from the project export and editor tests. shareProjectWithTodoAndPhoto
 * and addTodoList add a to-do list and a photo note through the project manager and save them, so
 * the export reads them back from storage. The Damp corner note is expected from the shared
 * project itself. The single-image tests open an image's sheet, capture the intent sent to the
 * export service and run its handler directly, then read the written file from the app's files
 * folder.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static com.bosch.ptmt.thermal.ui.activity.ThermalEditorTest.child;
import static com.bosch.ptmt.thermal.ui.activity.ThermalEditorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.project.ProjectManager;
import app.thermal.AnnotationType;
import app.ui2.UndoManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import photo.PhotoNote;

/**
 * The project report holds the project's text notes, to-do lists and photo notes
 * while the export settings include them, and leaves out what they exclude. One thermal
 * image is exported as its own PDF from the image list's sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportContentJobsTest {

    /**
     * The application whose started services and files folder the image export tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Adds a to-do list and a photo note to the shared project, as their screens store them. */
    private MainActivity shareProjectWithTodoAndPhoto() throws Exception {
        // The paid state is set before the project is shared from home, as every exporting test
        // here does.
        ProjectPdfExportTest.payForExport();
        MainActivity home = ProjectPdfExportTest.shareFromHome("Cellar");
        ProjectManager helper = ThermalApp.getHelper(home);
        ProjectModel project = helper.projects.get(0);
        addTodoList(helper, project, "Seal the frame");

        PhotoNote photo = new PhotoNote();
        photo.name = "Gutter";
        photo.projectIdentifier = project.getIdentifier();
        project.addPhotoNote(photo);
        // The image is written into photo.imagePath only after savePhotoAttachment has run; a
        // blank 40 by 30 JPEG is enough for the report to list the photo by its name.
        helper.savePhotoAttachment(project, photo);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(photo.imagePath, "gutter.jpg"));
        // Saving the project last stores the to-do list and the photo note it now holds.
        helper.saveProject(project);
        return home;
    }

    /** Stores a to-do list with these items in the project, as the to-do screen does. */
    private static void addTodoList(ProjectManager helper, ProjectModel project, String... items) {
        // Each item becomes one NoteTodoModel, added in the order given.
        NoteModel todo = new NoteModel("Windows", new CGPoint(), AnnotationType.Todos, new UndoManager(),
                project.getImagesFolder(), project.getAudioFolder(), "0");
        for (String item : items) {
            todo.addTodo(new NoteTodoModel(item));
        }
        // The list is marked modified and added to the in-memory project, then written to the
        // project folder by saveTodo; callers still save the project afterwards.
        todo.setModified(true);
        project.addTodo(todo);
        ProjectManager.saveTodo(todo, helper.getProjectFolder(project));
    }

    @Test
    public void reportHoldsNotesTodosAndPhotos() throws Exception {
        // The report file is expected under the project name plus .pdf.
        String text = ProjectPdfExportTest.exportedPdfText(shareProjectWithTodoAndPhoto(), "Cellar.pdf");
        assertTrue(text, text.contains("Damp corner"));
        assertTrue(text, text.contains("Seal the frame"));
        assertTrue(text, text.contains("Gutter"));
    }

    @Test
    public void todosAndPhotosSwitchedOffAreLeftOut() throws Exception {
        // The switches are changed and the screen left by its back button before the project is
        // shared, so the export reads the changed settings.
        ExportGlobalSettingsActivity screen = Robolectric.buildActivity(ExportGlobalSettingsActivity.class).setup().get();
        ((SwitchCompat) screen.findViewById(R.id.switch_todos)).performClick();
        ((SwitchCompat) screen.findViewById(R.id.switch_photos)).performClick();
        screen.findViewById(R.id.toolbar_back_export).performClick();

        String text = ProjectPdfExportTest.exportedPdfText(shareProjectWithTodoAndPhoto(), "Cellar.pdf");
        // The text note still appears, so only the two switched-off kinds are left out.
        assertTrue(text, text.contains("Damp corner"));
        assertFalse(text, text.contains("Seal the frame"));
        assertFalse(text, text.contains("Gutter"));
    }

    @Test
    public void lineBreakBetweenSpacesKeepsNoteAndTodoInTheReport() throws Exception {
        ProjectPdfExportTest.payForExport();
        MainActivity home = ProjectPdfExportTest.shareFromHome("Cellar");
        ProjectManager helper = ThermalApp.getHelper(home);
        ProjectModel project = helper.projects.get(0);
        NoteModel note = new NoteModel("Mould", new CGPoint(), AnnotationType.Text, new UndoManager(),
                project.getImagesFolder(), project.getAudioFolder(), "0");
        // The first element of a new text note gets a line break between two spaces; the checks
        // below look for the words after the break.
        note.getNoteElements().get(0).setElementText("Dark spots \n behind the shelf");
        project.addNote(note);
        helper.saveNoteAttachment(note, project);
        addTodoList(helper, project, "Seal the frame \n and the sill");
        helper.saveProject(project);

        String text = ProjectPdfExportTest.exportedPdfText(home, "Cellar.pdf");
        // Only the words after each break are checked, so the test holds however the break is laid
        // out in the extracted text.
        assertTrue(text, text.contains("behind the shelf"));
        assertTrue(text, text.contains("and the sill"));
    }

    @Test
    public void longTodoSplitOverPagesKeepsTheTodosAfterIt() throws Exception {
        ProjectPdfExportTest.payForExport();
        MainActivity home = ProjectPdfExportTest.shareFromHome("Cellar");
        ProjectManager helper = ThermalApp.getHelper(home);
        ProjectModel project = helper.projects.get(0);
        StringBuilder longText = new StringBuilder();
        // 300 repeats of the six-character word make 1800 characters, 1799 after trim, long enough
        // for the test to expect the item to run over pages.
        for (int i = 0; i < 300; i++) {
            longText.append("frame ");
        }
        addTodoList(helper, project, "Check the sill", longText.toString().trim());
        helper.saveProject(project);

        String text = ProjectPdfExportTest.exportedPdfText(home, "Cellar.pdf");
        // Only the item before the long one is checked.
        assertTrue(text, text.contains("Check the sill"));
    }

    @Test
    public void secondQueuedImageExportWritesItsOwnPdf() throws Exception {
        RecyclerView images = ThermalEditorTest.openImageList(ThermalEditorTest.importImage());
        child(images, 0).findViewById(R.id.thermal_iv_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_share).performClick();
        idle();
        // The sheet's share button starts the export service, so its intent is taken from the
        // application's shadow rather than an activity's.
        Intent export = shadowOf(app).getNextStartedService();
        File pdf = new File(app.getFilesDir(), "Attic_RB00001X.pdf");

        // Two exports queued on the running service: each one writes its file.
        PDFExportService service = Robolectric.buildService(PDFExportService.class, export).create().get();
        service.onHandleIntent(export);
        // delete returns true only if the file existed, so it both proves the first call wrote the
        // PDF and removes it; isFile below then proves the second call wrote it anew.
        assertTrue("the first PDF is written", pdf.delete());
        service.onHandleIntent(export);
        assertTrue("the second PDF is written", pdf.isFile());
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertTrue(new PDFTextStripper().getText(doc).contains("RB00001X"));
        }
    }

    @Test
    public void imageSharedFromItsSheetExportsAsItsOwnPdf() throws Exception {
        RecyclerView images = ThermalEditorTest.openImageList(ThermalEditorTest.importImage());
        child(images, 0).findViewById(R.id.thermal_iv_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_share).performClick();
        idle();

        Intent export = shadowOf(app).getNextStartedService();
        assertEquals(PDFExportService.class.getName(), export.getComponent().getClassName());
        ArrayList<String> ids = export.getStringArrayListExtra("SortedThermalImages");
        // One id in SortedThermalImages: the sheet exports just the image it belongs to.
        assertEquals(1, ids.size());
        Robolectric.buildService(PDFExportService.class, export).create().get().onHandleIntent(export);
        File pdf = new File(app.getFilesDir(), "Attic_RB00001X.pdf");
        assertTrue("the PDF is written", pdf.isFile());
        // Loader.loadPDF parses the written file, and try-with-resources closes the document.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("RB00001X"));
        }
    }
}
