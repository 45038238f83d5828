package app.sequence;

import collections.ExportCancelListener;

import java.util.Iterator;

public final class EmptySequence implements Sequence, IndexedSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public final Sequence get(int index) {
        // Every index, including negative or large ones, yields the shared empty instance.
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return ExportCancelListener.EMPTY_ITERATOR;
    }
}
