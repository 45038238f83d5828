/*
 * Lazily builds the application component with double-checked locking. The first getComponent call
 * reads the application from the holder and builds the component from its modules; later calls
 * return that same instance.
 */
package components;

import android.content.Context;

import app.di.ApplicationComponent;
import core.CoreModule;
import dortario.data.database.DatabaseModule;
import dortario.data.remote.NetworkModule;
import modules.AppModule;
import support.InstanceHolder;

/**
 * Builds the application component once, on first request, from the application it is given.
 */
public final class HiltComponentManager {
    private final InstanceHolder applicationHolder;
    private final Object lock = new Object();
    /**
     * Volatile, so a thread that skips the lock sees a fully built component.
     */
    private volatile ApplicationComponent component;

    public HiltComponentManager(InstanceHolder applicationHolder) {
        this.applicationHolder = applicationHolder;
    }

    public Object getComponent() {
        if (component == null) {
            synchronized (lock) {
                // Checked again under the lock, since another thread may have built it meanwhile.
                if (component == null) {
                    Context application = (Context) applicationHolder.get();
                    component = new ApplicationComponent(new CoreModule(application), new AppModule(),
                            new DatabaseModule(), new NetworkModule());
                }
            }
        }
        return component;
    }
}
