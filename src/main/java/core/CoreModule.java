package core;

import android.content.Context;

/**
 * Module that hands the application context to the application component.
 */
public final class CoreModule {
    public final Context applicationContext;

    public CoreModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
}
