/*
 * Sequence whose get maps an int index to another Sequence.
 */
package app.sequence;

import kotlin.sequences.Sequence;

public interface IndexedSequence extends Sequence {
    Sequence get(int index);
}
