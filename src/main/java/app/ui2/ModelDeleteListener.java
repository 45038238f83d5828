/*
 * Runs a confirmed delete: the model-type string picks which AudioNoteHost delete method runs and
 * which target it receives. Afterwards three sheets are closed in order. DeleteOptionListener
 * builds it, passing its item path as the type and its position as the project id.
 */
package app.ui2;

import android.view.View;

import callbacks.AudioNoteHost;

/**
 * Only project deletion uses projectId. Every other model type reads its target from static fields
 * of ImportHelper, so those must be set before this sheet opens.
 */
public final class ModelDeleteListener implements View.OnClickListener {
    public final String modelType;
    public final AudioNoteHost presenter;
    public final int projectId;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public ModelDeleteListener(int projectId, com.google.android.material.bottomsheet.BottomSheetDialog dialog, String modelType, AudioNoteHost presenter) {
        this.modelType = modelType;
        this.presenter = presenter;
        this.projectId = projectId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        String action = modelType;
        // A type that matches no case deletes nothing but still closes the sheets. A null type
        // throws NullPointerException from the string switch.
        switch (action) {
            case "Image Model":
                presenter.deleteImage(ImportHelper.currentPicture);
                break;
            case "Project Model":
                presenter.deleteProject(projectId);
                break;
            case "Thermo Model":
                presenter.deleteThermo(ImportHelper.currentThermo);
                break;
            case "Photo Note Model":
                presenter.deletePhotoNote(ImportHelper.currentSelection);
                break;
            case "Audio Note Model":
                presenter.deleteAudioNote(ImportHelper.currentCallback);
                break;
            case "Note Model":
            // Notes and to-do items share one delete call and the same ImportHelper.currentNote
            // target.
            case "Todo Model":
                presenter.deleteNote(ImportHelper.currentNote);
                break;
        }

        // Closes the confirmation sheet first, then the held sheet, then ImportHelper.currentSheet
        // through dismissIfShowing. This is the same sequence as DismissClickListener action 0.
        ImportHelper.deleteDialog.dismiss();
        dialog.dismiss();
        ImportHelper.dismissIfShowing(ImportHelper.currentSheet);
    }
}
