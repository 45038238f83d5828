/*
 * Handles two kinds of broadcast for the spot-measurement overview, chosen by the kind value fixed
 * at construction. Kind 0 reacts to a finished project PDF. Any other kind reacts to Bluetooth ACL
 * connect, ACL disconnect and bond-state changes. Both paths work directly on the views and fields
 * of the ThermoOverviewFragment passed in, including that fragment's static Bluetooth buttons, so
 * those must be bound in onCreateView before a broadcast arrives. The fragment keeps one instance
 * of each kind, registers them in onResume and unregisters them in onPause.
 */
package app.dialog2;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.google.android.gms.internal.play_billing.z_2;
import com.tealium.library.Tealium;
import dortario.ui.databinding.OrientationHelper;
import snackbar.SnackBarParams;

import java.util.HashMap;

public final class OverviewReceiver extends BroadcastReceiver {

    public final ThermoOverviewFragment overview;
    /**
     * Selects the path in onReceive: 0 is the PDF-export path, and every other value, such as the
     * 1 the fragment passes, is the Bluetooth path.
     */
    public final int kind;

    public OverviewReceiver(ThermoOverviewFragment overview, int i) {
        kind = i;
        this.overview = overview;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the Bluetooth path reads this, and every branch of the action switch below
        // overwrites the starting 1 before it is used.
        int state = 1;
        ThermoOverviewFragment overview = this.overview;
        switch (kind) {
            case 0:

                Intent intent1 = intent;
                boolean multipleExport;
                OrientationHelper.getInstance().getClass();
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Reads false when the preference was never written.
                multipleExport = sharedPrefs.getBoolean("multiple_export", false);

                // Any other action is ignored; the fragment registers this receiver only for this
                // action, so the check is a second guard.
                if ("PROJECT_PDF_CREATED".equals(intent1.getAction())) {
                    // Completion handling runs unless the device is a tablet with multiple export
                    // turned on. For example, a phone always proceeds, a tablet with
                    // multiple_export false proceeds, and a tablet with it true returns at once,
                    // leaving the progress views as they are.
                    if (!ThermalUtils.isTablet(overview.getContext()) || !multipleExport) {
                        OrientationHelper.getInstance().getClass();
                        OrientationHelper.markExported(context, true);
                        ((RetrieveCustomerData) overview.getActivity()).setHeaderTitle(overview.getString(R.string.spot_measurements));
                        if (overview.pdfProgressBar != null) {
                            overview.pdfProgressBar.setProgress(100);
                        }
                        // Views are restored only when the bar is actually on screen, that is,
                        // after showExportProgress put the export UI up; isShown is false if the
                        // bar or any ancestor is hidden. This undoes showExportProgress, though
                        // the progress views go INVISIBLE rather than GONE.
                        if (overview.pdfProgressBar != null && overview.pdfProgressBar.isShown()) {
                            overview.recyclerView.setVisibility(View.VISIBLE);
                            overview.pdfProgressBar.setVisibility(View.INVISIBLE);
                            overview.progressCard.setVisibility(View.INVISIBLE);
                            overview.exportNameText.setVisibility(View.INVISIBLE);
                            overview.pdfProcessingText.setVisibility(View.INVISIBLE);
                            overview.createThermoButton.setVisibility(View.VISIBLE);
                            // These are static fields of the fragment, pointing at the buttons
                            // from the most recent onCreateView.
                            ThermoOverviewFragment.bluetoothFab.setVisibility(View.VISIBLE);
                            ThermoOverviewFragment.bluetoothFabConnected.setVisibility(View.VISIBLE);
                            RetrieveCustomerData activity = (RetrieveCustomerData) overview.getActivity();
                            // The host's share and settings buttons may be unbound, so each is
                            // checked before it is shown.
                            if (activity.shareButton != null) {
                                activity.shareButton.setVisibility(View.VISIBLE);
                            }
                            if (activity.settingsButton != null) {
                                activity.settingsButton.setVisibility(View.VISIBLE);
                            }
                        }
                        // The PDF is opened whether or not the views above were restored.
                        ThermalUtils.openPdfFromIntent(intent1, overview.selectedProject, overview.getContext());
                        OrientationHelper.getInstance().getClass();
                        // requireActivity throws IllegalStateException if the fragment is no
                        // longer attached, unlike the getActivity calls around it.
                        OrientationHelper.setBusy(overview.requireActivity(), true);
                        FragmentActivity activity1 = overview.getActivity();
                        OrientationHelper.getInstance().getClass();
                        // The stored export count is read, raised by one and written back, so a
                        // stored 4 becomes 5.
                        int exportCount = OrientationHelper.getExportCount(activity1) + 1;
                        OrientationHelper.getInstance().getClass();
                        OrientationHelper.setExportCount(exportCount, activity1);
                        String s = "Spot Measurement - PDF";
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("event_action", s);
                        map.put("event_label", s);
                        Integer i = 1;
                        map.put("event_value", i);
                        // Sends an Export event through the Tealium instance named main, with
                        // action and label both set to the string above and a value of 1.
                        Tealium.getInstance("main").trackEvent("Export", map);
                        return;
                    }
                    return;
                }
                return;

            default:

                // Each of the three registered platform actions carries the remote device in
                // EXTRA_DEVICE; the cases below call getBondState on it.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (intent.getAction()) {
                    // Maps the action to a code: 0 for ACL connected, 1 for ACL disconnected, 2
                    // for a bond-state change, and -1 for anything else, which matches no case
                    // below and does nothing.
                    case "android.bluetooth.device.action.ACL_CONNECTED":
                        state = 0;
                        break;
                    case "android.bluetooth.device.action.ACL_DISCONNECTED":
                        state = 1;
                        break;
                    case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                        state = 2;
                        break;
                    default:
                        state = -1;
                }

                switch (state) {
                    // A connection and a bond change are handled alike.
                    case 0:
                    case 2:
                        // Only a bonded device changes the UI; for example, a bond change to
                        // BOND_BONDING or BOND_NONE leaves the buttons as they are.
                        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            // The message appears on phones only; tablets just get the button
                            // swap.
                            boolean isTablet = ThermalUtils.isTablet(overview.getContext());
                            // Check if the device is not a tablet
                            if (!isTablet){
                                // Create the snack bar parameters
                                Resources res = overview.getResources();
                                SnackBarParams snackBarParams = new SnackBarParams(
                                        0,
                                        0,
                                        2,
                                        res.getString(R.string.connected_to_tool),
                                        false
                                );

                                // Create and show the snackbar
                                z_2.j(
                                        snackBarParams,
                                        null,
                                        null,
                                        overview.getActivity(),
                                        overview.getActivity().getWindow().getDecorView().findViewById(android.R.id.content)
                                ).show();
                            }
                            // Hide bluetoothFab and show bluetoothFabConnected
                            ThermoOverviewFragment.bluetoothFab.setVisibility(View.GONE);
                            // Shows the connected button in place of the plain one, the same state
                            // updateBluetoothButtons sets for a live connection.
                            ThermoOverviewFragment.bluetoothFabConnected.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        // For a bonded device, the disconnect message and button swap mirror the
                        // connect case.
                        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                            boolean isTablet = ThermalUtils.isTablet(overview.getContext());
                            // Check if it's not a tablet
                            if (!isTablet){
                                // Create the snack bar parameters
                                Resources res = overview.getResources();
                                String string = res.getString(R.string.disconnected_to_tool);
                                SnackBarParams snackBarParams = new SnackBarParams(
                                        0,
                                        0,
                                        2,
                                        string,
                                        false
                                );

                                Activity activity = overview.getActivity();
                                Window window = activity.getWindow();
                                View decorView = window.getDecorView();
                                View contentView = decorView.findViewById(android.R.id.content);

                                // Create and display the snackbar
                                z_2.j(
                                        snackBarParams,
                                        null,
                                        null,
                                        activity,
                                        contentView
                                ).show();
                            }

                            // Show bluetoothFab and hide bluetoothFabConnected
                            ThermoOverviewFragment.bluetoothFab.setVisibility(View.VISIBLE);
                            // Returns to the state updateBluetoothButtons sets when there is no
                            // connection.
                            ThermoOverviewFragment.bluetoothFabConnected.setVisibility(View.GONE);
                        }

                        // This runs for every ACL disconnect, bonded device or not: the app's
                        // Bluetooth manager is fetched, stored in the fragment's connection field,
                        // and disconnected if it still reports a connection.
                        Activity activity = overview.getActivity();
                        overview.connection = ThermalApp.getBluetoothManager(activity);

                        // A null manager is skipped.
                        if (overview.connection != null && overview.connection.isConnected()) {
                            overview.connection.disconnect();
                        }
                        break;


                }

                return;
        }
    }
}
