/*
 * Models a measuring line between a start and an end point, keeping its center, length, angle and
 * oriented angle in step through calculateInternals whenever an endpoint moves. Each setter first
 * compares against the current value, and while the UndoManager is grouping it pushes an UndoEntry
 * holding the old value; replaying that entry calls the same setter back. hitTest resolves a touch
 * to the end, the start or the line body, and toJSON/fromJSON save the two endpoints and the
 * measured length under flat keys.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.AnchorPoint;

import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.UndoableAction;

import android.annotation.SuppressLint;
import android.util.Log;

import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureLineModel {

    private UndoManager undoManager;
    private String identifier;
    private CGPoint startPoint;
    private CGPoint endPoint;
    private CGPoint centerPoint;
    private double lineLength;
    private double lineArc;
    /**
     * lineArc moved by π when it lies in [π/2, 3π/2), as worked in calculateInternals.
     */
    private double orientedArc;
    /**
     * Length entered for the line, kept apart from the geometric lineLength; 0 means none is set,
     * and 0 is not saved.
     */
    private float measureLength;
    private DistanceMeasurement distanceMeasurement;


    /**
     * Delegates to the private constructor for a new identifier and point objects, then sets both
     * endpoints and derives center, length and angles.
     */
    public MeasureLineModel(CGPoint start, CGPoint end, UndoManager undoManager) {
        this(undoManager);
        this.startPoint.set(start);
        this.endPoint.set(end);
        calculateInternals();
    }

    public void setCenterPoint(CGPoint value) {
        setCenterPoint(value.x, value.y);
    }

    public void setEndPoint(CGPoint value) {
        setEndPoint(value.x, value.y);
    }

    public void setStartPoint(CGPoint value) {
        setStartPoint(value.x, value.y);
    }

    public void setCenterPoint(float x, float y) {
        if (ThermalUtils.isAtPoint(this.centerPoint, x, y)) {
            return;
        }

        // The half-vector is taken before the center moves, so the shift keeps length and
        // direction: start (0,0) and end (10,4) give dx 5 and dy 2, and a new center (20,20)
        // yields start (15,18) and end (25,22). No recompute follows because a pure shift changes
        // neither length nor angle.
        float dx = (this.endPoint.x - this.startPoint.x) / 2;
        float dy = (this.endPoint.y - this.startPoint.y) / 2;
        if (this.undoManager.isGrouping()) {
            // Recorded before the point changes, so the entry holds the prior center.
            this.undoManager.addAction(new UndoEntry(this, "set center point", UndoEntry.setCenterPoint, this.centerPoint.copy()));
        }

        this.centerPoint.set(x, y);
        this.startPoint.set(CGPoint.Make(this.centerPoint.x - dx, this.centerPoint.y - dy));
        this.endPoint.set(CGPoint.Make(this.centerPoint.x + dx, this.centerPoint.y + dy));
    }

    public void setEndPoint(float x, float y) {
        if (ThermalUtils.isAtPoint(this.endPoint, x, y)) {
            return;
        }
        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "set end point", UndoEntry.setEndPoint, this.endPoint.copy()));
        }

        this.endPoint.set(x, y);
        // Must follow every endpoint change to refresh center, length and both angles.
        calculateInternals();
    }

    public void setStartPoint(float x, float y) {

        if (ThermalUtils.isAtPoint(this.startPoint, x, y)) {
            return;
        }

        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "set start point", UndoEntry.setStartPoint, this.startPoint.copy()));
        }
        this.startPoint.set(x, y);
        calculateInternals();
    }

    public class UndoEntry implements UndoableAction {
        private static final int setStartPoint = 1;
        private static final int setCenterPoint = 2;
        private static final int setEndPoint = 3;
        static final int setMeasureLength = 4;

        private final MeasureLineModel target;
        private final String actionName;
        private final int action;
        private final Object[] data;

        public UndoEntry(MeasureLineModel target, String actionName, int action, Object... data) {
            this.target = target;
            this.actionName = actionName;
            this.action = action;
            this.data = data;
        }

        /**
         * Each case calls the public setter, so a replay also passes its equality check and, while
         * grouping, records the value it replaces. data[0] is a CGPoint for the point actions;
         * setMeasureLength expects a Float and a DistanceMeasurement.
         */
        public void execute() {
            switch (this.action) {
            case setStartPoint:
                target.setStartPoint((CGPoint)this.data[0]);
                break;

            case setCenterPoint:
                target.setCenterPoint((CGPoint)this.data[0]);
                break;

            case setEndPoint:
                target.setEndPoint((CGPoint)this.data[0]);
                break;

                case setMeasureLength:
                    target.setMeasureLength((Float)this.data[0], (DistanceMeasurement) this.data[1]);
                    break;

            }
        }

        public String getActionName() {
            return actionName;
        }
    }

    private MeasureLineModel(UndoManager undoManager) {
        super();
        this.undoManager = undoManager;
        this.identifier = ThermalUtils.generateUuid();
        this.centerPoint = new CGPoint();
        this.startPoint = new CGPoint();
        this.endPoint = new CGPoint();
    }

    /**
     * Center becomes the midpoint of the endpoints, and a zero length sets both angles to 0.
     * Otherwise orientedArc adds π to angles in [π/2, π) and subtracts π from angles in [π, 3π/2):
     * 2.0 becomes about 5.14 and 3.5 about 0.36, while 0.5 or 5.0 stay as they are.
     */
    private void calculateInternals() {
        CGVector lineVector = new CGVector(this.startPoint, this.endPoint);
        this.centerPoint.set ((this.startPoint.x + this.endPoint.x) / 2, (this.startPoint.y + this.endPoint.y) / 2);
        this.lineLength = ThermalUtils.vectorLength(lineVector);
        if (this.lineLength <= 0) {
            this.lineArc = this.orientedArc = 0;
        } else {
            this.lineArc = (lineLength > 0) ? ThermalUtils.angleOfVector(lineVector, lineLength) : 0;
            this.orientedArc = this.lineArc;

            if (orientedArc >= Math.PI / 2 && orientedArc < Math.PI) {
                this.orientedArc += Math.PI;
            } else if (orientedArc >= Math.PI && orientedArc < Math.PI * 3 / 2) {
                this.orientedArc -= Math.PI;
            }
        }
    }

    /**
     * Starts with the perpendicular distance to the infinite line through both endpoints; r1 and
     * r2 are the distances along the line from each endpoint to the foot of that perpendicular. If
     * the foot is farther than lineLength from start, the distance to start is used; otherwise, if
     * it is farther than lineLength from end, the distance to end is used. For start (0,0), end
     * (10,0) and p (5,3): distance 3, r1 = r2 = 5, so 3 is returned.
     */
    private double distanceFromPoint(CGPoint p) {
        double distance = Math.abs(ThermalUtils.distanceToLine(p.x, p.y, this.startPoint, this.endPoint));
        double d1 = ThermalUtils.distanceBetween(this.startPoint, p);
        double r1 = Math.sqrt(d1 * d1 - distance * distance);
        double d2, r2;
        if (r1 > this.lineLength) {
            distance = d1;
        } else {
            d2 = ThermalUtils.distanceBetween(this.endPoint, p);
            r2 = Math.sqrt(d2 * d2 - distance * distance);
            if (r2 > this.lineLength) {
                distance = d2;
            }
        }

        return distance;
    }

    /**
     * A missing identifier or coordinate makes it log and return null; measureLength defaults to 0
     * and distanceMeasurement is not restored. Center, length and angles are derived again rather
     * than read.
     */
    public static MeasureLineModel fromJSON(JSONObject json, UndoManager undoManager, int fileVersion) {
        MeasureLineModel rVal = new MeasureLineModel(undoManager);
        try {
            rVal.identifier = json.getString("identifier");
            rVal.startPoint.x = (float)json.getDouble("startPoint.x");
            rVal.startPoint.y = (float)json.getDouble("startPoint.y");
            rVal.endPoint.x = (float)json.getDouble("endPoint.x");
            rVal.endPoint.y = (float)json.getDouble("endPoint.y");
            rVal.measureLength = (float)json.optDouble("measureLength", 0);
            rVal.calculateInternals();
        } catch (JSONException ex) {
            Log.e("MeasureLineModel ", "JSONException ", ex);
            rVal = null;
        }
        return rVal;
    }

    public CGPoint getCenterPoint() {
        return centerPoint;
    }

    public CGPoint getEndPoint() {
        return endPoint;
    }

    public String getIdentifier() {
        return identifier;
    }

    public double getLineArc() {
        return lineArc;
    }

    public double getLineLength() {
        return lineLength;
    }

    public float getMeasureLength() {
        return measureLength;
    }

    public double getOrientedArc() {
        return orientedArc;
    }

    public CGPoint getStartPoint() {
        return startPoint;
    }

    /**
     * Checks in a fixed priority, end, then start, then the line body, comparing squared distances
     * with the squared threshold to avoid square roots. With threshold 10, end (100,0) and p
     * (106,8): 36 + 64 = 100, equal to 100, so End wins even when start is also in reach.
     */
    public AnchorPoint hitTest(CGPoint p, float threshold, boolean fTestCenter) {
        AnchorPoint rVal = AnchorPoint.None;
        double d1;
        float x, y;

        x = this.endPoint.x - p.x;
        y = this.endPoint.y - p.y;
        d1 = x * x + y * y;
        if (d1 <= threshold * threshold) {
            rVal = AnchorPoint.End;
        }
        if (rVal == AnchorPoint.None) {
            x = this.startPoint.x - p.x;
            y = this.startPoint.y - p.y;
            d1 = x * x + y * y;
            if (d1 <= threshold * threshold) {
                rVal = AnchorPoint.Start;
            }
            if (rVal == AnchorPoint.None) {
                d1 = distanceFromPoint(p);
                if (d1 <= threshold) {
                    rVal = AnchorPoint.Center;
                }
            }
        }

        return rVal;
    }

    public boolean isValid() {
        // Requires strictly more than 10 units between the endpoints, so a line exactly 10 long is
        // invalid.
        return ThermalUtils.distanceBetween(this.startPoint, this.endPoint) > 10;
    }

    public void setMeasureLength(float measureLength, DistanceMeasurement distanceMeasurement) {
        // Uses an exact float comparison; an equal length returns before the distanceMeasurement
        // argument is stored, so a new measurement with the same length is ignored.
        if (this.measureLength == measureLength) {
            return;
        }
        if (this.undoManager.isGrouping()) {
            // The entry carries the old length and old measurement, and the measurement reference
            // is updated under a key built from this line's identifier; both happen only while
            // grouping.
            this.undoManager.addAction(new UndoEntry(this, "set measure length", UndoEntry.setMeasureLength, this.measureLength, this.distanceMeasurement));
            String key = getIdentifier() + "_MEASURE_LINE_LENGTH";
            UndoManager.updateMeasurementReference(distanceMeasurement, this.distanceMeasurement, measureLength, this.measureLength, key);
        }

        this.measureLength = measureLength;
        this.distanceMeasurement = distanceMeasurement;



    }

    public JSONObject toJSON() {
        JSONObject rVal = new JSONObject();
        try {
            rVal.put("identifier", this.identifier);
            rVal.put("startPoint.x", this.startPoint.x);
            rVal.put("startPoint.y", this.startPoint.y);
            rVal.put("endPoint.x", this.endPoint.x);
            rVal.put("endPoint.y", this.endPoint.y);
            // Zero or negative lengths are omitted, and fromJSON reads an absent key back as 0.
            if (this.measureLength > 0) {
                rVal.put("measureLength", this.measureLength);
            }
        } catch (JSONException ex) {
            Log.e("MeasureLineModel ", "JSONException ", ex);
        }
        return rVal;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // Prints lineLength and measureLength to one decimal place, both labelled mm by the format
        // string.
        return String.format("<MeasureLineModel: 0x%s %s - %s, %.1fmm %.1fmm>", this.identifier, ThermalUtils.pointToFormattedString(this.startPoint), ThermalUtils.pointToFormattedString(this.endPoint), this.lineLength, this.measureLength);
    }
}
