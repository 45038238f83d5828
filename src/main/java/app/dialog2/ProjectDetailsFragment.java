/*
 * Shows the selected project's customer data, its content counts and its picture, in one of two
 * layouts chosen by ThermalUtils.isTablet. On a tablet, onCreateView builds a ViewPager whose tabs
 * get custom label, icon and count views, then fills the customer views through bindCustomerViews.
 * On a phone, it builds a RecyclerView overview list and binds the contact, address and inspector
 * rows through bindProjectViews, then prepares a Wi-Fi NetworkRequest. Nearly every method
 * re-reads the project through loadProject, which also overwrites the shared project field. The
 * project picture is picked, captured or removed through the Activity Result launchers, and
 * onImageSelected copies a chosen image and starts an import service. onResume registers three
 * broadcast receivers, onPause unregisters two of them and the network callback, and onDestroy
 * unregisters the third.
 */
package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.bluetooth.BluetoothManager;
import app.controllers.DialogController;
import listeners.EventListener;
import app.listeners.ActivityResultListener;
import app.listeners.WifiCapabilitiesCallback;
import app.listeners.WifiStateObserver;
import app.project.ProjectManager;
import app.settings.ExportSettings;
import app.thermal.AnnotationType;
import app.thermal.settings.ThermalSettings;
import app.thermal.ui.ProjectOverviewAdapter;
import app.thermal.ui.ProjectPagerAdapter;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ProjectOverViewModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.service.project.ImportProjectImageService;
import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity;
import com.bosch.ptmt.thermal.ui.activity.RemoveProjectPhotoActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.tealium.library.Tealium;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * {@link ProjectDetailsFragment} shows project details for tablet and fragment for Phone
 */
public class ProjectDetailsFragment extends Fragment implements EventListener, DialogController, ActivityResultListener {

    /**
     * Index of the first tab; in the tab order built by onCreateView, position 0 is the thermal
     * images tab.
     */
    public static final int defaultTab = 0;
    /**
     * Log tag used by the Log.e calls in this class.
     */
    private static final String TAG = ProjectDetailsFragment.class.getSimpleName();

    public AppBarLayout appBar;

    public TextView emailText;

    /**
     * Assigned only in the tablet branch of onCreateView; on a phone it stays null, and
     * refreshTabCounts relies on that null to do nothing.
     */
    public TabLayout tabLayout;

    public TextView inspectorNameText, inspectorHeaderText;

    /**
     * Tablet only; holds the ProjectPagerAdapter whose pages become the tabs of tabLayout.
     */
    public ViewPager viewPager;

    /**
     * projectPictureView is found in both layouts. noProjectPictureView is found only by
     * bindProjectViews (phone) and gradientImage only by bindCustomerViews (tablet), so the
     * picture methods touch each one only on its own layout.
     */
    public ImageView projectPictureView, noProjectPictureView, mapLaunchView, gradientImage;

    /**
     * backgroundHintText is bound only on phone; phoneText is bound by both bind methods and read
     * later by callCustomerPhone.
     */
    public TextView backgroundHintText, phoneText;

    /**
     * Set to this fragment at the end of onCreateView and handed to
     * ImportHelper.showPictureOptions by checkProjectPicture.
     */
    public DialogController pictureCallback;
    /**
     * Cached copy of the selected project; every loadProject call replaces it, so its value
     * reflects the most recent lookup.
     */
    public ProjectModel project;
    public BluetoothManager dataHolder;
    public RecyclerView recyclerView;
    public ProjectOverviewAdapter overviewAdapter;
    /**
     * Raw lists that bindProjectViews clears by reallocating, refills from the project and sorts
     * on each call, so repeated binds do not pile up duplicates.
     */
    public ArrayList plans;
    public ArrayList pictures;
    public ArrayList thermoList;
    public ArrayList overviewItems;
    /**
     * Fetched lazily in onPause on phone from the app settings, then reused on later pauses.
     */
    public ExportSettings headerController;

    /**
     * Created by registerNetworkCallbacks; onPause unregisters it only when both it and
     * connectivityManager are non-null.
     */
    public WifiCapabilitiesCallback networkCallback = null;
    /**
     * Set only in the phone branch of onCreateView, from the application context.
     */
    public ConnectivityManager connectivityManager = null;
    public WifiManager wifiManager = null;
    public WifiInfo wifiInfo;
    /**
     * Built in the phone branch of onCreateView to match Wi-Fi transport networks, and passed to
     * requestNetwork in registerNetworkCallbacks.
     */
    public NetworkRequest networkRequest = null;

    /**
     * Result of the last onImageSelected call: the copied image in app storage, or null when
     * decoding or saving failed.
     */
    public File imageFile;

    /**
     * Phone-only buttons; their click listeners are set in onCreateView with different integer
     * arguments.
     */
    public FloatingActionButton connectButton;
    public FloatingActionButton connectedButton;
    /**
     * Content URI for the project image. onCameraRequested sets it before starting the camera so
     * the capture lands there; loadProjectPicture sets it whenever the project has a picture path.
     */
    public Uri pendingImageUri = null;
    /**
     * Inflated once in onCreateView; both bind methods look up their views from it, so they must
     * not run before onCreateView.
     */
    public View rootView;

    /**
     * Three receivers of one class, told apart by the integer argument; onResume registers each
     * against its own set of action filters.
     */
    public final ProjectBroadcastReceiver templateReceiver = new ProjectBroadcastReceiver(this, 0);
    public final ProjectBroadcastReceiver procoreReceiver = new ProjectBroadcastReceiver(this, 1);
    public final ProjectBroadcastReceiver bluetoothReceiver = new ProjectBroadcastReceiver(this, 2);
    public final WifiStateObserver connectionListener = new WifiStateObserver(this, 3);

    // ── Activity Result API launchers ─────────────────────────────────────────
    // registerForActivityResult() must be called before the fragment reaches STARTED state, so
    // all launchers are declared here as fields initialised at construction time.

