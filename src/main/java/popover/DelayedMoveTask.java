package popover;

import com.bosch.ptmt.thermal.ui.popover.TitlePopover;

/**
 * Posted by TitlePopover.moveTo for a popover that is not visible yet: shows it at the
 * requested position.
 */
public final class DelayedMoveTask implements Runnable {
    public final TitlePopover popover;
    public final int x;
    public final int y;

    public DelayedMoveTask(TitlePopover popover, int x, int y) {
        this.popover = popover;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        popover.showAt(x, y);
    }
}
