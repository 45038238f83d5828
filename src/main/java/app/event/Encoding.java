package app.event;

import app.thermal.StringUtils;

/**
 * Value type compared and hashed by name alone.
 */
public final class Encoding {
    public final String name;

    public Encoding(String string) {
        // A null name is rejected at construction, so equals and hashCode never see null.
        if (string != null) {
            this.name = string;
        } else {
            throw new NullPointerException("name is null");
        }
    }

    /**
     * Compares the current object with another for equality.
     *
     * @param object The object to compare with this object.
     * @return True if the objects are equal, false otherwise.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Encoding)) return false;
        Encoding encoding = (Encoding) object;
        String otherName = encoding.name;
        return this.name.equals(otherName);
    }

    /**
     * Generates a hash code from the name and the prime 1000003.
     *
     * @return The generated hash code.
     */
    @Override
    public final int hashCode() {
        int hash = 1000003;
        int nameHashCode = name.hashCode();
        // Hash is the name's hash XOR 1000003, so equal names give equal hashes.
        return nameHashCode ^ hash;
    }

    @Override
    public final String toString() {
        return StringUtils.appendTwoStrings(new StringBuilder("Encoding{name=\""), name, "\"}");
    }
}
