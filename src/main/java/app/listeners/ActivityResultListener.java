package app.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Receives what AbstractBaseActivity gets back from a started activity while it is the registered
 * AbstractBaseActivity.activityResultListener: the result intent, or the URI of a picked or
 * captured image. A listener overrides the kinds of result it takes and leaves the others.
 */
public interface ActivityResultListener {

    /** A result intent came back. */
    default void handleIntent(Intent data) {
    }

    /** An image was picked or captured; imageUri is null when none could be read. */
    default void handleImageUri(Uri imageUri) {
    }
}
