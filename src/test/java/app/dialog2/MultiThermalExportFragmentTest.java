/*
 * Exercises the multi-export screen: a shared helper imports two images, walks the Share dialog to
 * MultiThermalExportFragment and selects both rows, and then each test checks what Share allows.
 * With billing entries present, Share starts the PDF export service with both images, and running
 * that service by hand writes the file. Without billing entries, Share is not clickable and the
 * Pro plan layout shows.
 */
package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.billing.BillingDataManager;
import billing.ConditionResult;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import java.io.File;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The multi-export screen (thermal list, Share, PDF) opens with the project's imported
 * camera images; its Share button exports the selection as PDF, two images only with Pro.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiThermalExportFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Imports two camera images into a project's thermal list, taps Share, PDF and Continue, then selects both. */
    private MultiThermalExportFragment selectTwoImagesForPdf() throws Exception {
        ThermalImageListFragment thermal = ProjectScreens.listWithTwoImportedImages();
        FragmentActivity screen = thermal.requireActivity();
        // Share opens a dialog: the PDF option picks the format, and the option_cancel button then
        // moves on to the fragment tagged "MultiI".
        screen.findViewById(R.id.share_project_customer).performClick();
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.export_pdf_option).performClick();
        chooser.findViewById(R.id.option_cancel).performClick();
        idle();
        MultiThermalExportFragment multi = (MultiThermalExportFragment)
                screen.getSupportFragmentManager().findFragmentByTag("MultiI");
        assertNotNull("the multi-export screen opens", multi);
        // There is one row for each imported image, and both are tapped below to select them.
        assertEquals(2, multi.multiList.getAdapter().getItemCount());
        child(multi.multiList, 0).findViewById(R.id.thermalListCardView).performClick();
        child(multi.multiList, 1).findViewById(R.id.thermalListCardView).performClick();
        return multi;
    }

    @Test
    public void paidShareExportsTheTwoSelectedImagesAsPdf() throws Exception {
        ConditionResult store = new ConditionResult(app);
        // Storing a purchase time of now plus an export period makes the billing check treat this
        // run as Pro.
        BillingDataManager.putEntry(store.getStorage(), new Pair<>("IN_APP_PURCHASE_DATE", System.currentTimeMillis()));
        BillingDataManager.putEntry(store.getStorage(), new Pair<>("PRO_EXPORT_PERIOD", "annual_price"));
        MultiThermalExportFragment multi = selectTwoImagesForPdf();
        // With Pro, two selected images leave Share clickable.
        assertTrue(multi.shareButton.isClickable());

        multi.shareButton.performClick();
        idle();
        // The export runs as a started service, not an activity, so Robolectric records it here
        // without running it.
        Intent export = shadowOf(app).getNextStartedService();
        assertNotNull("Share starts the PDF export", export);
        assertEquals(PDFExportService.class.getName(), export.getComponent().getClassName());
        assertEquals(2, export.getStringArrayListExtra("SortedThermalImages").size());
        // A Pro user goes straight to the export, with no plan screen started.
        assertNull("no Pro plan screen", shadowOf(multi.requireActivity()).getNextStartedActivity());
        // The system hands the intent to the IntentService's worker, which writes the project's PDF.
        Robolectric.buildService(PDFExportService.class, export).create().get().onHandleIntent(export);
        assertTrue("the PDF is written", new File(app.getFilesDir(), "Attic.pdf").isFile());
    }

    @Test
    public void unpaidShareOfTwoImagesIsRefused() throws Exception {
        // No billing entries are stored, so the same two-image selection needs Pro.
        MultiThermalExportFragment multi = selectTwoImagesForPdf();

        assertFalse(multi.shareButton.isClickable());
        // Instead of exporting, the screen offers the Pro plan.
        assertEquals(View.VISIBLE, multi.proPlanLayout.getVisibility());
    }
}
