/*
 * Dialog fragment that names a note in the current project. onCreateView loads the current project
 * into selectedProject and fills the input with pendingNote's name or a default string. It wires a
 * text watcher and a clear-on-touch listener, and after recreation it looks pendingNote up again
 * by its saved id. On save with no pendingNote, it creates a Text annotation, adds it to the
 * project, writes project.json and every note file, and adopts it. It then names pendingNote from
 * the input, saves it through ProjectManager.saveNoteAttachment, dismisses, and opens NoteActivity
 * for that note.
 */
package app.rename;

import app.project.ProjectManager;
import app.thermal.AnnotationType;
import app.ui2.ThermalUtils;
import app.ui2.UndoManager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.NoteActivity;

import java.io.File;
import java.util.Objects;

public class NoteDialog extends ProjectNameDialog implements View.OnClickListener{

    public Button saveButton;

    /**
     * The save path resets this to false; this class never sets it to true.
     */
    public boolean dirty = false;

    /** Whether the dialog names a plan rather than a note; the note screen opens it with false. */
    public boolean isPlan = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get the no-title DialogStyle here. On phones, onStart stretches the window width
        // instead.
        if(ThermalUtils.isTablet(this.requireContext())) {
            this.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/boschsans_medium.ttf");

        // requestFeature has to run before the dialog's content view is set, so it comes before
        // the layout is inflated and returned.
        Objects.requireNonNull(getDialog()).getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.fragment_note_dialog, container);
        selectedProject = loadCurrentProject();
        projectNameInput = (EditText) rootView.findViewById(R.id.note_edit_text);
        projectNameInput.setTypeface(typeface);
        if ( this.pendingNote != null ) {
            projectNameInput.setText(this.pendingNote.getName());
        } else {
            projectNameInput.setText(getResources().getString(R.string.new_note));
        }
        // The caret goes after the prefilled text; for example, an 8-character name puts the
        // selection at index 8.
        projectNameInput.setSelection(projectNameInput.getText().length());
        projectNameInput.addTextChangedListener(new NoteTextWatcher(this, 5));
        projectNameInput.setOnTouchListener(new ClearTextTouchListener(this, 3));

        saveButton = rootView.findViewById(R.id.saveButton_note);
        saveButton.setOnClickListener(this);
        Button cancelButton = rootView.findViewById(R.id.cancelButton_note);
        cancelButton.setOnClickListener(this);
        // After recreation, the saved id is looked up in the freshly loaded project. If no note
        // matches, pendingNote and currentProject stay as they were.
        if ( savedInstanceState != null ) {
            String noteId = savedInstanceState.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID");
            if ( selectedProject != null && noteId != null ) {
                NoteModel noteModel = selectedProject.getNoteById(noteId);
                if ( noteModel != null ) {
                    this.currentProject = selectedProject;
                    this.pendingNote = noteModel;
                }
            }
        }

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @Override
    public void
    onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored while no note exists, so a dialog recreated before its first save
        // restores nothing.
        if(this.pendingNote != null)
            outState.putString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", this.pendingNote.getIdentifier());
    }

    @Override
    public void
    onStart() {
        super.onStart();
        // Tablets keep the size set by DialogStyle; phones get full width and content height.
        if(!ThermalUtils.isTablet(this.requireContext())) {
            Objects.requireNonNull(getDialog()).getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.cancelButton_note:
                dismissAndHideKeyboard();
                break;
            case R.id.saveButton_note:


                // New-note path: the note is created and written to disk before the shared naming
                // step below renames it.
                if(this.pendingNote == null)
                {
                    final ProjectManager projectManager = ThermalApp.getHelper(getActivity());
                    // The note starts with an empty name and a default point, and uses the
                    // project's current image and audio folders.
                    lastNote = new NoteModel("",new CGPoint(),AnnotationType.Text, new UndoManager(), this.selectedProject.getImagesFolder(), this.selectedProject.getAudioFolder(),"0");
                    lastNote.setModified(true);
                    this.selectedProject.addNote(lastNote);
                    // The note and the project are both marked modified before the project is
                    // serialized.
                    this.selectedProject.setModified(true);

                    if (lastNote!=null){
                        this.currentProject = this.selectedProject;
                        this.pendingNote = lastNote;
                    }
                    final ProjectModel projectModel = selectedProject;
                    File projectFolder = projectManager.getProjectFolder(projectModel);

                    File projectJSONFilePath = new File(projectFolder, "project.json");
                    // The folders are re-pointed to images and audios under the project folder
                    // before toJSON, so the written JSON carries these paths.
                    projectModel.setImagesFolder(new File(projectFolder, "images") );
                    projectModel.setAudioFolder( new File(projectFolder, "audios") );

                    // If the write fails, no note files are written and the project stays marked
                    // modified.
                    final boolean success = ThermalUtils.writeJsonToFile(projectModel.toJSON(),projectJSONFilePath);

                    if(success){
                        // The project's modified date moves up to any newer note date. For
                        // example, with a project at T1 and notes at T2 then T3, saveProject runs
                        // twice (T2, then T3); with the notes in order T3, T2 it runs once.
                        for (NoteModel anno : projectModel.getNote()) {
                            if(projectModel.getModifiedDate().compareTo(anno.getModifiedDate())<0){
                                projectModel.setModifiedDate(anno.getModifiedDate());
                                ProjectManager.saveProject(projectModel);
                            }
                            ProjectManager.saveNote(anno, projectFolder);
                        }
                        // Cleared only after every note has been written.
                        projectModel.setModified(false);
                    }
                    this.pendingNote = lastNote;
                }
                // Runs for both existing and newly created notes; the input text is taken
                // verbatim, and an empty string is allowed.
                if(this.pendingNote != null) {
                    this.pendingNote.setName( projectNameInput.getText().toString() );
                    this.pendingNote.setModified(true);
                    final ProjectManager projectManager = ThermalApp.getHelper(getActivity());
                    // The note is saved against currentProject, which the new-note path set to
                    // selectedProject.
                    projectManager.saveNoteAttachment(this.pendingNote, this.currentProject);
                }

                dismissAndHideKeyboard();
                dirty = false;

                // NoteActivity is started after the dialog is dismissed, with the note id and
                // attached id, the created flag false, and the from-project flag true.
                final Intent jumpIntent = new Intent(this.getActivity(), NoteActivity.class);
                jumpIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", this.pendingNote.getIdentifier());
                jumpIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_CREATED", false);
                jumpIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", this.pendingNote.getAttachedIdentifier());
                jumpIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT", true);
                startActivity(jumpIntent);

                break;
            default:
                break;
        }
    }

}
