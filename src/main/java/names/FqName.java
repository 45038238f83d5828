/*
 * Wraps one dot-separated name string; equality, hashing and printing all go by that string alone,
 * so two instances with the same text act as the same key.
 */
package names;

/**
 * A fully qualified, dot-separated name such as {@code kotlin.internal.PlatformDependent}.
 */
public final class FqName {
    public final String value;

    public FqName(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FqName && value.equals(((FqName) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
