/*
 * Checks the home screen's project search by name. homeWith stores the projects before the
 * activity is built so the grid starts with them. search opens the toolbar search and types a
 * query, then waits for the filter to publish its result. One test lays out the grid and reads the
 * single matching card; the other checks that an empty result hides the grid and shows the no-item
 * text.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.project.ProjectManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Searching the home grid of projects by name. */
@RunWith(RobolectricTestRunner.class)
public class SearchQueryListenerTest {

    /**
     * Each name goes through insertProject and then savePlans before MainActivity is built, so the
     * grid already lists these projects when setup() creates it.
     */
    private static MainActivity homeWith(String... names) {
        ProjectManager store = ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
        for (String name : names) {
            store.savePlans(store.insertProject(name));
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the search as the toolbar's search item does and types the query. */
    private static void search(MainActivity home, String query) throws InterruptedException {
        // Selecting the item expands the search view, so searchMenuItem has an action view to type
        // into below.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // Keeps a reference to the list shown before typing; the loop compares by reference to
        // tell when the filter has replaced it.
        Object shown = home.projectAdapter.filteredProjects;
        ((SearchView) home.searchMenuItem.getActionView()).setQuery(query, false);
        // The filter works on its own thread and publishes its result on the main thread.
        for (int i = 0; i < 250 && home.projectAdapter.filteredProjects == shown; i++) {
            // The sleep gives the filter thread time to run, and idle() then runs the result it
            // posted; 250 rounds of 20 ms cap the wait near 5 seconds, after which the assertions
            // see the old list.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchShowsOnlyTheMatchingProjects() throws Exception {
        MainActivity home = homeWith("Attic", "Cellar", "Heat pipe");
        // The mixed-case "cELL" matches only "Cellar", so the match ignores case and "Heat pipe"
        // and "Attic" drop out.
        search(home, "cELL");
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // The grid creates its child views only after measure and layout; without them
        // getChildAt(0) below would be null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Cellar", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_project_name)).getText().toString());
    }

    @Test
    public void searchWithoutMatchShowsTheNoItemText() throws Exception {
        // One stored project and a query that matches nothing leave the filter with an empty list.
        MainActivity home = homeWith("Attic");
        search(home, "garage");
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_item_project).getVisibility());
    }
}
