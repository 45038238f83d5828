/*
 * Abstract Bounds subtype that adds no members of its own.
 */
package geometry.bounds;

public abstract class RectBounds extends Bounds {
}
