/*
 * Pairs a Lookup with a children list; the given ArrayList is stored as is.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

public final class ChildrenResult {
    public final Lookup lookup;
    public final List children;

    public ChildrenResult(Lookup lookup, ArrayList children) {
        this.lookup = lookup;
        this.children = children;
    }
}
