/*
 * When the filter popup closes, deactivates the dropdown arrow and asks the owning fragment to
 * dismiss its filter menu.
 */
package app.dialog2;

import android.widget.ImageView;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ImageView arrowView;
    public final PictureListFragment owner;

    public PopupDismissListener(PictureListFragment owner, ImageView arrowView) {
        this.owner = owner;
        this.arrowView = arrowView;
    }

    @Override
    public void onDismiss() {
        this.arrowView.setActivated(false);
        this.owner.dismissFilterMenu();
    }

}
