/*
 * A coroutine block that does nothing, for callers that require such a block to be passed.
 */
package subscription.confirmation

import kotlinx.coroutines.CoroutineScope

internal val emptySuspendLambda: suspend CoroutineScope.() -> Unit = {}
