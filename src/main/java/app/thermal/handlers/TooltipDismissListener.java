package app.thermal.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ui.tooltip.BottomSheet;

/**
 * Keeps a tooltip's attention animation running: each time the animation set ends, it starts
 * again while the tooltip is still showing. The kind tells which tooltip animation it serves.
 */
public final class TooltipDismissListener extends AnimatorListenerAdapter {
    public final BottomSheet tooltip;
    public final int kind;

    public TooltipDismissListener(BottomSheet tooltip, int kind) {
        this.tooltip = tooltip;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!tooltip.dismissed && tooltip.isShowing()) {
            animation.start();
        }
    }
}
