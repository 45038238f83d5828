/*
 * Empties a dialog's name field on the first touch after that dialog has flagged its text as
 * replaceable, then clears the flag so later touches keep what the user typed. The mode given at
 * construction chooses which subclass the shared target is cast to and which flag is read. Every
 * branch returns false, so the touch still reaches the EditText for focus and cursor placement.
 */
package app.rename;

import android.view.MotionEvent;
import android.view.View;

public final class ClearTextTouchListener implements View.OnTouchListener
{

    /**
     * Held as the shared base type; each mode casts it to the concrete dialog whose
     * projectNameInput and flag it touches.
     */
    public final ProjectNameDialog target;
    public final int mode;
    public ClearTextTouchListener(ProjectNameDialog target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (mode)
        {
            // Mode 0 needs a CreateProjectDialog target, 2 an AudioNoteDialogFragment, 3 a
            // NoteDialog and 4 a TodoDialog. Any other mode needs a RenameDialog, or the cast
            // throws.
            case 0:
                CreateProjectDialog createProjectDialog = (CreateProjectDialog) this.target;
                boolean textCleared = createProjectDialog.textCleared;
                if (textCleared)
                {
                    createProjectDialog.projectNameInput.setText("");
                    // Resetting the flag means only the first touch after it is set wipes the
                    // field; typing afterwards is kept.
                    createProjectDialog.textCleared = false;
                }
                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            case 2:
                AudioNoteDialogFragment audioNoteDialog = (AudioNoteDialogFragment) this.target;
                if (audioNoteDialog.getUnsaved())
                {
                    audioNoteDialog.projectNameInput.setText("");
                    audioNoteDialog.setUnsaved(false);
                }
                return false;
            case 3:
                NoteDialog noteDialog = (NoteDialog) this.target;
                if (noteDialog.dirty)
                {
                    noteDialog.projectNameInput.setText("");
                    noteDialog.dirty = false;
                }
                return false;
            case 4:
                TodoDialog todoDialog = (TodoDialog) this.target;
                if (todoDialog.dirty)
                {
                    todoDialog.projectNameInput.setText("");
                    todoDialog.dirty = false;
                }
                return false;
            default:
                // Mode 1 also ends up here, since it has no case of its own.
                RenameDialog updateDefaultGroupNameDialog = (RenameDialog) this.target;
                boolean busy = updateDefaultGroupNameDialog.busy;
                if (busy)
                {
                    updateDefaultGroupNameDialog.projectNameInput.setText("");
                    updateDefaultGroupNameDialog.busy = false;
                }
                break;
        }
        return false;
    }
}
