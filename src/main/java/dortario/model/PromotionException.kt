/*
 * Exception for promotion failures; the one-argument constructor wraps a cause with no message.
 */
package dortario.model

class PromotionException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    constructor(cause: Throwable) : this(null, cause)
}
