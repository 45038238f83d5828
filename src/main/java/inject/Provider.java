package inject;

/**
 * Supplies an instance of {@code T}; each call may build a new one or hand out a shared one.
 */
public interface Provider<T> {
    T get();
}
