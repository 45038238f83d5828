package markup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.editor.HighlighterEditor;
import app.editor.HighlighterManager;
import app.editor.PanZoomListener;
import app.settings.AppSettings;

import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.ui.view.SolnezaMagnifierView;

/**
 * Freehand highlighter of a drawing view in highlighter mode. A drag draws a stroke through the
 * touched points; while it is drawn the stroke is the model's insert highlighter (drawn on top,
 * not yet part of the picture), the magnifier follows the finger and the toolbar and content
 * panels are hidden. When the finger lifts, the stroke is added to the model as one undoable step
 * and the panels come back.
 */
public final class HighlighterTool implements PanZoomListener {

    public final HighlighterEditor editor;
    public final View view;
    public final AppSettings settings;
    public final BasePictureModel model;
    public final SolnezaMagnifierView magnifier;
    public final View toolbarLayout;
    public final View contentLayout;
    /** Fixed at construction from the tool mode; when false every callback returns false. */
    public final boolean enabled;
    public final Context context;

    /** The stroke being drawn, or null outside a drag. */
    public HighlighterModel stroke;
    public float zoom = 1f;

    public HighlighterTool(HighlighterEditor editor, View view, AppSettings settings, BasePictureModel model,
                           SolnezaMagnifierView magnifier, View toolbarLayout, View contentLayout,
                           boolean enabled, Context context) {
        this.editor = editor;
        this.view = view;
        this.settings = settings;
        this.model = model;
        this.magnifier = magnifier;
        this.toolbarLayout = toolbarLayout;
        this.contentLayout = contentLayout;
        this.enabled = enabled;
        this.context = context;
    }

    /** Starts a stroke at the drag start (content coordinates). */
    @Override
    public boolean onDrag(CGPoint point, float scale, float screenScale) {
        if (!enabled || !(model instanceof HighlighterManager) || point == null) {
            return false;
        }
        HighlighterManager manager = (HighlighterManager) model;
        zoom = scale;
        editor.refreshHighlighters();
        stroke = new HighlighterModel(manager.getUndoManager());
        stroke.addPoint(manager.createPointWithPosition(new CGPoint(point)));
        stroke.calculatePath();
        manager.setInsertHighlighters(stroke);
        setPanelsVisible(false);
        view.invalidate();
        return true;
    }

    /** Extends the stroke to (x, y), the finger in content coordinates. */
    @Override
    public boolean onScroll(MotionEvent e, float x, float y) {
        if (!enabled || stroke == null) {
            return false;
        }
        HighlighterManager manager = (HighlighterManager) model;
        if (editor.getShapeLimitRect() != null && !editor.getShapeLimitRect().contains(x, y)) {
            return true;
        }
        stroke.addPoint(manager.createPointWithPosition(new CGPoint(x, y)));
        stroke.calculatePath();
        if (magnifier != null && e != null) {
            magnifier.showAt(e.getX(), e.getY(), zoom);
            magnifier.setVisibility(View.VISIBLE);
        }
        view.invalidate();
        return true;
    }

    /** Ends the stroke: it becomes a highlighter of the model, recorded for undo. */
    @Override
    public boolean canHandleGesture() {
        if (!enabled || stroke == null) {
            return false;
        }
        HighlighterManager manager = (HighlighterManager) model;
        HighlighterModel finished = stroke;
        stroke = null;
        manager.setInsertHighlighters();
        manager.addHighlighter(finished);
        if (magnifier != null) {
            magnifier.setVisibility(View.GONE);
        }
        setPanelsVisible(true);
        editor.refreshHighlighters();
        view.invalidate();
        return true;
    }

    private void setPanelsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(visibility);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }
}
