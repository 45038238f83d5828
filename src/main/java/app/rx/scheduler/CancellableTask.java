/*
 * A Subscription that can also be cancelled and asked whether it was.
 */
package app.rx.scheduler;

public interface CancellableTask extends Subscription {
  void cancel();
  boolean isCancelled();
}
