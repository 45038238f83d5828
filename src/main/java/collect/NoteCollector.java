package collect;

import java.util.List;
import registry.Registry;

/**
 * The shared collector that the registries report to; {@link registry.Registry} creates the one
 * instance when it initializes.
 */
public final class NoteCollector {
    /** The registries reporting to this collector, in the order Registry lists them. */
    public List<Registry> registries;
}
