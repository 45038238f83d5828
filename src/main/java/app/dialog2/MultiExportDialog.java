/*
 * A full-screen dialog fragment that lets the user choose thermal pictures or spot measurements
 * (thermos) of the selected project and export them, either as a PDF through a background service
 * or as files written directly. onCreateView loads the project, fills pictures and thermos, binds
 * a grid adapter that receives this dialog as its listener, and gives each view a
 * MultiExportClickListener with its own index. Starting an export switches the layout to a
 * progress card, collects the selected identifiers and hands them to the PDF service, while a
 * receiver registered in onResume and unregistered in onPause listens for PROJECT_PDF_CREATED.
 * Dismissing clears the selection flags on the loaded models.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.DataListener;
import app.callbacks.SaveListener;
import app.callbacks.SelectionListener;
import app.export.ExportFileCreator;
import app.listeners.DeviceEventReceiver;
import app.project.ProjectManager;
import app.settings.ExportSettings;
import app.settings.SettingsProvider;
import app.thermal.settings.ThermalSettings;
import app.thermal.ui.MultiLevelExportAdapter;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import dortario.ui.databinding.OrientationHelper;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

public class MultiExportDialog extends HiltDialogFragment implements SelectionListener, SaveListener, DataListener {
    public RecyclerView recyclerView;
    public Context context;
    /**
     * Raw lists whose entries are cast on read; pictures holds PictureModel and is replaced by a
     * new list on each getThermalPictures call, thermos holds ThermoModel and is built in
     * onCreateView.
     */
    public ArrayList pictures, thermos;
    /**
     * thermalMode selects which list is exported and which header strings appear; canExport
     * selects the service PDF path in the share click and gates all of onSelectionChanged.
     */
    public boolean thermalMode = false, canExport = false;
    public Button shareButton;
    /**
     * Both id lists are cleared and refilled on every startExport and sent to the service as
     * extras.
     */
    public final ArrayList<String> selectedThermalImageIds = new ArrayList<>();
    public final ArrayList<String> selectedThermoIds = new ArrayList<>();
    public ProjectModel project;
    public ProgressBar progressBar;
    public CardView progressCard;
    public TextView pdfCountText, processingText, headerText, doneButton;
    /**
     * Sent under both the SortedPlans and the SortedPictures extras.
     */
    public final ArrayList<PictureModel> sortedPlans = new ArrayList<>();
    public ImageView toolbarBack, iconBack, checkIconJpg, checkIconPdf, toolbarClose;
    /**
     * exportStarted is set once an export begins; pendingRefresh is recomputed from it in
     * onSaveInstanceState.
     */
    public boolean pendingRefresh = false, exportStarted = false;
    public LinearLayout shareOptions;
    public ConstraintLayout pdfLayout, jpgLayout, proPlanLayout;
    public ThermoModel currentThermo;
    /**
     * Restored from the DELETE_POPUP_OPEN key in onCreateView and written back in
     * onSaveInstanceState.
     */
    public Boolean deletePopupOpen = false;
    public ExportSettings exportTask;
    public billing.ConditionResult proPlanChecker;

    /**
     * Registered in onResume and unregistered in onPause; keeping the two calls paired matters
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public final DeviceEventReceiver pdfCreatedReceiver = new DeviceEventReceiver(this, 5);
    public ImageView settingsNavigator;

    /**
     * The adapter is rebuilt only when at least one list has items, so an empty project keeps the
     * adapter already set. A NullPointerException, for example from thermos still being null
     * before onCreateView, is caught and the refresh is skipped.
     */
    public final void refreshList() {
        try {
            ArrayList thermalPlans = getThermalPictures();
            // removeAll with a singleton removes every null entry, not just the first.
            thermalPlans.removeAll(Collections.singleton(null));
            if (!(thermalPlans.size() == 0 && thermos.size() == 0)) {
                MultiLevelExportAdapter adapter = new MultiLevelExportAdapter(getActivity(), thermalPlans, thermos, this, thermalMode, this);
                recyclerView.setAdapter(adapter);
                configureLayoutManager(recyclerView);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * getThermalPictures returns the pictures field itself, so a caller changing the returned list
     * changes pictures too. With a null project the result is an empty list; otherwise missing
     * pictures are loaded first and then only thermal pictures are kept, sorted with comparator 3.
     */
    public final ArrayList getThermalPictures() {
        pictures = new ArrayList<PictureModel>();
        if (project != null) {
            if (!project.hasThermalList()) {
                ProjectManager helper = ThermalApp.getHelper(getActivity());
                Objects.requireNonNull(helper);
                helper.loadPictures(project, 20.0F);
            }
            for (int i = 0; i < project.getPictures().size(); i++) {
                if (((PictureModel) project.getPictures().get(i)).isThermalPicture()) {
                    pictures.add((PictureModel) project.getPictures().get(i));
                }
            }
            Collections.sort(pictures, PictureModel.getComparator(3));
            // The null placed at index 0 is removed again by the removeAll below, so callers
            // always get a list with no null entries.
            pictures.add(0, null);
        }
        pictures.removeAll(Collections.singleton(null));
        return pictures;
    }

    /**
     * Requires project, pictures and thermos to be non-null, since each is dereferenced without a
     * check.
     */
    public final void startExport() {
        ImportHelper.isDeleteHidden = Boolean.TRUE;
        SettingsProvider settings = ThermalApp.getSettings(requireActivity());
        Objects.requireNonNull(settings);
        ((ThermalSettings) settings).getFlags();
        selectedThermalImageIds.clear();
        selectedThermoIds.clear();

        // Only one list is read depending on thermalMode, so the other id list stays empty in the
        // intent.
        if (thermalMode) {
            for (int j = 0; j < pictures.size(); j++) {
                if (pictures.get(j) != null) {
                    PictureModel picture = (PictureModel) pictures.get(j);
                    if (picture.isSelected) {
                        selectedThermalImageIds.add(picture.getIdentifier());
                    }
                }
            }
        } else {
            for (int k = 0; k < thermos.size(); k++) {
                if (thermos.get(k) != null) {
                    ThermoModel thermo = (ThermoModel) thermos.get(k);
                    if (thermo.isSelected) {
                        selectedThermoIds.add(thermo.getIdentifier());
                    }
                }
            }
        }
        // SCREEN_ORIENTATION_LOCKED keeps the current orientation, so rotating the device does not
        // recreate the activity while the service runs.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        OrientationHelper orientationHelper = OrientationHelper.getInstance();
        String lang = orientationHelper.getLanguage(context);
        Locale currentLanguage = new Locale(lang);
        // A stored language of "system" stands for the device setting, so it is replaced by the
        // default locale instead of being used as a language code.
        if (currentLanguage.toString().equalsIgnoreCase("system")) {
            currentLanguage = Locale.getDefault();
        }

        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, PDFExportService.class);
        intent.putExtra("ProjectID", project.getIdentifier());
        intent.putExtra("SortedPlans", sortedPlans);
        intent.putExtra("SortedPictures", sortedPlans);
        intent.putExtra("SortedThermalImages", selectedThermalImageIds);
        intent.putExtra("SortedThermos", selectedThermoIds);
        intent.putExtra("notescheck", true);
        intent.putExtra("todocheck", true);
        intent.putExtra("isProjectLevelExport", false);
        intent.putExtra("isMultiLevelExport", true);
        // Locale is Serializable, which lets it travel in the intent as an extra.
        intent.putExtra("language", currentLanguage);

        requireActivity().startService(intent);
    }

    @Override
    public final void onReset() {
    }

    /**
     * Column count: 2 on phones, 6 on tablets in landscape and 4 on tablets in portrait; it is
     * applied again on configuration changes so the grid follows rotation.
     */
    public final void configureLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager;
        if (!ThermalUtils.isTablet(requireActivity())) {
            layoutManager = new GridLayoutManager(requireActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
        } else if (ThermalUtils.isLandscape(requireActivity())) {
            layoutManager = new GridLayoutManager(requireActivity(), 6);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(requireActivity(), 4);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Switches to the progress layout and labels the count. Each entry of both lists is cast and
     * read without a null check, so the lists must already be free of nulls, as getThermalPictures
     * and onCreateView leave them.
     */
    public final void showExportProgress() {
        recyclerView.setVisibility(View.GONE);
        shareOptions.setVisibility(View.GONE);
        iconBack.setVisibility(View.GONE);
        toolbarClose.setVisibility(View.GONE);
        toolbarBack.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
        settingsNavigator.setVisibility(View.VISIBLE);
        shareButton.setBackgroundColor(context.getColor(R.color.bosch_grey));
        shareButton.setEnabled(false);
        shareButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressCard.setVisibility(View.VISIBLE);
        pdfCountText.setVisibility(View.VISIBLE);

        // The count covers both lists whatever the mode, although only one list is sent to the
        // service.
        int totalObj = 0;
        for(int i = 0; i< pictures.size(); i++){
            if (((PictureModel)pictures.get(i)).isSelected) totalObj++;
        }
        for(int i = 0; i< thermos.size(); i++){
            if (((ThermoModel)thermos.get(i)).isSelected) totalObj++;
        }

        // Label choice, for example: thermal mode with 3 selected gives "3 " plus the
        // thermal_images string, spot mode with 1 gives "1 " plus the spot string; with 0 selected
        // the text is left as it was.
        if(thermalMode && totalObj==1){
            pdfCountText.setText(MessageFormat.format("{0} {1}", totalObj, getResources().getString(R.string.thermal_image)));
        }
        else if(totalObj>1 && thermalMode){
            pdfCountText.setText(MessageFormat.format("{0} {1}", totalObj, getResources().getString(R.string.thermal_images)));
        }
        else if(totalObj>1){
            pdfCountText.setText(MessageFormat.format("{0} {1}", totalObj, getResources().getString(R.string.spot_measurements)));
        }
        else if(totalObj==1){
            pdfCountText.setText(MessageFormat.format("{0} {1}", totalObj, getResources().getString(R.string.spot)));
        }
        processingText.setVisibility(View.VISIBLE);
    }

    //hiding progressbar, enabling shareButton and showing pictures
    public final void hideExportProgress() {
        shareButton.setBackgroundColor(context.getColor(R.color.grid_item_text_color));
        recyclerView.setVisibility(View.VISIBLE);
        shareButton.setEnabled(true);
        settingsNavigator.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressCard.setVisibility(View.INVISIBLE);
        pdfCountText.setVisibility(View.INVISIBLE);
        processingText.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        // On phones this also finishes the activity, so calling it from onPause ends the screen
        // there.
        if(!ThermalUtils.isTablet(requireActivity()))requireActivity().finish();
    }

    // Writes the export files for the selected items
    @Override
    public final void exportBitmap(Bitmap bitmap, String fileName, Context context) {

        // Uses the same selection loops and creator argument as the click listener's direct-write
        // branch, but with the context passed in.
        ExportFileCreator exportFileCreator = new ExportFileCreator(context, 14);
        //collecting the items which are selected for export
        ArrayList sortedThermalPictures = new ArrayList<>();
        if(thermalMode) {
            for (int j = 0; j < pictures.size(); j++) {
                if (pictures.get(j) != null) {
                    PictureModel picture = (PictureModel) pictures.get(j);
                    if (picture.isThermalPicture()) {
                        if(picture.isSelected){
                            // Each selected picture's call returns a list that replaces
                            // sortedThermalPictures, so the list written is the one from the last
                            // call.
                            sortedThermalPictures = exportFileCreator.createExportItems(picture, null, null, null);
                        }
                    }
                }
            }
        }
        else {
                for (int p = 0; p < thermos.size(); p++) {
                    if (thermos.get(p) != null) {
                        ThermoModel thermo = (ThermoModel) thermos.get(p);
                        if(thermo.isSelected) {
                            currentThermo = thermo;
                            // Each selected thermo is rendered to a bitmap and passed on under the
                            // same name "plan1.jpeg".
                            final Bitmap planImage = ThermalUtils.createExportBitmap(currentThermo, context);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            planImage.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                            byteArrayOutputStream.reset();
                            sortedThermalPictures = exportFileCreator.createExportItems(null, currentThermo, planImage, "plan1.jpeg");
                        }
                    }
                }
        }
        // The export flag is set before the files are written, in the same order as the click
        // listener.
        OrientationHelper.getInstance().setExportFlag(requireActivity(), true);
        exportFileCreator.writeExportFiles(project.getName(), sortedThermalPictures);
        // Only a RetrieveCustomerData host is told to navigate back; other hosts are left as they
        // are.
        if (getActivity() instanceof RetrieveCustomerData) {
            ((RetrieveCustomerData) getActivity()).handleBackNavigation();
        }
    }

    @Override
    public final void onSelectionChanged(int selectedPlans, boolean isCameraMode) {
        // Nothing here changes when canExport is false.
        if(canExport) {
            // The non-short-circuit OR evaluates both operands; the share button is disabled in
            // camera mode or when no plans are selected.
            if (isCameraMode | selectedPlans == 0) {
                shareButton.setBackgroundColor(context.getColor(R.color.divider_color));
                shareButton.setClickable(false);
            } else {
                shareButton.setBackgroundColor(context.getColor(R.color.grid_item_text_color));
                shareButton.setClickable(true);
            }

            //proPlan
            if (proPlanLayout != null) {
                // Example: 2 plans selected with the check enabled and nothing purchased shows the
                // banner, 1 plan hides it. proPlanChecker is dereferenced whenever proPlanLayout
                // exists, so it must be set by then.
                if (proPlanChecker.isEnabled() && selectedPlans > 1 && !proPlanChecker.isPurchased()) {
                    proPlanLayout.setVisibility(View.VISIBLE);
                } else
                    proPlanLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onExportRequested(PictureModel exportModel) {
        // Unlike the share click path, the file-name title goes to the hosting activity's header,
        // not to headerText.
        if (getActivity() instanceof RetrieveCustomerData) {
            ((RetrieveCustomerData) getActivity()).setHeaderTitle(project.getName().trim().replaceAll("\\W", "_") + ".pdf");
        }
        exportStarted = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        ColorFilter filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireActivity(), R.color.light_blue), BlendModeCompat.SRC_ATOP);
        progressBar.getIndeterminateDrawable().setColorFilter(filter);
        // The progress layout is shown before startExport, while the selection flags used for the
        // count are still set.
        showExportProgress();
        startExport();
    }

    @Override
    public final void onSelectionCountChanged(Boolean isSelected, int totalChecked) {
        // Boolean.TRUE.equals treats a null isSelected as false, which resets the header to the
        // prompt.
        if(Boolean.TRUE.equals(isSelected)){
            shareButton.setBackgroundColor(context.getColor(R.color.grid_item_text_color));
            shareButton.setClickable(true);
            String text = "";
            // Example: 1 gives "1 " plus image_selected, 3 gives "3 " plus images_selected; a
            // count of 0 with isSelected true leaves the text empty and shows just "0 ".
            // MessageFormat groups large counts, so 1000 shows as "1,000".
            if(totalChecked == 1){
                text = getString(R.string.image_selected);
            }
            else if (totalChecked > 1){
                text = getString(R.string.images_selected);
            }
            headerText.setText(MessageFormat.format("{0} {1}", totalChecked, text));
        }
        else{
            shareButton.setBackgroundColor(context.getColor(R.color.divider_color));
            shareButton.setClickable(false);
            headerText.setText(getString(thermalMode ? R.string.select_thermal_list_images: R.string.select_images));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK and request 100 with RESULT_OK and data both reload the
        // pictures and rebuild the adapter; other results change nothing but the layout manager.
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                ArrayList pictureModels = getThermalPictures();
                if (recyclerView != null) {
                    MultiLevelExportAdapter adapter = new MultiLevelExportAdapter(getActivity(), pictureModels, thermos, this, thermalMode, this);
                    recyclerView.setAdapter(adapter);
                }
            }
        }
        else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
                ArrayList pictureModels = getThermalPictures();
                if (recyclerView != null) {
                    MultiLevelExportAdapter adapter = new MultiLevelExportAdapter(getActivity(), pictureModels, thermos, this, thermalMode, this);
                    recyclerView.setAdapter(adapter);
                }
        }
        // The layout manager is set again after any result, as long as the view exists.
        if(recyclerView != null) {
        configureLayoutManager(recyclerView);}
    }

    @Override
    public final void onAttach(Context context) {
        SettingsProvider settings = ThermalApp.getSettings(requireActivity());
        Objects.requireNonNull(settings);
        ((ThermalSettings) settings).getFlags();
        super.onAttach(context);
        // Color lookups, the orientation helper and the click listener all read this field, so it
        // must be set before onCreateView.
        this.context = context;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Needs recyclerView to be bound already, since it is passed on without a null check.
        configureLayoutManager(recyclerView);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // STYLE_NO_FRAME drops the dialog frame, and the dialogAnimation style supplies the window
        // animations.
        setStyle(STYLE_NO_FRAME, R.style.dialogAnimation);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.fragment_multi_level_export, viewGroup, false);

        // The project comes from the app-wide selected project, looked up through the helper of
        // ThermalApp.currentActivity.
        ProjectManager helper = ThermalApp.getHelper(ThermalApp.currentActivity);
        Objects.requireNonNull(helper);
        project = helper.findProject(ThermalApp.getSelectedProject());

        setHasOptionsMenu(true);
        shareButton = view.findViewById(R.id.btnMultiShare);
        progressBar = view.findViewById(R.id.gradientPDFBar);
        pdfCountText = view.findViewById(R.id.pdfCount);
        processingText = view.findViewById(R.id.txtPdfProcessing);
        progressCard = view.findViewById(R.id.progressCardView);
        toolbarBack = view.findViewById(R.id.toolbar_back);
        doneButton = view.findViewById(R.id.done_button);
        iconBack = view.findViewById(R.id.icon_back);
        toolbarClose = view.findViewById(R.id.toolbar_close);
        headerText = view.findViewById(R.id.text_project_name_header);
        shareOptions = view.findViewById(R.id.shareOptions);
        pdfLayout = view.findViewById(R.id.pdfLayout);
        jpgLayout = view.findViewById(R.id.jpgLayout);
        checkIconPdf = view.findViewById(R.id.checkIconPdf);
        checkIconJpg = view.findViewById(R.id.checkIconJpg);

        proPlanLayout = view.findViewById(R.id.pro_plan);
        // The banner's children are read by position: child 0 holds the close icon and info text,
        // child 1 the buy button. The close icon is hidden here.
        View l1 = proPlanLayout.getChildAt(0);
        ImageView closeIcon = l1.findViewById(R.id.pro_plan_close);
        closeIcon.setVisibility(View.GONE);
        TextView proPlanInfo = proPlanLayout.getChildAt(0).findViewById(R.id.pro_plan_info);
        String message = getString(R.string.export_multiple_images);
        proPlanInfo.setText(message);
        View l2 = proPlanLayout.getChildAt(1);
        Button buyButton = l2.findViewById(R.id.btn_show_pro_plans);
        // Index 8 is handled by the listener's default branch.
        buyButton.setOnClickListener(new MultiExportClickListener(this, 8));

        // The PDF check starts visible, so the PDF option appears chosen when the dialog opens.
        checkIconPdf.setVisibility(View.VISIBLE);
        pdfLayout.setOnClickListener(new MultiExportClickListener(this, 0));
        jpgLayout.setOnClickListener(new MultiExportClickListener(this, 1));

        shareButton.setOnClickListener(new MultiExportClickListener(this, 2));

        toolbarBack.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new MultiExportClickListener(this, 3));
        doneButton.setOnClickListener(new MultiExportClickListener(this, 4));

        headerText.setText(getString(thermalMode ? R.string.select_thermal_list_images : R.string.select_images));

        recyclerView = view.findViewById(R.id.multi_list_recyclerview);

        // When the delete popup was open before recreation, the soft keyboard is kept hidden.
        if (bundle != null) {
            deletePopupOpen = bundle.getBoolean("DELETE_POPUP_OPEN");
            if (Boolean.TRUE.equals(deletePopupOpen)) {
                requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
        toolbarClose.setOnClickListener(new MultiExportClickListener(this, 5));
        iconBack.setOnClickListener(new MultiExportClickListener(this, 6));
        requireActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getThermalPictures also assigns pictures, so pictureModels and pictures are the same
        // list object.
        ArrayList pictureModels = getThermalPictures();
        thermos = new ArrayList<ThermoModel>();
        if (project != null) {
            // Missing data is loaded before thermos is filled; null entries are skipped and the
            // rest sorted with comparator 3.
            if (!project.hasThermoMeasuring()) {
                ProjectManager helper2 = ThermalApp.getHelper(getActivity());
                Objects.requireNonNull(helper2);
                helper2.loadPictures(project, 20.0F);
            }
            for (int i = 0; i < project.getThermos().size(); i++) {
                if (project.getThermos().get(i) != null) {
                    thermos.add((ThermoModel) project.getThermos().get(i));
                }
            }
            Collections.sort(thermos, ThermoModel.getComparator(3));
        }
        // Both calls act on the same list, which getThermalPictures has already cleared of nulls.
        pictures.removeAll(Collections.singleton(null));
        pictureModels.removeAll(Collections.singleton(null));
        OrientationHelper orientationHelper = OrientationHelper.getInstance();
        // The multi-export-open flag set here is cleared again in onDismiss.
        orientationHelper.setMultiExportOpen(context, true);

        // Both branches build the same adapter, so the mode and list size do not change what is
        // bound.
        if (thermalMode && pictureModels.size() != 0) {
            MultiLevelExportAdapter adapter = new MultiLevelExportAdapter(getActivity(), pictureModels, thermos, this, thermalMode, this);
            recyclerView.setAdapter(adapter);
        } else {
            MultiLevelExportAdapter adapter = new MultiLevelExportAdapter(getActivity(), pictureModels, thermos, this, thermalMode, this);
            recyclerView.setAdapter(adapter);
        }

        configureLayoutManager(recyclerView);

        // Share stays disabled until a selection callback enables it.
        shareButton.setBackgroundColor(context.getColor(R.color.divider_color));
        shareButton.setClickable(false);

        // showExportProgress and hideExportProgress dereference settingsNavigator, so they only
        // work once onCreateView has reached this point.
        settingsNavigator = view.findViewById(R.id.settings_navigator);
        settingsNavigator.setOnClickListener(new MultiExportClickListener(this, 7));

        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Every loaded model has its selected flag cleared, so reopening the dialog starts with
        // nothing selected; null entries are skipped.
        if(pictures != null){
            for (int j = 0; j < pictures.size(); j++) {
                PictureModel picture = (PictureModel) pictures.get(j);
                if(picture != null && picture.isSelected()){
                    picture.setSelected(false);
                }
            }
        }
        if(thermos != null){
            for (int k = 0; k < thermos.size(); k++) {
                ThermoModel thermo = (ThermoModel) thermos.get(k);
                if(thermo != null && thermo.isSelected()){
                    thermo.setSelected(false);
                }
            }
        }
        OrientationHelper orientationHelper = OrientationHelper.getInstance();
        // The open flag is cleared before super.onDismiss runs.
        orientationHelper.setMultiExportOpen(context, false);
        super.onDismiss(dialogInterface);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A visible progress bar is hidden first, which on phones also finishes the activity.
        if (progressBar != null && progressBar.isShown()) {
            hideExportProgress();
        }
        requireActivity().unregisterReceiver(pdfCreatedReceiver);
        if (!ThermalUtils.isTablet(getActivity())) {
            // The settings editor is fetched once and kept in exportTask for later pauses; this
            // whole block runs only on phones.
            if (exportTask == null && getActivity() != null) {
                SettingsProvider settings = ThermalApp.getSettings(getActivity());
                Objects.requireNonNull(settings);
                exportTask = ((ThermalSettings) settings).getEditor();
            }
            if (exportTask != null) {
                exportTask.title = (getResources().getString(R.string.thermal_image));
                exportTask.save();
            }
        }

        // Refreshing here rebuilds the adapter from the project's current pictures.
        refreshList();

    }

    @Override
    public final void onResume() {
        super.onResume();

        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent within this app.
        ContextCompat.registerReceiver(requireActivity(), pdfCreatedReceiver, new IntentFilter("PROJECT_PDF_CREATED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        requireActivity().getWindow().setSoftInputMode(3);

        refreshList();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The net effect is that pendingRefresh ends up true only when exportStarted is true, for
        // example false when saving before any export and true after one has started.
        if(!pendingRefresh){
            pendingRefresh = true;
        }
        if(!exportStarted){
            pendingRefresh = false;
        }
        // The key is written only when the popup is open; a missing key reads back as false in
        // onCreateView.
        if (Boolean.TRUE.equals(deletePopupOpen)) {
            bundle.putBoolean("DELETE_POPUP_OPEN", true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 for both width and height is ViewGroup.LayoutParams.MATCH_PARENT, making the
            // dialog window fill the screen.
            dialog.getWindow().setLayout(-1, -1);
        }
    }
}
