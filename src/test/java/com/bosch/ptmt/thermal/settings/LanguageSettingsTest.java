/*
 * Exercises the language chooser through its list adapter. Clicking a row view made by getView
 * writes a code under the LANGUAGE key of the default shared preferences. The first test then
 * rebinds rows to see the check icon move, confirms the restart prompt to start the home screen,
 * and opens a new settings screen to see the stored language named. The second test checks the
 * first row. Row views are always requested with no recycled view, so each check sees a freshly
 * bound row.
 */
package com.bosch.ptmt.thermal.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.SettingsActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Changing the app language: pick a row, the choice is stored, the app restarts and shows it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsTest {

    @Test
    public void pickingDeutschStoresItMarksTheRowAndRestartsTheApp() {
        LanguageSettings screen = Robolectric.buildActivity(LanguageSettings.class).setup().get();
        ListView list = screen.findViewById(R.id.languages_list);
        ListAdapter adapter = list.getAdapter();
        // The row is found by its label in the languages array rather than by a fixed index, so
        // reordering the array keeps the test valid; a missing label gives -1 and getView fails.
        int deutsch = Arrays.asList(screen.getResources().getStringArray(R.array.languages)).indexOf("Deutsch");

        adapter.getView(deutsch, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("de", PreferenceManager.getDefaultSharedPreferences(screen).getString("LANGUAGE", null));
        // Rows are bound again after the click so the check icon reflects the stored choice, not
        // the state of the clicked view.
        View row = adapter.getView(deutsch, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.checkIcon).getVisibility());
        // Row 0 is the system row, as the second test shows; its icon is INVISIBLE, not GONE, once
        // another language is picked.
        assertEquals(View.INVISIBLE, adapter.getView(0, null, list).findViewById(R.id.checkIcon).getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("the restart prompt is shown", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Deutsch", ((TextView) settings.findViewById(R.id.languageText)).getText().toString());
    }

    @Test
    public void theSystemRowStoresSystem() {
        LanguageSettings screen = Robolectric.buildActivity(LanguageSettings.class).setup().get();
        ListView list = screen.findViewById(R.id.languages_list);
        // Position 0 stores the value system rather than a language code.
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("system", PreferenceManager.getDefaultSharedPreferences(screen).getString("LANGUAGE", null));
    }
}
