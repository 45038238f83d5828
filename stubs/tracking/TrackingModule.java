package tracking;

import com.tealium.library.Tealium;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Tealium's tracking module (the Tealium SDK is not served here): it records which
 * instance names are set up for tracking with which configuration; {@link #initialize()} starts
 * the registered modules. No data leaves the device.
 */
public final class TrackingModule {
    private static final Map<String, TrackingModule> MODULES = Collections.synchronizedMap(new HashMap<>());
    private static volatile boolean initialized;

    public final Tealium.Config config;
    public final String instanceName;

    public TrackingModule(Tealium.Config config, TrackingOptions options) {
        this.config = config;
        this.instanceName = options.instanceName;
        MODULES.put(instanceName, this);
    }

    /** Starts tracking for the registered instances. */
    public static void initialize() {
        initialized = true;
    }
}
