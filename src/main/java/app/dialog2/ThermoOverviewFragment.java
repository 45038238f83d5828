/*
 * Shows the spot-measurement thermos of one project in a grid and exports a single thermo to PDF,
 * while keeping two static Bluetooth buttons in step with the connection. onCreateView binds the
 * views, loads the project and calls refreshThermos. refreshThermos copies and sorts the project's
 * thermos, installs a SpotListAdapter, decides whether the host may share and whether the note
 * background shows, and logs analytics. Picking a picture hides the grid behind a progress card
 * and starts PDFExportService; the pdfReceiver puts the grid back when PROJECT_PDF_CREATED
 * arrives. The host activity, the Bluetooth buttons and currentThermo are static and shared across
 * instances, and OverviewReceiver also reads the buttons, so onAttach and onCreateView must run
 * first.
 */
package app.dialog2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import android.text.style.TypefaceSpan;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.subscription.UiActionRunnable;
import app.bluetooth.BluetoothManager;
import app.settings.AppSettings;
import app.thermal.handlers.ResultHandler;
import app.thermal.settings.ThermalSettings;
import app.thermal.ui.SpotListAdapter;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISConnectionActivity;
import com.bosch.ptmt.thermal.ui.view.FloatingButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tealium.library.Tealium;

import app.thermal.handlers.AppRatingHelper;
import selection.SelectionListener;
import listeners.EventListener;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Fragment/viewcontroller for active projects which will show multiple thermos of a single project
 */
public class ThermoOverviewFragment extends PictureListFragment implements SelectionListener, EventListener {

