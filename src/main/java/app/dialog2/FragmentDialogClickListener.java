/*
 * Dialog button handler whose type code, fixed at construction, picks the action: 0 asks for fine
 * location permission with request code 41, 1 opens the system location settings, and any other
 * value closes the dialog and opens the thermal image import screen.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;

import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final ThermalImageListFragment fragment;

    public FragmentDialogClickListener(ThermalImageListFragment thermalImageListFragment, int type) {
        this.type = type;
        this.fragment = thermalImageListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                this.fragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 41);
                break;
            case 1:
                ThermalImageListFragment thermalImageListFragment = this.fragment;
                thermalImageListFragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                break;
            default:
                ThermalImageListFragment thermalImageListFragment2 = this.fragment;
                // The dialog is cancelled before the import activity starts; its result comes back
                // to the fragment under request code 111, and the extra marks the launch as not
                // coming from the download images screen.
                dialogInterface.cancel();
                Intent intent = new Intent(thermalImageListFragment2.getActivity(), (Class<?>) ThermalImagesImportActivity.class);
                intent.putExtra("isFromDownloadImagesActivity", false);
                thermalImageListFragment2.startActivityForResult(intent, 111);
                break;
        }
    }
}
