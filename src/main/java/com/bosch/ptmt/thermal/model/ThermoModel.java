/*
 * Holds one annotated picture and converts it to and from JSON: its crosshairs, text, audio and
 * photo notes, highlighters, zoom and content offset, draft-image metadata and dates. Crosshairs
 * are kept in a LinkedHashMap keyed by identifier. Its insertion order drives hit testing and
 * saving, while getAllCrossHairs returns a copy sorted by measurement date. Static helpers map
 * points between stored image-relative values and view positions using shapeLimitRect, scaleRatio
 * and screenScale, so those must be set before addElementsPoints or the update methods run. Edits
 * share one lazily created UndoManager, and undo entries are added only while it is grouping.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.CanvasTool;

import app.ui2.ThermalUtils;
import app.ui2.UndoGroupCloseListener;
import app.ui2.UndoStackChangeListener;
import app.ui2.UndoManager;

import app.notes.NoteController;

import app.thermal.AnnotationType;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairType;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.Font;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.editor.ZoomContentSource;
import app.editor.HighlighterManager;
import app.editor.CrossHairFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ordering.AudioNote;
import photo.PhotoNote;

/**
 * The class implements both undo listener interfaces and registers itself on every UndoManager it
 * creates, but both callbacks at the end of the class are empty, so registration has no effect
 * yet.
 */
public class ThermoModel extends BasePictureModel implements Comparable<ThermoModel>, UndoGroupCloseListener, UndoStackChangeListener, Serializable, NoteController, HighlighterManager, CrossHairFactory, ZoomContentSource {
    private static final long serialVersionUID = 1L;
    /**
     * toJSON always writes this as "version", whatever version was loaded. fromJSON uses it as the
     * default when "version" is absent and passes the loaded version on to
     * HighlighterModel.fromJSON.
     */
    private static final int CONST_PLAN_DATA_VERSION = 1;
    /**
     * These are the keys for getComparator, which switches on the absolute value of its argument
     * so that the sign can choose the direction.
     */
    private static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_CREATED = 2;
    public static final int SORT_BY_MODIFIED = 3;
    public static final int WALL_COLOR = -1;
    private String pathToPicture;
    private float zoomScale;
    private CGPoint contentOffset;
    /**
     * The map is keyed by crosshair identifier and keeps insertion order, which hitTest walks
     * backwards and toJSON writes forwards; getAllCrossHairs returns a sorted copy instead.
     */
    public LinkedHashMap<String, CrossHairModel> allCrossHairs;
    private float screenScale;
    /**
     * This is read back through getScreenScaleOld, which turns the unset default 0 into 1.
     */
    private float zoomScaleOld;
    private List<HighlighterModel> insertHighlighters;
    private String projectIdentifier;
    private String name;
    private boolean modified;
    private Drawable draftImage;
    /**
     * This is a cached pixel size of the draft image file, valid only while draftSizeDetermined is
     * true; resetDraftImageSize zeroes both.
     */
    private final CGSize draftSize = new CGSize();
    private boolean draftSizeDetermined;
    private File imagesFolder;
    private Date createdDate;
    private Date modifiedDate;
    private int version;
    private String identifier;
    private boolean isDragEnabled = true;
    private File audioFolder;
    /**
     * Both managers are created on first use by their getters, which also register this model as a
     * listener; callers should go through the getters rather than the fields.
     */
    private UndoManager undoManager;
    private UndoManager noteUndoManager;
    private int rotationAngle = 0, createRotationAngle=0;
    private boolean taborientationCheck;
    private Boolean takenFromCamera;
    private File imageFile;
    private Bitmap planImage, planThumb;
    public boolean isSelected = false;
    private RectF imageBound, shapeLimitRect;
    private float scaleRatio;
    private boolean isDeleted, isPopUpOpen = false;
    private int releaseVersion;
    private Font thermalHeader;
    private Rect bounds;
    /**
     * This is the date last recorded by setUndoDate; its previous value is stored in the undo
     * entry so the change can be reverted.
     */
    private Date undoDate;
    private Bitmap thumbImage;
    private Bitmap thumbNailImage;

    private PointModel findNearestPoint(float v) {
        return null;
    }

    /**
     * Orders models by name. A null other model sorts before this one, because the method returns
     * 1 in that case.
     */
    @Override
    public int compareTo(ThermoModel otherModel) {
        if (otherModel != null)
            return this.name.compareTo(otherModel.name);
        else return 1;
    }

    @Override
    public PointModel findNearestPoint(CGPoint p, float maxDistance, PointModel ignore) {
        return findNearestPoint(maxDistance);
    }

    /**
     * fromJSON and newInstance use this constructor, and it is the only one that assigns a random
     * UUID identifier.
     */
    private ThermoModel() {
        this.identifier = UUID.randomUUID().toString();
        init();
    }

    /**
     * Unlike the private constructor, this one leaves identifier null until setIdentifier is
     * called, while init still builds the empty collections.
     */
    public ThermoModel(String name) {
        this.name = name;
        init();
    }


    public static Date createdDateOf(ThermoModel model) {
        return model.createdDate;
    }

    // adding Points
    public static void addElementsPoints(ThermoModel model) {
        // Converts every note, crosshair and highlighter point from its stored image-bound value
        // to a view position through the getUpdated* helpers. When shapeLimitRect is null, every
        // point lands at 0 because those helpers return 0. Null entries are skipped.
        for (NoteModel note : model.getAllNotes()) {
            if (note != null) {
                setNotePoint(note, model);
            }
        }
        for (CrossHairModel crossHairModel : model.getAllCrossHairs()) {
            if (crossHairModel != null) {
                setCrossHairPoint(crossHairModel, model);
            }
        }
        for (HighlighterModel highlighterModel : model.getAllHighlighters()) {
            if (highlighterModel != null)
                setHighlighterPoint(highlighterModel, model);

        }

    }

    public static Date modifiedDateOf(ThermoModel model) {
        return model.modifiedDate;
    }

    public static String nameOf(ThermoModel model) {
        return model.name;
    }

