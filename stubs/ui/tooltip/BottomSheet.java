/*
 * Stand-in for the tooltip class of the SimpleTooltip library (io.github.douglasjunior.androidSimpleTooltip,
 * not served by a registry), which the app carries renamed into ui.tooltip together with its
 * layout and touch listeners (TooltipLayoutListener, TooltipTouchListener, TriangleDrawable). It
 * holds the state those listeners work on and shows the content next to the anchor view in a
 * PopupWindow, with an arrow pointing at the anchor: show() registers the placement step, the
 * listeners then place the window, the arrow, reveal the content and start the animation.
 */
package ui.tooltip;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.thermal.view.DismissListener;
import app.ui.base.UiItemBase;

public class BottomSheet implements PopupWindow.OnDismissListener {

    private static final String TAG = "BottomSheet";

    /** The options a BottomSheetBuilder collected. */
    public static final class Options {
        public View anchorView;
        public View contentView;
        public int gravity;
        public boolean dismissOnInsideTouch;
        public boolean dismissOnOutsideTouch;
        public boolean modal;
        public boolean dimBackground;
        public boolean focusable;
        public boolean animated;
        public int width;
        public int maxWidth;
        public int arrowDirection;
        public int backgroundColor;
        public float cornerRadius;
        public float margin;
        public float marginLeft;
        public float marginRight;
        public float arrowHeight;
        public float arrowWidth;
        public float animationDistance;
        public long animationDuration;
        public DismissListener onDismissListener;
    }

    public final Context context;
    public final View anchorView;
    public final int gravity;
    public final float gravityMargin;
    /** Arrow side: 0 = left, 1 = top, 2 = right, 3 = bottom. */
    public final int arrowSide;
    public final boolean animated;
    public final float animationDistance;
    public final long animationDuration;
    /** Touches on the dimmed area are consumed (modal tooltip). */
    public final boolean consumesTouch;
    /** Outside touches go through (and dismiss) instead of being held back. */
    public final boolean ignoreOutsideTouch;
    /** A touch on the tooltip dismisses it. */
    public final boolean dismissOnTouch;
    public final boolean dimBackground;

    /** The content the caller gave; l is the same view. */
    public final View contentView;
    public final View l;
    /** The content and arrow together, the popup's view. */
    public final LinearLayout contentLayout;
    public final ImageView arrowView;

    public PopupWindow popupWindow;
    public ViewGroup parentView;
    public View touchBlocker;
    public AnimatorSet animatorSet;
    public boolean dismissed;

    /** Placement of the window (step 0), then arrow (1), content (2) and animation (3). */
    public final ViewTreeObserver.OnGlobalLayoutListener locationListener;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public final ViewTreeObserver.OnGlobalLayoutListener arrowLayoutListener;
    public final ViewTreeObserver.OnGlobalLayoutListener editingField;
    /** Dismisses the tooltip once the anchor's window is no longer shown. */
    public final ViewTreeObserver.OnGlobalLayoutListener autoDismissListener;
    /** Touches on the blocker that covers the screen behind the tooltip. */
    public final View.OnTouchListener touchListener;

    private final DismissListener onDismissListener;

