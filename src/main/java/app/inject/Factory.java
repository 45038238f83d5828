package app.inject;

import inject.Provider;

/**
 * Provider type implemented by the generated factories and by {@link ScopedProvider}.
 */
public interface Factory<T> extends Provider<T> {}
