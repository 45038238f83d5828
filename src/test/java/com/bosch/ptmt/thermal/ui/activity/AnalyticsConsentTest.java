/*
 * Checks that switching usage-data tracking off in the settings stops screen views being recorded
 * by the analytics instance named main, both in the running process and after that instance is
 * rebuilt. The count of tracked views taken right after the settings screen opens is the baseline;
 * later screens must not raise it.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bosch.ptmt.thermal.iap.plan.PlanActivity;
import com.tealium.library.Tealium;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Once usage data is switched off in the settings, no screen view is recorded any more, also after a new launch. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConsentTest {

    @Test
    public void noViewIsRecordedAfterConsentIsWithdrawn() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        Tealium main = Tealium.getInstance("main");
        int recorded = main.getTrackedViews().size();
        // The last tracked view is the settings screen's own, so the baseline already includes it.
        assertEquals("Settings", main.getTrackedViews().get(recorded - 1).name);

        assertTrue(settings.dataTrackingSwitch.isChecked());
        settings.dataTrackingSwitch.performClick();
        assertEquals("notConsented", main.getConsentManager().getUserConsentStatus());

        // Pausing and resuming the settings screen, then opening the plan screen, gives two more
        // chances to record a view; the count must stay at the baseline.
        controller.pause().resume();
        Robolectric.buildActivity(PlanActivity.class).setup();
        assertEquals(recorded, main.getTrackedViews().size());

        // A new launch: the app starts again and makes the library anew.
        Tealium.destroyInstances();
        // The rebuilt instance must take its consent state from storage, because the old instance
        // was destroyed.
        RuntimeEnvironment.getApplication().onCreate();
        main = Tealium.getInstance("main");
        assertEquals("notConsented", main.getConsentManager().getUserConsentStatus());
        Robolectric.buildActivity(PlanActivity.class).setup();
        assertTrue(main.getTrackedViews().isEmpty());
    }
}
