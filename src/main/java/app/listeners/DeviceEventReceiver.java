/*
 * Routes broadcast intents to one host object, picked by the mode given at construction, and
 * updates that host's UI and state. The stored host is cast to the class that the mode expects.
 * Modes 0, 3 and 4 handle Bluetooth link events: they switch the connected and connect tool
 * buttons, and on disconnect they drop the app's Bluetooth manager connection. Modes 1, 5, 6 and
 * the default handle the "PROJECT_PDF_CREATED" action: they sync export settings or close progress
 * UI, open the finished PDF, raise a stored export counter and send a Tealium "Export" event. Mode
 * 2 closes its import activity on any intent.
 */
package app.listeners;

import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity;
import com.tealium.library.Tealium;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import app.dialog2.MultiExportDialog;
import app.dialog2.MultiThermalExportFragment;
import app.dialog2.ThermalImageListFragment;
import app.settings.AppSettings;
import app.settings.ExportSettings;
import app.subscription.UiActionRunnable;
import app.thermal.handlers.UiRunnable;
import app.thermal.settings.ThermalSettings;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import dortario.ui.databinding.OrientationHelper;

/**
 * One receiver class serves several screens. The mode value, not the intent, decides which branch
 * of onReceive runs.
 */
public final class DeviceEventReceiver extends BroadcastReceiver {
    /**
     * Branch selector for onReceive. 0 is MainActivity, 1 is RetrieveCustomerData, 2 is
     * ThermalImagesImportActivity, 3 is ThermoActivity, 4 is ConnectToolActivity, 5 is
     * MultiExportDialog, 6 is MultiThermalExportFragment, and any other value is
     * ThermalImageListFragment.
     */
    public final int mode;
    /**
     * Held as Object and cast inside each branch. It must be an instance of the class its mode
     * expects, or onReceive throws ClassCastException. The receiver keeps a strong reference to
     * it.
     */
    public final Object host;

