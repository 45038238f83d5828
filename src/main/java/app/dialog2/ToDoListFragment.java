package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.thermal.AnnotationType;
import app.thermal.ui.ToDoListAdapter;
import app.settings.ExportSettings;
import app.thermal.settings.ThermalSettings;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import app.project.ProjectManager;
import snackbar.SnackBarParams;
import photo.PhotoNote;
import helper.FragmentHelper;
import app.callbacks.NoteActionListener;
import callbacks.NoteActions;
import app.thermal.handlers.AppRatingHelper;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PlanModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.bosch.ptmt.thermal.ui.activity.ToDoActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToDoListFragment extends PictureListFragment
        implements AdapterView.OnItemClickListener, NoteActionListener, NoteActions, FragmentHelper {

    /**
     * This is the last note passed to deleteNote. It is static, so every instance of this fragment
     * shares it.
     */
    public static NoteModel selectedNote;
    /**
     * The adapter is only created in onResume or onActivityResult, when the list is not empty.
     * onFilterChanged checks it for null.
     */
    public ToDoListAdapter adapter;
    public RecyclerView todoRecyclerView;
    public ConstraintLayout emptyView;

    /**
     * It is rebuilt each time updateViewsVisibility sees a non-empty list, and dismissed in
     * onPause along with messageSnackbar.
     */
    public Snackbar projectLimitSnackbar;
    public Snackbar messageSnackbar;
    public ExportSettings tracker;
    public ProjectModel selectedProject;
    public FloatingActionButton createButton;

    /**
     * It is saved under POPUP_DELETE only when true, and restored in onCreateView, where a true
     * value hides the soft keyboard.
     */
    public Boolean deletePopupOpen = false;
    private static final String POPUP_DELETE = "DELETE_POPUP_OPEN";
    /**
     * These flags are raised from outside this fragment. The next onResume reads linkedNote and
     * linkedProject, shows a link message once and clears the flag; pictureLinked is checked first
     * if both are set.
     */
    public static boolean thermoLinked;
    public static NoteModel linkedNote;
    public static ProjectModel linkedProject;
    public static boolean pictureLinked;


    public ToDoListFragment() {
    }

    public void deleteNote(NoteModel n) {
        this.selectedNote = n;

        ProjectManager pm = ThermalApp.getHelper(this.getActivity());
        if (selectedNote.getAttachedIdentifier() != null && selectedNote.getAttachedIdentifier().equals("0")) {
            ProjectModel p = ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject());
            ProjectManager.deleteTodo(selectedNote, p);
            pm.savePlans(ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()));
        } else {
            ProjectModel p = ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject());
            pm.detachNote(selectedNote, p);
        }
        // ".JPG" is dropped from the note name, so "IMG_7.JPG" is shown as "IMG_7" followed by the
        // delete message.
        SnackBarParams sbModel = new SnackBarParams(0, 0, 1,
                n.getName().replace(".JPG", "") + " " + getResources().getString(R.string.snackbar_delete_message), false);
        messageSnackbar = com.google.android.gms.internal.play_billing.z_2.j(sbModel, null, null, getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        messageSnackbar.show();

        // The list is rebuilt from the project after the change, nulls are removed, and the result
        // is copied into the adapter's own list in place.
        List<NoteModel> todoList = loadTodos();
        todoList.removeAll(Collections.singleton(null));
        updateEmptyState(todoList);

        ToDoListAdapter todoAdapter = this.adapter;
        List items = todoAdapter.notes;
        items.clear();
        items.addAll(todoList);
        todoAdapter.notifyDataSetChanged();
        ((ToDoListFragment) todoAdapter.noteActionListener).updateViewsVisibility(todoList);
        ((RetrieveCustomerData) requireActivity()).refreshProjectDetails();
    }

    public List<NoteModel> loadTodos() {
        List<NoteModel> listOfAllTodos = new ArrayList<>();
        List<NoteModel> tempTodoFilterList = new ArrayList<>();
        filterEnabled = false;
        if (null != selectedProject) {
            // Each part of the project is loaded only when its has check is false, so later calls
            // do not load it again.
            if (!selectedProject.hasTodo()) {
                ThermalApp.getHelper(getActivity()).loadTodos(selectedProject);
                Log.e("loadProjectTodo", "todosize" + listOfAllTodos.size());
            }

            for (int i = 0; i < selectedProject.getTodo().size(); ++i) {
                if (selectedProject.getTodo().get(i) != null) {
                    listOfAllTodos.add(selectedProject.getTodo().get(i));
                }
            }
            if (!selectedProject.hasPlans()) {
                ThermalApp.getHelper(getActivity()).loadPlans(selectedProject, 20.0F);
            }

            if (!selectedProject.hasPictureList()) {
                ThermalApp.getHelper(getActivity()).loadPictures(selectedProject, 20.0F);
            }
            if (!selectedProject.hasThermoMeasuring()) {
                ThermalApp.getHelper(getActivity()).loadThermos(selectedProject);
            }
            for (PlanModel p : selectedProject.getPlans()) {
                for (NoteModel note : p.getAllNotes()) {
                    if (note.getNoteType() == AnnotationType.Todos) {
                        listOfAllTodos.add(note);
                    }
                }
            }
            for (PictureModel pm : selectedProject.getPictures()) {
                for (NoteModel note : pm.getAllNotes()) {
                    if (note.getNoteType() == AnnotationType.Todos) {
                        listOfAllTodos.add(note);
                        filterEnabled = true;
                    }
                }
            }
            for (ThermoModel pm : selectedProject.getThermoList()) {
                for (NoteModel note : pm.getAllNotes()) {
                    if (note.getNoteType() == AnnotationType.Todos) {
                    }
                }
            }

            // The mode set by the dropdown (1 to 3) selects which notes are kept. Sorting is
            // applied after filtering, so the order follows NoteModel's comparator rather than the
            // order in which notes were collected.
            tempTodoFilterList = ThermalUtils.filterByType(listOfAllTodos, viewMode);
            Map<String, Object> params = new HashMap<>(1);
            params.put("SIZE", tempTodoFilterList.size());
            tempTodoFilterList.sort(NoteModel.getComparator(3));
        }
        return tempTodoFilterList;
    }


    public void updateEmptyState(@NonNull List<NoteModel> data) {
        if (emptyView != null) {
            if (data.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                if (!ThermalUtils.isTablet(getActivity())) {
                    ((RetrieveCustomerData) requireActivity()).disableShare();
                } else {
                    if (ThermalUtils.countTodoNotes(selectedProject) <= 0 && ThermalUtils.countPhotoNotes(selectedProject) <= 0
                            && ThermalUtils.countTextNotes(selectedProject) <= 0 && loadProject().getThermalIdentifiers().isEmpty()
                            && loadProject().getThermos().isEmpty()) {
                        ((RetrieveCustomerData) requireActivity()).disableShare();
                    } else {
                        ((RetrieveCustomerData) requireActivity()).enableShare();
                    }
                }

            } else {
                emptyView.setVisibility(View.GONE);
                if (getActivity() instanceof RetrieveCustomerData) {
                    ((RetrieveCustomerData) getActivity()).enableShare();
                }
            }
        }
    }

    public void openDetails(NoteModel note) {

        ThermoModel attachedThermo = loadProject().getThermoById(note.getAttachedIdentifier());
        if (Boolean.TRUE.equals(attachedThermo != null && attachedThermo.getIdentifier() != null)) {
            ThermoModel thermoModel = selectedProject.getThermoById(note.getAttachedIdentifier());
            Intent intentt = new Intent(requireActivity(), ThermoActivity.class);
            intentt.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", thermoModel.getIdentifier());
            intentt.putExtra("todo", true);
            ((RetrieveCustomerData) requireActivity()).startNoteActivity(intentt, note.getAttachedIdentifier());

        } else if (Boolean.TRUE.equals(ThermalUtils.hasAttachedPicture(note, loadProject()))) {
            PictureModel pictureModel = selectedProject.getPictureModelById(note.getAttachedIdentifier());

            Intent intentt = new Intent(this.requireActivity(), ThermalActivity.class);
            intentt.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", pictureModel.getIdentifier());
            intentt.putExtra("todo", true);
            ((RetrieveCustomerData) requireActivity()).startNoteActivity(intentt, note.getAttachedIdentifier());
        }
    }

    public void updateViewsVisibility(@NonNull List<NoteModel> data) {
        createButton.setVisibility(viewMode == 3 ? View.GONE : View.VISIBLE);
        if (data.isEmpty()) {
            if (ThermalUtils.isTablet(requireActivity()) && ThermalUtils.isLandscape(requireActivity())) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(viewMode == 2 ? (Boolean.TRUE.equals(filterEnabled) ? View.GONE : View.VISIBLE) :
                                viewMode == 3 ? View.GONE : View.VISIBLE
                );
            }
            todoRecyclerView.setVisibility(View.GONE);
        } else {
            SnackBarParams sb = new SnackBarParams(loadProject().getTodoIdentifiers().size(), 5, 2, getString(R.string.project_todos_max_limit), false);
            projectLimitSnackbar = com.google.android.gms.internal.play_billing.z_2.j(sb, createButton, new ButtonClickListener(this, 2), getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));

            todoRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterChanged(int mode) {
        viewMode = mode;
        List<NoteModel> todoList = loadTodos();
        todoList.removeAll(Collections.singleton(null));
        ToDoListAdapter todoAdapter = this.adapter;
        if (todoAdapter != null) {
            List items = todoAdapter.notes;
            items.clear();
            items.addAll(todoList);
            todoAdapter.notifyDataSetChanged();
            ((ToDoListFragment) todoAdapter.noteActionListener).updateViewsVisibility(todoList);
        } else {
            updateViewsVisibility(todoList);
        }
    }

    @Override
    public void onSnackbarAction(PhotoNote photoNote, String annotationAction) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            List<NoteModel> notesList = loadTodos();
            notesList.removeAll(Collections.singleton(null));
            if (todoRecyclerView != null && !notesList.isEmpty()) {
                adapter = new ToDoListAdapter(this.getActivity(), notesList, this);
                todoRecyclerView.setAdapter(adapter);
                applyGridLayout(todoRecyclerView);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (todoRecyclerView != null && ThermalUtils.isTablet(requireActivity())) {
            if (ThermalUtils.isLandscape(requireActivity())) {
                todoRecyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 6));
            } else {
                todoRecyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 4));
            }
            List<NoteModel> notes = loadTodos();
            updateViewsVisibility(notes);
        }
        ImportHelper.dismissAll();
        dismissFilterMenu();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_to_do_list, container, false);
        RetrieveCustomerData rs = (RetrieveCustomerData) this.getActivity();
        rs.proPlanLayout.setVisibility(View.GONE);
        if (!ThermalUtils.isTablet(rs.getApplicationContext())) {
            rs.projectNameView.setText(rs.getString(R.string.to_do));
            rs.shareButton.setVisibility(View.GONE);
        }
        // selectedProject must be set before the loadTodos call below, which returns an empty list
        // without it.
        selectedProject = loadProject();
        todoRecyclerView = view.findViewById(R.id.todo_recyclerview);
        View dropDownView = view.findViewById(R.id.filter_drop_down);

        ConstraintLayout reoprtTypeLayout = dropDownView.findViewById(R.id.constraint_filter_drop_down);
        createButton = view.findViewById(R.id.btn_create_todo);
        ColorStateList colorInt = ContextCompat.getColorStateList(requireContext(), R.color.grid_item_text_color);

        createButton.setBackgroundTintList(colorInt);

        createButton.setOnClickListener(new ButtonClickListener(this, 0));
        // Setting helper routes filter clicks to onFilterChanged. viewMode 1 matches the first
        // dropdown position, so each new view starts on that filter.
        helper = this;
        reoprtTypeLayout.setOnClickListener(new ButtonClickListener(this, 1));
        viewMode = 1;
        if (null != savedInstanceState) {
            deletePopupOpen = savedInstanceState.getBoolean(POPUP_DELETE);
            if (Boolean.TRUE.equals(deletePopupOpen)) {
                this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }

        // emptyView is looked up before updateEmptyState, which would otherwise skip all its work.
        emptyView = view.findViewById(R.id.noteBackground);

        List<NoteModel> notesList = loadTodos();
        notesList.removeAll(Collections.singleton(null));
        updateEmptyState(notesList);
        return view;
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onPause() {
        if (!ThermalUtils.isTablet(this.getActivity())) {
            if (this.tracker == null && this.getActivity() != null) {
                ThermalSettings settings = (ThermalSettings) ThermalApp.getSettings(this.getActivity());
                this.tracker = settings.getEditor();
            }

            if (this.tracker != null) {
                this.tracker.title = this.getResources().getString(R.string.to_do_list);
                this.tracker.save();
            }
        }

        if (projectLimitSnackbar != null) {
            projectLimitSnackbar.dismiss();
        }
        if (messageSnackbar != null) {
            messageSnackbar.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        List<NoteModel> todoList = loadTodos();
        todoList.removeAll(Collections.singleton(null));
        updateEmptyState(todoList);
        if (todoRecyclerView != null && !todoList.isEmpty()) {
            adapter = new ToDoListAdapter(this.getActivity(), todoList, this);
            todoRecyclerView.setAdapter(adapter);
            applyGridLayout(todoRecyclerView);
        }
        updateViewsVisibility(todoList);
        Map<String, Object> templateData = new HashMap<>(1);
        templateData.put("Total number of elements", todoList.size());
        Tealium.getInstance("main").trackView("Todos", templateData);
        String eventLabel = String.valueOf(todoList.size());
        Integer eventValue = todoList.size();
        if (!todoList.isEmpty()) {
            Tealium tealium = Tealium.getInstance("main");
            HashMap eventData = kotlin.collections.MapsKt.hashMapOf(kotlin.TuplesKt.to("event_action", "Total number of elements"),
                    kotlin.TuplesKt.to("event_label", eventLabel));
            eventData.put("event_value", eventValue);
            tealium.trackEvent("Todos", eventData);

        }

        // Each flag is cleared before its message is built, so the message appears once. For a
        // picture, the thermal name replaces the "X" in the linked message, or the plain name if
        // the thermal name is null or empty.
        if (pictureLinked) {
            pictureLinked = false;
            PictureModel note = linkedProject.getPictureModelById(linkedNote.getAttachedIdentifier());
            String name = note.getThermalName() == null || note.getThermalName().isEmpty() ? note.getName() : note.getThermalName();
            String result = linkedNote.getName() + " " + getString(R.string.linked_successfully).replace("X", name);
            SnackBarParams sbModel = new SnackBarParams(0, 0, 1, result, false);
            messageSnackbar = com.google.android.gms.internal.play_billing.z_2.j(sbModel, null, null, getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
            messageSnackbar.show();
        } else if (thermoLinked) {
            thermoLinked = false;
            ThermoModel thermoNote = linkedProject.getThermoById(linkedNote.getAttachedIdentifier());
            String result = linkedNote.getName() + " " + getString(R.string.linked_successfully).replace("X", thermoNote.getName());
            SnackBarParams sbModel = new SnackBarParams(0, 0, 1, result, false);
            messageSnackbar = com.google.android.gms.internal.play_billing.z_2.j(sbModel, null, null, getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
            messageSnackbar.show();
        }

        AppRatingHelper.promptRating(requireActivity(), 1);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Boolean.TRUE.equals(deletePopupOpen)) {
            outState.putBoolean(POPUP_DELETE, deletePopupOpen);
        }
    }

    @Override
    public void onNoteAction(NoteModel note, String action) {
        switch (action) {
            case "view_details":
                openDetails(note);
                break;
            case "edit":
                Intent intent = new Intent(getActivity(), ToDoActivity.class);
                intent.putExtras(new Bundle());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", selectedProject.getIdentifier());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID", note.getIdentifier());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", note.getAttachedIdentifier());
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_CREATED", false);
                intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT",true);
                startActivity(intent);
                break;
            case "delete":
                deleteNote(note);
                break;
            case "rename":
                ToDoListAdapter.selectedNote = note;
                ((RetrieveCustomerData) requireActivity()).showRenameTodoDialog();
        }

    }
}
