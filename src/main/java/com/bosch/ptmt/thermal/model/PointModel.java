/*
 * Models a plan corner point, holding its position, a second point kept in posWithImageBounds, a
 * UUID identifier and the highlighted, selected, nearby and connected flags. Walls attached
 * through attachWall are registered as listeners, and setPosition notifies them after a move
 * unless postNotification is false. While the UndoManager is grouping, setPosition first pushes an
 * UndoEntry with the old position, which later replays it through setPosition. setBackPosition and
 * savePosition change positions with no undo entry and no notification.
 */
package com.bosch.ptmt.thermal.model;

import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.UndoableAction;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles backend of a Point.
 */
public class PointModel implements Serializable {

    private static final long serialVersionUID = 241034200422969838L;

    public static interface OnPointChangeListener {

        public void onPositionChanged(PointModel model);

        public void onInvalidateCorners(PointModel model);

    }

    /**
     * Changes only through savePosition and fromJSON; setPosition leaves it alone.
     */
    private CGPoint posWithImageBounds;
    private CGPoint position;
    private String identifier;
    private boolean highlighted, selected, nearby, connected;
    /**
     * May be null; setPosition checks before using it.
     */
    private final UndoManager undoManager;


    /**
     * attachWall and detachWall keep these two lists in step, and the identifier list is what
     * blocks duplicates.
     */
    private final List<String> wallIdentifiers;
    private final ArrayList<OnPointChangeListener> mOnPointChangeListeners;

    /**
     * Both positions start from the given point, and a new identifier is generated.
     */
    public PointModel(CGPoint position, UndoManager undoManager) {
        this(undoManager);
        this.position = new CGPoint(position);
        this.posWithImageBounds = new CGPoint(position);
        this.identifier = ThermalUtils.generateUuid();
    }

    /**
     * Shared setup: all flags false and both lists empty. fromJSON uses this constructor and fills
     * the remaining fields itself.
     */
    private PointModel(UndoManager undoManager) {
        this.undoManager = undoManager;
        highlighted = connected = selected = nearby = false;
        mOnPointChangeListeners = new ArrayList<>();
        wallIdentifiers = new ArrayList<>();
    }

    public double distanceToPosition(CGPoint position) {
        return ThermalUtils.distanceBetween(this.position, position);
    }

    /**
     * Euclidean distance; e.g. this point at (3, 4) measured to (0, 0) gives 5.
     */
    public double distanceToPosition(float x, float y) {
        double dx = this.position.x - x;
        double dy = this.position.y - y;
        double distance = Math.sqrt(dy * dy + dx * dx);
        return distance;
    }

    public void setPosition(CGPoint position) {
        setPosition(position, true);
    }

    public void setPosition(CGPoint position, boolean postNotification) {
        setPosition(position.x, position.y, postNotification);
    }

    public void setPosition(float x, float y) {
        setPosition(x, y, true);
    }

    /**
     * Acts only if a coordinate differs. The old position copy is recorded before the in-place
     * set, and listeners hear of the move after it.
     */
    public void setPosition(float x, float y, boolean postNotification) {
        if (this.position.x != x || this.position.y != y) {
            if (undoManager != null && undoManager.isGrouping()) {
                undoManager
                        .addAction(
                                new UndoEntry(this, "Move position", UndoEntry.SET_POSITION,
                                        position.copy()));

            }
            this.position.set(x, y);
            if (postNotification) {
                postPositionChangedNotification();
            }
        }
    }

    /**
     * A null dictionary gives null, and a missing identifier throws JSONException, which is logged
     * and also gives null. Missing coordinates read as 0.
     */
    public static PointModel fromJSON(JSONObject dictionary, UndoManager undoManager, int version) {
        if (dictionary == null)
            return null;

        try {
            PointModel model = new PointModel(undoManager);

            model.identifier = dictionary.getString("identifier");

            model.position = new CGPoint();
            model.position.x = (float) dictionary.optDouble("position.x", 0);
            model.position.y = (float) dictionary.optDouble("position.y", 0);

            model.posWithImageBounds = new CGPoint();
            model.posWithImageBounds.x = (float) dictionary.optDouble("posWithImageBounds.x", 0);
            model.posWithImageBounds.y = (float) dictionary.optDouble("posWithImageBounds.y", 0);

            // Only position is scaled, while posWithImageBounds is kept as stored; e.g. a version
            // 0 x of 2 becomes 30.
            if (version == 0) {
                /* version 0 data uses a smaller coordinate scale */
                model.position.x *= 15;
                model.position.y *= 15;
            }
            return model;
        } catch (JSONException e) {
            Log.e("PointModel ", "JSONException ", e);
        }

        return null;
    }

