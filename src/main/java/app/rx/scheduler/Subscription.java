/*
 * A releasable handle: dispose releases it, and isDisposed reports whether that happened.
 */
package app.rx.scheduler;

public interface Subscription {

    void dispose();

    boolean isDisposed();
}
