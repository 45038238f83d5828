/*
 * Read-only iterator that lazily applies a MappingSpec's transform to each element of its source
 * as next is called.
 */
package app.sequence;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class MappedIterator implements Iterator, KMappedMarker {
    public final MappingSpec mapping;
    public final Iterator sourceIterator;

    public MappedIterator(final MappingSpec mapping) {
        this.mapping = mapping;
        // The source iterator is taken once, at construction, so each MappedIterator walks the
        // source a single time.
        this.sourceIterator = mapping.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.sourceIterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.mapping.transform.invoke(this.sourceIterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
