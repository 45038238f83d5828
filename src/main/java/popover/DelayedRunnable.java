package popover;

import com.bosch.ptmt.thermal.ui.popover.MenuValueView;
import com.bosch.ptmt.thermal.ui.popover.TitlePopover;

/**
 * Posted shortly after a value popover closes its editing: sizes the hosting popover again,
 * the menu popover for kind 0 and the title popover for kind 1.
 */
public final class DelayedRunnable implements Runnable {
    public final MenuValueView view;
    public final int kind;

    public DelayedRunnable(MenuValueView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        TitlePopover target = kind == 0 ? view.menuPopover : view.popover;
        if (target != null) {
            target.updateLayoutSize();
            target.requestLayout();
        }
    }
}
