/*
 * Renders one thermo of the selected project as a PDF in a background IntentService and announces
 * it with a sticky broadcast. onHandleIntent builds a context for the language extra and takes a
 * renderer from the object that s_2.o("CONTENT") returns. It then finds the thermo named by the
 * PlanId extra, opens a PDF in the app's external Pictures folder and lets the renderer draw and
 * complete it. The fields project, pdf and pdfFile hold the state of the export being handled.
 */
package com.bosch.ptmt.thermal.service.project;

import app.pdf.export.PdfExportBase;
import app.settings.ExportSettings;
import app.thermal.settings.ThermalSettings;
import app.project.ProjectManager;
import app.pdf.render.RendererProvider;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextPaint;
import android.util.Log;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.PDF;
import com.tealium.library.s_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Locale;

public class ThermoExportService extends IntentService {

    public ProjectModel project = null;

    public PDF pdf = null;

    public File pdfFile;

    public ThermoExportService() {
        super("ThermoExportService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        File pdfFolder = this.getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        final Context context = this.getApplicationContext();
        Context localizedContext;
        // The language extra is applied as a language-only locale to a copy of the app
        // configuration. The resulting localized context feeds the renderer, drawThermoPage and
        // the font assets below.
        String language = intent.getStringExtra("language");
		Configuration conf = this.getApplicationContext().getResources().getConfiguration();
		Configuration config = new Configuration(conf);
		config.setLocale(new Locale(language));
		localizedContext = context.createConfigurationContext(config);

        @SuppressWarnings("deprecation")
        RendererProvider serviceRender =null;

        // Without an object from s_2.o("CONTENT") nothing else happens; otherwise
        // h(localizedContext, "THERMO") supplies the renderer.
        z_2 plan = s_2.o("CONTENT");
        if(plan!=null){
        serviceRender = plan.h(localizedContext, "THERMO");

        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
        }

        Log.e("Service Started","service");
        String thermoIdentifier = intent.getStringExtra("PlanId");
        boolean isQuickSketch = intent.getBooleanExtra("QuickSketchFlag", false);

        ThermalSettings settings = ((ThermalSettings) ThermalApp.getSettings(ThermalApp.currentActivity));
        ExportSettings exportSettings = settings.getEditor();

        boolean shouldShowNotes = exportSettings.exportNotes;
        boolean shouldShowTodos = exportSettings.exportTodos;

        Paint paint = new Paint(
                Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(229);
        paint.setColor(Color.WHITE);
        ProjectManager helper = ThermalApp.getHelper(ThermalApp.currentActivity);
        project = helper.findProject(ThermalApp.getSelectedProject());
        // Without a selected project the service returns before any file is created or broadcast.
        if (project == null) {
            return;
        }
        // The thermo is looked up by the PlanId extra.
        ThermoModel model = project.getThermoById(thermoIdentifier);

        String thermoName = model.getName();
        // Long thermo names keep 80 characters plus "...", and the ellipsis turns into "___" once
        // non-word characters are replaced below.
        if (thermoName.length() > 80) {
            thermoName = thermoName.substring(0, 80) + "...";
        }

        pdf = null;
        if (pdf == null) {
            try {
                String projectName = project.getName();
                if (projectName.length() > 80) {
                    projectName = projectName.substring(0, 80);
                }
                // Example: project "Site A" and thermo "Wall 1" give "Site_A_Wall_1.pdf". An
                // existing file of that name is overwritten when the stream is opened.
                pdfFile = new File(pdfFolder, (projectName + "_"
                        + thermoName).trim().replaceAll("\\W", "_")
                        + ".pdf");
                FileOutputStream fos = new FileOutputStream(pdfFile);

                pdf = new PDF(fos);

            } catch (FileNotFoundException e) {
                Log.e("com.bosch.ptmt.thermal.service.project.GLMPicturePdfExportService", "PDF FileNotFoundException while creating a new page ", e);
            } catch (Exception e) {
                Log.e("com.bosch.ptmt.thermal.service.project.GLMPicturePdfExportService", "PDF Exception while creating a new page ", e);
            }
        }

        // Stays true when the PDF could not be opened, so in that case the pdfFile.exists check
        // alone decides the broadcast.
        boolean rendered = true;
        if (pdf != null) {
            try {
                 ((PdfExportBase) serviceRender).initFonts(pdf);
                 ((PdfExportBase) serviceRender).drawThermoPage(pdf,
                        model,
                        localizedContext, false,
                        null, 1, shouldShowNotes, shouldShowTodos,0);
            } catch (Exception e) {
                // Rendering errors are logged; the document is still completed
                rendered = false;
                Log.e("com.bosch.ptmt.thermal.service.project.GLMPicturePdfExportService", "PDF Exception while drawing the thermo page ", e);
            } finally {
                ((PdfExportBase) serviceRender).completeDocument();
            }
        }

        // Notify listeners only when the PDF file was created and drawn
        if (rendered && pdfFile.exists()) {

            Intent broadcastIntent = new Intent("PROJECT_PDF_CREATED");
            broadcastIntent.putExtra("PROJECT_NAME", project.getName());
            broadcastIntent.putExtra("PDF_FILE_PATH",
                    pdfFile.getAbsolutePath());
            // Only a sticky broadcast is sent, carrying the project name and absolute path, with
            // no local broadcast and no export-level flags.
            sendStickyBroadcast(broadcastIntent);
        } else {
            Log.e("com.bosch.ptmt.thermal.service.project.GLMPicturePdfExportService", "pdfFile doesnot exists ");
        }

        // Fonts and paints are created after the broadcast, so a failure loading these assets
        // cannot block the notification.
        Typeface til12Font = Typeface.createFromAsset(
                localizedContext.getAssets(), "fonts/bosan03l.ttf");
        Typeface til11Font = Typeface.createFromAsset(
                localizedContext.getAssets(), "fonts/bosan06l.ttf");

        Paint P_11 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        P_11.setTypeface(til11Font);
        P_11.setTextAlign(Paint.Align.LEFT);

        Paint olPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        olPaint.setStyle(Paint.Style.FILL);
    }
    }

}
