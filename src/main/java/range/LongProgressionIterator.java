/*
 * Walks a long progression for Kotlin's LongIterator by the same rules as the int iterator:
 * emptiness is fixed in the constructor, and nextLong stops after returning last.
 */
package range;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongProgressionIterator extends LongIterator {
    public boolean active;
    public final long last;
    public long next;
    public final long step;

    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        boolean hasElements = false;
        if (step > 0 ? first <= last : first >= last) {
            hasElements = true;
        }
        this.active = hasElements;
        // When empty, next is set to last, so the first nextLong call finds value equal to last
        // with active false and throws NoSuchElementException.
        this.next = this.active ? first : last;
    }

    public boolean hasNext() {
        return this.active;
    }

    public long nextLong() {
        long value = this.next;
        if (value == this.last) {
            if (!this.active) {
                throw new NoSuchElementException();
            }
            this.active = false;
        } else {
            this.next = value + this.step;
        }
        return value;
    }
}
