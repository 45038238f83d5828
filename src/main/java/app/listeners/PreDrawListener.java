/*
 * Uses a view tree's pre-draw pass to record view sizes or follow a rotation, with the target and
 * its handling chosen by the mode. Modes 0 and 1 treat the target as a PictureActivity. They
 * remove themselves on the first pass and copy the measured size of pictureView or overlayView
 * into the current picture's draft size. Any other mode treats the target as M1.s_2 and stays
 * registered, running on every pass. Every mode returns true, so drawing always proceeds.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;

/**
 * Unified ViewTreeObserver OnPreDrawListener.
 * Mode 0: PictureActivity - measures pictureView once
 * Mode 1: PictureActivity - measures overlayView once
 * Other modes: M1.s_2 - updates when its view's rotation changes
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final int mode;
    /**
     * Typed as Object so one class can serve both kinds of target. Each branch casts it, so a mode
     * that does not match the target's type throws ClassCastException.
     */
    private final Object target;

    public PreDrawListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        switch (mode) {
            case 0:
                // PictureActivity: measure pictureView
                PictureActivity pictureActivity = (PictureActivity) target;
                // The listener removes itself first, which makes this a one-shot measurement taken
                // once layout has produced measured sizes.
                pictureActivity.pictureView.getViewTreeObserver().removeOnPreDrawListener(this);
                PictureModel currentPicture = PictureActivity.currentPicture;
                // PictureActivity.currentPicture must already be set. Height and width come from
                // the same measurement pass.
                currentPicture.setDraftViewHeight(pictureActivity.pictureView.getMeasuredHeight());
                currentPicture.setDraftViewWidth(pictureActivity.pictureView.getMeasuredWidth());
                return true;

            case 1:
                // PictureActivity: measure overlayView
                PictureActivity pictureActivity2 = (PictureActivity) target;
                // Same one-shot pattern as mode 0, but it measures overlayView, so whichever mode
                // was registered decides which view's size becomes the draft size.
                pictureActivity2.overlayView.getViewTreeObserver().removeOnPreDrawListener(this);
                PictureModel currentPicture2 = PictureActivity.currentPicture;
                currentPicture2.setDraftViewHeight(pictureActivity2.overlayView.getMeasuredHeight());
                currentPicture2.setDraftViewWidth(pictureActivity2.overlayView.getMeasuredWidth());
                return true;

            default:
                // Continuous rotation tracking
                M1.s_2 rotationTracker = (M1.s_2) target;
                // The rotation of v is compared with the stored o. Only when they differ is the
                // new value stored and q called, so an unchanged rotation costs one float
                // comparison per frame.
                float rotation = rotationTracker.v.getRotation();
                float rotationZ = rotation;
                if (rotationTracker.o != rotationZ) {
                    rotationTracker.o = rotationZ;
                    rotationTracker.q();
                }
                return true;
        }
    }
}
