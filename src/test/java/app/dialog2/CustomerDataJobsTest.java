/*
 * Drives the project overview under Robolectric: a project saved through ProjectManager is opened
 * from the home list, its customer data is edited on EntryCustomerDataPhone, and the result is
 * read back both from the overview and from a freshly reloaded store; its phone and mail fields
 * start dial and mail intents. Robolectric records started activities but does not run them, so
 * each test builds the next screen itself from the intent the previous one started.
 */
package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static app.dialog2.ProjectScreens.restartStore;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;
import app.project.ProjectManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.EntryCustomerDataPhone;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A project's customer data edited from its overview, and the customer called and mailed. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDataJobsTest {

    /**
     * Opens the first project in MainActivity's list, which must already hold a stored project.
     * The click only records an intent, so RetrieveCustomerData is built from that intent, and its
     * overview fragment tagged "ProjDetailsFragment" is returned after the looper idles.
     */
    private static ProjectDetailsFragment openProject() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        child(home.findViewById(R.id.recyclerView), 0).findViewById(R.id.projectListCardView).performClick();
        RetrieveCustomerData screen = Robolectric.buildActivity(RetrieveCustomerData.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return (ProjectDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
    }

    /**
     * Registers a made-up handler activity for the action and URI scheme in the shadow package
     * manager, so that an implicit intent such as ACTION_DIAL with a tel: URI has an activity to
     * resolve to.
     */
    private static void addApp(String action, String scheme) {
        ComponentName handler = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void editedCustomerDataShowsOnTheOverview() {
        ProjectManager store = ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
        // Saving the project is what puts it on the home list that openProject clicks at position
        // 0.
        store.savePlans(store.insertProject("Attic"));
        ProjectDetailsFragment details = openProject();
        details.getView().findViewById(R.id.clientLayout).performClick();
        // The customer area starts the editor for a result, and its intent carries the project, as
        // the prefilled name below shows.
        Intent edit = shadowOf(details.requireActivity()).getNextStartedActivityForResult().intent;
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class, edit).setup().get();
        assertEquals("Attic", entry.projectNameEdit.getText().toString());
        entry.phoneEdit.setText("0301234");
        entry.emailEdit.setText("jens@example.com");
        entry.inspectorEdit.setText("Ina");
        entry.findViewById(R.id.create_project_option).performClick();
        // The result reaches the overview only when the test forwards it: the editor's result
        // code, with null data.
        shadowOf(details.requireActivity()).receiveResult(edit, shadowOf(entry).getResultCode(), null);
        idle();

        assertEquals("0301234", details.phoneText.getText().toString());
        assertEquals("jens@example.com", details.emailText.getText().toString());
        assertEquals("Ina", details.inspectorNameText.getText().toString());
        // restartStore reloads from storage, so this checks what was written rather than what is
        // held in memory.
        ProjectModel stored = restartStore().projects.get(0);
        assertEquals("Attic", stored.getName());
        assertEquals("0301234", stored.getPhone());
    }

    @Test
    public void newProjectSavedAndThenPausedIsStoredOnce() {
        ActivityController<EntryCustomerDataPhone> entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup();
        entry.get().projectNameEdit.setText("Cellar");
        entry.get().findViewById(R.id.create_project_option).performClick();
        // Pausing after the save must not store the project a second time; the size check below
        // catches a duplicate.
        entry.pause().stop().destroy();
        idle();

        ProjectManager stored = restartStore();
        assertEquals(1, stored.projects.size());
        assertEquals("Cellar", stored.projects.get(0).getName());
    }

    @Test
    public void customerIsCalledAndMailedFromTheOverview() {
        ProjectManager store = ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
        ProjectModel project = store.insertProject("Attic");
        project.setPhone("0301234");
        project.setEmail("jens@example.com");
        store.savePlans(project);
        addApp(Intent.ACTION_DIAL, "tel");
        addApp(Intent.ACTION_SENDTO, "mailto");
        ProjectDetailsFragment details = openProject();

        details.phoneText.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(details.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0301234", dial.getDataString());

        details.emailText.performClick();
        // Mail goes through a chooser, and the SENDTO intent is carried as the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(details.requireActivity()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:jens@example.com", mail.getDataString());
    }
}