    // Handles RemoveProjectPhotoActivity: the project photo is deleted and the placeholder shown
    // (ActivityResultHandler mode 0).
    public final ActivityResultLauncher<Intent>
            removePhotoLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this, 0));

    // Uses PickVisualMedia to show the photo picker. The picked image is copied into the
    // project's image file and shown (ActivityResultHandler mode 1).
    public final ActivityResultLauncher<PickVisualMediaRequest>
            pickMediaLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.PickVisualMedia(),
                    new ActivityResultHandler(this, 1));

    // Captures a photo via the camera app into pendingImageUri, the project's image file; on
    // RESULT_OK it is shown (ActivityResultHandler camera mode).

    public final ActivityResultLauncher<Intent>
            cameraLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this, 2));

    /**
     * Controls the sharing functionality: sharing is disabled if there is no content to share;
     * enabled otherwise.
     */
    public final void updateOverviewState(ProjectOverviewAdapter adapter) {
        if (adapter != null && loadProject() != null && adapter.countTodos() <= 0 && adapter.countNotes() <= 0
                && adapter.countPhotoNotes() <= 0 && loadProject().getThermalIdentifiers().isEmpty()
                && loadProject().getThermos().isEmpty()) {
            ((RetrieveCustomerData) requireActivity()).disableShare();
        } else {
            ((RetrieveCustomerData) requireActivity()).enableShare();
        }
    }

    /**
     * Returns the total number of audio notes: project-level audio notes + picture-level and
     * thermo-level audio notes.
     */
    public final Integer countAudioNotes() {
        // Requires a selected project, since the result is dereferenced without a check. Example:
        // 2 project-level audio notes, pictures holding 1 and 0, and one thermo holding 3 give 2 +
        // 1 + 0 + 3 = 6.
        ProjectModel itemProject = loadProject();
        int countAudioNotes = itemProject.getAudioNoteIdentifiers().size();

        for (int ii = 0; ii < itemProject.getPictures().size(); ii++) {
            PictureModel picture = itemProject.getPictures().get(ii);
            countAudioNotes = countAudioNotes + picture.getAllAudioNotes().size();
        }
        for (int ii = 0; ii < itemProject.getThermos().size(); ii++) {
            ThermoModel thermo = itemProject.getThermos().get(ii);
            countAudioNotes = countAudioNotes + thermo.getAllAudioNotes().size();
        }
        return countAudioNotes;
    }

    /**
     * Loads the selected project from {@link ThermalApp} and stores it in {@link #project}.
     */
    public final ProjectModel loadProject() {
        // The helper is looked up from ThermalApp.currentActivity rather than this fragment's
        // activity; requireNonNull throws NullPointerException if none is available. The result of
        // findProject is stored in project before it is returned, so callers read and refresh the
        // field in one step.
        ProjectManager helper = ThermalApp.getHelper(ThermalApp.currentActivity);
        Objects.requireNonNull(helper);
        project = helper.findProject(ThermalApp.getSelectedProject());
        return project;
    }

    /**
     * Returns the total number of text notes: project-level text notes + picture-level and
     * thermo-level notes.
     */
    public final Integer countTextNotes() {
        ProjectModel itemProject = loadProject();
        // The project-level count takes every note identifier as it stands, while pictures and
        // thermos count only notes whose type is Text.
        int countItemsText = itemProject.getNoteIdentifiers().size();

        for (int ii = 0; ii < itemProject.getPictures().size(); ii++) {
            PictureModel picture = itemProject.getPictures().get(ii);
            for (NoteModel note : picture.getAllNotes()) {
                if (note.getNoteType().equals(AnnotationType.Text))
                    countItemsText++;
            }
        }
        for (int ii = 0; ii < itemProject.getThermos().size(); ii++) {
            ThermoModel thermo = itemProject.getThermos().get(ii);
            for (NoteModel note : thermo.getAllNotes()) {
                if (note.getNoteType().equals(AnnotationType.Text))
                    countItemsText++;
            }
        }
        return countItemsText;
    }

    /**
     * Returns the total number of photo notes: project-level photo notes + picture-level and
     * thermo-level photo notes.
     */
    public final int countPhotoNotes() {
        ProjectModel itemProject = loadProject();
        // Example: 1 project-level photo note, pictures with 2 and 1, and no thermos give 1 + 2 +
        // 1 = 4.
        int countPhotoNotes = itemProject.getPhotoNoteIdentifiers().size();

        for (int ii = 0; ii < itemProject.getPictures().size(); ii++) {
            PictureModel picture = itemProject.getPictures().get(ii);
            countPhotoNotes = countPhotoNotes + picture.getAllPhotoNotes().size();
        }

        for (int ii = 0; ii < itemProject.getThermos().size(); ii++) {
            ThermoModel thermo = itemProject.getThermos().get(ii);
            countPhotoNotes = countPhotoNotes + thermo.getAllPhotoNotes().size();
        }
        return countPhotoNotes;
    }

    /**
     * Returns the total number of todos: project-level todos + picture-level and
     * thermo-level todos.
     */
    public final Integer countTodos() {
        ProjectModel itemProject = loadProject();
        int countItemsToDo = itemProject.getTodoIdentifiers().size();

        for (int ii = 0; ii < itemProject.getPictures().size(); ii++) {
            PictureModel picture = itemProject.getPictures().get(ii);
            for (NoteModel note : picture.getAllNotes()) {
                if (note.getNoteType().equals(AnnotationType.Todos))
                    countItemsToDo++;
            }
        }
        for (int ii = 0; ii < itemProject.getThermos().size(); ii++) {
            ThermoModel thermoModel = itemProject.getThermos().get(ii);
            for (NoteModel note : thermoModel.getAllNotes()) {
                if (note.getNoteType().equals(AnnotationType.Todos))
                    countItemsToDo++;
            }
        }

        return countItemsToDo;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Registers the pre-built NetworkRequest with a new WifiCapabilitiesCallback.

    public final void registerNetworkCallbacks() {
        try {
            // Each call replaces networkCallback with a fresh instance, and onPause unregisters
            // whichever one is current. Any exception is logged and swallowed, including the
            // NullPointerException that occurs when connectivityManager was never set, as on a
            // tablet.
            networkCallback = new WifiCapabilitiesCallback(this, 4);
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        } catch (Exception ex) {
            Log.e(TAG, "Unable to get Network Information");
        }
    }

    /**
     * Populates the customer info section of the tablet layout (phone, email, inspector, address).
     */
    public final void bindCustomerViews(){
        TextView clientName;
        TextView txt_clientInfo;
        TextView detailsStreet;
        TextView detailsStreetNo;
        TextView detailsPostalCode;
        TextView detailsCity;

        // Looks up every customer view from rootView; the phone and email listeners share
        // DialerClickListener and differ only by their integer argument.
        clientName = rootView.findViewById(R.id.detailsClient);
        txt_clientInfo = rootView.findViewById(R.id.txtClientInfo);
        phoneText = rootView.findViewById(R.id.text_customer_phone_number);
        phoneText.setOnClickListener(new DialerClickListener(this,9));
        gradientImage = rootView.findViewById(R.id.imgGradient);
        emailText = rootView.findViewById(R.id.text_customer_email_address);
        inspectorNameText = rootView.findViewById(R.id.text_inspector_name);
        inspectorHeaderText = rootView.findViewById(R.id.inspectorHeader);
        detailsStreet=rootView.findViewById(R.id.detailsStreet);
        detailsStreetNo = rootView.findViewById(R.id.detailsStreetNo);
        detailsPostalCode = rootView.findViewById(R.id.detailsPostalCode);
        detailsCity = rootView.findViewById(R.id.detailsCity);
        mapLaunchView = rootView.findViewById(R.id.mapLaunch);
        emailText.setOnClickListener(new DialerClickListener(this,10));

        // Both contact fields start underlined; the phone underline is reset further down when
        // there is no contact data.
        emailText.setPaintFlags(emailText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        phoneText.setPaintFlags(phoneText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // All text and visibility updates happen only when a project is found; otherwise the views
        // keep their layout defaults, though the click listeners above are already attached.
        if (loadProject() != null) {
            emailText.setText(project.getEmail());
            phoneText.setText(project.getPhone());
            clientName.setText(project.getCustomerName());
            String clientInfo = project.getFirstName() + " " + project.getLastName();
            txt_clientInfo.setText(clientInfo);

            // Used to decide whether the map launcher is shown.
            String address = project.getStreet() +
                    " " + project.getStreetNo() + "\n" + project.getZipCode() + " " + project.getCity();

            detailsStreetNo.setText(project.getStreetNo());
            detailsStreet.setText(project.getStreet());
            emailText.setText(project.getEmail());
            inspectorNameText.setText(project.getInspector());
            phoneText.setText(project.getPhone());
            detailsPostalCode.setText(project.getZipCode());
            detailsCity.setText(project.getCity());

            // Checks the text just set from the customer name, so an empty customer name shows the
            // hyphen string instead.
            if (clientName.getText().length() == 0) {
                clientName.setText(getResources().getString(R.string.hyphen));
            } else {
                clientName.setText(project.getCustomerName());
            }

            // Hiding address fields in tablet view if the text is empty
            if(detailsStreet.getText().length() == 0) {
                detailsStreet.setVisibility(View.GONE);
            }
            else {
                detailsStreet.setVisibility(View.VISIBLE);
            }
            if(detailsPostalCode.getText().length() == 0) {
                detailsPostalCode.setVisibility(View.GONE);
            }
            else {
                detailsPostalCode.setVisibility(View.VISIBLE);
            }
            if(detailsCity.getText().length() == 0) {
                detailsCity.setVisibility(View.GONE);
            }
            else {
                detailsCity.setVisibility(View.VISIBLE);
            }
            if(detailsStreetNo.getText().length() == 0) {
                detailsStreetNo.setVisibility(View.GONE);
            }
            else {
                detailsStreetNo.setVisibility(View.VISIBLE);
            }

            // Hiding contact details in tablet view if the text is empty
            if(phoneText.getText().length() == 0) {
                phoneText.setVisibility(View.GONE);
            }
            else {
                phoneText.setVisibility(View.VISIBLE);
            }

            if(emailText.getText().length() == 0) {
                emailText.setVisibility(View.GONE);
            }
            else {
                emailText.setVisibility(View.VISIBLE);
            }

            // Showing a hyphen for the inspector name in tablet view if the text is empty
            if(inspectorNameText.getText().length() == 0) {
                inspectorNameText.setText(getResources().getString(R.string.hyphen));
            } else {
                inspectorNameText.setText(project.getInspector());
            }

            // Trim removes the joining space, so the check is true when first and last name are
            // both empty; the hyphen is then shown at the smaller text size.
            if (clientInfo.trim().isEmpty()) {
                txt_clientInfo.setTextSize(getResources().getDimension(R.dimen.text_14sp));
                txt_clientInfo.setText(getResources().getString(R.string.hyphen));
            } else {
                txt_clientInfo.setTextSize(getResources().getDimension(R.dimen.txt_renameHeadingSize));
            }

            // String concatenation turns a null part into the text "null". For example, a null
            // phone and an empty email give "null", which the equalsIgnoreCase check treats like
            // empty data.
            String contactData = project.getPhone() + project.getEmail();

            if (contactData.trim().isEmpty() ||
                    contactData.equalsIgnoreCase("null")) {
                phoneText.setText(getResources().getString(R.string.hyphen));
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setTextColor(Color.BLACK);
                // Replacing the paint flags with only ANTI_ALIAS_FLAG clears the underline set
                // earlier, so the hyphen does not look like a link.
                phoneText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                phoneText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.grid_item_text_color));
                phoneText.setPaintFlags(phoneText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            // address always holds its separators, and trim removes them. With every part empty it
            // is " \n ", which trims to "", so the map icon is hidden and the street field shows a
            // hyphen.
            if (address.trim().isEmpty()) {
                mapLaunchView.setVisibility(View.INVISIBLE);
                detailsStreet.setText(getResources().getString(R.string.hyphen));
                detailsStreet.setVisibility(View.VISIBLE);
            } else {
                mapLaunchView.setVisibility(View.VISIBLE);
            }

            // The map click reads the current text of these views when it fires, so any hyphen
            // placeholder becomes part of the query.
            mapLaunchView.setOnClickListener(new TextViewClickListener(this,clientName, detailsStreet, detailsStreetNo, detailsPostalCode, detailsCity, 1));

        }
    }

    /**
     * Binds all views for the phone (non-tablet) layout: phone, email, address, map launcher,
     * project picture, and inspector information.
     */
    public final void bindProjectViews() {
        ConstraintLayout phoneLayout;
        ConstraintLayout emailLayout;
        TextView clientName;
        TextView txt_clientInfo;
        TextView detailsStreet;
        TextView detailsStreetNo;
        TextView detailsPostalCode;
        TextView detailsCity;
        ConstraintLayout addressLayout;
        ConstraintLayout inspectorLayout;

        // The phone and email listeners here use integer arguments different from the tablet ones
        // in bindCustomerViews.
        projectPictureView = rootView.findViewById(R.id.img_project_picture);
        noProjectPictureView = rootView.findViewById(R.id.no_project_picture);
        backgroundHintText = rootView.findViewById(R.id.text_tap_background);
        mapLaunchView = rootView.findViewById(R.id.mapLaunch);
        projectPictureView.setOnClickListener(new DialerClickListener(this,0));
        noProjectPictureView.setOnClickListener(new DialerClickListener(this,1));
        phoneLayout = rootView.findViewById(R.id.phoneLayout);
        emailLayout = rootView.findViewById(R.id.emailLayout);
        addressLayout = rootView.findViewById(R.id.addressLayout);
        txt_clientInfo = rootView.findViewById(R.id.txtClientInfo);
        clientName = rootView.findViewById(R.id.detailsClient);
        ThermalUtils.isTablet(getActivity());
        detailsStreet=rootView.findViewById(R.id.detailsStreet);
        detailsStreetNo = rootView.findViewById(R.id.detailsStreetNo);
        detailsPostalCode = rootView.findViewById(R.id.detailsPostalCode);
        detailsCity = rootView.findViewById(R.id.detailsCity);
        phoneText = rootView.findViewById(R.id.text_customer_phone_number);
        phoneText.setOnClickListener(new DialerClickListener(this,2));
        emailText = rootView.findViewById(R.id.text_customer_email_address);
        emailText.setOnClickListener(new DialerClickListener(this,3));
        inspectorNameText = rootView.findViewById(R.id.text_inspector_name);
        inspectorHeaderText = rootView.findViewById(R.id.inspectorHeader);
        inspectorLayout = rootView.findViewById(R.id.inspectorLayout);

        // Contact fields are underlined only on the phone layout.
        if (!ThermalUtils.isTablet(getActivity())){
            emailText.setPaintFlags(emailText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            phoneText.setPaintFlags(phoneText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        mapLaunchView.setOnClickListener(new TextViewClickListener(this,clientName, detailsStreet, detailsStreetNo, detailsPostalCode, detailsCity, 0));

        // Fresh lists on every call, so a rebind from onActivityResult replaces the earlier
        // contents.
        plans = new ArrayList();
        pictures = new ArrayList();
        thermoList = new ArrayList();

        // Each part of the project is loaded from storage only when its flag reports it missing,
        // so repeated binds do not reload data already held.
        if (project != null) {

            if (!project.hasPlans()) {
                ProjectManager helper = ThermalApp.getHelper(requireActivity());
                Objects.requireNonNull(helper);
                helper.loadPlans(project, 200f);
            }
            if (!project.hasPictureList()) {
                ProjectManager helper = ThermalApp.getHelper(requireActivity());
                Objects.requireNonNull(helper);
                helper.loadPictures(project, 200f);
            }
            if (!project.hasThermoMeasuring()) {
                ProjectManager helper = ThermalApp.getHelper(requireActivity());
                Objects.requireNonNull(helper);
                helper.loadThermos(project);
            }
            if (!project.hasNote()) {
                ProjectManager helper = ThermalApp.getHelper(getActivity());
                Objects.requireNonNull(helper);
                helper.loadNotes(project);
            }
            if (!project.hasTodo()) {
                ProjectManager helper = ThermalApp.getHelper(getActivity());
                Objects.requireNonNull(helper);
                helper.loadTodos(project);
            }
            if (!project.hasAudioNotes()) {
                ProjectManager helper = ThermalApp.getHelper(getActivity());
                Objects.requireNonNull(helper);
                ProjectModel audioProject = project;
                if (audioProject != null) {
                    // Audio notes are read from the "audios" subfolder of the project's directory,
                    // using the project's audio note identifiers.
                    File audioDir = new File(helper.getProjectDirectory(audioProject), "audios");
                    audioProject.setAudioNote(ProjectManager.loadAudioNotes(audioProject.getAudioNoteIdentifiers(), audioDir));
                }
            }

            thermoList.addAll(project.getThermoList());
            plans.addAll(project.getPlans());
            pictures.addAll(project.getPictures());

            ArrayList notes = new ArrayList<>(project.getNote());
            ArrayList todos = new ArrayList<>(project.getTodo());

            // Collections.sort needs mutually comparable elements; these raw lists hold the
            // project's model objects.
            Collections.sort(thermoList);
            Collections.sort(plans);
            Collections.sort(pictures);
            Collections.sort(notes);
            Collections.sort(todos);
        }

        // From here on, project is dereferenced without a check, so this method requires a
        // selected project; onCreateView and onActivityResult load it just before calling.
        detailsStreetNo.setText(project.getStreetNo());
        detailsStreet.setText(project.getStreet());
        emailText.setText(project.getEmail());
        inspectorNameText.setText(project.getInspector());
        phoneText.setText(project.getPhone());
        detailsPostalCode.setText(project.getZipCode());
        detailsCity.setText(project.getCity());

        // clientName is widened to 17 ems only on a tablet in landscape whose screen_size resource
        // equals 7.
        boolean largerScreen = ThermalUtils.isTablet(requireActivity().getApplicationContext()) &&
                ThermalUtils.isLandscape(requireContext());
        boolean specialScreenSize = requireActivity().getResources().getInteger(R.integer.screen_size) == 7;
        if (largerScreen && specialScreenSize) {
            clientName.setEms(17);
        }
        clientName.setText(project.getCustomerName());

        // The phone row is hidden when the phone text is empty. The email row below is hidden when
        // the email is null or empty.
        if(project.getPhone().length() == 0) {
            phoneLayout.setVisibility(View.GONE);
        }
        else {
            phoneLayout.setVisibility(View.VISIBLE);
        }
        phoneText.setText(project.getPhone());

        if(project.getEmail() == null){
            emailLayout.setVisibility(View.GONE);
        } else {
            if(project.getEmail().length() == 0) {
                emailLayout.setVisibility(View.GONE);
            }
            else {
                emailLayout.setVisibility(View.VISIBLE);
            }
        }
        emailText.setText(project.getEmail());

        // Setting visibility of textviews with empty data to GONE
        if(clientName.getText().length() == 0) {
            clientName.setVisibility(View.GONE);
        }
        else {
            clientName.setVisibility(View.VISIBLE);
        }
        if(detailsStreet.getText().length() == 0) {
            detailsStreet.setVisibility(View.GONE);
        }
        else {
            detailsStreet.setVisibility(View.VISIBLE);
        }
        if(detailsPostalCode.getText().length() == 0) {
            detailsPostalCode.setVisibility(View.GONE);
        }
        else {
            detailsPostalCode.setVisibility(View.VISIBLE);
        }
        if(detailsCity.getText().length() == 0) {
            detailsCity.setVisibility(View.GONE);
        }
        else {
            detailsCity.setVisibility(View.VISIBLE);
        }
        if(detailsStreetNo.getText().length() == 0) {
            detailsStreetNo.setVisibility(View.GONE);
        }
        else {
            detailsStreetNo.setVisibility(View.VISIBLE);
        }

        // Setting visibility of address layout to GONE if address text fields are empty
        if(clientName.getText().length() == 0 && detailsStreet.getText().length() == 0 &&
                detailsStreetNo.getText().length() == 0 && detailsCity.getText().length() == 0 &&
                detailsPostalCode.getText().length() == 0) {
            addressLayout.setVisibility(View.GONE);
        }
        else {
            addressLayout.setVisibility(View.VISIBLE);
        }

        // Setting visibility of inspector layout and inspector header to GONE if inspector name is empty
        if(inspectorNameText.getText().length() == 0) {
            inspectorLayout.setVisibility(View.GONE);
            inspectorHeaderText.setVisibility(View.GONE);
        }
        else {
            inspectorLayout.setVisibility(View.VISIBLE);
            inspectorHeaderText.setVisibility(View.VISIBLE);
        }

        // Showing the generic client info title in phone view if the firstname and lastname fields are empty
        if(project.getFirstName().length() == 0 && project.getLastName().length() == 0) {
            txt_clientInfo.setText(getResources().getString(R.string.client_info));
        }
        else {
            txt_clientInfo.setText(project.getFirstName() + " " + project.getLastName());
        }

    }

    /**
     * Starts the export flow by configuring the {@link ProjectExportOptionsChooserActivity}
     * with the current fragment reference and launching it.
     */
    public final void startExport() {
        // Without a loaded project the export chooser is not opened.
        if (project == null) {
            return;
        }
        String exportLevel = getString(R.string.project_level_export);

        // The chooser receives this fragment and the export level through its static fields rather
        // than intent extras, so both must be set before startActivity.
        ProjectExportOptionsChooserActivity.pdfExportState = this;
        ProjectExportOptionsChooserActivity.exportLevel = exportLevel;
        Intent intent = new Intent(getActivity(), ProjectExportOptionsChooserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Launches the tool chooser from the project overview.
     */
    public final void openConnectionActivity() {
        Intent connectIntent = new Intent(requireActivity(), ConnectToolActivity.class);
        // The chooser reads from_gtc_project_overview and hands it on to GTCConnectionActivity.
        connectIntent.putExtra("from_gtc_overview", false);
        // Marks the launch as a thermal tool connection started from the project overview.
        connectIntent.putExtra("THERMAL_TOOL_CONNECT", true);
        connectIntent.putExtra("from_gtc_project_overview", true);
        connectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(connectIntent);
    }

    /**
     * Shows a confirmation dialog with the customer's phone number before initiating a call.
     */
    public final void callCustomerPhone() {
        // Does nothing when phoneText is unbound or empty; otherwise the current text is shown as
        // the dialog title and handed to DialClickListener for the call.
        if (phoneText != null) {
            if (phoneText.getText().length() > 0) {
                String phoneNo = phoneText.getText().toString();
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                TextView phone = new TextView(getActivity());
                phone.setText(phoneNo);
                phone.setGravity(Gravity.CENTER);
                // Padding is in pixels and text size in scaled pixels, per TextView defaults.
                phone.setPadding(35, 35, 35, 35);
                phone.setTextSize(19);
                phone.setTypeface(null, Typeface.BOLD);
                alert.setCustomTitle(phone);
                alert.setCancelable(true);
                alert.setPositiveButton(R.string.alert_option_call, new DialClickListener(this,phoneNo));
                alert.setNegativeButton(R.string.cancel, new CancelClickListener());
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        }
    }

    /**
     * Opens the device's email application pre-filled with the customer's email address.
     */
    public final void sendEmail() {
        // Reads the address from the bound view, so bindCustomerViews or bindProjectViews must
        // have run first.
        String email = emailText.getText().toString();

        if (email != null && email.length() > 0) {
            // getting Email address
            Uri mailUri = Uri.parse("mailto:" + email);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(mailUri);

            // first check if the intent is ok
            if (sendIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.email_header)));
            } else {
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens Google Maps navigation with the project's full address.
     * Shows a toast if no maps application is available on the device.
     */
    public final void openMaps(TextView clientName,TextView detailsStreet, TextView detailsStreetNo, TextView detailsPostalCode, TextView detailsCity) {

        // Joins the five view texts with single spaces. For example, "Acme", "Main St", "5",
        // "12345" and "Springfield" give "Acme Main St 5 12345 Springfield".
        String address = "" + clientName.getText()
                + " " + detailsStreet.getText()
                + " " + detailsStreetNo.getText().toString()
                + " " + detailsPostalCode.getText().toString()
                + " " + detailsCity.getText().toString();

        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + address);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

        // Starts navigation only if some app resolves the intent; otherwise a toast is shown.
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.no_maps_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates all tab badge counts in the tablet tab layout to reflect the current project state.
     */
    public final void refreshTabCounts() {
        // tabLayout is only set on tablet, so this does nothing on phone. Positions 0 to 5 follow
        // the same order as the tabs built in onCreateView.
        if (tabLayout != null) {
            // Each count call runs loadProject again, so the badges reflect the project as stored
            // now.
            setTabCount(0, loadProject().getThermalIdentifiers().size());
            setTabCount(1, countTextNotes());
            setTabCount(2, countTodos());
            setTabCount(3, countAudioNotes());
            setTabCount(4, countPhotoNotes());
            setTabCount(5, loadProject().getThermoIdentifiers().size());
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Tablet tab helpers
    // ─────────────────────────────────────────────────────────────────────────

    public static void setTabColor(ProjectDetailsFragment frag, TabLayout.Tab tab, @ColorInt int color) {
        // Requires the custom tab view inflated in onCreateView; the label, the icon filter and
        // the count all get the same colour.
        View customView = tab.getCustomView();
        Objects.requireNonNull(customView);
        TextView txtTabName = customView.findViewById(R.id.txtTabName);
        TextView textCount = customView.findViewById(R.id.textCount);
        ImageView imageView = tab.getCustomView().findViewById(R.id.imageView);
        txtTabName.setTextColor(color);
        imageView.setColorFilter(color);
        textCount.setTextColor(color);
    }

    /**
     * Updates the item count badge shown next to a tab title (e.g. "Notes (3)").
     *
     * @param pos zero-based tab position
     * @param c   new count to display
     */
    public final void setTabCount(int pos, int c) {
        // Throws NullPointerException if the position has no tab or the tab has no custom view, so
        // it must run after onCreateView has built the tabs.
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        Objects.requireNonNull(tab);
        View customView = tab.getCustomView();
        Objects.requireNonNull(customView);
        TextView textCounter = customView.findViewById(R.id.textCount);
        // MessageFormat formats the number with the default locale's grouping: 1234 becomes "
        // (1,234)" in an English locale, whereas the labels first built in onCreateView use plain
        // concatenation and show " (1234)".
        String count = MessageFormat.format(" ({0})", c);
        textCounter.setText(count);
    }

    /**
     * Builds the overview list shown in the phone layout.
     */
    public final void buildOverviewItems() {
        // The list is replaced before the project check, so with no project it stays empty and no
        // new adapter is built.
        overviewItems = new ArrayList();
        try {
            if (loadProject() == null) {
                return;
            }

            String title = getString(R.string.thermal_images);
            // The phone rows count only project-level identifier lists, unlike the tablet tab
            // counts. One project-level note plus two Text notes on pictures shows 1 here but 3 on
            // the tablet notes tab.
            int counts = loadProject().getThermalIdentifiers().size();
            ProjectOverViewModel item;
            item = new ProjectOverViewModel(title, R.drawable.ic_forward_right, counts);
            overviewItems.add(item);

            title = getString(R.string.notes);
            counts = loadProject().getNoteIdentifiers().size();
            item = new ProjectOverViewModel(title, R.drawable.ic_forward_right, counts);
            overviewItems.add(item);

            title = getString(R.string.to_do);
            counts = loadProject().getTodoIdentifiers().size();
            item = new ProjectOverViewModel(title, R.drawable.ic_forward_right, counts);
            overviewItems.add(item);

            title = getString(R.string.tab_audio);
            counts = loadProject().getAudioNoteIdentifiers().size();
            item = new ProjectOverViewModel(title, R.drawable.ic_forward_right, counts);
            overviewItems.add(item);

            title = getString(R.string.photos);
            counts = loadProject().getPhotoNoteIdentifiers().size();
            item = new ProjectOverViewModel(title, R.drawable.ic_forward_right, counts);
            overviewItems.add(item);

            title = getString(R.string.spot_measurements);
            counts = loadProject().getThermoIdentifiers().size();
            item = new ProjectOverViewModel(title, R.drawable.ic_forward_right, counts);
            overviewItems.add(item);

            // The adapter's fields are set directly, and its project comes from a separate lookup
            // of the selected project.
            ProjectOverviewAdapter adapter = new ProjectOverviewAdapter();
            adapter.context = getActivity();
            adapter.items = overviewItems;
            adapter.project = ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject());
            overviewAdapter = adapter;
            // The recyclerView check matters on a tablet, where recyclerView is never assigned.
            if (recyclerView != null) {
                recyclerView.setAdapter(overviewAdapter);
            }

        } catch (Exception e) {
            Log.e(TAG, "Unable to load phone UI");
        }
    }

    /**
     * Loads and displays the project picture, or the placeholder when the project has none.
     */
    public final void loadProjectPicture(ProjectModel projectModel) {
        // A null project changes nothing.
        if (projectModel != null) {
            Bitmap projectThumbnail = null;
            if (projectModel.getPathToPicture() != null) {
                // The authority must equal the package name plus ".fileprovider" as the provider
                // is declared; getUriForFile throws IllegalArgumentException for a file outside
                // the provider's configured paths.
                Uri uri = FileProvider.getUriForFile(requireActivity(), requireActivity().
                        getPackageName() + ".fileprovider", new File(projectModel.getPathToPicture()));
                pendingImageUri = uri;
                Context context = requireActivity();

                try {
                    // The file is read through the content resolver using the provider URI just
                    // built.
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    projectThumbnail = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    // On a read failure the thumbnail stays null, and the picture views keep their
                    // current state.
                    e.printStackTrace();
                }
                // The same visibility rules as showProjectPicture: the phone hides the placeholder
                // and hint, while the tablet shows the gradient and crops the image.
                if (projectThumbnail != null) {
                    projectPictureView.setVisibility(View.VISIBLE);
                    projectPictureView.setImageBitmap(projectThumbnail);
                    if (!ThermalUtils.isTablet(getContext())) {
                        noProjectPictureView.setVisibility(View.GONE);
                        backgroundHintText.setVisibility(View.GONE);
                    } else {
                        gradientImage.setVisibility(View.VISIBLE);
                        projectPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
            } else {
                // With no picture path, the tablet shows a construction drawable centred inside,
                // and the phone shows a plain colour with the placeholder icon and tap hint.
                if (ThermalUtils.isTablet(getActivity())) {
                    gradientImage.setVisibility(View.GONE);
                    projectPictureView.setImageResource(R.drawable.background_construction);
                    projectPictureView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    projectPictureView.setImageResource(R.color.segment_background);
                    noProjectPictureView.setVisibility(View.VISIBLE);
                    backgroundHintText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Copies the picked image into app storage and starts the import service for it.
     */
    @Override
    public final void onImageSelected(Intent intent) {

        Context context = getActivity();
        Uri uri = null;

        // Get image path.
        String[] mediaData = {MediaStore.Images.Media.DATA};
        try {
            uri = intent.getData();
            if (uri != null) {
                Cursor cursor = context.getContentResolver().query(uri, mediaData, null, null, null);
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (NullPointerException ignored) {
        }

        // Get image orientation for tablet devices.
        int imageOrientation = 0;
        // Orientation is queried only on tablets; on phones imageOrientation stays 0 and no
        // rotation is applied.
        if (ThermalUtils.isTablet(context) && uri != null) {
            String[] orientationData = {MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor cursor = context.getContentResolver().query(uri, orientationData, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    imageOrientation = cursor.getInt(cursor.getColumnIndex(orientationData[0]));
                }
            } catch (Exception e) {
                // do nothing
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Move project photo to app storage.
        File finalFile;
        try {

            // Get bitmap from uri.
            Bitmap bitmap = null;
            if (uri != null) {
                // try-with-resources closes the stream even when decoding throws; the outer catch
                // then sets finalFile to null.
                try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
            if (bitmap == null) {
                finalFile = null;
            } else {

                // Save image to app storage.
                File noMediaDir = ThermalUtils.getNoMediaDir(context);
                if (!noMediaDir.exists()) {
                    noMediaDir.mkdir();
                }

                // The fixed name means each import overwrites the previous copy.
                finalFile = new File(noMediaDir, "project.jpeg");

                try {
                    // Rotates by the stored degrees. For a 90 degree orientation, a 4000x3000
                    // image becomes 3000x4000.
                    if (imageOrientation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(imageOrientation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
                    }
                    ThermalUtils.saveBitmap(bitmap, finalFile);
                } catch (Exception ignored) {
                    finalFile = null;
                }
            }
        } catch (Exception e) {
            finalFile = null;
        }
        // imageFile is non-null only after a successful decode, which requires a non-null uri, so
        // intent.getData() below is also non-null.
        imageFile = finalFile;
        if (imageFile != null) {
            //start service to update new image for project
            Uri uri1 = intent.getData();
            String imagePath1 = imageFile.toString();
            Intent mServiceIntent = new Intent(getActivity(), ImportProjectImageService.class);
            // The service receives the saved path and the source URI as strings under these extra
            // keys.
            mServiceIntent.putExtra("PICTURE_PATH", imagePath1);
            mServiceIntent.putExtra("uri", uri1.toString());
            requireActivity().startService(mServiceIntent);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.import_picture_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the device gallery to pick the project photo.
     */
    @Override
    public final void onPickPhotoRequested() {
        // Restricts the system photo picker to images; the result goes to the handler registered
        // for pickMediaLauncher.
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build();
        pickMediaLauncher.launch(request);
    }

    /**
     * Opens {@link RemoveProjectPhotoActivity} for the user to confirm the photo removal.
     */
    @Override
    public final void onRemovePhotoRequested() {
        // The activity's result is handled by the mode 0 handler of removePhotoLauncher.
        Intent intent = new Intent(getActivity(), RemoveProjectPhotoActivity.class);
        removePhotoLauncher.launch(intent);
    }

    /**
     * Rebinds the project views for result code 120 and closes the screen for result code 130.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 120 and 130 are checked regardless of request code.
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the project and rebinds the views of whichever layout is showing.
        if (resultCode == 120) {
            ThermalUtils.lockOrientation(requireActivity());
            project = loadProject();
            if (!ThermalUtils.isTablet(getContext())) {
                bindProjectViews();
            } else {
                bindCustomerViews();
            }
        }

        // Ends the hosting activity; on a tablet, back handling is also triggered.
        if (resultCode == 130){
            requireActivity().finish();
            if(ThermalUtils.isTablet(getActivity())){
                requireActivity().onBackPressed(); }
        }
    }

    /**
     * Inflates the layout, then branches. The tablet branch builds the pager, the tabs and the
     * customer views. The phone branch builds the overview list, the buttons, the project views
     * and the Wi-Fi request objects. Both branches then load the picture.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        CollapsingToolbarLayout collapsingToolBarLayout;
        TabSelectedListener onTabSelectedListener;
        // Lock orientation of the app.
        ThermalUtils.lockOrientation(requireActivity());
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_project_details, container, false);

        if (ThermalUtils.isTablet(requireActivity())) {
            tabLayout = rootView.findViewById(R.id.tablayout);
            ConstraintLayout constraintEdit = rootView.findViewById(R.id.constraintEdit);
            constraintEdit.setOnClickListener(new DialerClickListener(this,4));

            HorizontalScrollView scrollView = rootView.findViewById(R.id.horizontalScrollView);
            viewPager = rootView.findViewById(R.id.viewPager);
            // The ViewPager's margin parameters are handed to the app bar offset listener below.
            ViewGroup.MarginLayoutParams viewPagerParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();

            appBar = rootView.findViewById(R.id.collapsingAppBar);
            collapsingToolBarLayout = rootView.findViewById(R.id.collapsingToolBar);
            appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this,viewPagerParams));
            // The child fragment manager ties the pager's page fragments to this fragment's
            // lifecycle.
            ProjectPagerAdapter adapter = new ProjectPagerAdapter(getChildFragmentManager());
            ProjectModel projectModel = loadProject();
            adapter.project = projectModel;
            viewPager.setAdapter(adapter);
            // setupWithViewPager creates the tabs from the adapter, so the custom views can only
            // be attached after this call. The switch labels positions 0 to 5; any further tab
            // keeps an empty custom view.
            tabLayout.setupWithViewPager(viewPager);
            // Initial counts here use the same sources as refreshTabCounts, which updates them
            // later in onResume.
            for(int i = 0; i < tabLayout.getTabCount(); i++){
                //noinspection ConstantConditions
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                Objects.requireNonNull(tab);
                tab.setCustomView(LayoutInflater.from(tab.view.getContext()).inflate(R.layout.custom_tab_layout,
                        tab.view, false));
                TextView textTab = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.txtTabName);
                ImageView tabIcon = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.imageView);
                TextView textCounter = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.textCount);

                // Tab 0 starts in the light blue colour; the other tabs keep the colours of the
                // custom layout until selection changes them.
                switch (i) {
                    case 0:
                        textTab.setText(getString(R.string.thermal_images));
                        textCounter.setText(" (" + loadProject().getThermalIdentifiers().size() + ")");
                        tabIcon.setImageResource(R.drawable.ic_gtc_circle_2);
                        textTab.setTextColor(ContextCompat.getColor(this.getContext(),R.color.light_blue));
                        textCounter.setTextColor(ContextCompat.getColor(this.getContext(),R.color.light_blue));
                        tabIcon.setColorFilter(ContextCompat.getColor(this.getContext(),R.color.light_blue));
                        break;
                    case 1:
                        textTab.setText(getString(R.string.notes));
                        textCounter.setText(" (" + countTextNotes() + ")");
                        tabIcon.setImageResource(R.drawable.ic_notes);
                        break;
                    case 2:
                        textTab.setText(getString(R.string.to_do));
                        textCounter.setText(" (" + countTodos() + ")");
                        tabIcon.setImageResource(R.drawable.ic_todos);
                        break;
                    case 3:
                        textTab.setText(getString(R.string.tab_audio));
                        textCounter.setText(" (" + countAudioNotes() + ")");
                        tabIcon.setImageResource(R.drawable.ic_audio_overview);
                        break;
                    case 4:
                        textTab.setText(getString(R.string.photos));
                        textCounter.setText(" (" + countPhotoNotes() + ")");
                        tabIcon.setImageResource(R.drawable.ic_photo_overview);
                        break;
                    case 5:
                        textTab.setText(getString(R.string.spot_measurements));
                        textCounter.setText(" (" + loadProject().getThermoIdentifiers().size() + ")");
                        tabIcon.setImageResource(R.drawable.icon_spot_measure);
                        break;
                }
            }

            // The listener also receives the horizontal scroll view that hosts the tab strip.
            onTabSelectedListener = new TabSelectedListener(this, scrollView);

            tabLayout.addOnTabSelectedListener(onTabSelectedListener);

            projectPictureView = rootView.findViewById(R.id.img_project_picture);
            projectPictureView.setOnClickListener(new DialerClickListener(this,5));
            bindCustomerViews();

            // hasAnyNotes is boxed and compared with false, so share is enabled for any other
            // result.
            if (((Boolean) ThermalUtils.hasAnyNotes(loadProject())).equals(false)) {
                ((RetrieveCustomerData) requireActivity()).disableShare();
            } else {
                ((RetrieveCustomerData) requireActivity()).enableShare();
            }
        } else {
            //noinspection ConstantConditions
            recyclerView = rootView.findViewById(R.id.projectDetailsRecyclerView);
            // A vertical linear list; the divider decoration is added once per view creation.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            ConstraintLayout clientLayout = rootView.findViewById(R.id.clientLayout);

            connectButton = rootView.findViewById(R.id.btn_connect_tool);
            connectButton.setOnClickListener(new DialerClickListener(this,6));

            connectedButton = rootView.findViewById(R.id.btn_connected_tool);
            connectedButton.setOnClickListener(new DialerClickListener(this,7));

            clientLayout.setOnClickListener(new DialerClickListener(this,8));
            // Builds the adapter before the project views are bound; updateOverviewState below
            // reads the adapter it sets.
            buildOverviewItems();
            project = loadProject();

            recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(),
                    DividerItemDecoration.VERTICAL));
            updateOverviewState(overviewAdapter);
            bindProjectViews();

            // The application context is used for system services so that they do not hold a
            // reference to the activity.
            wifiManager = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();

            connectivityManager = requireActivity().getApplicationContext().getSystemService(ConnectivityManager.class);
        }
        // Set after both branches so picture option dialogs call back into this fragment.
        pictureCallback = this;
        loadProjectPicture(loadProject());
        return rootView;
    }

    @Override
    public final void onDestroy() {
        try {
            // Registered in onResume but unregistered only here, so this receiver stays active
            // while the fragment is paused.
            requireActivity().unregisterReceiver(bluetoothReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered — safe to ignore
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // On a phone only, saves the customer data title into the export settings before pausing.
        if (!ThermalUtils.isTablet(getActivity())) {
            if (headerController == null && getActivity() != null) {
                headerController = ((ThermalSettings) ThermalApp.getSettings(requireActivity())).getEditor();
            }
            if (headerController != null) {
                headerController.title = getResources().getString(R.string.customer_data);
                headerController.save();
            }
        }

        // These two must have been registered in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireActivity().unregisterReceiver(templateReceiver);
        requireActivity().unregisterReceiver(procoreReceiver);

        // The network callback exists only after registerNetworkCallbacks has run; any failure to
        // unregister is logged.
        if (connectivityManager != null && networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception exc) {
                Log.e(TAG, "Unable to unregister network");
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!ThermalUtils.isTablet(requireContext())) {
            // On a phone, the network status check runs after a 500 ms delay on the main thread's
            // looper, and the overview list is rebuilt.
            new Handler().postDelayed(new NetworkStatusRunnable(this, 0), 500);
            buildOverviewItems();
        }

        // Does nothing on a phone, where tabLayout is null.
        refreshTabCounts();

        if (overviewAdapter != null) {
            updateOverviewState(overviewAdapter);
        }

        // One receiver is registered three times with different single-action filters; each
        // registration is separate. RECEIVER_NOT_EXPORTED keeps the receivers from being exported
        // to other apps.
        ContextCompat.registerReceiver(requireActivity(), templateReceiver, new
                IntentFilter("TEMPLATE_LOGO__CREATE_ERROR"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(requireActivity(), templateReceiver, new
                IntentFilter("TEMPLATE_LOGO_CREATE_OK"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(requireActivity(), templateReceiver, new
                IntentFilter("PROJECT_PDF_CREATED"), ContextCompat.RECEIVER_NOT_EXPORTED);

        ContextCompat.registerReceiver(requireActivity(), procoreReceiver, new
                IntentFilter("PROCORE_UPLOAD_RESULT"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // The Bluetooth receiver listens for connection, disconnection and bond state changes.
        ContextCompat.registerReceiver(requireActivity(), bluetoothReceiver, new
                IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(requireActivity(), bluetoothReceiver, new
                IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(requireActivity(), bluetoothReceiver, new
                IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Add Tealium Screen Tracking
        Map<String, Object> trackingMap = new HashMap<>(1);
        // Sends a screen-view event named "Project Details" through the "main" Tealium instance,
        // with no extra data.
        Tealium.getInstance("main").trackView("Project Details", trackingMap);
    }

    @Override
    public final void onPictureUriReady(Uri uri) {

    }

    /**
     * Launches the camera app to capture the project picture into the project's image file.
     */
    @Override
    public final void onCameraRequested() {
        // The local imageFile hides the field of the same name; the capture target comes from the
        // project, and the field is left unchanged.
        File imageFile = ThermalUtils.getProjectImageFile(project);
        // The camera app writes to this URI, and the mode 2 handler of cameraLauncher reads it on
        // RESULT_OK.
        pendingImageUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", imageFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
        cameraLauncher.launch(cameraIntent);
    }

    /**
     * Decodes the whole picture only to test whether one exists. A null result opens the picture
     * options with false, a readable picture with true, and an OutOfMemoryError while decoding is
     * logged without showing options.
     */
    public final void checkProjectPicture() {
        try {
            if (BitmapFactory.decodeFile(this.project.getPathToPicture()) == null) {
                ImportHelper.showPictureOptions(requireContext(), this.pictureCallback, false);
            } else {
                ImportHelper.showPictureOptions(requireContext(), this.pictureCallback, true);
            }
        } catch (OutOfMemoryError error) {
            Log.e("AddProjectPicture", " OutOfMemoryError ", error);
        }
    }

    /**
     * display project picture
     *
     * @param projectThumbnail project thumbnail
     */
    public final void showProjectPicture(Bitmap projectThumbnail) {
        // A null bitmap leaves the views as they are; otherwise the layout-specific placeholder
        // views are updated.
        if (projectThumbnail != null) {
            projectPictureView.setVisibility(View.VISIBLE);
            projectPictureView.setImageBitmap(projectThumbnail);
            if (!ThermalUtils.isTablet(getContext())) {
                noProjectPictureView.setVisibility(View.GONE);
                backgroundHintText.setVisibility(View.GONE);
            } else {
                gradientImage.setVisibility(View.VISIBLE);
                projectPictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

}
