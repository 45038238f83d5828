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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.ToDoActivity;

import java.io.File;
import java.util.Objects;

public class TodoDialog extends ProjectNameDialog implements View.OnClickListener{

    public Button saveButton;

    public boolean dirty = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get the no-title DialogStyle here. On phones, onStart widens the window instead.
        if(ThermalUtils.isTablet(this.requireContext())) {
            this.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/boschsans_medium.ttf");

        // requestFeature must run before the dialog's content view is set, so it comes ahead of
        // inflation.
        Objects.requireNonNull(getDialog()).getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.fragment_note_dialog, container);
        TextView heading = (TextView)  rootView.findViewById(R.id.change_project_name_heading);
        // The note layout is reused, and only its heading text differs from NoteDialog.
        heading.setText(getResources().getString(R.string.create_a_new_todo));
        selectedProject = loadCurrentProject();
        projectNameInput = (EditText) rootView.findViewById(R.id.note_edit_text);
        projectNameInput.setTypeface(typeface);
        if ( this.draftNote != null ) {
            projectNameInput.setText(this.draftNote.getName());
        } else {
            projectNameInput.setText(getResources().getString(R.string.new_todo_name));
        }
        // The caret is placed after the prefilled name; for example, a 10-character name gives
        // selection index 10.
        projectNameInput.setSelection(projectNameInput.getText().length());
        // The numeric codes go to the shared listener classes; NoteDialog passes 5 and 3 instead.
        projectNameInput.addTextChangedListener(new NoteTextWatcher(this, 7));
        projectNameInput.setOnTouchListener(new ClearTextTouchListener(this, 4));

        this.saveButton = rootView.findViewById(R.id.saveButton_note);
        saveButton.setOnClickListener(this);
        Button cancelButton = rootView.findViewById(R.id.cancelButton_note);
        cancelButton.setOnClickListener(this);
        // After recreation, the id is resolved against the project's to-dos. If none matches,
        // draftNote and currentProject keep their previous values.
        if ( savedInstanceState != null ) {
            String noteId = savedInstanceState.getString("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID");
            if ( selectedProject != null && noteId != null ) {
                NoteModel noteModel = selectedProject.getTodoById(noteId);
                if ( noteModel != null ) {
                     this.currentProject = selectedProject;
                     this.draftNote = noteModel;
                }
            }
        }

        // A transparent window background leaves only the layout's own background visible.
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @Override
    public void
    onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an existing to-do's id is stored, so a dialog recreated before its first save
        // restores nothing.
        if ( this.draftNote != null ) {
            outState.putString("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID", this.draftNote.getIdentifier());
        }
    }

    @Override
    public void
    onStart() {
        super.onStart();
        // Phones get full width and content height; tablets keep the DialogStyle size.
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


                // New to-do path: the to-do is created and persisted first, then renamed by the
                // shared step below.
                if ( this.draftNote == null ) {
                    final ProjectManager projectManager = ThermalApp.getHelper(getActivity());
                    // The to-do starts with an empty name and a default point, and uses the
                    // project's current image and audio folders.
                    savedNote = new NoteModel( "", new CGPoint(), AnnotationType.Todos, new UndoManager(), this.selectedProject.getImagesFolder(), this.selectedProject.getAudioFolder(),"0" );
                    this.selectedProject.addTodo(savedNote);
                    // The project is marked modified before it is serialized.
                    this.selectedProject.setModified(true);

                    if (savedNote != null) {
                        final ProjectNameDialog draftDialog = new ProjectNameDialog();
                        draftDialog.currentProject = this.selectedProject;
                        draftDialog.draftNote = savedNote;
                    }
                    final ProjectModel projectModel = selectedProject;
                    File projectFolder = projectManager.getProjectFolder(projectModel);

                    File projectJSONFilePath = new File(projectFolder, "project.json");
                    // Only the images folder is re-pointed under the project folder before toJSON;
                    // the audio folder keeps its earlier value.
                    projectModel.setImagesFolder( new File(projectFolder, "images") );

                    // If the write fails, no to-do files are written and the project stays marked
                    // modified.
                    final boolean success = ThermalUtils.writeJsonToFile(projectModel.toJSON(), projectJSONFilePath);

                    if ( success ) {
                        // The project's modified date moves up to any newer to-do date. For
                        // example, with a project at T1 and to-dos at T2 then T3, saveProject runs
                        // twice; with them in order T3, T2 it runs once.
                        for ( NoteModel anno : projectModel.getTodo() ) {
                            if ( projectModel.getModifiedDate().compareTo(anno.getModifiedDate()) < 0 ) {
                                projectModel.setModifiedDate(anno.getModifiedDate());
                                ProjectManager.saveProject(projectModel);
                            }
                            ProjectManager.saveTodo(anno, projectFolder);
                        }
                        // Cleared only after every to-do file has been written.
                        projectModel.setModified(false);
                    }
                    this.draftNote = savedNote;
                }
                // Runs for both existing and new to-dos, and the input text is stored verbatim.
                if ( this.draftNote != null ) {
                    this.draftNote.setName( projectNameInput.getText().toString() );
                    this.draftNote.setModified(true);
                    final ProjectManager projectManager = ThermalApp.getHelper(getActivity());
                    projectManager.saveNoteToOwner(this.draftNote, this.currentProject);
                }

                dismissAndHideKeyboard();
                this.dirty = false;

                final Intent jumpIntent = new Intent(this.getActivity(), ToDoActivity.class);
                jumpIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID", this.draftNote.getIdentifier());
                jumpIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_CREATED", false);
                jumpIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", this.draftNote.getAttachedIdentifier());
                jumpIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT", true);
                startActivity(jumpIntent);

                break;
            default:
                break;
        }
    }

}
