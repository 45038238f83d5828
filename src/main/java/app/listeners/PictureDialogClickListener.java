/*
 * Carries out one note action from a bottom sheet in PictureActivity, chosen by the mode given at
 * construction. Mode 0 opens the note editor, 1 shows a rename dialog, 2 deletes the note, and any
 * other value links the note and closes the activity. Each action dismisses the bottom sheet
 * afterwards. The rename and link actions hand data to other screens through static fields on
 * PictureActivity and NotesListFragment rather than through arguments.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.rename.RenameDialog;
import app.project.ProjectManager;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import app.dialog2.NotesListFragment;

/**
 * Shared click listener for picture dialog note actions.
 * Mode 0: Edit, 1: Rename, 2: Delete, other modes: Link note to the project
 */
public final class PictureDialogClickListener implements View.OnClickListener {

    private final int mode;
    private final PictureActivity activity;
    /**
     * The note every action applies to; that same instance is edited, deleted or saved.
     */
    private final NoteModel model;
    /**
     * Bottom sheet dismissed after each action. Only the delete branch checks it for null.
     */
    private final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public PictureDialogClickListener(PictureActivity activity, NoteModel model, com.google.android.material.bottomsheet.BottomSheetDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.model = model;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        PictureModel picture = PictureActivity.currentPicture;

        switch (mode) {
            case 0 -> { // Edit
                activity.openNoteEditor(this.model);
                this.dialog.dismiss();
            }
            case 1 -> { // Rename
                // The note and the action name are placed in static fields before show(), so they
                // are set when the dialog opens. The dialog's arguments only carry a renameModel
                // entry naming the kind of item.
                PictureActivity.pendingRenameNote = this.model;
                PictureActivity.pendingRenameAction = "RenameNote";
                Bundle bundle = new Bundle();
                bundle.putString("renameModel", "Note Model");
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                RenameDialog renameDialog = new RenameDialog();
                renameDialog.busy = false;
                renameDialog.setArguments(bundle);
                renameDialog.show(transaction, "imageDialog");
                this.dialog.dismiss();
            }
            // Delete is the only branch that tolerates a null dialog.
            case 2 -> { // Delete
                activity.deleteNote(this.model);
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
            }
            default -> { // Link
                // Linking marks the note as linked and no longer new, then saves it to the
                // activity's project. It then publishes the note and project through
                // NotesListFragment statics, with pictureLinked set, before finishing the
                // activity.
                this.model.linkNote = true;
                this.model.newlyCreated = false;
                ThermalApp.getProjectManager(activity);
                ProjectManager.saveNote(this.model, activity.project);
                NotesListFragment.pictureLinked = true;
                ProjectModel project = activity.project;
                NotesListFragment.linkedNote = this.model;
                NotesListFragment.linkedProject = project;
                activity.finish();
                this.dialog.dismiss();
            }
        }
    }
}
