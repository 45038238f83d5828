/*
 * Turns the text-notes switch off on the export settings screen, leaves by the back button, clears
 * the app's cached settings and reopens the screen to check the choice was stored. It then exports
 * a project and checks that the note is missing from the PDF text. The to-dos switch must still be
 * on, showing that only the one switch changed.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The export settings screen stores its switches, and the PDF export follows them. */
@RunWith(RobolectricTestRunner.class)
public class ExportSettingsTest {

    @Test
    public void textNotesSwitchedOffAreLeftOutOfTheReport() throws Exception {
        ExportGlobalSettingsActivity screen = Robolectric.buildActivity(ExportGlobalSettingsActivity.class).setup().get();
        SwitchCompat notes = screen.findViewById(R.id.switch_text_notes);
        assertTrue("notes are exported by default", notes.isChecked());
        notes.performClick();
        screen.findViewById(R.id.toolbar_back_export).performClick();
        // Back finishes the screen; the stored state is read only after this.
        assertTrue(screen.isFinishing());

        // A restart: the settings are read from storage again.
        ((ThermalApp) RuntimeEnvironment.getApplication()).settings = null;
        ExportGlobalSettingsActivity again = Robolectric.buildActivity(ExportGlobalSettingsActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_text_notes)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_todos)).isChecked());

        ProjectPdfExportTest.payForExport();
        String text = ProjectPdfExportTest.exportedPdfText(ProjectPdfExportTest.shareFromHome("Cellar"), "Cellar.pdf");
        // The project name still appears, so an empty or unreadable PDF cannot pass the note check
        // below.
        assertTrue(text, text.contains("Cellar"));
        assertFalse("the note is left out", text.contains("Damp corner"));
    }
}
