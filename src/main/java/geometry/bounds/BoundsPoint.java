package geometry.bounds;

/**
 * One corner of a {@link Bounds}, with flags telling whether a match on each axis must be exact
 * (the snapping tolerance is ignored).
 */
public final class BoundsPoint {

    public final int x;
    public final int y;
    public final boolean ignoreToleranceX;
    public final boolean ignoreToleranceY;

    public BoundsPoint(int x, int y, boolean ignoreToleranceX, boolean ignoreToleranceY) {
        this.x = x;
        this.y = y;
        this.ignoreToleranceX = ignoreToleranceX;
        this.ignoreToleranceY = ignoreToleranceY;
    }

    /** The point as "x,y". */
    public String toShortString() {
        return x + "," + y;
    }

    @Override
    public String toString() {
        return "BoundsPoint[" + toShortString() + "]";
    }
}
