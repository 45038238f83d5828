/*
 * An IntentService job that uses Apache POI to build a one-sheet .xls workbook for the currently
 * selected project and reports the result by broadcast. onHandleIntent reads a list of strings
 * from the intent, creates the export directory, and styles and sizes the sheet. It then has
 * addHeaders write the header row and writes the file. addHeaders reads the header field, so the
 * style must exist first. Failures send PROJECT_CSV_ERROR, and success sends a sticky
 * PROJECT_CSV_CREATED with the project id and file path.
 */
package com.bosch.ptmt.thermal.ui.xls;

import app.ui2.WavExporter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import app.settings.SettingsListener;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.settings.AppSettings;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import app.thermal.settings.ThermalSettings;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MeasurementXLSExportService<WritableSheet> extends IntentService implements SettingsListener {

   

    public ProjectModel project ;
    public File exportFile;
    public HSSFWorkbook workbook;
    /**
     * Header fill style, created in onHandleIntent and applied by addHeaders to every header cell.
     */
    public HSSFCellStyle header;

    public MeasurementXLSExportService(){
        super("ProjectXLSExportService");
    }

    @Override
    public final void onSettingsChanged(final AppSettings settings) {}

    @Override
    public final void onHandleIntent(final Intent intent) {
        // Falls back to the string "-1000" when no PROJECT_ID extra is given. The value is only
        // echoed in the success broadcast.
        final String projectId = intent.getExtras().getString("PROJECT_ID", String.valueOf(-1000));
        final WavExporter exporter;
        // The shared exporter is created lazily under a lock on its class, so two services running
        // this block at once cannot both create one.
        synchronized (WavExporter.class) {
            if (WavExporter.instance == null) {
                WavExporter.instance = new WavExporter();
            }
            exporter = WavExporter.instance;
        }
        // The list needs at least seven entries: entry 6 names the file, and entries 0 to 5 fill
        // the header row.
        final ArrayList<String> selectedHeader = (ArrayList<String>) intent.getSerializableExtra("SELECTED_HEADER");

        // The project comes from the app's current selection, not from the PROJECT_ID extra.
        project = ThermalApp.getProjectStore( ThermalApp.appContext ).getProject( ThermalApp.getSelectedProject() );
        final Context base = getBaseContext();
        if( base instanceof Activity ) {
            final ThermalSettings settings = ( ThermalSettings )ThermalApp.getSettings(( Activity )base );
            settings.getFlags();
        }


        final File rootPath = new File( getFilesDir().getAbsolutePath(), "export" );
        if(!rootPath.exists()) {
            // A failed mkdirs ends the job with a non-sticky error broadcast, while the later
            // error paths use sticky ones.
            if(!rootPath.mkdirs()) {
                Log.e("MeasurementXLSExportService", "Can't create export directory: " + rootPath.getAbsolutePath());
                sendBroadcast(new Intent("PROJECT_CSV_ERROR"));
                return;
            }
        }

        // For project "Lab" and entry 6 "Data", the file is Lab_Data.xls.
        final String file = project.getName() + "_" + selectedHeader.get( 6 ) + ".xls";

        try {

            // create a new Excel spreadsheet

            exportFile = new File(rootPath, file);
            workbook = new HSSFWorkbook();
            header = workbook.createCellStyle();
            // Solid fill using palette index 50 as the foreground color. POI shows the color only
            // with a fill pattern set.
            header.setFillForegroundColor((short) 50);
            header.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            // The sheet is named after the file with its trailing ".xls" extension removed.
            // Only the extension is cut off, so the project name stays as it is.
            final HSSFSheet writableSheet = workbook.createSheet(file.substring(0, file.length() - ".xls".length()));
            // Widths are in units of 1/256 of a character, so 5000 is about 19 characters wide.
            writableSheet.setColumnWidth(0, 5000);
            writableSheet.setColumnWidth(1, 4000);
            writableSheet.setColumnWidth(2, 3000);
            writableSheet.setColumnWidth(3, 3000);
            writableSheet.setColumnWidth(4, 3000);
            writableSheet.setColumnWidth(5, 5000);

            // A failure here is only logged, so the workbook is still written, without a header
            // row.
            try{
                addHeaders(writableSheet,  selectedHeader );
            } catch (Exception e) {
                 Log.w("MeasurementXLSExportService", "Failed to create file contents", e);
            }
        } catch (Exception e) {
            Log.e("MeasurementXLSExportService", "Exception ", e);
            sendStickyBroadcast(new Intent("PROJECT_CSV_ERROR"));
            return;
        }

        // write the workbook to the export file
        FileOutputStream outputStream = null;
        // Becomes true only after workbook.write returns, so a failure during writing leaves it
        // false even if a partial file exists.
        boolean written = false;
        try {
            outputStream = new FileOutputStream(exportFile);
            workbook.write(outputStream);
            written = true;
            Log.e("MeasurementXLSExportService", "Writing file" + exportFile);
        } catch (IOException e) {
            Log.e("MeasurementXLSExportService", "Error writing " + exportFile, e);
        } catch (Exception e) {
            Log.e("MeasurementXLSExportService", "Failed to save file", e);
        } finally {
            // A failed close is only logged and does not change the outcome.
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (Exception ex) {
                Log.w("MeasurementXLSExportService", "Failed to save file", ex);
            }
        }

        // The outcome depends on whether the workbook was written and the file exists afterwards.
        if(written && exportFile.exists()) {
            final Intent csvCreatedIntent = new Intent("PROJECT_CSV_CREATED");
            csvCreatedIntent.putExtra("PROJECT_ID", projectId);
            csvCreatedIntent.putExtra("CSV_FILE_PATH", exportFile.getAbsolutePath());
            sendStickyBroadcast(csvCreatedIntent);
        }else{
            sendStickyBroadcast(new Intent("PROJECT_CSV_ERROR"));
        }
    }

    public final void addHeaders(final HSSFSheet sheet, final ArrayList<String> selectedHeader) {
        // Entries are placed out of list order: columns 0 to 5 receive entries 2, 3, 4, 5, 0 and
        // 1, so entry 0 lands in column 4 and entry 1 in column 5.
        final String currentMD = selectedHeader.get(2);
        final String currentED = selectedHeader.get(3);
        final String currentPD = selectedHeader.get(4);
        final String currentAD = selectedHeader.get(5);
        final String currentNote = selectedHeader.get(0);
        final String currentDate = selectedHeader.get(1);
        final HSSFRow row = sheet.createRow(0);
        final String[] names = {currentMD, currentED, currentPD, currentAD, currentNote, currentDate};
        for (int i = 0; i < names.length; i++) {
            final HSSFCell cell = row.createCell(i);
            cell.setCellValue(names[i]);
            cell.setCellStyle(header);
        }
    }
}
