/*
 * Holds one crosshair marker: its position, its position within image bounds, a type, optional
 * text, an attached thermo measurement, dates and an optional image file kept in an images folder.
 * Changes to position, measurement and undo date are registered with the undo manager as UndoEntry
 * objects that record the value being replaced, but only while the manager is grouping. Replaying
 * an entry calls the same setters, so the manager's grouping state during replay decides whether
 * the replaced value is recorded again. toJSON and fromJSON round-trip the state, and the image
 * file is deleted at finalization only when the delete flag is set.
 */
package com.bosch.ptmt.thermal.model.crosshair;

import app.ui2.ThermalUtils;
import app.ui2.UndoableAction;
import app.ui2.UndoStackChangeListener;
import app.ui2.UndoGroupCloseListener;
import app.ui2.UndoManager;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.google.android.gms.internal.play_billing.z_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.io.DefaultBufferSize;

/**
 * Listens to undo group closing so each closed group also records and refreshes the undo date.
 */
public class CrossHairModel implements UndoGroupCloseListener, UndoStackChangeListener {

    private String identifier;
    private CrossHairType noteType;
    private String text;
    private Date measurementDate;
    private Date creationDate;

    public CGPoint position;

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    /**
     * Compares by reference, so an equal but distinct measurement still replaces the current one
     * and is recorded for undo.
     */
    public void setThermoMeasurement(ThermoMeasurement thermoMeasurement) {
        if (mThermoMeasurement == thermoMeasurement) {
            return;
        }

        if (this.undoManager.isGrouping()) {
            // Register undo
            this.undoManager.addAction(new UndoEntry(this, "set thermo measurement", UndoEntry.SET_MEASUREMENT, mThermoMeasurement));
        }
        mThermoMeasurement = thermoMeasurement;
    }

    /**
     * A second point, written only by savePosition and fromJSON, that is never recorded for undo.
     */
    private final CGPoint posWithImageBounds;

    private String pathToGISPicture;
    private boolean isNewCrossHair;

    private ThermoMeasurement mThermoMeasurement;
    private File imagesFolder;
    private String imageIdentifier;

    private boolean deleteFlag;

    private UndoManager undoManager;

    /**
     * Set UndoDate
     */
    private Date undoDate;
    private boolean isThermoMeasurementSaved;

    public CrossHairModel(CGPoint position, CrossHairType noteType, File imagesFolder, UndoManager undoManager) {
        this.position = new CGPoint(position);
        posWithImageBounds = new CGPoint(position);
        this.undoManager = undoManager;
        this.noteType = noteType;
        this.imagesFolder = imagesFolder;
        identifier = ThermalUtils.generateUuid();
    }

    /**
     * Used only by fromJSON. imagesFolder stays null until it is set.
     */
    private CrossHairModel(UndoManager undoManager) {
        identifier = ThermalUtils.generateUuid();
        position = new CGPoint();
        posWithImageBounds = new CGPoint();
        this.undoManager = undoManager;
    }

    /**
     * Does nothing when the point is unchanged, so repeated drags to the same spot add no undo
     * entries.
     */
    public void setPosition(float x, float y) {
        if (this.position.x == x && this.position.y == y) {
            return;
        }

        // Moves of a crosshair still flagged as new are not recorded; the old point is copied
        // because set below mutates the same object in place.
        if (this.undoManager.isGrouping() && !isNewCrossHair()) {
            // Register undo
            this.undoManager.addAction(new UndoEntry(this, "Move crosshair position", UndoEntry.SET_POSITION, this.position.copy()));
        }
        this.position.set(x, y);
    }

    /**
     * Same as the two-float setter, except that a null measurement also suppresses the undo entry.
     */
    public void setPosition(float x, float y, ThermoMeasurement measurement) {
        if (this.position.x == x && this.position.y == y) {
            return;
        }

        if (this.undoManager.isGrouping() && measurement != null && !isNewCrossHair()) {
            // Register undo
            this.undoManager.addAction(new UndoEntry(this, "Move crosshair position", UndoEntry.SET_POSITION, this.position.copy()));
        }
        this.position.set(x, y);
    }

