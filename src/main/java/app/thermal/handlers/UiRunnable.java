package app.thermal.handlers;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.dialog2.MultiThermalExportFragment;
import app.ftp.FtpClientManager;
import app.listeners.DeviceEventReceiver;
import app.listeners.ExportResultReceiver;
import app.rename.SizedPopupFragment;
import app.settings.AppSettings;
import app.thermal.settings.ThermalSettings;
import app.ui2.ThermalUtils;
import app.ui.gesture.ThermoGestureListener;
import app.weldevik.ui.AudioNoteDialog;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.GTCMetaDataContainer;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity;
import com.bosch.ptmt.thermal.ui.activity.SplashScreenActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;
import com.bosch.ptmt.thermal.ui.activity.WifiConnectionActivity;
import com.bosch.ptmt.thermal.ui.popover.TitlePopover;
import com.bosch.ptmt.thermal.ui.view.SketchOrientationHandler;
import imageloader.ImageLoadTask;
import views.AudioNoteViewHolder;

/**
 * Deferred UI step, posted to the main thread by the class given as target; kind selects the step
 * and the type target is cast to:
 * <ul>
 *     <li>2 SketchOrientationHandler: redraws the rotated view after a child was invalidated.</li>
 *     <li>3 FtpClientManager: download watchdog; the download took too long, so the connection is
 *     dropped (off the main thread), which ends the blocked transfer.</li>
 *     <li>5 PictureActivity: window focus came back with no tool active; the popup layer is reset.</li>
 *     <li>6 ExportResultReceiver and 7 ProjectExportOptionsChooserActivity: the project PDF is
 *     done; the progress views of the export screen are hidden and calculate works again.</li>
 *     <li>8 SplashScreenActivity: the splash time is over; the main screen opens unless the user
 *     left with back.</li>
 *     <li>9 ImageLoadTask (thermal data load of a ThermalActivity): the scale and drawing views
 *     got new thermal data off the main thread and are redrawn.</li>
 *     <li>12 WifiConnectionActivity: after the Wi-Fi settings, a connection to the camera's
 *     network (SSID containing "GTC") is taken over and the screen closes.</li>
 *     <li>17 AudioNoteDialog: recording progress; the ring advances by one every 290 ms (100 steps
 *     for the 30 s recording) until the dialog drops its handler.</li>
 *     <li>23 DeviceEventReceiver of a MultiThermalExportFragment: the PDF is done; a progress
 *     display still showing is reset.</li>
 *     <li>25 SizedPopupFragment: the popup window, pinned top-left, is moved below the status bar.</li>
 *     <li>27 ThermoGestureListener: a cross hair was selected by long press; editing and dragging it
 *     are switched on.</li>
 *     <li>29 TitlePopover: the popover changed size; its position is clamped into the parent
 *     again.</li>
 * </ul>
 */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public UiRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((SketchOrientationHandler) target).invalidate();
                return;
            case 3: {
                FtpClientManager manager = (FtpClientManager) target;
                // disconnect talks to the server first, which is not allowed on the main thread.
                new Thread(manager::disconnect).start();
                return;
            }
            case 5:
                ((PictureActivity) target).resetPopupLayer();
                return;
            case 6:
                hideExportProgress(((ExportResultReceiver) target).activity);
                return;
            case 7:
                hideExportProgress((ProjectExportOptionsChooserActivity) target);
                return;
            case 8: {
                SplashScreenActivity splash = (SplashScreenActivity) target;
                // Back on the splash already closed it; the main screen is then not opened.
                if (!splash.backPressed) {
                    Intent intent = new Intent(splash, MainActivity.class);
                    intent.putExtra("FIRST_TIME", true);
                    intent.putExtra("LAUNCH_FROM_OLD_APP", splash.launchedFromOldApp);
                    splash.startActivity(intent);
                }
                splash.finish();
                return;
            }
            case 9: {
                ThermalActivity activity = (ThermalActivity) ((ImageLoadTask) target).owner;
                GTCMetaDataContainer data = activity.thermalData;
                if (data != null) {
                    // The labels show the ends of the scale strip and the info sheet the
                    // reflected temperature and emissivity, in the unit the settings choose.
                    int unit = ((ThermalSettings) ThermalApp.getSettings(activity)).getFlags().useFahrenheit ? 2 : 1;
                    activity.minTempText.setText(ThermalUtils.formatTemperature(data.getFlScaleTempMinInDegC(), unit, data, activity, false));
                    activity.maxTempText.setText(ThermalUtils.formatTemperature(data.getFlScaleTempMaxInDegC(), unit, data, activity, false));
                    activity.thermalPictureId = ThermalUtils.formatTemperature(data.getFlReflectedTempInDegC(), unit, data, activity, false);
                    activity.thermalPlanId = AppSettings.formatNumber(data.getFlUserEmissionDegree(), 4);
                }
                if (activity.scaleView != null) {
                    activity.scaleView.invalidate();
                }
                if (activity.drawingView != null) {
                    activity.drawingView.invalidate();
                }
                return;
            }
            case 12: {
                WifiConnectionActivity activity = (WifiConnectionActivity) target;
                // wifiInfo is filled by the network callback registered just before this was posted.
                if (activity.wifiInfo != null && activity.wifiInfo.getSSID().contains("GTC")) {
                    activity.handleGTCConnection(activity.wifiInfo);
                    activity.finish();
                }
                return;
            }
            case 17: {
                AudioNoteDialog dialog = (AudioNoteDialog) target;
                // stopPlayback drops the handler, which ends the updates.
                if (dialog.getHandler() == null || dialog.getProgress() >= 100) {
                    return;
                }
                dialog.setProgress(dialog.getProgress() + 1);
                AudioNoteViewHolder holder = dialog.getViewHolder();
                ProgressBar bar = holder != null ? holder.getProgressBar() : null;
                if (bar != null) {
                    bar.setProgress(dialog.getProgress());
                }
                dialog.getHandler().postDelayed(this, 290L);
                return;
            }
            case 23: {
                MultiThermalExportFragment fragment = (MultiThermalExportFragment) ((DeviceEventReceiver) target).host;
                View bar = fragment.progressBar;
                if (bar != null && bar.isShown()) {
                    fragment.resetProgressUi();
                }
                return;
            }
            case 25: {
                SizedPopupFragment popup = (SizedPopupFragment) target;
                if (popup.getDialog() == null || popup.getDialog().getWindow() == null) {
                    return;
                }
                Window window = popup.getDialog().getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.y = popup.getStatusBarHeight();
                window.setAttributes(params);
                return;
            }
            case 27: {
                ThermoGestureListener listener = (ThermoGestureListener) target;
                listener.drawView.setCrossHairEditEnabled(true);
                listener.drawView.setCrossHairDragEnabled(true);
                return;
            }
            case 29: {
                TitlePopover popover = (TitlePopover) target;
                popover.setClampedPosition(popover.getXPos(), popover.getYPos());
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown UiRunnable kind " + kind);
        }
    }

    /** Hides the progress views shown by showLoadingState and enables calculate again. */
    private static void hideExportProgress(ProjectExportOptionsChooserActivity activity) {
        if (activity.pdfTitleText != null) {
            activity.pdfTitleText.setVisibility(View.GONE);
        }
        if (activity.pdfNameText != null) {
            activity.pdfNameText.setVisibility(View.GONE);
        }
        if (activity.processingText != null) {
            activity.processingText.setVisibility(View.GONE);
        }
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        if (activity.calculateButton != null) {
            activity.calculateButton.setEnabled(true);
        }
    }
}
