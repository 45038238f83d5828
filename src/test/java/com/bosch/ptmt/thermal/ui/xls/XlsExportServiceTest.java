/*
 * Runs the two XLS export services for a newly created project and checks the sheet name each
 * resulting workbook has. Before each test, openProject creates and selects the project. export
 * sends the intent through startService and handles the recorded copy by calling onHandleIntent
 * directly. It then finds the completion broadcast and opens the file.
 */
package com.bosch.ptmt.thermal.ui.xls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.EntryCustomerDataPhone;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The XLS exports of the open project. Nothing in the tree starts them, so the tests send
 * the intent their extras describe; each writes an .xls workbook (read back with Apache POI) and
 * announces its path with PROJECT_CSV_CREATED.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsExportServiceTest {

    /**
     * The Robolectric application, used to start services and to read the broadcasts they send.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Identifier of the project that openProject creates; export adds it to every intent.
     */
    private String projectId;

    @Before
    public void openProject() {
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup().get();
        ((EditText) entry.findViewById(R.id.editText_ProjectName)).setText("Hall");
        // The project is created through the UI with a name typed; idling runs posted work before
        // the project list is read.
        entry.findViewById(R.id.create_project_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        projectId = ThermalApp.getHelper(entry).projects.get(0).getIdentifier();
        ThermalApp.setSelectedProject(projectId); // as opening the project from the home list does
    }

    /** Sends the intent, lets the service handle it as the system does, and returns the sheet name of the announced file. */
    private <S extends IntentService> String export(Class<S> service, Intent intent) throws Exception {
        // Sending through startService makes Robolectric record the intent with the service class
        // and project id set, and the service then handles that recorded intent.
        app.startService(intent.setClass(app, service).putExtra("PROJECT_ID", projectId));
        Intent sent = shadowOf(app).getNextStartedService();
        // create alone does not run the work; onHandleIntent is called on the same thread through
        // the concrete type below.
        IntentService worker = Robolectric.buildService(service, sent).create().get();
        if (worker instanceof ProjectXLSExportService) {
            ((ProjectXLSExportService<?>) worker).onHandleIntent(sent);
        } else {
            ((MeasurementXLSExportService<?>) worker).onHandleIntent(sent);
        }
        Intent done = null;
        // Every broadcast is scanned and the last one with this action wins; broadcasts of other
        // actions are ignored.
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            if ("PROJECT_CSV_CREATED".equals(b.getAction())) done = b;
        }
        assertNotNull("the export announces its file", done);
        // The broadcast must name the same project the export was asked for.
        assertEquals(projectId, done.getStringExtra("PROJECT_ID"));
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(done.getStringExtra("CSV_FILE_PATH")))) {
            // Exactly one sheet is expected, so its name identifies what was exported.
            assertEquals(1, book.getNumberOfSheets());
            return book.getSheetName(0);
        }
    }

    @Test
    public void projectExportWritesTheWorkbookInTheRequestedLanguage() throws Exception {
        Intent intent = new Intent()
                .putExtra("SELECTED_HEADERS", new ArrayList<>(Arrays.asList("Note", "Date")))
                .putExtra("SELECTED_LOCALE_LANGUAGE", "en");
        // The sheet name is the project name, an underscore and a title; with language en, the
        // title is Material calculator.
        assertEquals("Hall_Material calculator", export(ProjectXLSExportService.class, intent));
    }

    @Test
    public void measurementExportNamesTheWorkbookAfterTheChosenHeader() throws Exception {
        ArrayList<String> headers = new ArrayList<>(
                Arrays.asList("Note", "Date", "MD", "ED", "PD", "AD", "Floor"));
        Intent intent = new Intent().putExtra("SELECTED_HEADER", headers);
        // With these seven headers, the sheet is named Hall_Floor, which joins the project name to
        // Floor, the last header in the list.
        assertEquals("Hall_Floor", export(MeasurementXLSExportService.class, intent));
    }
}
