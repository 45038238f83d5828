/*
 * Holds one freehand highlighter stroke: an ordered list of PointModel samples plus color,
 * thickness, dates and flags, which it turns into a smoothed Android Path and saves to or loads
 * from JSON. Points arrive through addPoint or fromJSON, and no path is rebuilt on its own except
 * in fromJSON, offsetHighlighterBy and getHighlighterBounds, so calculatePath, calculateExportPath
 * or drawThumbnailToPath must run after the points change. Color changes go through the
 * UndoManager, which receives an UndoEntry holding the old color while it is grouping. Models sort
 * by selection state through compareTo, or by date through getComparator.
 */
package com.bosch.ptmt.thermal.model;

import app.ui2.ColorPalette;
import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.UndoStackChangeListener;
import app.ui2.UndoableAction;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighlighterModel implements Comparable<HighlighterModel>, UndoStackChangeListener {
    public static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_CREATED = 2;
    private static final int SORT_BY_MODIFIED = 3;
    private static final String TAG = "HighlighterModel";
    /**
     * Exposes the palette array itself rather than a copy, so a write through this field also
     * changes ColorPalette.colors.
     */
    public static final int[] highlighterColors = ColorPalette.colors;
    private int color; // color int
    private String identifier;
    private Date createdDate;
    private Date modifiedDate;

    private double thickness;

    private boolean selected;
    private boolean isDeleted;
    private boolean modified;
    private java.util.Date undoDate;

    private UndoManager undoManager;

    /**
     * Ordered stroke samples; every path method walks them from index 0, and
     * getStartPoint/getEndPoint read the first and last entries, so those throw
     * IndexOutOfBoundsException on an empty list.
     */
    private ArrayList<PointModel> highlighterPoints;

    private Path strokePath;
    /**
     * Never built in this class; it is only stored and returned through setFillPath and
     * getFillPath.
     */
    private Path fillPath;


    public HighlighterModel(UndoManager undoManager) {
        super();
        this.identifier = ThermalUtils.generateUuid();
        // setModified(true) stamps modifiedDate with the current time, and createdDate then takes
        // that very Date object, so a new model starts with identical creation and modification
        // times.
        this.setModified(true);
        this.createdDate = this.getModifiedDate();
        this.undoManager = undoManager;
        this.color = getDefaultHighlighterColor();
        this.strokePath = new Path();
        this.highlighterPoints = new ArrayList<PointModel>();
    }

    /**
     * Used only by fromJSON, which fills the identifier, points, color and other fields itself;
     * only an empty strokePath is made here.
     */
    private HighlighterModel() {
        super();
        this.strokePath = new Path();
    }

    public static Date getCreatedDateOf(HighlighterModel highlighterModel) {
        return highlighterModel.createdDate;
    }

    public static Date getModifiedDateOf(HighlighterModel highlighterModel) {
        return highlighterModel.modifiedDate;
    }

    /**
     * Reads the map written by toJSON; identifier and highlighterPoints are required, while dates,
     * isDeleted, color and thickness fall back to defaults when absent. The model exists before
     * parsing starts, so a JSONException is logged and the partly filled model is returned; only a
     * null json yields null.
     */
    public static HighlighterModel fromJSON(JSONObject json, UndoManager undoManager, int fileVersion) {
        HighlighterModel newHighlighterModel = null;
        if (json != null) {
            try {
                newHighlighterModel = new HighlighterModel();
                newHighlighterModel.undoManager = undoManager;
                newHighlighterModel.identifier = json.getString("identifier");
                String tmpDate = json.optString("createdDate");
                newHighlighterModel.createdDate = ThermalUtils.parseDate(tmpDate);
                tmpDate = json.optString("modifiedDate");
                newHighlighterModel.modifiedDate = ThermalUtils.parseDate(tmpDate);
                newHighlighterModel.setModifiedDate(newHighlighterModel.modifiedDate);
                newHighlighterModel.isDeleted = json.optBoolean("isDeleted", false);
                newHighlighterModel.highlighterPoints = new ArrayList<PointModel>();
                newHighlighterModel.color = json.optInt("color", getDefaultHighlighterColor());
                // Forces full opacity whatever alpha was stored, for example 0x00FAE42A becomes
                // 0xFFFAE42A.
                newHighlighterModel.color |= 0xFF000000;  // Set alpha
                newHighlighterModel.thickness = json.optDouble("thickness", 0.0);
                JSONArray highlighterPointList = json.getJSONArray("highlighterPoints");
                if (highlighterPointList != null) {
                    PointModel pointModel;
                    for (int j = 0; j < highlighterPointList.length(); ++j) {
                        // Entries for which PointModel.fromJSON returns null are skipped, so the
                        // loaded list can be shorter than the stored array.
                        pointModel = PointModel.fromJSON(highlighterPointList.optJSONObject(j), undoManager, fileVersion);
                        if (pointModel != null) {
                            newHighlighterModel.highlighterPoints.add(pointModel);
                        }
                    }
                }
                // The path is built only for two or more points, so a loaded one-point or empty
                // stroke keeps an empty strokePath.
                if (newHighlighterModel.getHighlighterPoints().size() > 1) {
                    newHighlighterModel.calculatePath();
                }
            } catch (JSONException ex) {
                Log.e("HighlighterModel ", "JSONException ", ex);
            }
        }

        return newHighlighterModel;
    }

    /**
     * Get an instance of a reverse comparator
     *
     * @param sortBy +/- one of SORT_BY_NAME, SORT_BY_CREATED, SORT_BY_MODIFIED
     * @return The reverse comparator for this type
     */
    public static Comparator<HighlighterModel> getComparator(final int sortBy) {
        // A positive sortBy flips the raw comparison with -1. Traced: for SORT_BY_CREATED (2) with
        // model1 created earlier, created2.compareTo(created1) is positive and times -1 gives
        // negative, so older models come first; for SORT_BY_MODIFIED (3) the raw order is model1
        // against model2, so the flip puts the most recently modified first. Negative keys give
        // the opposite orders.
        final int order = (sortBy > 0) ? -1 : 1;
        return new Comparator<HighlighterModel>() {
            public int compare(HighlighterModel highlighterModel1, HighlighterModel highlighterModel2) {
                int result = 0;
                // Keys without a case here, SORT_BY_NAME among them, leave result at 0, so every
                // pair compares as equal.
                switch (Math.abs(sortBy)) {

                    case SORT_BY_CREATED:
                        result = getCreatedDateOf(highlighterModel2).compareTo(getCreatedDateOf(highlighterModel1));
                        break;

                    case SORT_BY_MODIFIED:
                        result = getModifiedDateOf(highlighterModel1).compareTo(getModifiedDateOf(highlighterModel2));
                        break;

                }


                return result * order;
            }
        };
    }

    private static int getDefaultHighlighterColor() {
        return 0xFFFAE42A;

    }

    private Date getModifiedDate() {
        return modifiedDate;
    }

    /**
     * Selected models rank 1 and others 0; compareTo sorts on this, so an ascending sort places
     * selected models after unselected ones.
     */
    private int getZOrder() {
        int result = (isSelected()) ? 1 : 0;
        return result;
    }

    private void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void addPoint(PointModel pointModel) {
        getHighlighterPoints().add(pointModel);
    }

    /**
     * Uses the same smoothing as calculatePath but with the points' image-bounded coordinates, and
     * it overwrites strokePath, so calculatePath must run again before the plain-coordinate path
     * is needed.
     */
    public void calculateExportPath() {
        strokePath.reset();
        strokePath.moveTo(getStartPoint().getXWithImageBounds(), getStartPoint().getYWithImageBounds());
        for(int i = 1; i <= this.getHighlighterPoints().size()-1; i++) {
            float x1 = this.getHighlighterPoints().get(i).getXWithImageBounds();
            float y1 = this.getHighlighterPoints().get(i).getYWithImageBounds();
            float x2 = this.getHighlighterPoints().get(i-1).getXWithImageBounds();
            float y2 = this.getHighlighterPoints().get(i-1).getYWithImageBounds();
            strokePath.quadTo(x2, y2,(x1+x2)/2,(y1+y2)/2);
        }
        strokePath.lineTo(getEndPoint().getXWithImageBounds(), getEndPoint().getYWithImageBounds());
    }

    /**
     * Rebuilds strokePath from scratch: it moves to the first point, then for each later point
     * draws a quadratic curve whose control is the previous point and whose end is the midpoint of
     * the previous and current points, and finishes with a straight line to the last point. For
     * (0,0),(10,0),(20,10) that is moveTo(0,0), quadTo via (0,0) to (5,0), quadTo via (10,0) to
     * (15,5), then lineTo(20,10). At least one point is needed.
     */
    public void calculatePath() {
        strokePath.reset();
        strokePath.moveTo(getStartPoint().getX(), getStartPoint().getY());
        for(int i = 1; i <= this.getHighlighterPoints().size()-1; i++) {
            float x1 = this.getHighlighterPoints().get(i).getX();
            float y1 = this.getHighlighterPoints().get(i).getY();
            float x2 = this.getHighlighterPoints().get(i-1).getX();
            float y2 = this.getHighlighterPoints().get(i-1).getY();
            strokePath.quadTo(x2, y2,(x1+x2)/2,(y1+y2)/2);
        }
        strokePath.lineTo(getEndPoint().getX(), getEndPoint().getY());
    }

    /**
     * Appends the same smoothed curve to the caller's path without resetting it, so several
     * highlighters can be gathered into one thumbnail path; strokePath is left untouched.
     */
    public void drawThumbnailToPath(Path thumbnailPath) {
        thumbnailPath.moveTo(getStartPoint().getX(), getStartPoint().getY());
        for(int i = 1; i <= this.getHighlighterPoints().size()-1; i++) {
            float x1 = this.getHighlighterPoints().get(i).getX();
            float y1 = this.getHighlighterPoints().get(i).getY();
            float x2 = this.getHighlighterPoints().get(i-1).getX();
            float y2 = this.getHighlighterPoints().get(i-1).getY();
            thumbnailPath.quadTo(x2, y2,(x1+x2)/2,(y1+y2)/2);
        }
        thumbnailPath.lineTo(getEndPoint().getX(), getEndPoint().getY());
    }

    public int getColor() {
        return this.color;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public PointModel getEndPoint() {return this.getHighlighterPoints().get(this.getHighlighterPoints().size()-1);}

    public Path getFillPath() {
        return fillPath;
    }

    public RectF getHighlighterBounds() {
        // Recomputing first keeps the bounds in step with points changed since the last build, and
        // it replaces any path left in strokePath by calculateExportPath.
        calculatePath();
        RectF bounds = new RectF();
        getStrokePath().computeBounds(bounds, false);
        return bounds;
    }

    public ArrayList<PointModel> getHighlighterPoints() {
        return highlighterPoints;
    }

    public String getIdentifier() {
        return identifier;
    }

    public PointModel getStartPoint() {return this.getHighlighterPoints().get(0);}

    public Path getStrokePath() {
        return strokePath;
    }

    public double getThickness() {
        return thickness;
    }

    public UndoManager getUndoManager() {
        // Creates a manager lazily and registers this model as its listener; the notification
        // callback below does nothing.
        if (this.undoManager == null) {
            this.undoManager = new UndoManager();
            this.undoManager.addStackChangeListener(this);
        }
        return this.undoManager;
    }

    /**
     * Tests only the sample points, not the curve between them, and counts a distance equal to the
     * threshold as a hit; an empty stroke never hits. With samples 20 units apart and a threshold
     * of 5, a touch midway on the line misses.
     */
    public boolean hitTest(CGPoint p, float threshold) {
        boolean hit = false;

        for (PointModel pm : getHighlighterPoints()
        ) {
            if (ThermalUtils.distanceBetween(p, pm.getPosition()) <= threshold) {
                hit = true;
                break;
            }
        }
        return hit;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Moves every sample by the same offset and then rebuilds strokePath, which needs a non-empty
     * list.
     */
    public void offsetHighlighterBy(float xOffset, float yOffset) {
        for (PointModel ph : this.highlighterPoints
        ) {
            ph.setPosition(CGPoint.Make(ph.getX() + xOffset, ph.getY() + yOffset), true);
        }
        calculatePath();

    }

    public void setColor(int color) {
        if (this.color != color) {
            // Reads the field directly instead of calling getUndoManager, so an undo manager must
            // already be set by the public constructor, fromJSON or setUndoManager. The old color
            // is recorded only while the manager is grouping; an unchanged color returns without
            // any record.
            if (this.undoManager.isGrouping()) {
                this.undoManager.addAction(new HighlighterModel.UndoEntry(this, "Set wall color", UndoEntry.setWallColor, this.color));
            }
            this.color = color;
        }
    }


    /**
     * set highlighter creation date
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setFillPath(Path path) {
        this.fillPath = path;
    }

    public void setHighlighterPoints(ArrayList<PointModel> highlighterPoints) {
        this.highlighterPoints = highlighterPoints;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * The flag only decides the first assignment; modifiedDate is then overwritten with a new
     * current time in every case, so even setModified(false) refreshes it.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
        if (modified) {
            this.modifiedDate = new java.util.Date();
        }
        setModifiedDate(new java.util.Date());
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStrokePath(Path path) {
        this.strokePath = path;
    }

    public void setThickness(double thickness) {
        this.thickness = thickness;
    }

    public void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }



    /**
     * Writes the fields that fromJSON reads; missing dates are filled with the current time and
     * kept on the model, so saving can change it. Selection, both paths and the undo manager are
     * not saved.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put("identifier", this.identifier);
            result.put("color", this.color);
            result.put("thickness", this.thickness);
            if (this.createdDate == null) {
                createdDate = new Date();
            }
            if (this.modifiedDate == null) {
                modifiedDate = new Date();
            }
            result.put("createdDate", ThermalUtils.formatIsoDate(this.createdDate));
            result.put("modifiedDate", ThermalUtils.formatIsoDate(this.modifiedDate));
            result.put("isDeleted", this.isDeleted);

            JSONArray jHighlighterPoints = new JSONArray();
            for (PointModel pm : getHighlighterPoints()
            ) {
                jHighlighterPoints.put(pm.toJSON());
            }
            result.put("highlighterPoints", jHighlighterPoints);


        } catch (JSONException ex) {
            Log.e("NoteModel ", "JSONException ", ex);
        }
        return result;
    }

    @Override
    public void undoStackChangedNotification() {

    }

    /**
     * Implementation of an undoable action
     */
    public class UndoEntry implements UndoableAction {

        static final int setWallColor = 1;
        private final HighlighterModel target;
        private final String actionName;
        private final int action;
        private final Object[] data;

        public UndoEntry(HighlighterModel target, String actionName, int action, Object... data) {
            this.target = target;
            this.actionName = actionName;
            this.action = action;
            this.data = data;
        }

        /**
         * Replays the stored old color through setColor, which records the color being replaced if
         * the manager is grouping at that moment; data[0] must be an Integer.
         */
        public void execute() {
            switch (this.action) {
                case setWallColor:
                    this.target.setColor((Integer) this.data[0]);
                    break;
            }
        }

        public String getActionName() {
            return this.actionName;
        }
    }

    @Override
    public int compareTo(@NonNull HighlighterModel highlighterModel) {
        // Orders by z-order alone, so two selected or two unselected models compare as equal
        // regardless of their dates.
        int z1 = this.getZOrder();
        int z2 = highlighterModel.getZOrder();

        return (z1 < z2 ? -1 : (z1 == z2 ? 0 : 1));
    }
}
