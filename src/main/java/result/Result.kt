package result

/**
 * Outcome of an operation that can fail: either [Ok] with the value or [Err] with the error.
 * Both type parameters are covariant, so an `Err(exception)` fits any `Result<V, Throwable>`.
 */
sealed class Result<out V, out E>
