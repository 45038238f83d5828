/*
 * Builds SettingsActivity with Robolectric and drives it through its views. The first test turns
 * off three switches, clears the application's settings field so the next screen gets a settings
 * object built anew, and checks that a second screen and the ThermalSettings flags read everything
 * back as off. The other tests check which screen each row's click starts and the inactive
 * subscription text for a user with no plan. Under a German region qualifier, they also check that
 * the privacy row is shown in place of the usage statistics row.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import app.settings.AppSettings;
import app.thermal.settings.ThermalSettings;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.iap.SubscriptionDetailsActivity;
import com.bosch.ptmt.thermal.ui.cookie.CookieLayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings screen: the user's switches are stored, read back after a restart and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchesAreStoredAndShownAgainAfterARestart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // All three switches start checked on a fresh install, so each click below turns one of
        // them off.
        assertTrue("the first start shows °F", settings.temperatureUnitSwitch.isChecked());
        assertTrue(settings.showTempValSwitch.isChecked());
        assertTrue(settings.saveImageGallerySwitch.isChecked());

        settings.temperatureUnitSwitch.performClick();
        settings.showTempValSwitch.performClick();
        settings.saveImageGallerySwitch.performClick();
        // Runs any work the clicks posted before the settings object is thrown away.
        shadowOf(Looper.getMainLooper()).idle();

        // A restart: the app's settings store is made anew and reads the preference file.
        ((ThermalApp) RuntimeEnvironment.getApplication()).settings = null;
        // A second activity instance, whose switches are filled from the settings object made anew
        // after the field was cleared.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse("°C stays chosen", again.temperatureUnitSwitch.isChecked());
        assertFalse(again.showTempValSwitch.isChecked());
        assertFalse(again.saveImageGallerySwitch.isChecked());
        // The flags the picture views read for their temperature labels.
        AppSettings shown = ((ThermalSettings) ThermalApp.getSettings(again)).getFlags();
        // Checked on the settings object as well as on the switches, since these flags are what
        // the picture views read.
        assertFalse(shown.useFahrenheit);
        assertFalse(shown.showThermoLabels);
        assertFalse(shown.showGtcLabels);
    }

    @Test
    public void rowsOpenTheLanguageAndSubscriptionScreensAndAnUnpaidUserSeesInactive() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // No plan was recorded in this test, so the status row shows the inactive string.
        assertEquals(settings.getString(R.string.inactive), settings.subscriptionStatusText.getText().toString());

        settings.findViewById(R.id.languageSettings).performClick();
        // Each click's intent is taken right after that click, so the two checks never see each
        // other's intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.bosch.ptmt.thermal.settings.LanguageSettings.class.getName(), next.getComponent().getClassName());

        settings.findViewById(R.id.subscription_status_layout).performClick();
        next = shadowOf(settings).getNextStartedActivity();
        // The subscription row opens the details screen even for a user with no plan.
        assertEquals(SubscriptionDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** On a device set to Germany the EU privacy row replaces the usage statistics switch and opens the consent layer. */
    @Test
    @Config(qualifiers = "en-rDE")
    public void aDeviceInGermanyGetsThePrivacyRow() {
        // The qualifier sets the locale region for this test only; the other tests run with the
        // default configuration.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_privacy).getVisibility());
        // GONE rather than INVISIBLE, so the usage statistics row takes no space in the layout.
        assertEquals(View.GONE, settings.findViewById(R.id.cl_usage_statistics).getVisibility());

        settings.findViewById(R.id.layout_privacy).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CookieLayerActivity.class.getName(), next.getComponent().getClassName());
    }
}
