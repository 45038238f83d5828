package crypto.primitive;

/**
 * Output prefixes of keyset entries.
 */
public final class Prefixes {
    /** The prefix of raw keys: their ciphertexts carry no key id. */
    public static final byte[] EMPTY_PREFIX = new byte[0];

    private Prefixes() {
    }
}
