/*
 * Robolectric tests of a start that the package manager reports as an update rather than a fresh
 * install, with the EULA, the welcome popup and consent already answered in shared preferences.
 * The @Before step seeds that state. Each test then runs startHome, which builds the splash,
 * advances the main looper clock so delayed splash work runs, and builds MainActivity from the
 * intent the splash started. One test walks the What's New and onboarding screens and checks that
 * neither comes back on the next start. The other saves a note in the older element-based form and
 * checks that a start turns it into audio and photo notes.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import app.project.ProjectManager;
import app.thermal.AnnotationType;
import app.ui2.UndoManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnAppUpdateActivity;
import com.bosch.ptmt.thermal.ui.activity.boarding.OnBoardingActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A start after an upgrade from an older version (EULA accepted there). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeStartTest {

    /**
     * The Robolectric application shared by setup and tests; the tests cast the same instance to
     * ThermalApp to clear its helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void upgradedInstall() {
        // Edits the package info that the shadow package manager hands out, so the app sees the
        // update times set below.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Sixty thousand milliseconds puts the last update one minute after the first install, so
        // the two times differ as they do after an upgrade.
        info.lastUpdateTime = info.firstInstallTime + 60_000;
        // commit writes synchronously, so the flag is stored before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("DONT_SHOW_EULA_POPUP", true).commit();
        // The welcome popup was seen (its pointer bounces for as long as it is open) and the consent layer answered there too.
        app.getSharedPreferences("MY_DATA", 0).edit().putBoolean("welcome_popup_status", true)
                .putString("key_user_consent_status", "consented").commit();
    }

    /** Splash, then home; answers the screen the home screen starts next, if any. */
    private static Intent startHome() {
        // setup drives the splash through create, start, resume and visible, so it schedules
        // whatever it starts next.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the paused main looper's clock by ten seconds, so a delayed start posted by the
        // splash runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // MainActivity is built from the exact intent the splash started, so it keeps any extras
        // that intent carries.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Drains tasks posted during MainActivity's setup, so a screen started from a posted task
        // is recorded before the query below.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when home started nothing; otherwise it pops the first recorded start.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Fails unless the intent exists and targets exactly the given class, then builds and sets up
     * that screen from the intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull(screen.getSimpleName() + " is started", intent);
        // Full class names are compared, so a screen with the same simple name in another package
        // does not pass.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void whatsNewShowsOnceThenTheOnboarding() {
        // On the first start after the update, home must open What's New directly.
        OnAppUpdateActivity whatsNew = open(OnAppUpdateActivity.class, startHome());
        whatsNew.findViewById(R.id.btn_got_it).performClick();
        assertTrue(whatsNew.isFinishing());

        // The onboarding is taken from what the finished What's New screen started, not from home.
        OnBoardingActivity onboarding = open(OnBoardingActivity.class, shadowOf(whatsNew).getNextStartedActivity());
        // Clicks got it if that button is visible, otherwise maybe later, so the test passes
        // whichever button the onboarding layout shows.
        View gotIt = onboarding.findViewById(R.id.btn_got_it);
        (gotIt.getVisibility() == View.VISIBLE ? gotIt : onboarding.findViewById(R.id.btn_may_be_later)).performClick();
        assertTrue(onboarding.isFinishing());

        // A second start from the splash must leave home starting nothing, so the answers from
        // both screens persist across starts.
        assertNull("neither screen comes back", startHome());
    }

    @Test
    public void audioAndPhotoNotesOfAnOlderVersionStandInTheProject() throws Exception {
        // An older version kept audio and photo inside a project note's element.
        ProjectManager store = ThermalApp.getProjectManager(app);
        ProjectModel project = store.insertProject("Attic");
        File folder = store.getProjectFolder(project);
        // The audio file starts in the cache dir, outside the project folder; later the test looks
        // for a file of the same name under the audio note's path.
        File audio = new File(app.getCacheDir(), "leak.wav");
        Files.write(audio.toPath(), new byte[] {1, 2, 3});
        // The note gets images and audios folders inside the project folder. Its first element is
        // given text, audio and an image, the older layout this test migrates.
        NoteModel note = new NoteModel("Leak", new CGPoint(), AnnotationType.Text, new UndoManager(),
                new File(folder, "images"), new File(folder, "audios"), "0");
        NoteElementModel element = note.getNoteElements().get(0);
        element.setElementText("Damp corner");
        element.setAudioFilePath(audio.getPath());
        element.setImageFile(new File(app.getCacheDir(), "legacy"), "corner");
        // The write gives the image file content, so it exists on disk when the start runs.
        Files.write(element.getImageFile().toPath(), new byte[] {4, 5});
        project.addNote(note);
        ProjectManager.saveNote(note, folder);
        // Both the note and the plans are saved before the helper is cleared on the next line, so
        // the start works only from what is stored.
        store.savePlans(project);
        ((ThermalApp) app).helper = null;

        startHome();

        ((ThermalApp) app).helper = null;
        // The helper is cleared again just before this line, so the project is read back through a
        // newly obtained manager; it is the only project, so it sits at index 0.
        ProjectModel migrated = ThermalApp.getProjectManager(app).projects.get(0);
        // Exactly one audio note and one photo note are expected, one for each media item of the
        // old element.
        assertEquals(1, migrated.getAudioNoteIdentifiers().size());
        assertEquals(1, migrated.getPhotoNoteIdentifiers().size());
        File audios = new File(folder, "audios");
        // The audio notes load from the project's audios folder. The first note's audioPath is a
        // directory that must now hold leak.wav under its original name.
        String audioPath = ProjectManager.loadAudioNotes(migrated.getAudioNoteIdentifiers(), audios).get(0).audioPath;
        assertTrue(new File(audioPath, "leak.wav").exists());
        File photos = new File(folder, "photos");
        // Photos load from a separate photos folder. The image must appear as corner.jpg, which is
        // the name given to setImageFile plus a jpg extension.
        String imagePath = ProjectManager.loadPhotoNotes(migrated.getPhotoNoteIdentifiers(), photos).get(0).imagePath;
        assertTrue(new File(imagePath, "corner.jpg").exists());
    }
}
