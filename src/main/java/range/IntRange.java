package range;

public final class IntRange
  extends IntProgressionBase
  implements BoundedRange
{
  /**
   * Shared empty range: first 1 lies above last 0.
   */
  public static final IntRange EMPTY = new IntRange(1, 0, 1);
  
  public IntRange(int first, int last, int step)
  {
    super(first, last, step);
  }
  
  public final boolean equals(Object other)
  {
    if ((other instanceof IntRange)) {
      // Any two empty ranges are equal whatever their bounds; for example 5..1 equals 1..0.
      if (!isEmpty() || !((IntRange)other).isEmpty())
      {
        IntProgressionBase otherRange = (IntProgressionBase)other;
        if ((first != otherRange.first) || (last != otherRange.last)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  
  public final Comparable getEndInclusive()
  {
    return Integer.valueOf(last);
  }
  
  public final Comparable getStart()
  {
    return Integer.valueOf(first);
  }
  
  public final int hashCode()
  {
    // All empty ranges share one hash, keeping hashCode consistent with equals.
    if (isEmpty()) {
      return -1;
    }
    // For example, 2..5 hashes to 2*31+5 = 67.
    return first * 31 + last;
  }
  
  public final boolean isEmpty()
  {
    return first > last;
  }
  
  public final boolean contains(int value)
  {
    return first <= value && value <= last;
  }
  
  public final String toString()
  {
    return first + ".." + last;
  }
}
