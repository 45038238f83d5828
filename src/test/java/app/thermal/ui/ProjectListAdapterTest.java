/*
 * Checks renaming and deleting a project from the card menu on the home grid. openCardMenu stores
 * one project, builds the home screen and opens the card's menu sheet. It hands the activity back
 * through a one-element array, since its return value is the sheet. Each test then confirms
 * through a second dialog and checks the card, the store as reread by restartStore, and for delete
 * the project folder.
 */
package app.thermal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.project.ProjectManager;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rename and delete a project from its card menu on the home grid. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListAdapterTest {

    /**
     * Each call asks the app for its project manager.
     */
    private static ProjectManager store() {
        return ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Clearing the helper makes the next store() call read the projects back as after a restart
     * rather than reuse what the screen holds.
     */
    private static ProjectManager restartStore() {
        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;
        return store();
    }

    /**
     * Measuring and laying out the grid at a fixed 1080 by 1920 makes it create its child views;
     * with no items the returned card is null.
     */
    private static View firstCard(MainActivity home) {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(0);
    }

    /** Stores one project, starts the home screen and opens the project card's menu sheet. */
    private static Dialog openCardMenu(MainActivity[] homeOut) {
        // The project is stored before the activity is built so the grid shows it at setup.
        ProjectModel attic = store().insertProject("Attic");
        store().savePlans(attic);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeOut[0] = home;
        firstCard(home).findViewById(R.id.project_iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu sheet is a Dialog, so the latest dialog shown is the sheet just opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameFromTheCardMenuIsStored() {
        MainActivity[] home = new MainActivity[1];
        Dialog sheet = openCardMenu(home);
        sheet.findViewById(R.id.bottom_sheet_rename).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rename dialog is found under the tag "imageDialog".
        DialogFragment rename = (DialogFragment) home[0].getSupportFragmentManager().findFragmentByTag("imageDialog");
        EditText input = rename.getView().findViewById(R.id.rename_edit_text);
        // The input starts filled with the current name.
        assertEquals("Attic", input.getText().toString());
        // The trailing space is typed on purpose; the stored name is expected without it.
        input.setText("Cellar ");
        rename.getView().findViewById(R.id.button_renameProject).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The card shows the new name right away, without rebuilding the screen.
        assertEquals("Cellar", ((TextView) firstCard(home[0]).findViewById(R.id.txt_project_name)).getText().toString());
        assertEquals("Cellar", restartStore().projects.get(0).getName());
    }

    @Test
    public void deleteFromTheCardMenuRemovesTheProjectAndItsFolder() throws Exception {
        MainActivity[] home = new MainActivity[1];
        Dialog sheet = openCardMenu(home);
        // The folder is looked up before deleting, since afterwards the project is no longer in
        // the store.
        File folder = store().getProjectFolder(store().projects.get(0));
        sheet.findViewById(R.id.bottom_sheet_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete dialog's option confirms the deletion.
        ImportHelper.deleteDialog.findViewById(R.id.bottom_delete_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder is removed on the app's background thread; wait for the tasks queued before.
        ThermalUtils.submit(() -> { }).get(10, TimeUnit.SECONDS);

        // With the only project gone, the grid has no items and the welcome text shows instead.
        assertEquals(0, ((RecyclerView) home[0].findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home[0].findViewById(R.id.txt_welcome).getVisibility());
        assertFalse(folder.exists());
        assertTrue(restartStore().projects.isEmpty());
    }
}
