/*
 * Imports a picture chosen as a plan sketch on a background worker thread. It decodes the picture
 * at reduced size, fits it to the screen dimensions and writes it as plan.jpeg in the no-media
 * directory. onHandleIntent drives the work, using decodeScaledBitmap for the reduced decode and
 * saveJpegToFile for the write, and reports failures through sendSketchError (action
 * SKETCH_CREATE_ERROR). On success it broadcasts SKETCH_CREATE_OK with the picture path and
 * whether the saved image is wider than tall. When the screen_size resource equals 10, the target
 * size is swapped to match the bitmap's shape; otherwise the picture is first rotated upright.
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
import android.net.Uri;
import android.util.Log;

import com.bosch.ptmt.na.thermal.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImportPlanSketchService extends IntentService {

    public ImportPlanSketchService() {
        super("ImportPlanSketchService");
    }

    /**
     * Decodes in two passes: the first only reads dimensions into options, the helper turns them
     * and the frame bounds into a sample size, and the second decodes the reduced image; returns
     * null when the file cannot be decoded.
     */
    public static Bitmap decodeScaledBitmap(File f, int frameWidth, int frameHeight) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);

        options.inSampleSize = ThermalUtils.calculateInSampleSize(options, frameWidth, frameHeight);

        // Must be reset, or the second decode would again fill only the bounds and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

        if (bitmap == null) {
            return null;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Broadcasts the error action, adding the picture path only when it is non-null.
     */
    public final void sendSketchError(String en) {
        Intent xoxo = new Intent();
        xoxo.setAction("SKETCH_CREATE_ERROR");

        if (en != null) {
            xoxo.putExtra("PICTURE_PATH", en);
        }

        sendBroadcast(xoxo);
    }

    /**
     * Writes at JPEG quality 70; unless compress reports success, the finally block deletes the
     * file, so callers detect any failure by checking exists(). A false return from compress sends
     * no broadcast here.
     */
    public final void saveJpegToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);

        } catch (FileNotFoundException e) {
            sendSketchError(file.toString());
        } catch (OutOfMemoryError e) {
            sendSketchError(file.toString());
        } catch (Exception e) {
            sendSketchError(file.toString());
        } finally {
            // Close failures are ignored; whether the file is kept depends only on the compress
            // result.
            if (out != null) try {
                out.close();
            } catch (IOException e) {}
            if (!saved) {
                file.delete();
            }
        }
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        String en = intent.getStringExtra("PICTURE_PATH");

        File pic = new File(en);

        if (!pic.exists()) {
            Log.e("ImportPlanSketchService", "Can't find selected picture: " + pic.getAbsolutePath());
            sendSketchError(en);
            return;
        }

        // The optional "uri" extra is used only on non-tablets, as the source for the rotation
        // lookup.
        String tempFilePath = intent.getStringExtra("uri");
        Uri pu = null;
        if (tempFilePath != null) {
            pu = Uri.parse(tempFilePath);
        }

        File tmplDir = ThermalUtils.getNoMediaDir(getApplicationContext());

        if (!tmplDir.exists()) {
            if (!tmplDir.mkdirs()) {
                Log.e("ImportPlanSketchService", "Can't create sketches directory: " + tmplDir.getAbsolutePath());

                sendSketchError(en);
                return;
            }
        }
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pic.getAbsolutePath(), bmOptions);

        Point sizeXY = new Point();
        ThermalUtils.getScreenSizeInto(this, sizeXY);

        float frameWidth = sizeXY.x;
        float frameHeight = sizeXY.y;

        // Both decode bounds use the larger screen side, e.g. a 1080x1920 screen gives 1920 for
        // width and height.
        int maxSize = (int) (frameHeight > frameWidth ? frameHeight : frameWidth);

        try {
            int orientation = 0;
            Bitmap bm = decodeScaledBitmap(pic, maxSize, maxSize);
            if (bm == null) {
                sendSketchError(en);
                return;
            }

            int newWidth = 0;
            int newHeight = 0;

            Bitmap rotatedBitmap;

            newWidth = (int) frameWidth;
            newHeight = (int) frameHeight;

            // Swaps the target so its shape follows the bitmap: on an 800x1280 screen, a 2000x1000
            // bitmap is fitted to 1280 wide by 800 high.
            if (getApplicationContext().getResources().getInteger(R.integer.screen_size) == 10) {
                if (bm.getWidth() > bm.getHeight()) {
                    if (sizeXY.y > sizeXY.x) {
                        newHeight = sizeXY.x;
                        newWidth = sizeXY.y;
                    }
                } else {
                    if (sizeXY.x > sizeXY.y) {
                        newHeight = sizeXY.x;
                        newWidth = sizeXY.y;
                    }
                }
                rotatedBitmap = ThermalUtils.scaleToFit(bm, newWidth, newHeight);
                if (rotatedBitmap != null) {

                    // Each import overwrites the same plan.jpeg.
                    File planFile = new File(tmplDir, "plan.jpeg");
                    saveJpegToFile(rotatedBitmap, planFile);

                    // A failed save leaves no file, because saveJpegToFile deletes it, so this
                    // check also catches compress returning false.
                    if (!planFile.exists()) {
                        sendSketchError(en);
                        return;
                    }

                    // Measured on the fitted bitmap, so it reflects the swap above.
                    boolean landScapeFlag = rotatedBitmap.getWidth() > rotatedBitmap.getHeight();

                    Intent xoxo = new Intent();
                    xoxo.setAction("SKETCH_CREATE_OK");
                    if (en != null) {
                        xoxo.putExtra("PICTURE_PATH", en);
                    }

                    xoxo.putExtra("ORIENTATION_FLAG", landScapeFlag);

                    sendBroadcast(xoxo);

                } else {
                    sendSketchError(en);
                }
            } else {

                // Maps the EXIF tag to 180, 270 or 90 degrees; flips, undefined values and any
                // read exception leave 0.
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
                    orientation = 0;
                }

                // On non-tablets the value from getImageRotation replaces the EXIF angle, with the
                // file's Uri as the fallback when no "uri" extra was given.
                boolean isTablet = ThermalUtils.isTablet(this);
                if (!isTablet) {
                    if (pu == null)
                        pu = Uri.fromFile(pic);
                    orientation = ThermalUtils.getImageRotation(this, pu);
                }

                Matrix matrix = new Matrix();
                if (orientation != 0) {
                    matrix.preRotate(orientation);
                }

                // Applies the rotation with filtering; at 90 or 270 degrees, width and height
                // trade places.
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

                // The target here is always the unswapped screen width and height.
                rotatedBitmap = ThermalUtils.scaleToFit(bm, newWidth, newHeight);

                if (rotatedBitmap != null) {

                    File planFile = new File(tmplDir, "plan.jpeg");
                    saveJpegToFile(rotatedBitmap, planFile);

                    if (!planFile.exists()) {
                        sendSketchError(en);
                        return;
                    }

                    boolean landScapeFlag = rotatedBitmap.getWidth() > rotatedBitmap.getHeight();

                    Intent xoxo = new Intent();
                    xoxo.setAction("SKETCH_CREATE_OK");
                    if (en != null) {
                        xoxo.putExtra("PICTURE_PATH", en);
                    }

                    xoxo.putExtra("ORIENTATION_FLAG", landScapeFlag);

                    sendBroadcast(xoxo);

                } else {
                    sendSketchError(en);
                }
            }
        } catch (OutOfMemoryError e) {
            Log.e("ImportPlanSketchService", "OutOfMemoryError in sketch", e);
            sendSketchError(en);

        } catch (Exception e) {
            Log.e("ImportPlanSketchService", "Exception in sketch", e);
            sendSketchError(en);
        }
    }
}
