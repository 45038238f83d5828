package binder;

import com.google.android.gms.common.Feature;

/**
 * Features of Play services APIs that a client asks the service to support before connecting.
 */
public final class ServiceFeatures {
    /** The client telemetry service (version 1). */
    public static final Feature[] CLIENT_TELEMETRY = {new Feature("CLIENT_TELEMETRY", 1L)};

    private ServiceFeatures() {
    }
}
