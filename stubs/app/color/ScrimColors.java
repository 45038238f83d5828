/*
 * Stand-in for the Material Components drawer scrim values: the alpha of the default drawer scrim
 * colour (0x99000000), where the scrim fade of a closing drawer starts.
 */
package app.color;

import android.graphics.Color;

public final class ScrimColors {
    /** Alpha the scrim starts from, that of the default scrim colour 0x99000000. */
    public static final int START = Color.alpha(0x99000000);

    private ScrimColors() {
    }
}
