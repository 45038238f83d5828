/*
 * Stand-in for the Tealium lifecycle module (com.tealium.lifecycle.LifeCycle), which no package
 * registry serves. It sends nothing anywhere: each named instance keeps the lifecycle data it is
 * handed, with its time, in memory, so the app runs and tests can read what was recorded.
 */
package com.tealium.lifecycle;

import com.tealium.library.Tealium;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LifeCycle {

    /** The instances set up so far, by instance name. */
    public static final ConcurrentHashMap<String, LifeCycle> h = new ConcurrentHashMap<>();

    /** One recorded lifecycle entry: when it happened and the data given with it. */
    public static final class Entry {
        public final long timestamp;
        public final Map<Object, Object> data;

        Entry(long timestamp, Map<?, ?> data) {
            this.timestamp = timestamp;
            this.data = data == null ? Collections.emptyMap()
                    : Collections.unmodifiableMap(new HashMap<Object, Object>(data));
        }
    }

    public final String name;
    public final Tealium.Config config;
    public final boolean autoTracking;
    private final List<Entry> entries = new ArrayList<>();

    private LifeCycle(String name, Tealium.Config config, boolean autoTracking) {
        this.name = name;
        this.config = config;
        this.autoTracking = autoTracking;
    }

    /** Creates the lifecycle instance of the given name, replacing any earlier one. */
    public static LifeCycle setupInstance(String name, Tealium.Config config, boolean autoTracking) {
        LifeCycle lifeCycle = new LifeCycle(name, config, autoTracking);
        h.put(name, lifeCycle);
        return lifeCycle;
    }

    /** Records lifecycle data taken at the given time. */
    public synchronized void d(long timestamp, Map data) {
        entries.add(new Entry(timestamp, data));
    }

    public synchronized List<Entry> getEntries() {
        return new ArrayList<>(entries);
    }
}
