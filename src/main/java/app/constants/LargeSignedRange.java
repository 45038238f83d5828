/*
 * Exposes one shared INSTANCE; class loading also parses two long literals.
 */
package app.constants;

public final class LargeSignedRange extends charset.CharsetNames {
    public static final LargeSignedRange INSTANCE = new LargeSignedRange();

    static {
        Long.parseLong("-549755813888");
        Long.parseLong("549755813887");
    }
}
