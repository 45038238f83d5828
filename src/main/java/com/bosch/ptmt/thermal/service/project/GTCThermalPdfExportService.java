package com.bosch.ptmt.thermal.service.project;

import app.pdf.render.RendererProvider;

import app.pdf.export.PdfDetails;
import app.pdf.export.PdfExportBase;
import app.settings.ExportSettings;
import app.thermal.settings.ThermalSettings;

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
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.PDF;
import com.tealium.library.s_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Locale;

public class GTCThermalPdfExportService extends IntentService {

  /**
   * Taken from the app's current selection on each request and read again for the success
   * broadcast.
   */
  public ProjectModel project;
  public File pdfFile = null;
  /**
   * Document writing into pdfFile; it stays null when the file could not be opened, and drawing is
   * then skipped.
   */
  public PDF pdf = null;

  public GTCThermalPdfExportService() {
    super("GTCThermalPdfExportService");
  }

  @Override
  public final void onHandleIntent(final Intent intent) {
    Context context = getApplicationContext();
    // Despite the variable name, the output goes to the app's external Pictures directory.
    final File downloadsDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    String languageKey = intent.getStringExtra("language");
    final Configuration configuration = getApplicationContext().getResources().getConfiguration();
    final Configuration newConfiguration = new Configuration(configuration);
    final Locale locale = new Locale(languageKey);
    newConfiguration.setLocale(locale);

    // The localized context is passed to the renderer, so text in the PDF follows the language
    // extra instead of the device language.
    context = context.createConfigurationContext(newConfiguration);

    z_2 iPdfExportFactory = s_2.o("CONTENT");

    // Without a factory nothing happens: no file is written and nothing is broadcast.
    if (iPdfExportFactory != null) {
      RendererProvider exporter = iPdfExportFactory.h(context, "THERMAL");

      // mkdir creates only the last path element and its result is ignored; if it fails, the
      // stream below cannot be opened and the error is logged.
      if (!downloadsDir.exists()) {
        //noinspection ResultOfMethodCallIgnored
        downloadsDir.mkdir();
      }
      Log.e("Service Started","service");

      String id = intent.getStringExtra("PlanId");

      ExportSettings editor = ((ThermalSettings) ThermalApp.getSettings(ThermalApp.currentActivity)).getEditor();
      final boolean areNotesExported = editor.exportNotes;
      final boolean areTodosExported = editor.exportTodos;
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Paint.Style.FILL);
      paint.setAlpha(229);
      paint.setColor(Color.WHITE);
      project = ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject());

      PictureModel picture = project.getPictureModelById(id);
      String picName = "";

      // The thermal name is used when it is present and non-empty, otherwise the plain picture
      // name; either is cut to 80 characters with "..." appended when longer.
      if (picture.getThermalName() != null && !picture.getThermalName().isEmpty()) {
        if (picture.getThermalName().length() > 80) {
          picName = picture.getThermalName().substring(0, 80) + "...";
        } else {
          picName = picture.getThermalName();
        }
      } else {
        if (picture.getName().length() > 80) {
          picName = picture.getName().substring(0, 80) + "...";
        } else {
          picName = picture.getName();
        }
      }

      pdf = null;
      // Both fields are cleared at the start of each request, so values from an earlier request
      // are not reused.
      pdfFile = null;
      boolean drawingFailed = false;
      if (project != null) {
        try {
          StringBuilder pdfNameBuilder = new StringBuilder();
          String projectName = project.getName();
          // The project name is cut to 80 characters without an ellipsis before being joined to
          // the picture name with an underscore.
          if (projectName.length() > 80) {
            projectName = projectName.substring(0, 80);
          }
          pdfNameBuilder.append(projectName).append("_").append(picName);
          // \W replaces every character other than letters, digits and underscore, e.g. "Site A"
          // and "IR 01" give Site_A_IR_01.pdf; an export with the same names overwrites the
          // earlier file.
          pdfFile = new File(downloadsDir, (pdfNameBuilder.toString().trim()).replaceAll("\\W", "_") + ".pdf");
          final FileOutputStream outputStream = new FileOutputStream(pdfFile);
          pdf = new PDF(outputStream);
        } catch (final FileNotFoundException e) {
          Log.e(GTCThermalPdfExportService.class.getName(), "PDF FileNotFoundException while creating a new page ", e);
        } catch (final Exception e) {
          Log.e(GTCThermalPdfExportService.class.getName(), "PDF Exception while creating a new page ", e);
        }
      }

      if (pdf != null) {
        // completeDocument runs in finally, so the document is finished even when drawing throws.
        // Drawing errors are logged and a partly drawn PDF is not announced.
        try {
          ((PdfExportBase) exporter).initFonts(pdf);

          PDF documentPdf = pdf;
          PdfDetails pdfDetails = new PdfDetails();
          pdfDetails.pdf = documentPdf;
          pdfDetails.displayProjectPage = false;
          pdfDetails.displayRemarksPage = areNotesExported;
          pdfDetails.displayTodosPage = areTodosExported;
          pdfDetails.fontFactory = null;

          int i = 1;
          int exportMode = 1;

          ((PdfExportBase) exporter).drawPictureLayout(picture, i, exportMode, pdfDetails);
        } catch (Exception e) {
          // export errors are logged; the document is completed anyway
          drawingFailed = true;
          Log.e(GTCThermalPdfExportService.class.getName(), "PDF Exception while drawing the picture layout ", e);
        } finally {
          ((PdfExportBase) exporter).completeDocument();
        }
      }

      // The file exists as soon as the output stream opened it, so drawing success is checked
      // separately.
      if (!drawingFailed && pdfFile.exists()) {
        //Sending broadcast for the service completed work

        final Intent notification = new Intent("PROJECT_PDF_CREATED");
        // The broadcast is sticky, so a receiver registered after the service finishes still gets
        // the last PROJECT_PDF_CREATED with the project name and absolute file path.
        notification.putExtra("PROJECT_NAME", project.getName());
        notification.putExtra("PDF_FILE_PATH", pdfFile.getAbsolutePath());
        sendStickyBroadcast(notification);
      } else {
        Log.e(GTCThermalPdfExportService.class.getName(), "pdfFile doesnot exists ");
      }

      Typeface mTfRegular = Typeface.createFromAsset(context.getAssets(), "fonts/bosan06l.ttf");
      TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setTypeface(mTfRegular);
      textPaint.setTextAlign(Paint.Align.LEFT);
      Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      mBackPaint.setStyle(Paint.Style.FILL);
    }
  }
}
