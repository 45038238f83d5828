/*
 * Pairs a Platform object with the main Looper and builds one shared instance when the class
 * loads; only the Platform is kept, in the executor field.
 */
package connection;

import android.os.Looper;

import platform.compat.Platform;

public final class MainThreadExecutor {
    public static final MainThreadExecutor mainInstance;
    public final Platform executor;

    static {
        MainThreadExecutor mainThreadExecutor = new MainThreadExecutor(new Platform(8), Looper.getMainLooper());
        mainInstance = mainThreadExecutor;
    }

    public MainThreadExecutor(Platform scheduledExecutor, Looper looper) {
        this.executor = scheduledExecutor;
    }
}
