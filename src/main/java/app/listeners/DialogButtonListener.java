package app.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

/**
 * Buttons of the location alerts of AbstractBaseActivity. Kind 0 is OK of the permission
 * explanation: the coarse location permission is asked for with request code 46. Kind 1 is yes of
 * the location-required alert: the system location settings open with request code 3. Any other
 * kind is no: the alert closes.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    private final AbstractBaseActivity activity;
    private final int kind;

    public DialogButtonListener(AbstractBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // Answered in onRequestPermissionsResult, which checks code 46.
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 46);
                break;
            case 1:
                // onActivityResult checks request 3 to see whether location is on now.
                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 3);
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
