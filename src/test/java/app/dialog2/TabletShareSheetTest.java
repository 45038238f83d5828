/*
 * Drives a tablet-sized screen from a saved project to a single PDF share. The project and its one
 * picture are stored first, so the main list shows them when the activity is built. Each later
 * step waits on what the one before it opened: the project screen, the share sheet, the
 * export-type chooser, then the multi-export fragment. The PDF service the share click requests is
 * not run by Robolectric, so the test builds it and calls onHandleIntent itself. File roots are
 * reset around the test so every run starts from an empty store.
 */
package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.project.ProjectManager;
import app.ui2.ImportHelper;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * On a tablet the project overview's Share opens its share sheet; Thermal images and PDF there open
 * the multi-export dialog with the project's image, whose Share opens one share sheet for the PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
public class TabletShareSheetTest {

    @Test
    public void shareSheetLeadsToTheMultiExportDialog() {
        ProjectManager store = ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
        // The project is inserted and saved before MainActivity is built, so the list already
        // holds it when the activity sets itself up.
        ProjectModel project = store.insertProject("Attic");
        project.addPictureModel(PictureModel.newInstance("IMG_0001X.JPG", new Date(), true));
        store.saveProjectFiles(project);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 0 is the only project, so clicking its card opens "Attic".
        child(home.findViewById(R.id.recyclerView), 0).findViewById(R.id.projectListCardView).performClick();
        // The card click starts an activity instead of switching in place, so the intent is
        // captured from the shadow and replayed into a new controller.
        Intent open = shadowOf(home).getNextStartedActivity();
        RetrieveCustomerData screen = Robolectric.buildActivity(RetrieveCustomerData.class, open).setup().visible().get();
        idle();

        screen.findViewById(R.id.share_project_customer).performClick();
        idle();
        assertTrue(ImportHelper.currentSheet.isShowing());
        ImportHelper.currentSheet.contentView.findViewById(R.id.opt_two_thermal_images).performClick();
        idle();
        // The latest dialog is the export-type chooser that the Thermal images option opened.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.export_pdf_option).performClick();
        // The PDF choice has to outlast closing the chooser, because the multi-export fragment is
        // looked up only afterwards.
        chooser.findViewById(R.id.option_cancel).performClick();
        idle();

        // The fragment is found by its tag, "MultiI", the same tag the JPG test uses on phones.
        MultiExportDialog multi = (MultiExportDialog) screen.getSupportFragmentManager().findFragmentByTag("MultiI");
        RecyclerView images = multi.requireView().findViewById(R.id.multi_list_recyclerview);
        // One stored picture gives one row, and that row must carry the file name the picture was
        // created with.
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals("IMG_0001X.JPG",
                ((TextView) child(images, 0).findViewById(R.id.txt_thermal_image_name)).getText().toString());

        // The image selected and shared: its PDF opens one share sheet, and no import error shows.
        child(images, 0).findViewById(R.id.thermalListCardView).performClick();
        multi.shareButton.performClick();
        idle();
        // Robolectric records started services without running them, so the intent that Share
        // produced is taken here and handed to a service built by hand.
        Intent export = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PDFExportService.class, export).create().get().onHandleIntent(export);
        idle();
        int sheets = 0;
        // Every activity the screen started is drained, and only ACTION_SEND_MULTIPLE launches are
        // counted, so other launches don't count and a second share sheet makes the count 2.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            sheets += Intent.ACTION_SEND_MULTIPLE.equals(started.getAction()) ? 1 : 0;
        }
        assertEquals(1, sheets);
        // The toast is matched by its resource text, so any import-problem toast shown during the
        // export fails the test.
        assertFalse(ShadowToast.showedToast(screen.getString(R.string.import_picture_problem)));
    }

    @Before
    @After
    public void forgetFileRoots() throws Exception {
        ProjectScreens.forgetFileRoots();
    }
}
