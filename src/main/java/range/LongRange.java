/*
 * An inclusive long range on LongProgression with step 1, whose equality and hashing treat all
 * empty ranges alike.
 */
package range;

public final class LongRange
  extends LongProgression
  implements BoundedRange
{
  static
  {
    new LongRange(1L, 0L);
  }
  
  public LongRange(long from, long to)
  {
    super(from, to);
  }
  
  public final boolean equals(Object other)
  {
    if ((other instanceof LongRange)) {
      LongProgression otherRange = (LongProgression)other;
      // Two ranges whose from exceeds their to are equal whatever their bounds.
      if ((from > to) && (otherRange.from > otherRange.to)) {
        return true;
      }
      return (from == otherRange.from) && (to == otherRange.to);
    }
    return false;
  }
  
  public final Comparable getEndInclusive()
  {
    return Long.valueOf(to);
  }
  
  public final Comparable getStart()
  {
    return Long.valueOf(from);
  }
  
  public final int hashCode()
  {
    long hash;
    long shiftedEnd;
    if (from > to) {
      hash = -1L;
    } else {
      hash = from;
      long end = to;
      shiftedEnd = end >>> 32;
      // Each long is folded to 32 bits by XOR with its upper half; for 2..5 this gives 31*2+5 =
      // 67.
      hash = 31 * (hash ^ hash >>> 32) + (end ^ shiftedEnd);
    }
    return ((int)hash);
  }
  
  public final String toString()
  {
    return from + ".." + to;
  }
}
