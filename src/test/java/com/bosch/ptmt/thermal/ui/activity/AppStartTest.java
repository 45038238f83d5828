/*
 * Starts the app through its splash screen and checks the home screen it hands over to, first with
 * no projects and then after a project is created and the app restarted. startHome runs the
 * splash, advances the main looper clock so a delayed hand-off fires, and builds the home screen
 * from the captured intent; both tests go through it.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as its users start it: the splash hands over to the home screen and its project list. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static MainActivity startHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The clock is advanced ten seconds so that a delayed start of the next screen fires; a
        // splash delay longer than that would leave no started activity and fail the assertNotNull
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash starts the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building the home screen from the captured intent keeps any extras the splash put on it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void startWithNoProjectShowsTheEmptyHomeScreen() {
        MainActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_welcome).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_guide).getVisibility());
    }

    @Test
    public void createdProjectShowsInTheListAfterARestart() {
        // The project is created through the entry screen's own name field and create option, so
        // it is stored the way a user would store it.
        EntryCustomerDataPhone entry = Robolectric.buildActivity(EntryCustomerDataPhone.class).setup().get();
        ((EditText) entry.findViewById(R.id.editText_ProjectName)).setText("Attic");
        entry.findViewById(R.id.create_project_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A restart: the app's project manager is made anew and reads the projects from storage.
        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;
        MainActivity home = startHome();
        assertEquals(View.GONE, home.findViewById(R.id.txt_welcome).getVisibility());
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Exactly one item: the project created above is the only one in this test's storage.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Attic", ThermalApp.getHelper(home).projects.get(0).getName());
    }
}
