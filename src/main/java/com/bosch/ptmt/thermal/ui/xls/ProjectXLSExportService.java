/*
 * An IntentService job that writes an .xls workbook with one sized but empty sheet for the
 * selected project and reports the result by broadcast. The file name uses a string localized to a
 * language passed in the intent. onHandleIntent must store localeLanguage before anything calls
 * getResources, because the override builds a context for that language on every call. Success
 * sends a sticky PROJECT_CSV_CREATED with the project id and path, and failures send
 * PROJECT_CSV_ERROR.
 */
package com.bosch.ptmt.thermal.ui.xls;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;

import app.settings.SettingsListener;
import app.settings.AppSettings;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.bosch.ptmt.na.thermal.R;
import app.thermal.settings.ThermalSettings;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ProjectXLSExportService<WritableSheet> extends IntentService implements SettingsListener {

    public ProjectModel project ;
    public File exportFile;
    public HSSFWorkbook workbook;
    public String localeLanguage;

    public ProjectXLSExportService(){
        super("ProjectXLSExportService");
    }

    @Override
    public final Resources getResources() {
        // Copies the application configuration before setting the locale so the shared
        // configuration stays unchanged, then returns the resources of a new configuration
        // context. localeLanguage must be non-null, since new Locale rejects null.
        Configuration conf = getApplicationContext().getResources().getConfiguration();
        conf = new Configuration(conf);
        conf.setLocale(new Locale(localeLanguage));
        Context localizedContext = getApplicationContext().createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    @Override
    public final void onSettingsChanged(final AppSettings settings) {}

    @Override
    public final void onHandleIntent(final Intent intent) {



        final String projectId = intent.getExtras().getString("PROJECT_ID", String.valueOf(-1000));
        final ArrayList<String> selectedDC = (ArrayList<String>) intent.getSerializableExtra("SELECTED_HEADERS");
        // Stored before getResources is first used to build the file name below.
        localeLanguage = (String) intent.getSerializableExtra("SELECTED_LOCALE_LANGUAGE");

        // The project comes from the app's current selection. PROJECT_ID is only echoed in the
        // success broadcast and defaults to "-1000".
        project = ThermalApp.getProjectStore( ThermalApp.appContext ).getProject( ThermalApp.getSelectedProject() );
        final Context base = getBaseContext();
        if( base instanceof Activity ) {
            final ThermalSettings settings = ( ThermalSettings )ThermalApp.getSettings(( Activity )base );
            settings.getFlags();
        }

        final File rootPath = new File( getFilesDir().getAbsolutePath(), "export" );
        if(!rootPath.exists()) {
            // A failed mkdirs ends the job with a non-sticky error broadcast.
            if(!rootPath.mkdirs()) {
                Log.e("ProjectXLSExportService", "Can't create export directory: " + rootPath.getAbsolutePath());
                sendBroadcast(new Intent("PROJECT_CSV_ERROR"));
                return;
            }
        }

        // The middle part is R.string.material_calculator in the intent's language, so project
        // "Lab" gives Lab_ followed by that text and .xls.
        final String fileName = project.getName() + "_" + getResources().getString(R.string.material_calculator) + ".xls";
        try {

            // create a new Excel spreadsheet

            exportFile = new File(rootPath, fileName);
            workbook = new HSSFWorkbook();
            final HSSFCellStyle headerStyle = workbook.createCellStyle();
            headerStyle.setFillForegroundColor((short) 50);
            headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            // The sheet is named after the file with its trailing ".xls" extension removed.
            final HSSFSheet writableSheet = workbook.createSheet(fileName.replaceFirst("\\.xls$", "" ));
            // Column widths are set, but no rows or cells are created, so the saved sheet is
            // empty.
            writableSheet.setColumnWidth(0, 7000);
            writableSheet.setColumnWidth(1, 4500);
            writableSheet.setColumnWidth(2, 2000);
            writableSheet.setColumnWidth(3, 4000);
            writableSheet.setColumnWidth(4, 2000);
        } catch (Exception e) {
            Log.e("ProjectXLSExportService", "Exception ", e);
            sendStickyBroadcast(new Intent("PROJECT_CSV_ERROR"));
            return;
        }

        // write the workbook to the export file
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(exportFile);
            workbook.write(outputStream);
            Log.e("ProjectXLSExportService", "Writing file" + exportFile);
        } catch (IOException e) {
            Log.e("ProjectXLSExportService", "Error writing " + exportFile, e);
            // On a write failure the file is deleted, so the existence check below reports an
            // error.
            exportFile.delete();
        } catch (Exception e) {
            Log.e("ProjectXLSExportService", "Failed to save file", e);
            exportFile.delete();
        } finally {
            // A failed close is only logged.
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (Exception ex) {
                Log.w("ProjectXLSExportService", "Failed to save file", ex);
            }
        }

        if(exportFile.exists()) {
            final Intent csvCreatedIntent = new Intent("PROJECT_CSV_CREATED");
            csvCreatedIntent.putExtra("PROJECT_ID", projectId);
            csvCreatedIntent.putExtra("CSV_FILE_PATH", exportFile.getAbsolutePath());
            sendStickyBroadcast(csvCreatedIntent);
        }else{
            sendStickyBroadcast(new Intent("PROJECT_CSV_ERROR"));
        }
    }



}
