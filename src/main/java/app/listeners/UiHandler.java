package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.editor.TouchGestureDetector;

import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;

/**
 * Main-thread message handler whose owner type depends on mode: 0 an AbstractBaseActivity, 1 the
 * ThermalImagesImportActivity, 2 a TouchGestureDetector.
 *
 * <p>For the import screen the FTP worker threads report: 0 connected, 1 listing done, 2
 * connection failed, 3 download done. For the gesture detector 3 marks the double-tap window of
 * the last down (it only has to expire) and 4 is a double tap, which resets the view's zoom.
 */
public final class UiHandler extends Handler {
    private final int mode;
    private final Object owner;

    /** Messages run on the given looper; no message is addressed to the activity itself. */
    public UiHandler(AbstractBaseActivity activity, Looper looper) {
        super(looper);
        this.owner = activity;
        this.mode = 0;
    }

    /** Messages run on the looper of the detector's own handler. */
    public UiHandler(TouchGestureDetector detector, Handler handler) {
        super(handler.getLooper());
        this.owner = detector;
        this.mode = 2;
    }

    /**
     * Messages run on the main looper, since they change views. owner must be of the type that
     * mode selects, or the first message throws ClassCastException.
     */
    public UiHandler(Object owner, int mode) {
        super(Looper.getMainLooper());
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (this.mode) {
            case 1: {
                ThermalImagesImportActivity activity = (ThermalImagesImportActivity) this.owner;
                switch (msg.what) {
                    case 0:
                        // Connected: the files are listed on a new thread.
                        new Thread(new ThermalImagesUpdateTask(activity, 1)).start();
                        return;
                    case 1:
                        ThermalImagesImportActivity.addProgressBar(activity);
                        return;
                    case 2:
                        ThermalImagesImportActivity.onFtpConnectionFailed(activity);
                        return;
                    case 3:
                        // The download has ended: the progress views go, the temp folder is
                        // checked off the UI thread (the check may wait and list again), and the
                        // grid is shown after the updates that check posts.
                        ThermalImagesImportActivity.hideProgressViews(activity);
                        new Thread(() -> {
                            new ThermalImagesUpdateTask(activity, 3).run();
                            activity.runOnUiThread(new ThermalImagesUpdateTask(activity, 2));
                        }).start();
                        return;
                    default:
                        super.handleMessage(msg);
                        return;
                }
            }
            case 2: {
                TouchGestureDetector detector = (TouchGestureDetector) this.owner;
                if (msg.what == 4) {
                    detector.listener.onGestureReset();
                } else if (msg.what != 3) {
                    super.handleMessage(msg);
                }
                return;
            }
            default:
                super.handleMessage(msg);
        }
    }
}
