package app.controllers;

import android.content.Intent;
import android.net.Uri;

/**
 * The project picture's form of {@link callbacks.DialogController}: the options of the picture
 * sheet arrive as camera, library and remove requests. ProjectDetailsFragment hands the results of
 * those requests to {@link app.dialog2.ActivityResultHandler}.
 */
public interface DialogController extends callbacks.DialogController {
    /** Takes a new picture with the camera. */
    void onCameraRequested();

    /** Picks a picture from the gallery. */
    void onPickPhotoRequested();

    /** Removes the current picture. */
    void onRemovePhotoRequested();

    /** The camera wrote the picture to this URI. */
    void onPictureUriReady(Uri uri);

    /** The picture picked from the gallery; its URI is the intent's data. */
    void onImageSelected(Intent data);

    @Override
    default void chooseFirstOption() {
        onCameraRequested();
    }

    @Override
    default void chooseSecondOption() {
        onPickPhotoRequested();
    }

    @Override
    default void confirm() {
        onRemovePhotoRequested();
    }
}
