package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import androidx.core.content.FileProvider;
import app.ui2.ImportHelper;
import com.bosch.ptmt.thermal.service.project.PDFExportService;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * A project PDF goes to the share sheet when no PDF viewer is installed, a
 * Procore upload result is shown on the export screen, and imported images reach the gallery only
 * while "save images in gallery" is on.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportResultsTest {

    /**
     * FileProvider keeps each authority's roots in a static cache, which outlives a test's data
     * folder; and an export started but never run leaves the project-level flag set for later tests.
     */
    @Before
    @After
    public void forgetStaticState() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ImportHelper.isDeleteHidden = false;
    }

    /** A paid user shares the project from home; returns the export screen that started the export. */
    private static ProjectExportOptionsChooserActivity exportScreen() {
        ProjectPdfExportTest.payForExport();
        MainActivity home = ProjectPdfExportTest.shareFromHome("Villa Nord");
        return Robolectric.buildActivity(ProjectExportOptionsChooserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void projectPdfGoesToTheShareSheetWithoutAViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProjectExportOptionsChooserActivity chooser = exportScreen();
        Intent export = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PDFExportService.class, export).create().get().onHandleIntent(export);
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("Villa Nord", share.getStringExtra(Intent.EXTRA_SUBJECT));
        List<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("Villa_Nord.pdf", files.get(0).getLastPathSegment());
        // The export announces its PDF with a sticky broadcast, which a device allows only to apps that ask for it.
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.BROADCAST_STICKY));
    }

    @Test
    public void procoreUploadResultIsShownAndTheExportScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ProjectExportOptionsChooserActivity chooser = exportScreen();
        // The uploader (not in this tree) reports its result as an app broadcast.
        app.sendBroadcast(new Intent("PROCORE_UPLOAD_RESULT").setPackage(app.getPackageName())
                .putExtra("PROCORE_UPLOAD_RESULT", "Upload successful")
                .putExtra("PROCORE_UPLOAD_RESULT_MESSAGE", " was uploaded"));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upload successful", shadowOf(alert).getTitle().toString());
        assertEquals("Document titled Villa_Nord was uploaded", shadowOf(alert).getMessage().toString());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void importedImagesReachTheGalleryOnlyWhileTheSettingIsOn() {
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.saveImageGallerySwitch.performClick();
        ThermalEditorTest.importImage();
        assertTrue(gallery.getInsertStatements().isEmpty());

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(settings.saveImageGallerySwitch.isChecked());
        settings.saveImageGallerySwitch.performClick();
        ThermalEditorTest.importImage();
        assertEquals(2, gallery.getInsertStatements().size());
        ShadowContentResolver.InsertStatement image = gallery.getInsertStatements().get(0);
        assertEquals("RB00001X.JPG", image.getContentValues().getAsString("_display_name"));
        assertEquals("Pictures/GTC400C_0001/", image.getContentValues().getAsString("relative_path"));
    }
}
