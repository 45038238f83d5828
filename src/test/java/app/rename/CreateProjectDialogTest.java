/*
 * Checks creating a project from the home screen. openDialog taps the create button and looks up
 * the dialog fragment by its tag. Each test then confirms or cancels and checks which screen was
 * started next and what restartStore reads back from the project store.
 */
package app.rename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.project.ProjectManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's create button, the new-project dialog and the project store. */
@RunWith(RobolectricTestRunner.class)
public class CreateProjectDialogTest {

    /**
     * idle() lets the fragment transaction that shows the dialog commit; before it runs, the tag
     * lookup returns null.
     */
    private static CreateProjectDialog openDialog(MainActivity home) {
        home.findViewById(R.id.btn_create_project).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (CreateProjectDialog) home.getSupportFragmentManager().findFragmentByTag("projectDialog");
    }

    /**
     * The helper field is cleared before the manager is requested again, so the check reads the
     * store as it would be after a restart.
     */
    private static ProjectManager restartStore() {
        ThermalApp app = (ThermalApp) RuntimeEnvironment.getApplication();
        app.helper = null;
        return ThermalApp.getProjectManager(app);
    }

    @Test
    public void createdProjectIsStoredSelectedAndOpened() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CreateProjectDialog dialog = openDialog(home);
        ((EditText) dialog.getView().findViewById(R.id.project_edit_text)).setText("  Attic  ");
        dialog.getView().findViewById(R.id.button_renameProject).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A confirmed name moves on to the customer data screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RetrieveCustomerData.class.getName(), next.getComponent().getClassName());
        ProjectManager store = restartStore();
        assertEquals(1, store.projects.size());
        assertEquals("Attic", store.projects.get(0).getName());
        // The new project also becomes the selected one, so its identifier matches the app's
        // selected project.
        assertEquals(store.projects.get(0).getIdentifier(), ThermalApp.getSelectedProject());
    }

    @Test
    public void cancelCreatesNoProject() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CreateProjectDialog dialog = openDialog(home);
        ((EditText) dialog.getView().findViewById(R.id.project_edit_text)).setText("Attic");
        dialog.getView().findViewById(R.id.button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancel starts no screen and, as the next check shows, stores nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertTrue(restartStore().projects.isEmpty());
    }
}
