/*
 * Reuses ProjectPdfExportTest's helpers to record a paid plan, create the project "Cellar" and tap
 * Share from home. It then adds one spot measurement to that project and saves it before
 * exportedPdfText builds the chooser and runs the export service. The spot is therefore added
 * after the Share tap but before the export reads the project.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertTrue;

import app.project.ProjectManager;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairType;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paid project report holds the ticked spot measurements, name and value. */
@RunWith(RobolectricTestRunner.class)
public class ProjectReportSpotTest {

    @Test
    public void paidProjectReportHoldsTheSpotMeasurement() throws Exception {
        // Must run first: with no stored plan the Share tap shows the Pro banner and starts no
        // chooser, as the unpaid test in ProjectPdfExportTest checks.
        ProjectPdfExportTest.payForExport();
        MainActivity home = ProjectPdfExportTest.shareFromHome("Cellar");
        // A spot measurement with one reading, as the thermo screen keeps a GIS result on a crosshair.
        ProjectManager helper = ThermalApp.getHelper(home);
        // The only project, the one shareFromHome just created.
        ProjectModel project = helper.projects.get(0);
        ThermoModel spot = ThermoModel.newInstance("North wall");
        CrossHairModel crossHair = new CrossHairModel(new CGPoint(), CrossHairType.Text, null, spot.getUndoManager());
        ThermoMeasurement reading = new ThermoMeasurement();
        reading.setSavingMeasurementID("thermo_measure_1");
        reading.setGisDeviceName("GIS 1000 C 1234");
        reading.setMeasMode(1);
        reading.setTempIR(21.5f);
        crossHair.setThermoMeasurement(reading);
        spot.addCrossHair(crossHair);
        project.addThermoModel(spot);
        // Saved while the chooser intent from the Share tap is still pending; the export itself
        // only runs inside exportedPdfText.
        helper.saveThermo(project, spot, true);

        String text = ProjectPdfExportTest.exportedPdfText(home, "Cellar.pdf");
        assertTrue(text, text.contains("North wall"));
        // The reading set on the crosshair; the check only asks that this text appears somewhere
        // in the report.
        assertTrue(text, text.contains("21.5"));
    }
}
