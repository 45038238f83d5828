/*
 * Models one object placed on a wall (door, window, energy item or another building-element type)
 * with its position, display size, opening subtype and a set of side, top and bottom distance
 * measurements. Each setter returns early on an unchanged value, and while the UndoManager is
 * grouping it first records the old value as an UndoEntry whose execute calls the same setter with
 * that old value. Display size is derived from the measured width and height, falling back to a
 * per-type default when a measure is zero. fromJSON and toJSON convert the state to and from a
 * flat JSON object, with fromJSON bypassing undo recording.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.BuildingElementType;
import app.thermal.CodePosition;
import app.thermal.SelectionIndex;
import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.UndoableAction;

import android.content.Context;
import android.util.Log;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectModel {

    /**
     * Per-type fallback sizes used by defaultSizeForType and fromJSON; these two switches carry
     * the same values and must be changed together.
     */
    private static final double DOOR_DEFAULT_WIDTH = 900.0;
    private static final double DOOR_DEFAULT_HEIGHT = 1900.0;
    private static final int ENERGY_DEFAULT_IMAGE_SIZE = 70;
    private static final int WINDOW_DEFAULT_IMAGE_SIZE = 896;
    private static final int ICON_DEFAULT_IMAGE_SIZE = 1000;

    private String identifier;

    private String wallIdentifier;

    public boolean isSelected;

    /**
     * Mutated in place by setPosition, fromJSON and the door branches of setMeasureHeight and
     * setSize, so callers of getPosition see later changes.
     */
    private CGPoint position = new CGPoint();
    /**
     * Final but mutable: the displayed size, set from the measured width and height or from
     * defaultSize when a measure is not positive.
     */
    private final CGSize size;
    private final CGSize defaultSize;

    /**
     * Package-visible; its enum ordinal drives every type switch below (1 door, 2 window, 3
     * energy, 4 a type with its own default size).
     */
    BuildingElementType objectType;

    private CodePosition objectSubType;

    private float measureWidth;
    private float measureHeight;
    private float measureTop;
    private float measureBottom;
    private float measureLeft1;
    private float measureRight1;
    private float measureLeft2;
    private float measureRight2;
    /**
     * One field shared by all measure setters: each one overwrites it, so it holds whichever
     * measurement was set last, and every undo entry captures this shared value.
     */
    private DistanceMeasurement distanceMeasurement;
    private final UndoManager undoManager;
    private float leftReferenceToWall;

    /**
     * Package-visible; written by fromJSON and setWallSide without undo recording, and left out of
     * toJSON when null.
     */
    SelectionIndex wallSide;

    private final static String LOG_TAG = "ObjectModel ";

    public void setPosition(CGPoint position) {
        // Delegates so that a point-based call gets the same no-op check and undo recording as the
        // coordinate form.
        setPosition(position.x, position.y);
    }
    public void setPosition(final float x, final float y) {
        // Skipping an unchanged point keeps no-op undo entries out of the current group.
        if (ThermalUtils.isAtPoint(this.position, x, y)) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Move object position",
                    UndoEntry.SET_POSITION,
                    this.position.copy()
            ));
        }

        this.position.set(x, y);
    }

    public ObjectModel(final UndoManager undoManager,
                       final BuildingElementType objectType) {
        this.undoManager = undoManager;
        this.objectType = objectType;
        this.position = new CGPoint();
        this.size = new CGSize();
        // Computed once per instance; fromJSON sets it again to the same per-type values.
        this.defaultSize = defaultSizeForType(objectType);
    }

    public static ObjectModel fromJSON(final JSONObject json,
                                       final UndoManager undoManager,
                                       final String wallIdentifier) {
        // A null object yields null rather than a model, as does any JSONException below.
        if (json == null) return null;
        try {
            // getInt throws when objectType is missing, as do the getString and getInt calls for
            // identifier and objectSubType, which sends control to the catch and a null result.
            final int jsonType = json.getInt("objectType");
            BuildingElementType objectType = BuildingElementType.None;
            // An unknown type code leaves the type as None, which the switch below treats as the
            // default case with a zero default size.
            for (final BuildingElementType type : BuildingElementType.values()) {
                if (type.code == jsonType) {
                    objectType = type;
                    break;
                }
            }

            final ObjectModel model = new ObjectModel(undoManager, objectType);

            model.identifier = json.getString("identifier");
            // A missing wallSide key falls back to the code 2 before conversion.
            model.wallSide = SelectionIndex.fromCode(json.optInt(
                    "wallSide",
                    2
            ));

            int objectSubType = json.getInt("objectSubType");
            CodePosition subtype = CodePosition.None;
            // Unknown subtype codes map to None; the type switch below may then replace None with
            // a type-specific default.
            for (final CodePosition type : CodePosition.values()) {
                if (type.code == objectSubType) {
                    subtype = type;
                    break;
                }
            }
            model.objectSubType = subtype;

            //set measurements values from json
            model.position.x = (float) json.optDouble("position.x", 0.0);
            model.position.y = (float) json.optDouble("position.y", 0.0);
            model.measureWidth = (float) json.optDouble("size.width", 0.0);
            model.measureHeight = (float) json.optDouble("size.height", 0.0);
            model.measureTop = (float) json.optDouble("top", 0.0);
            model.measureBottom = (float) json.optDouble("bottom", 0.0);
            model.measureLeft1 = (float) json.optDouble("left1", 0.0);
            model.measureRight1 = (float) json.optDouble("right1", 0.0);
            model.measureLeft2 = (float) json.optDouble("left2", 0.0);
            model.measureRight2 = (float) json.optDouble("right2", 0.0);
            model.leftReferenceToWall = (float) json.optDouble("leftReferenceToWall", 0.0);
            // The stored wall id wins; the caller's wallIdentifier is used only when the key is
            // absent.
            model.wallIdentifier = json.optString(
                    "wallIdentifier",
                    wallIdentifier
            );

            // Normalises the loaded state per type: doors and windows get RightUp when no subtype
            // was stored, doors drop any bottom measure, energy objects drop subtype and measured
            // size, and the other types drop subtype.
            switch (objectType.ordinal()) {
                case 1: // door
                    if (model.objectSubType == CodePosition.None) {
                        model.objectSubType = CodePosition.RightUp;
                    }
                    model.defaultSize.set(DOOR_DEFAULT_WIDTH,DOOR_DEFAULT_HEIGHT);
                    model.measureBottom = 0;
                    break;
                case 2: // window
                    if (model.objectSubType == CodePosition.None) {
                        model.objectSubType = CodePosition.RightUp;
                    }
                    model.defaultSize.set(ICON_DEFAULT_IMAGE_SIZE, ICON_DEFAULT_IMAGE_SIZE);
                    break;
                case 3: // energy
                    model.defaultSize.set(ENERGY_DEFAULT_IMAGE_SIZE,ENERGY_DEFAULT_IMAGE_SIZE);
                    model.objectSubType = CodePosition.None;
                    // With the measures forced to zero, the size lines below always use the 70 by
                    // 70 default for this type.
                    model.measureWidth = 0;
                    model.measureHeight = 0;
                    break;
                case 4:
                    model.defaultSize.set(WINDOW_DEFAULT_IMAGE_SIZE,WINDOW_DEFAULT_IMAGE_SIZE);
                    model.objectSubType = CodePosition.None;
                    break;
                default:
                    model.defaultSize.set(0, 0);
                    model.objectSubType = CodePosition.None;
            }
            // A non-positive measure falls back to the default: a door stored with size.width 0
            // and size.height 2100 gets a size of 900 by 2100.
            model.size.setWidth(model.measureWidth > 0 ? model.measureWidth : model.defaultSize.getWidth());
            model.size.setHeight(model.measureHeight > 0 ? model.measureHeight : model.defaultSize.getHeight());
            return model;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "JSONException ", e);
        }

        return null;
    }

    /**
     * Builds a fresh CGSize per call, so each model owns its own default; ordinals outside 1 to 4
     * give 0 by 0.
     */
    public CGSize defaultSizeForType(BuildingElementType objectType) {
        CGSize size = new CGSize();
        switch (objectType.ordinal()) {
            case 1: // door
                size.set(DOOR_DEFAULT_WIDTH,DOOR_DEFAULT_HEIGHT);
                break;
            case 2: // window
                size.set(ICON_DEFAULT_IMAGE_SIZE, ICON_DEFAULT_IMAGE_SIZE);
                break;
            case 3: // energy
                size.set(ENERGY_DEFAULT_IMAGE_SIZE,ENERGY_DEFAULT_IMAGE_SIZE);
                break;
            case 4:
                size.set(WINDOW_DEFAULT_IMAGE_SIZE,WINDOW_DEFAULT_IMAGE_SIZE);
                break;
            default:
                size.set(0, 0);
        }

        return size;
    }

    public double getHeight() {
        return this.size.getHeight();
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Maps a subtype's ordinal to a drawable id; ordinal 0 and any ordinal above 7 return 0, which
     * callers must treat as no image.
     */
    public int getImageForObjectSubType(final CodePosition objectSubType) {
        int imageId = 0;

        switch (objectSubType.ordinal()) {
            case 1:
                imageId = R.drawable.ic_pop_opening_left_up;
                break;
            case 2:
                imageId = R.drawable.ic_pop_opening_wing_up;
                break;
            case 3:
                imageId = R.drawable.ic_pop_opening_right_up;
                break;
            case 4:
                imageId = R.drawable.ic_pop_opening_left_down;
                break;
            case 5:
                imageId = R.drawable.ic_pop_opening_wing_down;
                break;
            case 6:
                imageId = R.drawable.ic_pop_opening_right_down;
                break;
            case 7:
                // Ordinal 7 is the only case whose image also depends on the object type: doors
                // get the door drawable and every other type the window one.
                imageId = this.objectType == BuildingElementType.Door ? R.drawable.ic_pop_door_breakthrough : R.drawable.ic_pop_window_breakthrough;
                break;
        }

        return imageId;
    }

    public BuildingElementType getObjectType() {
        return objectType;
    }

    /**
     * Returns null for any type other than window, door or energy, including ordinal 4, so callers
     * need a null check.
     */
    public String getObjectTypeName(Context context) {
        switch (objectType.ordinal()) {
            case 2: return context.getString(R.string.window);
            case 1: return context.getString(R.string.door);
            case 3: return context.getString(R.string.energy);
        }

        return null;
    }
    public CGPoint getPosition() {
        return this.position;
    }

    public CGSize getSize() {
        return this.size;
    }

    public UndoManager getUndoManager() {
        return this.undoManager;
    }

    public SelectionIndex getWallSide() {
        return this.wallSide;
    }

    public double getWidth() {
        return this.size.getWidth();
    }

    public float getX() {
        return this.position.x;
    }

    public float getY() {
        return this.position.y;
    }

    /**
     * Compares squared distances to avoid a square root: at position (10, 10), the point (13, 14)
     * with distance 5 gives 9 + 16 = 25, which is not above 25, so it hits.
     */
    public boolean hitTest(final CGPoint point, final float distance) {
        final float dX = this.position.x - point.x,
                dY = this.position.y - point.y;
        return dX * dX + dY * dY <= distance * distance;
    }

    public void setLeftReferenceToWall(float value) {
        // Exact float equality; only a bit-identical value is treated as unchanged and skipped.
        if (this.leftReferenceToWall == value) return;

        if (this.undoManager.isGrouping()) {
            // The entry stores the old value as a boxed Float, which UndoEntry.execute casts back.
            this.undoManager.addAction(new UndoEntry(
                    this, "Set measure left1",
                    UndoEntry.SET_LEFT_REFERENCE_TO_WALL,
                    this.leftReferenceToWall));
        }

        this.leftReferenceToWall = value;
    }

    public void setMeasureBottom(final float value, final DistanceMeasurement measurement) {
        // Every measure setter keeps the same order: check for no change, record the old value and
        // shared measurement, update the measurement reference, then assign.
        if (this.measureBottom == value) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set measure bottom",
                    UndoEntry.SET_MEASURE_BOTTOM,
                    this.measureBottom,
                    this.distanceMeasurement));
            // Window objects use the window suffix; every other type, doors included, gets the
            // energy suffix.
            String measureId = getIdentifier() + (objectType == BuildingElementType.Window ? "_WINDOW_BOTTOM" : "_ENERGY_BOTTOM");
            // Called before the fields change so it receives both the new and the old value and
            // measurement.
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, value, this.measureBottom, measureId);
        }

        this.measureBottom = value;
        this.distanceMeasurement = measurement;
    }

    public void setMeasureHeight(final float value, final DistanceMeasurement measurement) {
        if (this.measureHeight == value) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set object height",
                    UndoEntry.SET_MEASURE_HEIGHT,
                    this.measureHeight,
                    this.distanceMeasurement));
            // Doors get the door suffix; every other type gets the window suffix.
            String measureId = getIdentifier() + (objectType == BuildingElementType.Door ? "_DOOR_HEIGHT" : "_WINDOW_HEIGHT");
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, value, this.measureHeight, measureId);
        }

        this.measureHeight = value;
        this.distanceMeasurement = measurement;
        // A height of 0 restores the type default: a door set to 0 gets height 1900 again.
        this.size.setHeight(this.measureHeight > 0 ? this.measureHeight : this.defaultSize.getHeight());

        if (this.objectType == BuildingElementType.Door) {
            // Keeps a door centred vertically on its height, e.g. 2100 gives y = 1050; assigned
            // directly, so no separate position entry is recorded.
            this.position.y = (float) (this.size.getHeight() / 2.0);
        }
    }

    public void setMeasureLeft1(final float value, final DistanceMeasurement measurement) {
        if (this.measureLeft1 == value) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set measure left1",
                    UndoEntry.SET_MEASURE_LEFT_1,
                    this.measureLeft1,
                    this.distanceMeasurement));
            // For window, door and energy only a fixed suffix is passed, while any other type
            // passes the bare identifier; the same pattern repeats in the left2, right and top
            // setters.
            String measureId;
            switch (objectType.ordinal()) {
                case 2: // window
                    measureId = "_WINDOW_SIDE1_LEFT";
                    break;
                case 1: // door
                    measureId = "_DOOR_SIDE1_LEFT";
                    break;
                case 3: // energy
                    measureId = "_ENERGY_SIDE1_LEFT";
                    break;
                default:
                    measureId = getIdentifier();
            }
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, value, this.measureLeft1, measureId);
        }

        this.measureLeft1 = value;
        this.distanceMeasurement = measurement;
    }

    public void setMeasureLeft2(final float value, final DistanceMeasurement measurement) {
        if (this.measureLeft2 == value) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set measure left2",
                    UndoEntry.SET_MEASURE_LEFT_2,
                    this.measureLeft2,
                    this.distanceMeasurement));
            String measureId;
            switch (objectType.ordinal()) {
                case 2: // window
                    measureId = "_WINDOW_SIDE2_LEFT";
                    break;
                case 1: // door
                    measureId = "_DOOR_SIDE2_LEFT";
                    break;
                case 3: // energy
                    measureId = "_ENERGY_SIDE2_LEFT";
                    break;
                default:
                    measureId = getIdentifier();
            }
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, value, this.measureLeft2, measureId);
        }

        this.measureLeft2 = value;
        this.distanceMeasurement = measurement;
    }

    /**
     * Same flow as setMeasureLeft1, for the first right-side measure.
     */
    public void setMeasureRight1(final float value,
                                 final DistanceMeasurement measurement) {
        if (this.measureRight1 == value) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set measure right1",
                    UndoEntry.SET_MEASURE_RIGHT_1,
                    this.measureRight1,
                    this.distanceMeasurement));
            String measureId;
            switch (objectType.ordinal()) {
                case 2: // window
                    measureId = "_WINDOW_SIDE1_RIGHT";
                    break;
                case 1: // door
                    measureId = "_DOOR_SIDE1_RIGHT";
                    break;
                case 3: // energy
                    measureId = "_ENERGY_SIDE1_RIGHT";
                    break;
                default:
                    measureId = getIdentifier();
            }
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, value, this.measureRight1, measureId);
        }

        this.measureRight1 = value;
        this.distanceMeasurement = measurement;
    }

    /**
     * Same flow as setMeasureLeft1, for the second right-side measure with side-two ids.
     */
    public void setMeasureRight2(final float value,
                                 final DistanceMeasurement measurement) {
        if (this.measureRight2 == value)
            return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set measure right2",
                    UndoEntry.SET_MEASURE_RIGHT_2,
                    this.measureRight2,
                    this.distanceMeasurement));
            String measureId;
            switch (objectType.ordinal()) {
                case 2: // window
                    measureId = "_WINDOW_SIDE2_RIGHT";
                    break;
                case 1: // door
                    measureId = "_DOOR_SIDE2_RIGHT";
                    break;
                case 3: // energy
                    measureId = "_ENERGY_SIDE2_RIGHT";
                    break;
                default:
                    measureId = getIdentifier();
            }
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, value, this.measureRight2, measureId);
        }

        this.measureRight2 = value;
        this.distanceMeasurement = measurement;

    }

    /**
     * Same flow as the side setters, with top ids; unlike width and height it does not touch the
     * displayed size.
     */
    public void setMeasureTop(final float value,
                              final DistanceMeasurement measurement) {
        if (this.measureTop == value) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set measure top",
                    UndoEntry.SET_MEASURE_TOP,
                    this.measureTop,
                    this.distanceMeasurement));
            String measureId;
            switch (objectType.ordinal()) {
                case 2: // window
                    measureId = "_WINDOW_TOP";
                    break;
                case 1: // door
                    measureId = "_DOOR_TOP";
                    break;
                case 3: // energy
                    measureId = "_ENERGY_TOP";
                    break;
                default:
                    measureId = getIdentifier();
            }
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, value, this.measureTop, measureId);
        }

        this.measureTop = value;
        this.distanceMeasurement = measurement;

    }

    public void setMeasureWidth(final float value,
                                final DistanceMeasurement measurement) {
        if (this.measureWidth == value) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set object width",
                    UndoEntry.SET_MEASURE_WIDTH,
                    this.measureWidth,
                    this.distanceMeasurement));

            String measureId = getIdentifier() + (objectType == BuildingElementType.Door ? "_DOOR_WIDTH" : "_WINDOW_WIDTH");
            UndoManager.updateMeasurementReference(measurement, this.distanceMeasurement, value, this.measureWidth, measureId);
        }

        this.measureWidth = value;
        this.distanceMeasurement = measurement;
        // Like setMeasureHeight, a width of 0 falls back to the default width, e.g. 900 for a
        // door.
        this.size.setWidth(this.measureWidth > 0 ? this.measureWidth : this.defaultSize.getWidth());
    }

    public void setObjectSubType(final CodePosition objectSubType) {
        // Compared by reference, which works for enum constants.
        if (this.objectSubType == objectSubType) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set object subtype",
                    UndoEntry.SET_OBJECT_SUB_TYPE,
                    this.objectSubType
            ));
        }

        this.objectSubType = objectSubType;
    }

    public void setSize(final double width, final double height) {
        // Only an exact match on both dimensions is skipped; changing just one still records an
        // entry.
        if (this.getWidth() == width && this.getHeight() == height) return;

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(
                    this, "Set object size",
                    UndoEntry.SET_SIZE,
                    this.size.copy()
            ));
        }

        if (this.objectType == BuildingElementType.Door) {
            // Centres a door on the new height before the size changes, mirroring
            // setMeasureHeight.
            this.position.y = (float) (height / 2.0);
        }

        this.size.setWidth(width);
        this.size.setHeight(height);
    }

    /**
     * No undo entry and no change check, unlike the other setters.
     */
    public void setWallSide(final SelectionIndex wallSide) {
        this.wallSide = wallSide;
    }

    public JSONObject toJSON() {
        final JSONObject json = new JSONObject();
        try {
            json.put("identifier", this.identifier);
            json.put("wallIdentifier", this.wallIdentifier);
            json.put("objectType", this.objectType.code);
            // Omitting a null wall side lets fromJSON fall back to its default code on reload.
            if (this.wallSide != null)
                json.put("wallSide", this.wallSide.value);
            json.put("objectSubType", this.objectSubType.code);
            // Writes the measured width and height, not the displayed size, so default sizes are
            // never persisted and are rebuilt on load.
            json.put("size.width", this.measureWidth);
            json.put("size.height", this.measureHeight);
            json.put("position.x", this.position.x);
            json.put("position.y", this.position.y);
            // Measures are written only when positive; fromJSON reads a missing key as 0, so zero
            // values survive a round trip.
            if (this.measureTop > 0) {
                json.put("top", this.measureTop);
            }
            if (this.measureBottom > 0) {
                json.put("bottom",this.measureBottom);
            }
            if (this.measureLeft1 > 0) {
                json.put("left1",this.measureLeft1);
            }
            if (this.measureRight1 > 0) {
                json.put("right1",this.measureRight1);
            }
            if (this.measureLeft2 > 0) {
                json.put("left2",this.measureLeft2);
            }
            if (this.measureRight2 > 0) {
                json.put("right2",this.measureRight2);
            }
            if (this.leftReferenceToWall > 0) {
                json.put("leftReferenceToWall",this.leftReferenceToWall);
            }

            return json;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "JSONException ", e);
        }

        // Reached only after a JSONException; callers must handle a null result.
        return null;
    }

    @Override
    public String toString() {
        return "<BPTObjectModel: " + this.identifier + " " +
                ThermalUtils.pointToFormattedString(this.position) +
                " type:" + this.objectType +
                " side:" + this.wallSide +
                ">";
    }

    // NESTED CLASSES //////////////////////////////////////////////////////////////////////////////

    public class UndoEntry implements UndoableAction {
        /**
         * Action codes chosen by each setter and matched in execute; codes must stay unique, and
         * data must hold the argument types execute casts to.
         */
        static final int SET_LEFT_REFERENCE_TO_WALL = 12;
        static final int SET_MEASURE_BOTTOM = 6;
        static final int SET_MEASURE_HEIGHT = 1;
        static final int SET_MEASURE_LEFT_1 = 7;
        static final int SET_MEASURE_LEFT_2 = 8;
        static final int SET_MEASURE_RIGHT_1 = 9;
        static final int SET_MEASURE_RIGHT_2 = 10;
        static final int SET_MEASURE_TOP = 11;
        static final int SET_MEASURE_WIDTH = 2;
        static final int SET_OBJECT_SUB_TYPE = 3;
        static final int SET_POSITION = 4;
        static final int SET_SIZE = 5;

        private final ObjectModel target;
        private final String actionName;
        private final int action;
        /**
         * Old values in setter argument order: the value first, then the DistanceMeasurement for
         * measure actions.
         */
        private final Object[] data;

        public UndoEntry(final ObjectModel target,
                         final String actionName,
                         final int action,
                         final Object... data) {
            this.target = target;
            this.actionName = actionName;
            this.action = action;
            this.data = data;
        }

        @Override
        public void execute() {
            switch (this.action) {
                case SET_MEASURE_HEIGHT:
                    // A boxed Float is unboxed here; data stored with any other type would fail
                    // the cast.
                    this.target.setMeasureHeight((Float) this.data[0], (DistanceMeasurement)this.data[1]);
                    break;
                case SET_MEASURE_WIDTH:
                    this.target.setMeasureWidth((Float) this.data[0], (DistanceMeasurement) this.data[1]);
                    break;
                case SET_OBJECT_SUB_TYPE:
                    this.target.setObjectSubType((CodePosition)this.data[0]);
                    break;
                case SET_POSITION:
                    this.target.setPosition((CGPoint)this.data[0]);
                    break;
                case SET_SIZE:
                    // The stored size is the copy made in setSize, so it still holds the old
                    // dimensions.
                    final CGSize size = (CGSize)this.data[0];
                    this.target.setSize(size.getWidth(), size.getHeight());
                    break;
                case SET_MEASURE_BOTTOM:
                    this.target.setMeasureBottom((Float) this.data[0], (DistanceMeasurement) this.data[1]);
                    break;
                case SET_MEASURE_LEFT_1:
                    this.target.setMeasureLeft1((Float) this.data[0], (DistanceMeasurement) this.data[1]);
                    break;
                case SET_MEASURE_LEFT_2:
                    this.target.setMeasureLeft2((Float) this.data[0], (DistanceMeasurement) this.data[1]);
                    break;
                case SET_MEASURE_RIGHT_1:
                    this.target.setMeasureRight1((Float) this.data[0], (DistanceMeasurement) this.data[1]);
                    break;
                case SET_MEASURE_RIGHT_2:
                    this.target.setMeasureRight2((Float) this.data[0], (DistanceMeasurement) this.data[1]);
                    break;
                case SET_MEASURE_TOP:
                    this.target.setMeasureTop((Float) this.data[0], (DistanceMeasurement) this.data[1]);
                    break;
                case SET_LEFT_REFERENCE_TO_WALL:
                    this.target.setLeftReferenceToWall((Float)this.data[0]);
                    // An unknown action code matches no case and does nothing.
                    break;
            }
        }

        public String getActionName() {
            return this.actionName;
        }
    }
}
