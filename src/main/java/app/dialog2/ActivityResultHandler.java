/*
 * Updates ProjectDetailsFragment's project picture from the result of an activity it launched,
 * with the branch chosen by the mode given at construction. Mode 0 handles a photo removal: it
 * deletes the picture file and its sibling files, clears the stored path, reloads the picture and
 * marks the project modified. Mode 1 takes a picked media Uri and decodes it, then saves it as the
 * project image. Any other mode handles a camera capture written to the fragment's
 * pendingImageUri: the image is rotated by its EXIF data and written back to that Uri before it is
 * shown.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui2.ThermalUtils;

import com.bosch.ptmt.thermal.ui.activity.RemoveProjectPhotoActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ActivityResultHandler implements ActivityResultCallback
{
    public final ProjectDetailsFragment fragment;
    /**
     * Selects the branch in onActivityResult. The result must be an ActivityResult for mode 0 and
     * the default branch, and a Uri for mode 1, or the cast throws.
     */
    public final int mode;

    public ActivityResultHandler(ProjectDetailsFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }
    @Override
    public void onActivityResult(Object result)
    {
        switch (mode)
        {
            case 0:
                ActivityResult removeResult = (ActivityResult) result;
                int RESULT_NONE = RemoveProjectPhotoActivity.DEFAULT_VALUE;
                // A null project or picture path makes one of these calls throw
                // NullPointerException, which is only logged. The remaining steps are skipped, but
                // the project is still marked modified below.
                try
                {
                    File imageFile = new File(fragment.loadProject().getPathToPicture());
                    ThermalUtils.deleteSiblingFiles(imageFile);
                    fragment.loadProject().setPathToPicture(null);
                    fragment.projectPictureView.setImageBitmap(null);
                    fragment.loadProjectPicture(fragment.loadProject());
                }
                catch (NullPointerException e)
                {
                    Log.e("RemoveProjectPicture", "NullPointerException ", e);
                }

                fragment.project.setModified(true);
                break;
            case 1:
                Uri mediaUri = (Uri) result;
                if (mediaUri != null) {
                    // Handle selected media
                    Bitmap imageBitmap = ThermalUtils.loadBitmapFromUri(mediaUri, fragment.requireActivity());
                    if (imageBitmap != null) {
                        fragment.projectPictureView.setImageBitmap(imageBitmap);
                        // The bitmap is saved to the project's image file, and that file's
                        // absolute path is stored, so the project points at its own copy rather
                        // than at the picked Uri.
                        ThermalUtils.saveBitmap(imageBitmap, ThermalUtils.getProjectImageFile(fragment.project));
                        fragment.project.setPathToPicture(ThermalUtils.getProjectImageFile(fragment.project).getAbsolutePath());
                        fragment.showProjectPicture(imageBitmap);
                    }
                    Log.d("A", "Selected URI: " + mediaUri);
                } else {
                    Log.d("A", "No media selected");
                }
                break;
            default:
                ActivityResult captureResult = (ActivityResult) result;

                // A cancelled or failed capture leaves the picture untouched.
                if (captureResult.getResultCode() == Activity.RESULT_OK) {
                    Bitmap imageBitmap = null;
                    try {
                        // Read the image from the Uri
                        try (InputStream imageStream = fragment.requireActivity().getContentResolver().openInputStream(fragment.pendingImageUri)) {
                            Bitmap decodedBitmap = BitmapFactory.decodeStream(imageStream);

                            // Check and rotate the image if necessary
                            Bitmap rotatedBitmap = ThermalUtils.rotateBitmapByExif(fragment.requireActivity(), decodedBitmap, fragment.pendingImageUri);

                            if (rotatedBitmap != null) {
                                // Save the rotated image directly to the same Uri
                                try (OutputStream outputStream = fragment.requireActivity().getContentResolver().openOutputStream(fragment.pendingImageUri)) {
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                }
                                // An immutable copy is kept before recycling. The rotated bitmap
                                // is recycled only when rotation returned a new object, so the
                                // decoded bitmap is not recycled here.
                                imageBitmap = rotatedBitmap.copy(rotatedBitmap.getConfig(), false);
                                if (rotatedBitmap != decodedBitmap) rotatedBitmap.recycle();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Also runs after an IOException; imageBitmap is then still null, and that
                    // null is passed to showProjectPicture.
                    if (fragment.project != null && fragment.pendingImageUri != null) {
                        fragment.project.setPathToPicture(ThermalUtils.getProjectImageFile(fragment.project).getAbsolutePath());
                        fragment.project.setModified(true);
                        fragment.showProjectPicture(imageBitmap);
                    }
                }
                break;
        }
    }
}
