/*
 * Shows images by URL. displayImage tags the view with its URL in a static weak map, then uses a
 * bitmap from MemoryCache if there is one. Otherwise it shows the placeholder and submits a
 * DispatchRunnable to a pool of five threads. isViewReused, called by ImageLoadTask, compares a
 * view's current tag with a request's URL so that stale results can be dropped.
 */
package imageloader;

import photos.ImageRequest;

import app.imageloader.DispatchRunnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images asynchronously into image views, backed by an in-memory cache.
 */
public final class ImageLoader {
    public final Handler handler;
    public final MemoryCache memoryCache;
    public final ExecutorService executor;
    /**
     * Shared by all requests and overwritten by each displayImage call, so pending loads use the
     * most recent value.
     */
    public int placeholderResId;
    /**
     * Keyed weakly by ImageView, so an entry goes away once its view is collected; it is
     * synchronized because it is read off the UI thread.
     */
    public final static Map urlTags =
        Collections.synchronizedMap(new WeakHashMap());

    public ImageLoader(Context context) {
        placeholderResId = 0;
        memoryCache = new MemoryCache();
        handler = new Handler();

        File cacheDir;

        // "mounted" is the value of Environment.MEDIA_MOUNTED; without external storage, the app's
        // internal cache directory is used.
        if(Environment.getExternalStorageState().equals("mounted")) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "PLR measure&go/ListCache");
        } else {
            cacheDir = context.getCacheDir();
        }

        if(!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Create a pool of threads that will be used to load images off the UI thread.

        executor = Executors.newFixedThreadPool(5);
    }

    public static boolean isViewReused(ImageLoader loader, ImageRequest request) {
        ImageView view = (ImageView)request.view;
        String tag = (String)urlTags.get(view);

        String url = ((String) request.url);
        if(tag == null) {
            // A missing tag counts as reused, so results for untagged views are never applied.
            return true;
        } else {
            return !tag.equals(url);
        }
    }

    public final void displayImage(String url, ImageView imageView, int placeholderResId) {
        this.placeholderResId = placeholderResId;
        // The view is tagged before the cache lookup, so any earlier pending request for this view
        // now counts as stale.
        urlTags.put(imageView, url);
        Bitmap bitmap = null;

        Map<String, Bitmap> entries = memoryCache.entries;
        try {
            // The map is in access order, so this get also marks the entry as most recently used.
            if(entries.containsKey(url)) {
                bitmap = entries.get(url);
            }
        } catch(NullPointerException e) {
            Log.e("MemoryCache", "NullPointerException ", e);
        }

        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            try {
                ImageRequest request = new ImageRequest();
                request.url = url;
                request.view = imageView;

                DispatchRunnable runnable = new DispatchRunnable(1,this,request);
                executor.submit(runnable);

                imageView.setImageResource(this.placeholderResId);
            } catch(OutOfMemoryError e) {
                Log.e(ImageLoader.class.getSimpleName(), e.getMessage());
            }
        }
    }
}
