/*
 * Singleton empty sequence: iteration yields nothing, and get returns the same instance for any
 * index, negative ones included.
 */
package app.sequence;

import java.util.Collections;

import java.util.Iterator;
import kotlin.sequences.Sequence;

public final class EmptySequence implements Sequence, IndexedSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public final Sequence get(int index) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return Collections.emptyIterator();
    }
}
