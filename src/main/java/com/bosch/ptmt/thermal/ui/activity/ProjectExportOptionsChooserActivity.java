package com.bosch.ptmt.thermal.ui.activity;

import app.thermal.LengthUnit;

import app.thermal.handlers.UiRunnable;

import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import app.ui2.AppFlags;

import app.imageloader.DispatchRunnable;

import app.project.ProjectManager;

import app.settings.SettingsListener;
import app.settings.AppSettings;
import app.settings.ExportSettings;

import app.thermal.settings.ThermalSettings;

import app.listeners.ExportOptionsClickListener;
import app.listeners.ExportResultReceiver;
import app.listeners.StartExportClickListener;
import app.listeners.ExportSettingsClickListener;
import app.listeners.GroupClickListener;

import app.thermal.ui.ChooserHost;
import app.thermal.ui.ExportChooserAdapter;

import listeners.EventListener;

import dortario.ui.databinding.OrientationHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.measurement.IMeasurementManager;
import com.bosch.ptmt.thermal.measurement.impl.MeasurementManagerImpl;
import com.bosch.ptmt.thermal.model.CGSize;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PlanModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.measurement.ExportChooserAdapterItem;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import com.bosch.ptmt.thermal.ui.view.PictureBaseView;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
    Project export chooser Activity for export the project.
 */

public class ProjectExportOptionsChooserActivity extends AbstractBaseActivity implements SettingsListener, View.OnClickListener, AdapterView.OnItemSelectedListener, DialogInterface, ChooserHost{

    /**
     * Gate for starting a project-level export: collectSelections builds and sends the export
     * Intent only while this static listener is non-null.
     */
    public static EventListener pdfExportState;

    static {
        new JSONObject();
    }

    /**
     * Cached settings editor; read it through getSettings, which fills it on first use so that
     * later calls share one object.
     */
    public ExportSettings exportSettings;

    /**
     * Both spinners live in the list footer inflated in onCreate. The decimal spinner's adapter is
     * rebuilt whenever the unit or the settings change, so its entries run from 0 up to the
     * current unit's precision.
     */
    public Spinner unitSpinner, decimalSpinner;

    /**
     * Becomes true when the user or the project-level path asks for an export. buildChooserItems
     * passes it to every selectable row, so rebuilding with true selects everything.
     */
    public boolean exportRequested = false;

    public ArrayAdapter unitAdapter;

    /**
     * Filled by collectSelections from the selected chooser rows and sent as Intent extras.
     * selectedPlanIds, selectedPictureIds and selectedMeasurementItems are created empty there and
     * nothing is added to them.
     */
    public ArrayList<String> selectedPlanIds, selectedThermoIds, selectedPictureIds, selectedThermalImageIds, selectedNoteIds, selectedTodoIds, selectedMeasurementItems;

    /**
     * Each list is built in onCreate with a null placeholder at index 0, so a size of 1 means the
     * project has none of that kind.
     */
    public ArrayList<NoteModel> noteList, todoList;

    public List measurements;

    public ArrayList<ThermoModel> thermoList;

    public ArrayList<PictureModel> pictureList;

    public ProjectModel project;

    /**
     * Shared false value used to start all export flags. The flags are boxed Booleans that
     * applySettings unboxes, so none of them may be set to null.
     */
    public final Boolean falseValue = false;
    public Boolean exportTextNotes = falseValue;
    public Boolean exportTodos = falseValue;
    public Boolean exportPhotos = falseValue;


    /**
     * exportFlagA and exportFlagB mirror settings.exportAngles and
     * settings.exportOnlySelfMeasured; exportFlagC and exportFlagD are reset to false before each
     * export request.
     */
    public Boolean exportFlagA = falseValue;
    public Boolean exportFlagB = falseValue;
    public Boolean exportFlagC = falseValue;
    public Boolean exportFlagD = falseValue;
    /**
     * Guards refreshSettings in onResume. refreshSettings clears it and onResume sets it, so the
     * resume right after onCreate skips a second refresh and later resumes refresh again.
     */
    public Boolean firstResume = true;

    /**
     * Set by collectSelections when the app language is one of those exported with an English
     * configuration. languageOverride keeps the matched language string and savedLanguage keeps
     * the previous appSettings language.
     */
    public String languageOverride;
    public String savedLanguage;
    public TextView pdfTitleText, pdfNameText, processingText;

    public ProgressBar progressBar;

    public Button calculateButton, chooseAllButton;
    /**
     * Static, so it outlives this activity. onActivityResult hands it to shareHtmlFile.
     */
    public static String pendingPdfPath = null;
    /**
     * Request code whose canceled result makes onActivityResult share pendingPdfPath.
     */
    private final static int PIC_EDIT_REQUEST_CODE=10;
    /**
     * Compared in onCreate against the single-thermal and single-spot resource strings; any value
     * matching neither selects the project-level path.
     */
    public static String exportLevel = "";

    /**
     * Reused list holding the single picture or spot id for the one-item exports; it is cleared
     * before each use.
     */
    public final ArrayList<String> thermalImageIds = new ArrayList<>();

    /**
     * Passed for every list an export does not include, so the service receives an empty list for
     * that extra.
     */
    public final ArrayList<String> emptyIdList = new ArrayList<>();

    /**
     * Registered for the PROJECT_PDF_CREATED broadcast in onResume and unregistered in onPause.
     */
    public final ExportResultReceiver pdfCreatedReceiver = new ExportResultReceiver(this,0);
    public ExpandableListView exportListView;

    public ExportChooserAdapter chooserAdapter;

    public final ArrayList<String> sectionTitles = new ArrayList<>();
    public final HashMap<String, List<ExportChooserAdapterItem>> chooserItemsMap = new HashMap<>();

    public boolean settingsPending = true;

