/*
 * Walks an int progression for Kotlin's IntIterator. The constructor decides up front whether any
 * element exists, and nextInt hands out values until it has returned last.
 */
package range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    public boolean active;
    public final int last;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean hasElements = false;
        // For example, 5,1,-2 is non-empty since 5 >= 1 and yields 5, 3, 1.
        if (step > 0 ? first <= last : first >= last) {
            hasElements = true;
        }
        this.active = hasElements;
        this.next = this.active ? first : last;
    }

    public boolean hasNext() {
        return this.active;
    }

    public int nextInt() {
        int value = this.next;
        // Stopping relies on equality, so last must be reachable from first in whole steps.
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
