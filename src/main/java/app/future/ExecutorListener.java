/*
 * Holds a CompletionListener together with an Executor and a per-instance lock object, all fixed
 * at construction.
 */
package app.future;

import java.util.concurrent.Executor;

public final class ExecutorListener {
    public final Executor executor;
    public final CompletionListener listener;
    public final Object lock;

    public ExecutorListener(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
        this.lock = new Object();
    }
}
