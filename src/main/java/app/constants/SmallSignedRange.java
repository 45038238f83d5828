/*
 * Exposes one shared INSTANCE; class loading parses two small long literals.
 */
package app.constants;

public final class SmallSignedRange extends charset.CharsetNames {
    public static final SmallSignedRange INSTANCE = new SmallSignedRange();

    static {
        Long.parseLong("-512");
        Long.parseLong("512");
    }
}
