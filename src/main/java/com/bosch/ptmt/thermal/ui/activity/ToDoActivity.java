package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;
import app.ui2.AppFlags;

import app.settings.ExportSettings;

import app.listeners.ToDoNavigationListener;

import app.thermal.ui.TodoAdapter;

import app.thermal.settings.ThermalSettings;

import app.subscription.UiActionRunnable;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.utils.CustomListView;
import snackbar.SnackBarParams;
import dortario.ui.databinding.OrientationHelper;
import com.google.android.gms.internal.play_billing.z_2;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToDoActivity extends AbstractBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * Turned into the string "0" and compared with attachedId; a match means the note lives in the
     * project's own to-do list rather than on a plan, picture or thermo record.
     */
    public static final int DEFAULT_ZERO = 0;
    public EditText todoEditText;
    public CustomListView openTodoList;
    public CustomListView completedTodoList;
    public TodoAdapter completedTodoAdapter;
    public TodoAdapter openTodoAdapter;
    /**
     * Set true in onCreate and cleared the first time onWindowFocusChanged reports that the window
     * has focus.
     */
    public boolean pendingFocus;
    /**
     * Restored from the saved state and set by onSaveInstanceState; when true, onDestroy skips
     * saveNote, while onPause still saves on that path.
     */
    public boolean orientationChanged = false;
    public TextView completedHeader;
    public TextView completedLine;
    /**
     * Identifier of the edited note. It is restored from the saved state after recreation and
     * replaced by the note id returned from the attach screen.
     */
    public String noteTodoId;
    /**
     * Identifier of the record that owns the note, or "0" for the project's own to-do list; it is
     * kept and replaced the same way as noteTodoId.
     */
    public String attachedId;
    /**
     * Compared in onBackPressed with the current configuration orientation, so the caller learns
     * whether the device was turned while this screen was open.
     */
    public int orientation;
    /**
     * The note to edit
     */
    public NoteModel note;
    /**
     * The Project of the note to edit
     */
    public ProjectModel project;

    /**
     * Read from the KEY_TODO_CREATED extra, and false when that extra is absent.
     */
    public boolean created;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookup can yield null, so every later use of project below is guarded.
        project = ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject());

        View root = View.inflate(this, R.layout.activity_todo_overview, null);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // getExtras is used without a null check, so the starting intent must carry extras,
        // including a non-null attached id for the comparison further down.
        Bundle paramsBundle = getIntent().getExtras();
        noteTodoId = paramsBundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID");
        attachedId = paramsBundle.getString("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID");
        orientation = paramsBundle.getInt("");
        // Saved values override the intent's values, so a note chosen on the attach screen is
        // still shown after the activity is recreated.
        if (savedInstanceState != null) {
            noteTodoId = savedInstanceState.getString("NOTE_TODO_ID");
            attachedId = savedInstanceState.getString("ATTACHED_ID");
        }
        // Example: with attachedId "0", the loop scans project.getTodo() for a matching identifier
        // and keeps the last match. Any other id is tried as a plan, then a picture, then a thermo
        // record. Each owner that matches is marked modified, and a later match overwrites the
        // note picked by an earlier one.
        if (attachedId.equals(String.valueOf(DEFAULT_ZERO))) {
            if (project != null && !project.getTodo().isEmpty()) {
                for (NoteModel noteModel : project.getTodo()) {
                    if (noteModel.getIdentifier().equals(noteTodoId)) {
                        note = noteModel;
                    }
                }
            }
        } else {
            if (project != null) {
                if (project.hasPlans() && project.getPlanById(attachedId) != null) {
                    note = project.getPlanById(attachedId).getNoteById(noteTodoId);
                    project.getPlanById(attachedId).setModified(true);
                }
                if (project.hasPictureList() && project.getPictureModelById(attachedId) != null) {
                    note = project.getPictureModelById(attachedId).getNoteById(noteTodoId);
                    project.getPictureModelById(attachedId).setModified(true);
                }
                if (project.hasThermoMeasuring() && project.getThermoById(attachedId) != null) {
                    note = project.getThermoById(attachedId).getNoteById(noteTodoId);
                    project.getThermoById(attachedId).setModified(true);
                }
            }
        }

        setContentView(root);
        // Stays true until the first focus gain, which onWindowFocusChanged handles.
        pendingFocus = true;
        // Lock orientation
        ThermalUtils.lockOrientation(this);

        int viewpage = AppFlags.gridOffset;
        Intent intent = getIntent();
        String todoId = intent.getStringExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID");
        created = intent.getBooleanExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_CREATED", false);
        // If we have a reference, find the corresponding note
        if (project != null) {
            // A note found by the intent's to-do id in the project's to-do list replaces whatever
            // note the lookup above chose.
            NoteModel todoNote = project.getTodoById(todoId);
            if (todoNote != null) {
                ThermalUtils.isLandscape(this);
                // Set member variable
                note = todoNote;
                List<NoteModel> taskslist = project.getTodo();
                ArrayList<NoteModel> taskout = new ArrayList<NoteModel>();
                for (NoteModel todo : taskslist) {
                        if (todo != todoNote) {
                            taskout.add(todo);
                        }
                }
                Collections.sort(taskout);
            }

        }

        // Restoring this flag keeps onDestroy from saving again after a state save.
        if (savedInstanceState != null) {
            orientationChanged = savedInstanceState.getBoolean("ORIENTATION_CHANGE");
        }
        TextView name = (TextView) findViewById(R.id.txt_note_title);
        // The title stays at its layout default when no note was found.
        if (note != null) {
            name.setText(ThermalUtils.stripJpgExtension(note.getName()));
        }
        // setup todo adapters
        openTodoAdapter = new TodoAdapter(this, R.layout.todo_edit, false);
        openTodoAdapter.itemClickListener = this;
        openTodoList = (CustomListView) root
                .findViewById(R.id.activity_note_todo_list);
        openTodoList.setAdapter(openTodoAdapter);
        completedTodoAdapter = new TodoAdapter(this, R.layout.todo_edit, true);
        completedTodoAdapter.itemClickListener = this;
        completedTodoList = (CustomListView) root
                .findViewById(R.id.activity_note_todo_list_completed);
        completedTodoList.setAdapter(completedTodoAdapter);
        completedHeader = (TextView) root.findViewById(R.id.textCompleteHeader);
        completedLine = (TextView) root.findViewById(R.id.textCompleteLine);
        TextView doneNotesEdit = (TextView) root.findViewById(R.id.done_notes_edit);
        // The same listener class serves both buttons, and the second argument tells it which one
        // was pressed.
        doneNotesEdit.setOnClickListener(new ToDoNavigationListener(this, 0));
        ImageView settingsNavigator = (ImageView) root.findViewById(R.id.settings_navigator);
        settingsNavigator.setOnClickListener(new ToDoNavigationListener(this, 1));

        todoEditText = (EditText) root.findViewById(R.id.todoEditText);
        todoEditText.setOnEditorActionListener(this);
        todoEditText.setOnTouchListener(this);
        completedHeader = (TextView) root.findViewById(R.id.textCompleteHeader);
        completedLine = (TextView) root.findViewById(R.id.textCompleteLine);
        // Must run after the adapters, lists, header and line views are assigned, because
        // reloadData uses all of them.
        reloadData();

        // Tips are shown only when the screen was opened from the project and no tip is already
        // open. On an install that is not fresh they also need tips to be enabled. The early
        // return only skips the tips, because nothing else follows in onCreate.
        boolean noOpenTip = OrientationHelper.getInstance().getOpenTip(this) == null;
        if (paramsBundle.getBoolean("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT", false) && noOpenTip) {
            if (!ThermalUtils.isFreshInstall(ToDoActivity.this)) {
                if (!OrientationHelper.getInstance().isTipsEnabled(ToDoActivity.this)) {
                    return;
                }
            }
            OrientationHelper.getInstance().showTips(ToDoActivity.this, true);
        }


    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {

        if (v.getId() == R.id.btn_save) {
            note.getName();
        }
    }

    /**
     * Sets a list view's height to the sum of all its rows' measured heights plus the dividers
     * between them, so the list shows every row at once. Example: three rows of 48 px with a 2 px
     * divider give 144 + 2 × 2 = 148 px. With an empty adapter the rows add up to 0, and the
     * divider term is -dividerHeight.
     */
    public static void setListViewHeight(ListView listView) {
        if (listView != null) {
            Adapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }
            // The UNSPECIFIED mode lets each row take its natural height instead of being held to
            // a fixed size.
            int specWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            View view = null;
            int listMeasuredHeight = 0;
            // Lengths
            int itemsLength = listAdapter.getCount();
            for (int i = 0; i < itemsLength; i++) {
                // Passing the previous row back in as convertView lets the adapter reuse one view
                // for measuring.
                view = listAdapter.getView(i, view, listView);
                view.setLayoutParams(new ViewGroup.LayoutParams(specWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.measure(specWidth, View.MeasureSpec.UNSPECIFIED);
                listMeasuredHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            // The divider count is one less than the row count because dividers sit only between
            // rows.
            params.height = listMeasuredHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The id argument is compared with child view ids: the delete button removes the item,
        // while the checkbox or the text toggles it. Any other id only reloads. An item or list
        // this method does not know ends in a NullPointerException.
        if (parent != null && parent.getId() == R.id.activity_note_todo_list) {
            NoteTodoModel todo = openTodoAdapter.getItem(position);
            if (todo != null) {
                if (id == R.id.todo_delete) {
                    removeTodoItem(todo);
                } else if (id == R.id.checkBox1 || id == R.id.todo_text) {
                    // Flipping the done state moves the item to the other list when reloadData
                    // refilters the adapters.
                    note.setTodo(todo, !todo.isDone());
                    note.setModified(true);
                }
                // A deletion through removeTodoItem does not refresh the lists itself, so this
                // reload is what updates them.
                reloadData();

            } else {
                throw new NullPointerException("Todo item must not be null");
            }
        } else if (parent != null && parent.getId() == R.id.activity_note_todo_list_completed) {
            NoteTodoModel todo = completedTodoAdapter.getItem(position);
            if (todo != null) {
                if (id == R.id.todo_delete) {
                    removeTodoItem(todo);
                } else if (id == R.id.checkBox1 || id == R.id.todo_text) {
                    // toggle task
                    note.setTodo(todo, !todo.isDone());
                    note.setModified(true);
                }
                reloadData();
            } else {
                throw new NullPointerException("Todo item must not be null");
            }
        } else {

            throw new NullPointerException("This AdapterView is not supported.");
        }
    }


    @Override
    public final void onPause() {
        super.onPause();

        // The note is saved on every pause, including the pause that comes before a configuration
        // change.
        saveNote();
        updateToolbarTitle();
    }


    @Override
    public final void onResume() {
        super.onResume();
        Map<String, Object> attrs = new HashMap<>(1);

        // Records a screen view for analytics with an empty attribute map.
        Tealium.getInstance("main").trackView("Todo Edit", attrs);
    }

    /**
     * On phones only, stores the to-do list title in the editor settings and persists it.
     */
    public final void updateToolbarTitle() {
        if (!ThermalUtils.isTablet(getApplicationContext())) {
            ThermalSettings thermalSettings = (ThermalSettings) ThermalApp.getSettings(this);
            ExportSettings editorSettings = thermalSettings.getEditor();
            if (editorSettings != null) {
                editorSettings.title = getResources().getString(R.string.to_do_list);
                editorSettings.save();
            }
        }
    }

    public final void saveNote() {

        // Both the project and the note must be resolved; if either is missing, nothing is
        // written.
        if (project != null && note != null) {
            ThermalApp.getHelper(ToDoActivity.this).saveNoteToOwner(note, project);

        }

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (pendingFocus && hasFocus) {

            pendingFocus = false;
        }
        // Each time the window gains focus, a UiActionRunnable with code 6 is posted to the main
        // thread after a 500 ms delay.
        if (hasFocus) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new UiActionRunnable(this, 6), 500);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always stored as true, so the recreated instance reads orientationChanged as set and its
        // onDestroy does not save again.
        outState.putBoolean("ORIENTATION_CHANGE", true);
        outState.putString("ATTACHED_ID", attachedId);
        outState.putString("NOTE_TODO_ID", noteTodoId);
        // Marks this instance too, so its own onDestroy after a state save skips saveNote.
        orientationChanged = true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_todo, menu);
        return true;
    }

    /**
     * Attach opens the attach screen for this to-do list, as the note screen's attach item does;
     * its answer comes back to onActivityResult under request code 2000.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.todo_attachment_icon) {
            Intent intent = new Intent(this, ToDoAttachActivity.class);
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ATTACHED_ID", attachedId);
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID_TO_BE_ATTACHED", noteTodoId);
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID", noteTodoId);
            startActivityForResult(intent, 2000);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK and request 2000, data must be non-null. Its ids replace the current
        // ones, and the note is looked up in the same plan, then picture, then thermo order as
        // onCreate. If either returned id is null, nothing happens. If the note cannot be
        // resolved, or the adapters do not exist yet, the screen closes.
        if (resultCode == RESULT_OK && (requestCode == 2000 || requestCode == 2000 || requestCode == 2000)) {
            noteTodoId = data.getStringExtra("EXTRA_KEY_NOTE_ID");
            attachedId = data.getStringExtra("EXTRA_KEY_ATTACHED_ID");
            if (noteTodoId != null && attachedId != null) {
                if (project != null) {
                    if (project.hasPlans() && project.getPlanById(attachedId) != null) {
                        note = project.getPlanById(attachedId).getNoteById(noteTodoId);
                        project.getPlanById(attachedId).setModified(true);
                    }
                    if (project.hasPictureList() && project.getPictureModelById(attachedId) != null) {
                        note = project.getPictureModelById(attachedId).getNoteById(noteTodoId);
                        project.getPictureModelById(attachedId).setModified(true);
                    }
                    if (project.hasThermoMeasuring() && project.getThermoById(attachedId) != null) {
                        note = project.getThermoById(attachedId).getNoteById(noteTodoId);
                        project.getThermoById(attachedId).setModified(true);
                    }
                }
                if (openTodoAdapter != null) {
                    if (note != null) {

                        reloadData();

                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else if (resultCode == 1) {
            finish();
        } else if (noteTodoId != null && note != null && project != null && !note.getAttachedIdentifier().equals("0")) {
            boolean noteExist = true;
            if (project.getPlanById(note.getAttachedIdentifier()) != null) {
                List<NoteModel> planNoteList = project.getPlanById(note.getAttachedIdentifier()).getAllNotes();
                if (!planNoteList.contains(note)) {
                    noteExist = false;
                }
            } else if (project.getPictureModelById(note.getAttachedIdentifier()) != null) {
                List<NoteModel> picNoteList = project.getPictureModelById(note.getAttachedIdentifier()).getAllNotes();
                if (!picNoteList.contains(note)) {
                    noteExist = false;
                }
            } else if (project.getThermoById(note.getAttachedIdentifier()) != null) {
                List<NoteModel> thermNoteList = project.getThermoById(note.getAttachedIdentifier()).getAllNotes();
                if (!thermNoteList.contains(note)) {
                    noteExist = false;
                }
            } else {
                // The owner the note was attached to no longer exists
                noteExist = false;
            }
            if (!noteExist) {
                finish();
            }
        }
    }


    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME Done action and a hardware Enter key add the typed text. Returning false
        // leaves the event unconsumed, so its default handling still runs.
        if (v == todoEditText //
                && actionId == EditorInfo.IME_ACTION_DONE) {
            addTodoFromInput();
        } else if (v == todoEditText //
                && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            addTodoFromInput();
        }

        return false;
    }

    public final void addTodoFromInput() {
        // At most ten items, open and done counted together. With 9 items the field stays
        // focusable, the new text makes 10, and the check after adding makes it unfocusable. With
        // 10 items the message is shown and the typed text is left in place.
        if (note.getAllOpenTodos().size() + note.getAllDoneTodos().size() < 10) {
            todoEditText.setFocusable(true);
        } else {
            todoEditText.setFocusable(false);
            showMaxTodosMessage();

            return;
        }

        String text = todoEditText.getText().toString();
        // The field is cleared before the blank check, so text made only of whitespace is thrown
        // away without adding an item.
        todoEditText.getText().clear();
        if (text != null && text.trim().length() > 0) {
            NoteTodoModel todo = new NoteTodoModel(text);
            note.addTodo(todo);
            note.setModified(true);
            reloadData();
            if (note.getAllOpenTodos().size() + note.getAllDoneTodos().size() >= 10) {
                todoEditText.setFocusable(false);
            }
        }
    }

    public final void showMaxTodosMessage() {
        Resources resource = getResources();
        // The limit text comes from the localized resources and is shown together with the
        // window's content view.
        String stringMaxTodo = resource.getString(R.string.todo_max_tasks);

        SnackBarParams snackBarParams = new SnackBarParams(0, 0, 2, stringMaxTodo, false);
        z_2.j(snackBarParams,
                null,
                null,
                ToDoActivity.this,
                getWindow().getDecorView().findViewById(android.R.id.content))
                .show();
    }


    public final void removeTodoItem(NoteTodoModel todo) {
        note.removeTodo(todo);

        // setFocusable(false) also clears focusable-in-touch-mode on Android, so both flags must
        // be restored to make the field tappable again.
        if (note.getAllOpenTodos().size() + note.getAllDoneTodos().size() < 10) {
            todoEditText.setFocusable(true);
            todoEditText.setFocusableInTouchMode(true);
        }

        // The list is not refreshed here; the caller reloads afterwards.
        note.setModified(true);

    }


    @Override
    public final void onUserLeaveHint() {

        // Saves the note when the user leaves with the home button or a similar action, before the
        // base class handles it.
        saveNote();

        super.onUserLeaveHint();
    }


    /**
     * Does nothing until a note is resolved. The completed count is the total minus the open
     * items. Example: 5 items with 3 open show the completed header and list. The separator line
     * stays hidden in both branches.
     */
    public final void reloadData() {
        if (note != null) {
            if (!note.getAllOpenTodos().isEmpty()) {
                openTodoList.setVisibility(View.VISIBLE);
            } else {
                openTodoList.setVisibility(View.GONE);
            }
            if (note.getTodos().size() - note.getAllOpenTodos().size() > 0) {
                completedHeader.setVisibility(View.VISIBLE);
                completedLine.setVisibility(View.GONE);
                completedTodoList.setVisibility(View.VISIBLE);
            } else {
                completedHeader.setVisibility(View.GONE);
                completedLine.setVisibility(View.GONE);
                completedTodoList.setVisibility(View.GONE);

            }
            // Each adapter receives the full item list and filters it; the list heights are
            // recomputed only after the adapters are notified, so the measured rows match the new
            // data.
            openTodoAdapter.filterItems(note.getTodos());
            openTodoAdapter.notifyDataSetChanged();
            completedTodoAdapter.filterItems(note.getTodos());
            completedTodoAdapter.notifyDataSetChanged();
            setListViewHeight(openTodoList);
            setListViewHeight(completedTodoList);

        }
    }

    @Override
    public final void onBackPressed() {
        saveNote();
        updateToolbarTitle();
        Intent intent = getIntent();

        // The extra is true when the orientation now differs from the value this screen received
        // when it started.
        if (orientation != (getResources().getConfiguration().orientation)) {
            intent.putExtra("", true);
        } else {
            intent.putExtra("", false);
        }
        // The result is set before super.onBackPressed finishes the activity, which hands result
        // 444 and the extra to the caller.
        setResult(444, intent);
        super.onBackPressed();
    }


    @Override
    public final void onDestroy() {
        // After a state save, the note was already saved in onPause, so onDestroy does not save it
        // again.
        if (!orientationChanged) {
            saveNote();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Runs on every touch on the input field, so the note must be resolved by then. Returning
        // false lets the field still receive the touch once it is focusable.
        int todos = note.getAllOpenTodos().size() + note.getAllDoneTodos().size();
        if (todos >= 10) {
            showMaxTodosMessage();
            todoEditText.setFocusable(false);
        } else
            todoEditText.setFocusable(true);
        return false;
    }
}
