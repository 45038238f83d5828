package app.future;

import app.imageloader.DispatchRunnable;

import java.util.ArrayDeque;

/**
 * The listeners waiting for a {@link DialogType}. Notifying hands each queued listener to its own
 * executor, once, and empties the queue; only one notify drains at a time.
 */
public final class ListenerQueue {
    private final Object lock = new Object();
    private ArrayDeque<ExecutorListener> queue;
    private boolean running;

    public void add(ExecutorListener listener) {
        synchronized (lock) {
            if (queue == null) {
                queue = new ArrayDeque<>();
            }
            queue.add(listener);
        }
    }

    public void notifyListeners(DialogType future) {
        synchronized (lock) {
            if (queue == null || running) {
                return;
            }
            running = true;
        }
        while (true) {
            ExecutorListener next;
            synchronized (lock) {
                next = queue.poll();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            next.executor.execute(new DispatchRunnable(14, next, future));
        }
    }
}
