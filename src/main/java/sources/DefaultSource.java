package sources;

import registry.Registry;

/**
 * The registry used when no other is given; it is the first one the shared collector sees.
 */
public final class DefaultSource implements Registry {
    public static final DefaultSource instance = new DefaultSource();

    private DefaultSource() {
    }
}
