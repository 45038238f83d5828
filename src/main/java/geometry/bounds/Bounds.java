/*
 * Holds the integer start and end corners of a box. toString wraps each corner in a BoundsPoint
 * and prints the runtime class name followed by [start:end] built from their short strings.
 */
package geometry.bounds;

public abstract class Bounds {

    public int endX;
    public int endY;
    public int startX;
    public int startY;

    @Override
    public final String toString() {
        boolean ignoreTolerance = false;
        BoundsPoint start = new BoundsPoint(this.startX, this.startY, ignoreTolerance, ignoreTolerance);
        BoundsPoint end = new BoundsPoint(this.endX, this.endY, ignoreTolerance, ignoreTolerance);
        return getClass().getName() + " [" + start.toShortString() + ":" + end.toShortString() + ']';
    }


}
