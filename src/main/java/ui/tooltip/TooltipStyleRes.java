/*
 * The tooltip's default style resource id, marked @StyleRes for lint checking.
 */
package ui.tooltip;

import androidx.annotation.StyleRes;

public abstract class TooltipStyleRes {

    @StyleRes
    public static final int simpletooltip_default = 2132018390;

}
