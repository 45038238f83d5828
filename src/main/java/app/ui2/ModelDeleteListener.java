package app.ui2;

import android.view.View;

import callbacks.AudioNoteHost;

/**
 * Only project deletion uses projectId. Every other model type reads its target from static fields
 * of BottomSheets, so those must be set before this sheet opens.
 */
public final class ModelDeleteListener implements View.OnClickListener {
    public final String modelType;
    public final AudioNoteHost presenter;
    public final int projectId;
    public final A1.r_2 dialog;

    public ModelDeleteListener(int projectId, A1.r_2 dialog, String modelType, AudioNoteHost presenter) {
        this.modelType = modelType;
        this.presenter = presenter;
        this.projectId = projectId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        String action = modelType;
        // A null model type throws NullPointerException here. A type matching no case deletes
        // nothing but still closes the sheets below.
        switch (action) {
            case "Image Model":
                presenter.deleteImage(BottomSheets.currentPicture);
                break;
            case "Project Model":
                presenter.deleteProject(projectId);
                break;
            case "Thermo Model":
                presenter.deleteThermo(BottomSheets.currentThermo);
                break;
            case "Photo Note Model":
                presenter.deletePhotoNote(BottomSheets.currentSelection);
                break;
            case "Audio Note Model":
                presenter.deleteAudioNote(BottomSheets.currentCallback);
                break;
            case "Note Model":
            case "Todo Model":
                presenter.deleteNote(BottomSheets.currentNote);
                break;
        }

        // Closes the confirmation first, then the sheet that opened it, then the shared current
        // sheet.
        BottomSheets.deleteDialog.dismiss();
        dialog.dismiss();
        BottomSheets.dismissIfShowing(BottomSheets.currentSheet);
    }
}
