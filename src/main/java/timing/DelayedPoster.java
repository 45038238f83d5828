package timing;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the main-thread handler that a repeating delayed action posts itself to, so the action
 * and every later step run on the UI thread.
 */
public final class DelayedPoster {
    public final Handler handler = new Handler(Looper.getMainLooper());
}
