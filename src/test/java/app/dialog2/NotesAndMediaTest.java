package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static app.dialog2.ProjectScreens.restartStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.audio.ui.AudioListFragment;
import app.photos.PhotoNoteFragment;
import app.project.ProjectManager;
import app.thermal.RecordingState;
import app.weldevik.ui.AudioNoteDialog;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.EditNotePictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ToDoActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/** Notes searched, a to-do ticked off, an audio note recorded and played, a camera photo note shown. */
@RunWith(RobolectricTestRunner.class)
public class NotesAndMediaTest {

    /** Names a new note, to-do list or audio note in the list's "planDialog" and saves it. */
    private static void nameAndSave(Fragment list, int addButton, String name) {
        // Tapping add shows the name dialog as a child fragment tagged "planDialog"; idling first
        // lets that transaction commit so the lookup below finds it.
        list.getView().findViewById(addButton).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("planDialog");
        ((EditText) dialog.getView().findViewById(R.id.note_edit_text)).setText(name);
        // The idle after saving runs whatever the save posted to the main looper.
        dialog.getView().findViewById(R.id.saveButton_note).performClick();
        idle();
    }

    /** Waits for a background load, running the main looper, until done says so. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, about five seconds, and returns quietly on timeout;
        // the asserts after each call are what fail if the condition never came true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling the main looper delivers the results that background work posted back to it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void notesSearchShowsOnlyMatchingNotes() throws Exception {
        NotesListFragment notes = (NotesListFragment) ProjectScreens.openList(1, "NotesI");
        nameAndSave(notes, R.id.btn_create_note, "Roof");
        nameAndSave(notes, R.id.btn_create_note, "Cellar");
        // onResume reloads the list, so both saved notes show before the search starts.
        notes.onResume();
        assertEquals(2, notes.noteRecyclerView.getAdapter().getItemCount());

        SearchView search = notes.getView().findViewById(R.id.search_view_notes);
        // The query is not submitted, so the filter runs as the text changes; "roo" matches "Roof"
        // even though the case differs.
        search.setQuery("roo", false);
        await(() -> notes.noteRecyclerView.getAdapter().getItemCount() != 2);

        assertEquals(1, notes.noteRecyclerView.getAdapter().getItemCount());
        assertEquals("Roof", notes.noteAdapter.getNotes().get(0).getName());

        // Each query searches all the project's notes, not what the last one left.
        search.setQuery("l", false);
        // "l" appears in "Cellar" but not in "Roof", so Cellar alone is left only if the search
        // starts again from all the notes.
        await(() -> notes.noteAdapter.getNotes().size() == 1 && "Cellar".equals(notes.noteAdapter.getNotes().get(0).getName()));
        assertEquals(1, notes.noteRecyclerView.getAdapter().getItemCount());
        assertEquals("Cellar", notes.noteAdapter.getNotes().get(0).getName());
        // "zzz" matches nothing, and the empty query after it brings both notes back.
        search.setQuery("zzz", false);
        await(() -> notes.noteRecyclerView.getAdapter().getItemCount() == 0);
        assertEquals(0, notes.noteRecyclerView.getAdapter().getItemCount());
        search.setQuery("", false);
        await(() -> notes.noteRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals(2, notes.noteRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void todoTickedOffMovesToDoneAndIsStored() {
        ToDoListFragment todos = (ToDoListFragment) ProjectScreens.openList(2, "Todos");
        nameAndSave(todos, R.id.btn_create_todo, "Windows");
        Intent edit = shadowOf(todos.requireActivity()).getNextStartedActivity();
        ActivityController<ToDoActivity> screen = Robolectric.buildActivity(ToDoActivity.class, edit).setup();
        screen.get().todoEditText.setText("Seal the frame");
        // The keyboard's Done action adds the typed text as an open to-do.
        screen.get().onEditorAction(screen.get().todoEditText, EditorInfo.IME_ACTION_DONE, null);

        ListView open = screen.get().findViewById(R.id.activity_note_todo_list);
        // A ListView creates its rows only during layout; without measuring and laying it out,
        // getChildAt(0) would be null.
        open.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        open.layout(0, 0, 1080, 1920);
        open.getChildAt(0).findViewById(R.id.checkBox1).performClick();
        // Ticking the box moves the item from the open adapter to the completed one.
        assertEquals(0, screen.get().openTodoAdapter.getCount());
        assertEquals(1, screen.get().completedTodoAdapter.getCount());
        // The tick must be in storage once the screen is torn down; the reloaded project's first
        // list and first item show it.
        screen.pause().stop().destroy();

        ProjectManager store = restartStore();
        ProjectModel project = store.findProject(ThermalApp.getSelectedProject());
        store.loadTodos(project);
        assertTrue(project.getTodo().get(0).getTodos().get(0).isDone());
    }

    @Test
    public void audioNoteAddedFromTheListIsRecordedAndPlays() throws Exception {
        // RECORD_AUDIO is granted up front so the app's permission check passes when recording
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioListFragment audio = (AudioListFragment) ProjectScreens.openList(3, "AudioNote");
        nameAndSave(audio, R.id.btn_create_audio_note, "Hum");
        // The recorder is the fragment's AudioNoteDialog, which is shown in a bottom sheet once
        // the audio note is saved.
        AudioNoteDialog recorder = audio.getRecorder();
        View mic = recorder.getViewHolder().getRecordingView();
        assertTrue(recorder.bottomSheetDialog.isShowing());

        // The first mic tap starts recording, and the shadow recorder's state confirms that the
        // microphone is running.
        mic.performClick();
        assertEquals(RecordingState.RecordingRunning, recorder.recordingState);
        ShadowMediaRecorder microphone = Shadow.extract(recorder.audioNoteRecorder.getRecorder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, microphone.getState());
        // The timer ticks at once and then every second: 0, 1 and 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, recorder.getViewHolder().timerText.getVisibility());
        assertEquals(View.GONE, recorder.getViewHolder().infoText.getVisibility());
        // With ticks at 0, 1 and 2 s inside the 2.5 s run, the timer has ticked three times and
        // shows "03s".
        assertEquals("03s", recorder.getViewHolder().timerText.getText().toString());

        // Robolectric's recorder writes no sound: the test puts the bytes where it records.
        File recording = new File(microphone.getOutputPath());
        Files.write(recording.toPath(), new byte[] {1, 2, 3});
        // The second tap stops recording and closes the sheet.
        mic.performClick();
        idle();
        assertFalse(recorder.bottomSheetDialog.isShowing());

        // onResume reloads the list so the new recording gets a row.
        audio.onResume();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; this
        // entry gives the recording a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Tapping the row opens the note in the same recorder, ready to play but not yet playing.
        child(audio.getBinding().recyclerView, 0).findViewById(R.id.noteListCardView).performClick();
        idle();
        assertEquals(RecordingState.PlaybackIdle, recorder.recordingState);
        // In this state the recording view acts as the play button.
        recorder.getViewHolder().getRecordingView().performClick();

        assertEquals(RecordingState.PlaybackRunning, recorder.recordingState);
        ShadowMediaPlayer player = Shadow.extract(recorder.audioNoteRecorder.getPlayer());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The player plays the file the recorder wrote, not some other path.
        assertEquals(DataSource.toDataSource(recording.getAbsolutePath()), player.getDataSource());
    }

    @Test
    public void cameraPhotoNoteShowsItsPicture() throws Exception {
        PhotoNoteFragment photos = (PhotoNoteFragment) ProjectScreens.openList(4, "PhotoNote");
        photos.getView().findViewById(R.id.btn_create_photo_note).performClick();
        idle();
        // Adding a photo note offers a choice, and the new-photo option starts the camera for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_new_photo).performClick();
        idle();
        ShadowActivity camera = shadowOf(photos.requireActivity());
        ShadowActivity.IntentForResult capture = camera.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // The camera app writes its picture to the output it is given and returns no data.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            // A 40 by 30 JPEG, so the size checked in the viewer can only come from this photo.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // RESULT_OK with null data, as a camera that wrote to EXTRA_OUTPUT returns.
        camera.receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();

        child(photos.getView().findViewById(R.id.recyclerView), 0).findViewById(R.id.noteListCardView).performClick();
        idle();
        // Tapping the note opens a dialog whose view button starts EditNotePictureActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_view_photo).performClick();
        idle();
        Intent view = camera.getNextStartedActivity();
        assertEquals(EditNotePictureActivity.class.getName(), view.getComponent().getClassName());
        EditNotePictureActivity viewer = Robolectric.buildActivity(EditNotePictureActivity.class, view).setup().get();
        ImageView picture = viewer.findViewById(R.id.imageview_edit_picture_note);
        // The layout's own placeholder is a bitmap too: wait for the photo's size.
        await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40);

        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        // Width 40 and height 30 both match the JPEG written above.
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(30, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
    }
}
