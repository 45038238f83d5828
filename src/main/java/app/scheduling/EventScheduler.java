package app.scheduling;

import backend.BackendRegistry;

import store.EventStore;

import sync.SyncGuard;

import transport.TransportRuntime;

import work.WorkScheduler;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

// Schedules transport events
public final class EventScheduler implements Scheduler {
    /**
     * Named after TransportRuntime, so messages appear under that class's logger name.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

    public final Executor executor;

    public final BackendRegistry backends;

    public final WorkScheduler transport;

    public final EventStore queue;

    /**
     * TaskRunnable casts this to LocalEventStore, so mode 0 needs that type at runtime.
     */
    public final SyncGuard scheduler;

    public EventScheduler(final Executor executor, final BackendRegistry backends, final WorkScheduler transport, final EventStore queue, final SyncGuard scheduler) {
        this.executor = executor;
        this.backends = backends;
        this.transport = transport;
        this.queue = queue;
        this.scheduler = scheduler;
    }
}
