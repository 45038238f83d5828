/*
 * Shows a project's thermal images or spot measurements (thermos) in a grid, lets the user pick
 * some, and then either shares them as files or starts PDFExportService to build a PDF from them.
 * onCreateView loads the selected project, fills thermalPictures and thermos and installs a
 * ThermalGridAdapter, which reports selections back through the SelectionListener methods that
 * enable the share button and show the pro-plan banner. thermalMode decides which of the two lists
 * each export reads. startExport hides the grid behind a progress card that resetProgressUi
 * restores, and pdfCreatedReceiver listens for PROJECT_PDF_CREATED only between onResume and
 * onPause. Image import and deletion come back through onActivityResult, which reloads the grid.
 */
package app.dialog2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;
import com.bosch.ptmt.thermal.ui.view.FloatingButton;

import app.thermal.ui.ThermalGridAdapter;
import app.features.FeatureFlags;
import dortario.ui.databinding.OrientationHelper;
import app.callbacks.DataListener;
import app.callbacks.SaveListener;
import listeners.SelectionListener;
import app.export.ExportFileCreator;
import billing.ConditionResult;
import app.listeners.DeviceEventReceiver;
import app.settings.ExportSettings;
import app.thermal.settings.ThermalSettings;
import app.ui2.ImportHelper;
import utils.IndexedClickListener;
import app.ui2.ThermalUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * The host must be a RetrieveCustomerData activity, because onCreateView, onSelectionCountChanged
 * and exportSelected cast the host to it or read its fields.
 */
public class MultiThermalExportFragment extends HiltFragment implements SelectionListener, View.OnClickListener, SaveListener, DataListener {

    public ProjectModel selectedProject;
    /**
     * Thermal pictures of the project, rebuilt by every loadThermalPictures call. exportSelected
     * and startExport read it, and the first count loop in startExport relies on it holding no
     * null entries.
     */
    public ArrayList thermalPictures;
    /**
     * Non-null spot measurements of the project, sorted with ThermoModel.getComparator(3). It
     * stays null until onCreateView builds it.
     */
    public ArrayList thermos;
    public ArrayList regularPictures;
    public RecyclerView multiList;
    public Button shareButton;
    public ProgressBar progressBar;
    public CardView progressCardView;
    public TextView processingText;
    public TextView pdfCountText;
    public WifiManager wifiManager;
    public ArrayList thermoList;
    public ThermoModel selectedThermo;
    public ConstraintLayout proPlanLayout;
    public ExportSettings exportSettings;
    /**
     * Chooses the working list: true means thermalPictures is exported and its ids are sent to the
     * service, false means thermos.
     */
    public boolean thermalMode = false;
    /**
     * Gates onSelectionChanged; while it is false, selection changes leave the share button and
     * the pro-plan banner untouched.
     */
    public boolean selectionEnabled = false;

    /**
     * Set in onAttach and used for color lookups and the language lookup, so those calls need the
     * fragment to be attached first.
     */
    public Context context;

    /**
     * Supplies isProPlanRequired and hasProPlan to onSelectionChanged, so it must be set before
     * selectionEnabled becomes true.
     */
    public ConditionResult selectionState;

    /**
     * Id lists sent to PDFExportService. startExport clears both but refills only the one that
     * matches thermalMode, so the other list is sent empty.
     */
    public final ArrayList selectedThermalImageIds = new ArrayList();
    public final ArrayList selectedThermoIds = new ArrayList();
    public final ArrayList sortedPlans = new ArrayList();

    public MultiThermalExportFragment thisFragment;
    /**
     * Static so that DeleteImageDialog can read the picture chosen in onClick. A restored dialog
     * refills it from its pictureId argument when it is null.
     */
    public static PictureModel pictureToDelete;
    public boolean popupPending = false;

    public boolean exporting = false;
    /**
     * Written to the saved state only when true and read back in onCreateView, where a true value
     * also keeps the soft keyboard hidden.
     */
    public Boolean deletePopupOpen = false;

