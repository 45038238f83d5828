package com.google.android.gms.internal.play_billing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.pdf.page.PageFactory;
import app.pdf.render.RendererProvider;
import snackbar.SnackBarParams;

/**
 * The app's own helpers that the shrinker moved into this package: the PDF exporter factory the
 * export services ask for renderers and page layouts ({@link #h}, {@link #i}; implemented by
 * AnnotationFactory), the note snackbars ({@link #j}), the picture loading of the image models
 * ({@link #n}, {@link #c}) and the FTP reply check of the camera transfer ({@link #w}).
 */
public abstract class z_2 {

    /** SnackBarParams.snackBarType of the "item deleted" bar; the caller shows it. */
    public static final int DELETION_SNACK_BAR = 1;
    /** SnackBarParams.snackBarType of the "limit reached" bar; shown here once the limit is hit. */
    public static final int MAX_LIMIT_SNACK_BAR = 2;

    private static final String TAG = "z_2";

    /** Decoded pictures by identifier and path; a new identifier makes a fresh decode. */
    private static final LruCache<String, Bitmap> PICTURES =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    /** The picture each view was last given, so a late decode cannot overwrite a newer one. */
    private static final Map<ImageView, String> REQUESTS =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The renderer (PDF exporter) of one annotation type such as "PROJECT", "THERMAL" or "NOTES". */
    public abstract RendererProvider h(Context context, String annotationType);

    /** The page layout of one template type such as "SKETCH", "THUMB" or "TABULAR". */
    public abstract PageFactory i(String templateType);

    /**
     * Builds the app's snackbar for params over parent. A deletion bar is returned for the caller to
     * show. A limit bar is anchored above anchor (the create button) and shown at once when
     * itemSize has reached maxItemLimit; the caller dismisses it when leaving. action, when given,
     * runs on a tap on the message; the close icon dismisses the bar.
     */
    public static Snackbar j(SnackBarParams params, View anchor, View.OnClickListener action,
                             Activity activity, View parent) {
        boolean limitBar = params.getSnackBarType() == MAX_LIMIT_SNACK_BAR;
        Snackbar bar = Snackbar.make(parent, params.getMessage(),
                limitBar ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout barView = (Snackbar.SnackbarLayout) bar.getView();
        barView.setPadding(0, 0, 0, 0);
        barView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        View content = activity.getLayoutInflater().inflate(R.layout.custom_snackbar, null);
        TextView message = content.findViewById(R.id.txt_msg);
        ImageView close = content.findViewById(R.id.imgRight);
        ImageView icon = content.findViewById(R.id.img_left);
        message.setText(params.getMessage());
        content.findViewById(R.id.parentView)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.snackBar_blue));
        message.setTextColor(ContextCompat.getColor(activity, R.color.snackBar_title));
        icon.setColorFilter(ContextCompat.getColor(activity, R.color.snackBar_title));
        close.setColorFilter(ContextCompat.getColor(activity, R.color.snackBar_title));
        close.setOnClickListener(v -> bar.dismiss());
        if (action != null) {
            message.setOnClickListener(action);
        }
        barView.addView(content);
        if (limitBar) {
            if (anchor != null && anchor.getVisibility() == View.VISIBLE) {
                bar.setAnchorView(anchor);
            }
            if (params.getItemSize() >= params.getMaxItemLimit()) {
                bar.show();
            }
        }
        return bar;
    }

    /**
     * Shows the picture at path in imageView. The decoded bitmap is kept under identifier and path,
     * so a model that changes its draft identifier gets a fresh decode; decoding runs off the main
     * thread and is dropped when the view has been given another picture meanwhile.
     */
    public static void n(String path, String identifier, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            REQUESTS.remove(imageView);
            return;
        }
        String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
        String key = identifier + "|" + file;
        REQUESTS.put(imageView, key);
        Bitmap cached = PICTURES.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : metrics.widthPixels;
        int height = imageView.getHeight() > 0 ? imageView.getHeight() : metrics.heightPixels;
        DECODER.execute(() -> {
            Bitmap bitmap = decode(file, width, height);
            if (bitmap == null) {
                return;
            }
            PICTURES.put(key, bitmap);
            MAIN.post(() -> {
                if (key.equals(REQUESTS.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    /** Drops every decoded picture, e.g. after a draft image file was deleted. */
    public static void c() {
        PICTURES.evictAll();
    }

    /** True for an FTP positive completion reply (2xx). */
    public static boolean w(int replyCode) {
        return replyCode >= 200 && replyCode < 300;
    }

    private static Bitmap decode(String file, int reqWidth, int reqHeight) {
        if (!new File(file).exists()) {
            Log.w(TAG, "No picture at " + file);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(file, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "Picture too large: " + file, e);
            return null;
        }
    }
}
