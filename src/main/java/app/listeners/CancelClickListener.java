package app.listeners;

import android.view.View;

import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;

/**
 * Cancel button of a running image download: does what back does during a download (stops the
 * transfer, drops the temporary files and a project created for it, closes the screen).
 */
public final class CancelClickListener implements View.OnClickListener {
    public final ThermalImagesImportActivity activity;

    public CancelClickListener(ThermalImagesImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked();
    }
}
