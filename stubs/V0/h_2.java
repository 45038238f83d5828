/*
 * Stand-in for an R8-renamed Google DataTransport runtime internal: a unit of work run inside the
 * event store's lock or transaction. Only the member the app's callbacks implement.
 */
package V0;

public interface h_2 {

    /** Runs the work and returns its result (may be null). */
    Object execute();
}
