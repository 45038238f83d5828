package crypto.primitive;

import crypto.info.KeysetInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The primitives of a keyset, findable by output prefix, with the primary entry that new
 * ciphertexts are made with.
 */
public final class PrimitiveSet {
    public final KeysetInfo info;
    public final KeysetEntry primaryEntry;

    public PrimitiveSet(KeysetInfo info, KeysetEntry primaryEntry) {
        this.info = info;
        this.primaryEntry = primaryEntry;
    }

    /** The entries whose prefix equals the given one, in keyset order; empty when none does. */
    public List<KeysetEntry> getEntriesForPrefix(byte[] prefix) {
        List<KeysetEntry> matches = new ArrayList<>();
        for (KeysetEntry entry : info.entries) {
            if (Arrays.equals(entry.prefix, prefix)) {
                matches.add(entry);
            }
        }
        return Collections.unmodifiableList(matches);
    }
}