    private String getDescription() {
        //BPTPointModel: identifier position
        return "<BPTPointModel: " + identifier + " " + ThermalUtils.pointToFormattedString(position)
                + ">";
    }

    /**
     * A wall is added once per identifier and also becomes a listener for position and corner
     * notifications.
     */
    public void attachWall(WallLineModel wall) {
        if (wall != null && !wallIdentifiers.contains(wall.getIdentifier())) {
            wallIdentifiers.add(wall.getIdentifier());
            mOnPointChangeListeners.add(wall);
        }
    }

    /**
     * The copy gets a new identifier, no walls and cleared flags. Both of its positions start from
     * this point's position, so posWithImageBounds is not carried over.
     */
    public PointModel copy() {
        return new PointModel(position, undoManager);
    }

    /**
     * Once the last wall is detached, all four flags are cleared.
     */
    public void detachWall(WallLineModel wall) {
        if (wall != null && wallIdentifiers.contains(wall.getIdentifier())) {
            wallIdentifiers.remove(wall.getIdentifier());
            mOnPointChangeListeners.remove(wall);
            if (wallIdentifiers.isEmpty()) {
                resetFlags();
            }
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public CGPoint getPosition() {
        return position;
    }

    public float getX() {
        return position.x;
    }

    public float getXWithImageBounds() {
        return posWithImageBounds.x;
    }

    public float getY() {
        return position.y;
    }

    public float getYWithImageBounds() {
        return posWithImageBounds.y;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isNearby() {
        return nearby;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Listeners are called in the order their walls were attached.
     */
    public void postInvalidateCornersNotification() {
        for (OnPointChangeListener delegate : mOnPointChangeListeners) {
            delegate.onInvalidateCorners(this);
        }
    }

    public void postPositionChangedNotification() {
        for (OnPointChangeListener delegate : mOnPointChangeListeners) {
            delegate.onPositionChanged(this);
        }
    }

    public void resetFlags() {
        selected = connected = highlighted = nearby = false;
    }

    /**
     * Changes only posWithImageBounds, without undo or notification.
     */
    public void savePosition(float xScaled, float yScaled) {
        if (posWithImageBounds.x != xScaled || posWithImageBounds.y != yScaled) {
            posWithImageBounds.set(xScaled, yScaled);
        }
    }

    /**
     * Moves the point without an undo entry and without notifying walls.
     */
    public void setBackPosition(float x, float y) {
        if (this.position.x != x || this.position.y != y) {
            this.position.set(x, y);
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A failed put is logged and the partly filled object is still returned.
     */
    public JSONObject toJSON() {
        JSONObject dict = new JSONObject();

        try {
            dict.put("identifier", identifier);
            dict.put("position.x", position.x);
            dict.put("position.y", position.y);
            dict.put("posWithImageBounds.x", posWithImageBounds.x);
            dict.put("posWithImageBounds.y", posWithImageBounds.y);
        } catch (JSONException e) {
            Log.e("PointModel ", "JSONException ", e);
        }

        return dict;
    }

    @Override
    public String toString() {
        return getDescription();
    }


    public class UndoEntry implements UndoableAction {

        static final int SET_POSITION = 1;

        private final int action;
        private final Object data;
        private final String actionName;
        private final PointModel target;

        public UndoEntry(PointModel target, String actionName, int action, Object data) {
            this.target = target;
            this.actionName = actionName;
            this.action = action;
            this.data = data;
        }

        /**
         * Goes through setPosition(CGPoint), so the replay notifies walls and, while grouping,
         * records the current position as a new entry.
         */
        @Override
        public void execute() {
            switch (action) {
                case SET_POSITION:
                    target.setPosition((CGPoint) data);
                    break;
            }
        }

        public String getActionName() {
            return actionName;
        }
    }

}
