/*
 * Robolectric tests that start the app from the splash screen into the home screen and search the
 * visible views for the disconnected-from-tool text. The static flag
 * AbstractBaseActivity.deviceDisconnected is the only input: cleared before each test, set by hand
 * in the second, and read when the home screen resumes.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bosch.ptmt.na.thermal.R;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The "Disconnected from tool" snackbar follows a tool's link that dropped, not Bluetooth being off. */
@RunWith(RobolectricTestRunner.class)
public class ToolSnackbarTest {

    @Before
    public void freshProcess() {
        // The flag is static, so a value left by an earlier test would otherwise leak into this
        // one.
        AbstractBaseActivity.deviceDisconnected = false;
    }

    private static ActivityController<MainActivity> startHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Ten seconds of simulated time let the splash screen's delayed work run so it starts its
        // next activity, whose intent builds the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static boolean shows(View view, String text) {
        // Depth-first search; contentEquals compares the characters, so styled text still matches,
        // and isShown also requires every ancestor to be visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean showsDisconnected(MainActivity home) {
        return shows(home.findViewById(android.R.id.content), home.getString(R.string.disconnected_to_tool));
    }

    @Test
    public void plainStartShowsNoToolSnackbar() {
        assertFalse(showsDisconnected(startHome().get()));
    }

    @Test
    public void droppedLinkShowsTheSnackbarOnce() {
        ActivityController<MainActivity> home = startHome();
        // The Bluetooth manager marks the drop of the connected tool's link.
        AbstractBaseActivity.deviceDisconnected = true;
        // Pausing and resuming runs the resume path that reads the flag.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsDisconnected(home.get()));
        // Showing the snackbar clears the flag, so a later resume does not show it again.
        assertFalse(AbstractBaseActivity.deviceDisconnected);
    }
}
