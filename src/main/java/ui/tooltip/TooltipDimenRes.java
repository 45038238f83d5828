/*
 * Android dimension resource ids named for the tooltip's padding, margin, overlay offset,
 * animation padding and arrow size. @DimenRes lets lint flag their use where another resource type
 * is expected.
 */
package ui.tooltip;

import androidx.annotation.DimenRes;

public abstract class TooltipDimenRes {

    @DimenRes
    public static final int simpletooltip_animation_padding = 2131166238;
    @DimenRes
    public static final int simpletooltip_arrow_height = 2131166239;
    @DimenRes
    public static final int simpletooltip_arrow_width = 2131166240;
    @DimenRes
    public static final int simpletooltip_margin = 2131166241;
    @DimenRes
    public static final int simpletooltip_overlay_offset = 2131166242;
    @DimenRes
    public static final int simpletooltip_padding = 2131166243;

}
