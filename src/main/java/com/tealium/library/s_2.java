package com.tealium.library;

import android.content.Context;
import android.util.Log;

import app.pdf.font.AnnotationFactory;

import com.google.android.gms.internal.play_billing.z_2;

/**
 * The app's own helpers that the shrinker moved into this package: the PDF exporter factory
 * lookup of the export services ({@link #o}), the image loader's log calls ({@link #j},
 * {@link #w}, {@link #g}) and the Fragment getContext() flag of the injected fragments
 * ({@link #v}). Several small marker classes extend it and add nothing.
 */
public class s_2 {

    private static final String LOADER_TAG = "ImageLoader";

    /**
     * The exporter factory for a choice: "PAGE" gives the one that answers page layouts, "CONTENT"
     * the one that answers renderers (case ignored). Any other choice, or null, gives null, and the
     * caller then exports nothing.
     */
    public static z_2 o(String choice) {
        if (choice == null) {
            return null;
        }
        if (choice.equalsIgnoreCase("PAGE")) {
            return new AnnotationFactory(0);
        }
        if (choice.equalsIgnoreCase("CONTENT")) {
            return new AnnotationFactory(1);
        }
        return null;
    }

    /**
     * Whether the Fragment getContext() fix is disabled for fragments attached to this context.
     * The app binds no flag for it, and with no flag bound the fix stays disabled, so a fragment
     * keeps answering its component context after it is detached.
     */
    public static boolean v(Context context) {
        return true;
    }

    /** Debug message of the image loader. */
    public static void j(String message) {
        w(Log.DEBUG, null, message);
    }

    /** Error of the image loader, with its stack trace. */
    public static void g(Exception e) {
        w(Log.ERROR, e, null);
    }

    /**
     * Logs under the image loader's tag at the given android.util.Log priority; the throwable's
     * stack trace, when given, follows the message.
     */
    public static void w(int priority, Throwable t, String message) {
        String text = message == null ? "" : message;
        if (t != null) {
            text = text.isEmpty() ? Log.getStackTraceString(t) : text + "\n" + Log.getStackTraceString(t);
        }
        Log.println(priority, LOADER_TAG, text);
    }
}
