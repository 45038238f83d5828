/*
 * Imports a picture as the project image and writes it at full JPEG quality as project.jpeg in the
 * no-media directory. The picture is decoded with a sample size chosen for a 1024x1024 bound, then
 * rotated upright. onHandleIntent runs the steps. It takes the rotation from getImageRotation on
 * phones and from the EXIF tag via getExifRotation on tablets, and saveBitmapToFile does the
 * write. The outcome is broadcast as TEMPLATE_LOGO_CREATE_OK or TEMPLATE_LOGO__CREATE_ERROR,
 * neither with extras.
 */
package com.bosch.ptmt.thermal.service.project;

import app.ui2.ThermalUtils;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImportProjectImageService extends IntentService {

    public ImportProjectImageService() {
        super("ImportProjectImageService");
    }

    /**
     * Returns 180, 270 or 90 for the matching EXIF rotation tags and 0 for any other value; a
     * failure to read the file is logged and also gives 0.
     */
    public static int getExifRotation(File pic) {

        int orientation = 0;
        try {
            File f = new File(pic.getAbsolutePath());
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            int cameraOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (cameraOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
            }

        } catch (Exception e) {
            Log.e("ImportProjectImageService", "Couldn't get the ExifInterface attribute ", e);
        }
        return orientation;
    }

    /**
     * A false result from compress becomes an IOException, so it takes the generic catch that
     * deletes the file and broadcasts the error; the FileNotFoundException path deletes nothing.
     */
    public final void saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                throw new IOException("JPEG compression failed: " + file.getAbsolutePath());
        } catch (FileNotFoundException fileNotFoundException) {
            Log.e("ImportProjectImageService", "Can't create sketch file: " + file.getAbsolutePath());
            Log.e("ImportProjectImageService", "FileNotFoundException", fileNotFoundException);
            sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
        } catch (OutOfMemoryError oome) {
            Log.e("ImportProjectImageService", "OutOfMemoryError in sketch", oome);
            file.delete();
            sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
        } catch (Exception e) {
            Log.e("ImportProjectImageService", "OutOfMemoryError in sketch", e);
            file.delete();
            sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
        } finally {
            if (out != null) try {
                out.close();
            } catch (IOException e) {
                Log.e("ImportProjectImageService", "FileOutputStream close failed ", e);
            }
        }
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        String en = intent.getStringExtra("PICTURE_PATH");

        // The optional "uri" extra is used only on non-tablets, as the source for the rotation
        // lookup.
        String tempFilePath = intent.getStringExtra("uri");
        Uri pu = null;
        if (tempFilePath != null)
            pu = Uri.parse(tempFilePath);

        File pic = new File(en);

        if (!pic.exists()) {
            Log.e("ImportProjectImageService", "Can't find selected picture: " + pic.getAbsolutePath());
            sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
            return;
        }

        File tmplDir = ThermalUtils.getNoMediaDir(getApplicationContext());

        if (!tmplDir.exists()) {
            if (!tmplDir.mkdirs()) {
                Log.e("ImportProjectImageService", "Can't create templates directory: " + tmplDir.getAbsolutePath());
                sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
                return;
            }
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Turns off density scaling, so sizes depend only on inSampleSize.
            options.inScaled = false;
            BitmapFactory.decodeFile(pic.getAbsolutePath(), options);

            // The sample size is computed from the bounds read above, before inJustDecodeBounds is
            // cleared for the real decode.
            options.inSampleSize = ThermalUtils.calculateInSampleSize(options, 1024, 1024);

            int orientation = 0;
            boolean isTablet = ThermalUtils.isTablet(this);
            if (!isTablet) {
                if (pu == null)
                    pu = Uri.fromFile(pic);
                orientation = ThermalUtils.getImageRotation(this, pu);
            } else {
                orientation = getExifRotation(pic);
            }
            Matrix matrix = new Matrix();
            if (orientation != 0) {
                matrix.preRotate(orientation);
            }

            // Decodes from the same path as pic, using the sample size and with bounds-only mode
            // switched off.
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(en, options);

            if (bm == null) {
                sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
                return;
            }

            // Unlike the sketch import, no filtering is applied, and the image is not scaled
            // further.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, false);

            File planFile = new File(tmplDir, "project.jpeg");
            // Removes any earlier project.jpeg, so the exists check below reflects only this run,
            // including the FileNotFoundException case where saveBitmapToFile leaves the file
            // alone.
            planFile.delete();
            saveBitmapToFile(rotatedBitmap, planFile);

            // A compression failure or an exception deletes the file, so a missing file means the
            // save failed.
            if (!planFile.exists()) {
                sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
                return;
            }
            sendBroadcast(new Intent("TEMPLATE_LOGO_CREATE_OK"));
        } catch (OutOfMemoryError e) {
            sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
            Log.e("ImportProjectImageService", "OutOfMemoryError ", e);
        } catch (Exception e) {
            Log.e("ImportProjectImageService", "Exception", e);
            sendBroadcast(new Intent("TEMPLATE_LOGO__CREATE_ERROR"));
        }
    }
}
