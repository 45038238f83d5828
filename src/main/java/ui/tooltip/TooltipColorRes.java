/*
 * Android color resource ids for the tooltip, marked @ColorRes so that lint checks they are passed
 * only where a color resource is expected.
 */
package ui.tooltip;

import androidx.annotation.ColorRes;

public abstract class TooltipColorRes {

    @ColorRes
    public static final int colorAccent = 2131099864;
    @ColorRes
    public static final int simpletooltip_arrow = 2131100687;
    @ColorRes
    public static final int simpletooltip_background = 2131100688;
    @ColorRes
    public static final int simpletooltip_text = 2131100689;

}
