/*
 * Checks the first-run terms dialog on the home screen. startHome builds MainActivity and runs its
 * posted work, which shows the dialog tagged "eula_dialog" on a fresh install. Agree becomes
 * enabled only while both the terms box and the privacy box are ticked. Accepting it stores
 * DONT_SHOW_EULA_POPUP and opens the update screen, and a later start shows no dialog.
 * closeWelcomePopup is public so other tests can use it to dismiss the welcome popup shown after
 * the terms are accepted.
 */
package app.rename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import app.ui2.ThermalUtils;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First run: the home screen asks to accept the terms and the privacy policy before going on. */
@RunWith(RobolectricTestRunner.class)
public class EulaDialogFragmentTest {

    /**
     * idle() after setup runs the work the activity posted, such as showing the terms dialog.
     */
    public static MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The welcome popup of a fresh install (its pointer bounces while it is open) is closed as the user does. */
    public static void closeWelcomePopup() {
        // Main-thread tasks run one at a time, at most 100, and the loop stops as soon as the
        // popup is showing.
        for (int i = 0; i < 100 && !ThermalUtils.prefs.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("a fresh install shows the welcome popup", ThermalUtils.prefs.isShowing());
        // The close button is clicked inside the popup's own content view, as the user would tap
        // it.
        ThermalUtils.prefs.getContentView().findViewById(R.id.close_welcome_popup).performClick();
    }

    @Test
    public void agreeNeedsBothBoxesAndIsNotAskedAgain() {
        MainActivity home = startHome();
        EulaDialogFragment eula = (EulaDialogFragment) home.getSupportFragmentManager().findFragmentByTag("eula_dialog");
        assertNotNull("the first run shows the EULA dialog", eula);
        View agree = eula.requireView().findViewById(R.id.btn_agree);
        // Agree starts disabled while neither box is ticked.
        assertFalse(agree.isEnabled());

        // The user taps the two labels, which tick their boxes.
        eula.requireView().findViewById(R.id.txtLicenceAgree).performClick();
        assertTrue(eula.termsCheckBox.isChecked());
        assertFalse("terms alone do not unlock agree", agree.isEnabled());
        eula.requireView().findViewById(R.id.txtPrivacyAgree).performClick();
        assertTrue(eula.privacyCheckBox.isChecked());
        assertTrue(agree.isEnabled());

        agree.performClick();
        // Accepting stores the preference that the next start checks before showing the dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("DONT_SHOW_EULA_POPUP", false));
        Intent next = shadowOf(home).getNextStartedActivity();
        // After acceptance the home screen starts the update screen.
        assertEquals(OnAppUpdateActivity.class.getName(), next.getComponent().getClassName());
        closeWelcomePopup();
        shadowOf(Looper.getMainLooper()).idle();

        // The preference written above persists within the test, so this second start finds no
        // dialog.
        MainActivity again = startHome();
        assertNull("accepted once, not asked again", again.getSupportFragmentManager().findFragmentByTag("eula_dialog"));
    }

    @Test
    public void untickingTheTermsLocksAgreeAgain() {
        MainActivity home = startHome();
        EulaDialogFragment eula = (EulaDialogFragment) home.getSupportFragmentManager().findFragmentByTag("eula_dialog");
        // Here the boxes are clicked directly instead of through their labels.
        eula.termsCheckBox.performClick();
        eula.privacyCheckBox.performClick();
        assertTrue(eula.agreeButton.isEnabled());
        // Unticking the terms box locks agree again even though privacy stays ticked.
        eula.termsCheckBox.performClick();
        assertFalse(eula.agreeButton.isEnabled());
        // Nothing is stored until agree itself is clicked.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("DONT_SHOW_EULA_POPUP", false));
    }
}
