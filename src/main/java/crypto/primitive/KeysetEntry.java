package crypto.primitive;

/**
 * One key of a keyset: the output prefix its ciphertexts start with (empty for raw keys) and the
 * primitive made from the key.
 */
public final class KeysetEntry {
    public final byte[] prefix;
    public final Object primitive;

    public KeysetEntry(byte[] prefix, Object primitive) {
        this.prefix = prefix;
        this.primitive = primitive;
    }
}
