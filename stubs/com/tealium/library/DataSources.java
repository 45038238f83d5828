/*
 * Stand-in for the Tealium library's data sources (com.tealium.library.DataSources): the volatile
 * values that would go with every tracked call, kept in memory only.
 */
package com.tealium.library;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataSources {
    private final Map<String, Object> volatileDataSources = new ConcurrentHashMap<>();

    /** The values kept for this session; callers put into and read from it directly. */
    public Map<String, Object> getVolatileDataSources() {
        return volatileDataSources;
    }
}
