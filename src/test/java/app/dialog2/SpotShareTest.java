/*
 * Shares a spot from the spot list twice, first as a JPEG and then as a PDF, then checks what
 * happens when the list resumes. share walks the row menu, the share sheet and the format chooser,
 * and sharedFiles checks that the result is a multiple-send intent before returning its streams.
 * For the PDF, the export service the screen starts is run by hand before the share intent is
 * looked up. FileProvider's static root cache is cleared both before and after the test.
 */
package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static app.dialog2.ProjectScreens.restartStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import app.project.ProjectManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A spot measurement is shared from the spot list as a JPEG and as a PDF (no PDF viewer on the phone). */
@RunWith(RobolectricTestRunner.class)
public class SpotShareTest {

    /** Taps the row's menu, Share, then the PDF or JPG option and the chooser's button. */
    private static void share(ThermoOverviewFragment spots, int option) {
        // option is the chooser's view ID for a format, either R.id.export_jpg_option or
        // R.id.export_pdf_option.
        child(spots.recyclerView, 0).findViewById(R.id.project_iv_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_share).performClick();
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(option).performClick();
        // option_cancel is the chooser's only button, tapped after the format is picked; a share
        // or an export follows it, so the choice is kept.
        chooser.findViewById(R.id.option_cancel).performClick();
        idle();
    }

    private static List<Uri> sharedFiles(Intent share) {
        assertNotNull("the share sheet opens", share);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The shared URIs come from EXTRA_STREAM, which a multiple-send intent carries as a list.
        return share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    @Before
    @After
    public void forgetFileRoots() throws Exception {
        ProjectScreens.forgetFileRoots();
    }

    @Test
    public void spotIsSharedAsJpegAndAsPdfAndTheListComesBack() throws Exception {
        // A spot with its GIS photo (plan.jpeg beside the picture path), as ResultHandler stores one.
        Application app = RuntimeEnvironment.getApplication();
        ProjectManager store = ThermalApp.getProjectManager(app);
        ProjectModel project = store.insertProject("Attic");
        ThermoModel spot = ThermoModel.newInstance("Wall");
        spot.setReleaseVersion(2);
        // The spot's folder is gis/<id> under the files directory; only plan.jpeg is written
        // there, and the picture path names picture.jpeg beside it.
        File folder = new File(app.getFilesDir(), "gis/" + spot.getIdentifier());
        folder.mkdirs();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "plan.jpeg"));
        spot.setPathToPicture(new File(folder, "picture.jpeg").getPath());
        project.addThermoModel(spot);
        store.saveThermo(project, spot, true);
        store.savePlans(project);
        restartStore();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        child(home.findViewById(R.id.recyclerView), 0).findViewById(R.id.projectListCardView).performClick();
        ActivityController<RetrieveCustomerData> screen =
                Robolectric.buildActivity(RetrieveCustomerData.class, shadowOf(home).getNextStartedActivity()).setup();
        idle();
        ProjectDetailsFragment details = (ProjectDetailsFragment)
                screen.get().getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
        child(details.recyclerView, 5).findViewById(R.id.projectpartLayout).performClick();
        idle();
        ThermoOverviewFragment spots =
                (ThermoOverviewFragment) screen.get().getSupportFragmentManager().findFragmentByTag("Thermo");

        share(spots, R.id.export_jpg_option);
        List<Uri> jpeg = sharedFiles(shadowOf(screen.get()).getNextStartedActivity());
        assertEquals(1, jpeg.size());
        // The shared JPEG is named original-picture.jpeg rather than after any stored file.
        assertEquals("original-picture.jpeg", jpeg.get(0).getLastPathSegment());

        share(spots, R.id.export_pdf_option);
        // Robolectric records started services without running them, so the export service is
        // built and its onHandleIntent called directly.
        Intent export = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PDFExportService.class, export).create().get().onHandleIntent(export);
        idle();
        // The PDF name joins the project and spot names with an underscore: Attic and Wall give
        // Attic_Wall.pdf.
        assertEquals("Attic_Wall.pdf", sharedFiles(shadowOf(screen.get()).getNextStartedActivity()).get(0).getLastPathSegment());

        // Back from the share sheet: the list resumes and, after this first export, asks for a rating.
        screen.pause().resume();
        // Returning from the share sheet is acted out as pause then resume on the same screen.
        idle();
        assertEquals(1, spots.recyclerView.getAdapter().getItemCount());
        // prompt_date in the MY_DATA preferences is set once the list has resumed after the
        // exports.
        assertNotNull(app.getSharedPreferences("MY_DATA", 0).getString("prompt_date", null));
    }
}
