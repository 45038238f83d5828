/*
 * Coroutine context element that takes uncaught coroutine exceptions and drops them without
 * logging or rethrowing.
 */
package app.promotion.web;

import app.dialog.SignatureVerifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that ignores the exceptions.
 */
public final class PromotionExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final SignatureVerifier tracker;

    public PromotionExceptionHandler(CoroutineExceptionHandler.Key key, SignatureVerifier tracker) {
        // A coroutine context finds its elements by key, so this object acts as the exception
        // handler only when it is given CoroutineExceptionHandler's own key.
        super(key);
        this.tracker = tracker;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // exceptions are ignored
    }
}