    public BottomSheet(Context context, Options options) {
        this.context = context;
        this.anchorView = options.anchorView;
        this.gravity = options.gravity;
        this.gravityMargin = options.margin;
        this.arrowSide = resolveArrowSide(options.arrowDirection, options.gravity);
        this.animated = options.animated;
        this.animationDistance = options.animationDistance;
        this.animationDuration = options.animationDuration;
        this.consumesTouch = options.modal;
        this.ignoreOutsideTouch = options.dismissOnOutsideTouch;
        this.dismissOnTouch = options.dismissOnInsideTouch;
        this.dimBackground = options.dimBackground;
        this.onDismissListener = options.onDismissListener;
        this.contentView = options.contentView;
        this.l = options.contentView;
        this.parentView = (ViewGroup) anchorView.getRootView();

        locationListener = new TooltipLayoutListener(this, 0);
        layoutListener = new TooltipLayoutListener(this, 1);
        arrowLayoutListener = new TooltipLayoutListener(this, 2);
        editingField = new TooltipLayoutListener(this, 3);
        autoDismissListener = new TooltipLayoutListener(this, 4);
        touchListener = new TooltipTouchListener(this, 1);

        if (contentView.getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(options.backgroundColor);
            background.setCornerRadius(options.cornerRadius);
            contentView.setBackground(background);
        }
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        boolean vertical = arrowSide == 1 || arrowSide == 3;
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int padding = animated ? Math.round(animationDistance) : 0;
        contentLayout.setPadding(padding, padding, padding, padding);

        arrowView = new ImageView(context);
        arrowView.setImageDrawable(new TriangleDrawable(options.backgroundColor, arrowSide));
        LinearLayout.LayoutParams arrowParams = vertical
                ? new LinearLayout.LayoutParams(Math.round(options.arrowWidth), Math.round(options.arrowHeight))
                : new LinearLayout.LayoutParams(Math.round(options.arrowHeight), Math.round(options.arrowWidth));
        arrowParams.gravity = Gravity.CENTER;
        arrowView.setLayoutParams(arrowParams);

        int contentWidth = options.width;
        if (options.maxWidth > 0 && contentWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(options.maxWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            contentWidth = contentView.getMeasuredWidth();
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        contentParams.leftMargin = Math.round(options.marginLeft);
        contentParams.rightMargin = Math.round(options.marginRight);
        contentParams.gravity = Gravity.CENTER;

        // The arrow sits on the side that faces the anchor.
        if (arrowSide == 0 || arrowSide == 1) {
            contentLayout.addView(arrowView);
            contentLayout.addView(contentView, contentParams);
        } else {
            contentLayout.addView(contentView, contentParams);
            contentLayout.addView(arrowView);
        }
        contentLayout.setVisibility(View.INVISIBLE);
        contentView.setOnTouchListener(touchListener);

        popupWindow = new PopupWindow(context);
        popupWindow.setOnDismissListener(this);
        popupWindow.setWidth(options.width == ViewGroup.LayoutParams.MATCH_PARENT
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new TooltipTouchListener(this, 0));
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(options.focusable);
        popupWindow.setContentView(contentLayout);
    }

    /** The arrow points at the anchor: a tooltip above it gets the arrow at its bottom, and so on. */
    private static int resolveArrowSide(int direction, int gravity) {
        if (direction >= 0 && direction <= 3) {
            return direction;
        }
        switch (gravity) {
            case Gravity.TOP:
                return 3;
            case Gravity.START:
            case Gravity.LEFT:
                return 2;
            case Gravity.END:
            case Gravity.RIGHT:
                return 0;
            default:
                return 1;
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Shows the tooltip once the anchor's window is laid out.
     */
    public void show() {
        if (dismissed || popupWindow == null) {
            return;
        }
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(locationListener);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(autoDismissListener);
        final ViewGroup root = parentView;
        root.post(() -> {
            if (popupWindow == null || dismissed) {
                return;
            }
            if (!root.isShown()) {
                Log.e(TAG, "Tooltip cannot be shown, root view is invalid or has been closed.");
                return;
            }
            popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, root.getWidth(), root.getHeight());
            if (dimBackground) {
                dimBehind();
            }
        });
    }

    /** Same as show(). */
    public void c() {
        show();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Same as isShowing(). */
    public boolean b() {
        return isShowing();
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** Same as dismiss(). */
    public void a() {
        dismiss();
    }

    private void dimBehind() {
        View container = popupWindow.getContentView().getRootView();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (params instanceof WindowManager.LayoutParams && windowManager != null) {
            WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) params;
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            windowParams.dimAmount = 0.3f;
            windowManager.updateViewLayout(container, windowParams);
        }
    }

    /**
     * Called by the popup window when it closes: stops the animation, removes the touch blocker
     * and tells the dismiss listener.
     */
    @Override
    public void onDismiss() {
        dismissed = true;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (parentView != null && touchBlocker != null) {
            parentView.removeView(touchBlocker);
        }
        touchBlocker = null;
        if (popupWindow != null) {
            UiItemBase.removeGlobalLayoutListener(popupWindow.getContentView(), autoDismissListener);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        popupWindow = null;
    }
}
