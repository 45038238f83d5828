package app.dialog2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.project.ProjectManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the note and to-do tests share: reaching a project's list as the user does. */
final class ProjectScreens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ProjectManager restartStore() {
        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;
        return ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
    }

    static View child(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /** Stores a project, opens it from the home grid and taps the overview row (1 notes, 2 to-dos). */
    static Fragment openList(int row, String tag) {
        ProjectManager store = ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
        store.savePlans(store.insertProject("Attic"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        child(home.findViewById(R.id.recyclerView), 0).findViewById(R.id.projectListCardView).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        RetrieveCustomerData screen = Robolectric.buildActivity(RetrieveCustomerData.class, open).setup().get();
        idle();
        ProjectDetailsFragment details =
                (ProjectDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag("ProjDetailsFragment");
        child(details.recyclerView, row).findViewById(R.id.projectpartLayout).performClick();
        idle();
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a list item's menu, then Delete in the sheet, then Delete in the confirmation. */
    static void deleteFromMenu(View menuIcon) {
        menuIcon.performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bottom_sheet_delete).performClick();
        idle();
        app.ui2.ImportHelper.deleteDialog.findViewById(R.id.bottom_delete_option).performClick();
        idle();
    }

    private ProjectScreens() {
    }
}
