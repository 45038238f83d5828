/*
 * Turns a picture into a screen-sized sketch background saved as plan.jpeg in the no-media
 * directory and reports the outcome by broadcast. onHandleIntent checks the PICTURE_PATH source
 * and the directory, decodes a subsampled bitmap through decodeSampledBitmap, rotates it, scales
 * it to the screen with ThermalUtils.scaleToFit and writes it through saveBitmapAsJpeg. Success
 * sends SKETCH_CREATE_OK with the path and whether the result is wider than tall; failures send
 * SKETCH_CREATE_ERROR. A wider-than-tall decoded picture is always turned by 90 degrees, and any
 * other picture follows its EXIF orientation.
 */
package com.bosch.ptmt.thermal.service.project;

import app.ui2.ThermalUtils;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImportPictureSketchService extends IntentService {

  public ImportPictureSketchService() {
    super("ImportPictureSketchService");
  }

  /**
   * Decode given image file with the specified maximum width and height.
   *
   * @param imageFile picture file to decode
   * @param reqWidth  desired maximum width, in pixels
   * @param reqHeight desired maximum height, in pixels
   * @return decoded bitmap, or null if the file could not be decoded
   */
  public static Bitmap decodeSampledBitmap(final File imageFile, final int reqWidth, final int reqHeight) {
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
    // outHeight for calculateInSampleSize.
    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

    // Calculate inSampleSize
    options.inSampleSize = ThermalUtils.calculateInSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    // The second pass applies the computed inSampleSize; decodeFile returns null for a file it
    // cannot decode.
    final Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

    if (bitmap == null) {
      return null;
    }

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
  }

  public final void broadcastSketchCreateError(final String imagePath) {
    final Intent intent = new Intent();
    intent.setAction("SKETCH_CREATE_ERROR");
    if (imagePath != null) {
      intent.putExtra("PICTURE_PATH", imagePath);
    }
    // PICTURE_PATH is attached only for a non-null path, so receivers of SKETCH_CREATE_ERROR must
    // handle a missing extra.
    sendBroadcast(intent);
  }

  public final void broadcastSketchCreateOk(final String imagePath, final boolean isLandscapeOrientation) {
    final Intent intent = new Intent();
    intent.setAction("SKETCH_CREATE_OK");
    if (imagePath != null) {
      intent.putExtra("PICTURE_PATH", imagePath);
    }
    // ORIENTATION_FLAG is sent with every success and is true when the final sketch is wider than
    // it is tall.
    intent.putExtra("ORIENTATION_FLAG", isLandscapeOrientation);
    sendBroadcast(intent);
  }

  /**
   * saved becomes true only when compress reports success; a false return and each caught error
   * send one error broadcast, and the file is then deleted in finally.
   */
  public final void saveBitmapAsJpeg(final Bitmap bitmap, final File pictureFile) {

    FileOutputStream outputStream = null;
    boolean saved = false;

    try {
      outputStream = new FileOutputStream(pictureFile);
      saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
      if (!saved) {
        broadcastSketchCreateError(pictureFile.toString());
      }
    } catch (final FileNotFoundException e) {
      broadcastSketchCreateError(pictureFile.toString());
    } catch (final OutOfMemoryError e) {
      broadcastSketchCreateError(pictureFile.toString());
    } catch (final Exception e) {
      broadcastSketchCreateError(pictureFile.toString());
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (final IOException e) {
          // closing failures are ignored
        }
      }
      // Runs after the stream is closed, so a failed write leaves no file behind and a file that
      // remains is one that compress accepted.
      if (!saved) {
        pictureFile.delete();
      }
    }
  }

  @Override
  public final void onHandleIntent(final Intent intent) {
    Bitmap sketchBitmap;

    final String imagePath = intent.getStringExtra("PICTURE_PATH");

    final File imageFile = new File(imagePath);
    if (!imageFile.exists()) {
      Log.e("ImportPictureSketchService", "Can't find selected picture: " + imageFile.getAbsolutePath());
      broadcastSketchCreateError(imagePath);
      return;
    }

    // The sketch is written to the no-media directory, which is created with its parents when
    // missing; if creation fails the request ends with an error.
    final File filesDir = ThermalUtils.getNoMediaDir(getApplicationContext());
    if (!filesDir.exists()) {
      if (!filesDir.mkdirs()) {
        Log.e("ImportPictureSketchService", "Can't create sketches directory: " + filesDir.getAbsolutePath());
        broadcastSketchCreateError(imagePath);
        return;
      }
    }
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

    final Point screenSize = new Point();
    ThermalUtils.getScreenSizeInto(this, screenSize);
    final float screenWidth = screenSize.x;
    final float screenHeight = screenSize.y;

    try {
      // The longer screen side bounds both decode dimensions, e.g. a 1080x2340 screen requests
      // 2340x2340, so the picture is large enough whichever way it is rotated.
      final float maxScreenSize = screenHeight > screenWidth ? screenHeight : screenWidth;
      sketchBitmap = decodeSampledBitmap(imageFile, (int) maxScreenSize, (int) maxScreenSize);

      if (sketchBitmap == null) {
        broadcastSketchCreateError(imagePath);
        return;
      }

      final float targetWidth = (float) screenSize.x;
      final float targetHeight = (float) screenSize.y;

      // check EXIF orientation for pictures that are not landscape
      int exifRotation = 0;
      // Fixed at true, so the landscape rule below always applies.
      boolean manualRotateLandscape = true;
      try {
        // check if an orientation is set in EXIF tags
        final File sourceFile = new File(imageFile.getAbsolutePath());
        final ExifInterface exif = new ExifInterface(sourceFile.getAbsolutePath());
        // A missing tag reads as 0, and any orientation other than the three pure rotations leaves
        // exifRotation at 0.
        final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            exifRotation = 90;
            break;
          case ExifInterface.ORIENTATION_ROTATE_180:
            exifRotation = 180;
            break;
          case ExifInterface.ORIENTATION_ROTATE_270:
            exifRotation = 270;
            break;
        }
      } catch (final Exception e) {
        // unreadable EXIF data leaves the picture unrotated
      }

      // landscape pictures are turned by 90 degrees, others follow the EXIF orientation
      final int additionalRotation = manualRotateLandscape && sketchBitmap.getWidth() > sketchBitmap.getHeight() ? 90 : exifRotation;
      // For example, a decoded 2000x1500 picture is turned 90 degrees to 1500x2000 whatever its
      // EXIF tag says, while a 1500x2000 one tagged ROTATE_90 is turned to 2000x1500.
      final Matrix transformationMatrix = new Matrix();
      transformationMatrix.postRotate(additionalRotation);

      // create bitmap with transformation matrix applied
      final Bitmap rotatedBitmap = Bitmap.createBitmap(sketchBitmap, 0, 0, sketchBitmap.getWidth(), sketchBitmap.getHeight(), transformationMatrix, true);

      // Scale captured bitmap to fit the screen size or calculated bitmap dimension
      final Bitmap sketchBitmap1 = ThermalUtils.scaleToFit(rotatedBitmap, targetWidth, targetHeight);

      if (sketchBitmap1 != null) {
        final String name = "plan.jpeg";
        // Each import overwrites the same plan.jpeg.
        final File sketchFile = new File(filesDir, name);

        saveBitmapAsJpeg(sketchBitmap1, sketchFile);

        // A missing file means saveBitmapAsJpeg failed and has already sent its own error
        // broadcast, so receivers can get two SKETCH_CREATE_ERROR broadcasts for one failure.
        if (!sketchFile.exists()) {
          broadcastSketchCreateError(imagePath);
          return;
        }

        // Orientation is taken from the final scaled bitmap, after rotation.
        broadcastSketchCreateOk(imagePath, sketchBitmap1.getWidth() > sketchBitmap1.getHeight());
      } else {
        broadcastSketchCreateError(imagePath);
      }
    } catch (final OutOfMemoryError | Exception e) {
      // OutOfMemoryError is caught together with exceptions, so a large bitmap ends in an error
      // broadcast instead of a crash.
      broadcastSketchCreateError(imagePath);
    }
  }
}
