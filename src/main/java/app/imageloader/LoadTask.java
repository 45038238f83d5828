/*
 * Runs on a worker thread and picks an image source in order: the disk-cached file for the URI if
 * one exists, otherwise the URI's scheme (file path, drawable id, content URI, asset or
 * HTTP/HTTPS). Decoding happens off the main thread, and every view change is posted to the main
 * thread through the handler. The listener hears onLoadingStarted first, then either complete or
 * cancelled once the drawable is set, depending on what the target reports.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import image.target.ImageTarget;
import imagesource.ImageScheme;
import loadlistener.LoadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads one image into its target: decodes the disk-cached file when there is one, else reads the
 * URI by its scheme, then shows the bitmap on the main thread. A failed or empty decode shows the
 * options' failure image instead; a target whose view is gone cancels the load.
 */
public final class LoadTask implements Runnable {
    public final LoaderConfig host;
    public final String uri;
    public final ImageTarget target;
    public final DisplayOptions options;
    public final LoadListener listener;
    /**
     * The handler is bound to the main looper, so every view update below runs on the UI thread
     * even though run() does not.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoadTask(LoaderConfig host, String uri, ImageTarget target, DisplayOptions options, LoadListener listener) {
        this.host = host;
        this.uri = uri;
        this.target = target;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onLoadingStarted(uri);
        // Checked before decoding so that no bitmap is read for a target with no view; the display
        // task is still posted on the main thread.
        if (target.getImageView() == null) {
            handler.post(new DrawableDisplayTask(this));
            return;
        }
        Bitmap bitmap = null;
        Throwable cause = null;
        try {
            bitmap = decode();
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            Log.e("ImageLoader", "Can't load " + uri, e);
            cause = e;
        }
        // A null bitmap comes either from a caught exception or from BitmapFactory returning null
        // on data it cannot decode; both take the same path.
        if (bitmap == null) {
            handler.post(new DrawableDisplayTask(this, 0, cause));
            return;
        }
        final BitmapDrawable drawable = new BitmapDrawable(host.resources, bitmap);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // setDrawable returning false means the target no longer accepts the image, so the
                // listener is told the load was cancelled, not completed.
                if (target.setDrawable(drawable)) {
                    listener.onLoadingComplete(uri);
                } else {
                    listener.onLoadingCancelled(uri);
                }
            }
        });
    }

    private Bitmap decode() throws IOException {
        // A disk-cached copy takes priority over every scheme, including HTTP, so a URI that has
        // been cached is never fetched again here.
        File cached = host.diskCache == null ? null : host.diskCache.getFile(uri);
        if (cached != null && cached.exists()) {
            return BitmapFactory.decodeFile(cached.getPath());
        }
        ImageScheme scheme = ImageScheme.fromUri(uri);
        switch (scheme) {
            case FILE:
                return BitmapFactory.decodeFile(scheme.crop(uri));
            case DRAWABLE:
                // A drawable URI must hold a numeric resource id; a non-number throws
                // NumberFormatException, which run() catches as a RuntimeException.
                return BitmapFactory.decodeResource(host.resources, Integer.parseInt(scheme.crop(uri)));
            case CONTENT: {
                // Content URIs are opened through the view's context with the full, uncropped URI.
                try (InputStream in = target.getImageView().getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            case ASSETS: {
                try (InputStream in = host.resources.getAssets().open(scheme.crop(uri))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            case HTTP:
            case HTTPS: {
                try (InputStream in = new URL(uri).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            default:
                // Unknown schemes end as an IOException, which run() logs and shows as a failure.
                throw new IOException("Unsupported image URI: " + uri);
        }
    }
}
