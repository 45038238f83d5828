package app.di;

/**
 * A class that owns a component (the application, the Hilt-style fragments). It is also an
 * {@link o3.b}, the form the activities check the application for.
 */
public interface GeneratedComponentManager extends o3.b {
    /** Returns the component, creating it on first use. */
    Object generatedComponent();

    @Override
    default Object f() {
        return generatedComponent();
    }
}
