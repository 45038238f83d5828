/*
 * One global-layout listener class serves several tooltip jobs, chosen by kind, and every job
 * works on fields of the shared BottomSheet. Kind 0 moves the popup next to the anchor according
 * to gravity, then adds a full-size touch blocker to the parent view. Kind 1 places the arrow
 * along the content edge so that it lines up with the anchor centre. Kind 2 makes the content
 * visible, and kind 3 starts the optional back-and-forth animation; any other kind dismisses the
 * tooltip once the parent view is no longer shown. Kinds 0 to 3 return early when the popup is
 * null or dismissed, and otherwise remove themselves before acting.
 */
package ui.tooltip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import app.thermal.handlers.TooltipDismissListener;
import app.ui.base.UiItemBase;

public final class TooltipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BottomSheet tooltip;
    public final int kind;

    public TooltipLayoutListener(final BottomSheet tooltip, final int kind) {
        this.kind = kind;
        this.tooltip = tooltip;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            default: {
                // This default kind never removes itself, so it re-checks on every layout pass and
                // dismisses only a live tooltip whose parent view has stopped being shown.
                if (tooltip.popupWindow == null || tooltip.dismissed || tooltip.parentView.isShown()) {
                    return;
                }

                tooltip.dismiss();
                break;
            }
            case 0: {
                final PopupWindow popupWindow = this.tooltip.popupWindow;
                if (popupWindow == null || this.tooltip.dismissed) {
                    return;
                }

                // Removing itself first makes this positioning run once, on the first layout after
                // registration, before the next listener is attached to the same content view.
                UiItemBase.removeGlobalLayoutListener(popupWindow.getContentView(), this);

                final ViewTreeObserver observer = popupWindow.getContentView().getViewTreeObserver();
                observer.addOnGlobalLayoutListener(this.tooltip.layoutListener);

                final PointF point = new PointF();
                final RectF anchorViewRectRelativeToParent = UiItemBase.getViewRect(this.tooltip.anchorView);
                final PointF anchorCenter = new PointF(anchorViewRectRelativeToParent.centerX(),
                        anchorViewRectRelativeToParent.centerY());

                switch (this.tooltip.gravity) {
                    case Gravity.TOP:
                        // TOP centres the popup horizontally on the anchor and places its bottom
                        // gravityMargin above the anchor top. For example, an anchor spanning x
                        // 100 to 200 with top 400, content 80x40 and margin 10 give (150 - 40, 400
                        // - 40 - 10) = (110, 350).
                        point.x = anchorCenter.x - popupWindow.getContentView().getWidth() / 2f;
                        point.y = anchorViewRectRelativeToParent.top - popupWindow.getContentView().getHeight() - this.tooltip.gravityMargin;
                        break;
                    case Gravity.BOTTOM:
                        point.y = anchorViewRectRelativeToParent.bottom + this.tooltip.gravityMargin;
                        point.x = anchorCenter.x - popupWindow.getContentView().getWidth() / 2f;
                        break;
                    case Gravity.START:
                        // START puts the popup's right edge gravityMargin to the left of the
                        // anchor and centres it vertically; END mirrors this past the anchor's
                        // right edge.
                        point.x = anchorViewRectRelativeToParent.left - popupWindow.getContentView().getWidth() - this.tooltip.gravityMargin;
                        point.y = anchorCenter.y - popupWindow.getContentView().getHeight() / 2f;
                        break;
                    case Gravity.END:
                        point.y = anchorCenter.y - popupWindow.getContentView().getHeight() / 2f;
                        point.x = anchorViewRectRelativeToParent.right + this.tooltip.gravityMargin;
                        break;
                    case Gravity.CENTER:
                        point.x = anchorCenter.x - popupWindow.getContentView().getWidth() / 2f;
                        point.y = anchorCenter.y - popupWindow.getContentView().getHeight() / 2f;
                        break;
                    default:
                        // Other gravity values, including LEFT and RIGHT, which are distinct
                        // constants from START and END, throw here before the popup is moved.
                        throw new IllegalArgumentException("Gravity must have be CENTER, START, END, TOP or BOTTOM.");
                }

                popupWindow.setClippingEnabled(true);
                // update moves the popup but keeps its current width and height; the float
                // position is truncated to whole pixels.
                popupWindow.update((int) point.x, (int) point.y,
                        popupWindow.getWidth(), popupWindow.getHeight());
                popupWindow.getContentView().requestLayout();

                // Each run of this branch creates a new MATCH_PARENT view and adds it to the
                // parent, so touches on the parent area go to tooltip.touchListener.
                this.tooltip.touchBlocker = new View(this.tooltip.context);
                final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                this.tooltip.touchBlocker.setLayoutParams(params);
                this.tooltip.touchBlocker.setOnTouchListener(this.tooltip.touchListener);
                this.tooltip.parentView.addView(this.tooltip.touchBlocker);
                break;
            }
            case 1: {
                final PopupWindow popupWindow = this.tooltip.popupWindow;
                if (popupWindow == null || this.tooltip.dismissed) {
                    return;
                }

                UiItemBase.removeGlobalLayoutListener(popupWindow.getContentView(), this);

                final ViewTreeObserver treeObserver = popupWindow.getContentView().getViewTreeObserver();
                treeObserver.addOnGlobalLayoutListener(this.tooltip.arrowLayoutListener);
                final ViewTreeObserver observer = popupWindow.getContentView().getViewTreeObserver();
                observer.addOnGlobalLayoutListener(this.tooltip.editingField);

                float x;
                float y;

                // Both rectangles come from getViewBounds, so the anchor and the content are
                // measured in one coordinate space.
                final RectF anchorViewRectRelativeToWindow = UiItemBase.getViewBounds(this.tooltip.anchorView);
                final RectF contentLayoutRectRelativeToWindow = UiItemBase.getViewBounds(this.tooltip.contentLayout);

                // Arrow side: 0 = left, 1 = top, 2 = right, 3 = bottom.
                final int arrowSide = this.tooltip.arrowSide;
                float offset;
                float anchorOffset;
                switch (arrowSide) {
                    case 1:
                    case 3: {
                        x = this.tooltip.contentLayout.getPaddingLeft();
                        // The minimum offset is the content's left padding plus 2 dp at the system
                        // density; for example, 12 px of padding at density 2 gives 16 px.
                        x += Resources.getSystem().getDisplayMetrics().density * 2;

                        offset = contentLayoutRectRelativeToWindow.width() / 2f;
                        offset -= this.tooltip.arrowView.getWidth() / 2f;
                        anchorOffset = contentLayoutRectRelativeToWindow.centerX() - anchorViewRectRelativeToWindow.centerX();
                        // arrowX centres the arrow on the anchor: half the content width, minus
                        // half the arrow width, minus how far the content centre lies right of the
                        // anchor centre. For example, content 300 wide centred at 500, a 20 px
                        // arrow and an anchor centre at 420 give 150 - 10 - 80 = 60.
                        final float arrowX = offset - anchorOffset;

                        // At or below the minimum, the arrow keeps that offset; past the far edge
                        // less the same margin, it is pinned there. For example, content 300,
                        // arrow 20, margin 16 and arrowX 270 give 300 - 20 - 16 = 264.
                        if (arrowX > x) {
                            if (this.tooltip.arrowView.getWidth() + arrowX + x > contentLayoutRectRelativeToWindow.width()) {
                                x = contentLayoutRectRelativeToWindow.width() - this.tooltip.arrowView.getWidth() - x;
                            } else {
                                x = arrowX;
                            }
                        }
                        // The cross-axis position is the arrow's laid-out top, moved 1 px down for
                        // a top arrow and 1 px up for a bottom arrow.
                        y = (float) this.tooltip.arrowView.getTop() + (arrowSide != 3 ? 1 : -1);
                        break;
                    }
                    // Sides 0 and 2, and any other value, apply the same clamp on the vertical
                    // axis; x is the arrow's left plus 1 px, or minus 1 px for a right arrow.
                    default: {
                        y = this.tooltip.contentLayout.getPaddingTop();
                        y += Resources.getSystem().getDisplayMetrics().density * 2;

                        offset = contentLayoutRectRelativeToWindow.height() / 2f;
                        offset -= this.tooltip.arrowView.getHeight() / 2f;
                        anchorOffset = contentLayoutRectRelativeToWindow.centerY() - anchorViewRectRelativeToWindow.centerY();
                        final float arrowY = offset - anchorOffset;

                        if (arrowY > y) {
                            if (this.tooltip.arrowView.getHeight() + arrowY + y > contentLayoutRectRelativeToWindow.height()) {
                                y = contentLayoutRectRelativeToWindow.height() - this.tooltip.arrowView.getHeight() - y;
                            } else {
                                y = arrowY;
                            }
                        }
                        x = (float) this.tooltip.arrowView.getLeft() + (arrowSide != 2 ? 1 : -1);
                        break;
                    }
                }

                // Both coordinates are truncated to whole pixels before they are applied.
                this.tooltip.arrowView.setX((int) x);
                this.tooltip.arrowView.setY((int) y);
                popupWindow.getContentView().requestLayout();
                break;
            }
            case 2:
                final PopupWindow layout = this.tooltip.popupWindow;
                if (layout == null || this.tooltip.dismissed) {
                    return;
                }

                UiItemBase.removeGlobalLayoutListener(layout.getContentView(), this);
                // The content stays hidden until this listener's first layout callback.
                this.tooltip.contentLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                PopupWindow popupWindow2 = this.tooltip.popupWindow;
                if (popupWindow2 == null || this.tooltip.dismissed) {
                    return;
                }

                UiItemBase.removeGlobalLayoutListener(popupWindow2.getContentView(), this);

                if (this.tooltip.animated) {
                    final String translate;
                    // TOP and BOTTOM tooltips bounce vertically, and every other gravity bounces
                    // horizontally.
                    if (this.tooltip.gravity == Gravity.TOP || this.tooltip.gravity == Gravity.BOTTOM) {
                        translate = "translationY";
                    } else {
                        translate = "translationX";
                    }
                    // The two animators run in sequence, from -distance to +distance and back,
                    // each lasting animationDuration milliseconds, so one cycle takes twice that;
                    // for example, 400 gives 800 ms.
                    final ObjectAnimator firstMotion = ObjectAnimator.ofFloat(this.tooltip.contentLayout, translate,
                            -this.tooltip.animationDistance, this.tooltip.animationDistance);
                    firstMotion.setDuration(this.tooltip.animationDuration);
                    firstMotion.setInterpolator(new AccelerateDecelerateInterpolator());

                    final ObjectAnimator secondMotion = ObjectAnimator.ofFloat(this.tooltip.contentLayout, translate,
                            this.tooltip.animationDistance, -this.tooltip.animationDistance);
                    secondMotion.setDuration(this.tooltip.animationDuration);
                    secondMotion.setInterpolator(new AccelerateDecelerateInterpolator());

                    this.tooltip.animatorSet = new AnimatorSet();
                    this.tooltip.animatorSet.playSequentially(firstMotion, secondMotion);
                    this.tooltip.animatorSet.addListener(new TooltipDismissListener(this.tooltip, 11));
                    this.tooltip.animatorSet.start();
                }
                // A layout is requested even when animated is false.
                popupWindow2.getContentView().requestLayout();
                break;
        }
    }
}