    /**
     * Marks the image file for deletion when this model is finalized.
     */
    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Called from finalize; with the flag unset the image file outlives the model.
     */
    private void close() {
        if (deleteFlag) {
            deleteImageFile();
        }
    }

    /**
     * Clears imageIdentifier even when there is no folder or nothing is deleted, so the next
     * getImageFile call creates a fresh name.
     */
    private void deleteImageFile() {
        if (imagesFolder != null) {
            if (!TextUtils.isEmpty(imageIdentifier)) {
                File imageFile = this.getImageFile();
                ThermalUtils.deleteSiblingFiles(imageFile);
            }
        }

        imageIdentifier = null;
    }

    /**
     * Returns null for a null object or a missing identifier, since getString throws JSONException
     * and the catch returns null.
     */
    public static CrossHairModel fromJSON(JSONObject object, UndoManager undoManager) {
        if (object == null)
            return null;

        try {
            CrossHairModel model = new CrossHairModel(undoManager);
            model.identifier = object.getString("identifier");
            model.position.x = (float) object.optDouble("position.x", 0);
            model.position.y = (float) object.optDouble("position.y", 0);
            model.posWithImageBounds.x = (float) object.optDouble("posWithImageBounds.x", 0);
            model.posWithImageBounds.y = (float) object.optDouble("posWithImageBounds.y", 0);
            model.creationDate = ThermalUtils.parseDate(object.optString("creationDate"));
            model.isThermoMeasurementSaved = object.optBoolean("isThermoMeasurementSaved");

            JSONObject measurement = object.optJSONObject("thermoMeasurement");
            if (measurement != null) {
                model.mThermoMeasurement = ThermoMeasurement.fromJSON(measurement);
            }

            model.pathToGISPicture = object.optString("pathToGISPicture", null);
            // optString without a default yields an empty string when the key is absent, which
            // TextUtils.isEmpty treats like null.
            model.imageIdentifier = object.optString("imageIdentifier");
            model.text = object.optString("text", null);
            // toJSON puts null for a missing type, and JSONObject.put with null removes the key,
            // so has() is false here and the type is restored as null.
            model.noteType = object.has("noteType") ? CrossHairType.valueOf(object.getString("noteType")) : null;
            model.measurementDate = ThermalUtils.parseDate(object.optString("measurementDate"));

            return model;
        } catch (JSONException exception) {
            Log.e("CrossHairModel ", "JSONException ", exception);
            return null;
        }

    }

    /**
     * Creates the identifier lazily as an upper-case random UUID, so calling this gives the model
     * an image name even if no file is ever written.
     */
    private File getImageFile() {
        if (TextUtils.isEmpty(imageIdentifier)) {
            imageIdentifier = UUID.randomUUID().toString().toUpperCase(Locale.US);
        }
        return new File(imagesFolder, getImageIdentifier());
    }

    private String getImageIdentifier() {
        return imageIdentifier;
    }

    /**
     * Creates and registers a manager only when none was passed in; a manager passed to a
     * constructor is not given these listeners here.
     */
    private UndoManager getUndoManager() {
        if (undoManager == null) {
            undoManager = new UndoManager();
            undoManager.addCloseListener(this);
            undoManager.addStackChangeListener(this);
        }
        return undoManager;
    }

    /**
     * Passes the GIS picture path, the image identifier and the target view to z_2.n.
     */
    public void displayImage(ImageView imageView) {
        z_2.n(getPathToGISPicture(), imageIdentifier, imageView);
    }

