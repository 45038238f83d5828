package crypto.info;

import crypto.primitive.KeysetEntry;

import java.util.Collections;
import java.util.List;

/**
 * The entries of a keyset, in keyset order.
 */
public final class KeysetInfo {
    public final List<KeysetEntry> entries;

    public KeysetInfo(List<KeysetEntry> entries) {
        this.entries = Collections.unmodifiableList(entries);
    }
}
