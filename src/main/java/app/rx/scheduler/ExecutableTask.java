/*
 * A Subscription that also exposes work to run through execute.
 */
package app.rx.scheduler;

public interface ExecutableTask extends Subscription {
  void execute();
}
