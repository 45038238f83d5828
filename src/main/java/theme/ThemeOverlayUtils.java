/*
 * Wraps a context in the theme overlay named by the materialThemeOverlay attribute. It then
 * applies the attribute set's android:theme, or otherwise its app theme attribute, on top, so a
 * view-level theme overrides the overlay. The original context is returned when no overlay is set
 * or the context already carries that overlay.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.resources.AttrResources;

public abstract class ThemeOverlayUtils {
    /**
     * Index 0 is android:theme and index 1 is the app theme; the getResourceId calls rely on this
     * order.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, AttrResources.theme};
    public static final int[] overlayAttrs = {AttrResources.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // 0 means no overlay is set.
        int themeOverlayId = a.getResourceId(0, 0);
        a.recycle();

        boolean isContextThemeWrapper = context instanceof ContextThemeWrapper;
        // Stops the same overlay from being wrapped again when the context already carries it.
        boolean alreadyWrapped = isContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;
        if (themeOverlayId != 0 && !alreadyWrapped) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeOverlayId);

            // The theme attributes are read from the original context, not from the wrapper
            a = context.obtainStyledAttributes(attrs, themeAttrs);
            int androidThemeId = a.getResourceId(0, 0);
            int appThemeId = a.getResourceId(1, 0);
            a.recycle();

            // android:theme takes precedence; the app theme attribute is used only when
            // android:theme is missing.
            int themeId = androidThemeId;
            if (themeId == 0) {
                themeId = appThemeId;
            }

            if (themeId != 0) {
                // force true lets these values replace those set by the overlay.
                wrapper.getTheme().applyStyle(themeId, true);
            }
            return wrapper;
        }

        return context;
    }
}
