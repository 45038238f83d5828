/*
 * Bottom sheet callback that keeps the sheet's content clear of the status bar. While the sheet's
 * top is above the top system inset, it pads the top by the difference and sets the status bar
 * icon appearance from the sheet's background lightness. Once the top drops below the inset, it
 * restores the appearance the window had and clears the top padding. The constructor reads the
 * lightness once from the sheet background. setWindow supplies the window and its original
 * appearance; before it is called, or with a null window, only padding changes.
 */
package app.thermal.handlers;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.drawable.DrawableUtils;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class StatusBarInsetCallback extends BottomSheetCallback {
    /**
     * The window's status bar appearance as read by setWindow, restored once the sheet leaves the
     * inset area.
     */
    public boolean lightStatusBars;
    public final WindowInsetsCompat insets;
    public Window window;
    /**
     * Whether the sheet background is light, or null when no colour could be read, in which case
     * lightStatusBars is applied instead.
     */
    public final Boolean appearanceLight;

    public StatusBarInsetCallback(View view, WindowInsetsCompat windowInsetsCompat) {
        this.insets = windowInsetsCompat;
        // The sheet's shape drawable is its background when the behaviour styled it.
        MaterialShapeDrawable materialShapeDrawable = view.getBackground() instanceof MaterialShapeDrawable ? (MaterialShapeDrawable) view.getBackground() : null;
        ColorStateList fillColor = materialShapeDrawable != null ? materialShapeDrawable.getFillColor() : ViewCompat.getBackgroundTintList(view);
        if (fillColor != null) {
            this.appearanceLight = MaterialColors.isColorLight(fillColor.getDefaultColor());
            return;
        }
        // With neither a fill colour nor a tint, the background drawable's own colour list is
        // tried.
        ColorStateList colorStateListD = DrawableUtils.getColorStateListOrNull(view.getBackground());
        Integer defaultColor = colorStateListD != null ? colorStateListD.getDefaultColor() : null;
        this.appearanceLight = defaultColor != null ? MaterialColors.isColorLight(defaultColor.intValue()) : null;
    }

    @Override
    public final void onViewLaidOut(View view) {
        applyInsetPadding(view);
    }

    @Override
    public final void onViewAttached(View view) {
        applyInsetPadding(view);
    }

    /**
     * Every state change, like layout and attach, re-checks the padding against the sheet's
     * current top.
     */
    @Override
    public final void onViewChanged(int newState, View view) {
        applyInsetPadding(view);
    }

    public final void applyInsetPadding(View view) {
        // Example: inset top 63 and sheet top 20 put the sheet under the status bar, so the top
        // padding becomes 43 and the icons follow the sheet's colour.
        if (view.getTop() < this.insets.getSystemWindowInsetTop()) {
            Window window = this.window;
            if (window != null) {
                Boolean bool = this.appearanceLight;
                WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(bool == null ? this.lightStatusBars : bool.booleanValue());
            }
            view.setPadding(view.getPaddingLeft(), this.insets.getSystemWindowInsetTop() - view.getTop(), view.getPaddingRight(), view.getPaddingBottom());
            return;
        }
        // Reached when the top is at or below the inset; a top of 0 gets here only with a zero
        // inset, and then nothing is changed.
        if (view.getTop() != 0) {
            Window window2 = this.window;
            if (window2 != null) {
                WindowCompat.getInsetsController(window2, window2.getDecorView()).setAppearanceLightStatusBars(this.lightStatusBars);
            }
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public final void setWindow(Window window) {
        // For the same window the saved appearance is kept, because rereading it could pick up the
        // value this callback applied itself.
        if (this.window == window) {
            return;
        }
        this.window = window;
        if (window != null) {
            this.lightStatusBars = WindowCompat.getInsetsController(window, window.getDecorView()).isAppearanceLightStatusBars();
        }
    }
}