    public void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public File getImagesFolder() {
        return imagesFolder;
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public CrossHairType getNoteType() {
        return noteType;
    }

    public String getPathToGISPicture() {
        return pathToGISPicture;
    }

    public CGPoint getPosition() {
        return position;
    }

    public CGPoint getPositionWithImageBounds() {
        return posWithImageBounds;
    }

    public String getText() {
        return text;
    }

    public ThermoMeasurement getThermoMeasurement() {
        return mThermoMeasurement;
    }

    /**
     * Compares squared distances to avoid a square root; position (3,4), point (0,0), radius 5
     * gives 9+16=25 <= 25, a hit on the boundary.
     */
    public boolean hitTest(CGPoint point, float radius) {
        float dx = this.position.x - point.x;
        float dy = this.position.y - point.y;
        return dx * dx + dy * dy <= radius * radius;
    }

    public boolean isNewCrossHair() {
        return isNewCrossHair;
    }

    public boolean isThermoMeasurementSaved() {
        return this.isThermoMeasurementSaved;
    }

    /**
     * Stores the image-bounds position with no undo entry.
     */
    public void savePosition(float x, float y) {
        if (this.posWithImageBounds.x == x && this.posWithImageBounds.y == y) {
            return;
        }
        this.posWithImageBounds.set(x, y);
    }

    /**
     * Sets position directly, bypassing undo registration and the new-crosshair check.
     */
    public void setBackPosition(float x, float y) {
        if (this.position.x == x && this.position.y == y) {
            return;
        }
        this.position.set(x, y);
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Takes a file name inside imagesFolder and copies that file to a freshly named image file in
     * the same folder; an empty name is ignored.
     */
    public void setImage(String filenName) {
        if (TextUtils.isEmpty(filenName)) {
            return;
        }

        // remove old image
        deleteImageFile();

        InputStream is = null;
        FileOutputStream os = null;

        File destination = this.getImageFile();
        File source = new File(imagesFolder, filenName);

        try {

            // delete File if exist
            if (destination.exists()) {

                try {
                    if (destination.isDirectory()) {
                        ThermalUtils.deleteRecursively(destination);
                    }
                } catch (Exception ignored) {
                }

                try {
                    destination.delete();
                } catch (Exception ignored) {
                }
            }

            // When the source is missing nothing is copied, yet the model still keeps the newly
            // generated identifier.
            if (source.exists()) {
                is = new FileInputStream(source);
                os = new FileOutputStream(destination);

                DefaultBufferSize.copy(is, os);

                // delete old Image
                ThermalUtils.deleteSiblingFiles(source);
            }
        } catch (IOException ioException) {
            Log.e("CrossHairModel ", "IOException ", ioException);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                DefaultBufferSize.closeQuietly(is);
                DefaultBufferSize.closeQuietly(os);
            } catch (NullPointerException nullPointerException) {
                Log.e("CrossHairModel ", "NullPointerException ", nullPointerException);
            } catch (Exception exception) {
                Log.e("CrossHairModel ", "Exception ", exception);
            }
        }
    }

    public void setImagesFolder(File imagesFolder) {
        this.imagesFolder = imagesFolder;
    }

    public void setMeasurementDate(Date measurementDate) {
        this.measurementDate = measurementDate;
    }

    public void setNewCrossHair(boolean isNewCrossHair) {
        this.isNewCrossHair = isNewCrossHair;
    }

    public void setPathToGISPicture(String pathToGISPicture) {
        this.pathToGISPicture = pathToGISPicture;
    }

    /**
     * Ignores unchanged text, and ignores all text unless the type is Text, so None and Image
     * crosshairs keep null text; no undo entry is made.
     */
    public void setText(String text) {
        // Text is stored only for Text crosshairs.
        if (TextUtils.equals(this.text, text) || noteType != CrossHairType.Text) {
            return;
        }

        this.text = text;
    }

    /**
     * Marks whether the thermo measurement has been saved.
     */
    public void setThermoMeasurementSaved(boolean isThermoMeasurementSaved) {
        this.isThermoMeasurementSaved = isThermoMeasurementSaved;
    }

    /**
     * Unlike the one-argument setter, this records undo only when isLoading is true.
     */
    public void setThermoMeasurement(ThermoMeasurement thermoMeasurement, Boolean isLoading) {
        if (mThermoMeasurement == thermoMeasurement) {
            return;
        }

        if (this.undoManager.isGrouping() && isLoading) {
            // Register undo
            this.undoManager.addAction(new UndoEntry(this, "set thermo measurement", UndoEntry.SET_MEASUREMENT, mThermoMeasurement));
        }
        mThermoMeasurement = thermoMeasurement;
    }

    /**
     * Failures to put a value are logged and the partly filled object is still returned.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();

        try {
            object.put("identifier", identifier);
            object.put("position.x", this.position.x);
            object.put("position.y", this.position.y);
            object.put("posWithImageBounds.x", this.posWithImageBounds.x);
            object.put("posWithImageBounds.y", this.posWithImageBounds.y);
            object.put("creationDate", ThermalUtils.formatIsoDate(creationDate));
            // The folder is written but fromJSON never reads it back, so a loaded model needs
            // setImagesFolder before image operations.
            object.put("imagesFolder", imagesFolder);
            object.put("pathToGISPicture", this.getPathToGISPicture());
            object.put("isThermoMeasurementSaved", this.isThermoMeasurementSaved);

            if (mThermoMeasurement != null) {
                object.put("thermoMeasurement", mThermoMeasurement.toJSON());
            }
            object.put("imageIdentifier", imageIdentifier);
            object.put("text", text);
            object.put("noteType", noteType == null ? null : noteType.name());
            object.put("measurementDate", ThermalUtils.formatIsoDate(measurementDate));
        } catch (JSONException jsonException) {
            Log.e("CrossHairModel ", "JSONException ", jsonException);
        }

        return object;
    }

    /**
     * Records the previous undo date before stamping the current time, so undoing the group
     * restores the date the group replaced.
     */
    @Override
    public void undoManagerWillCloseUndoGroupNotification() {
        UndoManager undoManager = getUndoManager();
        if (undoManager.isGrouping()) {
            // Register undo
            undoManager.addAction(new UndoEntry(this, "Set Undo date", UndoEntry.SET_UNDO_DATE, undoDate));
            undoDate = new Date();
        }
    }

    @Override
    public void undoStackChangedNotification() {
        // do nothing
    }

    /**
     * Stores one reversible change as a selector plus the replaced value in data[0], applied to
     * target when executed.
     */
    public class UndoEntry implements UndoableAction {
        private final int action;
        private final String actionName;
        private final CrossHairModel target;
        private final Object[] data;

        /**
         * Selectors for execute: each names which setter or field receives data[0].
         */
        static final int SET_POSITION = 1;
        static final int SET_MEASUREMENT = 2;
        static final int SET_UNDO_DATE = 3;

        public UndoEntry(CrossHairModel target, String actionDescription, int selector, Object... arguments) {
            action = selector;
            actionName = actionDescription;
            this.target = target;
            this.data = arguments;
        }

        @Override
        public void execute() {
            // An unknown selector is silently ignored; data[0] must match the type cast in its
            // case or execute throws ClassCastException.
            switch (action) {
                case SET_POSITION:
                    // Goes through setPosition(CGPoint), so the unchanged-point, new-crosshair and
                    // grouping checks apply during replay too.
                    target.setPosition((CGPoint) data[0]);
                    break;
                case SET_MEASUREMENT:
                    target.setThermoMeasurement((ThermoMeasurement) data[0]);
                    break;
                case SET_UNDO_DATE:
                    // Writes the field directly, so restoring the undo date itself registers
                    // nothing further.
                    target.undoDate = (Date) data[0];
                    break;
            }
        }

        public String getActionName() {
            return actionName;
        }
    }
}
