/*
 * Drives note creation and deletion through the real screens under Robolectric, then checks what a
 * restarted store loads back from disk. createNote goes through the notes list, the naming dialog
 * and the note editor in turn. storedProject drops the cached store before reading, so the
 * assertions see persisted notes rather than the objects the screens still hold in memory.
 */
package app.dialog2;

import static app.dialog2.ProjectScreens.child;
import static app.dialog2.ProjectScreens.idle;
import static app.dialog2.ProjectScreens.restartStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import app.project.ProjectManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.NoteActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Text notes of a project, created and written in the note screen, and deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class NotesListFragmentTest {

    /** Adds a note named name from the notes list and writes text into it in the note screen. */
    private static NotesListFragment createNote(String name, String text) {
        // Row 1 of the project overview opens the notes list; openList also inserts and saves a
        // project named Attic, so every call works on a freshly stored project.
        NotesListFragment notes = (NotesListFragment) ProjectScreens.openList(1, "NotesI");
        notes.getView().findViewById(R.id.btn_create_note).performClick();
        idle();
        // The create button shows the naming dialog in the list's child fragment manager under the
        // tag planDialog; the idle() before this lookup commits the pending transaction, so the
        // fragment can be found.
        DialogFragment dialog = (DialogFragment) notes.getChildFragmentManager().findFragmentByTag("planDialog");
        ((EditText) dialog.getView().findViewById(R.id.note_edit_text)).setText(name);
        dialog.getView().findViewById(R.id.saveButton_note).performClick();
        idle();
        // Saving the name starts NoteActivity instead of staying on the list; the recorded intent
        // is replayed into an activity built by Robolectric.
        Intent edit = shadowOf(notes.requireActivity()).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<NoteActivity> editor = Robolectric.buildActivity(NoteActivity.class, edit).setup();
        ((EditText) editor.get().findViewById(R.id.note_editor_text)).setText(text);
        // The typed text is later checked only from storage, so running the editor through pause,
        // stop and destroy must be what writes it.
        editor.pause().stop().destroy();
        return notes;
    }

    private static ProjectModel storedProject() {
        // Notes are loaded on request, so loadNotes runs before any assertion reads getNote.
        ProjectManager store = restartStore();
        ProjectModel project = store.findProject(ThermalApp.getSelectedProject());
        store.loadNotes(project);
        return project;
    }

    @Test
    public void noteCreatedAndWrittenIsStored() {
        createNote("Leak", "Damp patch under the window");

        ProjectModel project = storedProject();
        assertEquals(1, project.getNote().size());
        NoteModel note = project.getNote().get(0);
        assertEquals("Leak", note.getName());
        // The typed text is the first element of the note, kept apart from its name.
        assertEquals("Damp patch under the window", note.getNoteElements().get(0).getElementText());
    }

    @Test
    public void noteDeletedFromItsMenuIsGoneFromStorage() {
        NotesListFragment notes = createNote("Leak", "Damp");
        // onResume is called by hand so the list reloads after the editor has closed; the count of
        // 1 confirms there is a row for child() to lay out before its menu is tapped.
        notes.onResume();
        assertEquals(1, notes.noteRecyclerView.getAdapter().getItemCount());
        ProjectScreens.deleteFromMenu(child(notes.noteRecyclerView, 0).findViewById(R.id.note_iv_more));

        // The note must be gone from a restarted store, so removing the row from the adapter alone
        // would not pass.
        assertTrue(storedProject().getNote().isEmpty());
    }
}
