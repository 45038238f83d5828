/*
 * Covers screens reached from the home screen and the settings: the welcome popup after an app
 * upgrade, the camera connection wizard, the contact mail from two places, and joining and ending
 * a trace with the analytics library. mailFrom registers a mail activity with the package manager,
 * runs the tap and unwraps the intent the chooser carries; assertSupportMail checks its address,
 * subject and version text. ToolsAndDevicesTest.next gives the intent for the next screen, which
 * each test builds to walk the flow.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.connectivity.ConnectToolActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISSupportActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISThermometerActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCConnectionActivity;
import com.bosch.ptmt.thermal.ui.activity.connectivity.GTCSupportActivity;
import com.tealium.library.Tealium;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import ui.tooltip.BottomSheet;

/** The welcome popup, the camera's Wi-Fi wizard, support mail and the analytics trace. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndTraceJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs a mail app and answers the mail the chooser offers it. */
    private Intent mailFrom(Activity screen, Runnable tap) {
        // A mail activity accepting ACTION_SENDTO with the mailto scheme is registered before the
        // tap, so the app has a mail app to offer; addActivityIfNotPresent leaves an already
        // registered activity in place.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter compose = new IntentFilter(Intent.ACTION_SENDTO);
        compose.addCategory(Intent.CATEGORY_DEFAULT);
        compose.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, compose);
        tap.run();
        // The app starts a chooser, not the mail app directly; the mail itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void assertSupportMail(Intent mail) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto URI carries the contact address followed by a subject query, and the subject
        // extra holds the app name.
        assertTrue(mail.getDataString().startsWith("mailto:" + app.getString(R.string.contact_us_mail_address) + "?subject="));
        assertEquals(app.getString(R.string.app_name_NA), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body opens with the app version label, a colon, the version and a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.app_version) + ": 1.6.0\n"));
    }

    @Test
    public void welcomePopupAfterAnUpgradePointsAtTheToolButtonUntilClosed() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // An update time one minute after the install makes this launch look like one after an
        // upgrade, the case the test name ties to the popup.
        info.lastUpdateTime = info.firstInstallTime + 60_000;
        // The EULA popup is switched off in stored preferences first, so the popup found below is
        // the welcome one.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("DONT_SHOW_EULA_POPUP", true).commit();
        // The popup's pointer bounces for as long as it is open: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clock moves a fixed 100 ms, enough for the posted popup to show while frames stay
        // paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The open popup is read from the static ThermalUtils.prefs field.
        BottomSheet popup = ThermalUtils.prefs;
        assertTrue(popup.isShowing());
        assertEquals(home.getString(R.string.tool_connectivity_icon_info),
                ((TextView) popup.getContentView().findViewById(R.id.bottom_sheet_description)).getText().toString());
        assertEquals(View.VISIBLE, home.connectToolLayout.getVisibility());
        // Showing the popup is also stored under welcome_popup_status in the MY_DATA preferences.
        assertTrue(app.getSharedPreferences("MY_DATA", 0).getBoolean("welcome_popup_status", false));

        popup.getContentView().findViewById(R.id.close_welcome_popup).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, home.connectToolLayout.getVisibility());
    }

    @Test
    public void cameraWizardLeadsFromTheChooserToTheWifiSettings() {
        // Location and Bluetooth scan and connect permissions are granted before any screen is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_connect_tool).performClick();
        ConnectToolActivity chooser = Robolectric.buildActivity(ConnectToolActivity.class, ToolsAndDevicesTest.next(home, ConnectToolActivity.class)).setup().get();
        chooser.findViewById(R.id.connect_thermal_camera_layout).performClick();
        chooser.findViewById(R.id.btn_confirm).performClick();
        GTCConnectionActivity wizard = Robolectric.buildActivity(GTCConnectionActivity.class,
                ToolsAndDevicesTest.next(chooser, GTCConnectionActivity.class)).setup().get();
        // After a second the wizard sits on step 2 with the activate Wi-Fi text; confirm then
        // moves it to step 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, wizard.stepperIndicator.getCurrentStep());
        assertEquals(wizard.getString(R.string.please_activate_wifi), wizard.descriptionView.getText().toString());

        wizard.confirmButton.performClick();
        assertEquals(3, wizard.stepperIndicator.getCurrentStep());
        wizard.navigationView.performClick();
        // The help link opens the support screen with GTC_SUPPORT false; the default of true makes
        // a missing extra fail.
        assertFalse(ToolsAndDevicesTest.next(wizard, GTCSupportActivity.class).getBooleanExtra("GTC_SUPPORT", true));
        wizard.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second confirm, at step 3, opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wizard).getNextStartedActivity().getAction());
    }

    @Test
    public void supportMailFromTheSpotThermometersConnectionHelp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        GISThermometerActivity scan = Robolectric.buildActivity(GISThermometerActivity.class).setup().get();
        scan.findViewById(R.id.no_tv_connect_tool_nav).performClick();
        GISSupportActivity help = Robolectric.buildActivity(GISSupportActivity.class, ToolsAndDevicesTest.next(scan, GISSupportActivity.class)).setup().get();
        TextView contact = help.findViewById(R.id.tv_gtc_gis_device_info_six_desc);
        // The contact line's first clickable span is the mail link; its onClick runs inside
        // mailFrom, after the mail app is registered.
        ClickableSpan link = ((Spanned) contact.getText()).getSpans(0, contact.length(), ClickableSpan.class)[0];
        assertSupportMail(mailFrom(help, () -> link.onClick(contact)));
    }

    @Test
    public void supportMailFromTheSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertSupportMail(mailFrom(settings, () -> settings.findViewById(R.id.layout_contact_us).performClick()));
    }

    @Test
    public void traceIsJoinedAndEndedFromTheSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.teaiumTrace).performClick();
        // The settings row opens the trace screen, which is built from the captured intent.
        TealiumTraceActivity trace = Robolectric.buildActivity(TealiumTraceActivity.class,
                ToolsAndDevicesTest.next(settings, TealiumTraceActivity.class)).setup().get();
        ((EditText) trace.findViewById(R.id.editText_trace_id)).setText("T123");
        trace.findViewById(R.id.button_join_trace).performClick();
        // Joining sets the typed id as the trace id of the main instance.
        assertEquals("T123", Tealium.getInstance("main").getTraceId());

        trace.findViewById(R.id.button_end_trace).performClick();
        assertNull(Tealium.getInstance("main").getTraceId());
        List<Tealium.Tracked> views = Tealium.getInstance("main").getTrackedViews();
        // Ending the trace clears the id and records a last view named TraceEnd that still carries
        // the ended id under cp.trace_id.
        Tealium.Tracked end = views.get(views.size() - 1);
        assertEquals("TraceEnd", end.name);
        assertEquals("T123", end.data.get("cp.trace_id"));
    }
}