    public MultiThermalExportFragment() {
        // Required empty public constructor
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * fragment is resumed.
     */
    public final DeviceEventReceiver pdfCreatedReceiver = new DeviceEventReceiver(this, 6);

    /**
     * Undoes the progress state that startExport sets: the grid and an enabled share button come
     * back, and the progress bar, the card and both texts are hidden. It touches the views
     * directly, so they must exist.
     */
    public final void resetProgressUi() {
        shareButton.setBackgroundColor(getResources().getColor(com.bosch.ptmt.na.thermal.R.color.grid_item_text_color));
        multiList.setVisibility(View.VISIBLE);
        shareButton.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        progressCardView.setVisibility(View.INVISIBLE);
        pdfCountText.setVisibility(View.INVISIBLE);
        processingText.setVisibility(View.INVISIBLE);
    }

    //Updating the Grid list
    public final void updateAdapter() {
        ArrayList pictureLatest = null;
        try {
            pictureLatest = loadThermalPictures();
            pictureLatest.removeAll(Collections.singleton(null));
            // A new adapter is installed only when at least one of the two lists has entries; when
            // both are empty the current adapter stays. If thermos is still null, the size call
            // throws and the catch below ends the method.
            if (thermos.size() != 0 || pictureLatest.size() != 0) {
                ThermalGridAdapter adapter = new ThermalGridAdapter(getActivity(), pictureLatest, thermos, this, thermalMode, this);
                multiList.setAdapter(adapter);
                applyGridLayout(multiList);
                // always ends in the NullPointerException swallowed below
                throw null;
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Rebuilds the thermalPictures field on every call and returns that same list object, so a
     * caller that removes items also changes the field. If selectedProject is null the result is empty,
     * and it never holds nulls.
     */
    public final ArrayList loadThermalPictures() {
        // A fresh list on each call, so a list returned by an earlier call no longer tracks the
        // field.
        thermalPictures = new ArrayList();
        if (selectedProject != null) {
            if (!selectedProject.hasThermalList()) {
                // The project data is loaded only when the project does not yet hold its thermal
                // list.
                ThermalApp.getHelper(getActivity()).loadProjectData(selectedProject, 20.0f);
            }
            for (int x = 0; x < selectedProject.getPictures().size(); x++) {
                if (((PictureModel) selectedProject.getPictures().get(x)).isThermalPicture()) {
                    thermalPictures.add((PictureModel) selectedProject.getPictures().get(x));
                }
            }
            HashMap hash = new HashMap(1);  // Initial capacity as 1.
            hash.put("SIZE", thermalPictures.size());
            Collections.sort(thermalPictures, PictureModel.getComparator(3));
            thermalPictures.add(0, null);
        }
        thermalPictures.removeAll(Collections.singleton(null));
        return thermalPictures;
    }

    @Override
    public final void exportSelected(Bitmap thumbnail, String identifier, Context context) {
        ExportFileCreator exportFileCreator = new ExportFileCreator(context, 14);
        ArrayList savedFileList = new ArrayList();
        // thermalMode picks the source list. In either branch, only entries whose isSelected is
        // set produce export files.
        if (thermalMode) {
            for (int x = 0; x < thermalPictures.size(); x++) {
                PictureModel picture = (PictureModel) thermalPictures.get(x);
                if (picture == null) {
                    continue;
                }
                if (picture.isThermalPicture() && picture.isSelected) {
                    savedFileList = exportFileCreator.createExportFiles(picture, null, null, null);
                }
            }
        } else {
            for (int x = 0; x < thermos.size(); x++) {
                ThermoModel thermo = (ThermoModel) thermos.get(x);
                if (thermo == null) {
                    continue;
                }
                if (thermo.isSelected) {
                    selectedThermo = thermo;
                    Bitmap bitmap;
                    // For a thermo, the export image is rendered by
                    // ThermalUtils.createExportBitmap and handed to the creator under the file
                    // name plan1.jpeg.
                    bitmap = ThermalUtils.createExportBitmap(thermo, context);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
                    bytes.reset();
                    savedFileList = exportFileCreator.createExportFiles(null, selectedThermo, bitmap, "plan1.jpeg");
                }
            }
        }
        // The activity is marked busy before the share starts. shareFiles names the share after
        // the project, so selectedProject must be non-null here.
        OrientationHelper.getInstance().setBusy(requireActivity(), true);
        exportFileCreator.shareFiles(selectedProject.getName(), savedFileList);
        // Once the share has been started, the host's back navigation closes the selection screen.
        if (getActivity() != null && getActivity() instanceof RetrieveCustomerData) {
            ((RetrieveCustomerData) getActivity()).handleBackNavigation();
        }
    }

    @Override
    public final void onSelectionChanged(int selcount, boolean removed) {
        if (selectionEnabled) {
            // The button is enabled when no pro plan is required, or when nothing was just removed
            // and either exactly one item is selected or a pro plan is held with at least one item
            // selected. Example with a plan required and none held: selcount 2 disables it,
            // selcount 1 enables it, and any removal disables it even at selcount 1.
            if (((!removed && ((selcount > 0 && selectionState.isProPlanRequired() && selectionState.hasProPlan()) || (selcount == 1))) || !selectionState.isProPlanRequired())) {
                shareButton.setBackgroundColor(context.getColor(com.bosch.ptmt.na.thermal.R.color.grid_item_text_color));
                shareButton.setClickable(true);
            } else {
                shareButton.setBackgroundColor(context.getColor(com.bosch.ptmt.na.thermal.R.color.divider_color));
                shareButton.setClickable(false);
            }

            if (proPlanLayout != null) {
                new FeatureFlags(selectionState);
                // The banner appears only for a selection the plan is needed for. With a plan
                // required and none held, selcount 2 shows it and selcount 1 hides it; holding a
                // plan always hides it.
                if (selectionState.isProPlanRequired() && selcount > 1 && !selectionState.hasProPlan()) {
                    proPlanLayout.setVisibility(View.VISIBLE);
                } else {
                    proPlanLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void startExport(PictureModel picture) {
        // The header shows the PDF file name: the trimmed project name with every non-word
        // character replaced by an underscore, plus .pdf. Example: a project named Roof 1/North
        // becomes Roof_1_North.pdf.
        if (getActivity() != null && getActivity() instanceof RetrieveCustomerData) {
            ((RetrieveCustomerData) getActivity()).setHeaderTitle((selectedProject.getName().trim().replaceAll("\\W", "_").concat(".pdf")));
        }
        exporting = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        // Tints the indeterminate spinner light blue. SRC_ATOP keeps the drawable's shape and
        // replaces only its color.
        ColorFilter filter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                        ContextCompat.getColor(requireActivity(),
                                com.bosch.ptmt.na.thermal.R.color.light_blue),
                        BlendModeCompat.SRC_ATOP
                );

        progressBar.getIndeterminateDrawable().setColorFilter(filter);

        multiList.setVisibility(View.GONE);
        shareButton.setBackgroundColor(getResources().getColor(com.bosch.ptmt.na.thermal.R.color.bosch_grey));
        shareButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressCardView.setVisibility(View.VISIBLE);
        pdfCountText.setVisibility(View.VISIBLE);

        //get the selected number of objects
        int count = 0;
        // Counts selections in both lists, whatever thermalMode is. Both lists are built without
        // nulls, which this loop needs because it reads isSelected directly.
        for (int x = 0; x < thermalPictures.size(); x++) {
            final PictureModel listPict = (PictureModel) thermalPictures.get(x);
            if (listPict.isSelected) {
                count++;
            }
        }
        for (int x = 0; x < thermos.size(); x++) {
            final ThermoModel listPict = (ThermoModel) thermos.get(x);
            if (listPict.isSelected) {
                count++;
            }
        }

        // Picks a singular or plural label for the current mode; with thermalMode and 3 selected,
        // the text is 3 followed by the thermal_images string. A count of 0 matches no branch, so
        // pdfCountText keeps its previous text.
        if (thermalMode && count == 1) {
            pdfCountText.setText(count + " " + getResources().getString(com.bosch.ptmt.na.thermal.R.string.thermal_image));
        } else if (count > 1 && thermalMode) {
            pdfCountText.setText(count + " " + getResources().getString(com.bosch.ptmt.na.thermal.R.string.thermal_images));
        } else if (count > 1 && !thermalMode) {
            pdfCountText.setText(count + " " + getResources().getString(com.bosch.ptmt.na.thermal.R.string.spot_measurements));
        } else if (count == 1 && !thermalMode) {
            pdfCountText.setText(count + " " + getResources().getString(com.bosch.ptmt.na.thermal.R.string.spot));
        }

        processingText.setVisibility(View.VISIBLE);
        ImportHelper.isDeleteHidden = true;
        ((ThermalSettings) ThermalApp.getSettings(getActivity())).getFlags();

        // Refilled from scratch so that a second export carries no ids from the first.
        if (selectedThermalImageIds != null) {
            selectedThermalImageIds.clear();
        }
        if (selectedThermoIds != null) {
            selectedThermoIds.clear();
        }

        if (thermalMode) {
            for (int x = 0; x < thermalPictures.size(); x++) {
                final PictureModel picture1 = (PictureModel) thermalPictures.get(x);
                if (picture1 == null) {
                    continue;
                }
                if (picture1.isSelected) {
                    selectedThermalImageIds.add(picture1.getIdentifier());
                }
            }
        } else {
            for (int x = 0; x < thermos.size(); x++) {
                final ThermoModel picture1 = (ThermoModel) thermos.get(x);
                if (picture1 == null) {
                    continue;
                }
                if (picture1.isSelected) {
                    selectedThermoIds.add(picture1.getIdentifier());
                }
            }
        }

        // Locks the current orientation while the export runs, so that a rotation cannot recreate
        // the activity in the middle of it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        String languageToLoad = OrientationHelper.getInstance().getLanguage(context);
        Locale locale;
        locale = new Locale(languageToLoad);
        // A stored language of system falls back to the device default. Locale lowercases the
        // language, so this compare matches any capitalization of it.
        if (locale.toString().equalsIgnoreCase("system")) {
            locale = Locale.getDefault();
        }
        FragmentActivity a = getActivity();
        Intent serviceIntent = new Intent(a, PDFExportService.class);
        serviceIntent.putExtra("ProjectID", selectedProject.getIdentifier());
        serviceIntent.putExtra("SortedPlans", sortedPlans);
        serviceIntent.putExtra("SortedPictures", sortedPlans);
        serviceIntent.putExtra("SortedThermalImages", selectedThermalImageIds);
        serviceIntent.putExtra("SortedThermos", selectedThermoIds);
        serviceIntent.putExtra("notescheck", true);
        serviceIntent.putExtra("todocheck", true);
        serviceIntent.putExtra("isProjectLevelExport", false);
        serviceIntent.putExtra("language", locale);
        getActivity().startService(serviceIntent);
    }

    @Override
    public final void onSelectionCountChanged(Boolean status, int count) {
        // True enables sharing and writes the count plus a title into the header, for example 3
        // followed by images_selected. Exactly one uses image_selected, and zero gets an empty
        // title.
        if (status == true) {
            shareButton.setBackgroundColor(context.getColor(com.bosch.ptmt.na.thermal.R.color.grid_item_text_color));
            shareButton.setClickable(true);
            RetrieveCustomerData obj = ((RetrieveCustomerData) requireActivity());
            String title;
            title = count == 1 ? obj.getString(com.bosch.ptmt.na.thermal.R.string.image_selected) :
                    (count > 1 ? obj.getString(com.bosch.ptmt.na.thermal.R.string.images_selected) : "");

            obj.projectNameView.setText(MessageFormat.format("{0} {1}", count, title));
        } else {
            // With nothing selected, sharing is disabled, the pro-plan banner is hidden and the
            // header goes back to the same prompt that onCreateView sets.
            shareButton.setBackgroundColor(context.getColor(com.bosch.ptmt.na.thermal.R.color.divider_color));
            shareButton.setClickable(false);
            RetrieveCustomerData obj = ((RetrieveCustomerData) requireActivity());
            boolean isThermals = thermalMode;
            obj.proPlanLayout.setVisibility(View.GONE);
            if (obj.projectNameView != null) {
                obj.projectNameView.setText(isThermals ? obj.getString(com.bosch.ptmt.na.thermal.R.string.select_thermal_list_images) : obj.getString(com.bosch.ptmt.na.thermal.R.string.select_images));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 111 carries the chosen item names under selectedThermalItems, and they
        // are passed to importPictures with the current SSID. getSSID wraps the network name in
        // double quotes, so substring drops the first and last characters; a quoted MyNet becomes
        // MyNet.
        if (resultCode == 111) {
            ArrayList<String> pdfImages = data.getStringArrayListExtra("selectedThermalItems");
            importPictures(wifiManager.getConnectionInfo().getSSID().substring(1, wifiManager.getConnectionInfo().getSSID().length() - 1), pdfImages);
            // After the import, the .GTC_TEMP folder under the app's files directory is deleted,
            // and media scans are requested for it and for the app's external Pictures directory.
            File tempPath = new File(context.getFilesDir().getAbsolutePath() + "/.GTC_TEMP");
            ThermalUtils.deleteRecursively(tempPath);
            Intent emptyscan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            emptyscan.setData(Uri.fromFile(tempPath));
            getActivity().sendBroadcast(emptyscan);

            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()))));
        }

        // Request code 1 is the one that onClick gives DeleteImageDialog. On RESULT_OK, the grid
        // is rebuilt from a fresh loadThermalPictures call.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList pictureLatest = loadThermalPictures();
                if (multiList != null) {
                    ThermalGridAdapter adapter = new ThermalGridAdapter(getActivity(), pictureLatest, thermos, this, thermalMode, this);
                    multiList.setAdapter(adapter);
                }
            }
        }

        // Request code 100 is handled the same way, but only when result data is present.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList pictureLatest = loadThermalPictures();
                    if (multiList != null) {
                        ThermalGridAdapter adapter = new ThermalGridAdapter(getActivity(), pictureLatest, thermos, this, thermalMode, this);
                        multiList.setAdapter(adapter);
                    }
                }
            }
        }
        // The grid layout is applied again after every result, even when no adapter was replaced.
        if (multiList != null) {
            applyGridLayout(multiList);
        }
    }

