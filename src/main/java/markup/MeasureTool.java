package markup;

import android.view.View;

import app.editor.CrossHairEditorCallbacks;
import app.editor.HighlighterEditor;
import app.editor.TranslatedDragHandler;
import app.editor.WallHitTester;

import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.view.PictureDrawView;

/**
 * Touch-down handler of a drawing view that selects what lies under the finger. The kind picks
 * what it looks for:
 * <ul>
 * <li>{@link #KIND_HIGHLIGHTER}: a highlighter stroke of the model;</li>
 * <li>{@link #KIND_SHAPE}: a measured wall line, rectangle or circle marker of a picture;</li>
 * <li>{@link #KIND_CROSSHAIR}: while a new crosshair is placed, the selected crosshair is moved to
 * the touch, or one is created there when none is selected.</li>
 * </ul>
 * It only acts while enabled (the view builds it with the flag of the current tool mode) and
 * reports whether it took the touch, so later handlers are skipped.
 */
public final class MeasureTool implements TranslatedDragHandler {

    public static final int KIND_HIGHLIGHTER = 0;
    public static final int KIND_SHAPE = 1;
    public static final int KIND_CROSSHAIR = 2;

    /** Touch tolerance in view pixels at zoom 1; shrinks with the zoom. */
    public static final float TOUCH_RADIUS = 18f;

    public final int kind;
    public final View host;
    public final BasePictureModel model;
    public final boolean enabled;

    public MeasureTool(int kind, View host, BasePictureModel model, boolean enabled) {
        this.kind = kind;
        this.host = host;
        this.model = model;
        this.enabled = enabled;
    }

    @Override
    public boolean handleDrag(CGPoint point, float scale, float screenScale) {
        if (!enabled || model == null || point == null) {
            return false;
        }
        float zoom = scale > 0 ? scale : 1f;
        // The same content distance covers fewer screen pixels when zoomed in.
        float tolerance = TOUCH_RADIUS * screenScale / (float) Math.sqrt(zoom);
        switch (kind) {
            case KIND_HIGHLIGHTER:
                return selectHighlighter(point, tolerance);
            case KIND_SHAPE:
                return selectShape(point, tolerance);
            case KIND_CROSSHAIR:
                return moveCrossHair(point);
            default:
                return false;
        }
    }

    private boolean selectHighlighter(CGPoint point, float tolerance) {
        if (!(host instanceof HighlighterEditor)) {
            return false;
        }
        HighlighterModel hit = model.hitHighlightersTest(point, tolerance);
        if (hit == null) {
            return false;
        }
        ((HighlighterEditor) host).selectHighlighter(hit);
        host.invalidate();
        return true;
    }

    private boolean selectShape(CGPoint point, float tolerance) {
        if (!(model instanceof WallHitTester) || !(host instanceof PictureDrawView)) {
            return false;
        }
        WallHitTester walls = (WallHitTester) model;
        PictureDrawView view = (PictureDrawView) host;
        WallRectModel circle = walls.hitCircleRectTest(point, tolerance, true);
        if (circle != null) {
            view.setSelectedCircleMarkerModel(circle);
            host.invalidate();
            return true;
        }
        WallLineModel line = walls.hitLineTest(point, tolerance, true);
        if (line != null) {
            view.selectWallLine(line);
            host.invalidate();
            return true;
        }
        WallRectModel rect = walls.hitRectTest(point, tolerance, true);
        if (rect != null) {
            view.selectWallRect(rect);
            host.invalidate();
            return true;
        }
        return false;
    }

    /**
     * Moves the selected crosshair to the point; with none selected, a new crosshair of the host's
     * type is created there, added to the thermal image and selected.
     */
    private boolean moveCrossHair(CGPoint point) {
        if (!(host instanceof CrossHairEditorCallbacks)) {
            return false;
        }
        CrossHairEditorCallbacks editor = (CrossHairEditorCallbacks) host;
        CrossHairModel crossHair = editor.getSelectedCrossHair();
        if (crossHair == null) {
            if (!(model instanceof ThermoModel)) {
                return false;
            }
            ThermoModel thermo = (ThermoModel) model;
            crossHair = thermo.createCrossHairAtPosition(new CGPoint(point), editor.getCrossHairType());
            thermo.addCrossHair(crossHair);
            editor.setSelectedCrossHair(crossHair);
        } else {
            crossHair.setPosition(point);
        }
        host.invalidate();
        return true;
    }
}
