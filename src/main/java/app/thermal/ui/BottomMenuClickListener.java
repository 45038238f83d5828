/*
 * Opens the screen behind one tapped row of the project overview list by swapping a new fragment
 * into the customer-details container of the hosting activity. ProjectOverviewAdapter creates one
 * listener per bound row and passes the row index. onClick maps that index to a fragment type and
 * fills a Bundle with the project's fields through ProjectOverviewAdapter.addProjectToBundle. It
 * then runs the same transaction for every case: a slide animation, a back-stack entry, replace
 * and commit. Rows 0 and 1 reload the selected project first; the other rows use whatever project
 * the adapter last loaded.
 */
package app.thermal.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;

import app.audio.ui.AudioListFragment;
import app.dialog2.NotesListFragment;
import app.dialog2.ThermalImageListFragment;
import app.dialog2.ThermoOverviewFragment;
import app.dialog2.ToDoListFragment;
import app.photos.PhotoNoteFragment;
import app.ui2.AppFlags;

public final class BottomMenuClickListener implements View.OnClickListener {

    public final ProjectOverviewAdapter adapter;
    public final int position;

    public BottomMenuClickListener(ProjectOverviewAdapter projectOverviewAdapter, int i) {
        this.adapter = projectOverviewAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        ProjectOverviewAdapter projectOverviewAdapter = adapter;
        // Cases 1 to 5 each return after committing, and case 0 breaks out to the thermal-image
        // code after the switch.
        switch (position) {
            case 5: {
                Bundle bundle = new Bundle();
                // If the adapter's project is null, nothing is added, and the fragment starts with
                // an empty argument bundle.
                ProjectOverviewAdapter.addProjectToBundle(projectOverviewAdapter, bundle, projectOverviewAdapter.project);
                ThermoOverviewFragment fragment = new ThermoOverviewFragment();
                fragment.setArguments(bundle);
                // The adapter's context must be a RetrieveCustomerData activity; any other context
                // throws ClassCastException here.
                FragmentTransaction transaction = ((RetrieveCustomerData) projectOverviewAdapter.context).getSupportFragmentManager().beginTransaction();
                // Custom animations apply only to operations added after this call, so it must
                // come before replace. The zero exit arguments leave the outgoing fragment
                // unanimated.
                transaction.setCustomAnimations(R.anim.slide_in_bottom, 0, R.anim.slide_out_bottom, 0);
                // Adding to the back stack lets Back undo the replace and bring the previous
                // fragment back.
                transaction.addToBackStack(null);
                // The tag lets the fragment manager find this fragment later by name.
                transaction.replace(R.id.frameLayoutCustomerDetails, fragment, "Thermo");
                transaction.commit();
                return;
            }
            case 4: {
                Bundle bundle = new Bundle();
                ProjectOverviewAdapter.addProjectToBundle(projectOverviewAdapter, bundle, projectOverviewAdapter.project);
                PhotoNoteFragment fragment = new PhotoNoteFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = ((RetrieveCustomerData) projectOverviewAdapter.context).getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_bottom, 0, R.anim.slide_out_bottom, 0);
                transaction.addToBackStack(null);
                transaction.replace(R.id.frameLayoutCustomerDetails, fragment, "PhotoNote");
                transaction.commit();
                return;
            }
            case 3: {
                Bundle bundle = new Bundle();
                ProjectOverviewAdapter.addProjectToBundle(projectOverviewAdapter, bundle, projectOverviewAdapter.project);
                AudioListFragment audioListFragment = new AudioListFragment();
                // Unlike the other rows, the audio list is told explicitly that it was not opened
                // from the bottom menu.
                bundle.putBoolean("redirectionFromBottomMenu", false);
                audioListFragment.setArguments(bundle);

                FragmentTransaction transaction = ((RetrieveCustomerData) projectOverviewAdapter.context).getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_bottom, 0, R.anim.slide_out_bottom, 0);
                transaction.addToBackStack(null);
                transaction.replace(R.id.frameLayoutCustomerDetails, audioListFragment, "AudioNote");
                transaction.commit();
                return;
            }
            case 2: {
                Bundle bundle = new Bundle();
                ProjectOverviewAdapter.addProjectToBundle(projectOverviewAdapter, bundle, projectOverviewAdapter.project);
                ToDoListFragment fragment = new ToDoListFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = ((RetrieveCustomerData) projectOverviewAdapter.context).getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_bottom, 0, R.anim.slide_out_bottom, 0);
                transaction.addToBackStack(null);
                int gridOffset = AppFlags.gridOffset;
                transaction.replace(R.id.frameLayoutCustomerDetails, fragment, "Todos");
                transaction.commit();
                return;
            }
            case 1: {
                Bundle bundle = new Bundle();
                // The notes row reloads the selected project before bundling, so the counts and
                // fields reflect the current selection even if no bind happened since.
                projectOverviewAdapter.project = ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject());
                ProjectOverviewAdapter.addProjectToBundle(projectOverviewAdapter, bundle, projectOverviewAdapter.project);
                NotesListFragment fragment = new NotesListFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = ((RetrieveCustomerData) projectOverviewAdapter.context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, 0, R.anim.slide_out_bottom, 0);
                transaction.addToBackStack(null);
                int gridOffset = AppFlags.gridOffset;
                transaction.replace(R.id.frameLayoutCustomerDetails, fragment, "NotesI");
                transaction.commit();
                return;
            }
            // Row 0 falls through to the shared code below the switch.
            case 0:
                break;
            default:
                return;
        }
        // Like row 1, row 0 reloads the selected project before bundling.
        projectOverviewAdapter.project = ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject());
        Bundle bundle = new Bundle();
        ProjectOverviewAdapter.addProjectToBundle(projectOverviewAdapter, bundle, projectOverviewAdapter.project);
        ThermalImageListFragment fragment = new ThermalImageListFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = ((RetrieveCustomerData) projectOverviewAdapter.context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom, 0, R.anim.slide_out_bottom, 0);
        transaction.addToBackStack(null);
        int gridOffset = AppFlags.gridOffset;
        transaction.replace(R.id.frameLayoutCustomerDetails, fragment, "ThermalI");
        transaction.commit();
    }
}
