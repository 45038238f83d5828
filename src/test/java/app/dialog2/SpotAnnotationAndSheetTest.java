/*
 * Checks spot measurements from storage to screen and back. Two tests round-trip a measurement and
 * a text crosshair through their JSON form. A third draws a highlighter stroke and a text note on
 * a spot's screen, then reopens it. The last renames and then deletes a spot from its sheet in the
 * spot list. storeSpot writes a spot with its plan picture and restarts the store, openSpotList
 * reaches the list from the home grid, storedSpots reloads and counts the spots, and touch
 * synthesises a drag.
 */
package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static app.dialog2.ProjectScreens.restartStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.project.ProjectManager;
import app.rename.RenameDialog;
import app.ui2.UndoManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteTextBoxModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairType;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A spot measurement annotated on its screen, and renamed and deleted from its sheet in the spot list. */
@RunWith(RobolectricTestRunner.class)
public class SpotAnnotationAndSheetTest {

    /**
     * FileProvider's static root cache would otherwise keep pointing at an earlier test's data
     * folder.
     */
    @Before
    public void forgetEarlierFileRoots() throws Exception {
        ProjectScreens.forgetFileRoots();
    }

    private static ProjectManager store() {
        return ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
    }

    /** Stores a project with the spot Wall and its picture, as ResultHandler stores a new one. */
    private static ProjectModel storeSpot() throws IOException {
        ProjectModel project = store().insertProject("Attic");
        ThermoModel spot = ThermoModel.newInstance("Wall");
        project.addThermoModel(spot);
        // A 320 by 240 JPEG is written at thermos/<id>/images/plan.jpeg under the project folder,
        // and the spot's picture path points to it, so the spot screen has an image to lay out.
        File plan = new File(store().getProjectFolder(project), "thermos/" + spot.getIdentifier() + "/images/plan.jpeg");
        plan.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", plan);
        spot.setPathToPicture(plan.getAbsolutePath());
        spot.setReleaseVersion(2);
        store().saveThermo(project, spot, true);
        store().savePlans(project);
        // The store is restarted so openSpotList reads the spot from disk.
        restartStore();
        return project;
    }

