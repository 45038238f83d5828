package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import app.ui2.ConversionCallback;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.NoteModel;

import image.target.ImageTarget;
import imageloader.DisplayOptions;
import imageloader.ImageLoaderConfiguration;
import loadlistener.LoadListener;

import migration.NoteMigrationHelper;
import photo.PhotoNote;
import util.ordering.AudioNote;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One name for three jobs, told apart by the constructor used:
 * <ul>
 * <li>the app-wide image loader ({@link #getInstance()}): the application installs its
 * configuration and engine once, then {@link #displayImage} loads images into views off the main
 * thread;</li>
 * <li>the photo-note saver ({@link #ImageSaver(Context)}): creates the model of a picked photo
 * and holds the folder and file name the picture is copied to;</li>
 * <li>kind 5: the end of a legacy .3gp recording's conversion during note migration. Once the WAV
 * file is written, the audio note is created for it exactly as for a recording that needed no
 * conversion, and queued with the other migrated audio notes. A failed conversion migrates no
 * audio note for that recording.</li>
 * </ul>
 */
public class ImageSaver implements ConversionCallback {
    private static final String TAG = "ImageLoader";
    private static volatile ImageSaver instance;

    public final int kind;
    private final NoteModel note;
    private final String noteName;
    private final String sourcePath;

    /** Loader: installed once by the application, guarded by this instance's lock. */
    public ImageLoaderConfiguration configuration;
    public LoaderEngine engine;

    /** Photo-note saver: the context picked images are read through, and where they are saved. */
    public final Context context;
    public File outputDir;
    public String fileName;

    /** Reports failed loads; the views themselves are updated by the load tasks. */
    private final LoadListener loadLogger = new LoadListener() {
        @Override
        public void onLoadingStarted(String uri) {
            Log.v(TAG, "Load started: " + uri);
        }

        @Override
        public void onLoadingComplete(String uri) {
            Log.v(TAG, "Load complete: " + uri);
        }

        @Override
        public void onLoadingFailed(String uri) {
            Log.w(TAG, "Load failed: " + uri);
        }

        @Override
        public void onLoadingCancelled(String uri) {
            Log.d(TAG, "Load cancelled, view gone: " + uri);
        }
    };

    public ImageSaver(NoteModel note, String noteName, int kind, String sourcePath) {
        this.kind = kind;
        this.note = note;
        this.noteName = noteName;
        this.sourcePath = sourcePath;
        this.context = null;
    }

    public ImageSaver(Context context) {
        this.kind = 1;
        this.note = null;
        this.noteName = null;
        this.sourcePath = null;
        this.context = context;
    }

    private ImageSaver() {
        this.kind = 0;
        this.note = null;
        this.noteName = null;
        this.sourcePath = null;
        this.context = null;
    }

    /** The app-wide image loader, created on first use; it needs a configuration before loading. */
    public static ImageSaver getInstance() {
        if (instance == null) {
            synchronized (ImageSaver.class) {
                if (instance == null) {
                    instance = new ImageSaver();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the image at uri in the target's view. An empty uri shows the options' empty-uri image;
     * otherwise the loading image is shown at once and the image is decoded on a worker thread
     * (the cached-image pool for local images). Null options use the configuration's defaults.
     */
    public void displayImage(String uri, ImageTarget target, DisplayOptions options) {
        if (target == null) {
            throw new IllegalArgumentException("Wrong arguments were passed to displayImage() method (ImageView reference must not be null)");
        }
        LoaderEngine loaderEngine;
        ImageLoaderConfiguration config;
        synchronized (this) {
            loaderEngine = this.engine;
            config = this.configuration;
        }
        if (loaderEngine == null || config == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        DisplayOptions shown = options != null ? options : config.defaultDisplayOptions;
        if (shown == null) {
            shown = new DisplayOptions();
        }
        ImageView view = target.getImageView();
        if (TextUtils.isEmpty(uri)) {
            if (view != null) {
                if (shown.imageResForEmptyUri != 0) {
                    view.setImageResource(shown.imageResForEmptyUri);
                } else {
                    view.setImageDrawable(null);
                }
            }
            return;
        }
        if (view != null && shown.imageResOnLoading != 0) {
            view.setImageResource(shown.imageResOnLoading);
        }
        LoadTask task = new LoadTask(config, uri, target,
                new app.imageloader.DisplayOptions(shown.imageResOnFail, null), loadLogger);
        loaderEngine.distributor.execute(new DispatchRunnable(0, loaderEngine, task));
    }

    /**
     * A new photo note for a picked picture: a fresh identifier and dates, named after the time it
     * was taken, attached to attachedId ("0" for the project itself) of the selected project.
     */
    public PhotoNote createPhotoNoteModel(String attachedId) {
        PhotoNote photoNote = new PhotoNote();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(photoNote.createdDate);
        photoNote.name = "IMG_" + stamp;
        // The picture is copied to fileName + ".jpg" in the note folder.
        photoNote.fileName = photoNote.name;
        photoNote.attachedIdentifier = attachedId;
        photoNote.isAttached = !"0".equals(attachedId);
        String projectId = ThermalApp.getSelectedProject();
        photoNote.projectIdentifier = projectId != null ? projectId : "";
        return photoNote;
    }

    /**
     * Rotates the JPEG in file by degrees (clockwise) and writes it back in place. 0 leaves the file
     * untouched; a file that cannot be decoded is left as it is.
     */
    public static void rotateImage(File file, int degrees) throws IOException {
        if (degrees % 360 == 0) {
            return;
        }
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null) {
            Log.w(TAG, "Can't rotate, not an image: " + file);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        try (OutputStream out = new FileOutputStream(file)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            if (rotated != source) {
                rotated.recycle();
            }
            source.recycle();
        }
    }

    @Override
    public void onConversionSuccess(String outputPath) {
        AudioNote audioNote = NoteMigrationHelper.INSTANCE.createAudioNote(note, noteName);
        // A missing project identifier is stored as an empty string.
        audioNote.projectIdentifier = note.getProjectIdentifier() != null ? note.getProjectIdentifier() : "";
        audioNote.audioPath = outputPath;
        NoteMigrationHelper.INSTANCE.getAudioNotes().add(audioNote);
    }

    @Override
    public void onConversionFailed(String message) {
        Log.e("NoteMigrationHelper", "Audio migration failed for " + sourcePath + ": " + message);
    }
}
