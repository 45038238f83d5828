package app.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Runs under the scheduler's guard: stores the decorated event in the event store, then asks the
 * work scheduler to upload that context's events (attempt number kind + 1).
 */
public final class EventTask implements SynchronizationGuard.CriticalSection<Object> {
    public final EventScheduler scheduler;
    public final TransportContext transportContext;
    public final int kind;
    public final EventInternal event;

    public EventTask(EventScheduler scheduler, TransportContext transportContext, int kind, EventInternal event) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.kind = kind;
        this.event = event;
    }

    @Override
    public Object execute() {
        scheduler.queue.persist(transportContext, event);
        scheduler.transport.schedule(transportContext, kind + 1);
        return null;
    }
}
