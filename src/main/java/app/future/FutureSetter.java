/*
 * Completes its DialogType future exactly once, with either a value or an exception, then has the
 * future's listener queue notify listeners.
 */
package app.future;

import com.google.android.gms.common.internal.Preconditions;

public final class FutureSetter {
    public final DialogType future = new DialogType();

    public final void setValue(Object value) {
        DialogType future = this.future;
        synchronized (future.lock) {
            // Only the first completion is kept.
            if (future.completed) {
                return;
            }
            future.completed = true;
            future.result = value;
        }
        // Notification runs after the lock is released, so listener code never holds future.lock;
        // a second call returns earlier and notifies nobody.
        future.listenerQueue.notifyListeners(future);
    }

    public final void setException(Exception exception) {
        DialogType future = this.future;
        // A null exception throws here, before locking, leaving the future untouched.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (future.lock) {
            // Only the first completion is kept.
            if (future.completed) {
                return;
            }
            future.completed = true;
            future.exception = exception;
        }
        future.listenerQueue.notifyListeners(future);
    }
}
