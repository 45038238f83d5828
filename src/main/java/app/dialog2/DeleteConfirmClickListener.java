/*
 * Confirms image deletion: it removes the fragment's static pictureToDelete from the selected
 * project, saves that project's plans, then reports the deletion to the hosting activity and to
 * the dialog's target fragment.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;

import app.project.ProjectManager;

import com.bosch.ptmt.thermal.app.ThermalApp;

public final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    public final MultiThermalExportFragment.DeleteImageDialog dialog;

    public DeleteConfirmClickListener(MultiThermalExportFragment.DeleteImageDialog deleteImageDialog) {
        this.dialog = deleteImageDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MultiThermalExportFragment.DeleteImageDialog deleteImageDialog = this.dialog;
        // The helper comes from the dialog's activity, while each project lookup goes through the
        // app's current activity.
        ProjectManager helper = ThermalApp.getHelper(deleteImageDialog.getActivity());
        helper.deletePicture(ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()), MultiThermalExportFragment.pictureToDelete, true);
        // Saving comes after the deletion, so the saved plans follow the picture's removal.
        helper.savePlans(ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()));
        // 130 reports the deletion back to the activity and the target fragment
        deleteImageDialog.getActivity().setResult(130);
        // The result code -1 is Activity.RESULT_OK, and the target fragment receives the request
        // code that was set on this dialog.
        deleteImageDialog.getTargetFragment().onActivityResult(deleteImageDialog.getTargetRequestCode(), -1, new Intent().putExtra("delete", 130));
    }
}
