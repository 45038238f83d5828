package app.util;

/// <summary>
/// The default logger; it does nothing.
/// </summary>
public final class NullLogger {
}
