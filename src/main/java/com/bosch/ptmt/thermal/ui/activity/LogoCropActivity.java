/*
 * Lets the user crop an image file, passed as the "texturePath" extra, to a fixed 26:7 frame,
 * rotate it, then save or cancel. Save writes the cropped bitmap as JPEG to cache-logo.jpeg in the
 * no-media directory and reports by broadcast: "LOGO_IMPORT_OK" with an orientation flag, or
 * "LOGO_IMPORT_ERROR" with an optional path. A successful save, cancel and back all call
 * ThermalUtils.deleteSiblingFiles for Templogo.jpeg before leaving.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.ui2.ThermalUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.crop.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import cropview.CropMode;

public class LogoCropActivity extends AbstractBaseActivity implements View.OnClickListener
{

    public CropImageView cropView;
    public Button saveButton, cancelButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must come before setContentView; the bitmap is decoded before
        // super.onCreate and is null when the file cannot be decoded.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String texturePath = bundle.getString("texturePath");
        bundle.getString("picture.jpeg");

        Bitmap bitmap = BitmapFactory.decodeFile(texturePath);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_logo);

        cropView = findViewById(R.id.cropImageView);
        cropView.setImageBitmap(bitmap);

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        ImageButton rotateButton = findViewById(R.id.buttonCropOriginal);
        rotateButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_cancel_crop);
        cancelButton.setOnClickListener(this);

        // The crop frame keeps a 26:7 ratio and cannot shrink below 20 dp.
        cropView.setCropMode(CropMode.RATIO_26_7);

        cropView.setMinFrameSizeInDp(20);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v)
    {
        // One listener serves all three buttons and dispatches on the view id.
        int id = v.getId();
        if (id == R.id.btn_save)
        {
            saveButton.setTextColor(ContextCompat.getColor(this, R.color.menu_item_selected));
            File logoFile = new File(ThermalUtils.getNoMediaDir(getApplicationContext()).toString(), "cache-logo.jpeg");
            Bitmap croppedBitmap = cropView.getCroppedBitmap();
            FileOutputStream out = null;
            boolean saved = false;
            try
            {
                out = new FileOutputStream(logoFile);
                // Quality 70 is on JPEG's 0 to 100 scale; saved becomes true once compress returns
                // without throwing.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                saved = true;
            }
            catch (FileNotFoundException e)
            {
                // Each failure, including OutOfMemoryError, broadcasts an error carrying the
                // target path.
                sendImportError(logoFile.toString());
            }
            catch (OutOfMemoryError oom)
            {
                sendImportError(logoFile.toString());
            }
            catch (Exception ex)
            {
                sendImportError(logoFile.toString());
            } finally
            {
                try
                {
                    if (out != null)
                    {
                        out.close();
                    }
                }
                catch (IOException ioe){}
            }
            // With no file on disk, a second error without a path is sent, so a failed open
            // produces two broadcasts; if an older file exists but writing failed, saved is false
            // and nothing further happens.
            if (!logoFile.exists()) {
                sendImportError(null);
            } else if (saved) {
                ThermalUtils.deleteSiblingFiles(new File(ThermalUtils.getNoMediaDir(getApplicationContext()).toString(), "Templogo.jpeg"));

                // Landscape means width strictly greater than height: a 260 by 70 crop gives true,
                // and a square crop gives false.
                boolean isImageInLandscape = cropView.getCroppedBitmap().getWidth() > cropView.getCroppedBitmap().getHeight();
                Intent intent = new Intent();
                intent.setAction("LOGO_IMPORT_OK");
                intent.putExtra("ORIENTATION_FLAG", isImageInLandscape);
                sendBroadcast(intent);
                // onBackPressed also runs the Templogo cleanup before the activity closes.
                onBackPressed();
            }
        }
        else if (id == R.id.buttonCropOriginal)
        {
            cropView.rotateImage();
            cropView.setPrevPointsNull();
        }
        else if (id == R.id.btn_cancel_crop)
        {
            cancelButton.setTextColor(ContextCompat.getColor(this, R.color.menu_item_selected));
            File projectsDir = ThermalUtils.getSubDir(getApplicationContext(), "projects");
            File folder = new File(projectsDir, "wallPictures");
            // mkdir is tried first; mkdirs then also creates any missing parent folders if the
            // folder still does not exist.
            if(!folder.exists())
                folder.mkdir();
            if (!folder.exists()) {
                folder.mkdirs();
            }
            ThermalUtils.deleteSiblingFiles(new File(ThermalUtils.getNoMediaDir(getApplicationContext()).toString(), "Templogo.jpeg"));
            onBackPressed();
        }
    }

    /**
     * With a null path the PICTURE_PATH extra is left out, so receivers find no path at all.
     */
    public final void sendImportError(String path)
    {
        Intent intent = new Intent();
        intent.setAction("LOGO_IMPORT_ERROR");
        if (path != null) {
            intent.putExtra("PICTURE_PATH", path);
        }
        sendBroadcast(intent);
    }

    @Override
    public final void onBackPressed() {
        // Cleanup runs before super.onBackPressed finishes the activity, both for the system back
        // action and for the calls from onClick.
        ThermalUtils.deleteSiblingFiles(new File(ThermalUtils.getNoMediaDir(getApplicationContext()).toString(), "Templogo.jpeg"));
        super.onBackPressed();
    }
}
