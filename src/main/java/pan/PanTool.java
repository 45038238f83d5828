package pan;

import android.view.MotionEvent;

import app.editor.PanZoomListener;
import app.editor.TouchGestureDetector;
import app.editor.TranslationController;

import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.CGPoint;

/**
 * Pans a zoomed picture. It is the last tool of a drawing view: a drag that no other tool takes
 * moves the view translation by the finger movement since the drag start, while the picture is
 * zoomed in. The view clamps the translation to the zoomed content.
 */
public final class PanTool implements PanZoomListener {

    public final BasePictureModel model;
    public final TranslationController host;
    public final TouchGestureDetector touchHandler;

    /** True from a taken drag start until the drag ends. */
    public boolean panning;
    public float startDx;
    public float startDy;
    public float startX;
    public float startY;

    public PanTool(BasePictureModel model, TranslationController host, TouchGestureDetector touchHandler) {
        this.model = model;
        this.host = host;
        this.touchHandler = touchHandler;
    }

    /** Takes the drag when the picture is zoomed in, remembering the translation and finger. */
    @Override
    public boolean onDrag(CGPoint point, float scale, float screenScale) {
        if (model == null || scale <= 1.0f) {
            panning = false;
            return false;
        }
        panning = true;
        startDx = host.getTranslationDx();
        startDy = host.getTranslationDy();
        startX = touchHandler.dragStart.x;
        startY = touchHandler.dragStart.y;
        return true;
    }

    /** Moves the translation by the finger movement since the drag start. */
    @Override
    public boolean onScroll(MotionEvent e, float x, float y) {
        if (!panning || e == null) {
            return false;
        }
        float scale = host.getTranslationScale();
        host.setTranslation(scale, startDx + (e.getX() - startX), startDy + (e.getY() - startY));
        host.updateScale(scale);
        return true;
    }

    /** Ends a pan; returns whether this tool was panning. */
    @Override
    public boolean canHandleGesture() {
        boolean wasPanning = panning;
        panning = false;
        return wasPanning;
    }
}
