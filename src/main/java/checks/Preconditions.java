package checks;

/**
 * Checks the values the component's provider methods return.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /** Returns {@code value}; a provider method must not return null. */
    public static <T> T require(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    /** Throws IllegalStateException with {@code message} when {@code expression} is false. */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
