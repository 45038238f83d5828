/*
 * Implements the datatransport Scheduler by deferring all work: schedule() only wraps its
 * arguments in a TaskRunnable and hands it to the executor, so it returns before any backend
 * lookup or storage happens. That runnable reads backends, scheduler and LOGGER from this object
 * and reports the outcome through the callback. All five collaborators come from the constructor
 * and are never reassigned.
 */
package app.scheduling;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

// Schedules transport events
public final class EventScheduler implements Scheduler {
    /**
     * Named after TransportRuntime, so these warnings share that logger; TaskRunnable writes its
     * scheduling failures here.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

    public final Executor executor;

    /**
     * Maps a TransportContext's backend name to a TransportBackend; a name it does not hold makes
     * TaskRunnable fail the callback.
     */
    public final BackendRegistry backends;

    public final WorkScheduler transport;

    public final EventStore queue;

    /**
     * Guards the store while an event is persisted and its upload scheduled.
     */
    public final SynchronizationGuard scheduler;

    public EventScheduler(final Executor executor, final BackendRegistry backends, final WorkScheduler transport, final EventStore queue, final SynchronizationGuard scheduler) {
        this.executor = executor;
        this.backends = backends;
        this.transport = transport;
        this.queue = queue;
        this.scheduler = scheduler;
    }

    /**
     * Hands the event to the executor; TaskRunnable mode 0 looks up its backend and stores it.
     */
    @Override
    public final void schedule(TransportContext transportContext, EventInternal event, TransportScheduleCallback callback) {
        executor.execute(new TaskRunnable(this, transportContext, callback, event, 0));
    }
}
