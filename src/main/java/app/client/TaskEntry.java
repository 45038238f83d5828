package app.client;

import api.CompletionSource;

/**
 * Pairs a handler with its task id and completion source.
 */
public final class TaskEntry {
    public final int taskId;
    public final ResultHandler handler;
    public final CompletionSource feature;

    public TaskEntry(ApiCallHandler handler, int taskId, CompletionSource feature) {
        this.handler = handler;
        this.taskId = taskId;
        this.feature = feature;
    }
}
