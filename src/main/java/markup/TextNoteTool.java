package markup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.editor.HighlighterEditor;
import app.editor.PanZoomListener;

import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;

/**
 * Moves the selected highlighter stroke. A drag that starts on the stroke shifts all its points
 * with the finger; when the finger lifts, the shift is recorded as one undo step.
 */
public final class TextNoteTool implements PanZoomListener {

    /** Touch tolerance in view pixels at zoom 1; shrinks with the zoom. */
    public static final float TOUCH_RADIUS = 18f;

    public final HighlighterEditor editor;
    public final BasePictureModel model;
    public final Context context;

    /** The stroke being moved, or null outside a drag. */
    public HighlighterModel moving;
    public final CGPoint lastPoint = new CGPoint();
    public float totalDx;
    public float totalDy;

    public TextNoteTool(HighlighterEditor editor, BasePictureModel model, Context context) {
        this.editor = editor;
        this.model = model;
        this.context = context;
    }

    @Override
    public boolean onDrag(CGPoint p, float scale, float screenScale) {
        HighlighterModel selected = editor.getSelectedHighlighter();
        if (selected == null || p == null || selected.getHighlighterPoints().isEmpty()) {
            return false;
        }
        float tolerance = TOUCH_RADIUS * screenScale / (float) Math.sqrt(scale > 0 ? scale : 1f);
        if (!selected.hitTest(p, tolerance)) {
            return false;
        }
        moving = selected;
        lastPoint.set(p);
        totalDx = 0;
        totalDy = 0;
        editor.setTranslatedDragStart(new CGPoint(p));
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e, float x, float y) {
        if (moving == null) {
            return false;
        }
        float dx = x - lastPoint.x;
        float dy = y - lastPoint.y;
        moving.offsetHighlighterBy(dx, dy);
        totalDx += dx;
        totalDy += dy;
        lastPoint.set(x, y);
        invalidateHost();
        return true;
    }

    /** Records the move: back to the start unrecorded, then the whole shift in one undo group. */
    @Override
    public boolean canHandleGesture() {
        if (moving == null) {
            return false;
        }
        HighlighterModel stroke = moving;
        moving = null;
        if (totalDx != 0 || totalDy != 0) {
            stroke.offsetHighlighterBy(-totalDx, -totalDy);
            stroke.getUndoManager().beginUndoGrouping();
            stroke.offsetHighlighterBy(totalDx, totalDy);
            stroke.getUndoManager().endUndoGrouping();
            stroke.setModified(true);
        }
        invalidateHost();
        return true;
    }

    private void invalidateHost() {
        if (editor instanceof View) {
            ((View) editor).invalidate();
        }
    }
}
