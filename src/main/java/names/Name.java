/*
 * Holds one identifier string as a value: names are equal, hash alike and print alike exactly when
 * their identifier strings match.
 */
package names;

/**
 * A simple (one-segment) name of a declaration.
 */
public final class Name {
    public final String identifier;

    public Name(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Name && identifier.equals(((Name) other).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return identifier;
    }
}
