/*
 * Creates a project through the customer-data entry screen and selects it. It then runs
 * MeasurementXLSExportService directly with seven header names and reads back the workbook whose
 * path the last broadcast carries. The header row must hold the four measurement names first, then
 * Note and Date, and its first cell must have the asserted fill colour index.
 */
package com.bosch.ptmt.thermal.ui.xls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.EntryCustomerDataPhone;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The measurement XLS export writes the six chosen header names as its header row. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementXlsHeaderTest {

    @Test
    public void measurementExportWritesTheHeaderRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup().get();
        ((EditText) entry.findViewById(R.id.editText_ProjectName)).setText("Hall");
        // Clicking the create option with a name typed saves a project; idling the looper lets
        // posted work finish before the project list is read.
        entry.findViewById(R.id.create_project_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new project is the only one, so index 0 holds it.
        String projectId = ThermalApp.getHelper(entry).projects.get(0).getIdentifier();
        ThermalApp.setSelectedProject(projectId);

        // Floor is in the list but not in the expected row. The row puts MD, ED, PD and AD before
        // Note and Date, so it does not follow the list order.
        Intent intent = new Intent(app, MeasurementXLSExportService.class).putExtra("PROJECT_ID", projectId)
                .putExtra("SELECTED_HEADER", new ArrayList<>(Arrays.asList("Note", "Date", "MD", "ED", "PD", "AD", "Floor")));
        // onHandleIntent is called on the created service directly, so the export runs
        // synchronously on the test thread.
        Robolectric.buildService(MeasurementXLSExportService.class, intent).create().get().onHandleIntent(intent);

        // The last broadcast sent is taken as the export's completion notice.
        Intent done = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("PROJECT_CSV_CREATED", done.getAction());
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(done.getStringExtra("CSV_FILE_PATH")))) {
            HSSFRow header = book.getSheetAt(0).getRow(0);
            StringBuilder names = new StringBuilder();
            // getLastCellNum is one past the last cell index, so the loop covers every cell of the
            // row.
            for (int i = 0; i < header.getLastCellNum(); i++) {
                names.append(header.getCell(i).getStringCellValue()).append(' ');
            }
            // Each name is followed by a space, hence the trailing space in the expected string.
            assertEquals("MD ED PD AD Note Date ", names.toString());
            assertEquals(50, header.getCell(0).getCellStyle().getFillForegroundColor());
        }
    }
}
