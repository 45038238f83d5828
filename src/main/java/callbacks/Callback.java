package callbacks;

import android.view.View;

import text.TextShapeDrawable;

/**
 * Layout listener of a view that a drawable follows. Kind 1 keeps a TextShapeDrawable's text
 * bounds and horizontal screen offset in step with the view it is attached to, so the drawable
 * stays inside the visible window.
 */
public final class Callback implements View.OnLayoutChangeListener {
    public final Object owner;
    public final int kind;

    public Callback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (kind == 1) {
            TextShapeDrawable drawable = (TextShapeDrawable) owner;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            drawable.offsetY = location[0];
            view.getWindowVisibleDisplayFrame(drawable.textBounds);
        }
    }
}
