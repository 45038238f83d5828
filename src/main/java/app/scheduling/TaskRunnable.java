/*
 * One Runnable type carries four untyped slots whose meaning depends on mode, and run() casts them
 * accordingly. In mode 0 the slots are an EventScheduler, TransportContext, callback and event:
 * the backend is looked up, the event decorated and handed to an EventTask inside the guard's
 * critical section, then the callback is told the result. In other modes they are a
 * ThermoActivity, DisplayMetrics, Bitmap and ThermoModel: a fit ratio is computed, stored on the
 * model, and the drawing view invalidated.
 */
package app.scheduling;

import app.ui2.ThermalUtils;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

// Mode 0 schedules a transport event; any other mode fits the thermal image to the screen and updates the model
public final class TaskRunnable implements Runnable {

    public final Object target;

    public final Object input;

    public final Object secondary;

    public final Object extra;

    public final int mode;

    @Override
    public final void run() {
        Object targetValue = target;
        Object inputValue = input;
        Object secondaryValue = secondary;
        Object extraValue = extra;
        switch (mode) {
            case 0:
                // Mode 0 expects an EventScheduler, TransportContext, TransportScheduleCallback and
                // EventInternal; these casts sit outside the try, so a mismatch throws out of
                // run().
                TransportContext event = (TransportContext) inputValue;
                EventInternal resolved = (EventInternal) extraValue;
                TransportScheduleCallback dispatcher = (TransportScheduleCallback) secondaryValue;
                EventScheduler scheduler = (EventScheduler) targetValue;
                // Failures in lookup, decoration or the guarded run are logged and handed to the callback,
                // never rethrown.
                try {
                    TransportBackend transport = scheduler.backends.get(event.getBackendName());
                    if (transport == null) {
                        // The missing backend name goes into both the log line and the exception
                        // message given to the callback.
                        String error = "Transport backend '" + event.getBackendName() + "' is not registered";
                        EventScheduler.LOGGER.warning(error);
                        dispatcher.onSchedule(new IllegalArgumentException(error));
                    } else {
                        EventInternal context = transport.decorate(resolved);
                        // EventTask receives the decorated event, not the original; success is
                        // signalled only after the critical section returns.
                        scheduler.scheduler.runCriticalSection(new EventTask(scheduler, event, 0, context));
                        dispatcher.onSchedule(null);
                    }
                } catch (Exception e) {
                    EventScheduler.LOGGER.warning("Error scheduling event " + e.getMessage());
                    // This also catches an exception thrown by onSchedule(null) above, in which
                    // case the callback is called a second time with that exception.
                    dispatcher.onSchedule(e);
                }
                return;
            default:
                ThermoModel currentModel = ThermoActivity.thermoModel;
                ThermoActivity binding = (ThermoActivity) targetValue;
                DisplayMetrics metrics = (DisplayMetrics) inputValue;
                int heightPixels = metrics.heightPixels;
                int widthPixels = metrics.widthPixels;
                // 2 is Configuration.ORIENTATION_LANDSCAPE; every other value, undefined included,
                // takes the portrait branches.
                boolean landscape = binding.getResources().getConfiguration().orientation == 2;
                Bitmap image = (Bitmap) secondaryValue;
                // Images taller than wide are fitted by their height, all others by their width
                boolean tallImage = image.getWidth() <= image.getHeight() && image.getWidth() != image.getHeight();
                float scale;
                int imageSize;
                if (landscape) {
                    if (tallImage) {
                        // Tall image in landscape: tablets fit the screen height, phones the
                        // width, each less draftMargin.
                        if (ThermalUtils.isTablet(binding)) {
                            scale = heightPixels - binding.draftMargin;
                        } else {
                            scale = widthPixels - binding.draftMargin;
                        }
                        imageSize = image.getHeight();
                    } else {
                        scale = heightPixels - binding.draftMargin;
                        imageSize = image.getWidth();
                    }
                } else if (tallImage) {
                    scale = heightPixels - binding.draftMargin;
                    imageSize = image.getHeight();
                } else {
                    // Portrait with a wide or square image uses the full width with no margin,
                    // e.g. 1080 px across a 640 px wide bitmap gives 1080 / 640 = 1.6875.
                    scale = widthPixels;
                    imageSize = image.getWidth();
                }
                // Float division; e.g. landscape, wide image, heightPixels 1080, draftMargin 80
                // and width 800 gives 1000 / 800 = 1.25. A zero image side yields Infinity or NaN
                // rather than an exception.
                float ratio = scale / imageSize;
                ThermoModel model = (ThermoModel) extraValue;
                model.setScaledRatio(ratio);
                // Runs after setScaledRatio, so anything it reads from the model's ratio already
                // reflects this fit.
                ThermalUtils.computeImageRect(binding.pictureView, model);
                binding.applyDraftTransform(1.0f, 0.0f, 0.0f);
                // A zero measurement leaves the model's earlier draft height and width in place
                // rather than writing 0.
                if (binding.pictureView.getMeasuredHeight() > 0) {
                    model.setDraftViewHeight(binding.pictureView.getMeasuredHeight());
                }
                if (binding.pictureView.getMeasuredWidth() > 0) {
                    model.setDraftViewWidth(binding.pictureView.getMeasuredWidth());
                }
                ThermoModel.addElementsPoints(model);
                binding.drawView2.invalidate();
                return;
        }
    }

    /**
     * Argument order is target, input, secondary, extra; EventScheduler passes itself, the
     * context, the callback and the event in that order.
     */
    public TaskRunnable(final Object a, final Object b, final Object c, final Object d, final int mode) {
        this.mode = mode;
        this.target = a;
        this.input = b;
        this.secondary = c;
        this.extra = d;
    }
}
