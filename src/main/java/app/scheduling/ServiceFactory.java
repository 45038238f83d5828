package app.scheduling;

import app.shadow.specs.MarkerSpecs;
import app.shadow.specs.Spec;

import inject.InstanceProvider;

import store.EventStore;

import sync.SyncGuard;

import transport.MarkerSpec;

import work.SchedulerConfig;
import work.WorkInitializer;
import work.WorkScheduler;

import android.content.Context;

import java.util.concurrent.Executor;

// Builds scheduling components from the given providers on each call
public final class ServiceFactory implements InstanceProvider {
    public final InstanceProvider first;

    public final InstanceProvider second;

    public final InstanceProvider third;

    public final InstanceProvider fourth;

    @Override
    public final Object get() {
        // Every call builds a new object: kind 0 a WorkScheduler, any other kind a
        // WorkInitializer.
        switch (kind) {
            case 0:
                Context context = (Context) first.get();
                EventStore eventStore = (EventStore) second.get();
                SchedulerConfig backends = (SchedulerConfig) third.get();
                Spec spec = (Spec) fourth.get();
                return new WorkScheduler(context, eventStore, backends);
            default:
                Executor executor = (Executor) first.get();
                EventStore queue = (EventStore) second.get();
                WorkScheduler workScheduler = (WorkScheduler) third.get();
                SyncGuard scheduler = (SyncGuard) fourth.get();
                return new WorkInitializer(executor, queue, workScheduler, scheduler);
        }
    }

    /**
     * Kind 0: the providers must yield a Context, an EventStore and a SchedulerConfig, in that
     * order.
     */
    public ServiceFactory(final ValueProvider primary, final InstanceProvider listener, final ValueProvider backend) {
        // The fourth slot is fixed to MarkerSpecs.LARGE, whose get() result is cast to Spec.
        kind = 0; MarkerSpec spec = MarkerSpecs.LARGE;
        this.first = primary;
        this.second = listener;
        this.third = backend;
        this.fourth = spec;
    }

    /**
     * Kind 1: backends must be a kind-0 factory, since a kind-1 one returns a WorkInitializer and
     * the WorkScheduler cast fails.
     */
    public ServiceFactory(final InstanceProvider executor, final InstanceProvider queue, final ServiceFactory backends, final InstanceProvider scheduler) {
        kind = 1;
        this.first = executor;
        this.second = queue;
        this.third = backends;
        this.fourth = scheduler;
    }

    /**
     * Set only by the constructors, to 0 or 1.
     */
    public final int kind;
}
