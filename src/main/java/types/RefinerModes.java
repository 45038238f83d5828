/*
 * Holds one named mode constant, built from a name and 0.
 */
package types;

import core.NamedMode;

public abstract class RefinerModes {
    public static final NamedMode kotlinTypeRefiner = new NamedMode("KotlinTypeRefiner", 0);
}
