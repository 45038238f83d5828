/*
 * Holds four immutable corner sizes, one for each corner, plus a shared zero-size corner.
 */
package app.button;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;

public final class CornerSizes {

    public static final AbsoluteCornerSize zeroCornerSize = new AbsoluteCornerSize(0.0F);

    public final CornerSize topLeftCorner;

    public final CornerSize topRightCorner;

    public final CornerSize bottomRightCorner;

    public final CornerSize bottomLeftCorner;

    /**
     * The parameter order is top-left, bottom-left, top-right, bottom-right, which differs from
     * the field order, so callers must pass the corners in this order.
     */
    public CornerSizes(CornerSize topLeft, CornerSize bottomLeft, CornerSize topRight, CornerSize bottomRight) {
        this.topLeftCorner = topLeft;
        this.topRightCorner = topRight;
        this.bottomRightCorner = bottomRight;
        this.bottomLeftCorner = bottomLeft;
    }
}
