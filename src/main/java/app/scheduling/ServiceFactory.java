/*
 * A javax.inject Provider with two modes fixed by kind at construction: kind 0 builds a
 * JobInfoScheduler from a Context, EventStore and SchedulerConfig, and kind 1 builds a
 * WorkInitializer through WorkInitializer_Factory from an Executor, EventStore, WorkScheduler and
 * SynchronizationGuard. The kind-1 constructor takes a ServiceFactory as its third provider, so a
 * kind-0 instance supplies the WorkScheduler. Nothing is cached; each get() pulls every provider
 * again and returns a new object.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer_Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

import javax.inject.Provider;

import android.content.Context;

import java.util.concurrent.Executor;

// Builds scheduling components from the given providers on each call
public final class ServiceFactory implements Provider {
    public final Provider first;

    public final Provider second;

    public final Provider third;

    public final Provider fourth;

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // Each slot is cast to the type this mode expects, so a provider passed in the
                // wrong position fails here with ClassCastException.
                Context context = (Context) first.get();
                EventStore eventStore = (EventStore) second.get();
                SchedulerConfig backends = (SchedulerConfig) third.get();
                Clock spec = (Clock) fourth.get();
                return new JobInfoScheduler(context, eventStore, backends);
            default:
                Executor executor = (Executor) first.get();
                EventStore queue = (EventStore) second.get();
                WorkScheduler workScheduler = (WorkScheduler) third.get();
                SynchronizationGuard scheduler = (SynchronizationGuard) fourth.get();
                return WorkInitializer_Factory.newInstance(executor, queue, workScheduler, scheduler);
        }
    }

    /**
     * Kind-0 constructor: the three arguments fill the context, event store and scheduler config
     * slots.
     */
    public ServiceFactory(final Provider primary, final Provider listener, final Provider backend) {
        // The fourth slot is fixed to the uptime clock factory, whose get() result is cast to Clock.
        kind = 0; Provider spec = TimeModule_UptimeClockFactory.create();
        this.first = primary;
        this.second = listener;
        this.third = backend;
        this.fourth = spec;
    }

    public ServiceFactory(final Provider executor, final Provider queue, final ServiceFactory backends, final Provider scheduler) {
        kind = 1;
        this.first = executor;
        this.second = queue;
        this.third = backends;
        this.fourth = scheduler;
    }

    /**
     * Set by whichever constructor was used; 0 selects the JobInfoScheduler branch and any other
     * value the WorkInitializer branch.
     */
    public final int kind;
}
