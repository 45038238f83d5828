/*
 * Runs one deferred UI action on its target, with the integer kind choosing both the action and
 * the type the target is cast to. Kinds 0 to 16 have their own cases, and any other kind calls
 * requestLayout on a View. Casts are unchecked, so a kind paired with the wrong target type throws
 * ClassCastException when the runnable runs, not when it is created. Several cases read and write
 * public fields of activities and helpers directly, so those fields must be set before the
 * runnable is posted.
 */
package app.subscription;

import app.dialog2.MultiExportDialog;
import app.dialog2.ThermoOverviewFragment;
import app.listeners.DeviceEventReceiver;
import app.thermal.StringUtils;
import app.textfield.DropdownToggle;
import app.thermal.handlers.SheetSettle;
import app.thermal.ui.NoteEditorView;
import app.ui2.BoschDialogBuilder;
import app.ui2.DialogType;
import app.ui2.SizedDialog;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.iap.SubscriptionDetailsActivity;
import com.bosch.ptmt.thermal.model.device.AudioNoteRecorder;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;
import com.bosch.ptmt.thermal.ui.activity.ToDoActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.expandable.ExpandableWidget;
import com.google.android.material.search.SearchView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import scanning.BluetoothScanner;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.customview.widget.ViewDragHelper;
import androidx.room.InvalidationTracker;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs one of several UI actions on its target, selected by kind.
 */
public final class UiActionRunnable implements Runnable {

    public final int kind;
    /**
     * Only kind 16 ignores the target; it works from a static activity reference instead.
     */
    public final Object target;

