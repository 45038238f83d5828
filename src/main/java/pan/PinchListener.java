package pan;

import android.content.Context;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.editor.TranslationController;

/**
 * Pinch zoom of a drawing view. The zoom is multiplied by each scale step of the gesture and kept
 * between 1 and {@link #MAX_ZOOM}; the translation is moved so the point between the fingers stays
 * under the fingers. The host hears beginScale, updateScale and endScale with the absolute zoom.
 */
public class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    /** Largest zoom a pinch reaches. */
    public static final float MAX_ZOOM = 4.0f;

    /** Smallest zoom, the unzoomed picture. */
    public static final float MIN_ZOOM = 1.0f;

    public final TranslationController host;
    public final Context context;

    /**
     * @param host    the drawing view; it must be a {@link TranslationController}
     * @param context the context of the view
     */
    public PinchListener(View host, Context context) {
        this.host = (TranslationController) host;
        this.context = context;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        host.beginScale(host.getTranslationScale());
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float oldZoom = host.getTranslationScale();
        if (oldZoom <= 0) {
            oldZoom = MIN_ZOOM;
        }
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, oldZoom * detector.getScaleFactor()));
        float ratio = zoom / oldZoom;
        // Keep the content point under the focus fixed: focus = dx + p * zoom for the same p.
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        float dx = focusX - (focusX - host.getTranslationDx()) * ratio;
        float dy = focusY - (focusY - host.getTranslationDy()) * ratio;
        host.setTranslation(zoom, dx, dy);
        host.updateScale(zoom);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        host.endScale();
    }
}
