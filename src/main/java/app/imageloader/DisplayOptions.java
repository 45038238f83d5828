package app.imageloader;

import android.graphics.drawable.Drawable;

/**
 * How a load shows its result; here, the image shown when loading fails: a resource id, which is
 * preferred, or a drawable (0 and null for none).
 */
public final class DisplayOptions {
    public final int failImageRes;
    public final Drawable failImage;

    public DisplayOptions(int failImageRes, Drawable failImage) {
        this.failImageRes = failImageRes;
        this.failImage = failImage;
    }
}
