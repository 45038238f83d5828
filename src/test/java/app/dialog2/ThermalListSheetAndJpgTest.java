/*
 * Checks two flows on a thermal list that ProjectScreens builds with two imported images. The
 * first deletes the top image through its overflow menu. It then checks the drop in two places:
 * the adapter, and a store opened again, which no longer finds the picture by identifier. The
 * second writes purchase entries into billing storage before the list is built. It then chooses
 * JPG in the export chooser, selects both rows and expects a share-sheet intent instead of a
 * started service. The streams inside that intent must name both images.
 */
package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static app.dialog2.ProjectScreens.restartStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import app.billing.BillingDataManager;
import app.project.ProjectManager;
import app.ui2.ImportHelper;
import billing.ConditionResult;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import java.util.ArrayList;
import kotlin.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * In a project's thermal image list: an image deleted from its
 * sheet, and the selected images shared as JPG (Share, JPG).
 */
@RunWith(RobolectricTestRunner.class)
public class ThermalListSheetAndJpgTest {

    /**
     * One Application instance serves the billing storage and both shadowOf(app) checks on started
     * services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void forgetFileRoots() throws Exception {
        ProjectScreens.forgetFileRoots();
    }

    @Test
    public void imageDeletedFromItsSheetLeavesTheListAndTheStore() throws Exception {
        ThermalImageListFragment thermal = ProjectScreens.listWithTwoImportedImages();
        thermal.onResume();
        assertEquals(2, thermal.thermalList.getAdapter().getItemCount());

        // Deletion goes through the row's more button; ImportHelper.currentPicture then holds the
        // picture that sheet acted on, and that picture is read right after.
        ProjectScreens.deleteFromMenu(child(thermal.thermalList, 0).findViewById(R.id.thermal_iv_more));
        PictureModel deleted = ImportHelper.currentPicture;

        assertEquals(1, thermal.thermalList.getAdapter().getItemCount());
        // A fresh manager from restartStore is queried, so the count comes from stored data and
        // not from the fragment's adapter.
        ProjectManager reopened = restartStore();
        ProjectModel stored = reopened.findProject(ThermalApp.getSelectedProject());
        // Pictures must be loaded into the project before getPictures is counted.
        reopened.loadPictureList(stored, 20f);
        assertEquals(1, stored.getPictures().size());
        assertNull(stored.getPictureModelById(deleted.getIdentifier()));
    }

    @Test
    public void twoSelectedImagesAreSharedAsJpg() throws Exception {
        ConditionResult store = new ConditionResult(app);
        // The purchase date is the current time, written together with an export-period entry
        // before any screen exists.
        BillingDataManager.putEntry(store.getStorage(), new Pair<>("IN_APP_PURCHASE_DATE", System.currentTimeMillis()));
        BillingDataManager.putEntry(store.getStorage(), new Pair<>("PRO_EXPORT_PERIOD", "annual_price"));
        ThermalImageListFragment thermal = ProjectScreens.listWithTwoImportedImages();
        thermal.requireActivity().findViewById(R.id.share_project_customer).performClick();
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // JPG is picked this time, and the chooser is then closed, as in the PDF flow.
        chooser.findViewById(R.id.export_jpg_option).performClick();
        chooser.findViewById(R.id.option_cancel).performClick();
        idle();
        // The same "MultiI" tag yields a MultiThermalExportFragment here, unlike the tablet case.
        MultiThermalExportFragment multi = (MultiThermalExportFragment)
                thermal.requireActivity().getSupportFragmentManager().findFragmentByTag("MultiI");
        assertEquals("the thermal images are offered", 2, multi.multiList.getAdapter().getItemCount());
        // Clicking both cards selects both rows; the shared streams check below depends on both
        // being chosen.
        child(multi.multiList, 0).findViewById(R.id.thermalListCardView).performClick();
        child(multi.multiList, 1).findViewById(R.id.thermalListCardView).performClick();

        multi.shareButton.performClick();
        idle();
        // No started service shows that a JPG share skips the PDF export service.
        assertNull("no PDF export", shadowOf(app).getNextStartedService());
        Intent share = shadowOf(app).getNextStartedActivity();
        assertNotNull("Share opens the share sheet", share);
        // The share-sheet intent wraps the actual send intent in EXTRA_INTENT, so the action and
        // streams are read from that inner intent.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The URI list is also the failure message, so a miss shows which files were shared.
        assertTrue(files.toString(), files.toString().contains("RB00001X") && files.toString().contains("RB00002X"));
    }
}
