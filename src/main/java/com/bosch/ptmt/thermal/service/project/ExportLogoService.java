/*
 * Converts a picture chosen as a logo into a screen-sized JPEG and opens the crop screen on it,
 * one request at a time on the IntentService worker thread. onHandleIntent checks that the
 * PICTURE_PATH source exists and that the no-media directory is present, then decodes a subsampled
 * bitmap through decodeSampledBitmap. It rotates the bitmap by its EXIF orientation, scales it
 * with ThermalUtils.scaleToFit and writes it as Templogo.jpeg through saveBitmapAsJpeg. When that
 * file exists, LogoCropActivity is started with its path, and failures are reported through
 * broadcastLogoImportError. No state is kept between requests.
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
import android.os.Environment;
import android.util.Log;

import com.bosch.ptmt.thermal.ui.activity.LogoCropActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportLogoService extends IntentService {

  /**
   * The name given to super names the worker thread on which IntentService runs onHandleIntent.
   */
  public ExportLogoService() {
    super("ExportLogoService");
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
    // outHeight, which calculateInSampleSize reads next.
    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

    // Calculate inSampleSize
    options.inSampleSize = ThermalUtils.calculateInSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    // The second pass applies the computed inSampleSize, so a large image is decoded at a reduced
    // size; decodeFile returns null for a file it cannot decode.
    final Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

    if (bitmap == null) {
      return null;
    }

    // Copies the full width and height, so the result keeps the decoded dimensions.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
  }

  /**
   * Sends a LOGO_IMPORT_ERROR broadcast; PICTURE_PATH is attached only for a non-null path, so
   * receivers must handle a missing extra.
   */
  public final void broadcastLogoImportError(final String imagePath) {
    final Intent intent = new Intent();
    intent.setAction("LOGO_IMPORT_ERROR");
    if (imagePath != null) {
      intent.putExtra("PICTURE_PATH", imagePath);
    }
    sendBroadcast(intent);
  }

  /**
   * Writes the bitmap as JPEG and overwrites any existing file; errors are broadcast rather than
   * returned, and the partial file is deleted only for out-of-memory and general exceptions, not
   * when the file could not be opened.
   */
  public final void saveBitmapAsJpeg(final Bitmap bitmap, final File pictureFile) {

    FileOutputStream outputStream = null;

    try {
      outputStream = new FileOutputStream(pictureFile);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
    } catch (final FileNotFoundException e) {
      broadcastLogoImportError(pictureFile.toString());
    } catch (final OutOfMemoryError e) {
      pictureFile.delete();
      broadcastLogoImportError(pictureFile.toString());
    } catch (final Exception e) {
      pictureFile.delete();
      broadcastLogoImportError(pictureFile.toString());
    } finally {
      // outputStream is still null when the FileOutputStream constructor threw, so only a stream
      // that was actually opened is closed.
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (final IOException e) {
          // closing failures are ignored
        }
      }
    }
  }

  @Override
  public final void onHandleIntent(final Intent intent) {
    Bitmap thermalBitmapDefault;

    final String imagePath = intent.getStringExtra("PICTURE_PATH");

    final File imageFile = new File(imagePath);
    if (!imageFile.exists()) {
      Log.e("ExportLogoService", "Can't find selected picture: " + imageFile.getAbsolutePath());
      broadcastLogoImportError(imagePath);
      return;
    }

    // The output goes to the no-media directory, which is created with its parents when missing;
    // if creation fails the request ends with an error broadcast.
    final File filesDir = ThermalUtils.getNoMediaDir(getApplicationContext());
    if (!filesDir.exists()) {
      if (!filesDir.mkdirs()) {
        Log.e("ExportLogoService", "Can't create sketches directory: " + filesDir.getAbsolutePath());
        broadcastLogoImportError(imagePath);
        return;
      }
    }
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

    final Point screenSize = new Point();
    // getScreenSizeInto fills screenSize in place, and its x and y serve both as the decode bound
    // and as the scale target.
    ThermalUtils.getScreenSizeInto(this, screenSize);
    final float screenWidth = screenSize.x;
    final float screenHeight = screenSize.y;

    try {
      // The longer screen side bounds both decode dimensions, so the picture stays large enough
      // whichever way it is later rotated; e.g. a 1080x2340 screen requests 2340x2340.
      final float maxScreenSize = screenHeight > screenWidth ? screenHeight : screenWidth;
      thermalBitmapDefault = decodeSampledBitmap(imageFile, (int) maxScreenSize, (int) maxScreenSize);

      if (thermalBitmapDefault == null) {
        broadcastLogoImportError(imagePath);
        return;
      }

      final float targetWidth = (float) screenSize.x;
      final float targetHeight = (float) screenSize.y;

      // check EXIF orientation and rotate accordingly
      int exifRotation = 0;
      try {
        // check if an orientation is set in EXIF tags
        final File sourceFile = new File(imageFile.getAbsolutePath());
        final ExifInterface exif = new ExifInterface(sourceFile.getAbsolutePath());
        // A missing tag reads as 0, and any orientation other than the three pure rotations, flips
        // included, leaves exifRotation at 0.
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

      final int additionalRotation = exifRotation;
      final Matrix transformationMatrix = new Matrix();
      // For a 90 or 270 degree rotation the createBitmap call below swaps width and height, e.g.
      // 1500x2000 becomes 2000x1500.
      transformationMatrix.postRotate(additionalRotation);

      // create bitmap with transformation matrix applied
      final Bitmap rotatedBitmap = Bitmap.createBitmap(thermalBitmapDefault, 0, 0, thermalBitmapDefault.getWidth(), thermalBitmapDefault.getHeight(), transformationMatrix, true);

      // Scale captured bitmap to fit the screen size or calculated bitmap dimension
      final Bitmap thermalBitmap = ThermalUtils.scaleToFit(rotatedBitmap, targetWidth, targetHeight);

      // A null result from scaleToFit is treated as a failed import.
      if (thermalBitmap != null) {
        final File dcimDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        final String name = "Templogo.jpeg";

        final File pictureFile1 = new File(ThermalUtils.getNoMediaDir(getApplicationContext()).toString(), name);
        saveBitmapAsJpeg(thermalBitmap, pictureFile1);

        // A missing external DCIM directory ends the request with an error, even though the JPEG
        // has already been written.
        if (!dcimDir.exists()) {
          broadcastLogoImportError(imagePath);
          return;
        }

        // saveBitmapAsJpeg reports its own errors, so the existence of the file alone decides
        // whether the crop screen opens.
        if (pictureFile1.exists()) {
          final Intent startLogoCrop = new Intent(ExportLogoService.this, LogoCropActivity.class);
          startLogoCrop.putExtra("texturePath", pictureFile1.toString());
          startLogoCrop.putExtra("picture.jpeg", name);
          // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
          // context rather than from an activity.
          startLogoCrop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          ExportLogoService.this.startActivity(startLogoCrop);
        }
      } else {
        broadcastLogoImportError(imagePath);
      }
    } catch (final OutOfMemoryError | Exception e) {
      // OutOfMemoryError is caught together with exceptions, so running out of memory while
      // decoding, rotating or scaling a large bitmap ends in an error broadcast instead of a
      // crash.
      broadcastLogoImportError(imagePath);
    }
  }
}
