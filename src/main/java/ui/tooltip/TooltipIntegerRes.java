/*
 * Integer resource ids for the tooltip animation duration and overlay alpha, marked @IntegerRes
 * for lint checking.
 */
package ui.tooltip;

import androidx.annotation.IntegerRes;

public abstract class TooltipIntegerRes {

    @IntegerRes
    public static final int simpletooltip_animation_duration = 2131427424;
    @IntegerRes
    public static final int simpletooltip_overlay_alpha = 2131427425;

}