    /**
     * Builds a model from saved JSON, or returns null for null input. The private constructor
     * gives a random identifier, which "identifier" then replaces. getString and getInt throw when
     * "identifier", "draftViewWidth" or "draftViewHeight" is missing. The catch block then logs
     * the error and returns null.
     */
    public static ThermoModel fromJSON(JSONObject src) {
        if (src == null) {
            return null;
        }
        ThermoModel result = new ThermoModel();
        // Fetching the manager here creates it and registers this model as its listener. The same
        // instance is handed to every child fromJSON, so restored items share the model's undo
        // history.
        UndoManager undoManager = result.getUndoManager();
        // Grouping is ended while the saved items are rebuilt and reopened at the end of the try
        // block, because this class adds undo entries only while isGrouping() is true. If a
        // JSONException is thrown in between, the group stays closed, but the method returns null
        // anyway.
        undoManager.endGroup();

        try {
            result.version = src.optInt("version", CONST_PLAN_DATA_VERSION);
            result.identifier = src.getString("identifier");
            result.name = src.optString("name");
            result.createdDate = ThermalUtils.parseDate(src.optString("createdDate"));
            result.modifiedDate = ThermalUtils.parseDate(src.optString("modifiedDate"));
            result.setModifiedDate(result.modifiedDate);
            // Missing numeric keys fall back to these defaults: zoom 1, screenScale 0, draftScale
            // 1, draftScreenScale 1, angles 0 and releaseVersion 0.
            result.zoomScale = (float) src.optDouble("zoomScale", 1.0);
            result.screenScale = (float) src.optDouble("screenScale", 0.0);
            result.contentOffset = ThermalUtils.parsePoint(src.optString("contentOffset"));
            result.pathToPicture = src.optString("pathToPicture", null);
            result.draftScale = (float) src.optDouble("draftScale", 1.0);
            result.createRotationAngle = src.optInt("createRotationAngle");
            result.taborientationCheck = src.optBoolean("taborientationCheck");
            // The key "take" matches what toJSON writes for takenFromCamera. optBoolean turns a
            // missing key into false, never null.
            result.takenFromCamera = src.optBoolean("take");
            result.draftViewWidth = src.getInt("draftViewWidth");
            result.draftViewHeight = src.getInt("draftViewHeight");
            result.draftScreenScale = (float) src.optDouble("draftScreenScale", 1.0);
            result.rotationAngle = src.optInt("rotationAngle");
            result.releaseVersion = src.optInt("releaseVersion", 0);

            JSONArray array;

            // Items are stored by identifier. A later entry with an identifier already present
            // replaces the earlier value but keeps the earlier position in the map, unlike
            // addCrossHair, which keeps the first.
            array = src.optJSONArray("cross_hairs");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject yields null for a slot that is not an object, and any entry
                    // for which the child fromJSON returns null is skipped rather than stored.
                    CrossHairModel item = CrossHairModel.fromJSON(array.optJSONObject(i), undoManager);
                    if (item != null) {
                        result.allCrossHairs.put(item.getIdentifier(), item);
                    }
                }
            }
            array = src.optJSONArray("highlighters");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // The document's own version is passed through so that highlighters can read
                    // older layouts; it is read first in this block for that reason.
                    HighlighterModel item = HighlighterModel.fromJSON(array.optJSONObject(i), undoManager, result.version);
                    if (item != null) {
                        result.allHighlighters.add(item);

                    }
                }
            }
            array = src.optJSONArray("notes");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    NoteModel item = NoteModel.fromJSON(array.optJSONObject(i), undoManager);
                    if (item != null) {
                        result.allNotes.add(item);
                    }
                }
            }

            // optString turns a non-string slot into its string form, or "" when absent. These
            // identifier lists are restored without the AudioNote and PhotoNote objects
            // themselves.
            array = src.optJSONArray("audioNoteIdentifiers");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.audioNoteIdentifiers.add(array.optString(i));
                }
            }

            array = src.optJSONArray("photoNoteIdentifiers");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.photoNoteIdentifiers.add(array.optString(i));
                }
            }
            // Grouping is reopened so that edits made after loading are recorded as undo actions
            // again.
            undoManager.beginGroup();

            // A missing orientation angle gives -1 rather than 0, so 0 stays a real angle.
            result.capturedImageOrientationAngle = src.optInt("capturedImageOrientationAngle", -1);
            result.imageOrientationTypeLandscape = src.optBoolean("imageOrientationTypeLandscape", false);

        } catch (JSONException e) {
            Log.e("ThermoModel ", "JSONException ", e);
            return null;
        }

        return result;
    }

    /**
     * Builds a comparator where the absolute value of sortorder picks the key and a positive sign
     * reverses the base order. For example, with sortorder 1, "a" against "b" gives a negative
     * result that is negated, so "b" sorts first; -1 gives "a" first.
     */
    public static Comparator<ThermoModel> getComparator(final int sortorder) {

        return new Comparator<ThermoModel>() {

            @Override
            public int compare(ThermoModel d1, ThermoModel d2) {

                int result;

                // Any other magnitude, including 0, compares as equal, so sorting keeps the
                // existing order.
                switch (Math.abs(sortorder)) {

                    case SORT_BY_NAME:
                        result = nameOf(d1).compareTo(nameOf(d2));
                        break;

                    case SORT_BY_CREATED:
                        // The operands are swapped here, so the base order is newest created
                        // first; a positive sortorder turns it into oldest first.
                        result = createdDateOf(d2).compareTo(createdDateOf(d1));
                        break;

                    case SORT_BY_MODIFIED:
                        result = modifiedDateOf(d1).compareTo(modifiedDateOf(d2));
                        break;

                    default:
                        result = 0;
                }

                // For SORT_BY_MODIFIED the base order is oldest first, so the public value 3 lists
                // the most recently modified models first.
                if (sortorder > 0) {
                    result = -result;
                }

                return result;
            }
        };
    }

    /**
     * As a side effect, the first call assigns a fresh upper-case UUID to draftImageIdentifier
     * when it is empty, so hasDraftImage and getDraftImageSize can set it too. The returned path
     * is the same fixed file name inside imagesFolder.
     */
    private File getDraftImageFile() {
        if (TextUtils.isEmpty(draftImageIdentifier)) {
            draftImageIdentifier = UUID.randomUUID().toString().toUpperCase(Locale.US);
        }

        return new File(imagesFolder, "thermo" + ".jpg");
    }

    private String getDraftImageFilename() {
        return getDraftImageFile().getAbsolutePath();
    }

    private Bitmap getThumbImage() {
        return thumbImage;
    }

    /**
     * Maps a stored highlighter coordinate to the view without screenScale: posX * scaleRatio +
     * left. For example, scaleRatio 0.5, left 10 and posX 40 give 30. The result is 0 when
     * shapeLimitRect is null.
     */
    public static float getUpdatedHighlighterStartPointX(float posX, ThermoModel model) {
        if (model.getShapeLimitRect() != null)
            return model.getScaleRatio() * posX + (model.getShapeLimitRect().left);
        return 0;
    }

    public static float getUpdatedHighlighterStartPointY(float posY, ThermoModel model) {
        if (model.getShapeLimitRect() != null)
            return model.getScaleRatio() * posY + (model.getShapeLimitRect().top);
        return 0;
    }

    /**
     * Maps a stored coordinate to the view as screenScale * (posX * scaleRatio + left). For
     * example, screenScale 2, scaleRatio 0.5, left 10 and posX 40 give 2 * (20 + 10) = 60. The
     * result is 0 when shapeLimitRect is null.
     */
    public static float getUpdatedStartPointX(float posX, ThermoModel model) {
        if (model.getShapeLimitRect() != null)
            return ((posX * model.getScreenScale()) * model.getScaleRatio()) + (model.getShapeLimitRect().left * model.getScreenScale());
        return 0;
    }

    public static float getUpdatedStartPointY(float posY, ThermoModel model) {
        if (model.getShapeLimitRect() != null)
            return ((posY * model.getScreenScale()) * model.getScaleRatio()) + (model.getShapeLimitRect().top * model.getScreenScale());
        return 0;
    }

    /**
     * This checks the file on disk each time; through getDraftImageFile it also fills
     * draftImageIdentifier when that is empty.
     */
    private boolean hasDraftImage() {
        return getDraftImageFile().exists();
    }

    /**
     * Both constructors call this, so every collection is non-null after construction and the
     * getters can be used before any data is loaded.
     */
    private void init() {
        zoomScale = 1.0f;
        contentOffset = new CGPoint();
        allNotes = new ArrayList<>();
        allAudioNotes = new ArrayList<>();
        allPhotoNotes = new ArrayList<>();
        draftVisibility = 0.0f;

        allCrossHairs = new LinkedHashMap<>();
        allHighlighters = new ArrayList<>();
        insertHighlighters = new ArrayList<>();
        audioNoteIdentifiers = new ArrayList<>();
        photoNoteIdentifiers = new ArrayList<>();
    }

    /**
     * setModified(true) stamps modifiedDate with the current time, and createdDate is then copied
     * from it, so a new model starts with equal created and modified dates.
     */
    public static ThermoModel newInstance(String name) {
        ThermoModel result = new ThermoModel();
        result.setName(name);
        result.setModified(true);
        result.setContentOffset(new CGPoint(340.0f, 600.0f));
        result.setCreatedDate(result.getModifiedDate());
        return result;
    }

    /**
     * Forces the next getDraftImageSize call to read the file header again.
     */
    private void resetDraftImageSize() {
        this.draftSizeDetermined = false;
        this.draftSize.set(0.0, 0.0);
    }

    private void setContentOffset(CGPoint contentOffset) {
        this.contentOffset = contentOffset;
    }

    /**
     * A null argument becomes the current time, so createdDate is never left null by this setter.
     */
    private void setCreatedDate(Date createdDate) {
        if (createdDate != null) {
            this.createdDate = createdDate;
        } else
            this.createdDate = new Date();
    }

    /**
     * Sets the crosshair's back position from its image-bound position using the screen-scaled
     * mapping of getUpdatedStartPointX and getUpdatedStartPointY.
     */
    public static void setCrossHairPoint(CrossHairModel crossHairModel, ThermoModel model) {
        crossHairModel.setBackPosition(getUpdatedStartPointX(crossHairModel.getPositionWithImageBounds().x, model), getUpdatedStartPointY(crossHairModel.getPositionWithImageBounds().y, model));
    }

    /**
     * Each highlighter point is mapped without screenScale, unlike notes and crosshairs, because
     * the highlighter helpers omit it.
     */
    public static void setHighlighterPoint(HighlighterModel highlighterModel, ThermoModel model) {
        for (PointModel pointModel1 : highlighterModel.getHighlighterPoints()) {
            pointModel1.setBackPosition(getUpdatedHighlighterStartPointX(pointModel1.getXWithImageBounds(), model), getUpdatedHighlighterStartPointY(pointModel1.getYWithImageBounds(), model));
        }
    }

    public static void setNotePoint(NoteModel noteModel, ThermoModel model) {
        noteModel.setBackPosition(getUpdatedStartPointX(noteModel.getPositionWithImageBounds().x, model), getUpdatedStartPointY(noteModel.getPositionWithImageBounds().y, model));
    }

    // updating Points
    public static void updateCrossHairPoint(ThermoModel model) {
        // This is the inverse of setCrossHairPoint: it reads the current view position, converts
        // it back through updateStartPointX and updateStartPointY, and saves the result. A null
        // model is ignored.
        if (model != null) {
            for (CrossHairModel crossHairModel : model.getAllCrossHairs()) {
                if (crossHairModel != null) {
                    crossHairModel.savePosition(updateStartPointX(crossHairModel.getPosition().x, model), updateStartPointY(crossHairModel.getPosition().y, model));
                }
            }
        }
    }

    /**
     * Every point of every highlighter is converted back through the highlighter inverse, which
     * does not use screenScale.
     */
    public static void updateHighlighterPoint(ThermoModel model) {
        if (model != null) {
            for (HighlighterModel highlighterModel : model.getAllHighlighters()) {
                if (highlighterModel != null) {
                    for (PointModel pointModel1 : highlighterModel.getHighlighterPoints()) {
                        pointModel1.savePosition(updateHighlighterStartPointX(pointModel1.getX(), model), updateHighlighterStartPointY(pointModel1.getY(), model));
                    }
                }
            }
        }
    }

    /**
     * This is the inverse of getUpdatedHighlighterStartPointX: (posX - left) / scaleRatio. For
     * example, 30 with left 10 and scaleRatio 0.5 gives back 40. A scaleRatio of 0 gives infinity
     * or NaN under float division rather than an exception.
     */
    public static float updateHighlighterStartPointX(float posX, ThermoModel model) {
        if (model.getShapeLimitRect() != null)
            return (posX - (model.getShapeLimitRect().left)) / model.getScaleRatio();
        return 0;
    }

    public static float updateHighlighterStartPointY(float posY, ThermoModel model) {
        if (model.getShapeLimitRect() != null)
            return (posY - (model.getShapeLimitRect().top)) / model.getScaleRatio();
        return 0;
    }

    /**
     * This is the inverse of setNotePoint, and it saves the converted position on each non-null
     * note.
     */
    public static void updateNotePoint(ThermoModel model) {
        if (model != null) {
            for (NoteModel noteProp : model.getAllNotes()) {
                if (noteProp != null) {
                    noteProp.savePosition(updateStartPointX(noteProp.getPosition().x, model), updateStartPointY(noteProp.getPosition().y, model));
                }
            }
        }
    }

    // logic for crosshairs
    public static float updateStartPointX(float posX, ThermoModel model) {
        // This is the inverse of getUpdatedStartPointX: (posX / screenScale - left) / scaleRatio.
        // For example, 60 with screenScale 2, left 10 and scaleRatio 0.5 gives (30 - 10) / 0.5 =
        // 40. The result is 0 when shapeLimitRect is null.
        if (model.getShapeLimitRect() != null) {
            return (posX / model.getScreenScale() - (model.getShapeLimitRect().left)) / model.getScaleRatio();
        }
        return 0;
    }

    public static float updateStartPointY(float posY, ThermoModel model) {
        if (model.getShapeLimitRect() != null)
            return (posY / model.getScreenScale() - (model.getShapeLimitRect().top)) / model.getScaleRatio();
        return 0;
    }

    /**
     * The note list is rebuilt by the inherited helper, while the identifier list is kept free of
     * duplicates, so adding the same note twice leaves a single identifier for toJSON.
     */
    public void addAudioNote(AudioNote note) {
        allAudioNotes = addAudioNote(allAudioNotes, note);
        String noteIdentifier = note.identifier;
        if (!audioNoteIdentifiers.contains(noteIdentifier)) {
            audioNoteIdentifiers.add(noteIdentifier);
        }
    }

    /**
     * A crosshair whose identifier is already present is ignored, so the first instance stays and
     * keeps its position in the map.
     */
    public void addCrossHair(CrossHairModel item) {
        if (allCrossHairs.containsKey(item.getIdentifier())) {
            return;
        }
        allCrossHairs.put(item.getIdentifier(), item);
    }

    /**
     * An entry is recorded only for a crosshair that carries a measurement, and only while the
     * manager is grouping; otherwise nothing is recorded.
     */
    public void addCrossHairRedo(CrossHairModel crossHair) {
        UndoManager undoManager = this.getUndoManager();

        if (crossHair.getThermoMeasurement() != null && undoManager.isGrouping()) {
            undoManager.addAction(new UndoEntry(this, "Remove thermo", 4, crossHair));
        }

    }

    /**
     * This uses the same rules as addCrossHairRedo, but records an "Add thermo" entry; neither
     * method changes allCrossHairs itself.
     */
    public void addCrossHairUndo(CrossHairModel crossHair) {
        if (crossHair.getThermoMeasurement() != null) {
            UndoManager undoManager = this.getUndoManager();
            if (undoManager.isGrouping()){
                undoManager.addAction(new UndoEntry(this, "Add thermo", 1, crossHair));
            }
        }
    }

    @Override
    public void addEmptyTextNote(NoteModel note) {
        // Unlike addNote, no undo manager is passed, so no undo entry is involved here.
        allNotes = addEmptyTextNote(allNotes, note);
    }

    @Override
    public void addHighlighter(HighlighterModel highlighter) {
        super.addHighlighter(highlighter, this.getUndoManager(), this);

    }

    @Override
    public void addNote(NoteModel note) {
        UndoManager undoManager = this.getUndoManager();
        // The inherited helper returns the list to keep, so the result is assigned back to
        // allNotes.
        allNotes = addNote(allNotes, note, undoManager, this);
    }

    public void addPhotoNote(PhotoNote note) {
        allPhotoNotes = addPhotoNote(allPhotoNotes, note);
        String noteIdentifier = note.identifier;
        if (!photoNoteIdentifiers.contains(noteIdentifier)) {
            photoNoteIdentifiers.add(noteIdentifier);
        }
    }

    /**
     * Clamps the point into getShapeRect in the rect's unscaled units and writes the result back
     * into the same CGPoint object the caller passed in. Context must be non-null because
     * getShapeRect decodes a resource with it.
     */
    public CGPoint checkShapeBounds(CGPoint touchPoint, Context context, String shapeeType) {

        CGPoint touchedPoint = touchPoint;
        RectF rectF = this.getShapeRect(context, shapeeType);
        if (rectF != null) {
            // For example, with screenScale 2 and rect top 50, a y of 80 becomes 40 unscaled,
            // which is above the top, so y is set to 100.
            if (touchedPoint.y / getScreenScale() < rectF.top) {
                touchedPoint.y = rectF.top * getScreenScale();
            } else if (touchedPoint.y / getScreenScale() > rectF.bottom) {
                touchedPoint.y = rectF.bottom * getScreenScale();
            }
            if (touchedPoint.x / getScreenScale() > rectF.right) {
                touchedPoint.x = rectF.right * getScreenScale();
            } else if (touchedPoint.x / getScreenScale() < rectF.left) {
                touchedPoint.x = rectF.left * getScreenScale();
            }
        }
        return touchedPoint;
    }

    /**
     * The steps run in this order: the current group is ended, modifiedDate is recorded as the
     * undo date, and a new group is opened. Nothing happens if the manager was never created.
     */
    public void clearUndoStack() {
        if (undoManager != null) {
            undoManager.endGroup();
            this.setUndoDate(modifiedDate);
            undoManager.beginGroup();
        }
    }

    @Override
    public CrossHairModel createCrossHairAtPosition(CGPoint position, CrossHairType crossHairType) {
        // This reads the undoManager field directly rather than going through getUndoManager.
        return new CrossHairModel(position, crossHairType, imagesFolder, undoManager);
    }

    @Override
    public NoteModel createNoteAtPosition(String text, CGPoint position, AnnotationType annotationType) {
        return new NoteModel(text, position, annotationType, this.getUndoManager(), imagesFolder, audioFolder, this.getIdentifier());
    }

    @Override
    public PointModel createPointWithPosition(CGPoint position) {
        return new PointModel(position, this.getUndoManager());
    }

    @Override
    public NoteModel createTextBoxAtPosition(String text, CGPoint position, AnnotationType annotationType) {
        // This is the same as createNoteAtPosition, except that no audio folder is passed.
        return new NoteModel(text, position, annotationType, this.getUndoManager(), imagesFolder, null, this.getIdentifier());
    }

    /**
     * Sibling files are deleted only when both the folder and an identifier are set. The
     * identifier and the cached size are cleared in every case, so the next getDraftImageFile call
     * creates a new identifier.
     */
    public void deleteDraftImageFile() {
        if (imagesFolder != null && !TextUtils.isEmpty(draftImageIdentifier)) {
            ThermalUtils.deleteSiblingFiles(getDraftImageFile());
        }

        z_2.c();

        draftImageIdentifier = null;
        resetDraftImageSize();
    }

    /**
     * LinkedHashMap.values() is not a List, so this sorts a new copy and the map's insertion order
     * is untouched. The copy is ordered by ascending measurement date, crosshairs without a date
     * come after dated ones, and equal dates keep their insertion order.
     */
    public List<CrossHairModel> getAllCrossHairs() {
        Collection<CrossHairModel> items = allCrossHairs.values();
        List<CrossHairModel> list;
        if (items instanceof List) {
            list = (List<CrossHairModel>) items;
        } else {
            list = new ArrayList<>(items);
        }

        Collections.sort(list, new Comparator<CrossHairModel>() {
            @Override
            public int compare(CrossHairModel v1, CrossHairModel v2) {
                if (v1.getMeasurementDate() != null && v2.getMeasurementDate() != null) {
                    return Long.compare(v1.getMeasurementDate().getTime(), v2.getMeasurementDate().getTime());
                }
                if (v1.getMeasurementDate() != null) {
                    return -1;
                }
                return v2.getMeasurementDate() != null ? 1 : 0;
            }
        });

        return list;
    }

    public List<PointModel> getAllPoints() {
        Map<String, PointModel> pointModelHashMap = new HashMap<>();
        Collection<PointModel> items = pointModelHashMap.values();
        List<PointModel> list;
        if (items instanceof List) {
            list = (List<PointModel>) items;
        } else {
            list = new ArrayList<>(items);
        }
        return list;
    }

    public File getAudioFolder() {
        return audioFolder;
    }

    public List<String> getAudioNoteIdentifiers() {
        return audioNoteIdentifiers;
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public CGPoint getContentOffset() {
        return contentOffset;
    }

    public int getCreateRotationAngle() {
        return createRotationAngle;
    }

    /**
     * When no created date is stored, the current time is returned without being saved, so toJSON
     * writes the time of saving in that case.
     */
    public Date getCreatedDate() {
        if (createdDate != null) {
            return this.createdDate;
        } else
            return new Date();
    }

    public CrossHairModel getCrossHairById(String id) {
        return allCrossHairs.get(id);

    }

    public Drawable getDraftImage() {
        return this.draftImage;
    }

    /**
     * The header is read only once per file, and the size is cached until resetDraftImageSize. If
     * no file exists, the cached size is returned as is, which is 0 by 0 unless it was set
     * earlier.
     */
    public CGSize getDraftImageSize() {
        if (hasDraftImage() && !draftSizeDetermined) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, only outWidth and outHeight are filled in and no pixels are
            // decoded, so reading the size costs little.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getDraftImageFilename(), options);
            draftSize.set(options.outWidth, options.outHeight);
            draftSizeDetermined = true;
        }
        return draftSize;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public RectF getImageBound() {
        return imageBound;
    }

    public File getImageFile() {
        return imageFile;
    }

    public File getImagesFolder() {
        return imagesFolder;
    }

    /**
     * A new Paint is built on every call, 23 pixels here and 40 in the adapter version, so
     * changing one returned instance does not affect other callers.
     */
    public Paint getIndexFontPaint() {
        Paint paint = new Paint();
        paint.setTextSize(23f);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        return paint;
    }

    public Paint getIndexFontPaintAdapter() {
        Paint paint = new Paint();
        paint.setTextSize(40f);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        return paint;
    }

    @Override
    public List<HighlighterModel> getInsertHighlighters() {
        return insertHighlighters;
    }

    public Date getModifiedDate() {
        return this.modifiedDate;
    }

    public String getName() {
        return this.name;
    }

    /**
     * This is created lazily like getUndoManager but is a separate instance, so note edits made
     * through it do not mix with the main undo history.
     */
    public UndoManager getNoteUndoManager() {
        if (noteUndoManager == null) {
            noteUndoManager = new UndoManager();
            noteUndoManager.addCloseListener(this);
            noteUndoManager.addStackChangeListener(this);
        }
        return noteUndoManager;
    }

    @Override
    public String getPathToPicture() {
        return this.pathToPicture;
    }

    public List<String> getPhotoNoteIdentifiers() {
        return photoNoteIdentifiers;
    }

    /**
     * The bitmap is loaded once and cached, so later calls return it and ignore their maxWidth and
     * maxHeight. The Context is only checked for null; null leaves the cache unfilled.
     */
    public Bitmap getPlanImage(Context context, int maxWidth, int maxHeight) {
        if (planImage == null && imageFile != null && context != null) {
            planImage = ThermalUtils.loadScaledBitmap(imageFile, maxWidth, maxHeight);
        }
        return planImage;
    }

    public Bitmap getPlanThumb(Context context, int maxWidth, int maxHeight) {
        if (planThumb == null && imageFile != null && context != null) {
            planThumb = ThermalUtils.loadScaledBitmap(imageFile, maxWidth, maxHeight);
        }
        return planThumb;
    }

    public String getProjectIdentifier() {
        return projectIdentifier;
    }

    public int getReleaseVersion() {
        return releaseVersion;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public float getScaleRatio() {
        return scaleRatio;
    }

    public float getScreenScale() {
        return screenScale;
    }

    /**
     * The value stored by setScreenScaleOld comes back here, with 0 treated as 1.
     */
    public float getScreenScaleOld() {
        if (zoomScaleOld == 0)
            return 1;
        return zoomScaleOld;
    }

    public RectF getShapeLimitRect() {
        return shapeLimitRect;
    }

    /**
     * Insets shapeLimitRect by a quarter of the note icon's width and height, or by 0 for
     * "highlighter". When the icon or shapeLimitRect is unavailable, an empty RectF is returned
     * rather than null.
     */
    public RectF getShapeRect(Context context, String shapetype) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_note_normal);
        RectF returnRect = new RectF();
        if (bitmap != null && shapeLimitRect != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // A null shapetype throws NullPointerException here.
            if (shapetype.equals("highlighter")) {
                width = 0;
                height = 0;
            }
            // Each edge is cut to an int before the inset is applied. For example, left 10.7 with
            // a 40-pixel icon gives 10 + 10 = 20.
            returnRect.set((int) shapeLimitRect.left + width / 4.0f, (int) shapeLimitRect.top + height / 4.0f, (int) shapeLimitRect.right - width / 4.0f, (int) shapeLimitRect.bottom - height / 4.0f);
        }
        return returnRect;
    }

    public Boolean getTakenFromCamera() {
        return takenFromCamera;
    }

    public Font getThermalHeader() {
        return thermalHeader;
    }

    public Bitmap getThumbNailImage() {
        return thumbNailImage;
    }

    public void getThumbnailPath(Path bezierPath) {
    }

    /**
     * This is created on first use and registered with this model as close and stack-change
     * listener. fromJSON, the note and point factories and the undo-entry methods all share this
     * one instance.
     */
    @Override
    public UndoManager getUndoManager() {
        if (undoManager == null) {
            undoManager = new UndoManager();
            undoManager.addCloseListener(this);
            undoManager.addStackChangeListener(this);
        }
        return undoManager;
    }

    public int getVersion() {
        return this.version;
    }

    @Override
    public float getZoomScale() {
        return zoomScale;
    }

    public boolean hasCrossHairs() {
        return allCrossHairs != null && allCrossHairs.size() > 0;
    }

    @Override
    public NoteModel hitNoteTest(CGPoint p, float threshold) {
        return hitNoteTest(allNotes, p, threshold, null);
    }

    /**
     * Returns the first crosshair whose own hitTest accepts the point within threshold, or null.
     */
    @Override
    public CrossHairModel hitTest(CGPoint p, float threshold) {
        ArrayList<String> keys = new ArrayList<>(this.allCrossHairs.keySet());
        // Keys are walked from last inserted to first, so where crosshairs overlap, the most
        // recently added one wins.
        Collections.reverse(keys);
        for (String key : keys) {
            if (this.allCrossHairs != null && this.allCrossHairs.size() > 0) {
                CrossHairModel crossHair = this.allCrossHairs.get(key);
                if (crossHair != null && crossHair.hitTest(p, threshold)) {
                    return crossHair;
                }
            }
        }
        return null;
    }

    @Override
    public void invalidateAllWallCorners() {
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isDragEnabled() {
        return isDragEnabled;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isPopUpOpen() {
        return isPopUpOpen;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isTaborientationCheck() {
        return taborientationCheck;
    }

    @Override
    public boolean isThermalPicture() {
        return false;
    }

    public CGPoint positionFromNote(NoteModel note) {
        return null;
    }

    /**
     * Only the first matching identifier is removed from the identifier list.
     */
    public void removeAudioNote(AudioNote note) {
        allAudioNotes = removeAudioNote(allAudioNotes, note);
        audioNoteIdentifiers.remove(note.identifier);
    }

    /**
     * An identifier that is not present makes this a no-op.
     */
    public void removeCrossHair(CrossHairModel item) {
        if (!allCrossHairs.containsKey(item.getIdentifier())) {
            return;
        }
        allCrossHairs.remove(item.getIdentifier());
    }

    public void removeHighlighter(HighlighterModel highlighter) {
        super.removeHighlighter(highlighter, this.getUndoManager(), this);
    }

    public void removeNote(NoteModel note) {
        UndoManager undoManager = this.getUndoManager();
        allNotes = removeNote(allNotes, note, undoManager, this);
    }

    public void removePhotoNote(PhotoNote note) {
        allPhotoNotes = removePhotoNote(allPhotoNotes, note);
        photoNoteIdentifiers.remove(note.identifier);
    }

    public void removeTextNote(NoteModel note) {
        allNotes = removeTextNote(allNotes, note);
    }

    public void resetFlags() {
    }

    /**
     * Picks the active icon. With no measurement the crosshair is not read at all; otherwise the
     * saved flag chooses between the two measured icons.
     */
    public int returnCrossHairActive(ThermoMeasurement thermoMeasurement, CrossHairModel crossHairModel) {

        if (thermoMeasurement == null)
            return R.drawable.ic_spot_zoom_3a;
        else if (crossHairModel.isThermoMeasurementSaved()) {
            return R.drawable.ic_spot_zoom_1a;
        } else
            return R.drawable.ic_spot_zoom_2a;
    }

    /**
     * Returns the spot icon unless the tool is Export and isSpotZoom is false. Only in that case
     * is thermoMeasurement read, so it must be non-null then.
     */
    public int returnCrossHairNormal(CanvasTool currenttool, ThermoMeasurement thermoMeasurement, boolean isSpotZoom) {
        int drawableId = 0;

        if (isSpotZoom || !(currenttool == CanvasTool.Export)) {
            return R.drawable.ic_spot_zoom_4a;
        } else {
            // Modes 0, 3 and 4 always give the black icon. Modes 1 and 5 use the scale bands
            // below, and mode 2 uses three equal bands.
            switch (thermoMeasurement.getMeasMode()) {
                case 0:
                case 3:
                case 4:
                    drawableId = R.drawable.ic_black_image;
                    break;
                case 1:
                case 5:
                    // When the device check accepts the device name, three bands are used: up to
                    // 33.33 red, up to 66.66 orange, up to 100 green.
                    if (ThermalUtils.isGis1000C2Device(thermoMeasurement.getGisDeviceName())) {
                        if (thermoMeasurement.getScaleValue() >= 0 && thermoMeasurement.getScaleValue() <= 33.33) {
                            drawableId = R.drawable.ic_red_image;
                        } else if (thermoMeasurement.getScaleValue() > 33.33 && thermoMeasurement.getScaleValue() <= 66.66) {
                            drawableId = R.drawable.ic_orange_image;
                        } else if (thermoMeasurement.getScaleValue() > 66.66 && thermoMeasurement.getScaleValue() <= 100) {
                            drawableId = R.drawable.ic_green_image;
                        }
                    } else {
                        // Otherwise five bands of 20 mirror around the middle: 0-20 red, 20-40
                        // orange, 40-60 green, 60-80 orange, 80-100 red. For example, 70 gives
                        // orange. A scale value below 0 or above 100 matches no band and leaves 0.
                        if (thermoMeasurement.getScaleValue() >= 0 && thermoMeasurement.getScaleValue() <= 20) {
                            drawableId = R.drawable.ic_red_image;
                        } else if (thermoMeasurement.getScaleValue() > 20 && thermoMeasurement.getScaleValue() <= 40) {
                            drawableId = R.drawable.ic_orange_image;
                        } else if (thermoMeasurement.getScaleValue() > 40 && thermoMeasurement.getScaleValue() <= 60) {
                            drawableId = R.drawable.ic_green_image;
                        } else if (thermoMeasurement.getScaleValue() > 60 && thermoMeasurement.getScaleValue() <= 80) {
                            drawableId = R.drawable.ic_orange_image;
                        } else if (thermoMeasurement.getScaleValue() > 80 && thermoMeasurement.getScaleValue() <= 100) {
                            drawableId = R.drawable.ic_red_image;
                        }
                    }
                    break;
                case 2:
                    if (thermoMeasurement.getScaleValue() >= 0 && thermoMeasurement.getScaleValue() <= 33.33) {
                        drawableId = R.drawable.ic_red_image;
                    } else if (thermoMeasurement.getScaleValue() > 33.33 && thermoMeasurement.getScaleValue() <= 66.66) {
                        drawableId = R.drawable.ic_orange_image;
                    } else if (thermoMeasurement.getScaleValue() > 66.66 && thermoMeasurement.getScaleValue() <= 100) {
                        drawableId = R.drawable.ic_green_image;
                    }
                    break;
                // Any mode outside 0 to 5 throws instead of returning 0.
                default:
                    throw new IllegalStateException("Unexpected value: " + thermoMeasurement.getMeasMode());
            }

            return drawableId;

        }
    }

    public void saveEmptyNote(NoteModel note) {
        UndoManager undoManager = this.getUndoManager();
        allNotes = saveEmptyNote(allNotes, note, undoManager, this);
    }

    /**
     * The folder is also pushed to every existing note through the inherited helper.
     */
    public void setAudioFolder(File newValue) {
        audioFolder = newValue;
        super.setAudioFolder(allNotes, audioFolder);
    }

    public void setBounds(Rect viewRect) {
        bounds = viewRect;
    }

    public void setCreateRotationAngle(int createRotationAngle) {
        this.createRotationAngle = createRotationAngle;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setDraftImage(Drawable draftImage1) {
        draftImage = draftImage1;
    }

    public void setDragEnabled(boolean dragEnabled) {
        isDragEnabled = dragEnabled;
    }

    /**
     * Computes the rect the picture occupies in the ImageView and stores it as imageBound.
     */
    public void setDrawable(ImageView imageView) {
        RectF rect = ThermalUtils.computeImageRect(imageView, this);
        setImageBound(rect);
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setImageBound(RectF imageBound) {
        this.imageBound = imageBound;
    }

    public void setImageFile(File value) {
        imageFile = value;
    }

    /**
     * The folder is propagated to every note and every crosshair already held, so items created
     * from it later share one location.
     */
    public void setImagesFolder(File imagesFolder) {
        this.imagesFolder = imagesFolder;
        super.setImagesFolder(allNotes, this.imagesFolder);
        Collection<CrossHairModel> items = allCrossHairs.values();
        for (CrossHairModel crossHairModel : items) {
            crossHairModel.setImagesFolder(this.imagesFolder);
        }
    }

    @Override
    public void setInsertHighlighters(HighlighterModel... highlighters) {
        // The existing list is cleared and refilled rather than replaced, so references returned
        // earlier by getInsertHighlighters see the new contents.
        insertHighlighters.clear();
        insertHighlighters.addAll(Arrays.asList(highlighters));
    }

    /**
     * True stamps the current time into modifiedDate; false keeps the previous date.
     */
    public void setModified(boolean modified1) {
        this.modified = modified1;
        if (modified) {
            modifiedDate = new Date();
        }
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * This is the same as setModified, except that the supplied date is used instead of now, so
     * migrated data keeps its original timestamp.
     */
    public void setModifiedDuringMigration(boolean modified1, Date modifiedDate) {
        this.modified = modified1;
        if (modified) {
            this.modifiedDate = modifiedDate;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPathToPicture(String pathToPicture) {
        this.pathToPicture = pathToPicture;
    }

    public void setPopUpOpen(boolean popUpOpen) {
        isPopUpOpen = popUpOpen;
    }

    public void setPosition(CGPoint position, NoteModel note) {
    }

    public void setProjectIdentifier(String projectIdentifier) {
        this.projectIdentifier = projectIdentifier;
    }

    public void setReleaseVersion(int releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /**
     * This becomes the scaleRatio used as the multiplier and divisor in all the coordinate
     * helpers.
     */
    public void setScaledRatio(float scaledRatio) {
        this.scaleRatio = scaledRatio;
    }

    public void setScreenScale(float screenScale) {
        this.screenScale = screenScale;
    }

    public void setScreenScaleOld(float zoomScaleOld) {
        this.zoomScaleOld = zoomScaleOld;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * While this is null, every coordinate helper returns 0.
     */
    public void setShapeLimitRect(RectF shapeLimitRect) {
        this.shapeLimitRect = shapeLimitRect;
    }

    public void setTaborientationCheck(boolean taborientationCheck) {
        this.taborientationCheck = taborientationCheck;
    }

    public void setTakenFromCamera(Boolean takenFromCamera) {
        this.takenFromCamera = takenFromCamera;
    }

    public void setThermalHeader(Font thermalHeader) {
        this.thermalHeader = thermalHeader;
    }

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setThumbNailImage(Bitmap thumbNailImage) {
        this.thumbNailImage = thumbNailImage;
    }

    /**
     * Records the previous undo date as an entry and then stores the new one, but only while
     * grouping; when not grouping, the date is not changed either.
     */
    public void setUndoDate(Date undoDate) {
        UndoManager undoManager = this.getUndoManager();
        // Dates are compared by reference, so an equal date held in a different Date object still
        // counts as a change.
        if (this.undoDate != undoDate && undoManager.isGrouping()) {
            undoManager.addAction(new UndoEntry(this, "set undo date", 5, this.undoDate));
            this.undoDate = undoDate;
        }
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    /**
     * Writes the model as JSON, with the keys and defaults matching what fromJSON reads. If a put
     * fails, the exception is logged and the partly filled object is returned.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        JSONArray _wallAngles = new JSONArray();
        JSONArray _points = new JSONArray();
        try {
            result.put("version", CONST_PLAN_DATA_VERSION);
            result.put("identifier", identifier);
            result.put("name", name);
            result.put("createdDate", ThermalUtils.formatIsoDate(getCreatedDate()));
            result.put("modifiedDate", ThermalUtils.formatIsoDate(modifiedDate));
            result.put("zoomScale", zoomScale);
            result.put("screenScale", screenScale);
            // These two arrays are always written empty.
            result.put("wall_angles", _wallAngles);
            result.put("points", _points);
            result.put("pathToPicture", getPathToPicture());
            result.put("contentOffset", ThermalUtils.pointToString(contentOffset));
            result.put("draftScreenScale", draftScreenScale);
            result.put("draftScale", draftScale);
            result.put("draftSizeDetermined", draftSizeDetermined);
            result.put("draftViewHeight", draftViewHeight);
            result.put("draftViewWidth", draftViewWidth);
            result.put("isDeleted", isDeleted);
            result.put("draftVisibility", draftVisibility);
            result.put("modified", modified);
            result.put("imageFile", imageFile);
            result.put("imagesFolder", imagesFolder);
            result.put("rotationAngle", rotationAngle);
            result.put("createRotationAngle", createRotationAngle);
            result.put("taborientationCheck", taborientationCheck);
            result.put("take", takenFromCamera);
            result.put("releaseVersion", getReleaseVersion());

            JSONArray array;

            // The draft identifier is written only when one has been assigned.
            if (!TextUtils.isEmpty(draftImageIdentifier)) {
                result.put("draftImageIdentifier", draftImageIdentifier);
            }

            // Empty note and identifier lists are left out entirely, which fromJSON reads back as
            // empty.
            if (!allNotes.isEmpty()) {
                array = new JSONArray();
                for (NoteModel note : allNotes) {
                    array.put(note.toJSON());
                }
                result.put("notes", array);
            }

            if (!audioNoteIdentifiers.isEmpty()) {
                array = new JSONArray();
                for (String s : audioNoteIdentifiers) {
                    array.put(s);
                }
                result.put("audioNoteIdentifiers", array);
            }

            if (!photoNoteIdentifiers.isEmpty()) {
                array = new JSONArray();
                for (String s : photoNoteIdentifiers) {
                    array.put(s);
                }
                result.put("photoNoteIdentifiers", array);
            }

            // Crosshairs are written in map insertion order, not in the date order of
            // getAllCrossHairs.
            if (allCrossHairs.size() > 0) {
                array = new JSONArray();
                Collection<CrossHairModel> items = allCrossHairs.values();
                for (CrossHairModel crossHairModel : items) {
                    array.put(crossHairModel.toJSON());
                }
                result.put("cross_hairs", array);
            }

            if (!allHighlighters.isEmpty()) {
                array = new JSONArray();
                for (HighlighterModel model : allHighlighters) {
                    // Highlighters with fewer than two points are dropped, so the "highlighters"
                    // array can be written empty even when the list is not.
                    if (model.getHighlighterPoints().size() > 1)
                        array.put(model.toJSON());
                }
                result.put("highlighters", array);
            }
            result.put("capturedImageOrientationAngle", capturedImageOrientationAngle);
            result.put("imageOrientationTypeLandscape", imageOrientationTypeLandscape);


        } catch (JSONException e) {
            Log.e("ThermoModel ", "JSONException ", e);
        }

        return result;
    }

    @Override
    public void undoManagerWillCloseUndoGroupNotification() {
    }

    @Override
    public void undoStackChangedNotification() {
    }


}
