package app.rx.scheduler;

import java.util.concurrent.TimeUnit;

public abstract class SchedulerDefaults {
    // Reads the drift tolerance setting when the class loads; the value is not kept.
    static {
        // With no property set, the default of 15 minutes converts to 900,000,000,000 nanoseconds.
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2" +
                ".scheduler.drift-tolerance", 15L));
    }
}