    /**
     * Sent as the SortedPlans, SortedPictures and SortedThermalImages extras of every export; this
     * class never adds to it, so those extras carry whatever it holds.
     */
    public final ArrayList<String> pictureIds = new ArrayList<>();
    /**
     * Registered in a field initializer so it exists before the fragment is created, as
     * registerForActivityResult requires; results go to a ResultHandler built with this fragment
     * and the value 20.
     */
    public final ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultHandler(this, 20));
    /**
     * Kind 0 makes this receiver handle PROJECT_PDF_CREATED.
     */
    public final OverviewReceiver pdfReceiver = new OverviewReceiver(this, 0);
    /**
     * Registered in onResume and unregistered in onPause and again in onDestroy. The
     * IllegalArgumentException thrown when it is not registered is swallowed in onDestroy.
     */
    public final OverviewReceiver bluetoothReceiver = new OverviewReceiver(this, 1);
    /**
     * Cleared at the start of each export and refilled with at most one identifier.
     */
    public final ArrayList<String> selectedThermoIds = new ArrayList<>();
    /**
     * Loaded in onCreateView and onImageSourceRequested. buildThermoList checks it for null, but
     * onCreateView, startPdfExport and openThermoActivity call it directly, so those need it
     * loaded.
     */
    public ProjectModel selectedProject;
    public AppSettings settings2;
    public Uri cameraImageUri;
    public SpotListAdapter adapter;
    public ProgressBar pdfProgressBar;
    public CardView progressCard;
    public TextView pdfProcessingText;
    public TextView exportNameText;
    public RecyclerView recyclerView;
    public ConstraintLayout noteLayout;
    /**
     * Also assigned by OverviewReceiver when a Bluetooth disconnect arrives.
     */
    public BluetoothManager connection;
    /**
     * Static, so it is shared by every instance and keeps the last RetrieveCustomerData host seen
     * in onAttach.
     */
    public static RetrieveCustomerData activity;
    public static ThermoModel currentThermo;
    /**
     * Static and rebound on each onCreateView; OverviewReceiver and updateBluetoothButtons read
     * them, so a view must have been created before those run.
     */
    public static FloatingActionButton bluetoothFab;
    public static FloatingActionButton bluetoothFabConnected;
    public FloatingActionButton createThermoButton;




    /**
     * Updates the visibility of the bluetooth buttons based on the connection status.
     * @param bluetoothManager The BluetoothManager instance representing the bluetooth connection.
     */
    public static void updateBluetoothButtons(BluetoothManager bluetoothManager) {
        // A null manager counts as disconnected; either way exactly one of the two buttons ends up
        // visible.
        if (bluetoothManager != null && bluetoothManager.isConnected()) {
            bluetoothFabConnected.setVisibility(View.VISIBLE);
            bluetoothFab.setVisibility(View.GONE);
        } else {
            bluetoothFab.setVisibility(View.VISIBLE);
            bluetoothFabConnected.setVisibility(View.GONE);
        }
    }

    /**
     * Application of grid layout
     * @param recyclerView view in which layout has to be applied
     */
    @Override
    public final void applyGridLayout(RecyclerView recyclerView) {
        // Columns: 2 on a phone, 6 on a tablet in landscape, 4 on a tablet in portrait.
        if (!ThermalUtils.isTablet(requireActivity())) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else if (ThermalUtils.isLandscape(requireActivity())) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 6);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }


    /**
     * launches  thermo activity
     * @param thermo thermo model
     * @param promptBluetooth passed on as the "sketch" extra
     */
    public final void openThermoActivity(ThermoModel thermo, boolean promptBluetooth) {
        Intent intent = new Intent(getActivity(),ThermoActivity.class);
        String planId = thermo.getIdentifier();
        Bundle mExtras = new Bundle();
        // The extras bundle is empty, so it adds nothing; the keyed extras below carry the plan
        // and project identifiers.
        intent.putExtras(mExtras);
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", planId);
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", selectedProject.getIdentifier());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_CREATED", false);
        intent.putExtra("sketch", promptBluetooth);
        startActivity(intent);
    }

    /**
     * Builds a list of thermo models based on the project.
     *
     * @return The list of thermo models.
     */
    public final ArrayList buildThermoList() {
        // The project's thermo list is refreshed through the helper for the static host before it
        // is copied.
        if (selectedProject != null) {
            ThermalApp.getHelper(activity).updateThermoList(selectedProject);
        }

        final ArrayList<ThermoModel> list = new ArrayList<>();

        if (selectedProject != null) {
            // Each element is cast to ThermoModel; any other type throws ClassCastException.
            for (int i = 0; i < selectedProject.getThermoList().size(); i++) {
                list.add((ThermoModel) selectedProject.getThermoList().get(i));
            }

            HashMap< String, Integer > sizeMap = new HashMap< >(1);
            sizeMap.put("SIZE", list.size());
            // Only the copy is sorted, with ThermoModel.getComparator(3), so the project's own
            // list keeps its order.
            Collections.sort(list, ThermoModel.getComparator(3));
        }

        // Empty when no project is loaded.
        return list;
    }

    /**
     * Refreshes the thermo list and updates the UI accordingly.
     */
    public final void refreshThermos() {
        ArrayList<ThermoModel> list = buildThermoList();
        // Removes every null entry, not just the first.
        list.removeAll(Collections.singleton(null));

        // A non-empty list gets a new adapter and a fresh grid layout. An empty list gets a new
        // adapter only in the branch below, when the host is RetrieveCustomerData; no layout is
        // applied there.
        if (!list.isEmpty()) {
            adapter = new SpotListAdapter(activity, (ArrayList) list, this);
            applyGridLayout(recyclerView);
            recyclerView.setAdapter(adapter);
        }

            // A non-empty list enables sharing on a RetrieveCustomerData host.
            if (!list.isEmpty()) {
                if (getActivity() instanceof RetrieveCustomerData) {
                    ((RetrieveCustomerData) getActivity()).enableShare();
                }
            } else if (getActivity() instanceof RetrieveCustomerData) {
                adapter = new SpotListAdapter(activity, (ArrayList) list, this);
                recyclerView.setAdapter(adapter);
                // For an empty list, a phone always disables sharing. A tablet disables it only
                // when the project also has no to-do, text or photo notes, no thermal identifiers
                // and no thermos. For example, a tablet project with no spots but one text note
                // keeps sharing enabled.
                if (!ThermalUtils.isTablet(getActivity())) {
                    ((RetrieveCustomerData) getActivity()).disableShare();
                } else if (ThermalUtils.countTodoNotes(selectedProject) <= 0 && ThermalUtils.countTextNotes(selectedProject) <= 0 && ThermalUtils.countPhotoNotes(selectedProject) <= 0 && getProject().getThermalIdentifiers().isEmpty()
                        && getProject().getThermos().isEmpty()) {
                    ((RetrieveCustomerData) requireActivity()).disableShare();
                } else {
                    ((RetrieveCustomerData) requireActivity()).enableShare();
                }
            }

        updateNoteLayoutVisibility(list);
        HashMap<String, Integer> map = new HashMap<>(1);
        // The view is tracked on every refresh, with an empty attribute map.
        Tealium.getInstance("main").trackView("Spot Measurements", map);
        // For 7 thermos the event carries label "7" and value 7; an empty list sends no event.
        if (!list.isEmpty()) {
            final HashMap<String, Object> map2 = new HashMap<>();
            map2.put("event_action", "Total number of elements");
            String size = String.valueOf(list.size());
            map2.put("event_label", size);
            final Integer integer = (list.size());
            map2.put("event_value", integer);
            Tealium.getInstance("main").trackEvent("Spot Measurements", map2);
        }

    }

    /**
     * Updates the visibility of the note layout based on the list of ThermoModels.
     * @param list The list of ThermoModels to determine the visibility of the note layout.
     */
    public final void updateNoteLayoutVisibility(ArrayList<ThermoModel> list) {
        // With no note layout bound, nothing changes. An empty list shows the note background
        // except on a tablet in landscape; a non-empty list always hides it.
        if (noteLayout != null) {
            if (list.isEmpty()) {

                    if (ThermalUtils.isTablet(requireActivity()) && ThermalUtils.isLandscape(requireActivity())) {
                        noteLayout.setVisibility(View.GONE);
                    } else {
                        noteLayout.setVisibility(View.VISIBLE);
                    }

            } else {
                noteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the PDF export of the selected thermo.
     */
    public final void startPdfExport() {
        // Settings are read again on each export; the language code of their locale goes into the
        // service intent.
        settings2 = ((ThermalSettings) ThermalApp.getSettings(getActivity())).getFlags();
        // Clear and add to the list of selected thermos
        selectedThermoIds.clear();
        // The thermo comes from ImportHelper.currentThermo, not from this class's static
        // currentThermo; when it is null the export gets an empty thermo list.
        ThermoModel thermoToAdd = ImportHelper.currentThermo;
        if (thermoToAdd != null) {
            selectedThermoIds.add(thermoToAdd.getIdentifier());
        }
        // The service gets the project id, the id lists, notes and to-dos turned on, and a flag
        // marking this as not a project-level export.
        Intent intent = new Intent(getActivity(), PDFExportService.class);
        intent.putExtra("ProjectID", selectedProject.getIdentifier());
        intent.putExtra("SortedPlans", pictureIds);
        intent.putExtra("SortedPictures", pictureIds);
        intent.putExtra("SortedThermos", selectedThermoIds);
        intent.putExtra("SortedThermalImages", pictureIds);

        intent.putExtra("notescheck", true);

        intent.putExtra("todocheck", true);

        intent.putExtra("isProjectLevelExport", false);
        intent.putExtra("language", settings2.getLocale().getLanguage());

        // The finished export is handled by pdfReceiver when PROJECT_PDF_CREATED arrives, which
        // restores the views hidden by showExportProgress.
        getActivity().startService(intent);
    }

    @Override
    public final void exportSelected(Bitmap bitmap, String type, Context context) {
        // Nothing to do here
    }

    @Override
    public final void onPictureSelected(PictureModel picture) {
        // The picture argument is not read. The progress UI goes up first, and then startPdfExport
        // sends ImportHelper.currentThermo to the service.
        pdfProgressBar.setVisibility(View.VISIBLE);
        pdfProgressBar.setIndeterminate(true);
        int color = ContextCompat.getColor(requireActivity(), R.color.light_blue);
        BlendModeCompat mode = BlendModeCompat.SRC_ATOP;
        ColorFilter colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, mode);
        // Tints the spinning bar light blue with SRC_ATOP blending.
        pdfProgressBar.getIndeterminateDrawable().setColorFilter(colorFilter);
        showExportProgress();
        startPdfExport();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Another host type leaves the static activity as it was.
        if (context instanceof RetrieveCustomerData) activity = (RetrieveCustomerData) context;
    }

    /**
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets are re-gridded, with the same 6 and 4 column counts as applyGridLayout;
        // phones keep 2.
        if (recyclerView != null && ThermalUtils.isTablet(requireActivity())) {
            if (ThermalUtils.isLandscape(requireActivity())) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 6);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 4);
                recyclerView.setLayoutManager(gridLayoutManager);
            }
        }
        // Rebuilds the list only to decide note visibility; the adapter is left as it is, and null
        // entries are not removed.
        final ArrayList<ThermoModel> list = buildThermoList();
        updateNoteLayoutVisibility(list);
        ImportHelper.dismissAll();
    }

    /**
     * Inflates the view for the fragment.
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedState Bundle
     * @return View
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View inflate = inflater.inflate(R.layout.fragment_thermo_overview, container, false);
        // A local that hides the connection field; it is used only to set the Bluetooth buttons
        // below.
        final BluetoothManager connection = ThermalApp.getBluetoothManager(activity);

        FloatingActionButton createThermoBTn = inflate.findViewById(R.id.btn_create_thermo);
        createThermoButton = createThermoBTn;
        FloatingButton addThermoButton = inflate.findViewById(R.id.bluetooth);
        bluetoothFab = inflate.findViewById(R.id.fab_bluetooth);
        bluetoothFabConnected = inflate.findViewById(R.id.fab_bluetooth_connected);
        addThermoButton.setColorPressedResId(R.color.white);

        recyclerView = inflate.findViewById(R.id.thermo_recyclerview);
        noteLayout = inflate.findViewById(R.id.noteBackground);
        pdfProgressBar = inflate.findViewById(R.id.gradientPDFBar);
        progressCard = inflate.findViewById(R.id.progressCardView);
        pdfProcessingText = inflate.findViewById(R.id.txtPdfProcessing);
        exportNameText = inflate.findViewById(R.id.imageExportName);

        // Must load a project, since the loop below reads its thermo list without a null check.
        selectedProject = loadProject();

        // A local copy of the static host set in onAttach; it must already be set here.
        RetrieveCustomerData activity = ThermoOverviewFragment.activity;
        activity.proPlanLayout.setVisibility(View.GONE);

        if (!ThermalUtils.isTablet(activity.getApplicationContext())) {
            if (activity.projectNameView != null) {
                activity.projectNameView.setText(activity.getString(R.string.spot_measurements));
            }
        }

        ThermalApp.getHelper(ThermoOverviewFragment.activity);
        // The no-media directory is created when missing; File.mkdir creates only the last path
        // level.
        File inflate2 = new File(ThermalUtils.getNoMediaDir(ThermoOverviewFragment.activity).toString());

        if (!inflate2.exists()) {
            inflate2.mkdir();
        }

        ThermalUtils.getFileUri(new File(inflate2, "plan.jpeg"));

        // The same listener class serves all three buttons, told apart by 0, 1 and 2.
        bluetoothFab.setOnClickListener(new ImageSourceClickListener(this, 0));
        bluetoothFabConnected.setOnClickListener(new ImageSourceClickListener(this, 1));
        createThermoButton.setOnClickListener(new ImageSourceClickListener(this, 2));

        // Leaves currentThermo on the last thermo of the project, or unchanged if the project has
        // none; for three thermos it ends on index 2.
        int k = 0;
        while (k < selectedProject.getThermoList().size()) {
            currentThermo = (ThermoModel) selectedProject.getThermoList().get(k);
            k++;
        }

        // Button state is set before refreshThermos builds the grid.
        updateBluetoothButtons(connection);
        refreshThermos();
        return inflate;
    }

    /**
     * Called when the fragment is destroyed.
     */
    @Override
    public final void onDestroy() {
        try {
            activity.unregisterReceiver(bluetoothReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }

    /**
     * Called when the fragment is no longer interacting with the user, e.g. when the activity is paused or stopped.
     */

    @Override
    public final void onPause() {
        // pdfReceiver was registered on requireActivity and bluetoothReceiver on the static host,
        // so each is unregistered on the object it was registered with.
        getActivity().unregisterReceiver(pdfReceiver);
        activity.unregisterReceiver(bluetoothReceiver);
        super.onPause();
    }

    /**
     * Shows the progress of the PDF export to the user.
     */
    public final void showExportProgress() {
        // Hides the grid with GONE so the progress card takes its place; the buttons below go
        // INVISIBLE and keep their space.
        recyclerView.setVisibility(View.GONE);
        pdfProgressBar.setVisibility(View.VISIBLE);
        progressCard.setVisibility(View.VISIBLE);
        exportNameText.setVisibility(View.VISIBLE);
        // Without a selected thermo the name is empty. A name longer than 35 characters is cut to its first 35 plus
        // "...", so a 40-character name shows 35 characters and the dots.
        ThermoModel selectedThermo = ImportHelper.currentThermo;
        String planName = selectedThermo != null ? selectedThermo.getName() : "";
        if (planName.length() > 35) {
            String text = planName.substring(0, 35);
            String exportName = MessageFormat.format("{0}...", text);
            exportNameText.setText(exportName);
        } else {
            exportNameText.setText(planName);
        }
        pdfProcessingText.setVisibility(View.VISIBLE);
        createThermoButton.setVisibility(View.INVISIBLE);
        bluetoothFab.setVisibility(View.INVISIBLE);
        bluetoothFabConnected.setVisibility(View.INVISIBLE);
    }

    /**
     * The image source chooser was opened: the project is read again into selectedProject, the project
     * the thermo made from the picked or captured image is added to.
     */
    public final void onImageSourceRequested() {
        selectedProject = loadProject();
    }

    /**
     * Opens the GIS connection screen.
     */
    public final void openGisConnection() {
        Intent intent = new Intent(activity, GISConnectionActivity.class);
        // CLEAR_TOP finishes any activities above an existing GIS connection screen in the task
        // and brings that screen forward instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Called when request permissions result is received.
     *
     * @param requestCode  int
     * @param permissions  String
     * @param grantResults int
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 41 is handled; an empty result array, as for a cancelled request,
        // counts as denied.
        if (requestCode == 41) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                openGisConnection();
            } else {
                // permission denied
                Typeface typeface = ResourcesCompat.getFont(activity, R.font.boschsans_regular);
                SpannableString permissionDenied = new SpannableString(activity.getResources().getString(R.string.location_permission_denied));
                // The font span covers the whole message.
                permissionDenied.setSpan(new TypefaceSpan(typeface), 0, permissionDenied.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //Display permission denied message
                Toast.makeText(activity, permissionDenied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A no-argument Handler posts to the current thread's looper; the runnable built with
        // value 16 runs 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new UiActionRunnable(this, 16), 500);
        // pdfReceiver listens only for PROJECT_PDF_CREATED.
        ContextCompat.registerReceiver(requireActivity(), pdfReceiver, new IntentFilter("PROJECT_PDF_CREATED"), 2);
        // One receiver is registered three times, once per action; the single unregisterReceiver
        // call in onPause removes all three.
        activity.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        activity.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        activity.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        // Runs on every resume, so on first display the list is built twice, once in onCreateView
        // and once here.
        refreshThermos();
        requireActivity();
        AppRatingHelper.promptRating(requireActivity(), 3);
    }

    @Override
    public final void onSelectionReset() {}


}
