/*
 * Models an object placed on a plan, such as stairs or another StairType. It holds the object's
 * position, its rotation, its measured width and length, its stage count and the effective size
 * that drawing and hit-testing read. Size is derived: a measured dimension above zero wins, and
 * otherwise the type's default from init is used. Each setter acts only when the value differs,
 * and while the UndoManager is grouping it first pushes an UndoEntry with the old value, which
 * later replays that value through the same setter. toJSON and the JSON constructor round-trip the
 * fields through flat keys, and the rect and matrix fields are scratch objects reused across
 * calls.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.StairType;

import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.UndoableAction;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanObjectModel {

    private UndoManager undoManager;


    /**
     * Scratch objects allocated lazily by getStaircaseToPreview and hitTest and reused on every
     * later call, so those methods share rect.
     */
    private RectF rect;
    private Matrix matrix;

    /**
     * setPosition mutates this object in place, so a reference obtained from getPosition sees
     * later moves.
     */
    CGPoint position;
    private String identifier;
    private StairType planObjectType;
    /**
     * Zero or less means unmeasured, and the matching size dimension then falls back to
     * defaultSize.
     */
    private float measureWidth, measureLength;
    /**
     * Rotation in degrees; hitTest turns a point back by this many degrees.
     */
    private float direction;
    private int stages;
    /**
     * defaultSize is fixed by init from the type; size is the effective size, updated by the
     * measure setters.
     */
    private CGSize defaultSize, size;
    /**
     * The measurement passed with the last width, length or direction change; undo entries keep
     * the previous one so it can be restored.
     */
    private DistanceMeasurement distanceMeasurement;

    /**
     * A new object starts unmeasured and unrotated, so size equals defaultSize, e.g. 800 by 1800
     * for stairs.
     */
    public PlanObjectModel(CGPoint position, StairType type, UndoManager undoManager) {
        planObjectType = type;
        this.position = position;

        this.undoManager = undoManager;
        this.identifier = ThermalUtils.generateUuid();

        this.direction = 0f;
        // init must run before size is built, because the fallbacks below read defaultSize.
        init();

        size = new CGSize();
        size.setWidth(measureWidth > 0 ? measureWidth : defaultSize.getWidth());
        size.setHeight(measureLength > 0 ? measureLength : defaultSize.getHeight());
    }

    /**
     * Stairs get a default of 800 by 1800 and 12 stages; every other type gets a fresh CGSize and
     * a single stage.
     */
    private void init() {
        switch (planObjectType) {
            case Stairs:
                defaultSize = CGSize.Make(80 * 10, 180 * 10);
                stages = 12;
                break;
            default:
                defaultSize = new CGSize();
                stages = 1;
                break;
        }
    }

    /**
     * Rebuilds an object from the keys written by toJSON; the version argument is not read here.
     */
    private PlanObjectModel(JSONObject dictionary, UndoManager undoManager, int version)
            throws JSONException {

        // Linear search for the matching code; an unknown code leaves StairType.None.
        int val = dictionary.getInt("objectType");
        StairType typ = StairType.None;
        for (StairType item : StairType.values()) {
            if (item.code == val) {
                typ = item;
                break;
            }
        }
        planObjectType = typ;

        // Runs before size is derived so that defaultSize exists; the stage count it picks is then
        // replaced by the stored one.
        init();

        this.undoManager = undoManager;
        identifier = dictionary.getString("identifier");
        position = new CGPoint();
        position.x = (float) dictionary.optDouble("position.x");
        position.y = (float) dictionary.optDouble("position.y");

        // org.json returns NaN from optDouble for an absent key, and NaN > 0 is false, so a
        // measure that toJSON left out falls back to defaultSize below.
        measureWidth = (float) dictionary.optDouble("measureWidth");
        measureLength = (float) dictionary.optDouble("measureLength");
        direction = (float) dictionary.optDouble("direction");

        // A missing stages key gives 12.
        stages = dictionary.optInt("stages", 12);

        size = new CGSize();
        size.setWidth(measureWidth > 0 ? measureWidth : defaultSize.getWidth());
        size.setHeight(measureLength > 0 ? measureLength : defaultSize.getHeight());
    }

    /**
     * Goes through the private setPosition(CGPoint), so the move is recorded for undo like any
     * other.
     */
    public static void movePosition(PlanObjectModel self,
            CGPoint value) { //allows access from undo stack
        self.setPosition(value);
    }

    /**
     * Returns null instead of throwing when objectType or identifier is missing or mistyped, so
     * callers must check the result.
     */
    public static PlanObjectModel fromJSON(JSONObject dictionary, UndoManager undoManager,
            int version) {
        try {
            return new PlanObjectModel(dictionary, undoManager, version);
        } catch (JSONException e) {
            Log.e("PlanObjectModel ", "JSONException ", e);
            return null;
        }
    }

    public CGSize getDefaultSize() {
        return defaultSize;
    }

    public float getDirection() {
        return direction;
    }

    public String getIdentifier() {
        return identifier;
    }

    public float getMeasureLength() {
        return measureLength;
    }

    public float getMeasureWidth() {
        return measureWidth;
    }

    public StairType getPlanObjectType() {
        return planObjectType;
    }

    public CGPoint getPosition() {
        return position;
    }

    public CGSize getSize() {
        return size;
    }

    public int getStages() {
        return stages;
    }

    /**
     * Pads the size by 3 in each dimension, sets rect from it and adds two moveTo calls to bPath,
     * at the position minus and plus rect's width and height.
     */
    public void getStaircaseToPreview(Path bPath) {
        double width = (size.getWidth() + 3.0);
        double height = (size.getHeight() + 3.0);

        if (rect == null) {
            //initialize RectF only if it is null.
            rect = new RectF();
        }

        ThermalUtils.setRect(rect, (float) -width / 2, (float) -height / 2,
                (float) width, (float) height);
        bPath.moveTo(position.x - rect.width(),
                position.y - rect.height());
        bPath.moveTo(position.x + rect.width(),
                position.y + rect.height());
    }

    /**
     * The point is moved into the object's local frame. preTranslate makes the shift by -position
     * apply first, and setRotate then turns by -direction degrees, since toDegrees only undoes the
     * radian conversion. The local point is tested against rect, built from size with threshold
     * added to the whole width and height; e.g. 800 wide with threshold 20 gives a padded width of
     * 820.
     */
    public boolean hitTest(CGPoint point, float threshold) {
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        // setRotate replaces the matrix contents, so the matrix holds only this rotation before
        // the translation is prepended.
        matrix.setRotate((float) (Math.toDegrees(-direction * Math.PI / 180)));
        matrix.preTranslate(-position.x, -position.y);

        float[] points = new float[2];
        points[0] = point.x;
        points[1] = point.y;
        matrix.mapPoints(points);

        double width = size.getWidth() + (double) threshold;
        double height = size.getHeight() + (double) threshold;

        if (rect == null) {
            //initialize RectF only if it is null.
            rect = new RectF();
        }

        ThermalUtils.setRect(rect, (float) -width / 2, (float) -height / 2,
                (float) width, (float) height);
        boolean contains = rect.contains(points[0], points[1]);

        return contains;
    }

    /**
     * Brackets the move with openUndoGroup and closeUndoGroup; setPosition records an entry only
     * while isGrouping reports true.
     */
    public void moveWithUndoGrouping(float x, float y) {
        undoManager.openUndoGroup();
        setPosition(x, y);
        undoManager.closeUndoGroup();
    }

    /**
     * Calls endGroup before the move and beginGroup after it, so whether setPosition records
     * anything depends on what isGrouping reports between the two.
     */
    public void moveWithoutUndoRegistration(float x, float y) {
        undoManager.endGroup();
        setPosition(x, y);
        undoManager.beginGroup();
    }

    private void setPosition(CGPoint point) {
        setPosition(point.x, point.y);
    }

    /**
     * Unchanged coordinates do nothing. The undo entry takes position.copy() before position.set
     * changes the object in place.
     */
    public void setPosition(float x, float y) {
        if (position.x != x || position.y != y) {
            if (undoManager.isGrouping()) {
                undoManager
                        .addAction(new UndoEntry(this, "Move staircase position",
                                1, position.copy()));
            }

            position.set(x, y);
        }
    }

    /**
     * Pushes the old direction and old measurement before anything changes. It then hands the new
     * and old measurements and values to updateMeasurementReference under the identifier plus a
     * rotation suffix, and stores the new state last.
     */
    public void setDirection(float direction, DistanceMeasurement measurement) {
        if (this.direction != direction) {
            if (undoManager.isGrouping()) {
                undoManager.addAction(new UndoEntry(this, "Set object direction"
                        , 4, this.direction, distanceMeasurement));
                UndoManager.updateMeasurementReference(measurement, distanceMeasurement, direction,
                        this.direction,
                        getIdentifier() + "_STAIRCASE_ROTATION");
            }
            this.direction = direction;
            distanceMeasurement = measurement;
        }
    }

    /**
     * Same order as setDirection, with a height suffix, and size's height is refreshed at the end.
     */
    public void setMeasureLength(float measureLength, DistanceMeasurement measurement) {
        if (this.measureLength != measureLength) {
            if (undoManager.isGrouping()) {
                undoManager.addAction(new UndoEntry(this, "Set object height", 3,
                        this.measureLength, distanceMeasurement));
                UndoManager.updateMeasurementReference(measurement, distanceMeasurement,
                        measureLength, this.measureLength,
                        getIdentifier() + "_STAIRCASE_HEIGHT");
            }
            this.measureLength = measureLength;
            distanceMeasurement = measurement;

            // A length of zero or less restores the default height, e.g. 0 gives 1800 for stairs.
            size.setHeight(this.measureLength > 0 ? this.measureLength : defaultSize.getHeight());
        }
    }

    /**
     * Same order as setDirection, with a width suffix, and size's width is refreshed at the end.
     */
    public void setMeasureWidth(float measureWidth, DistanceMeasurement measurement) {
        if (this.measureWidth != measureWidth) {
            if (undoManager.isGrouping()) {
                undoManager.addAction(new UndoEntry(this, "Set object width", 2,
                        this.measureWidth, distanceMeasurement));
                UndoManager.updateMeasurementReference(measurement, distanceMeasurement,
                        measureWidth, this.measureWidth,
                        getIdentifier() + "_STAIRCASE_WIDTH");
            }
            this.measureWidth = measureWidth;
            distanceMeasurement = measurement;

            size.setWidth(this.measureWidth > 0 ? this.measureWidth : defaultSize.getWidth());
        }
    }

    /**
     * Counts below 1 are ignored, as are unchanged counts.
     */
    public void setStages(int stages) {
        if (this.stages != stages && stages >= 1) {
            if (undoManager.isGrouping()) {
                undoManager.addAction(
                        new UndoEntry(this, "Set object stages", 5, this.stages));
            }
            this.stages = stages;
        }
    }

    /**
     * The dotted names are plain flat keys, matching what the JSON constructor reads. Measures of
     * zero or less are left out so they reload as unmeasured. A failed put is logged and the
     * partly filled object is still returned.
     */
    public JSONObject toJSON() {
        JSONObject dict = new JSONObject();

        try {
            dict.put("identifier", identifier);
            dict.put("objectType", planObjectType.code);

            if (measureWidth > 0) {
                dict.put("measureWidth", measureWidth);
            }
            if (measureLength > 0) {
                dict.put("measureLength", measureLength);
            }
            dict.put("position.x", position.x);
            dict.put("position.y", position.y);
            dict.put("direction", direction);
            dict.put("stages", stages);
        } catch (JSONException e) {
            Log.e("PlanObjectModel ", "JSONException ", e);
        }

        return dict;
    }

    //undo entry for this class
    public class UndoEntry implements UndoableAction {

        /**
         * The setters pass these codes as numeric literals, so the numbers must stay in step with
         * them.
         */
        static final int SET_POSITION = 1;
        static final int SET_MEASURE_WIDTH = 2;
        static final int SET_MEASURE_LENGTH = 3;
        static final int SET_DIRECTION = 4;
        static final int SET_STAGES = 5;

        private final int action;
        /**
         * Index 0 holds the old value; for width, length and direction, index 1 holds the old
         * DistanceMeasurement.
         */
        private final Object[] data;
        private final String actionName;
        private final PlanObjectModel target;

        public UndoEntry(PlanObjectModel target, String actionName, int action, Object... data) {

            this.action = action;
            this.actionName = actionName;
            this.target = target;
            this.data = data;
        }

        /**
         * Replays the stored value through the public setters, so if the manager is grouping, each
         * replay pushes an entry for the current value in turn. The casts rely on the boxed types
         * stored: Integer for stages, Float for the measures and direction, and CGPoint for
         * position.
         */
        @Override
        public void execute() {
            switch (action) {
                case SET_STAGES: {
                    target.setStages((int) data[0]);
                }
                break;
                case SET_DIRECTION: {
                    target.setDirection((float) data[0], (DistanceMeasurement) data[1]);
                }
                break;

                case SET_MEASURE_LENGTH: {
                    target.setMeasureLength((float) data[0], (DistanceMeasurement) data[1]);
                }
                break;

                case SET_MEASURE_WIDTH: {
                    target.setMeasureWidth((float) data[0], (DistanceMeasurement) data[1]);
                }
                break;

                case SET_POSITION: {
                    movePosition(target, (CGPoint) data[0]);
                }
                break;
            }
        }

        public String getActionName() {
            return actionName;
        }
    }
}
