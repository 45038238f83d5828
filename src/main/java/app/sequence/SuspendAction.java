/*
 * Abstract action that takes one argument and a coroutine Continuation and returns Object.
 */
package app.sequence;

import kotlin.coroutines.Continuation;

public abstract class SuspendAction {
    public abstract Object run(Object obj, Continuation continuation);
}
