/*
 * Stand-in for the Play services precondition helpers.
 */
package remote;

public final class Guards {
    private Guards() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
