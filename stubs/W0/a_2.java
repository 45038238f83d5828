/*
 * Stand-in for an R8-renamed Google DataTransport runtime internal: a function applied to a value
 * of the event store (for example a query cursor). Only the member the app's callbacks implement.
 */
package W0;

public interface a_2 {

    /** Maps the value to a result (may be null). */
    Object apply(Object value);
}
