package app.reflect;

/**
 * Marks an invoker that reads a value (a field or property getter) rather than running code.
 */
public interface Accessor {
}
