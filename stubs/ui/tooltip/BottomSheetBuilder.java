/*
 * Stand-in for the builder of the SimpleTooltip library (io.github.douglasjunior.androidSimpleTooltip,
 * not served by a registry), which the app carries renamed into ui.tooltip. It collects the
 * options the app sets, under both the plain names and the short names some callers use, and
 * builds a BottomSheet (the tooltip). Defaults follow the library: dismiss on inside and outside
 * touch, shown below the anchor, arrow chosen from the gravity.
 */
package ui.tooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.thermal.view.DismissListener;

public class BottomSheetBuilder {

    /** Arrow direction chosen from the gravity. */
    public static final int ARROW_AUTO = 4;

    private static final int UNSET = Integer.MIN_VALUE;

    public final Context context;

    public View anchorView;
    public int gravity = Gravity.BOTTOM;
    public boolean dismissOnInsideTouch = true;
    public boolean dismissOnOutsideTouch = true;
    public boolean modal;
    public boolean dimBackground;
    public boolean focusable;
    public boolean animated;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int maxWidth;
    public int orientation = ARROW_AUTO;
    public int backgroundColor = 0xFFFFFFFF;
    public float cornerRadius = -1f;
    public float margin = -1f;
    public float marginLeft = -1f;
    public float marginRight = -1f;
    public float arrowHeight = -1f;
    public float arrowWidth = -1f;
    public DismissListener onDismissListener;
    public View contentView;

    // Short names used by some callers for the same options.
    /** anchor view */
    public View g;
    /** gravity */
    public int i = UNSET;
    /** dismiss on inside touch */
    public boolean b = true;
    /** dismiss on outside touch */
    public boolean c = true;
    /** width */
    public int s = UNSET;
    /** arrow direction */
    public int h = UNSET;
    /** margin */
    public float l = UNSET;
    /** dismiss listener */
    public DismissListener o;

    public BottomSheetBuilder(Context context) {
        this.context = context;
    }

    public BottomSheetBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public BottomSheetBuilder setContentView(int layoutId) {
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }

    /** Same as setContentView(int). */
    public BottomSheetBuilder setLayout(int layoutId) {
        return setContentView(layoutId);
    }

    /** Same as setContentView(int). */
    public BottomSheetBuilder b(int layoutId) {
        return setContentView(layoutId);
    }

    /**
     * Builds the tooltip; it appears on BottomSheet.show.
     */
    public BottomSheet build() {
        View anchor = anchorView != null ? anchorView : g;
        if (anchor == null) {
            throw new IllegalArgumentException("Anchor view not specified.");
        }
        if (contentView == null) {
            throw new IllegalArgumentException("Content view not specified.");
        }
        float density = context.getResources().getDisplayMetrics().density;
        BottomSheet.Options options = new BottomSheet.Options();
        options.anchorView = anchor;
        options.contentView = contentView;
        options.gravity = i != UNSET ? i : gravity;
        options.dismissOnInsideTouch = dismissOnInsideTouch && b;
        options.dismissOnOutsideTouch = dismissOnOutsideTouch && c;
        options.modal = modal;
        options.dimBackground = dimBackground;
        options.focusable = focusable;
        options.animated = animated;
        options.width = s != UNSET ? s : width;
        options.maxWidth = maxWidth;
        options.arrowDirection = h != UNSET ? h : orientation;
        options.backgroundColor = backgroundColor;
        options.cornerRadius = cornerRadius >= 0 ? cornerRadius * density : 8 * density;
        float plainMargin = l != UNSET ? l : margin;
        options.margin = plainMargin >= 0 ? plainMargin : 4 * density;
        options.marginLeft = marginLeft >= 0 ? marginLeft : 0f;
        options.marginRight = marginRight >= 0 ? marginRight : 0f;
        options.arrowHeight = arrowHeight >= 0 ? arrowHeight : 8 * density;
        options.arrowWidth = arrowWidth >= 0 ? arrowWidth : 16 * density;
        options.animationDistance = 6 * density;
        options.animationDuration = 800L;
        options.onDismissListener = onDismissListener != null ? onDismissListener : o;
        return new BottomSheet(context, options);
    }

    /** Same as build(). */
    public BottomSheet create() {
        return build();
    }

    /** Same as build(). */
    public BottomSheet a() {
        return build();
    }
}
