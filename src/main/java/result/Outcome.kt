package result

/**
 * A [Result] whose failure is the exception that was caught.
 */
typealias Outcome<V> = Result<V, Throwable>
