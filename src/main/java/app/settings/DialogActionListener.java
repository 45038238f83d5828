/*
 * Runs one of several dialog-button actions, chosen by an integer code fixed at construction, and
 * casts the stored target to the type that action needs. Code 0 restarts the app on the main
 * screen; LanguageClickListener's positive button uses it. Code 1 asks for fine location
 * permission, and 2 opens the system location settings. Any other code deletes the selected
 * thermal picture and reports the deletion back to the requesting fragment.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.settings.LanguageSettings;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.WifiConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.PermissionController;

import app.ui2.AppFlags;
import app.dialog2.ThermalImageListFragment;
import app.project.ProjectManager;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    /**
     * The target's runtime type must match what the chosen action casts it to, or onClick throws
     * ClassCastException. For example, action 1 needs a WifiConnectionActivity.
     */
    public DialogActionListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Object target = this.target;

        switch (this.action) {
            case 0:
                int count = LanguageSettings.DEFAULT_INT;
                LanguageSettings languageSettings = (LanguageSettings)target;
                LanguageSettings activity;

                activity = languageSettings;

                Intent intent = new Intent(activity, MainActivity.class);

                // recreate the main activity so that it shows with the selected language
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK plus finishAffinity leaves only the newly created main
                // screen running, and the zero transition suppresses the switch animation.
                activity.startActivity(intent);
                activity.finishAffinity();
                activity.overridePendingTransition(0, 0);

                int flag = AppFlags.gridOffset;
                break;
            case 1:
                int DEFAULT = WifiConnectionActivity.WIFI_DEFAULT;
                WifiConnectionActivity connectionActivity = (WifiConnectionActivity)target;
                String[] array = new String[1];
                array[0] = "android.permission.ACCESS_FINE_LOCATION";
                // The answer arrives in the activity's permission-result callback tagged with
                // request code 41, so the handler there must check the same number.
                connectionActivity.requestPermissions(array, 41);
                break;
            case 2:
                int DEFAULT_FLAG = PermissionController.DEFAULT_FLAG;
                PermissionController controller = (PermissionController)target;
                controller.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                break;
            default:
                final ThermalImageListFragment.DeleteImageDialogFragment fragment = (ThermalImageListFragment.DeleteImageDialogFragment)target;
                ProjectManager helper = ThermalApp.getHelper(fragment.getActivity());
                // The picture is removed before savePlans runs, so the saved plans of the selected
                // project no longer include it.
                helper.deletePicture(ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()), ThermalImageListFragment.selectedPicture, true);
                helper.savePlans(ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()));

                fragment.getActivity().setResult(130);
                final Intent data = new Intent().putExtra("delete", 130);
                // The fragment gets its original request code, result -1 (Activity.RESULT_OK) and
                // an Intent whose "delete" extra is 130.
                fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), -1, data);
                break;
        }
    }
}
