/*
 * Shows the current project's thermal pictures in a grid whose AttachHost adapter is rebuilt from
 * sortedThermalPictures at view creation, on resume and after activity results. Adding images runs
 * as a chain: the permission check in onClick, checkWifiConnection, checkVpnOrWifi and
 * openImportScreen. The import screen's result 111 passes the chosen items to importPictures with
 * the Wi-Fi name. On Android 12 and later the Wi-Fi steps are handed to FragmentActionRunnable,
 * and a Wi-Fi network callback lives from onResume to onPause. Selecting a picture starts a
 * single-picture PDF export, and the static selectedPicture is shared with the nested delete
 * dialog.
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
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.thermal.ui.AttachHost;
import util.ordering.AudioNote;
import callbacks.AudioNoteHost;
import callbacks.SelectionListener;
import app.thermal.settings.ThermalSettings;
import events.EventListener;
import photo.PhotoNote;
import app.thermal.handlers.AppRatingHelper;
import app.listeners.DeviceEventReceiver;
import app.listeners.WifiCapabilitiesCallback;
import app.listeners.WifiStateObserver;
import app.settings.AppSettings;
import app.settings.DialogActionListener;
import app.settings.ExportSettings;
import tasks.DelayedAction;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import com.google.android.material.snackbar.Snackbar;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tealium.library.Tealium;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lists the thermal pictures of selectedProject in a grid. The add button runs location, Wi-Fi and VPN
 * checks before opening the tool import screen. One picture at a time is exported to PDF through
 * PDFExportService.
 */
public class ThermalImageListFragment extends PictureListFragment implements AudioNoteHost, SelectionListener, View.OnClickListener, EventListener {
    /**
     * Export progress views; showExportProgress makes them visible and hides the grid while
     * PDFExportService works.
     */
    public CardView progressCardView;
    public TextView pdfProcessingText, imageExportNameText;
    public ProgressBar pdfProgressBar;
    /**
     * Static so that the nested DeleteImageDialogFragment, which holds no reference to this
     * fragment, can read the picture chosen for deletion; it is set by the delete icon click and
     * refilled from the dialog's arguments when empty.
     */
    public static PictureModel selectedPicture;
    public FloatingActionButton connectedButton;
    public Snackbar floatingBar;
    public ExportSettings exportSettings;
    public ConstraintLayout noteBackground;
    /**
     * Never updated in place: each refresh builds a new AttachHost over a freshly sorted list and
     * sets it on thermalList.
     */
    public AttachHost thermalAdapter;
    public FloatingActionButton addImageButton, connectButton;
    public RecyclerView thermalList;
    public ProjectModel selectedProject;
    public WifiManager wifiManager;
    /**
     * Cleared and refilled on every export, so it holds at most one picture id.
     */
    public final ArrayList selectedThermalIds = new ArrayList();
    /**
     * The same list object is sent as the plan, picture and thermo lists of each export.
     */
    public final ArrayList sortedItems = new ArrayList();

    public AppSettings appSettings;
    /**
     * Set up in onResume and released in onPause on Android 12 and later only; on older versions
     * these three stay null.
     */
    public WifiCapabilitiesCallback networkCallback = null;
    public ConnectivityManager connectivityManager = null;
    public NetworkRequest networkRequest = null;
    /**
     * Registered for PROJECT_PDF_CREATED in every onResume and unregistered in every onPause, so
     * the two calls must stay paired.
     */
    public final DeviceEventReceiver pdfCreatedReceiver  = new DeviceEventReceiver(this, 7);
    public WifiInfo lastWifiInfo;
    public final WifiStateObserver wifiStateObserver = new WifiStateObserver(this, 4);



