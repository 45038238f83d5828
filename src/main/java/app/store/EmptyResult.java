/*
 * Stateless s_2 subtype that exposes one shared instance through INSTANCE.
 */
package app.store;

public final class EmptyResult extends com.tealium.library.s_2 {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
