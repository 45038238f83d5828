/*
 * Routes a click on an export action to one of two export paths on the owning fragment, chosen by
 * its selectionEnabled flag at the moment of the click.
 */
package app.dialog2;

import android.view.View;

import app.ui2.ImportHelper;

public final class ActionClickListener implements View.OnClickListener {
    public final MultiThermalExportFragment fragment;

    public ActionClickListener(MultiThermalExportFragment multiThermalExportFragment) {
        this.fragment = multiThermalExportFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MultiThermalExportFragment multiThermalExportFragment = this.fragment;
        // With selection enabled, the shared static flag hides deletion before the static current
        // picture is exported; otherwise selected items are exported with the fragment's activity.
        if (multiThermalExportFragment.selectionEnabled) {
            ImportHelper.isDeleteHidden = Boolean.TRUE;
            multiThermalExportFragment.thisFragment.startExport(ImportHelper.currentPicture);
            return;
        }
        multiThermalExportFragment.thisFragment.exportSelected(null, null, multiThermalExportFragment.getActivity());
    }
}
