/*
 * An inclusive int range on Kotlin's IntProgression in which every empty range is equal to every
 * other and hashes to -1.
 */
package range;

import kotlin.ranges.IntProgression;

public final class IntRange
  extends IntProgression
  implements BoundedRange
{
  /**
   * 1..0 is empty because first exceeds last.
   */
  public static final IntRange EMPTY = new IntRange(1, 0, 1);
  
  public IntRange(int first, int last, int step)
  {
    super(first, last, step);
  }
  
  public final boolean equals(Object other)
  {
    if ((other instanceof IntRange)) {
      if (!isEmpty() || !((IntRange)other).isEmpty())
      {
        IntProgression otherRange = (IntProgression)other;
        // Only first and last are compared, never the step.
        if ((getFirst() != otherRange.getFirst()) || (getLast() != otherRange.getLast())) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  public final Comparable getEndInclusive()
  {
    return Integer.valueOf(getLast());
  }
  
  public final Comparable getStart()
  {
    return Integer.valueOf(getFirst());
  }
  
  public final int hashCode()
  {
    if (isEmpty()) {
      return -1;
    }
    // For example, 2..5 hashes to 2*31+5 = 67.
    return getFirst() * 31 + getLast();
  }
  
  public final boolean isEmpty()
  {
    return getFirst() > getLast();
  }
  
  public final boolean contains(int value)
  {
    return getFirst() <= value && value <= getLast();
  }
  
  public final String toString()
  {
    return getFirst() + ".." + getLast();
  }
}
