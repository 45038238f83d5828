/*
 * Exercises jobs started from a project's overview screen: picking and removing a cover photo,
 * launching navigation to the customer's address, renaming a thermal image from its sheet, and
 * opening the spot list on phone and tablet layouts. Each test stores data first, then opens the
 * project as a user does through openProject, going from the home grid to RetrieveCustomerData.
 * After each tap it idles the main looper so that posted work and fragment transactions run.
 * Results are checked against a restarted store, so they come from disk.
 */
package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static app.dialog2.ProjectScreens.restartStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import app.project.ProjectManager;
import app.rename.RenameDialog;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A project's cover photo, navigation to the customer, an image renamed from its sheet, and the
 * spot measurement list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectOverviewJobsTest {

    /**
     * FileProvider's root cache is static, while each test gets its own data folder, so the cache
     * is cleared before every test.
     */
    @Before
    public void forgetEarlierFileRoots() throws Exception {
        ProjectScreens.forgetFileRoots();
    }

    private static ProjectManager store() {
        // Unlike restartStore, this keeps the application's cached store, so it sees objects
        // inserted earlier in the same test.
        return ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
    }

    /** Opens the stored project from the home grid, as the user does. */
    private static RetrieveCustomerData openProject() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid has child views only after a layout pass, which child() forces; each test
        // stores a single project, so row 0 is that project.
        child(home.findViewById(R.id.recyclerView), 0).findViewById(R.id.projectListCardView).performClick();
        // Under Robolectric the tap only records the started intent; the project screen is built
        // from that intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        RetrieveCustomerData screen = Robolectric.buildActivity(RetrieveCustomerData.class, open).setup().get();
        idle();
        return screen;
    }

    private static ProjectDetailsFragment details(RetrieveCustomerData screen) {
        return (ProjectDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
    }

    /** Stores a project with one thermal image, opens its image list and the image's sheet. */
    private static RetrieveCustomerData openImageSheet(PictureModel picture) {
        // The picture is added before saveProjectFiles so it is written together with the project.
        ProjectModel project = store().insertProject("Attic");
        project.addPictureModel(picture);
        store().saveProjectFiles(project);
        RetrieveCustomerData screen = openProject();
        // Row 0 of the overview opens the thermal image list, which is registered under the tag
        // ThermalI.
        child(details(screen).recyclerView, 0).findViewById(R.id.projectpartLayout).performClick();
        idle();
        ThermalImageListFragment images =
                (ThermalImageListFragment) screen.getSupportFragmentManager().findFragmentByTag("ThermalI");
        // The more icon of the first image opens its bottom sheet, which callers reach through
        // ShadowDialog.getLatestDialog.
        child(images.thermalList, 0).findViewById(R.id.thermal_iv_more).performClick();
        idle();
        return screen;
    }

    /** Stores a project with the spots Wall and Floor, as ResultHandler stores new ones. */
    private static ProjectModel storeSpots() {
        ProjectModel project = store().insertProject("Attic");
        for (String name : new String[] {"Wall", "Floor"}) {
            ThermoModel spot = ThermoModel.newInstance(name);
            spot.setReleaseVersion(2);
            project.addThermoModel(spot);
            // Each spot is saved on its own with saveThermo, then the plan list once with
            // savePlans; restartStore at the end makes the next screen read from disk.
            store().saveThermo(project, spot, true);
        }
        store().savePlans(project);
        restartStore();
        return project;
    }

    @Test
    public void pickedCoverPhotoShowsAndIsRemoved() throws Exception {
        store().savePlans(store().insertProject("Attic"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // An 8 by 6 RGB PNG in the cache directory is the file the picker hands back.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);

        RetrieveCustomerData screen = openProject();
        ProjectDetailsFragment details = details(screen);
        details.noProjectPictureView.performClick();
        idle();
        // The placeholder tap opens a dialog of photo sources; option_select_lib starts an
        // activity for result, and that request is answered with the file's URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_select_lib).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        // The placeholder turning GONE shows that the picked photo was taken as the cover.
        assertEquals(View.GONE, details.noProjectPictureView.getVisibility());

        // Reopened from a fresh store, the project shows its own cover.
        ProjectModel stored = restartStore().findProject(ThermalApp.getSelectedProject());
        File cover = new File(stored.getPathToPicture());
        // The cover lives in the project's images folder, so it is a copy and not the gallery file
        // itself.
        assertEquals(stored.getImagesFolder(), cover.getParentFile());
        details = details(openProject());
        assertEquals(View.GONE, details.noProjectPictureView.getVisibility());

        // With a cover set, the picture view opens the options dialog again, this time offering
        // removal.
        details.projectPictureView.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_remove_photo).performClick();
        // RemoveProjectPhotoActivity finishes without setting a result.
        shadowOf(details.requireActivity()).receiveResult(
                shadowOf(details.requireActivity()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        // Even with RESULT_CANCELED the placeholder is shown again, the copied file is deleted and
        // a restarted store holds no picture path.
        assertEquals(View.VISIBLE, details.noProjectPictureView.getVisibility());
        assertFalse(cover.exists());
        assertNull(restartStore().findProject(ThermalApp.getSelectedProject()).getPathToPicture());
    }

    @Test
    public void navigationGoesToTheCustomersAddress() throws Exception {
        ProjectModel project = store().insertProject("Attic");
        project.setCustomerName("Caretaker Jens");
        project.setStreet("Hauptstrasse");
        project.setStreetNo("12a");
        project.setZipCode("10115");
        project.setCity("Berlin");
        // The address is saved before the screen opens, so the overview reads it from the store.
        store().savePlans(project);
        // A maps app that navigates.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Navigate");
        IntentFilter navigation = new IntentFilter(Intent.ACTION_VIEW);
        navigation.addCategory(Intent.CATEGORY_DEFAULT);
        navigation.addDataScheme("google.navigation");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        // The maps activity is registered with a filter for ACTION_VIEW on the navigation scheme,
        // so the navigation intent has an activity to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, navigation);

        RetrieveCustomerData screen = openProject();
        details(screen).mapLaunchView.performClick();
        Intent navigate = shadowOf(screen).getNextStartedActivity();
        assertNotNull(navigate);
        // The query joins the customer name, street, house number, ZIP code and city with single
        // spaces, in that order.
        assertEquals("google.navigation:q=Caretaker Jens Hauptstrasse 12a 10115 Berlin", navigate.getDataString());
    }

    @Test
    public void imageRenamedFromItsSheetKeepsTheNewName() {
        // The camera name carries a .JPG extension, which the rename below is expected to keep.
        PictureModel picture = PictureModel.newInstance("IMG_0001X.JPG", new Date(), true);
        RetrieveCustomerData screen = openImageSheet(picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_rename).performClick();
        idle();
        RenameDialog rename = (RenameDialog) screen.getSupportFragmentManager().findFragmentByTag("imageDialog");
        // Only the base name is typed; the stored thermal name keeps the old extension, so "Roof
        // east" is stored as "Roof east.JPG".
        rename.projectNameInput.setText("Roof east");
        rename.getView().findViewById(R.id.button_renameProject).performClick();
        idle();

        ProjectManager reopened = restartStore();
        ProjectModel stored = reopened.findProject(ThermalApp.getSelectedProject());
        // Pictures join the reloaded project only through loadPictureList; the lookup goes by
        // identifier because the name has changed.
        reopened.loadPictureList(stored, 20f);
        assertEquals("Roof east.JPG", stored.getPictureModelById(picture.getIdentifier()).getThermalName());
    }

    @Test
    public void spotListFromTheOverviewShowsTheStoredSpotsAndOpensOne() {
        ProjectModel project = storeSpots();

        RetrieveCustomerData screen = openProject();
        assertEquals("no Pro strip before any export", View.GONE, screen.proPlanLayout.getVisibility());
        // Row 5 of the overview opens the spot list, which is registered under the tag Thermo.
        child(details(screen).recyclerView, 5).findViewById(R.id.projectpartLayout).performClick();
        idle();
        ThermoOverviewFragment spots =
                (ThermoOverviewFragment) screen.getSupportFragmentManager().findFragmentByTag("Thermo");
        assertEquals(2, spots.recyclerView.getAdapter().getItemCount());

        View row = child(spots.recyclerView, 0);
        String name = ((TextView) row.findViewById(R.id.txt_project_name)).getText().toString();
        // The order of the two rows is not asserted, so either stored spot may come first.
        assertTrue(name, name.equals("Wall") || name.equals("Floor"));
        row.findViewById(R.id.projectListCardView).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThermoActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent names the spot by its identifier in the KEY_PLAN_ID extra; resolving
        // that identifier in the store proves the opened spot is the tapped one.
        ThermoModel shown = store().findProject(project.getIdentifier())
                .getThermoById(opened.getStringExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID"));
        assertEquals(name, shown.getName());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void spotListIsTheProjectPagersLastPageOnATablet() {
        storeSpots();
        ProjectDetailsFragment details = details(openProject());
        // On a screen this wide the overview shows tabs over a pager instead of rows, and tab 5 is
        // the spot list.
        details.tabLayout.getTabAt(5).select();
        idle();
        ThermoOverviewFragment spots = (ThermoOverviewFragment)
                details.viewPager.getAdapter().instantiateItem(details.viewPager, details.viewPager.getCurrentItem());
        assertEquals(2, spots.recyclerView.getAdapter().getItemCount());
    }
}
