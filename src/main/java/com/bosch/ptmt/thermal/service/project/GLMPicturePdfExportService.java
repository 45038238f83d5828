/*
 * Exports one picture of the selected project as a PDF file in the app's external Downloads
 * directory and announces the result with a sticky broadcast. onHandleIntent builds a context
 * localized to the language extra and gets a renderer for "PICTURE", skipping the whole request
 * when no factory is returned. It looks up the current project and the picture named by the PlanId
 * extra, opens a PDFjet document on a file named after both, draws the picture block and completes
 * the document. The fields project, pdfFile and pdf are overwritten by each request and read again
 * later in the same call.
 */
package com.bosch.ptmt.thermal.service.project;

import app.pdf.render.RendererProvider;

import app.pdf.export.PdfExportBase;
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

public class GLMPicturePdfExportService extends IntentService {

  /**
   * Taken from the app's current selection on each request and read again for the success
   * broadcast.
   */
  public ProjectModel project;
  /**
   * Output file of the current request, named from the project and picture names.
   */
  public File pdfFile = null;
  /**
   * Document writing into pdfFile; it stays null when the file could not be opened, and drawing is
   * then skipped.
   */
  public PDF pdf = null;

  public GLMPicturePdfExportService() {
    super("GLMPicturePdfExportService");
  }

  @Override
  public final void onHandleIntent(final Intent intent) {
    final File downloadsDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    Context context = getApplicationContext();
    String languageKey = intent.getStringExtra("language");
    final Configuration configuration = getApplicationContext().getResources().getConfiguration();
    final Configuration newConfiguration = new Configuration(configuration);
    final Locale locale = new Locale(languageKey);
    newConfiguration.setLocale(locale);

    // createConfigurationContext returns a separate context whose resources use the requested
    // locale, so text drawn into the PDF follows the language extra rather than the device
    // language.
    context = context.createConfigurationContext(newConfiguration);

    z_2 iPdfExportFactory = s_2.o("CONTENT");

    // Without a factory nothing happens: no file is written and nothing is broadcast.
    if (iPdfExportFactory != null) {
      RendererProvider exporter = iPdfExportFactory.h(context, "PICTURE");

      // mkdir creates only the last path element and its result is ignored; if it fails, the
      // stream below cannot be opened and the error is logged.
      if (!downloadsDir.exists()) {
        //noinspection ResultOfMethodCallIgnored
        downloadsDir.mkdir();
      }

      Log.e("Service Started", "service");

      String id = intent.getStringExtra("PlanId");
      boolean areNotesExported = ((ThermalSettings) ThermalApp.getSettings(ThermalApp.currentActivity)).getEditor().exportNotes;
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Paint.Style.FILL);
      paint.setAlpha(229);
      paint.setColor(Color.WHITE);
      // The project comes from ThermalApp's current activity and selected project, not from the
      // intent, so only PlanId identifies what is exported.
      project = ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject());
      PictureModel picture = project.getPictureModelById(id);

      String picName_1 = "";
      // Picture names longer than 80 characters are cut to 80 and get "..." appended, e.g. a
      // 95-character name becomes 83 characters.
      if (picture.getName().length() > 80) {
        picName_1 = picture.getName().substring(0, 80) + "...";
      } else {
        picName_1 = picture.getName();
      }

      pdf = null;
      if (project != null) {
        try {
          String projectName_1 = project.getName();
          // The project name is cut to 80 characters without an ellipsis.
          if (projectName_1.length() > 80) {
            projectName_1 = projectName_1.substring(0, 80);
          }

          projectName_1 = projectName_1 + "_" + picName_1;
          // \W matches anything other than letters, digits and underscore, e.g. "Site A" and
          // "Roof..." give Site_A_Roof___.pdf; an export with the same names overwrites the
          // earlier file.
          pdfFile = new File(downloadsDir, (projectName_1.trim()).replaceAll("\\W", "_") + ".pdf");
          // Opening the stream creates or truncates the file.
          final FileOutputStream outputStream = new FileOutputStream(pdfFile);
          pdf = new PDF(outputStream);
        } catch (final FileNotFoundException e) {
          Log.e(GLMPicturePdfExportService.class.getName(), "PDF FileNotFoundException while creating a new page ", e);
        } catch (final Exception e) {
          Log.e(GLMPicturePdfExportService.class.getName(), "PDF Exception while creating a new page ", e);
        }
      }

      // Set when drawing throws, so a PDF file that exists but is incomplete is not announced.
      boolean drawingFailed = false;
      if (pdf != null) {
        // completeDocument runs in finally, so the document is finished even when drawing throws.
        // A partly drawn PDF is not announced.
        try {
          ((PdfExportBase) exporter).initFonts(pdf);
          ((PdfExportBase) exporter).drawPictureBlock(pdf, picture, context, false, null, null, 1);
        } catch (Exception e) {
          // export errors are logged; the document is completed anyway but not announced
          drawingFailed = true;
          Log.e(GLMPicturePdfExportService.class.getName(), "PDF Exception while drawing the picture ", e);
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
        Log.e(GLMPicturePdfExportService.class.getName(), "pdfFile doesnot exists ");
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
