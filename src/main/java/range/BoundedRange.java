/*
 * A bounded range giving its inclusive start and end as Comparable values.
 */
package range;

public interface BoundedRange
{
	Comparable getEndInclusive();

	Comparable getStart();
}
