package app.subscription;

import app.concurrent.TaskQueue;
import app.dialog2.MultiExportDialog;
import app.dialog2.ThermoOverviewFragment;
import app.expand.Expandable;
import app.listeners.DeviceEventReceiver;
import app.scanner.BluetoothScanner;
import app.search.Dismissable;
import app.search.SearchField;
import app.tasks.TaskHolder;
import app.thermal.StringUtils;
import app.thermal.handlers.ResultHandler;
import app.thermal.handlers.SheetSettle;
import app.thermal.ui.NoteEditorView;
import app.ui2.BoschDialogBuilder;
import app.ui2.DialogType;
import app.ui2.SizedDialog;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.iap.SubscriptionDetailsActivity;
import com.bosch.ptmt.thermal.model.device.WeldeVik;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;
import com.bosch.ptmt.thermal.ui.activity.ToDoActivity;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.customview.widget.ViewDragHelper;
import androidx.room.InvalidationTracker;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs one of several UI actions on its target, selected by kind.
 */
public final class UiActionRunnable implements Runnable {

    /**
     * kind picks the branch in run(), and target must be the type that branch casts to, or run()
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public UiActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only kind 0 assigns this; it is shown right after the branch picks the dialog.
        SizedDialog dialog;
        switch (kind) {
            case 12:
                ((SearchField) target).setVisible(true);
                break;
            case 0:
                SubscriptionDetailsActivity subscriptionDetailsActivity = (SubscriptionDetailsActivity) target;
                // Success dialog when purchases were found, info dialog otherwise. Both can be
                // cancelled or closed and have no button listener.
                if (subscriptionDetailsActivity.hasPurchases) {
                    BoschDialogBuilder builderForSuccess = new BoschDialogBuilder(subscriptionDetailsActivity);
                    builderForSuccess.type = DialogType.Success;
                    builderForSuccess.setHeadlineResId(R.string.subscription_restoringSubscriptionSuccessful);
                    builderForSuccess.setTitleResId(R.string.congratulations);
                    builderForSuccess.setContentResId(R.string.subscription_restoredSuccessfulDescription);
                    // Button text is the localized string with "!" appended.
                    builderForSuccess.fullWidthButtonText = StringUtils.concat(subscriptionDetailsActivity.getString(R.string.got_it), "!");
                    builderForSuccess.fullWidthButtonListener = null;
                    builderForSuccess.cancelable = true;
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
                    builderForInfo.cancelable = true;
                    builderForInfo.isCloseable = true;
                    dialog = builderForInfo.create();
                }
                dialog.show();
                break;
            case 1:
                ((CarouselLayoutManager) target).C();
                break;
            case 2:
                ((Expandable) target).setExpanded(true);
                break;
            case 3:
                TaskHolder taskHolder = (TaskHolder) target;
                // The holder is wrapped as kind 7 and goes through its own queue rather than
                // running here. The queue must be a TaskQueue.
                ResultHandler resultHandler = new ResultHandler(taskHolder, 7);
                ((TaskQueue) taskHolder.queue).enqueue(resultHandler);
                break;
            case 4:
                BluetoothScanner bluetoothScanner = (BluetoothScanner) target;
                AbstractBaseActivity abstractBaseActivity = (AbstractBaseActivity) bluetoothScanner.target;
                // When not connected, this only reconnects and leaves the views as they are.
                if (!AbstractBaseActivity.isConnected(abstractBaseActivity)) {
                    abstractBaseActivity.reconnect();
                    break;
                } else {
                    // When connected, the values, error and progress views are hidden, and the
                    // input view is shown with the error icon.
                    abstractBaseActivity.valuesContainer.setVisibility(View.GONE);
                    abstractBaseActivity.errorText.setVisibility(View.GONE);
                    abstractBaseActivity.progressCard.setVisibility(View.GONE);
                    abstractBaseActivity.inputContainer.setVisibility(View.VISIBLE);
                    abstractBaseActivity.statusIcon.setImageResource(R.drawable.ic_bt_bosch_device_error);
                    break;
                }
            case 5:
                ThermalActivity thermalActivity = (ThermalActivity) target;
                // Both views are redrawn together so their contents stay in step.
                thermalActivity.drawView.invalidate();
                thermalActivity.drawingView.invalidate();
                break;
            case 6:
                ToDoActivity toDoActivity = (ToDoActivity) target;
                // Clears created, so the reset takes effect only on the first run after it was
                // set.
                if (toDoActivity.created) {
                    toDoActivity.created = false;
                }
                break;
            case 7:
                // Settles a side sheet; see handleTypeSheet for the retry rule.
                handleTypeSheet((SheetSettle) target);
                break;
            case 8:
                Carousel.a((Carousel) target);
                break;
            case 9:
                InvalidationTracker.a((InvalidationTracker) target);
                break;
            case 10:
                View inputView = ((NoteEditorView) target).inputView;
                // With no input view, no soft keyboard is requested.
                if (inputView != null) {
                    ((InputMethodManager) inputView.getContext().getSystemService("input_method")).showSoftInput(inputView, 1);
                }
                break;
            case 11:
                WeldeVik weldeVik = (WeldeVik) target;
                weldeVik.stopPlaying();
                break;
            case 13:
                autoComplete((Dismissable) target);
                break;
            case 14:
                ((TextInputLayout) target).g.requestLayout();
                break;
            case 15:
                disconnectBleDevice((DeviceEventReceiver) target);
                break;
            case 16:
                ThermoOverviewFragment.updateBluetoothButtons(ThermalApp.getBluetoothManager(ThermoOverviewFragment.activity));
                break;
            // Any kind not listed above, including negatives, lands here, so target must be a
            // View.
            default:
                int y = BottomAppBar.B;
                ((View) target).requestLayout();
                break;
        }
    }

    /**
     * The host must be a MultiExportDialog. Progress is hidden only when its bar exists and is on
     * screen, so repeated runs are harmless.
     */
    private void disconnectBleDevice(DeviceEventReceiver deviceEventReceiver) {
        MultiExportDialog multiExportDialog = (MultiExportDialog) deviceEventReceiver.host;
        View view = multiExportDialog.progressBar;
        if (view != null && view.isShown()) {
            multiExportDialog.hideExportProgress();
        }
    }


    /**
     * The popup state is read once, so the callback and lastShowing see the same value.
     */
    private void autoComplete(Dismissable dismissable) {
        boolean isShowing = dismissable.popup.isPopupShowing();

        dismissable.onPopupStateChanged(isShowing);
        dismissable.lastShowing = isShowing;
    }

    /**
     * pending is cleared first so a later settle request can schedule again.
     */
    public final void handleTypeSheet(SheetSettle sheetSettle) {
        sheetSettle.pending = false;
        SideSheetBehavior sheetBehavior = (SideSheetBehavior) sheetSettle.target;
        ViewDragHelper viewDragHelper = sheetBehavior.l;
        // While the drag helper is still settling, the same target state is requested again
        // instead of being applied now.
        if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
            sheetSettle.settleTo(sheetSettle.state);
            return;
        }
        // f(state) runs only when k_2 equals 2.
        if (sheetBehavior.k_2 == 2) {
            sheetBehavior.f(sheetSettle.state);
        }
    }


}
