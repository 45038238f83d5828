package app.concurrent;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the tasks handed to it one after another, in the order they were enqueued, on its
 * executor: a task starts only after the one before it has finished. A task that throws is
 * logged and the next one still runs.
 */
public final class TaskQueue {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean draining;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    /** Adds task behind the waiting ones, starting the queue's run when it is idle. */
    public void enqueue(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            if (draining) {
                return;
            }
            draining = true;
        }
        executor.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (tasks) {
                next = tasks.poll();
                if (next == null) {
                    draining = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                Log.e("TaskQueue", "Task failed", e);
            }
        }
    }
}
