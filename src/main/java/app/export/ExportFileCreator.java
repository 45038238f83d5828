package app.export;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ThermoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Gathers the image files of the items picked in a multi export and hands them to the share
 * sheet. A thermal picture adds the image files of its images folder; a thermo adds its rendered
 * image, written under the app's cache ("export/&lt;thermo id&gt;/&lt;file name&gt;"). Every add returns all
 * files gathered so far, as content URIs of the app's FileProvider.
 */
public final class ExportFileCreator {

    private static final String TAG = "ExportFileCreator";

    public final Context context;
    /** The caller's export kind; 14 is the multi export of images. */
    public final int kind;
    /** The content URIs gathered so far. */
    public final ArrayList<Uri> files = new ArrayList<>();

    public ExportFileCreator(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * Adds the files of one item: the picture's image files when picture is given, otherwise the
     * thermo's rendered bitmap under fileName.
     *
     * @return all files gathered so far
     */
    public ArrayList<Uri> createExportItems(PictureModel picture, ThermoModel thermo, Bitmap bitmap, String fileName) {
        if (picture != null) {
            addPictureFiles(picture);
        } else if (thermo != null && bitmap != null) {
            addThermoImage(thermo, bitmap, fileName != null ? fileName : thermo.getIdentifier() + ".jpeg");
        }
        return files;
    }

    /** Same as {@link #createExportItems}. */
    public ArrayList<Uri> createExportFiles(PictureModel picture, ThermoModel thermo, Bitmap bitmap, String fileName) {
        return createExportItems(picture, thermo, bitmap, fileName);
    }

    /** Same as {@link #createExportItems}. */
    public ArrayList<Uri> createFiles(PictureModel picture, ThermoModel thermo, Bitmap bitmap, String fileName) {
        return createExportItems(picture, thermo, bitmap, fileName);
    }

    /**
     * Shares the given files in one SEND_MULTIPLE with the project name as subject. An empty list
     * shares nothing.
     */
    public void writeExportFiles(String projectName, ArrayList<?> exportFiles) {
        if (exportFiles == null || exportFiles.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (Object item : exportFiles) {
            if (item instanceof Uri) {
                uris.add((Uri) item);
            } else if (item instanceof File) {
                uris.add(uriOf((File) item));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_SUBJECT, projectName);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, projectName);
        // The context may be an application context, which needs a new task to start the sheet.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Same as {@link #writeExportFiles}. */
    public void shareFiles(String projectName, ArrayList<?> exportFiles) {
        writeExportFiles(projectName, exportFiles);
    }

    private void addPictureFiles(PictureModel picture) {
        File folder = picture.getImagesFolder();
        File[] images = folder != null ? folder.listFiles() : null;
        if (images == null) {
            return;
        }
        for (File image : images) {
            String name = image.getName().toLowerCase(Locale.ROOT);
            if (image.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                Uri uri = uriOf(image);
                if (!files.contains(uri)) {
                    files.add(uri);
                }
            }
        }
    }

    private void addThermoImage(ThermoModel thermo, Bitmap bitmap, String fileName) {
        // One folder per thermo, so that two thermos exported under the same file name both stay.
        File folder = new File(new File(context.getCacheDir(), "export"), thermo.getIdentifier());
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "Can't create export folder: " + folder.getAbsolutePath());
            return;
        }
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Can't write export image: " + file.getAbsolutePath(), e);
            return;
        }
        Uri uri = uriOf(file);
        if (!files.contains(uri)) {
            files.add(uri);
        }
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
