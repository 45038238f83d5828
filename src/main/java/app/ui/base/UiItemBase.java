package app.ui.base;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View geometry and byte helpers shared by the tooltip and the keyset code.
 */
public final class UiItemBase {

    private UiItemBase() {
    }

    /**
     * Unregisters a global layout listener from the view's tree observer.
     */
    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * The view's rectangle in screen coordinates.
     */
    public static RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }

    /**
     * The view's rectangle in the coordinates of its window.
     */
    public static RectF getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }

    /**
     * The arrays one after the other; a null array counts as empty.
     */
    public static byte[] concatBytes(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                length += array.length;
            }
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }
}
