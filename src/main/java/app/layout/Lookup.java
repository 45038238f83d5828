/*
 * Wraps a LinkedHashMap of entries, so iteration follows insertion order.
 */
package app.layout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Lookup {
    public final Map entries;

    public Lookup(LinkedHashMap entries) {
        this.entries = entries;
    }
}
