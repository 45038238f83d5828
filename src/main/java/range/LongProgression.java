/*
 * A long progression from from to to with a fixed step of 1, iterated through
 * LongProgressionIterator; from greater than to gives an empty iteration.
 */
package range;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public abstract class LongProgression
  implements Iterable, KMappedMarker
{
  public final long from;
  public final long step;
  public final long to;
  
  public LongProgression(long from, long to)
  {
    this.from = from;
    if (from < to)
    {
      // with a step of 1 every remainder is zero, so the end stays as given
      long remainder = to % 1L;
      long endOffset = remainder;
      if (remainder < 0L) {
        endOffset = remainder + 1L;
      }
      remainder = from % 1L;
      to -= ((endOffset - (remainder + 0L)) % 1L + 1L) % 1L;
    }
    this.to = to;
    this.step = 1L;
  }
  
  /**
   * Each call builds a new iterator, so the progression can be walked repeatedly.
   */
  public Iterator iterator()
  {
    return new LongProgressionIterator(from, to, step);
  }
}
