/*
 * Record pairing a task id with the handler that runs it and the TaskCompletionSource that
 * receives its outcome.
 */
package app.client;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskEntry {
    public final int taskId;
    public final ResultHandler handler;
    public final TaskCompletionSource feature;

    public TaskEntry(ApiCallHandler handler, int taskId, TaskCompletionSource feature) {
        this.handler = handler;
        this.taskId = taskId;
        this.feature = feature;
    }
}