    /** Opens the project from the home grid and its spot list (overview row 5). */
    private static ThermoOverviewFragment openSpotList() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        child(home.findViewById(R.id.recyclerView), 0).findViewById(R.id.projectListCardView).performClick();
        RetrieveCustomerData screen = Robolectric.buildActivity(RetrieveCustomerData.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        ProjectDetailsFragment details = (ProjectDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
        // Row 5 of the overview opens the spot list under the tag Thermo.
        child(details.recyclerView, 5).findViewById(R.id.projectpartLayout).performClick();
        idle();
        return (ThermoOverviewFragment) screen.getSupportFragmentManager().findFragmentByTag("Thermo");
    }

    private static ThermoModel storedSpots(ProjectModel project, int count) {
        // A restarted store plus loadThermos yields the spots as they were persisted; the count is
        // asserted before indexing, and a count of 0 returns null instead of reading element 0.
        ProjectModel stored = restartStore().findProject(project.getIdentifier());
        store().loadThermos(stored);
        assertEquals(count, stored.getThermoList().size());
        return count == 0 ? null : stored.getThermoList().get(0);
    }

    private static void touch(View view, float x0, float y0, float x1, float y1) {
        // The gesture is DOWN at t, five MOVEs 20 ms apart along a straight line, then UP at t +
        // 200 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Move i sits i fifths of the way along; from (60, 80) to (200, 150), move 3 is at (60
            // + 140 * 3 / 5, 80 + 70 * 3 / 5) = (144, 122).
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        // Advancing the clock 500 ms runs callbacks that were posted with a delay up to that
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A spot reading taken by the camera (no saving ID) keeps its values after it is stored and loaded again. */
    @Test
    public void spotReadingWithoutSavingIdKeepsItsValuesWhenReloaded() {
        com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement reading = new com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement();
        // Both manual flags are set, so the round trip checks that they survive, not only the
        // temperatures.
        reading.setMeasMode(1);
        reading.setTempIR(21.5f);
        reading.setTempAmb(19.0f);
        reading.setTempKManual(true);
        reading.setReflectedTempManual(true);
        com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement loaded =
                com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement.fromJSON(reading.toJSON());
        assertEquals(1, loaded.getMeasMode());
        // 21.5 and 19.0 are exact in binary floating point, so a delta of zero is enough.
        assertEquals(21.5f, loaded.getTempIR(), 0f);
        assertEquals(19.0f, loaded.getTempAmb(), 0f);
        assertTrue(loaded.isTempKManual());
        assertTrue("a reflected temperature entered by hand stays manual", loaded.isReflectedTempManual());
    }

    /** A text crosshair on a spot keeps its type, text and measurement date when stored and loaded again. */
    @Test
    public void textCrossHairKeepsItsTextAndDateWhenReloaded() {
        // The model takes its own UndoManager, and fromJSON needs a new one too.
        CrossHairModel mark = new CrossHairModel(new CGPoint(), CrossHairType.Text, null, new UndoManager());
        mark.setText("Leak");
        // The fixed millisecond value gives a known instant that Date.equals can compare exactly.
        Date taken = new Date(1700000000000L);
        mark.setMeasurementDate(taken);
        CrossHairModel loaded = CrossHairModel.fromJSON(mark.toJSON(), new UndoManager());
        assertEquals(CrossHairType.Text, loaded.getNoteType());
        assertEquals("Leak", loaded.getText());
        assertEquals(taken, loaded.getMeasurementDate());
    }

    @Test
    public void highlighterAndTextNoteOnASpotAreShownAgainOnReopening() throws IOException {
        ProjectModel project = storeSpot();
        ThermoOverviewFragment spots = openSpotList();
        child(spots.recyclerView, 0).findViewById(R.id.projectListCardView).performClick();
        Intent open = shadowOf(spots.requireActivity()).getNextStartedActivity();
        ActivityController<ThermoActivity> screen = Robolectric.buildActivity(ThermoActivity.class, open).setup();
        ThermoActivity thermo = screen.get();
        // The clock runs one second so the picture is laid out before the touches, whose
        // coordinates are in the view's own space.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picture is laid out

        // In highlighter mode a drag draws a stroke; in text mode a touch that starts and ends at
        // the same point places a note and opens the dialog tagged noteDialog.
        thermo.findViewById(R.id.menu_highlighter).performClick();
        touch(thermo.drawView2, 60, 80, 200, 150);
        thermo.findViewById(R.id.menu_text).performClick();
        touch(thermo.drawView2, 150, 250, 150, 250);
        NoteEditDialogFragment text = (NoteEditDialogFragment) thermo.getSupportFragmentManager().findFragmentByTag("noteDialog");
        text.noteEditText.setText("Cold bridge");
        // Action 6 is EditorInfo.IME_ACTION_DONE, which confirms the typed text as the Done key
        // would.
        text.onEditorAction(text.noteEditText, 6, null);
        // Leaving with back and destroying the activity happens before the reload, and the later
        // checks see only what was stored.
        thermo.onBackPressed();
        screen.pause().stop().destroy();

        storedSpots(project, 1);
        // The same intent reopens the spot in a fresh activity; the assertions read the static
        // ThermoActivity.thermoModel after this setup.
        Robolectric.buildActivity(ThermoActivity.class, open).setup();
        idle();
        assertEquals(1, ThermoActivity.thermoModel.getAllHighlighters().size());
        assertEquals("Cold bridge",
                ((NoteTextBoxModel) ThermoActivity.thermoModel.getAllNotes().get(0).getNoteTextBoxElements().get(0)).getText());
    }

    @Test
    public void spotRenamedThenDeletedFromItsSheet() throws IOException {
        ProjectModel project = storeSpot();
        ThermoOverviewFragment spots = openSpotList();
        child(spots.recyclerView, 0).findViewById(R.id.project_iv_more).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_rename).performClick();
        idle();
        // The rename dialog is in the list's parent fragment manager under the tag imageDialog,
        // already filled with the current name.
        RenameDialog rename = (RenameDialog) spots.getParentFragmentManager().findFragmentByTag("imageDialog");
        assertEquals("Wall", rename.projectNameInput.getText().toString());
        rename.projectNameInput.setText("Roof");
        rename.getView().findViewById(R.id.button_renameProject).performClick();
        idle();
        assertEquals("Roof", ((TextView) child(spots.recyclerView, 0).findViewById(R.id.txt_project_name)).getText().toString());
        // The identifier comes from the in-memory project returned by storeSpot; a quoted "Roof"
        // in thermo.json shows the new name was written to disk and not only shown in the row.
        File stored = new File(store().getProjectFolder(project), "thermos/" + project.getThermoList().get(0).getIdentifier() + "/thermo.json");
        assertTrue(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).contains("\"Roof\""));

        ProjectScreens.deleteFromMenu(child(spots.recyclerView, 0).findViewById(R.id.project_iv_more));
        // The adapter is empty at once, and storedSpots then asserts zero spots after a restart.
        assertEquals(0, spots.recyclerView.getAdapter().getItemCount());
        storedSpots(project, 0);
    }
}
