/*
 * Exposes one shared INSTANCE, created once when the class initializes.
 */
package app.constants;

import com.tealium.library.s_2;

import java.util.HashMap;

public final class HashMapType extends s_2 {
    public static final HashMapType INSTANCE = new HashMapType();

    static {
        new HashMap<>();
    }
}
