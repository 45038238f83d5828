/*
 * Robolectric tests of the cookie consent screen, using the startHome and closeWelcomePopup
 * helpers shared with EulaDialogFragmentTest. The first test accepts only the EULA and checks that
 * home asks CookieLayerActivity for a result. It declines all, returns the result to home, and
 * checks that What's New follows and that Tealium reports notConsented. A second start must not
 * ask again. The second test opens the layer on its own and checks that the privacy entry reveals
 * the hidden settings panel.
 */
package com.bosch.ptmt.thermal.ui.cookie;

import static app.rename.EulaDialogFragmentTest.closeWelcomePopup;
import static app.rename.EulaDialogFragmentTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;
import com.tealium.library.Tealium;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The cookie layer: asked once at the first start after the EULA, and its consent panel. */
@RunWith(RobolectricTestRunner.class)
public class CookieLayerTest {

    @Test
    public void firstStartAsksOnceAndTheOnboardingFollowsTheAnswer() {
        // Only the EULA flag is set, so the consent question is still unanswered when home starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("DONT_SHOW_EULA_POPUP", true).commit();
        MainActivity home = startHome();
        // The layer is started for a result, so it is read from the for-result queue, which also
        // holds the intent needed to reply.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CookieLayerActivity.class.getName(), asked.intent.getComponent().getClassName());

        // The layer is built from home's own intent, so it sees any extras home passed.
        CookieLayerActivity layer = Robolectric.buildActivity(CookieLayerActivity.class, asked.intent).setup().get();
        layer.findViewById(R.id.cookie_decline_all_layout).performClick();
        // Declining all must set this result code, the same value that is fed back to home below.
        assertEquals(131, shadowOf(layer).getResultCode());
        // The separately built activities are not linked, so the test hands the layer's result to
        // home itself, using the matching intent.
        shadowOf(home).receiveResult(asked.intent, 131, null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OnAppUpdateActivity.class.getName(), next.getComponent().getClassName());
        closeWelcomePopup();
        assertEquals("notConsented", Tealium.getInstance("main").getConsentManager().getUserConsentStatus());

        // Drops what the first home started, so leftovers do not mix into the second start's list.
        shadowOf(home).clearNextStartedActivities();
        MainActivity again = startHome();
        List<String> started = new ArrayList<>();
        // Drains every start recorded for the new home; the loop ends when the queue returns null.
        for (Intent intent; (intent = shadowOf(again).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertFalse("answered once, not asked again", started.contains(CookieLayerActivity.class.getName()));
        // The decline answer is remembered, but What's New was never finished, so it is started
        // again.
        assertTrue("the onboarding not finished opens again", started.contains(OnAppUpdateActivity.class.getName()));
    }

    @Test
    public void settingsEntryOpensTheSettingsPanel() {
        CookieLayerActivity layer = Robolectric.buildActivity(CookieLayerActivity.class).setup().get();
        View settingsPanel = layer.findViewById(R.id.cookie_privacy_layout);
        assertEquals(View.GONE, settingsPanel.getVisibility());

        layer.findViewById(R.id.privacy_settings_lyt).performClick();

        assertEquals(View.VISIBLE, settingsPanel.getVisibility());
        assertEquals(View.VISIBLE, layer.findViewById(R.id.usage_data_checkbox).getVisibility());
    }
}
