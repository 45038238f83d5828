/*
 * Runnable that passes its stored timestamp and data map to the LifeCycle's d method when run.
 * Callers set the public timestamp field before run; if they don't, it stays 0.
 */
package lifecycle;

import com.tealium.lifecycle.LifeCycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LifeCycleDispatchTask implements Runnable {
    public final LifeCycle lifeCycle;
    public final Map data;
    public long timestamp;

    public LifeCycleDispatchTask(LifeCycle lifeCycle, Map data) {
        this.lifeCycle = lifeCycle;
        this.data = data;
    }

    @Override
    public final void run() {
        // The field is read once, so the value passed is the one present when run starts.
        long timestamp = this.timestamp;
        ConcurrentHashMap concurrentHashMap = LifeCycle.h;
        lifeCycle.d(timestamp, data);
    }
}
