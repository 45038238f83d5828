/*
 * Handles the update dialog's clicks by action code: 0 (Got it) and 1 (close icon) just dismiss,
 * and any other code locks the activity orientation and opens the software update link from
 * resources with ACTION_VIEW. When no app can handle the link, the exception is logged under the
 * dialog's class name and the dialog stays open.
 */
package app.rename;

import app.ui2.ThermalUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bosch.ptmt.na.thermal.R;

public final class UpdateDialogClickListener implements View.OnClickListener {

    public final int action;
    public final UpdateAvailableDialog owner;
    public UpdateDialogClickListener(UpdateAvailableDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    public final void onClick(View v) {
        switch (action) {
            case 0:
                owner.dismiss();
                break;
            case 1:
                owner.dismiss();
                break;
            default:
                Fragment fragment;
                fragment = (Fragment)this.owner;
                ThermalUtils.lockOrientation((fragment).requireActivity());
                try {
                    // The URI is read from a string resource each time, so changing the resource
                    // changes the target page.
                    Intent openUpdateLink = new Intent("android.intent.action.VIEW", Uri.parse((fragment).getResources().getString(R.string.software_update_link)));
                    (fragment).startActivity(openUpdateLink);
                } catch (ActivityNotFoundException exception) {
                    Log.e(UpdateAvailableDialog.class.getSimpleName(), "ActivityNotFoundException ", exception);
                }
        }

    }
}
