/*
 * Creates the project "Roof" through the customer-data screen and adds and saves one spot
 * measurement. It then sets the static state the spot list hands over: the current thermo, and an
 * export level equal to the single-spot string. Building the chooser with that state shows the
 * file name and starts PDFExportService with the spot's identifier first in its SortedThermos
 * list. The test runs the service's worker directly and reads the written PDF back with PDFBox.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.project.ProjectManager;
import app.ui2.ImportHelper;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import java.io.File;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One spot measurement is exported as its own PDF through the chooser's single-level branch. */
@RunWith(RobolectricTestRunner.class)
public class SpotPdfExportTest {

    @After
    public void clearExportLevel() {
        // exportLevel is static and outlives the test, so it is reset here to keep the single-spot
        // setting out of any other test that builds the chooser.
        ProjectExportOptionsChooserActivity.exportLevel = "";
    }

    @Test
    public void spotMeasurementExportsAsItsOwnPdf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup().get();
        ((EditText) entry.findViewById(R.id.editText_ProjectName)).setText("Roof");
        entry.findViewById(R.id.create_project_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProjectManager helper = ThermalApp.getHelper(entry);
        // The only project, the one the create click just made.
        ProjectModel project = helper.projects.get(0);
        // A spot measurement as the app makes one when a GIS reading arrives (ResultHandler).
        ThermoModel spot = ThermoModel.newInstance("Spot1");
        project.addThermoModel(spot);
        helper.saveThermo(project, spot, true);
        // Selected before the chooser is built, because that activity is started here without any
        // intent.
        ThermalApp.setSelectedProject(project.getIdentifier());

        // What the spot list's export hands over (SpotListAdapter.exportProject on a tablet).
        ImportHelper.currentThermo = spot;
        // Set before the chooser is built, so its setup already sees the single-spot level.
        ProjectExportOptionsChooserActivity.exportLevel = app.getString(R.string.single_level_spot_export);
        ProjectExportOptionsChooserActivity chooser =
                Robolectric.buildActivity(ProjectExportOptionsChooserActivity.class).setup().get();
        // The expected title joins the project name and the spot name with an underscore: "Roof"
        // and "Spot1" give "Roof_Spot1.pdf".
        assertEquals("Roof_Spot1.pdf", chooser.pdfTitleText.getText().toString());

        // Building the chooser is enough to start the export; no button is clicked.
        Intent exportIntent = shadowOf(app).getNextStartedService();
        assertEquals(PDFExportService.class.getName(), exportIntent.getComponent().getClassName());
        // The spot list's current thermo reaches the service as the first identifier in
        // SortedThermos.
        assertEquals(spot.getIdentifier(), exportIntent.getStringArrayListExtra("SortedThermos").get(0));
        // onHandleIntent runs on the test thread, so the file is complete when the call returns.
        Robolectric.buildService(PDFExportService.class, exportIntent).create().get().onHandleIntent(exportIntent);

        File pdf = new File(app.getFilesDir(), "Roof_Spot1.pdf");
        assertTrue("the PDF is written", pdf.isFile());
        // try-with-resources closes the loaded document even when an assertion inside fails.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertTrue(doc.getNumberOfPages() > 0);
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.contains("Spot1"));
        }
    }
}
