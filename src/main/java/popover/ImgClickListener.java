package popover;

import android.view.View;

import com.bosch.ptmt.thermal.ui.popover.MenuValueView;

/**
 * Click on the measured-values icon of a value popover: opens or closes the drawer with the
 * measured values.
 */
public final class ImgClickListener implements View.OnClickListener {
    public final MenuValueView view;

    public ImgClickListener(MenuValueView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleMeasuredValuesLayout();
    }
}
