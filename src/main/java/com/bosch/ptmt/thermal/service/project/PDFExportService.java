/*
 * Builds a PDF report of the selected project in a background IntentService and announces the
 * finished file by broadcast. A single call to onHandleIntent does the whole job in order. It
 * picks a context whose locale follows the app language and gets a renderer from the object that
 * s_2.o("CONTENT") returns. It then reads the item lists and flags from intent extras, opens a PDF
 * in internal files storage named after the project and the current picture or thermo, lets the
 * renderer draw and complete it, and broadcasts the file path. The fields project, pdf and pdfFile
 * carry the state of the current intent between these steps.
 */
package com.bosch.ptmt.thermal.service.project;

import app.pdf.export.PdfExportBase;
import app.settings.ExportSettings;
import app.thermal.settings.ThermalSettings;
import app.project.ProjectManager;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import app.pdf.render.RendererProvider;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.PDF;
import com.tealium.library.s_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PDFExportService extends IntentService {

    /**
     * Public fields overwritten on every intent; they hold the project, the open document and the
     * target file of the export in progress.
     */
    public ProjectModel project;
    public PDF pdf = null;
    public File pdfFile;
    public PDFExportService() {
		super("PDFExportService");
	}

	@Override
    public final void onHandleIntent(Intent intent) {
		// ThermalApp.currentActivity is a static reference; both the settings lookup and the
		// ProjectManager lookup below go through it.
		Activity mThermalActivity = ThermalApp.currentActivity;
		Context context = this.getApplicationContext();
    	Locale locale = ThermalUtils.getLocale(context);

		// The current language is compared with the R.string.lang_chinese_first_string resource.
		// For any other language, a copy of the app configuration carrying only that language
		// gives a localized context, e.g. locale fr_CA yields a context for fr with the country
		// dropped. For a matching language the application context is kept as is.
		if (!locale.getLanguage().startsWith(context.getString(R.string.lang_chinese_first_string))) {
			// When language is other than Chinese
			String language = locale.getLanguage();
			Configuration conf = this.getApplicationContext().getResources().getConfiguration();
			Configuration config = new Configuration(conf);
			config.setLocale(new Locale(language));
			Context localizedContext = context.createConfigurationContext(config);
			context = localizedContext;
		}

		// Export options such as exportNotes, exportTodos and exportWallsWithObjects come from the
		// editor part of the thermal settings.
		ThermalSettings settings = ((ThermalSettings) ThermalApp.getSettings(mThermalActivity));
		ExportSettings exportSettings = settings.getEditor();

		WindowManager mWinMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int displayedRotation = mWinMgr
				.getDefaultDisplay().getRotation();
		@SuppressWarnings("deprecation")
		RendererProvider serviceRender = null;

		// The renderer is created by h(context, "PROJECT") on the object that s_2.o("CONTENT")
		// returns. When that object is null the whole rest of the method is skipped, so no file is
		// written and nothing is broadcast.
		z_2 plan = s_2.o("CONTENT");
		if(plan!=null){
			serviceRender = plan.h(context, "PROJECT");
		String projectIdentifier = intent.getStringExtra("ProjectID");
		List<String> sortedPlans = intent.getStringArrayListExtra("SortedPlans");
		List<String> mSelGlmPictures = new ArrayList();
		List<String> mSelectedGlmThermo = new ArrayList();
		List<String> sortedPictures = intent.getStringArrayListExtra("SortedPictures");
		ArrayList<String> sortedThermos = intent.getStringArrayListExtra("SortedThermos");
		ArrayList<String> sortedThermalImages = intent.getStringArrayListExtra("SortedThermalImages");
		Boolean isQuickSketch = false;
		List<String> selectedPlans = new ArrayList<>();
		List<String> selectedPictures = new ArrayList<>();
		List<String> selectedThermo = new ArrayList<>();
			ArrayList<String> sortedNotes = intent.getStringArrayListExtra("sortedNotes");
			ArrayList<String> sortedTodos = intent.getStringArrayListExtra("sortedTodos");
			List<String> mSelectedGlmNotes = new ArrayList<>();
		boolean isNotesCheck = intent.getBooleanExtra("notescheck", false);
		boolean isTodoCheck = intent.getBooleanExtra("todocheck", false);
			if(!isNotesCheck){
				sortedNotes.clear();
			}
			if(!isTodoCheck){
				sortedTodos.clear();
			}
			// PDFs go to the app's internal files directory; mkdir only covers the case where it
			// is missing.
			File pdfFolder = this.getApplicationContext().getFilesDir();
		if (!pdfFolder.exists()) {
			pdfFolder.mkdir();
		}

			ProjectManager manager = ThermalApp.getHelper(ThermalApp.currentActivity);
			// The project is resolved from the app-wide selected project through the
			// ProjectManager. If none is found, no PDF is opened and the method ends with the
			// error log at the bottom.
			project = manager.findProject(ThermalApp.getSelectedProject());

		boolean shouldShowNotes = intent.getBooleanExtra("notescheck",false);
		boolean shouldShowTodos = intent.getBooleanExtra("todocheck",false);
		// isProjectLevelExport is both passed to the renderer and echoed in the broadcast;
		// isMultiLevelExport only goes into the broadcast.
		boolean isProjectLevelExport = intent.getBooleanExtra("isProjectLevelExport",false);
			boolean isMultiLevelExport=intent.getBooleanExtra("isMultiLevelExport", false);
			boolean exportWallDimension = exportSettings.exportWallsWithObjects;
			Boolean exportNotes = exportSettings.exportNotes;
			Boolean exportTodos = exportSettings.exportTodos;

		// pdf and pdfFile are fields of this service instance and are cleared for each intent, so
		// every intent opens its own PDF when the selected project was found.
		pdf = null;
		pdfFile = null;
		if (pdf == null) {

			if (project != null) {

			try {
				// Every non-word character becomes an underscore and the result is cut to 80
				// characters, e.g. " My House #2 " trims to "My House #2" and becomes
				// "My_House__2".
				String projectName = project.getName().trim()
						.replaceAll("\\W", "_");

				if (projectName.length() > 80) {
					projectName = projectName.substring(0, 80);
				}

				// ImportHelper.isDeleteHidden is shared static state. When it is false, the name
				// also includes the current picture (if thermal images were sent) or else the
				// current thermo. When it is true, the file is named after the project alone.
				if (!ImportHelper.isDeleteHidden) {
					if (!sortedThermalImages.isEmpty()) {
						String mPictureName;
						// The picture's thermal name is preferred; a null or empty one falls back
						// to the plain name.
						if(ImportHelper.currentPicture.getThermalName()!=null && !ImportHelper.currentPicture.getThermalName().isEmpty()){
							mPictureName = ImportHelper.currentPicture
									.getThermalName();
						}else{
							mPictureName = ImportHelper.currentPicture.getName();
						}
						// The extension is cut at the last dot, e.g. "IMG_0012.JPG" gives
						// "IMG_0012". A name without a dot makes substring throw, which the
						// generic catch logs, leaving both pdf and pdfFile null.
						String holeName = mPictureName.substring(0,
								mPictureName.lastIndexOf('.'));
						pdfFile = new File(
								pdfFolder,
								projectName + "_" + holeName + ".pdf");
						// Replace an existing file with the same name
						if (pdfFile.exists()) {
							pdfFile.delete();
							pdfFile = new File(
									pdfFolder,
									projectName
											+ "_" + holeName
											+  ".pdf");
						}
					} else {
						String mThermoName = ImportHelper.currentThermo
								.getName().replace(File.separatorChar, '_');
						// Names over 35 characters become the first 35 plus "...", e.g. 40
						// characters become 38; unlike the project name, only path separators
						// are replaced in this part.
						if (mThermoName.length() > 35) {
							mThermoName = MessageFormat.format("{0}...",
									mThermoName.substring(0, 35));
						}
						pdfFile = new File(pdfFolder, projectName + "_"
								+ mThermoName + ".pdf");
						if (pdfFile.exists()) {
							pdfFile.delete();
							pdfFile = new File(pdfFolder, projectName + "_"
									+ mThermoName + ".pdf");
						}
					}
				} else {
					pdfFile = new File(pdfFolder,
							projectName.trim().replaceAll("\\W", "_") + ".pdf");
				}
				// Reset the flag for the next export
				ImportHelper.isDeleteHidden = false;
				// Creates or truncates the file, so from here pdfFile exists and the success
				// broadcast below goes out unless rendering later fails.
				FileOutputStream fos = new FileOutputStream(pdfFile);

				// The PDF writes into the stream opened just above; the renderer draws into this
				// object in the next block.
				pdf = new PDF(fos, 0);

			} catch (FileNotFoundException e) {
				// Failures here are only logged; pdf stays null, so rendering is skipped and the
				// final check on pdfFile decides whether anything is announced.
				Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "PDF FileNotFoundException while creating a new page ", e);
			} catch (Exception e) {
				Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "PDF Exception while creating a new page ", e);
			}
			}
		}

		if (pdf != null) {
			try {
				((PdfExportBase) serviceRender).initFonts(pdf);

					((PdfExportBase) serviceRender).applyProject(exportSettings,
							project,
							sortedThermos,
							sortedThermalImages,
							sortedNotes,
							sortedTodos,
							exportNotes,
							exportTodos,
							isProjectLevelExport);

				((PdfExportBase) serviceRender).drawHeaders();
				((PdfExportBase) serviceRender).drawFooters();

			} catch (Exception e) {
				// Rendering errors are logged; the document is still completed but not announced
				Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "PDF Exception while rendering the project ", e);
				// Clearing pdfFile is what suppresses the broadcast after a rendering error, since
				// the file itself already exists on disk.
				pdfFile = null;
			} finally {
				((PdfExportBase) serviceRender).completeDocument();
			}
		}

		// Notify listeners only when the PDF file was created
		if ((pdfFile != null) && (pdfFile.exists())) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
			// Listeners get the project name, the absolute PDF path and the two export-level
			// flags. The same intent goes out through LocalBroadcastManager and as a sticky
			// broadcast, so a receiver registered later can still pick up the last result.
			Intent broadcastIntent = new Intent("PROJECT_PDF_CREATED");
			broadcastIntent.putExtra("PROJECT_NAME", project.getName());
			broadcastIntent.putExtra("PDF_FILE_PATH", pdfFile.getAbsolutePath());
			broadcastIntent.putExtra("IS_PROJECT_LEVEL_EXPORT", isProjectLevelExport);
			broadcastIntent.putExtra("isMultiLevelExport",isMultiLevelExport);
			// A global TEMPLATE_LOGO__CREATE_ERROR broadcast without extras is sent before the
			// success notification.
			Intent templateCreateErrorIntent = new Intent("TEMPLATE_LOGO__CREATE_ERROR");
			this.sendBroadcast(templateCreateErrorIntent);
			localBroadcastManager.sendBroadcast(broadcastIntent);
			sendStickyBroadcast(broadcastIntent);
		} else {
			Log.e("com.bosch.ptmt.thermal.utils.FileUtils", "pdfFile doesnot exists ");
		}
	}
	}

}
