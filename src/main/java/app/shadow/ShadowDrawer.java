/*
 * Paths and paints for drawing a shadow, plus three colors derived from one shadow color;
 * setShadowColor recomputes those colors and recolors spotPaint.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

/// <summary>
/// Holds the paths, paints and colors used to draw a shadow.
/// </summary>
public final class ShadowDrawer {

    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint;
    public final Paint blurPaint;
    public final Paint spotPaint = new Paint();

    public int spotAlpha;
    public int midAlpha;
    public int outerAlpha;

    public static final int[] SHADOW_COLORS = new int[3];
    public static final float[] SHADOW_STOPS = {0f, .5f, 1f};
    public static final int[] AMBIENT_COLORS = new int[4];
    public static final float[] AMBIENT_STOPS = {0f, 0f, .5f, 1f};

    public ShadowDrawer() {

        // This can run before blurPaint is assigned because it touches only spotPaint, which its
        // field initializer has already created.
        setShadowColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);

        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        // The copy is made after blurPaint's style is set, so shadowPaint also starts with the
        // dither flag and FILL style.
        shadowPaint = new Paint(blurPaint);
    }

    /**
     * Set the color to draw the shadow.
     *
     * @param shadowColor new shadow color
     */
    public final void setShadowColor(int shadowColor) {

        // Keeps the RGB of shadowColor and replaces its alpha with 0x44, which is 68 of 255.
        spotAlpha = ColorUtils.setAlphaComponent(shadowColor, 0x44);
        midAlpha = ColorUtils.setAlphaComponent(shadowColor, 0x14);
        outerAlpha = ColorUtils.setAlphaComponent(shadowColor, 0);
        spotPaint.setColor(spotAlpha);
    }

}
