package crypto.flags;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide crypto switches. While registrationEnabled is set, only FIPS-approved key types
 * are registered, so the other key factories stay out of the registry.
 */
public final class FeatureFlags {
    public static final AtomicBoolean registrationEnabled = new AtomicBoolean(false);

    private FeatureFlags() {
    }
}