    @Override
    public final void onAttach(Context context) {
        ((ThermalSettings) ThermalApp.getSettings(getActivity())).getFlags();
        super.onAttach(context);
        // Kept for the color lookups in onCreateView and in the selection callbacks, which run
        // after attachment.
        this.context = context;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Two views route here: the add-image button and the delete icon, whose tag must hold a
        // PictureModel.
        switch (v.getId()) {
            case com.bosch.ptmt.na.thermal.R.id.btn_add_thermal_image:

                // On Android 12 (API S) and later the dialogs ask for precise location; earlier
                // versions show the WiFi_option text.
                int sdkVersion = Build.VERSION.SDK_INT;
                // With fine location granted, a phone opens the import screen under request code
                // 111 when the SSID contains GTC or location services are on. Otherwise a dialog
                // asks about location. On a tablet this branch does nothing.
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (!ThermalUtils.isTablet(getActivity())) {
                        WifiInfo info = wifiManager.getConnectionInfo();
                        if (info != null) {
                            if (info.getSSID().contains("GTC") || ThermalUtils.isLocationEnabled(getActivity())) {
                                Intent intent = new Intent(getActivity(), ThermalImagesImportActivity.class);
                                intent.putExtra("isFromDownloadImagesActivity", false);
                                startActivityForResult(intent, 111);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(sdkVersion >= Build.VERSION_CODES.S ? com.bosch.ptmt.na.thermal.R.string.precise_location : com.bosch.ptmt.na.thermal.R.string.WiFi_option)
                                        .setCancelable(false)
                                        .setPositiveButton(getString(com.bosch.ptmt.na.thermal.R.string.yes), new LocationDialogClickListener(this, 0))
                                        .setNegativeButton(getString(com.bosch.ptmt.na.thermal.R.string.no), new LocationDialogClickListener(this, 1));
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {
                            // Without connection info, only the location-services check decides.
                            if (ThermalUtils.isLocationEnabled(getActivity())) {
                                Intent intent = new Intent(getActivity(), ThermalImagesImportActivity.class);
                                intent.putExtra("isFromDownloadImagesActivity", false);
                                startActivityForResult(intent, 111);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(sdkVersion >= Build.VERSION_CODES.S ? com.bosch.ptmt.na.thermal.R.string.precise_location : com.bosch.ptmt.na.thermal.R.string.WiFi_option)
                                        .setCancelable(false)
                                        .setPositiveButton(getString(com.bosch.ptmt.na.thermal.R.string.yes), new LocationDialogClickListener(this, 0))
                                        .setNegativeButton(getString(com.bosch.ptmt.na.thermal.R.string.no), new LocationDialogClickListener(this, 1));
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    }
                } else if (ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission: when the system would show no rationale, a confirm
                    // dialog is shown instead of the system prompt; otherwise the permission is
                    // requested with code 41.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ThermalUtils.showConfirmDialog((sdkVersion >= Build.VERSION_CODES.S ? getString(com.bosch.ptmt.na.thermal.R.string.precise_location)
                                        : getString(com.bosch.ptmt.na.thermal.R.string.WiFi_option)), new LocationDialogClickListener(this, 2),
                                getActivity(), getString(com.bosch.ptmt.na.thermal.R.string.ok), getString(com.bosch.ptmt.na.thermal.R.string.cancel));
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                41);
                    }
                }
                break;
            case com.bosch.ptmt.na.thermal.R.id.icon_delete_plan:
                // The flag is saved by onSaveInstanceState, the static field hands the picture to
                // the dialog, and target request code 1 routes the dialog's result to
                // onActivityResult.
                deletePopupOpen = true;
                pictureToDelete = (PictureModel) v.getTag();
                DeleteImageDialog dialog = new DeleteImageDialog();
                PictureModel pic = (PictureModel) v.getTag();
                // The id also goes into the arguments, for a dialog that the system restores after
                // the process was killed and the static field was lost.
                Bundle args = new Bundle();
                args.putString("pictureId", pic.getIdentifier());
                dialog.setArguments(args);
                dialog.setTargetFragment(this, 1);
                dialog.show(getFragmentManager(), "MyDialog");
                break;

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(com.bosch.ptmt.na.thermal.R.layout.fragment_multi_thermal_export, container, false);
        // All list building below is skipped when selectedProject is null, which leaves the lists
        // empty.
        selectedProject = loadProject();
        setHasOptionsMenu(true);
        thisFragment = this;
        // The Wi-Fi manager comes from the application context, so it does not hold on to the
        // activity.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        FloatingButton addButton = layout.findViewById(com.bosch.ptmt.na.thermal.R.id.btn_add_thermal_image);
        shareButton = layout.findViewById(com.bosch.ptmt.na.thermal.R.id.btnMultiShare);
        progressBar = layout.findViewById(com.bosch.ptmt.na.thermal.R.id.gradientPDFBar);
        pdfCountText = layout.findViewById(com.bosch.ptmt.na.thermal.R.id.pdfCount);
        processingText = layout.findViewById(com.bosch.ptmt.na.thermal.R.id.txtPdfProcessing);
        progressCardView = layout.findViewById(com.bosch.ptmt.na.thermal.R.id.progressCardView);

        thermoList = new ArrayList();
        regularPictures = new ArrayList();
        if (selectedProject != null) {
            // Non-thermal pictures and all thermos are copied and sorted with comparator 3, the
            // same comparator loadThermalPictures uses.
            if (!selectedProject.hasPictureList()) {
                ThermalApp.getHelper(getActivity()).loadProjectData(selectedProject, 20.0f);
            }
            for (int x = 0; x < selectedProject.getPictures().size(); x++) {
                if (!((PictureModel) selectedProject.getPictures().get(x)).isThermalPicture()) {
                    regularPictures.add(selectedProject.getPictures().get(x));
                }
            }
            for (int x = 0; x < selectedProject.getThermos().size(); x++) {
                thermoList.add(selectedProject.getThermos().get(x));
            }
            Collections.sort(thermoList, ThermoModel.getComparator(3));
            Collections.sort(regularPictures, PictureModel.getComparator(3));
        }
        // The share button's clicks go to ActionClickListener, not to this class's onClick.
        shareButton.setOnClickListener(new ActionClickListener(this));

        RetrieveCustomerData activity = (RetrieveCustomerData) getActivity();
        // Hides the host's own share button, turns its back button into a close icon and shows its
        // done button. These are fields of the host, so it must be RetrieveCustomerData.
        if (activity.shareButton != null) {
            activity.shareButton.setVisibility(View.GONE);
        }
        if (activity.backButton != null) {
            activity.backButton.setImageResource(com.bosch.ptmt.na.thermal.R.drawable.ic_close);
            activity.doneButton.setVisibility(View.VISIBLE);
            activity.backButton.setVisibility(View.INVISIBLE);
        }

        RetrieveCustomerData obj = (RetrieveCustomerData) getActivity();
        boolean isThermals = thermalMode;
        obj.proPlanLayout.setVisibility(View.GONE);
        if (obj.projectNameView != null) {
            obj.projectNameView.setText(isThermals ? obj.getString(com.bosch.ptmt.na.thermal.R.string.select_thermal_list_images) : obj.getString(com.bosch.ptmt.na.thermal.R.string.select_images));
        }

        multiList = layout.findViewById(com.bosch.ptmt.na.thermal.R.id.multi_list_recyclerview);
        proPlanLayout = layout.findViewById(com.bosch.ptmt.na.thermal.R.id.pro_plan);
        ((ImageView) proPlanLayout.getChildAt(0).findViewById(com.bosch.ptmt.na.thermal.R.id.pro_plan_close)).setVisibility(View.GONE);
        ((TextView) proPlanLayout.getChildAt(0).findViewById(com.bosch.ptmt.na.thermal.R.id.pro_plan_info))
                .setText(getString(com.bosch.ptmt.na.thermal.R.string.export_multiple_images));
        ((Button) proPlanLayout.getChildAt(1).findViewById(com.bosch.ptmt.na.thermal.R.id.btn_show_pro_plans))
                .setOnClickListener(new IndexedClickListener(this, 16));

        // Restores the delete-dialog flag saved in onSaveInstanceState; if the dialog was open,
        // the keyboard is kept hidden.
        if (savedInstanceState != null) {
            boolean popupOpen = savedInstanceState.getBoolean("DELETE_POPUP_OPEN");
            deletePopupOpen = popupOpen;
            if (popupOpen) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // loadThermalPictures also replaces the thermalPictures field, so pictureLatest and the
        // field are the same list.
        ArrayList pictureLatest = loadThermalPictures();
        thermos = new ArrayList();
        if (selectedProject != null) {
            if (!selectedProject.hasThermoMeasuring()) {
                ThermalApp.getHelper(getActivity()).loadProjectData(selectedProject, 20.0f);
            }
            for (int x = 0; x < selectedProject.getThermos().size(); x++) {
                if (selectedProject.getThermos().get(x) != null) {
                    thermos.add((ThermoModel) selectedProject.getThermos().get(x));
                }
            }
            HashMap hash = new HashMap(1);  // Initial capacity as 1.
            hash.put("SIZE", thermos.size());
            Collections.sort(thermos, ThermoModel.getComparator(3));
        }
        thermalPictures.removeAll(Collections.singleton(null));
        pictureLatest.removeAll(Collections.singleton(null));

        // prepare adapter
        if (thermalMode && pictureLatest.size() != 0) {
            ThermalGridAdapter adapter = new ThermalGridAdapter(getActivity(), pictureLatest, thermos, this, thermalMode, this);
            multiList.setAdapter(adapter);
        } else {
            ThermalGridAdapter adapter = new ThermalGridAdapter(getActivity(), pictureLatest, thermos, this, thermalMode, this);
            multiList.setAdapter(adapter);
        }
        applyGridLayout(multiList);

        // The share button starts disabled, and only the selection callbacks enable it.
        shareButton.setBackgroundColor(context.getColor(com.bosch.ptmt.na.thermal.R.color.divider_color));
        shareButton.setClickable(false);

        return layout;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // progressBar is null if the view was never created, and then the reset is skipped.
        if (progressBar != null) {
            resetProgressUi();
        }
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(pdfCreatedReceiver);
        // On phones, the export title is set to the thermal_image string and applied.
        // exportSettings is fetched on first use and cached in the field.
        if (!ThermalUtils.isTablet(getActivity())) {
            if (exportSettings == null && getActivity() != null) {
                exportSettings = ((ThermalSettings) ThermalApp.getSettings(getActivity())).getExportSettings();
            }
            ExportSettings settings = exportSettings;
            if (settings != null) {
                settings.title = getResources().getString(com.bosch.ptmt.na.thermal.R.string.thermal_image);
                settings.apply();
            }
        }
        updateAdapter();
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = requireActivity();
        IntentFilter intentFilter = new IntentFilter("PROJECT_PDF_CREATED");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this app.
        ContextCompat.registerReceiver(activity, pdfCreatedReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        updateAdapter();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!popupPending) {
            popupPending = true;
        }
        if (!exporting && popupPending) {
            exporting = false;
            popupPending = false;
        }
        // Only a true flag is written; a missing key reads back as false in onCreateView.
        if (deletePopupOpen) {
            outState.putBoolean("DELETE_POPUP_OPEN", deletePopupOpen);
        }
    }

    @Override
    public final void saveSelected() {
    }

    /**
     * Confirms deletion of the picture held in pictureToDelete. A restored dialog finds it again
     * in the selected project by the id in its arguments.
     */
    public static class DeleteImageDialog extends DialogFragment {
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // The static field is empty after the process has been restarted. requireArguments
            // throws if the dialog was created without arguments.
            if (MultiThermalExportFragment.pictureToDelete == null) {
                MultiThermalExportFragment.pictureToDelete = ThermalApp.getHelper(getActivity())
                        .findProject(ThermalApp.getSelectedProject()).getPictureModelById(requireArguments().getString("pictureId"));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(com.bosch.ptmt.na.thermal.R.string.sure_you_want_to_delete)
                    + " " + MultiThermalExportFragment.pictureToDelete.getName() + "?");
            builder.setTitle(com.bosch.ptmt.na.thermal.R.string.delete_thermal_image_dialog);
            // setCancelable lets the back button dismiss the dialog without running either
            // button's listener.
            builder.setCancelable(true);
            builder.setPositiveButton(com.bosch.ptmt.na.thermal.R.string.delete, new DeleteConfirmClickListener(this));
            builder.setNegativeButton(com.bosch.ptmt.na.thermal.R.string.cancel, new CancelClickListener());
            return builder.create();
        }
    }
}
