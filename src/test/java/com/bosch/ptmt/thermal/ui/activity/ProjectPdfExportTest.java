package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.billing.BillingDataManager;
import app.project.ProjectManager;
import app.thermal.AnnotationType;
import app.ui2.UndoManager;
import billing.ConditionResult;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import java.io.File;
import java.time.Duration;
import kotlin.Pair;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A project is exported as a PDF report from the home list's share entry, which is Pro:
 * unpaid, the Pro banner shows instead; paid, the chooser starts PDFExportService and the service
 * writes a real PDF carrying the project name.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectPdfExportTest {

    /** Creates the project on the customer-data screen, opens home and taps Share in the project's sheet. */
    static MainActivity shareFromHome(String name) {
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup().get();
        ((EditText) entry.findViewById(R.id.editText_ProjectName)).setText(name);
        entry.findViewById(R.id.create_project_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A project with content offers Share: a text note on it, added as the note dialog adds one.
        ProjectManager helper = ThermalApp.getHelper(entry);
        ProjectModel project = helper.projects.get(0);
        // A note without any element comes first; the report still goes on to the next one.
        NoteModel blank = new NoteModel("Blank", new CGPoint(), AnnotationType.Text, new UndoManager(),
                project.getImagesFolder(), project.getAudioFolder(), "0");
        blank.resetNoteElements();
        project.addNote(blank);
        helper.saveNoteAttachment(blank, project);
        NoteModel note = new NoteModel("Findings", new CGPoint(), AnnotationType.Text, new UndoManager(),
                project.getImagesFolder(), project.getAudioFolder(), "0");
        note.getNoteElements().get(0).setElementText("Damp corner");
        project.addNote(note);
        helper.saveNoteAttachment(note, project);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView list = home.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.project_iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bottom_sheet_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void unpaidShareShowsTheProBannerAndExportsNothing() {
        MainActivity home = shareFromHome("Attic");
        assertEquals(View.VISIBLE, home.findViewById(R.id.pro_plan).getVisibility());
        assertNull("no export chooser", shadowOf(home).getNextStartedActivity());
    }

    /** Records a running annual export plan, as the purchase confirmation does. */
    static void payForExport() {
        ConditionResult store = new ConditionResult(RuntimeEnvironment.getApplication());
        BillingDataManager.putEntry(store.getStorage(), new Pair<>("IN_APP_PURCHASE_DATE", System.currentTimeMillis()));
        BillingDataManager.putEntry(store.getStorage(), new Pair<>("PRO_EXPORT_PERIOD", "annual_price"));
    }

    /** From the home screen after Share: the chooser starts the export service, which writes the PDF; returns its text. */
    static String exportedPdfText(MainActivity home, String fileName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(View.GONE, home.findViewById(R.id.pro_plan).getVisibility());
        Intent chooserIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProjectExportOptionsChooserActivity.class.getName(), chooserIntent.getComponent().getClassName());

        Robolectric.buildActivity(ProjectExportOptionsChooserActivity.class, chooserIntent).setup();
        Intent exportIntent = shadowOf(app).getNextStartedService();
        assertNotNull("the chooser starts the PDF export", exportIntent);
        assertEquals(PDFExportService.class.getName(), exportIntent.getComponent().getClassName());
        // The system hands the intent to the IntentService's worker.
        Robolectric.buildService(PDFExportService.class, exportIntent).create().get().onHandleIntent(exportIntent);

        File pdf = new File(app.getFilesDir(), fileName);
        assertTrue("the PDF is written", pdf.isFile());
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertTrue(doc.getNumberOfPages() > 0);
            return new PDFTextStripper().getText(doc);
        }
    }

    @Test
    public void paidShareExportsTheProjectAsPdf() throws Exception {
        payForExport();
        String text = exportedPdfText(shareFromHome("Villa Nord"), "Villa_Nord.pdf");
        assertTrue(text, text.contains("Villa Nord"));
        assertTrue("the note is in the report", text.contains("Damp corner"));
    }
}
