package app.common;

/**
 * An object used only as a monitor: code that must not run at the same time synchronizes on the
 * one shared instance.
 */
public final class SharedLock {
}
