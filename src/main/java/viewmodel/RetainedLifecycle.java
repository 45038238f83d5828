package viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle of a retained component: it ends once, when the activity is finished for good (its
 * view models are cleared), and then tells its listeners.
 */
public final class RetainedLifecycle {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean cleared = false;

    public synchronized void addOnClearedListener(Runnable listener) {
        if (cleared) {
            throw new IllegalStateException("There was a race between the call to add/remove an OnClearedListener and onCleared.");
        }
        listeners.add(listener);
    }

    public synchronized void removeOnClearedListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** Ends the lifecycle and runs every listener once. */
    public void dispatchOnCleared() {
        List<Runnable> toRun;
        synchronized (this) {
            if (cleared) {
                return;
            }
            cleared = true;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
    }
}
