/*
 * Base for the name-entry dialogs: subclasses assign projectNameInput and the heading views in
 * their own onCreateView, and this class then focuses the field with select-all and forces the
 * keyboard open. dismissAndHideKeyboard closes the dialog and hides the keyboard on the activity
 * window. loadCurrentProject looks up the app's selected project through the project helper and
 * caches it in selectedProject.
 */
package app.rename;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import util.ordering.AudioNote;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;

public class ProjectNameDialog extends DialogFragment
{
    public EditText projectNameInput;
    public Typeface typeface;
    public TextView headingText;
    public TextView projectNameText;
    public ProjectModel currentProject;
    public NoteModel pendingNote;
    public NoteModel lastNote;
    public NoteModel draftNote;
    public NoteModel savedNote;
    public AudioNote noteStore;
    public AudioNote noteSyncer;
    public final void onResume()
    {
        super.onResume();
        this.currentProject = this.currentProject;
    }

    public final void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        // Subclasses that assign no name field skip the focus setup.
        if( this.projectNameInput != null )
        {
            this.projectNameInput.setFocusable( true );
            this.projectNameInput.setSelectAllOnFocus( true );
            this.projectNameInput.setFocusableInTouchMode( true );
            this.projectNameInput.requestFocus();
            // Mode 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens together with the
            // dialog.
            this.getDialog().getWindow().setSoftInputMode( 5 );
        }
    }

    public final void dismissAndHideKeyboard()
    {
        this.dismiss();
        // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, applied to the activity so the keyboard does
        // not stay up after dismissal.
        this.getActivity().getWindow().setSoftInputMode( 3 );
    }

    public ProjectModel selectedProject;

    public final ProjectModel loadCurrentProject()
    {
        this.selectedProject = ThermalApp.getHelper( ThermalApp.currentActivity ).findProject( ThermalApp.getSelectedProject() );
        return this.selectedProject;
    }
}