    public UiActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Assigned only in case 0, which builds either a success or an info dialog.
        SizedDialog dialog;
        switch (kind) {
            case 12:
                ((SearchView) target).setVisible(true);
                break;
            case 0:
                SubscriptionDetailsActivity subscriptionDetailsActivity = (SubscriptionDetailsActivity) target;
                // Both dialog branches are cancellable and closeable, have no button listener, and
                // show the "got it" string followed by "!".
                if (subscriptionDetailsActivity.hasPurchases) {
                    BoschDialogBuilder builderForSuccess = new BoschDialogBuilder(subscriptionDetailsActivity);
                    builderForSuccess.type = DialogType.Success;
                    builderForSuccess.setHeadlineResId(R.string.subscription_restoringSubscriptionSuccessful);
                    builderForSuccess.setTitleResId(R.string.congratulations);
                    builderForSuccess.setContentResId(R.string.subscription_restoredSuccessfulDescription);
                    builderForSuccess.fullWidthButtonText = StringUtils.concat(subscriptionDetailsActivity.getString(R.string.got_it), "!");
                    builderForSuccess.fullWidthButtonListener = null;
                    builderForSuccess.isCancelable = true;
                    builderForSuccess.isCloseable = true;
                    dialog = builderForSuccess.create();
                } else {
                    BoschDialogBuilder builderForInfo = new BoschDialogBuilder(subscriptionDetailsActivity);
                    builderForInfo.type = DialogType.Info;
                    builderForInfo.setHeadlineResId(R.string.subscription_weDidntFindActiveSubscription);
                    builderForInfo.setTitleResId(R.string.subscription_noSubscriptionFound);
                    builderForInfo.setContentResId(R.string.subscription_noSubscriptionFoundDescription);
                    builderForInfo.fullWidthButtonText = StringUtils.concat(subscriptionDetailsActivity.getString(R.string.got_it), "!");
                    builderForInfo.fullWidthButtonListener = null;
                    builderForInfo.isCancelable = true;
                    builderForInfo.isCloseable = true;
                    dialog = builderForInfo.create();
                }
                dialog.show();
                break;
            case 1:
                // Recomputes the keylines after a size change and lays the carousel out again.
                ((CarouselLayoutManager) target).notifyItemSizeChanged();
                break;
            case 2:
                ((ExpandableWidget) target).setExpanded(true);
                break;
            case 3:
                WorkInitializer workInitializer = (WorkInitializer) target;
                // The scheduling of every transport context with pending events goes through the
                // initializer's own executor and critical section rather than running here.
                workInitializer.ensureContextsScheduled();
                break;
            case 4:
                BluetoothScanner bluetoothScanner = (BluetoothScanner) target;
                // The scanner's own target must be an AbstractBaseActivity; when no device is
                // connected, the activity reconnects to the last device instead of changing any
                // views.
                AbstractBaseActivity abstractBaseActivity = (AbstractBaseActivity) bluetoothScanner.target;
                if (!abstractBaseActivity.bluetoothManager.isConnected()) {
                    abstractBaseActivity.reconnectLastDevice();
                    break;
                } else {
                    // When connected, the device list, instruction text and scan spinner are
                    // hidden, and the no-devices layout is shown with the error icon.
                    abstractBaseActivity.deviceContainer.setVisibility(View.GONE);
                    abstractBaseActivity.infoText.setVisibility(View.GONE);
                    abstractBaseActivity.scanSpinner.setVisibility(View.GONE);
                    abstractBaseActivity.alertLayout.setVisibility(View.VISIBLE);
                    abstractBaseActivity.statusIcon.setImageResource(R.drawable.ic_bt_bosch_device_error);
                    break;
                }
            case 5:
                ThermalActivity thermalActivity = (ThermalActivity) target;
                thermalActivity.drawView.invalidate();
                thermalActivity.drawingView.invalidate();
                break;
            case 6:
                ToDoActivity toDoActivity = (ToDoActivity) target;
                // The net effect is that created ends up false.
                if (toDoActivity.created) {
                    toDoActivity.created = false;
                }
                break;
            case 7:
                handleTypeSheet((SheetSettle) target);
                break;
            case 8:
                ((Carousel) target).refresh();
                break;
            case 9:
                ((InvalidationTracker) target).refreshVersionsAsync();
                break;
            case 10:
                // The soft keyboard is requested with flag 1 (InputMethodManager.SHOW_IMPLICIT);
                // nothing happens while the editor has no text field.
                View inputView = ((NoteEditorView) target).editText;
                if (inputView != null) {
                    ((InputMethodManager) inputView.getContext().getSystemService("input_method")).showSoftInput(inputView, 1);
                }
                break;
            case 11:
                AudioNoteRecorder audioNoteRecorder = (AudioNoteRecorder) target;
                audioNoteRecorder.stopPlaying();
                break;
            case 13:
                autoComplete((DropdownToggle) target);
                break;
            case 14:
                ((TextInputLayout) target).getEditText().requestLayout();
                break;
            case 15:
                disconnectBleDevice((DeviceEventReceiver) target);
                break;
            case 16:
                // Reads the Bluetooth manager for the static fragment activity and refreshes the
                // buttons from it.
                ThermoOverviewFragment.updateBluetoothButtons(ThermalApp.getBluetoothManager(ThermoOverviewFragment.activity));
                break;
            default:
                ((View) target).requestLayout();
                break;
        }
    }

    /**
     * The receiver's host must be a MultiExportDialog; the progress is hidden only when the bar
     * exists and isShown reports it visible along with all its ancestors.
     */
    private void disconnectBleDevice(DeviceEventReceiver deviceEventReceiver) {
        MultiExportDialog multiExportDialog = (MultiExportDialog) deviceEventReceiver.host;
        View view = multiExportDialog.progressBar;
        if (view != null && view.isShown()) {
            multiExportDialog.hideExportProgress();
        }
    }


    /**
     * lastShowing is updated only after the callback, so during onPopupStateChanged it still holds
     * the state from the previous run.
     */
    private void autoComplete(DropdownToggle dismissable) {
        boolean isShowing = dismissable.getAutoCompleteTextView().isPopupShowing();

        dismissable.onPopupStateChanged(isShowing);
        dismissable.lastShowing = isShowing;
    }

    public final void handleTypeSheet(SheetSettle sheetSettle) {
        // Cleared on every run, whichever branch follows.
        sheetSettle.pending = false;
        SideSheetBehavior sheetBehavior = (SideSheetBehavior) sheetSettle.target;
        ViewDragHelper viewDragHelper = sheetSettle.dragHelper;
        // continueSettling(true) returns true while the drag helper is still moving the sheet, so
        // settling is run again toward the same target state instead of applying it now.
        if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
            sheetSettle.settleTo(sheetSettle.state);
            return;
        }
        // The state is applied only while the sheet is still settling.
        if (sheetBehavior.getState() == SideSheetBehavior.STATE_SETTLING) {
            sheetBehavior.setState(sheetSettle.state);
        }
    }


}
