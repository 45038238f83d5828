/*
 * Lists a project's notes in a RecyclerView grid inside the RetrieveCustomerData activity, with a
 * search box, type tabs, a create button and an empty-state layout. loadNotes gathers the notes
 * afresh from the project and from its plans and pictures, then filters them by viewMode and sorts
 * them. refreshNotes, onResume, deleteNote and the search callback each rebuild the adapter or its
 * list from that call. updateEmptyState switches between the list and the empty layout and sets up
 * the note-limit snackbar. When one of the static linked flags is set, the next onResume shows a
 * link-success snackbar and then clears the flag.
 */
package app.dialog2;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import app.interfaces.FragmentHelper;
import app.interfaces.NoteActions;
import app.project.ProjectManager;
import app.thermal.handlers.AppRatingHelper;
import photo.PhotoNote;
import app.settings.ExportSettings;
import snackbar.SnackBarParams;
import app.thermal.AnnotationType;
import app.thermal.settings.ThermalSettings;
import app.thermal.ui.NoteListAdapter;
import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.NoteActivity;
import com.bosch.ptmt.thermal.ui.activity.RetrieveCustomerData;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesListFragment extends PictureListFragment implements SearchView.OnQueryTextListener, FragmentHelper, NoteActions
{
    public RecyclerView noteRecyclerView;
    public NoteListAdapter noteAdapter;
    public ProjectModel currentProject;
    public ExportSettings noteDraft;
    /**
     * Must be non-null whenever pictureLinked or thermoLinked is set, because onResume
     * dereferences it without a check.
     */
    public static NoteModel linkedNote;
    public static ProjectModel linkedProject;
    /**
     * Each flag is cleared in onResume right after it is read, so its snackbar shows once. When
     * both flags are set, only the picture branch runs.
     */
    public static boolean pictureLinked, thermoLinked;
    public ConstraintLayout emptyStateLayout;
    public FloatingActionButton createNoteButton;
    public Snackbar snackbarA, snackbarB;

    /**
     * Restored from the saved state in onCreateView, where it decides whether the search result
     * label is visible.
     */
    public Boolean searchTextVisible = FALSE;

    @Override
    public void onViewStateRestored() {
        // empty
    }

    /**
     * Deletes a note whose attached id is "0" and detaches any other note. It then sets activity
     * result 130, shows a deletion snackbar, and rebuilds the list, the empty state and the
     * share-button state from a fresh loadNotes.
     */
    public void deleteNote(NoteModel noteModel)
    {
        ProjectManager projectManager = ThermalApp.getHelper(getActivity());

        // A note with a null attached id also takes the detach branch.
        if ((noteModel.getAttachedIdentifier() != null) && (noteModel.getAttachedIdentifier().equals("0")))
        {
            // delete note
            ProjectModel projectModel = ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject());
            projectManager.deleteNote(noteModel, projectModel);
            projectManager.savePlans(ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()));
        }

        // detach note
        else
        {
            projectManager.detachNote(noteModel, ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()));
        }
        // Result code 130 is delivered to whatever activity started the host activity once the
        // host finishes.
        getActivity().setResult(130);

        // The message removes every ".JPG" from the note name. The returned Snackbar is kept in
        // snackbarB so onPause can dismiss it.
        snackbarB = com.google.android.gms.internal.play_billing.z_2.j(
                new SnackBarParams(
                        0,
                        0,
                        1,
                        noteModel.getName().replace(".JPG","") + " " + getResources().getString(R.string.snackbar_delete_message),
                        false
                ),
                null,
                null,
                getActivity(),
                        getActivity().getWindow().getDecorView().findViewById(android.R.id.content));

        snackbarB.show();
        List<NoteModel> notesList = loadNotes();
        // Nulls are removed before the emptiness checks, so a list holding only nulls counts as
        // empty.
        notesList.removeAll(Collections.singleton(null));

        if(emptyStateLayout != null){
            if(notesList.isEmpty()){
                emptyStateLayout.setVisibility(View.VISIBLE);
            } else{
                emptyStateLayout.setVisibility(View.GONE);
            }
        }

        // A non-empty list gets a new adapter and grid layout. An empty list gets a new empty
        // adapter only when hosted by RetrieveCustomerData, so no old items stay on screen.
        if (!notesList.isEmpty())
        {
            noteAdapter = new NoteListAdapter(getActivity(), notesList, this);
            noteRecyclerView.setAdapter(noteAdapter);
            applyGridLayout(noteRecyclerView);
            noteAdapter.notifyDataSetChanged();
        }

        else if (requireActivity() instanceof RetrieveCustomerData)
        {
            noteAdapter = new NoteListAdapter(getActivity(), notesList, this);
            noteRecyclerView.setAdapter(noteAdapter);

            if (!ThermalUtils.isTablet(getActivity()))
            {
                ((RetrieveCustomerData) requireActivity()).disableShare();
            }
            else
            {
            if ((ThermalUtils.countTodoNotes(currentProject) <= 0) && (ThermalUtils.countTextNotes(currentProject) <= 0) &&
                    (ThermalUtils.countPhotoNotes(currentProject) <= 0) && (loadProject().getThermalIdentifiers().isEmpty()) &&
                    loadProject().getThermos().isEmpty()) {
                // sharing is disabled only when the thermo list is empty as well
                ((RetrieveCustomerData) requireActivity()).disableShare();
            } else {
                ((RetrieveCustomerData) requireActivity()).enableShare();
            }
            }
        }

        // update project details
        ((RetrieveCustomerData) requireActivity()).refreshProjectDetails();

            updateEmptyState(notesList);
        }

    /**
     * Starts from the project's own non-null notes and adds the text-type notes on its plans and
     * pictures. Notes, plans, pictures and thermos are loaded into the project first when absent.
     * Text notes on thermos are visited but not added. With no current project, an empty list is
     * returned.
     */
    public List<NoteModel> loadNotes() {

        // Reset on each call. It ends true only if at least one picture carries a text note, and
        // updateEmptyState reads it in viewMode 2.
        filterEnabled = false;
        List<NoteModel> notesList = new ArrayList<>();
        List<NoteModel> allNotes = new ArrayList<>();
        if(currentProject != null) {
            if (!currentProject.hasNote()) {
                ThermalApp.getHelper(getActivity()).loadNotes(currentProject);
            }
            for (int i = 0; i < currentProject.getNote().size(); i++) {
                if (currentProject.getNote().get(i) != null) {
                    Log.e("noteList", "noteList" + notesList.size());
                    notesList.add(currentProject.getNote().get(i));
                }
            }

            if (!currentProject.hasPlans())
                ThermalApp.getHelper(getActivity()).loadPlans(currentProject, 20.0F);
            if (!currentProject.hasPictureList())
                ThermalApp.getHelper(getActivity()).loadPictures(currentProject, 20.0F);
            if (!currentProject.hasThermoMeasuring())
                ThermalApp.getHelper(getActivity()).loadThermos(currentProject);

            // load notes

            for (int i = 0; i < currentProject.getPlans().size(); i++) {
                for (NoteModel noteOnPlan : currentProject.getPlans().get(i).getAllNotes()) {
                    if (noteOnPlan.getNoteType().equals(AnnotationType.Text))
                    {
                        notesList.add(noteOnPlan);
                    }
                }
            }

            for (int i = 0; i < currentProject.getPictures().size(); i++) {
                for (NoteModel noteOnPicture : currentProject.getPictures().get(i).getAllNotes()) {
                    if (noteOnPicture.getNoteType().equals(AnnotationType.Text))
                    {
                        notesList.add(noteOnPicture);
                        filterEnabled = true;
                    }
                }
            }

            for (int i = 0; i < currentProject.getThermoList().size(); i++)
            {
                for (NoteModel noteOnPicture : currentProject.getThermoList().get(i).getAllNotes())
                {
                    if (noteOnPicture.getNoteType().equals(AnnotationType.Text))
                    {
                        // text notes on thermo measurements are not listed
                    }
                }
            }
            // The tab index held in viewMode selects which note types remain.
            List<NoteModel> noteModels = ThermalUtils.filterByType(notesList, viewMode);

            Map<String, Integer> map = new HashMap<>(1);
            map.put("SIZE", noteModels.size());

            // Sorted in place with comparator 3 before being returned.
            noteModels.sort(NoteModel.getComparator(3));

            return noteModels;
        }
        return allNotes;
    }

    /**
     * Unlike onResume, an empty result keeps the old adapter; updateEmptyState then hides the
     * RecyclerView instead.
     */
    public void refreshNotes()
    {
        List<NoteModel> notesList = loadNotes();
        notesList.removeAll(Collections.singleton(null));
        updateEmptyState(notesList);
        if (!notesList.isEmpty())
        {
            noteAdapter = new NoteListAdapter(getActivity(), notesList, this);
            noteRecyclerView.setAdapter(noteAdapter);
            applyGridLayout(noteRecyclerView);

            noteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The tab position becomes viewMode, which drives both the loadNotes filter and the visibility
     * rules in updateEmptyState.
     */
    @Override
    public void onTabSelected(int position) {
        viewMode = position;
        refreshNotes();
    }

    @Override
    public void onSearchResultSelected(PhotoNote photoNote, String term) {
    }

    /**
     * On tablets the grid is rebuilt with 6 columns in landscape and 4 in portrait. On every
     * configuration change, open import dialogs and the filter menu are dismissed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (noteRecyclerView != null && ThermalUtils.isTablet(requireActivity())) {
            if (ThermalUtils.isLandscape(requireActivity())) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 6);
                noteRecyclerView.setLayoutManager(gridLayoutManager);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 4);
                noteRecyclerView.setLayoutManager(gridLayoutManager);
            }

            updateEmptyState(loadNotes());
        }
        ImportHelper.dismissAll();
        dismissFilterMenu();

    }

    /**
     * The host is cast directly to RetrieveCustomerData, so any other host activity throws a
     * ClassCastException. On phones, the host's title becomes "notes" and its share button is
     * hidden.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View noteView = inflater.inflate(R.layout.fragment_notes_list, container, false);
        noteRecyclerView = noteView.findViewById(R.id.note_recyclerview);

        View filtetButton = noteView.findViewById(R.id.filter_drop_down);

        createNoteButton = (FloatingActionButton) noteView.findViewById(R.id.btn_create_note);
        createNoteButton.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.grid_item_text_color));
        createNoteButton.setOnClickListener(new ExportClickListener(this, 1));
        emptyStateLayout = noteView.findViewById(R.id.noteBackground);

        RetrieveCustomerData retrieveCustomerData = (RetrieveCustomerData) getActivity();
        ConstraintLayout filterLayout = (ConstraintLayout) filtetButton.findViewById(R.id.constraint_filter_drop_down);

        retrieveCustomerData.proPlanLayout.setVisibility(View.GONE);
        if(!ThermalUtils.isTablet(retrieveCustomerData.getApplicationContext())){
            retrieveCustomerData.projectNameView.setText(retrieveCustomerData.getString(R.string.notes));
            retrieveCustomerData.shareButton.setVisibility(View.INVISIBLE);
        }

        helper = this;
        filterLayout.setOnClickListener(new ExportClickListener(this,2));

        currentProject = loadProject();

        // Set to 1 on each view creation, so the selected tab is not restored from saved state.
        viewMode = 1;

        if (savedInstanceState != null){

            // getBoolean gives false for a missing key. While the delete popup was open, the soft
            // keyboard stays hidden after recreation.
            Boolean isDeletePopupOpen =  savedInstanceState.getBoolean("DELETE_POPUP_OPEN");
            if(TRUE.equals(isDeletePopupOpen)){
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }

            searchTextVisible = savedInstanceState.getBoolean("SEARCH_TEXT_VISIBLE");
        }
        ((SearchView) noteView.findViewById(R.id.search_view_notes)).setOnQueryTextListener(this);
        TextView searchResultTextNotes = noteView.findViewById(R.id.search_result_text_notes);
        if(TRUE.equals(searchTextVisible)) {
            searchResultTextNotes.setVisibility(View.VISIBLE);
        } else {
            searchResultTextNotes.setVisibility(View.INVISIBLE);
        }

        return noteView;
    }

    /**
     * On phones, a draft title taken from new_note_name is saved through the settings editor,
     * which is fetched once and cached in noteDraft. Both snackbars are dismissed before the
     * superclass pause.
     */
    @Override
    public void onPause()
    {
        if (!ThermalUtils.isTablet(getActivity()))
        {
            if (noteDraft == null && getActivity() != null)
            {
                noteDraft = ((ThermalSettings) ThermalApp.getSettings(getActivity())).getEditor();
            }
            if (noteDraft != null)
            {
                noteDraft.title = getResources().getString(R.string.new_note_name);
                noteDraft.save();
            }
        }

        if(snackbarA != null){
            snackbarA.dismiss();
        }

        if(snackbarB != null){
            snackbarB.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The search box restores its text before onResume makes the adapter.
        if (noteAdapter != null) {
            // The filter writes its result into the adapter's list, so each query starts from all notes.
            noteAdapter.notes = loadNotes();
            noteAdapter.getFilter().filter(newText);
        }
        // Returns true even before an adapter exists, so such a query is not applied until a later
        // change.
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        List<NoteModel> notesList = loadNotes();
        notesList.removeAll(Collections.singleton(null));
        if(emptyStateLayout != null){
        if(notesList.isEmpty()){
            emptyStateLayout.setVisibility(View.VISIBLE);
        } else{
            // updateEmptyState below sets the final visibility of this layout anyway.
            emptyStateLayout.setVisibility(View.INVISIBLE);
        }
        }
        if (!notesList.isEmpty())
        {
            noteAdapter = new NoteListAdapter(getActivity(), notesList, this);
            noteRecyclerView.setAdapter(noteAdapter);
            applyGridLayout(noteRecyclerView);
        }

        else if (requireActivity() instanceof RetrieveCustomerData)
        {
            noteAdapter = new NoteListAdapter(getActivity(), notesList, this);
            noteRecyclerView.setAdapter(noteAdapter);
        }

        // update project details
        ((RetrieveCustomerData) requireActivity()).refreshProjectDetails();

         updateEmptyState(notesList);

        Map<String, Integer> map = new HashMap<>(1);
        map.put("Total number of elements", notesList.size());

        // Tracked on every resume, even with a count of 0; the event below is sent only when the
        // list is non-empty.
        Tealium.getInstance("main").trackView("Notes", map);

        String stringPictureCount = String.valueOf(notesList.size());
        Integer integerPictureCount = notesList.size();

        if (!notesList.isEmpty()) {
            Tealium tealium = Tealium.getInstance("main");
            // The same count goes out twice: event_label holds it as text and event_value holds it
            // as an Integer.
            HashMap tealiumMap = kotlin.collections.MapsKt.hashMapOf(
                    kotlin.TuplesKt.to("event_action", "Total number of elements"),
                    kotlin.TuplesKt.to("event_label", stringPictureCount));
            tealiumMap.put("event_value", integerPictureCount);
            tealium.trackEvent("Notes", tealiumMap);
        }

        if(pictureLinked)
        {
            pictureLinked = false;
            PictureModel pictureModel = linkedProject.getPictureModelById(linkedNote.getAttachedIdentifier());
            String pictureName;
            // A non-empty thermal name is preferred over the plain picture name.
            if(pictureModel.getThermalName() != null && !pictureModel.getThermalName().isEmpty()){
                pictureName = pictureModel.getThermalName();
            } else {
                pictureName = pictureModel.getName();
            }
            // The "X" in linked_successfully is replaced by the target's name, and the note name
            // comes first. For a note "A" linked to a picture named "P", the text is "A " followed
            // by that string with P in place of X.
            String snackBarContent = linkedNote.getName() + " " + getString(R.string.linked_successfully).replace("X", pictureName);
            ThermalUtils.showSuccessSnackbar(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content), snackBarContent);
        }
        else if (thermoLinked){
            thermoLinked = false;
            String thermoMeasuringName = linkedProject.getThermoById((linkedNote).getAttachedIdentifier()).getName();
            String snackBarContent = linkedNote.getName() + " " + getString(R.string.linked_successfully).replace("X", thermoMeasuringName);
            ThermalUtils.showSuccessSnackbar(getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content), snackBarContent);
        }
        AppRatingHelper.promptRating(requireActivity(), 1);
    }

    /**
     * Hides the create button in viewMode 3. With no notes, the list is hidden, and the empty
     * layout is also hidden on landscape tablets, in viewMode 3, and in viewMode 2 when a picture
     * text note was found. Otherwise the empty layout shows.
     */
    public void updateEmptyState(List<NoteModel> notes) {
        if(viewMode == 3) {
            createNoteButton.setVisibility(View.GONE);
        } else {
            createNoteButton.setVisibility(View.VISIBLE);
        }

        if(notes.isEmpty()){
            if ((ThermalUtils.isTablet(requireActivity()) && ThermalUtils.isLandscape(requireActivity()))) {
                emptyStateLayout.setVisibility(View.GONE);
            } else {
                if(viewMode == 2) {
                    emptyStateLayout.setVisibility(Boolean.TRUE.equals(filterEnabled)? View.GONE : View.VISIBLE);
                } else {
                    emptyStateLayout.setVisibility(viewMode == 3? View.GONE : View.VISIBLE);
                }
            }
            noteRecyclerView.setVisibility(View.GONE);
        } else{
            // The project's note-identifier count, the max-limit message and createNoteButton go
            // into the call. The result is kept in snackbarA so onPause can dismiss it.
            snackbarA = com.google.android.gms.internal.play_billing.z_2.j(
                    new SnackBarParams(
                            loadProject().getNoteIdentifiers().size(),
                            5,
                            2,
                            getString(R.string.project_notes_max_limit),
                            false
                    ),
                    createNoteButton,
                    new ExportClickListener(this,0),
                    getActivity(),
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
            noteRecyclerView.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches adapter actions by string; any unlisted action does nothing. Edit opens
     * NoteActivity with the project, note and attached ids. Rename stores the note in the
     * adapter's companion and opens the host's rename dialog.
     */
    @Override
    public void onNoteAction(NoteModel noteModel, String action) {
        switch (action) {
            case "edit":
                Intent intentEdit = new Intent(getActivity(), NoteActivity.class);
                intentEdit.putExtras(new Bundle());
                intentEdit.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", currentProject.getIdentifier());
                intentEdit.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", noteModel.getIdentifier());
                intentEdit.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", noteModel.getAttachedIdentifier());
                intentEdit.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_CREATED", false);
                intentEdit.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT", true);
                startActivity(intentEdit);
                break;
            case "rename":
                NoteListAdapter.Companion.setSelectedNote(noteModel);
                ((RetrieveCustomerData)requireActivity()).showRenameNoteDialog();
                break;
            case "delete":
                deleteNote(noteModel);
                break;
            case "view_details":

                // A thermo match on the attached id is checked first. A note attached to neither a
                // thermo nor a picture opens nothing.
                ThermoModel attachedThermo = loadProject().getThermoById(noteModel.getAttachedIdentifier());
                if (TRUE.equals(attachedThermo != null && attachedThermo.getIdentifier() != null)) {
                    ThermoModel plan = currentProject.getThermoById(noteModel.getAttachedIdentifier());
                    Intent intent = new Intent(requireActivity(), ThermoActivity.class);
                    intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", plan.getIdentifier());
                    intent.putExtra("notes", true);
                    ((RetrieveCustomerData)requireActivity()).startNoteActivity(intent, noteModel.getAttachedIdentifier());
                } else if (TRUE.equals(((Boolean) ThermalUtils.hasAttachedPicture(noteModel, loadProject())).equals(true))) {
                    PictureModel photoToShow = currentProject.getPictureModelById(noteModel.getAttachedIdentifier());
                    Intent intent = new Intent(requireActivity(), ThermalActivity.class);
                    intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", photoToShow.getIdentifier());
                    intent.putExtra("notes", true);
                    ((RetrieveCustomerData)requireActivity()).startNoteActivity(intent, noteModel.getAttachedIdentifier());
                }
                break;
        }
    }
}
