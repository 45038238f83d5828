package app.sequence;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

import java.util.Iterator;

/**
 * A sequence that yields each element of source passed through transform, lazily, as it is
 * iterated.
 */
public final class MappingSpec implements Sequence {
    public final Sequence source;
    public final Function1 transform;

    public MappingSpec(Sequence source, Function1 transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        return new MappedIterator(this);
    }
}