    /**
     * Receives the result of a Procore upload.
     */
    public final ExportResultReceiver uploadResultReceiver = new ExportResultReceiver(this,1);
    /**
     * Scratch reference that buildChooserItems points at each new section's row list in turn;
     * after building, it holds the last section's rows.
     */
    public ArrayList<ExportChooserAdapterItem> currentItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked before the layout is set and again in each onResume.
        ThermalUtils.lockOrientation(this);
        setContentView(R.layout.activity_export_chooser);

        int defaultMode = AppFlags.gridOffset;

        findViewById(R.id.export_choose_all).setOnClickListener(this);
        findViewById(R.id.export_calculate).setOnClickListener(this);

        TextView cancelBtn = findViewById(R.id.importClose);
        pdfTitleText = findViewById(R.id.txtPdfTitle);
        pdfNameText = findViewById(R.id.projectPdf);
        processingText = findViewById(R.id.txtPdfProcessing);
        progressBar = findViewById(R.id.gradientPDFBar);
        exportListView = findViewById(R.id.expandable_list_view_export_chooser);
        calculateButton = findViewById(R.id.export_calculate);
        chooseAllButton = findViewById(R.id.export_choose_all);
        ImageView history = findViewById(R.id.settings_navigator);

        // The footer is inflated without a root and added below the list rows. The unit and
        // decimal spinners are looked up inside it, not in the activity layout.
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.export_chooser_footer_view, null, false);
        exportListView.addFooterView(v);

        unitSpinner = v.findViewById(R.id.spinner_unit);
        unitSpinner.setOnItemSelectedListener(this);

        decimalSpinner = v.findViewById(R.id.spinner_decimal);
        decimalSpinner.setOnItemSelectedListener(this);

        Context applicationContext = getApplicationContext();
        // Each enum constant is given the application context before the values are copied, in
        // declaration order, into the unit adapter.
        LengthUnit[] units = LengthUnit.values();
        for (LengthUnit unit : units) {
            unit.context = applicationContext;
        }
        List<LengthUnit> spinnerOptions = Arrays.asList(units);
        unitAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_modified, new ArrayList<>(spinnerOptions));
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(unitAdapter);


        cancelBtn.setOnClickListener(new ExportOptionsClickListener(this,0));

        history.setOnClickListener(
                new ExportOptionsClickListener(this,1)
        );

        // Loads the project for the id selected app-wide. It may be null, in which case the lists
        // stay empty and the activity finishes below, after the chooser is built.
        project = ThermalApp.getHelper(ThermalApp.currentActivity).getProjectById(ThermalApp.getSelectedProject());
        thermoList = new ArrayList<>();
        pictureList = new ArrayList<>();
        noteList = new ArrayList<>();
        todoList = new ArrayList<>();

        ThermalSettings settings = (ThermalSettings) ThermalApp.getSettings(this);
        appSettings = settings.getAppSettings();

        if (project != null) {
            ThermalApp.getHelper(this).prepareProject(project, 20.0f);

            ThermalApp.getHelper(this).refreshProject(project);

            ThermalApp.getHelper(this).syncProject(project);

            ProjectManager projectHelper = ThermalApp.getHelper(this);
            // Photo notes are loaded from the project's photos subfolder by the identifiers the
            // project lists.
            File photosDirectory = new File(projectHelper.getProjectDirectory(project), "photos");
            project.setPhotoNote(ProjectManager.loadPhotoNotes(project.getPhotoNoteIdentifiers(), photosDirectory));


            // The measurement manager is created once and cached on the application object, so
            // later screens reuse it. If the application object is missing, measurements stays
            // null.
            ThermalApp app = ThermalApp.getThermalApp(this);
            IMeasurementManager measurementManager = null;
            if(app!=null) {
                if (app.measurementManager == null) {
                    app.measurementManager = MeasurementManagerImpl.newInstance(app.getApplicationContext(), app.getRepository());
                }
                measurementManager = app.measurementManager;
            }

            if (measurementManager != null) measurements = measurementManager.getMeasurements();

            // Only thermal pictures are offered. They are sorted first and the null placeholder is
            // inserted at index 0 afterwards, so the comparator never sees null and
            // buildChooserItems can use index 0 for its choose-all row. Example: pictures A
            // (thermal), B (not thermal) and C (thermal) give null, then A and C in comparator
            // order.
            for (int i = 0; i < project.getPictures().size(); i++) {
                if (project.getPictures().get(i).isThermalPicture()) {
                    pictureList.add(project.getPictures().get(i));
                }
            }
            Collections.sort(pictureList, PictureModel.getComparator(3));
            pictureList.add(0, null);

            for (int i = 0; i < project.getNote().size(); i++) {
                if (!project.getNote().get(i).isDeleted()) {
                    noteList.add(project.getNote().get(i));
                }
            }
            Collections.sort(noteList, NoteModel.getComparator(3));
            noteList.add(0, null);

            for (int i = 0; i < project.getTodo().size(); i++) {
                if (!project.getTodo().get(i).isDeleted()) {
                    todoList.add(project.getTodo().get(i));
                }
            }
            Collections.sort(todoList, NoteModel.getComparator(3));
            todoList.add(0, null);

            // Every thermo is kept; there is no deleted check.
            for (int i = 0; i < project.getThermos().size(); i++) {
                thermoList.add(project.getThermos().get(i));
            }

            Collections.sort(thermoList, ThermoModel.getComparator(3));
            thermoList.add(0, null);

        }

            // Built before the project check below, with every row unselected because
            // exportRequested is still false at this point.
            buildChooserItems(thermoList,pictureList,exportRequested,noteList,todoList);
            setupChooserAdapter();
        chooseAllButton.setOnClickListener(new StartExportClickListener(this));

        RelativeLayout globalButton = findViewById(R.id.export_global_button_layout);
        globalButton.setOnClickListener(new ExportSettingsClickListener(this));

        // Returning here skips the export-level handling, which dereferences project.
        if (project == null) {
            finish();
            return;
        }
        // Spaces in the project name become underscores, so "Site A" gives "Site_A" followed by
        // the pdf_extension string. The result is handed to a DispatchRunnable on the UI thread.
        String documentName = project.getName().replace(' ', '_') + getResources().getString(R.string.pdf_extension);
        runOnUiThread(new DispatchRunnable(2, this, documentName));
        // Refreshing here clears firstResume, so the onResume that follows creation does not
        // refresh again.
        refreshSettings();
        // Single-picture export. The PDF title prefers the picture's thermal name, falls back to
        // its file name, and is left blank when no picture is current. Only a real picture name is
        // treated as having an extension to strip.
        if (exportLevel.equals(getString(R.string.single_level_thermal_export))) {
            String pdfTitle;
            if(ImportHelper.currentPicture == null){
                pdfTitle = "";
            } else if(!(ImportHelper.currentPicture.getThermalName() == null) && !(ImportHelper.currentPicture.getThermalName().isEmpty())){
                pdfTitle = ImportHelper.currentPicture.getThermalName();
            } else{
                pdfTitle = ImportHelper.currentPicture.getName();
            }
            showExportProgress(pdfTitle, ImportHelper.currentPicture != null);
            appSettings = ((ThermalSettings) ThermalApp.getSettings(this)).getAppSettings();
            thermalImageIds.clear();
            if(ImportHelper.currentPicture != null) {
                thermalImageIds.add(ImportHelper.currentPicture.getIdentifier());
            }
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            Intent intent = new Intent(this, PDFExportService.class);
            intent.putExtra("ProjectID", project.getIdentifier());
            intent.putExtra("SortedPlans", emptyIdList);
            intent.putExtra("SortedPictures", emptyIdList);
            intent.putExtra("SortedThermalImages", thermalImageIds);
            intent.putExtra("SortedThermos", emptyIdList);
            intent.putExtra("notescheck", true);
            intent.putExtra("todocheck", true);
            intent.putExtra("isProjectLevelExport", false);
            // This path sends only the language code from appSettings, while collectSelections
            // sends the full locale string from ThermalUtils.
            intent.putExtra("language", appSettings.getLocale().getLanguage());
            startService(intent);
        } else if (exportLevel.equals(getString(R.string.single_level_spot_export))) {
            showExportProgress(ImportHelper.currentThermo != null ? ImportHelper.currentThermo.getName() : "", false);
            appSettings = ((ThermalSettings) ThermalApp.getSettings(this)).getAppSettings();
            thermalImageIds.clear();
            if(ImportHelper.currentThermo != null) {
                thermalImageIds.add(ImportHelper.currentThermo.getIdentifier());
            }
            Intent intent = new Intent(this, PDFExportService.class);
            intent.putExtra("ProjectID", project.getIdentifier());
            intent.putExtra("SortedPlans", emptyIdList);
            intent.putExtra("SortedPictures", emptyIdList);
            intent.putExtra("SortedThermos", thermalImageIds);
            intent.putExtra("SortedThermalImages", emptyIdList);
            intent.putExtra("notescheck", true);
            intent.putExtra("todocheck", true);
            intent.putExtra("isProjectLevelExport", false);
            intent.putExtra("language", appSettings.getLocale().getLanguage());
            startService(intent);
        } else {
            // Project-level export runs the calculate-button sequence at once: every row is built
            // selected, settings are written, and collectSelections starts the service if
            // pdfExportState is set. Unlike onClick, this path leaves the calculate button
            // disabled afterwards.
            calculateButton.setEnabled(false);
            exportRequested = true;
            exportFlagC = false;
            exportFlagD = false;
            buildChooserItems(thermoList,pictureList,exportRequested,noteList,todoList);
            setupChooserAdapter();
            applySettings();
            collectSelections();
            refreshSettings();
        }

    }

    /**
     * Switches the screen to its loading state and fills the title as project_name.pdf. With
     * singlePDFName set, the text from the last dot on is removed, so the name must contain a dot.
     * Example: project " My Site #2 " and picture "IMG_01.jpg" give "My_Site__2_IMG_01.pdf",
     * because trim removes the outer spaces and each non-word character becomes an underscore.
     * pdfNameText keeps "IMG_01.jpg".
     */
    public final void showExportProgress(String pdfNameString,boolean singlePDFName) {
        showLoadingState();
        String trimmedString = pdfNameString;
        if (singlePDFName) {
            trimmedString = trimmedString.substring(0,trimmedString.lastIndexOf('.'));
        }
        final String projectName = project.getName().trim().replaceAll("\\W", "_");
        pdfTitleText.setText(MessageFormat.format("{0}_{1}.pdf", projectName, trimmedString));
        pdfNameText.setText(pdfNameString);
        progressBar.setIndeterminate(true);
        // The indeterminate bar is tinted light blue with SRC_ATOP, which keeps the drawable's
        // alpha and replaces its color.
        ColorFilter colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(ProjectExportOptionsChooserActivity.this, R.color.light_blue), BlendModeCompat.SRC_ATOP);
        progressBar.getIndeterminateDrawable().setColorFilter(colorFilter);
    }

    /**
     * Copies the current flags, decimal position and unit into the settings editor and saves it;
     * nothing is written when getSettings returns null. The flags are unboxed here, so a null
     * Boolean would throw.
     */
    public final void applySettings() {
        ExportSettings settings = getSettings();
        if (settings != null) {
            settings.exportNotes = exportTextNotes;
            settings.exportTodos = exportTodos;
            settings.exportPictures = exportPhotos;
            settings.exportAngles = exportFlagA;
            settings.exportOnlySelfMeasured = exportFlagB;
            // getSelectedItemPosition returns -1 when nothing is selected, and in that case the
            // stored decimal places are kept. The position equals the decimal count because
            // createDecimalAdapter lists 0, 1, 2 and so on in order.
            int decimalPlace = decimalSpinner.getSelectedItemPosition();
            if (decimalPlace >= 0 && settings.decimalPlaces != decimalPlace) {
                settings.decimalPlaces = decimalPlace;
            }
            // The unit is taken from the spinner item itself, since unitAdapter holds LengthUnit
            // values.
            LengthUnit unit = (LengthUnit) unitSpinner.getSelectedItem();
            if (unit != null) {
                settings.setUnit(unit);
            }
            settings.save();
        }
    }

    /**
     * Pulls the stored export settings back into the flags, the attachment rows and the footer
     * spinners, then rebuilds the chooser adapter so the list shows the new selection state.
     */
    public final void refreshSettings() {
        ExportSettings exportSettings = getSettings();
        if(exportSettings!=null && exportSettings.exportPictures)
            exportPhotos = true;
        else
            exportPhotos = false;
        if(exportSettings!= null && exportSettings.settingsModified || settingsPending) {
            if (chooserItemsMap != null && !chooserItemsMap.isEmpty()) {
                for (int i = 0; i < chooserItemsMap.get("1").size(); i++) {
                    if (exportSettings != null) {
                        chooserItemsMap.get("2").get(0).setSelected(exportSettings.exportNotes);
                        exportTextNotes = exportSettings.exportNotes;
                    }
                    if (exportSettings != null) {
                        chooserItemsMap.get("2").get(1).setSelected(exportSettings.exportTodos);
                        exportTodos = exportSettings.exportTodos;
                    }
                }
            }
            if (exportSettings != null) {
                exportFlagA = exportSettings.exportAngles;
                exportFlagB = exportSettings.exportOnlySelfMeasured;
            }
            settingsPending = false;
        }
        firstResume = false;

        // The export's own unit and decimals apply only when settingsModified is set; otherwise the
        // app-wide values are used.
        LengthUnit previousSettingsUnit = null;
        if(exportSettings!=null && exportSettings.settingsModified)
            previousSettingsUnit = exportSettings.unit;
        else
            previousSettingsUnit=appSettings.unit;

        if(previousSettingsUnit!=null) {
            int unitPosition = unitAdapter.getPosition(previousSettingsUnit);
            if (unitPosition > -1) {
                unitSpinner.setSelection(unitPosition);
            }

            // Decimals are capped at 4 before they are selected, and the spinner adapter is
            // rebuilt for the chosen unit's precision. Example: a unit of precision 3 gets entries
            // 0 to 3, and stored decimals of 2 select entry 2.
            int decimalPlacesValue = 0;
            if(exportSettings!=null && exportSettings.settingsModified)
                decimalPlacesValue = Math.min(4, exportSettings.decimalPlaces);
            else
                decimalPlacesValue = Math.min(4, appSettings.decimalPlaces);
            decimalSpinner.setAdapter(createDecimalAdapter(previousSettingsUnit.precision));
            decimalSpinner.setSelection(decimalPlacesValue);
        }
        setupChooserAdapter();
    }

    /**
     * Returns a spinner adapter holding the strings "0" through maxDecimals, maxDecimals + 1
     * entries in all, so a position doubles as its decimal count. A negative maxDecimals gives an
     * empty adapter.
     */
    public final ArrayAdapter createDecimalAdapter(int maxDecimals) {
        ArrayList<String> decimalList = new ArrayList<>();
        for (int  i = 0; i <= maxDecimals; i++) {
            decimalList.add(String.valueOf(i));
        }

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_modified, decimalList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return adapter;
    }

    /**
     * Fetches the settings editor once from ThermalSettings and caches it in exportSettings. Every
     * later call returns that same object, so changes made through it are kept until save.
     */
    public final ExportSettings getSettings() {

        if (exportSettings == null) {
            ThermalSettings settings = (ThermalSettings) ThermalApp.getSettings(this);
            exportSettings = settings.getEditor();
        }

        return exportSettings;
    }


    /**
     * Registers both result receivers for broadcasts from this app only, as RECEIVER_NOT_EXPORTED
     * requires, and re-locks orientation. Each resume registers the receivers again, so this must
     * stay paired with the unregistration in onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("PROJECT_PDF_CREATED");
        ContextCompat.registerReceiver(this, pdfCreatedReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter filterProcoreUploadResult = new IntentFilter("PROCORE_UPLOAD_RESULT");
        ContextCompat.registerReceiver(this, uploadResultReceiver, filterProcoreUploadResult, ContextCompat.RECEIVER_NOT_EXPORTED);
        ThermalUtils.lockOrientation(this);

        if (firstResume) {
            refreshSettings();
        }
        firstResume = true;
    }


    /**
     * Finishes the screen through closeActivity once the views exist, so leaving the screen ends
     * it, then unregisters the receivers registered in onResume.
     */
    @Override
    public final void onPause() {
        if(progressBar!=null){
            closeActivity();
        }
        unregisterReceiver(pdfCreatedReceiver);
        unregisterReceiver(uploadResultReceiver);
        super.onPause();

    }

    /**
     * The choose-all button's listener is replaced in onCreate by StartExportClickListener, so
     * only the calculate id reaches here. Other ids fall through with no effect.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.export_calculate: {
                // Rows must be rebuilt as selected before collectSelections, which reads their
                // selected state from chooserItemsMap. The button is enabled again only after the
                // export request and the refresh have run.
                calculateButton.setEnabled(false);
                exportRequested = true;
                exportFlagC = false;
                exportFlagD = false;
                buildChooserItems(thermoList,pictureList,exportRequested,noteList,todoList);
                setupChooserAdapter();
                applySettings();
                collectSelections();
                refreshSettings();
                calculateButton.setEnabled(true);
            }
        }
    }

    /**
     * Only unit changes are handled here; decimal choices are read later by applySettings.
     * LengthUnit.ftfractin and LengthUnit.fractin disable the decimal spinner. Every unit change
     * rebuilds the decimal entries for the new precision and keeps the old position when it still
     * fits. Example: position 3 with a new unit of precision 2 selects 2.
     */
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        if (adapterView == unitSpinner) {
            LengthUnit unit = (LengthUnit) unitAdapter.getItem(i);
            if (unit != null && (unit.equals(LengthUnit.ftfractin) || unit.equals(LengthUnit.fractin))) {
                decimalSpinner.setEnabled(false);
            }
            else {
                decimalSpinner.setEnabled(true);
            }
            int selectedDecimal = decimalSpinner.getSelectedItemPosition();
            int precision = unit.precision;
            selectedDecimal = Math.min(selectedDecimal, precision);
            decimalSpinner.setAdapter(createDecimalAdapter(precision));
            decimalSpinner.setSelection(selectedDecimal);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    /**
     * A result for PIC_EDIT_REQUEST_CODE with code 0, which is RESULT_CANCELED on Android, shares
     * the pending PDF under the project name when a path was stored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==PIC_EDIT_REQUEST_CODE && resultCode == 0) {
            if(pendingPdfPath !=null)
                shareHtmlFile(pendingPdfPath,project.getName());
        }
    }

    /**
     * Empty and without a super call, so the back key does not leave this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * DialogInterface requires cancel and dismiss; both are no-ops here.
     */
    @Override
    public final void cancel() {

    }

    @Override
    public final void dismiss() {

    }

    /**
     * Creates a fresh adapter on each call and hands it the same sectionTitles and chooserItemsMap
     * objects, so it shares them with this activity. All groups are expanded, and the calculate
     * button is re-evaluated against the new rows.
     */
    public final void setupChooserAdapter(){
        ExportChooserAdapter chooserAdapter = new ExportChooserAdapter();
        chooserAdapter.context = this;
        chooserAdapter.listDataHeader = sectionTitles;
        chooserAdapter.listDataChild = chooserItemsMap;
        chooserAdapter.inflater = LayoutInflater.from(this);
        this.chooserAdapter = chooserAdapter;
        chooserAdapter.host = this;
        exportListView.setAdapter(chooserAdapter);
        for (int i = 0; i < this.chooserAdapter.listDataHeader.size(); ++i) {
            exportListView.expandGroup(i);
        }
        exportListView.setOnGroupClickListener(new GroupClickListener(0));
        updateCalculateButton();
    }

    public void onActionBarItemClick(View view) {

    }

    @Override
    public final void onSettingsChanged(AppSettings settings) {

    }

    public final void buildChooserItems(List thermos, List pictures,boolean isExporting,List noteList,List todoList){
        if(chooserItemsMap!=null)
            chooserItemsMap.clear();
        if(sectionTitles!=null)
            sectionTitles.clear();
        // Example: null, A and C give a choose-all row followed by rows for A and C, three rows
        // under key "0".
        if(pictures.size()>1) {
            currentItems = new ArrayList<>();
            ExportChooserAdapterItem pictureItem = new ExportChooserAdapterItem();
            pictureItem.setName(getResources().getString(R.string.choose_all));
            pictureItem.setIdentifier("");
            pictureItem.setCreatedDate(null);
            pictureItem.setIsPlan(false);
            pictureItem.setSectionSeperator(false);
            pictureItem.setChooseAllEnabled(true);
            pictureItem.setSelected(isExporting);
            currentItems.add(pictureItem);
            for(int k =1;k<pictures.size();k++) {
                pictureItem = new ExportChooserAdapterItem();
                // A picture's row name prefers its thermal name and falls back to its file name
                // when the thermal name is null or empty.
                if(pictures.get(k)!=null && ((PictureModel) pictures.get(k)).getThermalName()!=null && !((PictureModel) pictures.get(k)).getThermalName().isEmpty()) {
                    pictureItem.setName(((PictureModel) pictures.get(k)).getThermalName());
                }
                else{
                    pictureItem.setName(((PictureModel) pictures.get(k)).getName());
                }
                pictureItem.setIdentifier(((PictureModel)pictures.get(k)).getIdentifier());
                Date createdDate = ((PictureModel) pictures.get(k)).getCreatedDate();
                // Dates are shown as day/month/two-digit year in the app locale; a new formatter
                // is made for each row.
                pictureItem.setCreatedDate(new SimpleDateFormat("dd/MM/yy", appSettings.getLocale()).format(createdDate));
                // Real item rows are marked with setIsPlan(true), while choose-all and no-items
                // rows get false.
                pictureItem.setIsPlan(true);
                pictureItem.setSectionSeperator(false);
                pictureItem.setChooseAllEnabled(true);
                pictureItem.setSelected(isExporting);
                currentItems.add(pictureItem);
            }
            // The key is the title's index taken before the title is added, which keeps the key
            // and the title position in step.
            chooserItemsMap.put(String.valueOf(sectionTitles.size()),currentItems);
            sectionTitles.add(getResources().getString(R.string.thermal_image));
        }
        else if(pictures.size()==1) {
            currentItems = new ArrayList<>();
            ExportChooserAdapterItem pictureItem = new ExportChooserAdapterItem();
            pictureItem.setName(getResources().getString(R.string.no_items_to_display));
            pictureItem.setIdentifier("");
            pictureItem.setCreatedDate(null);
            pictureItem.setIsPlan(false);
            pictureItem.setSectionSeperator(false);
            pictureItem.setChooseAllEnabled(false);
            currentItems.add(pictureItem);
            chooserItemsMap.put(String.valueOf(sectionTitles.size()), currentItems);
            sectionTitles.add(getResources().getString(R.string.thermal_image));
        }

        if(thermos.size()>1) {
            currentItems = new ArrayList<>();
            ExportChooserAdapterItem thermoItem = new ExportChooserAdapterItem();
            thermoItem.setName(getResources().getString(R.string.choose_all));
            thermoItem.setIdentifier("");
            thermoItem.setCreatedDate(null);
            thermoItem.setIsPlan(false);
            thermoItem.setSectionSeperator(false);
            thermoItem.setChooseAllEnabled(true);
            thermoItem.setSelected(isExporting);
            currentItems.add(thermoItem);
            for (int i = 1; i < thermos.size(); i++) {
                thermoItem = new ExportChooserAdapterItem();
                thermoItem.setName(((ThermoModel) thermos.get(i)).getName());
                thermoItem.setIdentifier(((ThermoModel)thermos.get(i)).getIdentifier());
                Date createdDate = ((ThermoModel) thermos.get(i)).getCreatedDate();
                thermoItem.setCreatedDate(new SimpleDateFormat("dd/MM/yy", appSettings.getLocale()).format(createdDate));
                thermoItem.setIsPlan(true);
                thermoItem.setSectionSeperator(false);
                thermoItem.setChooseAllEnabled(true);
                thermoItem.setSelected(isExporting);
                currentItems.add(thermoItem);
            }
            chooserItemsMap.put(String.valueOf(sectionTitles.size()), currentItems);
            sectionTitles.add(getResources().getString(R.string.thermo_measuring));
        }
        else if(thermos.size()==1) {
            currentItems = new ArrayList<>();
            ExportChooserAdapterItem thermoItem = new ExportChooserAdapterItem();
            thermoItem.setName(getResources().getString(R.string.no_items_to_display));
            thermoItem.setIdentifier("");
            thermoItem.setCreatedDate(null);
            thermoItem.setIsPlan(false);
            thermoItem.setSectionSeperator(false);
            thermoItem.setChooseAllEnabled(false);
            currentItems.add(thermoItem);
            chooserItemsMap.put(String.valueOf(sectionTitles.size()), currentItems);
            sectionTitles.add(getResources().getString(R.string.thermo_measuring));
        }

        currentItems = new ArrayList<>();
        ExportChooserAdapterItem notesItem = new ExportChooserAdapterItem();
        notesItem.setName(getResources().getString(R.string.notes_selected_fucntions));
        notesItem.setIdentifier(getResources().getString(R.string.attachments) +getResources().getString(R.string.new_note_name));
        notesItem.setCreatedDate(null);
        notesItem.setIsPlan(false);
        notesItem.setSectionSeperator(false);
        notesItem.setChooseAllEnabled(true);
        notesItem.setSelected(isExporting);
        currentItems.add(notesItem);
        notesItem = new ExportChooserAdapterItem();
        notesItem.setName(getResources().getString(R.string.todos_selected_fucntions));
        notesItem.setIdentifier(getResources().getString(R.string.attachments) +getResources().getString(R.string.to_do));
        notesItem.setCreatedDate(null);
        notesItem.setIsPlan(false);
        notesItem.setSectionSeperator(false);
        notesItem.setChooseAllEnabled(true);
        notesItem.setSelected(isExporting);
        currentItems.add(notesItem);
        chooserItemsMap.put(String.valueOf(sectionTitles.size()), currentItems);
        sectionTitles.add(getResources().getString(R.string.attachments));
        if(noteList.size()>1) {
            currentItems = new ArrayList<>();
            ExportChooserAdapterItem notesItemSubItem = new ExportChooserAdapterItem();
            notesItemSubItem.setName(getResources().getString(R.string.choose_all));
            notesItemSubItem.setIdentifier("");
            notesItemSubItem.setCreatedDate(null);
            notesItemSubItem.setIsPlan(false);
            notesItemSubItem.setSectionSeperator(false);
            notesItemSubItem.setChooseAllEnabled(true);
            notesItemSubItem.setSelected(isExporting);
            currentItems.add(notesItemSubItem);
            chooserItemsMap.put(String.valueOf(sectionTitles.size()), currentItems);
            sectionTitles.add(getResources().getString(R.string.notes));
        }
        else if(noteList.size() ==1){
            currentItems = new ArrayList<>();
            ExportChooserAdapterItem notesItemSubItem = new ExportChooserAdapterItem();
            notesItemSubItem.setName(getResources().getString(R.string.no_items_to_display));
            notesItemSubItem.setIdentifier("");
            notesItemSubItem.setCreatedDate(null);
            notesItemSubItem.setIsPlan(false);
            notesItemSubItem.setSectionSeperator(false);
            notesItemSubItem.setChooseAllEnabled(false);
            currentItems.add(notesItemSubItem);
            chooserItemsMap.put(String.valueOf(sectionTitles.size()), currentItems);
            sectionTitles.add(getResources().getString(R.string.notes));
        }
        if(todoList.size()>1) {
            currentItems = new ArrayList<>();
            ExportChooserAdapterItem todoItemSubItem = new ExportChooserAdapterItem();
            todoItemSubItem.setName(getResources().getString(R.string.choose_all));
            todoItemSubItem.setIdentifier("");
            todoItemSubItem.setCreatedDate(null);
            todoItemSubItem.setIsPlan(false);
            todoItemSubItem.setSectionSeperator(false);
            todoItemSubItem.setChooseAllEnabled(true);
            todoItemSubItem.setSelected(isExporting);
            currentItems.add(todoItemSubItem);
            chooserItemsMap.put(String.valueOf(sectionTitles.size()), currentItems);
            sectionTitles.add(getResources().getString(R.string.todos));
        }
        else if(todoList.size() ==1){
            currentItems = new ArrayList<>();
            ExportChooserAdapterItem todoItemSubItem = new ExportChooserAdapterItem();
            todoItemSubItem.setName(getResources().getString(R.string.no_items_to_display));
            todoItemSubItem.setIdentifier("");
            todoItemSubItem.setCreatedDate(null);
            todoItemSubItem.setIsPlan(false);
            todoItemSubItem.setSectionSeperator(false);
            todoItemSubItem.setChooseAllEnabled(false);
            currentItems.add(todoItemSubItem);
            chooserItemsMap.put(String.valueOf(sectionTitles.size()), currentItems);
            sectionTitles.add(getResources().getString(R.string.todos));
        }


    }


    /**
     * Enables the calculate button when any item in the chooser list is selected.
     */
    public final void updateCalculateButton(){
        boolean isSelected = false;
        if(chooserItemsMap!=null){
            for(int i=0;i<chooserItemsMap.get("0").size();i++){
                if(chooserItemsMap.get("0").get(i).isSelected()){
                    isSelected = true;
                }
            }
            for(int i=0;i<chooserItemsMap.get("1").size();i++){
                if(chooserItemsMap.get("1").get(i).isSelected()){
                    isSelected = true;
                }
            }
            for(int i=0;i<chooserItemsMap.get("2").size();i++){
                if(chooserItemsMap.get("2").get(i).isSelected()){
                    isSelected = true;
                }
            }
            for(int i=0;i<chooserItemsMap.get("3").size();i++){
                if(chooserItemsMap.get("3").get(i).isSelected()){
                    isSelected = true;
                }
            }

            isSelected = (chooserItemsMap.get("3").get(0).isSelected()) ? true : isSelected;
        }

        calculateButton.setEnabled(isSelected);
    }

    public final void collectSelections(){
        if(chooserItemsMap!=null){
            selectedPlanIds = new ArrayList<>();
            new ArrayList<>();
            selectedThermoIds = new ArrayList<>();
            new ArrayList<>();
            selectedPictureIds = new ArrayList<>();
            new ArrayList<>();
            selectedThermalImageIds = new ArrayList<>();
            selectedNoteIds = new ArrayList<>();
            selectedTodoIds = new ArrayList<>();
            selectedMeasurementItems = new ArrayList<>();
            for(int i=0;i<chooserItemsMap.get("0").size();i++){
                if(chooserItemsMap.get("0").get(i).isSelected()){
                    selectedThermalImageIds.add(chooserItemsMap.get("0").get(i).getIdentifier());
                }
            }
            for(int i=0;i<chooserItemsMap.get("1").size();i++){
                if(chooserItemsMap.get("1").get(i).isSelected()){
                    selectedThermoIds.add(chooserItemsMap.get("1").get(i).getIdentifier());
                }
            }
            for(int j=0;j<chooserItemsMap.get("2").size();j++){
                if(chooserItemsMap.get("2").get(j).isSelected()){
                    // Notes toggle: takes every note whose first element has text, skipping the
                    // null placeholder. A note with no elements, or with an empty first text, is
                    // left out.
                    if(j==0){
                        for(NoteModel model : noteList){
                            if(model!=null && !model.getNoteElements().isEmpty() && !model.getNoteElements().get(0).getElementText().isEmpty()) {
                                selectedNoteIds.add(model.getIdentifier());
                            }
                        }
                    }
                    else {
                        for(NoteModel model : todoList){
                            if(model!=null && !model.getTodos().isEmpty()) {
                                selectedTodoIds.add(model.getIdentifier());
                            }
                        }
                    }
                }
            }
        }
        // applySettings runs even when pdfExportState is null, so the chosen options are saved
        // either way.
        applySettings();
        if (pdfExportState != null) {
            ExportSettings exportSettings = getSettings();
            ArrayList<String> plans = selectedPlanIds;
            ArrayList<String> thermos = selectedThermoIds;
            ArrayList<String> pictures = selectedPictureIds;
            ArrayList<String> thermalImages = selectedThermalImageIds;
            Boolean notesCheck = exportTextNotes;
            Boolean todoCheck = exportTodos;
            ArrayList<String> sortednotes = selectedNoteIds;
            ArrayList<String> sortedtodos = selectedTodoIds;
            ArrayList<String> sortedMeasurements = selectedMeasurementItems;
            PictureBaseView pictureBaseView = new PictureBaseView(this);
            pictureBaseView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            final Rect sourceRect = new Rect();
            final CGSize pictureSize = new CGSize();
            RectF drawRect = new RectF();
            Path contourPath = new Path();
            Path font = new Path();
            float dashs[] = {2.0f, 1.5f};
            DashPathEffect dashPathEffect = new DashPathEffect(dashs, 0.0f);
            TextPaint textpaint;
            Paint pictureDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pictureDrawPaint.setStyle(Paint.Style.FILL);

            Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            contourPaint.setStyle(Paint.Style.STROKE);

            int lineColorInt = ContextCompat.getColor(this, R.color.boschBlueColor);
            final int valuePointColor = ContextCompat.getColor(this, R.color.boschTodoNoteColor);
            final int videoMarkerColor = ContextCompat.getColor(this, R.color.boschTextNoteColor);


            Typeface font01 = Typeface.createFromAsset(getAssets(), "fonts/bosan02l.ttf");
            Typeface font02 = Typeface.createFromAsset(getAssets(), "fonts/bosan03l.ttf");
            Typeface font03 = Typeface.createFromAsset(getAssets(), "fonts/bosan06l.ttf");

            textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textpaint.setTypeface(font03);
            textpaint.setTextAlign(Paint.Align.LEFT);


            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setAlpha(229);
            backgroundPaint.setColor(Color.WHITE);
            ThermalSettings newdefaults = (ThermalSettings) ThermalApp.getSettings(this);
            AppSettings newSettings = newdefaults.getAppSettings();

            showLoadingState();
            progressBar.setIndeterminate(true);
            ColorFilter colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.light_blue), BlendModeCompat.SRC_ATOP);
            progressBar.getIndeterminateDrawable().setColorFilter(colorFilter);

            // These languages are exported with an English configuration; the chosen language is remembered
            Configuration thermal_conf = new Configuration();
            // The four languages matched below are exported with an English configuration. The
            // matched language string and the previous appSettings language are kept in
            // languageOverride and savedLanguage, the process-wide default locale and this
            // activity's resources switch to English, and appSettings takes the default language.
            // The check compares appSettings' locale string, so it must equal the resource value
            // exactly.
            if (appSettings.getLocale().toString().equals(getResources().getString(R.string.lang_thai_export))) {
                languageOverride = getResources().getString(R.string.lang_thai_export);
                savedLanguage = appSettings.language;
                Locale userLocale = new Locale("en");
                userLocale.setDefault(userLocale);
                thermal_conf.locale = userLocale;
                appSettings.setLanguage(getResources().getString(R.string.default_language));
                getResources().updateConfiguration(thermal_conf, null);

            } else if (appSettings.getLocale().toString().equals(getResources().getString(R.string.lang_arabic_export))) {
                languageOverride = getResources().getString(R.string.lang_arabic_export);
                savedLanguage = appSettings.language;
                Locale userLocale = new Locale("en");
                userLocale.setDefault(userLocale);
                thermal_conf.locale = userLocale;
                appSettings.setLanguage(getResources().getString(R.string.default_language));
                getResources().updateConfiguration(thermal_conf, null);

            } else if (appSettings.getLocale().toString().equals(getResources().getString(R.string.lang_farsi_export))) {
                languageOverride = getResources().getString(R.string.lang_farsi_export);
                savedLanguage = appSettings.language;
                Locale userLocale = new Locale("en");
                userLocale.setDefault(userLocale);
                thermal_conf.locale = userLocale;
                appSettings.setLanguage(getResources().getString(R.string.default_language));
                getResources().updateConfiguration(thermal_conf, null);

            }
            else if (appSettings.getLocale().toString().equals(getResources().getString(R.string.lang_ko))) {
                languageOverride = getResources().getString(R.string.lang_ko);
                savedLanguage = appSettings.language;
                Locale userLocale = new Locale("en");
                userLocale.setDefault(userLocale);
                thermal_conf.locale = userLocale;
                appSettings.setLanguage(getResources().getString(R.string.default_language));
                getResources().updateConfiguration(thermal_conf, null);

            }

            if ((progressBar != null) && (progressBar.isShown())) showLoadingState();
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            // Out-of-memory, null-pointer and other exceptions are logged and not rethrown, so a
            // failure leaves the loading state on screen.
            try {
                List<PlanModel> sortedPlans = new ArrayList<PlanModel>();
                for (String planId : plans) {
                    PlanModel plan = project.getPlanById(planId);
                    if (plan != null) {
                        sortedPlans.add(plan);
                    }
                }
                // The language extra is the full locale string from ThermalUtils, read after any
                // English override above.
                Locale locale = ThermalUtils.getLocale(this);
                Intent intent = new Intent(getApplicationContext(), PDFExportService.class);
                intent.putExtra("ProjectID", project.getIdentifier());
                intent.putExtra("SortedPlans", plans);
                intent.putExtra("SortedPictures", pictures);
                intent.putExtra("SortedThermalImages", thermalImages);
                intent.putExtra("SortedThermos", thermos);
                intent.putExtra("notescheck", notesCheck);
                intent.putExtra("todocheck", todoCheck);
                intent.putExtra("photoscheck",exportPhotos);
                intent.putExtra("sortedNotes",sortednotes);
                intent.putExtra("sortedTodos",sortedtodos);
                intent.putExtra("sortedMeasurements",sortedMeasurements);
                intent.putExtra("isProjectLevelExport",true);
                intent.putExtra("language", locale.toString());
                startService(intent);
            } catch (OutOfMemoryError oe) {
                Log.e("ProjectDetailsFragment", "OutOfMemoryError ", oe);
            } catch (NullPointerException npe) {
                Log.e("ProjectDetailsFragment", " NullPointerException ");
            } catch (Exception e) {
                Log.e("ProjectDetailsFragment", "Exception ", e);
            }
        }
    }


    /**
     * Fills the bar if it is visible and posts a UI runnable with no delay, so it runs after the
     * current message on this thread's looper. Then it applies OrientationHelper to this activity
     * and finishes.
     */
    public final void closeActivity(){
        if ((progressBar != null) && (progressBar.isShown())) progressBar.setProgress(100);
        new Handler().postDelayed(new UiRunnable(this,7), 0L);
        OrientationHelper.getInstance();
        OrientationHelper.apply(this, true);
        finish();
    }

    /**
     * Reveals the title, name, processing text and progress bar, puts the project name in the name
     * field and disables and greys the calculate button. Callers with a more specific name, such
     * as showExportProgress, overwrite the name field afterwards.
     */
    public final void showLoadingState() {
        pdfTitleText.setVisibility(View.VISIBLE);
        pdfNameText.setVisibility(View.VISIBLE);
        processingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        pdfNameText.setText(project.getName());
        calculateButton.setEnabled(false);
        calculateButton.setBackgroundColor(this.getResources().getColor(R.color.bosch_grey));
    }

}
