/*
 * Stand-in for an R8-renamed Play Core tasks internal: a task of the in-app review flow. It
 * completes once, with a result, and then tells its completion listeners; a listener added after
 * completion is told at once. Only the members the app's callbacks call.
 */
package t1;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private final Object lock = new Object();
    private final List<a_2> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;

    /** Whether the task has completed (this task only completes successfully). */
    public boolean c() {
        synchronized (lock) {
            return complete;
        }
    }

    /** The task's result; null before completion or when it completed without one. */
    public Object b() {
        synchronized (lock) {
            return result;
        }
    }

    /** Completes the task without a result. */
    public void d() {
        setResult(null);
    }

    /** Completes the task with the given result; a task that already completed stays as it is. */
    public void setResult(Object value) {
        List<a_2> toNotify;
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (a_2 listener : toNotify) {
            listener.k0(this);
        }
    }

    /** Adds a completion listener; it is told at once when the task already completed. */
    public e_2 a(a_2 listener) {
        boolean done;
        synchronized (lock) {
            done = complete;
            if (!done) {
                listeners.add(listener);
            }
        }
        if (done) {
            listener.k0(this);
        }
        return this;
    }
}