    public DeviceEventReceiver(Object host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onReceive(Context receiverContext, Intent intent) {
        Object receiverHost = this.host;
        switch (mode) {
            case 0:
                final MainActivity activity = (MainActivity) receiverHost;
                // On a link connect, the home screen shows the connected-tool button with the
                // ic_gis_48 image, hides the connect button, and shows the snackbar with its flag
                // set to true.
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                    // ThermalUtils.prefs is static and may be null. It is dismissed only while it
                    // is still showing.
                    if (ThermalUtils.prefs != null && ThermalUtils.prefs.isShowing()) {
                        ThermalUtils.prefs.dismiss();
                    }
                    activity.connectedToolButton.setVisibility(View.VISIBLE);
                    activity.connectedToolButton.setImageResource(R.drawable.ic_gis_48);
                    activity.connectToolButtonRef.setVisibility(View.GONE);
                    ThermalUtils.showDisconnectedSnackbar(activity.getWindow().getDecorView().findViewById(android.R.id.content),
                            activity.getString(R.string.connected_to_tool), true, activity);
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                    OrientationHelper.getInstance();
                    SharedPreferences sharedPreferences = receiverContext.getSharedPreferences("MY_DATA", Context.MODE_PRIVATE);
                    // "selected_device" reads 0 when the key is absent, so a missing value also
                    // counts as the Bluetooth case. The disconnect snackbar (flag false) appears
                    // only in that case, and only if the connected button was visible, so a
                    // repeated disconnect shows nothing.
                    boolean deviceIsBLEDevice =  (sharedPreferences.getInt("selected_device", 0) == 0);
                    if (deviceIsBLEDevice && activity.connectedToolButton.getVisibility() == View.VISIBLE) {
                        ThermalUtils.showDisconnectedSnackbar(activity.getWindow().getDecorView().findViewById(android.R.id.content),
                                activity.getString(R.string.connected_to_tool), false, activity);
                    }
                    // The buttons are reset to the disconnected state whatever the device type.
                    activity.connectedToolButton.setVisibility(View.GONE);
                    activity.connectToolButtonRef.setImageResource(R.drawable.ic_thermal_device);
                    activity.connectToolButtonRef.setVisibility(View.VISIBLE);
                    // The manager is looked up for ThermalApp.currentActivity, not this activity,
                    // and stored on the host. If it still reports a connection, it is disconnected
                    // so its state matches the dropped link.
                    activity.bluetoothManager = ThermalApp.getBluetoothManager(ThermalApp.currentActivity);
                    if (activity.bluetoothManager != null && activity.bluetoothManager.isConnected()) {
                        activity.bluetoothManager.disconnect();
                    }
                }
                break;
            case 1: {
                // This is cleared for every intent in this mode, before the action is checked.
                ImportHelper.isRenameHidden = false;
                RetrieveCustomerData retrieveCustomerData = (RetrieveCustomerData) receiverHost;
                // Sensor rotation is restored for any intent. For a PDF-created intent the lock
                // set at the end of this branch follows it.
                retrieveCustomerData.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                if ("PROJECT_PDF_CREATED".equals(intent.getAction())) {
                    // The settings sync runs only for single measurement-list exports. The extra
                    // defaults to false when absent.
                    if (intent.getBooleanExtra("MEASUREMENT_LIST_SINGLE_EXPORT", false)) {
                        Context companionContext = retrieveCustomerData.getApplicationContext();
                        String activityLanguage = retrieveCustomerData.pendingTag;
                        AppSettings appSettings = retrieveCustomerData.eventListener;
                        try {
                            // pendingTag is used as a language code when set. It becomes the JVM
                            // default locale and the AppSettings language.
                            if (activityLanguage != null) {
                                Configuration config = new Configuration();
                                Locale locale = new Locale(activityLanguage);
                                Locale.setDefault(locale);
                                config.locale = locale;
                                appSettings.setLanguage(activityLanguage);
                                companionContext.createConfigurationContext(config);
                            }
                            // Removes the sticky intent so that receivers registered later do not
                            // get it again.
                            ThermalApp.currentActivity.removeStickyBroadcast(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                        // Phones sync through exportSettings and tablets through sessionData. Each
                        // is filled lazily from the ThermalSettings editor on first use.
                        if (!ThermalUtils.isTablet(retrieveCustomerData.getApplicationContext())) {
                            if (retrieveCustomerData.exportSettings == null) {
                                retrieveCustomerData.exportSettings = ((ThermalSettings) ThermalApp.getSettings(retrieveCustomerData)).getEditor();
                            }

                            ExportSettings exportSettings = retrieveCustomerData.exportSettings;
                            if ((exportSettings != null)
                                    && (!ThermalUtils.isTablet(retrieveCustomerData))
                                    && (!exportSettings.settingsModified)) {
                                exportSettings.exportNotes = retrieveCustomerData.exportNotes;
                                exportSettings.exportTodos = retrieveCustomerData.exportTodos;
                                exportSettings.exportAngles = retrieveCustomerData.exportAngles;
                                exportSettings.exportOnlySelfMeasured = retrieveCustomerData.exportOnlySelfMeasured;

                                if (exportSettings.decimalPlaces != retrieveCustomerData.decimalPlaces) {
                                    exportSettings.decimalPlaces = retrieveCustomerData.decimalPlaces;
                                }
                                // The unit is written through setUnit, while the reverse path
                                // reads the unit field directly.
                                exportSettings.setUnit(retrieveCustomerData.lengthUnit);
                                exportSettings.save();
                            } else if ((exportSettings != null)
                                    && (exportSettings.settingsModified)) {
                                retrieveCustomerData.exportNotes = exportSettings.exportNotes;
                                retrieveCustomerData.exportTodos = exportSettings.exportTodos;
                                retrieveCustomerData.exportAngles = exportSettings.exportAngles;
                                retrieveCustomerData.exportOnlySelfMeasured = exportSettings.exportOnlySelfMeasured;
                                retrieveCustomerData.lengthUnit = exportSettings.unit;
                                retrieveCustomerData.decimalPlaces = exportSettings.decimalPlaces;
                            }
                            // settingsModified is cleared after either direction, so the next
                            // event pushes from the activity again.
                            if (exportSettings != null) {
                                exportSettings.settingsModified = false;
                            }
                        } else {
                            if (retrieveCustomerData.sessionData == null) {
                                // requireNonNull throws NullPointerException if getSettings
                                // returns null.
                                retrieveCustomerData.sessionData = ((ThermalSettings) Objects.requireNonNull(ThermalApp.getSettings(retrieveCustomerData))).getEditor();
                            }
                            ExportSettings exportSettings = retrieveCustomerData.sessionData;
                            if (exportSettings != null) {
                                // This has the same two-way sync as the phone path: unmodified
                                // settings take the activity's values and are saved, and modified
                                // settings overwrite the activity's values. The flag is then
                                // cleared.
                                if (!exportSettings.settingsModified) {
                                    exportSettings.exportNotes = retrieveCustomerData.exportNotes;
                                    exportSettings.exportTodos = retrieveCustomerData.exportTodos;
                                    exportSettings.exportAngles = retrieveCustomerData.exportAngles;
                                    exportSettings.exportOnlySelfMeasured = retrieveCustomerData.exportOnlySelfMeasured;

                                    if (exportSettings.decimalPlaces != retrieveCustomerData.decimalPlaces) {
                                        exportSettings.decimalPlaces = retrieveCustomerData.decimalPlaces;
                                    }
                                    exportSettings.setUnit(retrieveCustomerData.lengthUnit);
                                    exportSettings.save();
                                } else if (exportSettings.settingsModified) {
                                    retrieveCustomerData.exportNotes = exportSettings.exportNotes;
                                    retrieveCustomerData.exportTodos = exportSettings.exportTodos;
                                    retrieveCustomerData.exportAngles = exportSettings.exportAngles;
                                    retrieveCustomerData.exportOnlySelfMeasured = exportSettings.exportOnlySelfMeasured;
                                    retrieveCustomerData.lengthUnit = exportSettings.unit;
                                    retrieveCustomerData.decimalPlaces = exportSettings.decimalPlaces;
                                }
                                exportSettings.settingsModified = false;
                            }
                        }
                    }
                    // Locks orientation on the current activity for every PDF-created intent,
                    // including multi-item exports that skip the settings sync.
                    OrientationHelper.getInstance().setOrientationLock(ThermalApp.currentActivity, true);
                }
                break;
            }
            case 2:
                // Runs for any intent, whatever its action: the import button is enabled and
                // clickable again and the activity finishes.
                ThermalImagesImportActivity thermalImagesImportActivity = (ThermalImagesImportActivity) receiverHost;
                thermalImagesImportActivity.importButton.setClickable(true);
                thermalImagesImportActivity.importButton.setEnabled(true);
                thermalImagesImportActivity.finish();
                break;
            case 3:
                // The device extra is read before the action is known. For connect and bond-change
                // intents it must be present, because getBondState is called on it.
                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                ThermoActivity thermoActivity = (ThermoActivity) receiverHost;
                // A string switch needs a non-null action, so the intent must carry one.
                switch (intent.getAction()) {
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        // A connect or bond change without a finished bond leaves the buttons as
                        // they are. Only BOND_BONDED shows the connected state.
                        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                            thermoActivity.updateBluetoothButtons(true);
                            // bluetoothButton and bluetoothConnectedButton are static on
                            // ThermoActivity, so every instance shares these views.
                            ThermoActivity.bluetoothButton.setVisibility(View.GONE);
                            ThermoActivity.bluetoothConnectedButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        thermoActivity.updateBluetoothButtons(false);
                        ThermoActivity.bluetoothButton.setVisibility(View.VISIBLE);
                        ThermoActivity.bluetoothConnectedButton.setVisibility(View.GONE);
                        // On disconnect the manager for ThermalApp.currentActivity is stored on
                        // the host and disconnected if it still reports a connection.
                        thermoActivity.bluetoothManager = ThermalApp.getBluetoothManager(ThermalApp.currentActivity);
                        if (thermoActivity.bluetoothManager != null && thermoActivity.bluetoothManager.isConnected()) {
                            thermoActivity.bluetoothManager.disconnect();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                // Only disconnects are handled here. This branch looks up the manager for this
                // activity itself, not for the current activity.
                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                    ConnectToolActivity connectToolActivity = (ConnectToolActivity) receiverHost;
                    connectToolActivity.bluetoothManager = ThermalApp.getBluetoothManager(connectToolActivity);
                    if (connectToolActivity.bluetoothManager != null && connectToolActivity.bluetoothManager.isConnected()) {
                        connectToolActivity.bluetoothManager.disconnect();
                    }
                }
                break;
            case 5:
                ImportHelper.isRenameHidden = false;
                MultiExportDialog multiExportDialog = (MultiExportDialog) receiverHost;
                if ("PROJECT_PDF_CREATED".equals(intent.getAction())) {
                    // Restores the selection header: the thermal-list text in thermal mode,
                    // otherwise the plain image-selection text.
                    multiExportDialog.headerText.setText(multiExportDialog.getString(multiExportDialog.thermalMode ? R.string.select_thermal_list_images : R.string.select_images));
                    OrientationHelper.getInstance().setExportInProgress(receiverContext, true);
                    // UiActionRunnable, built with this receiver and code 15, is posted to the
                    // main looper with zero delay. It runs as a later message, after this
                    // onReceive call, not inline.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The bar is set to 100 before it is hidden, so it shows as complete.
                    multiExportDialog.progressBar.setProgress(100);
                    handler.postDelayed(new UiActionRunnable(this, 15), 0);
                    // The export progress is hidden only while the bar is actually on screen.
                    if (multiExportDialog.progressBar != null && multiExportDialog.progressBar.isShown()) {
                        multiExportDialog.hideExportProgress();
                    }
                    ThermalUtils.openPdfFromIntent(intent, multiExportDialog.project, multiExportDialog.getContext());
                    OrientationHelper.getInstance().setOrientationLock(multiExportDialog.requireActivity(), true);
                    // Throws NullPointerException if the fragment has no Dialog attached.
                    Objects.requireNonNull(multiExportDialog.getDialog()).dismiss();
                    // Thermal and spot exports keep separate stored counters. Each is read, raised
                    // by one and written back, so a stored 4 becomes 5.
                    if (multiExportDialog.thermalMode) {
                        int exportCount = OrientationHelper.getInstance().getThermalExportCount(multiExportDialog.getActivity()) + 1;
                        OrientationHelper.getInstance().setThermalExportCount(exportCount, multiExportDialog.getActivity());
                        // Sends an "Export" event to the Tealium instance "main". Action and label
                        // name the export kind, and event_value is the Integer 1, added after the
                        // Kotlin hashMapOf builds the raw map.
                        Tealium tealium = Tealium.getInstance("main");
                        HashMap map = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("event_action", "Thermal Image - PDF"),
                                new kotlin.Pair<>("event_label", "Thermal Image - PDF"));
                        map.put("event_value", 1);
                        tealium.trackEvent("Export", map);
                    } else {
                        int exportCount = OrientationHelper.getInstance().getSpotExportCount(multiExportDialog.getActivity()) + 1;
                        OrientationHelper.getInstance().setSpotExportCount(exportCount, multiExportDialog.getActivity());
                        Tealium tealium = Tealium.getInstance("main");
                        HashMap map = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("event_action", "Spot Measurement - PDF"),
                                new kotlin.Pair<>("event_label", "Spot Measurement - PDF"));
                        map.put("event_value", 1);
                        tealium.trackEvent("Export", map);
                    }
                }
                // Cleared for every intent, including ones with other actions, so a later export
                // can start.
                multiExportDialog.exportStarted = false;
                break;
            case 6:
                ImportHelper.isRenameHidden = false;
                MultiThermalExportFragment multiThermalExportFragment = (MultiThermalExportFragment) receiverHost;
                if ("PROJECT_PDF_CREATED".equals(intent.getAction())) {
                    // The header is set through the hosting activity, and only when that activity
                    // is RetrieveCustomerData.
                    if (multiThermalExportFragment.getActivity() != null && multiThermalExportFragment.getActivity() instanceof RetrieveCustomerData) {
                        ((RetrieveCustomerData) multiThermalExportFragment.getActivity()).setHeaderTitle(multiThermalExportFragment.getString(multiThermalExportFragment.thermalMode ? R.string.select_thermal_list_images : R.string.select_images));
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    multiThermalExportFragment.progressBar.setProgress(100);
                    // UiRunnable, built with this receiver and code 23, is posted to run later on
                    // the main looper. Here the orientation lock is set before the progress UI is
                    // reset, the reverse of mode 5's order.
                    handler.postDelayed(new UiRunnable(this, 23), 0);
                    OrientationHelper.getInstance().setOrientationLock(multiThermalExportFragment.requireActivity(), true);
                    if (multiThermalExportFragment.progressBar != null && multiThermalExportFragment.progressBar.isShown()) {
                        multiThermalExportFragment.resetProgressUi();
                    }
                    ThermalUtils.openPdfFromIntent(intent, multiThermalExportFragment.project, multiThermalExportFragment.getContext());
                    // The fragment leaves through the activity's back navigation, not by
                    // dismissing a dialog.
                    if (multiThermalExportFragment.getActivity() != null && multiThermalExportFragment.getActivity() instanceof RetrieveCustomerData) {
                        ((RetrieveCustomerData) multiThermalExportFragment.getActivity()).handleBackNavigation();
                    }
                    // This uses the same counter and analytics step as mode 5: thermal or spot
                    // counter plus one, then an "Export" event with value 1.
                    if (multiThermalExportFragment.thermalMode) {
                        int exportCount = OrientationHelper.getInstance().getThermalExportCount(multiThermalExportFragment.getActivity()) + 1;
                        OrientationHelper.getInstance().setThermalExportCount(exportCount, multiThermalExportFragment.getActivity());
                        Tealium tealium = Tealium.getInstance("main");
                        HashMap map = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("event_action", "Thermal Image - PDF"),
                                new kotlin.Pair<>("event_label", "Thermal Image - PDF"));
                        map.put("event_value", 1);
                        tealium.trackEvent("Export", map);
                    } else {
                        int exportCount = OrientationHelper.getInstance().getSpotExportCount(multiThermalExportFragment.getActivity()) + 1;
                        OrientationHelper.getInstance().setSpotExportCount(exportCount, multiThermalExportFragment.getActivity());
                        Tealium tealium = Tealium.getInstance("main");
                        HashMap map = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("event_action", "Spot Measurement - PDF"),
                                new kotlin.Pair<>("event_label", "Spot Measurement - PDF"));
                        map.put("event_value", 1);
                        tealium.trackEvent("Export", map);
                    }
                }
                // Cleared for every intent in this mode, whatever its action.
                multiThermalExportFragment.exporting = false;
                break;
            default:
                // Intents with other actions return here and change nothing.
                if (!"PROJECT_PDF_CREATED".equals(intent.getAction())) {
                    return;
                }
                OrientationHelper.getInstance();
                // "multiple_export" reads false when the preference was never set.
                boolean showScreen = PreferenceManager.getDefaultSharedPreferences(receiverContext)
                        .getBoolean("multiple_export", false);
                ThermalImageListFragment thermalImageListFragment = (ThermalImageListFragment) receiverHost;
                // The finish path runs on phones, on tablets when the export is not multi-level,
                // or whenever multiple_export is off. Only a tablet with isMultiLevelExport true
                // and multiple_export true skips it: all three terms are then false and nothing
                // happens. The first test uses the fragment's context and the second uses the
                // receiver's.
                if (!ThermalUtils.isTablet(thermalImageListFragment.getContext()) || (ThermalUtils.isTablet(receiverContext) && !intent.getBooleanExtra("isMultiLevelExport", false)) || !showScreen) {
                    OrientationHelper.getInstance().setExportInProgress(receiverContext, true);
                    // On phones the activity header goes back to the thermal images title. That
                    // activity must be RetrieveCustomerData.
                    if (!ThermalUtils.isTablet(thermalImageListFragment.getContext())) {
                        ((RetrieveCustomerData) thermalImageListFragment.requireActivity()).setHeaderTitle(thermalImageListFragment.getString(R.string.thermal_images));
                    }
                    if (thermalImageListFragment.pdfProgressBar != null) {
                        thermalImageListFragment.pdfProgressBar.setProgress(100);
                    }
                    // Only while the PDF progress bar is on screen: the list and add button
                    // return, the progress card and texts are hidden, and the activity's share and
                    // settings buttons are shown when present.
                    if (thermalImageListFragment.pdfProgressBar != null && thermalImageListFragment.pdfProgressBar.isShown()) {
                        thermalImageListFragment.thermalList.setVisibility(View.VISIBLE);
                        thermalImageListFragment.pdfProgressBar.setVisibility(View.INVISIBLE);
                        thermalImageListFragment.progressCardView.setVisibility(View.INVISIBLE);
                        thermalImageListFragment.imageExportNameText.setVisibility(View.INVISIBLE);
                        thermalImageListFragment.pdfProcessingText.setVisibility(View.INVISIBLE);
                        thermalImageListFragment.addImageButton.setVisibility(View.VISIBLE);
                        RetrieveCustomerData retrieveCustomerData = (RetrieveCustomerData) thermalImageListFragment.getActivity();
                        if (retrieveCustomerData.shareButton != null) {
                            retrieveCustomerData.shareButton.setVisibility(View.VISIBLE);
                        }
                        if (retrieveCustomerData.settingsButton != null) {
                            retrieveCustomerData.settingsButton.setVisibility(View.VISIBLE);
                        }
                    }
                    ThermalUtils.openPdfFromIntent(intent, thermalImageListFragment.project, thermalImageListFragment.getContext());
                    OrientationHelper.getInstance().setOrientationLock(thermalImageListFragment.requireActivity(), true);
                    // This branch always raises the thermal counter and reports a thermal image
                    // PDF, never a spot export.
                    int exportCount = OrientationHelper.getInstance().getThermalExportCount(thermalImageListFragment.getActivity()) + 1;
                    OrientationHelper.getInstance().setThermalExportCount(exportCount, thermalImageListFragment.getActivity());
                    Tealium tealium = Tealium.getInstance("main");
                    HashMap map = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair<>("event_action", "Thermal Image - PDF"),
                                new kotlin.Pair<>("event_label", "Thermal Image - PDF"));
                    map.put("event_value", 1);
                    tealium.trackEvent("Export", map);
                }
                break;
        }
    }
}
