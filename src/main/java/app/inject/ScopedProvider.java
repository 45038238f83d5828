package app.inject;

/**
 * Wraps a factory so that its value is created once and then cached.
 */
public final class ScopedProvider implements Factory {
  // marks that no value has been cached yet
  public static final Object UNSET = new Object();

  /**
   * Set to null once the value is cached, so it is read only while instance is still UNSET.
   */
  public volatile Factory delegate;

  public volatile Object instance;

  /** Returns the given factory wrapped in a scoped provider, unless it already is one. */
  public static Factory of(Factory delegate) {
    // Wrapping an existing ScopedProvider again would only add a second lock and check, so it is
    // returned as is.
    if (delegate instanceof ScopedProvider) {
      return delegate;
    }
    ScopedProvider provider = new ScopedProvider();
    provider.instance = UNSET;
    provider.delegate = delegate;
    return provider;
  }

  @Override
  public final Object get() {
    // Reads the volatile field once, so the lock is taken only until a value has been cached.
    Object instance = this.instance;
    if (instance == UNSET) {
      synchronized (this) {
        instance = this.instance;
        if (instance == UNSET) {
          Object value = delegate.get();
          // Re-read after delegate.get(): a recursive get() on the same thread can enter this
          // reentrant lock and cache a value first.
          Object currentInstance = this.instance;

          // recursive scoped injection
          if (currentInstance != UNSET && currentInstance != value) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + value
                    + ". This is likely due to a "
                    + "circular dependency.");
          }
          this.instance = value;

          // the delegate is no longer needed once the value is cached
          delegate = null;

          return value;
        }
      }
    }
    return instance;
  }
}
