package collect;

/**
 * The shared collector that the registries report to; {@link registry.Registry} creates the one
 * instance when it initializes.
 */
public final class NoteCollector {
}
