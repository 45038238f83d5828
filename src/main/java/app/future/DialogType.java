package app.future;

import java.util.concurrent.Executor;

/**
 * A result that arrives later: completed once, with a value or an exception, after which each
 * listener added runs on its executor with this object.
 */
public final class DialogType {
    public final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean completed;
    public Object result;
    public Exception exception;

    /**
     * Adds a listener; when this is already complete the listener is notified at once.
     */
    public void addListener(Executor executor, CompletionListener listener) {
        listenerQueue.add(new ExecutorListener(executor, listener));
        synchronized (lock) {
            if (!completed) {
                return;
            }
        }
        listenerQueue.notifyListeners(this);
    }

    /**
     * Completes this with no value; a later completion is ignored.
     */
    public void complete() {
        synchronized (lock) {
            if (completed) {
                return;
            }
            completed = true;
            result = null;
        }
        listenerQueue.notifyListeners(this);
    }
}
