package app.ui2;

import android.view.View;

import callbacks.AudioNoteHost;
import dialogs.SheetDialog;

/**
 * Listener for a tile in the model picker sheet. The model name selects which
 * current item is handed to the repository; kind 0 only handles notes and todos,
 * kind 2 leaves the current sheet open.
 */
public final class ModelSelectListener implements View.OnClickListener {

    public final int kind;
    public final String modelName;
    public final AudioNoteHost repository;
    public final SheetDialog dialog;

    /**
     * The entityType is kept as modelName and must be non-null, since both equals and a string
     * switch throw on null.
     */
    public ModelSelectListener(int kind, SheetDialog dialog, String entityType, AudioNoteHost repository) {
        this.kind = kind;
        this.modelName = entityType;
        this.repository = repository;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                if (this.modelName.equals("Note Model") || this.modelName.equals("Todo Model")) {
                    // The items come from static current fields in BottomSheets, so those must be
                    // set before a tile is clicked.
                    this.repository.selectNote(BottomSheets.currentNote, true);
                    BottomSheets.dismissIfShowing(BottomSheets.currentSheet);
                    if (this.dialog.isShowing()) {
                        this.dialog.dismiss();
                    }
                }
                break;

            case 1:
                // Names are matched exactly, case included. An unknown name selects nothing and
                // closes nothing.
                switch (this.modelName) {
                    case "Project Model":
                        // Selecting a project also sets the static delete-hidden flag to TRUE, and
                        // nothing here sets it back.
                        BottomSheets.isDeleteHidden = Boolean.TRUE;
                        this.repository.selectProject(BottomSheets.currentProject);
                        BottomSheets.dismissIfShowing(BottomSheets.currentSheet);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Image Model":
                        this.repository.selectPicture(BottomSheets.currentPicture);
                        BottomSheets.dismissIfShowing(BottomSheets.currentSheet);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Thermo Model":
                        this.repository.selectThermo(BottomSheets.currentThermo);
                        BottomSheets.dismissIfShowing(BottomSheets.currentSheet);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Note Model":
                    case "Todo Model":
                        // Kinds 1 and above pass false to selectNote, unlike kind 0.
                        this.repository.selectNote(BottomSheets.currentNote, false);
                        BottomSheets.dismissIfShowing(BottomSheets.currentSheet);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                // The selections are the same as in kind 1, but the current sheet in BottomSheets
                // stays open. Only this listener's dialog closes.
                switch (this.modelName) {
                    case "Project Model":
                        BottomSheets.isDeleteHidden = Boolean.TRUE;
                        this.repository.selectProject(BottomSheets.currentProject);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Image Model":
                        this.repository.selectPicture(BottomSheets.currentPicture);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Thermo Model":
                        this.repository.selectThermo(BottomSheets.currentThermo);
                        if (this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        break;
                    case "Note Model":
                    case "Todo Model":
                        this.repository.selectNote(BottomSheets.currentNote, false);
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
