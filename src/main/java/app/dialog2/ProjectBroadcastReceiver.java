package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.google.android.gms.internal.play_billing.z_2;
import snackbar.SnackBarParams;

/**
 * Broadcasts of the project details screen; the kind chooses which ones. Kind 0: the project
 * picture import of ImportProjectImageService ("TEMPLATE_LOGO_CREATE_OK" or
 * "TEMPLATE_LOGO__CREATE_ERROR") and the finished PDF export ("PROJECT_PDF_CREATED"). Kind 1: the
 * Procore upload result. Any other kind: Bluetooth connection and bond changes of the tool.
 */
public final class ProjectBroadcastReceiver extends BroadcastReceiver {

    public final ProjectDetailsFragment fragment;
    public final int kind;

    public ProjectBroadcastReceiver(ProjectDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ProjectDetailsFragment fragment = this.fragment;
        // A broadcast that arrives after the fragment left its activity is dropped.
        Activity activity = fragment.getActivity();
        if (activity == null || intent.getAction() == null) {
            return;
        }
        switch (kind) {
            case 0:
                switch (intent.getAction()) {
                    case "TEMPLATE_LOGO_CREATE_OK":
                        // The imported picture is part of the project now; it is read again and
                        // shown.
                        fragment.imageFile = null;
                        fragment.project = fragment.loadProject();
                        fragment.loadProjectPicture(fragment.project);
                        break;
                    case "TEMPLATE_LOGO__CREATE_ERROR":
                        // PDFExportService sends this after every PDF too: only a picture import
                        // started here (imageFile set) has failed.
                        if (fragment.imageFile != null) {
                            fragment.imageFile = null;
                            Toast.makeText(activity, activity.getString(R.string.import_picture_problem), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "PROJECT_PDF_CREATED":
                        // On a tablet the open multi export dialog opens its own PDF.
                        if (ThermalUtils.isTablet(activity) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("multiple_export", false)) {
                            break;
                        }
                        fragment.project = fragment.loadProject();
                        if (fragment.project != null) {
                            ThermalUtils.openPdfFromIntent(intent, fragment.project, activity);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                if ("PROCORE_UPLOAD_RESULT".equals(intent.getAction())) {
                    String result = intent.getStringExtra("PROCORE_UPLOAD_RESULT");
                    String message = intent.getStringExtra("PROCORE_UPLOAD_RESULT_MESSAGE");
                    // Spaces in the project name become underscores, as in the exported file name.
                    String name = fragment.project != null ? fragment.project.getName().replace(' ', '_') : "";
                    new AlertDialog.Builder(activity)
                            .setTitle(result)
                            .setMessage(activity.getString(R.string.document_titled) + name + (message != null ? message : ""))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
                break;
            default:
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                boolean bonded = device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
                fragment.dataHolder = ThermalApp.getBluetoothManager(activity);
                switch (intent.getAction()) {
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        if (bonded) {
                            showToolSnackbar(activity, R.string.connected_to_tool);
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        if (bonded) {
                            showToolSnackbar(activity, R.string.disconnected_to_tool);
                        }
                        // The app's connection to the tool is closed when it is still open.
                        if (fragment.dataHolder != null && fragment.dataHolder.isConnected()) {
                            fragment.dataHolder.disconnect();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * On phones, tells about the tool connection in a snackbar; tablets show it in the header.
     */
    private static void showToolSnackbar(Activity activity, int messageId) {
        if (!ThermalUtils.isTablet(activity)) {
            SnackBarParams params = new SnackBarParams(0, 0, 2, activity.getString(messageId), false);
            z_2.j(params, null, null, activity, activity.getWindow().getDecorView().findViewById(android.R.id.content)).show();
        }
    }
}