    public ThermalImageListFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_thermal_image_list, container, false);
        ArrayList plans = new ArrayList();
        ArrayList thermals = new ArrayList();
        // selectedProject is read here before loadProject() replaces it below. This split therefore only
        // runs when a project was already assigned.
        if (selectedProject != null) {
            if (!selectedProject.hasPictureList()) {
                ThermalApp.getHelper(getActivity()).loadPictureList(selectedProject, 20f);
            }
            for (int i=0; i<selectedProject.getPictures().size(); i++) {
                if (!selectedProject.getPictures().get(i).isThermalPicture()) {
                    plans.add(selectedProject.getPictures().get(i));
                } else {
                    thermals.add(selectedProject.getPictures().get(i));
                }
            }
            Collections.sort(plans, PictureModel.getComparator(3));
            Collections.sort(thermals, PictureModel.getComparator(3));
        }
        // Every later step, including the grid built below, works on the project returned by
        // loadProject, not on the one split above.
        this.selectedProject = loadProject();
        setHasOptionsMenu(true);
        // Taken from the application context; used for SSID reads in the Wi-Fi checks and in
        // onActivityResult, and handed to DelayedAction.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        addImageButton = view.findViewById(R.id.btn_add_thermal_image);
        pdfProgressBar = view.findViewById(R.id.gradientPDFBar);
        progressCardView = view.findViewById(R.id.progressCardView);
        pdfProcessingText = view.findViewById(R.id.txtPdfProcessing);
        imageExportNameText = view.findViewById(R.id.imageExportName);
        noteBackground = view.findViewById(R.id.noteBackground);
        addImageButton.setOnClickListener(this);
        thermalList = view.findViewById(R.id.thermal_list_recyclerview);
        connectButton = view.findViewById(R.id.btn_connect_tool);

        connectButton.setOnClickListener(new FragmentClickListener(this, 0));

        connectedButton = view.findViewById(R.id.btn_connected_tool);
        connectedButton.setOnClickListener(new FragmentClickListener(this, 1));
        // A Handler built without a looper uses the current thread's, so DelayedAction runs on the
        // UI thread 50 ms after the view is returned; onResume posts the same action again.
        new Handler().postDelayed(new DelayedAction(17,this, wifiManager), 50);
        if (savedInstanceState != null) {
            // getBoolean yields false when the key is missing, so only a saved true hides the soft
            // keyboard.
            Boolean popupOpen = savedInstanceState.getBoolean("DELETE_POPUP_OPEN");
            if(Boolean.TRUE.equals(popupOpen)){
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ArrayList thermalsList = sortedThermalPictures();
        thermalsList.removeAll(Collections.singleton(null));
        // Without thermal pictures no adapter is set, and on phones the host's share action is
        // disabled when the host is RetrieveCustomerData.
        if (thermalsList.size() != 0) {
            thermalAdapter = new AttachHost(getActivity(), thermalsList, this);
            thermalList.setAdapter(thermalAdapter);
            applyGridLayout(thermalList);
        } else {
            if (!ThermalUtils.isTablet(getActivity())) {
                if (getActivity() instanceof RetrieveCustomerData) {
                    ((RetrieveCustomerData) getActivity()).disableShare();
                }
            }
        }
        // The host's header is changed only when this fragment is the one shown in
        // frameLayoutCustomerDetails; the title and share icon are set only when projectNameView
        // exists.
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.frameLayoutCustomerDetails) instanceof ThermalImageListFragment){
            if (getActivity() instanceof RetrieveCustomerData){
                if (((RetrieveCustomerData) getActivity()).proPlanLayout!=null){
                    ((RetrieveCustomerData) getActivity()).proPlanLayout.setVisibility(View.GONE);
                    if (((RetrieveCustomerData) getActivity()).projectNameView!=null){
                        ((RetrieveCustomerData) getActivity()).projectNameView.setText(getActivity().getString(R.string.thermal_images));
                        ((RetrieveCustomerData) getActivity()).shareButton.setImageResource(R.drawable.ic_share);
                    }
                }
            }
        }
        thermalsList.removeAll(Collections.singleton(null));
        // Shows or hides the empty-state background for the list computed above.
        updateEmptyView(thermalsList);

        ThermalUtils.lockOrientation(getActivity());
        return view;
    }


    @Override
    public final void onProjectChanged(ProjectModel project) {
    }

    @Override
    public final void onNoteChanged(NoteModel note, boolean topLevel) {
    }

    @Override
    public final void onNoteSelected(NoteModel note) {


    }

    @SuppressLint({"NewApi", "NonConstantResourceId"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_thermal_image:
                // All three permissions are read up front, but which of them count depends on the
                // API level below.
                int gisThermalPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                int thermalReadStorage = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int thermalWriteStorage = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // From Android 10 on, only fine location is required; below that, storage read and
                // write are required too. Any missing permission sends the user to the tool
                // connection screen instead of the Wi-Fi check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (gisThermalPermission == PackageManager.PERMISSION_GRANTED) {
                        checkWifiConnection();
                    } else {
                        openGtcConnection();
                    }
                } else {
                    if (gisThermalPermission == PackageManager.PERMISSION_GRANTED && thermalReadStorage == PackageManager.PERMISSION_GRANTED && thermalWriteStorage == PackageManager.PERMISSION_GRANTED) {
                        checkWifiConnection();
                    } else {
                        openGtcConnection();
                    }
                }

                break;

            case R.id.icon_delete_plan:
                // The delete icon's tag carries the PictureModel of its row; it is kept in the
                // static field for the dialog.
                selectedPicture = (PictureModel) v.getTag();

                PictureModel picItem = (PictureModel) v.getTag();
                DeleteImageDialogFragment picPopUp = new DeleteImageDialogFragment();
                // The id also goes into the arguments, for a dialog that the system restores after
                // the process was killed and the static field was lost.
                Bundle args = new Bundle();
                args.putString("pictureId", picItem.getIdentifier());
                picPopUp.setArguments(args);
                // Request code 1 matches the branch in onActivityResult that rebuilds the grid on
                // RESULT_OK.
                picPopUp.setTargetFragment(ThermalImageListFragment.this, 1);
                picPopUp.show(getFragmentManager(), "MyDialog");
                break;
        }
    }

    @Override
    public final void onThermoChanged(ThermoModel thermo) {
    }



    /**
     * The image sheet's Delete, confirmed there: the picture is removed and the project saved as
     * DeleteImageDialogFragment's Delete does, and the list is rebuilt as for that dialog's result.
     */
    @Override
    public final void onPictureChanged(PictureModel picture) {
        ThermalApp.getHelper(getActivity()).deletePicture(selectedProject, picture, true);
        ThermalApp.getHelper(getActivity()).savePlans(selectedProject);
        // Reuses the request-1 branch of onActivityResult to rebuild the grid; the null intent is
        // not read there, because resultCode is not 111 and requestCode is not 100.
        onActivityResult(1, Activity.RESULT_OK, null);
    }

    @Override
    public final void onAttach(Context context) {
        // Flags are read on every attach and read again at each export in startPdfExport.
        appSettings = ((ThermalSettings) ThermalApp.getSettings(getActivity())).getFlags();
        super.onAttach(context);
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void onPictureSelected(PictureModel picture) {
        // startExport works from ImportHelper.currentPicture, not from this parameter, so that
        // field must already hold the chosen picture.
        startExport(picture);
    }

    @Override
    public final void onNoteSelected(PhotoNote note) {
    }

    @Override
    public final void onCountUpdated(int position) {
        ((RetrieveCustomerData) requireActivity()).showRenameImageDialog();
    }

    @Override
    public final void onThermoSelected(ThermoModel thermo) {
    }

    @Override
    public final void onAudioNoteChanged(AudioNote note) {
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only resultCode is tested here: 111 is what the import screen returns, matching the
        // request code used in openImportScreen. The intent must then be non-null.
        if (resultCode == 111) {
            ArrayList<String> thermalImages = intent.getStringArrayListExtra("selectedThermalItems");
            // Android returns a UTF-8 SSID wrapped in double quotes, and substring drops the first
            // and last characters: a quoted SSID of 8 characters becomes the 6 inner ones. A
            // hidden name, returned as <unknown ssid>, becomes unknown ssid.
            String gisToolName = wifiManager.getConnectionInfo().getSSID().substring(1, wifiManager.getConnectionInfo().getSSID().length() - 1);
            importPictures(gisToolName, thermalImages);
            // The temporary .GTC_TEMP folder under the app's files directory is removed once the
            // import has run.
            File tempfile = new File(getActivity().getFilesDir().getAbsolutePath() + "/.GTC_TEMP");
            ThermalUtils.deleteRecursively(tempfile);
            // Media-scan broadcasts for the removed temp folder and the public Pictures folder, so
            // media indexes see the changed files.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(tempfile);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
            File tempfile2;
            tempfile2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()); //picture path
            Intent mediaScanIntent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempfile2));
            getActivity().sendBroadcast(mediaScanIntent2);
        }

        // Request 1 with RESULT_OK comes from the delete dialog or from onPictureChanged; the grid
        // is rebuilt even when the new list is empty.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            ArrayList thermalsList = sortedThermalPictures();
            if (thermalList != null) {
                thermalAdapter = new AttachHost(getActivity(), thermalsList, this);
                thermalList.setAdapter(thermalAdapter);
            }
        }

        // With RESULT_OK and result data, the grid is rebuilt; a null intent leaves the grid
        // unchanged.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                } else {
                    ArrayList thermalsList = sortedThermalPictures();
                    if (thermalList != null) {
                        thermalAdapter = new AttachHost(getActivity(), thermalsList, this);
                        thermalList.setAdapter(thermalAdapter);
                    }
                }
            }
        }
        // The grid layout is applied after every result, including ones that changed nothing.
        if (thermalList != null) {
            applyGridLayout(thermalList);

        }
    }

    public final void checkWifiConnection() {
        // On Android 12 and later the SSID is not read here; FragmentActionRunnable with id 0 runs
        // on the main looper 100 ms later instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new Handler(Looper.getMainLooper()).postDelayed(new FragmentActionRunnable(this, 0), 100);

        } else {
            WifiInfo info = wifiManager.getConnectionInfo();
            // A network whose SSID contains GTC is taken as the tool's; anything else, including a
            // null info, opens the connection screen.
            if (info != null && info.getSSID().contains("GTC")) {
                checkVpnOrWifi();
            } else {
                openGtcConnection();
            }
        }
    }

    public final void openGtcConnection() {
        // The two extras tell GTCConnectionActivity that it was opened from the thermal overview
        // to connect a tool.
        Intent intent = new Intent(getActivity(), GTCConnectionActivity.class);
        intent.putExtra("from_gtc_overview", true);
        intent.putExtra("THERMAL_TOOL_CONNECT", true);
        startActivity(intent);
    }

    public final void registerNetworkCallback() {
        // Requires connectivityManager and networkRequest, which onResume sets first.
        // networkCallback is assigned before requestNetwork, so after a failure onPause still
        // tries to unregister it; that call throws and is caught there.
        try {
            networkCallback = new WifiCapabilitiesCallback(this, 5);
            connectivityManager.requestNetwork(networkRequest, networkCallback);

        } catch (Exception e) {
            Log.e("ThermalImageListFragment", "Unable to get Network Information");

        }

    }

    public final void openImportScreen(WifiInfo info) {
        // The raw SSID, quotes included, is sent to Tealium as the device name before the import
        // screen opens with request code 111.
        String ssid = info.getSSID();
        HashMap<String, Object> hash = new HashMap<>(1);
        hash.put("Device name", ssid);
        Tealium tealInstance = Tealium.getInstance("main");
        tealInstance.trackEvent("Device name", hash);
            Intent intent = new Intent(getActivity(), ThermalImagesImportActivity.class);
            intent.putExtra("isFromDownloadImagesActivity", false);
            startActivityForResult(intent, 111);
    }

    public final void checkVpnOrWifi() {
        Context ctx = requireActivity().getApplicationContext();
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        boolean isVpn = false;
        // A VPN is detected only when the active network reports VPN transport; a missing manager,
        // network or capability set counts as no VPN.
        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                isVpn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }

        // Both dialog buttons only close it: the flow stops here and the user has to tap add
        // again.
        if (isVpn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.vpn_msg)
                    .setPositiveButton(getString(R.string.ok), null)
                    .setNegativeButton(getString(R.string.cancel), null);
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        // As in checkWifiConnection, Android 12 and later defer to FragmentActionRunnable, here
        // with id 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new Handler(Looper.getMainLooper()).postDelayed(new FragmentActionRunnable(this, 2), 100);

        } else {
            WifiInfo info = wifiManager.getConnectionInfo();
            // && binds tighter than ||, so an SSID containing GTC or location services being on is
            // enough to open the import screen.
            if (info != null && info.getSSID().contains("GTC") || ThermalUtils.isLocationEnabled(requireActivity())) {
                openImportScreen(info);
            } else {
                showLocationPermissionDialog();
            }
        }

    }
    /**
     * Asks for fine location, without which Android hides the Wi-Fi SSID. With the permission
     * already granted the SSID is real, so a network without "GTC" means no tool is connected and
     * the tool connection screen opens. Otherwise the explaining dialog comes first when the system
     * would not show its own prompt (not asked yet, or denied for good); its OK asks with request
     * code 41.
     */
    public final void requestForPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openGtcConnection();
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ThermalUtils.showConfirmDialog(getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.string.precise_location : R.string.WiFi_option), new FragmentDialogClickListener(this, 0), getActivity(), getString(R.string.ok), getString(R.string.cancel));
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 41);
        }
    }

    /**
     * Not cancelable, so the user has to answer; yes and no go to FragmentDialogClickListener ids
     * 1 and 2. Android 12 and later get the precise-location wording.
     */
    public final void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.string.precise_location : R.string.WiFi_option)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), new FragmentDialogClickListener(this, 1))
                .setNegativeButton(getString(R.string.no), new FragmentDialogClickListener(this, 2));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the project's thermal pictures in comparator order, without nulls, or an empty list
     * when selectedProject is null. The null inserted at index 0 is always removed again below.
     */
    public final ArrayList sortedThermalPictures() {
        ArrayList thermals = new ArrayList();
        if (selectedProject != null) {
            // Loading is keyed on hasThermalList here, while onCreateView checks hasPictureList;
            // both load the whole picture list with the same argument.
            if (!selectedProject.hasThermalList()) {
                ThermalApp.getHelper(getActivity()).loadPictureList(selectedProject, 20f);
            }
            for(int i=0; i<selectedProject.getPictures().size(); i++){
                if (selectedProject.getPictures().get(i).isThermalPicture()){
                    thermals.add(selectedProject.getPictures().get(i));
                }
            }
            Collections.sort(thermals, PictureModel.getComparator(3));
            thermals.add(0, null);
        }
        thermals.removeAll(Collections.singleton(null));
        return thermals;
    }

    /**
     * noteBackground is null until onCreateView has run, and then nothing changes. On a landscape
     * tablet it stays hidden even when the list is empty.
     */
    public final void updateEmptyView(ArrayList thermals) {
        if (noteBackground != null) {
            if (thermals.isEmpty()) {
                if (ThermalUtils.isTablet(requireActivity()) && ThermalUtils.isLandscape(requireActivity())){
                    noteBackground.setVisibility(View.GONE);
                } else {
                    noteBackground.setVisibility(View.VISIBLE);
                }
            } else {
                noteBackground.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Static and nested, so the system can recreate it without an outer instance. It reads the
     * outer static selectedPicture, or looks the picture up by the pictureId argument in the app's
     * selected project when the field is null. Delete is handled by DialogActionListener id 3.
     */
    public static class DeleteImageDialogFragment extends DialogFragment {
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            if (selectedPicture == null) {
                // The lookup goes through ThermalApp.getSelectedProject because a static nested
                // class cannot reach the outer fragment's selectedProject.
                selectedPicture = ThermalApp.getHelper(getActivity())
                        .findProject(ThermalApp.getSelectedProject()).getPictureModelById(requireArguments().getString("pictureId"));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Gives the confirmation text, a space, the picture name and a question mark.
            builder.setMessage(getResources().getString(R.string.sure_you_want_to_delete) + " " + selectedPicture.getName() + "?");
            builder.setTitle(R.string.delete_thermal_image_dialog);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.delete, new DialogActionListener(this, 3));
            builder.setNegativeButton(R.string.cancel, new CancelClickListener());
            return builder.create();
        }

    }

    /**
     * Requires ImportHelper.currentPicture to be non-null. The add button becomes INVISIBLE rather
     * than GONE, so it keeps its layout space.
     */
    public final void showExportProgress() {
        thermalList.setVisibility(View.GONE);
        pdfProgressBar.setVisibility(View.VISIBLE);
        progressCardView.setVisibility(View.VISIBLE);
        imageExportNameText.setVisibility(View.VISIBLE);
        // The thermal name is shown when set and non-empty; otherwise the picture's plain name is
        // used.
        if (ImportHelper.currentPicture.getThermalName() != null && !ImportHelper.currentPicture.getThermalName().isEmpty()) {
            imageExportNameText.setText(ImportHelper.currentPicture.getThermalName());
        } else {
            imageExportNameText.setText(ImportHelper.currentPicture.getName());
        }

        pdfProcessingText.setVisibility(View.VISIBLE);
        addImageButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void startExport(PictureModel picture) {
        pdfProgressBar.setVisibility(View.VISIBLE);
        // The indeterminate animation is tinted light blue with an SRC_ATOP filter; progress is
        // not tracked as a percentage.
        pdfProgressBar.setIndeterminate(true);
        ColorFilter mColorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireActivity(), R.color.light_blue), BlendModeCompat.SRC_ATOP);
        pdfProgressBar.getIndeterminateDrawable().setColorFilter(mColorFilter);
        // The progress views are shown before the service is started, so they are visible while
        // the export request is being built.
        showExportProgress();
        startPdfExport();

    }

    public final void startPdfExport() {
        // Read again so the export uses the current locale even if settings changed since
        // onAttach.
        appSettings = ((ThermalSettings) ThermalApp.getSettings(getActivity())).getFlags();
        selectedThermalIds.clear();
        if (ImportHelper.currentPicture != null) {
            // With no current picture the export is sent an empty thermal id list.
            selectedThermalIds.add(ImportHelper.currentPicture.getIdentifier());
        }

        // keep the current orientation while the PDF is being generated
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        Intent intent = new Intent(getActivity(), PDFExportService.class);
        // Requires selectedProject to be non-null.
        intent.putExtra("ProjectID", selectedProject.getIdentifier());
        intent.putExtra("SortedPlans", sortedItems);
        intent.putExtra("SortedPictures", sortedItems);
        intent.putExtra("SortedThermalImages", selectedThermalIds);
        intent.putExtra("SortedThermos", sortedItems);
        // Notes and to-dos are included, and the project-level flag is false, so this is a
        // single-picture export rather than one of the whole project.
        intent.putExtra("notescheck", true);
        intent.putExtra("todocheck", true);
        intent.putExtra("isProjectLevelExport", false);
        // Only the language code of the app locale is passed, without region.
        intent.putExtra("language", appSettings.getLocale().getLanguage());
        requireActivity().startService(intent);
    }

    @Override
    public final void onImageExported(Bitmap image, String name, Context context) {
    }

    @Override
    public final void onIndexChanged(int listIndex) {
    }

    @Override
    public final void onConfigurationChanged(Configuration someConfig) {
        super.onConfigurationChanged(someConfig);
        // Tablets get 6 columns in landscape and 4 in portrait; phones keep their current layout
        // manager.
        if (thermalList != null && ThermalUtils.isTablet(requireActivity())) {
            if (ThermalUtils.isLandscape(requireActivity())) {
                thermalList.setLayoutManager(new GridLayoutManager(requireActivity(), 6));
            } else {
                thermalList.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
            }
        }
        updateEmptyView(sortedThermalPictures());
        // The empty view is recomputed for the new orientation, and ImportHelper.dismissAll runs
        // after that.
        ImportHelper.dismissAll();
    }

    @Override
    public final void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Only Wi-Fi transport is requested; the callback is registered anew on each resume
            // and paired with the unregister in onPause.
            networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            connectivityManager = getActivity().getApplicationContext().getSystemService(ConnectivityManager.class);
            // Cleared so that no Wi-Fi info from before the pause is kept.
            lastWifiInfo = null;
            registerNetworkCallback();
        }
        // When ImportHelper.isLinkHidden is TRUE, resuming continues the add flow. With the
        // permission it goes straight to the VPN and Wi-Fi check; without it, the same
        // explain-or-request choice as in requestForPermission is made. The else-if repeats the
        // permission test, so it always holds when reached.
        if (Boolean.TRUE.equals(ImportHelper.isLinkHidden)) {
            int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                checkVpnOrWifi();
            } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ThermalUtils.showConfirmDialog(getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.string.precise_location : R.string.WiFi_option),new FragmentDialogClickListener(this,0),getActivity(), getString(R.string.ok), getString(R.string.cancel));
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 41);
                }
            }
        }

        IntentFilter filter = new IntentFilter("PROJECT_PDF_CREATED");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from pdfCreatedReceiver.
        ContextCompat.registerReceiver(requireActivity(), pdfCreatedReceiver , filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
        // Any exception from the rebuild or the analytics calls is swallowed, so the rest of
        // onResume still runs.
        try {
            ArrayList thermals = sortedThermalPictures();
            thermals.removeAll(Collections.singleton(null));
            updateEmptyView(thermals);
            // An empty list leaves whatever adapter was set earlier in place; a non-empty one gets
            // a new adapter, and share is enabled again.
            if (thermals.size() != 0) {
                thermalAdapter = new AttachHost(getActivity(), thermals, this);
                thermalList.setAdapter(thermalAdapter);
                applyGridLayout(thermalList);
                if (getActivity() instanceof RetrieveCustomerData) {
                    ((RetrieveCustomerData) getActivity()).enableShare();
                }
            }
            // The view is tracked with the count every time; the event only when there are
            // pictures. With 3 pictures the label is "3" and the value is 3.
            HashMap<String, Object> firstHash = new HashMap<>(1);
            firstHash.put("Total number of elements", thermals.size());
            Tealium.getInstance("main").trackView("Thermal", firstHash);

            String name = String.valueOf(thermals.size());
            Integer value = thermals.size();
            if (!thermals.isEmpty()) {
                Tealium tealInstance = Tealium.getInstance("main");
                HashMap<String, Object> secondHash = new HashMap<>();
                secondHash.put("event_action", "Total number of elements"); //stores the action
                secondHash.put("event_label", name); //stores the label
                secondHash.put("event_value", value); //stores the value
                tealInstance.trackEvent("Thermal", secondHash); //send out track event including category
            }
        } catch (Exception ignored) {
        }
        try {
            // With zero delay, FragmentActionRunnable id 1 still runs only after the current
            // message, when onResume has finished.
            new Handler().postDelayed(new FragmentActionRunnable(this,1), 0);

        } catch (Exception ignored) {
        }
        new Handler().postDelayed(new DelayedAction(17, this, wifiManager), 50);
        AppRatingHelper.promptRating(requireActivity(), 2);

    }

    @Override
    public final void onPause() {

        // On phones the export settings title is set to the thermal image string and saved. The
        // editor is fetched once and then reused.
        if (!ThermalUtils.isTablet(getActivity())) {
            if (exportSettings == null) {
                if (getActivity() != null) {
                    exportSettings = ((ThermalSettings) ThermalApp.getSettings(getActivity())).getEditor();
                }
            }
            if (exportSettings != null) {
                String alias = getResources()
                        .getString(R.string.thermal_image);
                exportSettings.title = alias;
                exportSettings.save();
            }
        }
        // Must match the registration in onResume; the receiver must be registered when this runs,
        // since onResume always registers it first.
        getActivity().unregisterReceiver(pdfCreatedReceiver );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                // Throws when the callback was never registered, for example after a failed
                // requestNetwork; the exception is only logged.
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                Log.e(ThermalImageListFragment.class.getSimpleName(), "Unable to unregister network");
            }
        }
        super.onPause();
        // Any snackbar still showing is dismissed when the fragment pauses.
        Snackbar floatingBarController = floatingBar;
        if (floatingBarController != null) {
            floatingBarController.dismiss();
        }
    }

}
