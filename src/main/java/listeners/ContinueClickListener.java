package listeners;

import android.app.Activity;
import android.view.View;

import callbacks.ConfirmTarget;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.activity.DocumentTypeActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Continue button of the document type screen. It does nothing until an option was chosen (the
 * option listeners light the button); then it hands the choice to the screen that opened the
 * chooser (the current app screen, when it takes a {@link ConfirmTarget} choice) as the export
 * chooser sheet does: thermal images or spots, and PDF or JPG. The document type screen closes.
 */
public final class ContinueClickListener implements View.OnClickListener {

    public final DocumentTypeActivity activity;
    public final boolean isThermal;
    public final AtomicBoolean pdfSelected;

    public ContinueClickListener(DocumentTypeActivity activity, boolean isThermal,
                                 AtomicBoolean pdfSelected) {
        this.activity = activity;
        this.isThermal = isThermal;
        this.pdfSelected = pdfSelected;
    }

    @Override
    public void onClick(View view) {
        if (!view.isActivated()) {
            return;
        }
        Activity caller = ThermalApp.currentActivity;
        if (caller instanceof ConfirmTarget && caller != activity) {
            ((ConfirmTarget) caller).onConfirm(isThermal, pdfSelected.get());
        }
        activity.finish();
    }
}
