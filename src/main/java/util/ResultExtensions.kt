package util

import result.Err
import result.Ok
import result.Result

/**
 * The value held by an [Ok], or null for an [Err].
 */
fun <V> Result<V, *>.dataOrNull(): V? = when (this) {
    is Ok -> value
    is Err -> null
}
