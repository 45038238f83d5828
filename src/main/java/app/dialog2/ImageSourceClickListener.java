/*
 * Handles a click for a ThermoOverviewFragment, with the behaviour picked by the action id fixed
 * at construction. Ids 0 and 1 both call openGisConnection. Any other id offers gallery picking
 * and a camera capture in one chooser, launches it through the fragment's launcher, and stores the
 * new media entry's Uri in the fragment's cameraImageUri.
 */
package app.dialog2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

public final class ImageSourceClickListener implements View.OnClickListener {
   public final ThermoOverviewFragment fragment;


    public ImageSourceClickListener(ThermoOverviewFragment fragment, int actionId) {
       super();
       this.action = actionId;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
            // Ids 0 and 1 lead to the same call; every other value, negative ones included, takes
            // the image-source branch.
            switch (this.action) {
                case 0:
                    this.fragment.openGisConnection();
                    break;
                case 1:
                    this.fragment.openGisConnection();
                    break;
                default: {
                    ThermoOverviewFragment fragment = this.fragment;
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, uri);
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no installed activity handles image
                    // capture; then nothing is launched and only a toast appears.
                    if (captureIntent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
                        Context context = fragment.requireActivity();
                        ContentValues values = new ContentValues();
                        values.put("title", "Temp_Image_" + System.currentTimeMillis());
                        values.put("description", "Temporary Image");
                        // the camera app writes its capture into this media entry
                        Uri imageUri = context.getContentResolver().insert(uri, values);
                        // Assigned before the null check, so a failed insert overwrites any
                        // earlier Uri with null.
                        fragment.cameraImageUri = imageUri;
                        if (imageUri != null) {
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // Picking is the chooser's main intent and capture is added as an
                            // extra initial choice, so gallery and camera apps appear in one list.
                            Intent chooser = Intent.createChooser(pickIntent, "Select or Capture Image");
                            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
                            fragment.launcher.launch(chooser);
                        } else {
                            Toast.makeText(fragment.requireContext(), "Error creating media content", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(fragment.requireContext(), "No camera app found", Toast.LENGTH_SHORT).show();
                    }
                    // Reached on all three default outcomes: chooser launched, insert failed, or
                    // no camera app.
                    fragment.onImageSourceRequested();
                    break;
                }
            }
        }
   public final int action;

    }
