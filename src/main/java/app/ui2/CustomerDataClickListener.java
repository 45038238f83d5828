/*
 * Dispatches a click on the customer data screen by kind. Kinds 0 and 1 open the export chooser
 * with the flag false or true. Any other kind either reveals the pro plan layout, or hides it and
 * asks the tagged project details fragment to start its export. Every branch first dismisses the
 * sheet held in ImportHelper.currentSheet and then casts the host to RetrieveCustomerData, so the
 * host must be that activity.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import callbacks.CustomerDataHost;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import app.features.FeatureFlags;
import app.dialog2.ProjectDetailsFragment;
import billing.ConditionResult;

/**
 * Click handler for the customer data screen. Kinds 0 and 1 export the details,
 * the remaining kind starts the export in the project details fragment or shows
 * the pro plan layout when the plan is not active.
 */
public final class CustomerDataClickListener implements View.OnClickListener {

    public final int kind;
    public final CustomerDataHost host;

    public CustomerDataClickListener(CustomerDataHost host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Fixes kind to 2, which falls to the default branch; the project argument is not stored
     * anywhere.
     */
    public CustomerDataClickListener(CustomerDataHost host, ProjectModel project) {
        this.kind = 2;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        CustomerDataHost host = this.host;
        switch (kind) {
            case 0: {
                ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                RetrieveCustomerData cd = (RetrieveCustomerData) host;
                ImportHelper.showExportChooser(cd, false, cd.callbackHost);
                break;
            }

            case 1: {
                ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                RetrieveCustomerData cd2 = (RetrieveCustomerData) host;
                ImportHelper.showExportChooser(cd2, true, cd2.callbackHost);
                break;
            }

            default: {
                ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                RetrieveCustomerData cd3 = (RetrieveCustomerData) host;
                // The plan check runs only when the feature flag is on; a null or inactive plan
                // status shows the pro plan layout and leaves before any export starts.
                if (FeatureFlags.isEnabled()) {
                    ConditionResult planStatus = FeatureFlags.planStatus;
                    if (planStatus == null || !planStatus.isActive()) {
                        cd3.proPlanLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                cd3.proPlanLayout.setVisibility(View.GONE);

                FragmentManager fragMgr = cd3.getSupportFragmentManager();
                final int screen = AppFlags.gridOffset;
                ProjectDetailsFragment fragment =
                        (ProjectDetailsFragment) fragMgr.findFragmentByTag("ProjDetailsFragment");
                // If no fragment with that tag is attached, the click only hides the pro plan
                // layout.
                if (fragment != null) {
                    fragment.startExport();
                }
                break;
            }
        }
    }
}
