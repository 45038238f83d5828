package app.state;

/**
 * The shared default state object: the target a {@link app.thermal.handlers.ResultHandler} made
 * with no arguments wraps when it has no screen of its own to act on.
 */
public final class DefaultState {
    public static final DefaultState INSTANCE = new DefaultState();

    private DefaultState() {
    }
}
