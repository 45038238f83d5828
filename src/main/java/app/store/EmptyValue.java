/*
 * Stateless s_2 subtype whose INSTANCE field holds one shared, eagerly created instance.
 */
package app.store;

public final class EmptyValue extends com.tealium.library.s_2 {
    public static final EmptyValue INSTANCE = new EmptyValue();
}
