package app.dialog2;

import static app.dialog2.ProjectScreens.idle;
import static app.dialog2.ProjectScreens.restartStore;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import app.project.ProjectManager;
import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.ToDoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** To-do lists of a project, created from the list and filled in the to-do screen. */
@RunWith(RobolectricTestRunner.class)
public class ToDoListFragmentTest {

    /** Adds a to-do list named name and opens it in the to-do screen. */
    private static ActivityController<ToDoActivity> createTodoList(String name) {
        // Opens the project list at index 2 and casts the result to the to-do list fragment.
        ToDoListFragment todos = (ToDoListFragment) ProjectScreens.openList(2, "Todos");
        todos.getView().findViewById(R.id.btn_create_todo).performClick();
        idle();
        // The name dialog lives in the fragment's child manager under the tag "planDialog".
        DialogFragment dialog = (DialogFragment) todos.getChildFragmentManager().findFragmentByTag("planDialog");
        ((EditText) dialog.getView().findViewById(R.id.note_edit_text)).setText(name);
        dialog.getView().findViewById(R.id.saveButton_note).performClick();
        idle();
        Intent edit = shadowOf(todos.requireActivity()).getNextStartedActivity();
        assertEquals(ToDoActivity.class.getName(), edit.getComponent().getClassName());
        // The controller is returned instead of the activity, so callers can end its lifecycle
        // themselves.
        return Robolectric.buildActivity(ToDoActivity.class, edit).setup();
    }

    /** Types an item and presses Done on the keyboard. */
    private static void addItem(ToDoActivity screen, String text) {
        screen.todoEditText.setText(text);
        // onEditorAction is called directly with IME_ACTION_DONE and a null KeyEvent, standing in
        // for the keyboard's Done key.
        screen.onEditorAction(screen.todoEditText, EditorInfo.IME_ACTION_DONE, null);
    }

    private static NoteModel storedTodoList() {
        ProjectManager store = restartStore();
        ProjectModel project = store.findProject(ThermalApp.getSelectedProject());
        store.loadTodos(project);
        // Exactly one stored list is expected, so a duplicate list from the create flow fails
        // here.
        assertEquals(1, project.getTodo().size());
        return project.getTodo().get(0);
    }

    @Test
    public void todoListWithItemsIsStored() {
        ActivityController<ToDoActivity> screen = createTodoList("Windows");
        addItem(screen.get(), "Seal the frame");
        // A whitespace-only item; the stored size of 1 below shows it is not kept.
        addItem(screen.get(), "   ");
        // The activity is taken down before the store is read, and the stored list is then
        // expected to hold the item.
        screen.pause().stop().destroy();

        NoteModel list = storedTodoList();
        assertEquals("Windows", list.getName());
        assertEquals(1, list.getTodos().size());
        assertEquals("Seal the frame", list.getTodos().get(0).getText());
    }

    @Test
    public void aListTakesAtMostTenItems() {
        ActivityController<ToDoActivity> screen = createTodoList("Windows");
        for (int i = 1; i <= 11; i++) {
            addItem(screen.get(), "Item " + i);
        }
        // The eleventh text stays in the field, which shows the item was not taken once ten were
        // present.
        assertEquals("Item 11", screen.get().todoEditText.getText().toString());
        screen.pause().stop().destroy();

        assertEquals(10, storedTodoList().getTodos().size());
    }
}
