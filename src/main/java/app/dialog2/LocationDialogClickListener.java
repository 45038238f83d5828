/*
 * One listener class serves three dialog buttons, with the action fixed at construction: 0 opens
 * location settings, 1 opens the thermal image import screen, and any other value asks the
 * fragment for fine location permission.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;

import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;

public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog action this listener performs
    public final int type;
    public final MultiThermalExportFragment fragment;

    public LocationDialogClickListener(MultiThermalExportFragment multiThermalExportFragment, int i) {
        this.type = i;
        this.fragment = multiThermalExportFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button index i is ignored, so the same listener acts the same for any
        // button.
        switch (this.type) {
            case 0:
                // Open the system location settings
                MultiThermalExportFragment multiThermalExportFragment = this.fragment;
                multiThermalExportFragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 1:
                // Open the thermal image import screen
                MultiThermalExportFragment multiThermalExportFragment2 = this.fragment;
                // Only this case cancels the dialog explicitly before leaving for another screen.
                dialogInterface.cancel();
                Intent intent = new Intent(multiThermalExportFragment2.getActivity(), ThermalImagesImportActivity.class);
                intent.putExtra("isFromDownloadImagesActivity", false);
                // Request code 111 lets the fragment recognise the import result when it returns.
                multiThermalExportFragment2.startActivityForResult(intent, 111);
                return;
            default:
                // Ask for the fine location permission
                String[] strArr = {"android.permission.ACCESS_FINE_LOCATION"};
                // Request code 41 identifies this request in the fragment's permission result
                // callback.
                this.fragment.requestPermissions(strArr, 41);
                return;
        }
    }
}
