/*
 * Supplies the six pages of a project screen: each page is a new fragment whose arguments carry
 * the project's details, copied from project by putProjectArguments when the page is created. The
 * position alone picks the fragment type, and getCount must stay equal to the number of branches
 * in getItem. project should be set before pages are made; a null project gives pages with no
 * project arguments.
 */
package app.thermal.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.audio.ui.AudioListFragment;
import app.dialog2.NotesListFragment;
import app.dialog2.ThermalImageListFragment;
import app.dialog2.ThermoOverviewFragment;
import app.dialog2.ToDoListFragment;
import app.photos.PhotoNoteFragment;

import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.text.SimpleDateFormat;

public final class ProjectPagerAdapter extends FragmentPagerAdapter {
    public ProjectModel project;

    public ProjectPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Copies the project fields under fixed string keys; a null project leaves args unchanged, and
     * project_image is the only key skipped when its value is null.
     */
    public static void putProjectArguments(Bundle args, ProjectModel project) {
        if (project != null) {
            args.putString("project_identifier", project.getIdentifier());
            args.putString("Project", project.getName());
            args.putString("street", project.getStreet());
            args.putString("street_num", project.getStreetNo());
            args.putString("city", project.getCity());
            args.putString("zip_code", project.getZipCode());
            args.putString("country", project.getCountry());
            args.putString("customer_name", project.getCustomerName());
            args.putString("phone", project.getPhone());
            args.putString("email", project.getEmail());
            // The modified date is stored as text, as day, month and four-digit year joined by
            // hyphens, formatted in AbstractBaseActivity.currentLocale.
            args.putString("modified_date", new SimpleDateFormat("dd-MM-yyyy", AbstractBaseActivity.currentLocale).format(project.getModifiedDate()));
            if (project.getPathToPicture() != null) {
                args.putString("project_image", project.getPathToPicture());
            }
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        // Must match the positions 0 to 5 handled by getItem.
        return 6;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public final Fragment getItem(int position) {
        // project is read at the moment a page is made, so pages made earlier keep the arguments
        // they got then.
        ProjectModel projectModel = this.project;
        // Page order: 0 thermal images, 1 notes, 2 to-dos, 3 audio, 4 photo notes, 5 overview.
        if (position == 0) {
            Bundle bundle = new Bundle();
            putProjectArguments(bundle, projectModel);
            ThermalImageListFragment thermalImageListFragment = new ThermalImageListFragment();
            thermalImageListFragment.setArguments(bundle);
            return thermalImageListFragment;
        } else if (position == 1) {
            Bundle bundle = new Bundle();
            putProjectArguments(bundle, projectModel);
            NotesListFragment notesListFragment = new NotesListFragment();
            notesListFragment.setArguments(bundle);
            return notesListFragment;
        } else if (position == 2) {
            Bundle bundle = new Bundle();
            putProjectArguments(bundle, projectModel);
            ToDoListFragment toDoListFragment = new ToDoListFragment();
            toDoListFragment.setArguments(bundle);
            return toDoListFragment;
        } else if (position == 3) {
            Bundle bundle = new Bundle();
            putProjectArguments(bundle, projectModel);
            AudioListFragment audioListFragment = new AudioListFragment();
            // Only the audio page gets this flag, set to false.
            bundle.putBoolean("redirectionFromBottomMenu", false);
            audioListFragment.setArguments(bundle);
            return audioListFragment;
        } else if (position == 4) {
            Bundle bundle = new Bundle();
            putProjectArguments(bundle, projectModel);
            PhotoNoteFragment photoNoteFragment = new PhotoNoteFragment();
            photoNoteFragment.setArguments(bundle);
            return photoNoteFragment;
        } else if (position == 5) {
            Bundle bundle = new Bundle();
            putProjectArguments(bundle, projectModel);
            ThermoOverviewFragment thermoOverviewFragment = new ThermoOverviewFragment();
            thermoOverviewFragment.setArguments(bundle);
            return thermoOverviewFragment;
        } else {
            // Reached for any position outside 0 to 5.
            throw new IllegalArgumentException("Invalid position");
        }
    }
}
