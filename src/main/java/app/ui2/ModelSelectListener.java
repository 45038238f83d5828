/*
 * Hands the item picked in a model picker to an AudioNoteHost, choosing the select method by the
 * model name string. Each handled branch calls one select method and then closes this listener's
 * dialog if it is still showing. Kinds 0 and 1 also dismiss ImportHelper.currentSheet. Kind 0
 * passes true to selectNote, while the other kinds pass false.
 */
package app.ui2;

import android.view.View;

import callbacks.AudioNoteHost;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Listener for a tile in the model picker sheet. The model name selects which
 * current item is handed to the repository; kind 0 only handles notes and todos,
 * kind 2 leaves the current sheet open.
 */
public final class ModelSelectListener implements View.OnClickListener {

    public final int kind;
    public final String modelName;
    public final AudioNoteHost repository;
    public final BottomSheetDialog dialog;

    /**
     * entityType is kept as modelName, and the dialog is dismissed after each handled selection.
     */
    public ModelSelectListener(int kind, BottomSheetDialog dialog, String entityType, AudioNoteHost repository) {
        this.kind = kind;
        this.modelName = entityType;
        this.repository = repository;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // For any other model name, kind 0 neither selects nor closes anything.
                if (this.modelName.equals("Note Model") || this.modelName.equals("Todo Model")) {
                    // The items come from static current fields in ImportHelper, so those must be
                    // set before a tile is clicked.
                    this.repository.selectNote(ImportHelper.currentNote, true);
                    ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                    // Each dismiss is guarded by isShowing, so a dialog that was already closed
                    // elsewhere is not dismissed again.
                    if (this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }
                }
                break;

            case 1:
                switch (this.modelName) {
                    case "Project Model":
                        // The static flag is set before selectProject runs, so it is already TRUE
                        // during that call.
                        ImportHelper.isDeleteHidden = Boolean.TRUE;
                        this.repository.selectProject(ImportHelper.currentProject);
                        ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Image Model":
                        this.repository.selectPicture(ImportHelper.currentPicture);
                        ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Thermo Model":
                        this.repository.selectThermo(ImportHelper.currentThermo);
                        ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Note Model":
                    case "Todo Model":
                        this.repository.selectNote(ImportHelper.currentNote, false);
                        ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                // The selections are the same as in kind 1, but the current sheet in ImportHelper
                // stays open. Only this listener's dialog closes.
                switch (this.modelName) {
                    case "Project Model":
                        // The flag is again set before the project is selected, in the same order
                        // as kind 1.
                        ImportHelper.isDeleteHidden = Boolean.TRUE;
                        this.repository.selectProject(ImportHelper.currentProject);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Image Model":
                        this.repository.selectPicture(ImportHelper.currentPicture);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Thermo Model":
                        this.repository.selectThermo(ImportHelper.currentThermo);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Note Model":
                    case "Todo Model":
                        this.repository.selectNote(ImportHelper.currentNote, false);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
