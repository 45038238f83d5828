/*
 * Holds one annotated picture and everything drawn on it: wall lines, rectangles, circle markers,
 * highlighters, text, audio and photo notes, view state such as zoom and offsets, and thermal spot
 * readings. fromJSON and toJSON turn the model into JSON and back, writing each shared corner
 * point once in a "points" array that the shape entries refer to by identifier. Edits to shapes go
 * through the add and remove methods, which record undo entries on a lazily created UndoManager
 * while it has a group open; every child model built here gets that same manager. The editor
 * reaches the shapes through the hit tests and nearest-point search, and createPictureThermoImage
 * and calculatePictureBoundsAndPath render or measure them for thumbnails and export.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.CanvasTool;
import app.thermal.AnnotationType;
import app.thermal.ToolMode;
import app.thermal.WallPoint;

import app.ui2.ThermalUtils;
import app.ui2.UndoStackChangeListener;
import app.ui2.UndoGroupCloseListener;
import app.ui2.UndoManager;

import app.notes.NoteController;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.widget.ImageView;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.view.PictureBaseView;
import com.google.android.gms.internal.play_billing.z_2;
import com.pdfjet.Font;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.editor.WallHitTester;
import app.editor.ZoomContentSource;
import app.editor.HighlighterManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.PhotoNote;
import util.ordering.AudioNote;
import app.settings.AppSettings;
import app.io.DefaultBufferSize;

/**
 * Instances come only from newInstance or fromJSON, since the constructor is private. Shapes live
 * in insertion-ordered maps keyed by identifier, so drawing, saving and hit testing all visit them
 * in the order they were added.
 */
public class PictureModel extends BasePictureModel implements Comparable<PictureModel>, UndoGroupCloseListener, UndoStackChangeListener, Serializable,
        NoteController, WallHitTester, HighlighterManager, ZoomContentSource {
    private static final long serialVersionUID = 1;
    private static final String TAG = "Picture Model";
    private static final int CONST_PLAN_DATA_VERSION = 1;
    private static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_CREATED = 2;
    public static final int SORT_BY_MODIFIED = 3;
    private static final float PICTURE_THUMB_WIDTH = 200f;
    private Bitmap thumbImage;
    private String projectIdentifier;
    /**
     * A fresh random identifier for new pictures; fromJSON overwrites it with the stored one.
     */
    private String identifier = UUID.randomUUID().toString();
    private String thermalName;
    private String name;
    private String deviceName;
    /**
     * Starts at 1 so an unzoomed picture needs no setup; fromJSON also falls back to 1 when the
     * key is missing.
     */
    private float zoomScale = 1.0f;
    private float screenScale;
    /**
     * Zero means "never set", and getScreenScaleOld then falls back to zoomScale.
     */
    private float screenScaleOld;
    private CGPoint contentOffset;
    private CGPoint draftOffset = new CGPoint();
    private float draftVisibility;
    private float draftScale;
    private int rotationAngle = 0;
    private int createRotationAngle = 0;
    private int version;
    private double opacity;
    private Date createdDate;
    private Date modifiedDate;
    private Date undoDate;
    private boolean modified;
    private boolean taborientationCheck;
    private boolean isThermalPicture;
    private boolean isLandscape;
    private boolean isHotSpot = false;
    /**
     * Reset to 0 x 0 together with draftSizeDetermined in resetDraftImageSize, so a new or deleted
     * draft image is measured again.
     */
    private final CGSize draftSize = new CGSize();
    private boolean draftSizeDetermined;
    private int inaccuracyWarningLowGainLowTempThdInDegC;
    private int inaccuracyWarningHighGainHighTempThdInDegC;
    private float gtcCenterTempValueLabel;
    private double gtcMinTempValueLabel;
    private double gtcMaxTempValueLabel;
    private boolean isColdSpot = false;
    private boolean isCenterSpot = false;
    private float coldSpotX;
    private float coldSpotY;
    private boolean isPopUpOpen = false;
    private boolean isDeleted;
    public boolean isSelected = false;
    private int pdfPageCounter;

    private File imageFile;
    private File imagesFolder;
    private File audioFolder;

    /**
     * Committed wall lines keyed by identifier; add and remove ignore duplicates and unknown keys,
     * so each identifier appears at most once.
     */
    private final LinkedHashMap<String, WallLineModel> allWallLines;
    private final LinkedHashMap<String, WallRectModel> allWallRects;
    /**
     * Circle markers reuse WallRectModel but live in their own map, so rectangle hit tests and
     * circle hit tests never see each other's shapes.
     */
    private final LinkedHashMap<String, WallRectModel> allCircleMarkers;

    /**
     * Shapes still being drawn, kept apart from the committed maps; each setInsert method replaces
     * the whole list, and getAllPoints also gathers points from the wall lines in this list.
     */
    private final List<WallLineModel> insertWallLines;
    private final List<HighlighterModel> insertHighlighters;
    private final List<WallRectModel> insertWallRects;
    private final List<WallRectModel> insertCircleMarkers;

    /**
     * Created on first use by getUndoManager, which registers this model as close and stack-change
     * listener; setUndoManager can replace it.
     */
    private UndoManager undoManager;
    /**
     * A separate undo manager, created on demand by getNoteUndoManager and wired to the same
     * listeners.
     */
    private UndoManager noteUndoManager;

    private Rect bounds;

    private Font thermalHeader;

    private float hotSpotX;
    private float hotSpotY;
    private int irGainMode;
    private int warmupModeActive;
    public RectF picInPicRect;

    /**
     * Allocates every collection up front, including the note lists declared in the base class, so
     * no method here needs to null-check them after construction.
     */
    private PictureModel() {
        allNotes = new ArrayList<>();
        allAudioNotes = new ArrayList<>();
        allPhotoNotes = new ArrayList<>();
        allHighlighters = new ArrayList<>();
        contentOffset = new CGPoint();
        draftVisibility = 0.0f;

        allWallLines = new LinkedHashMap<>();
        allWallRects = new LinkedHashMap<>();

        insertWallLines = new ArrayList<>();
        insertHighlighters = new ArrayList<>();
        insertWallRects = new ArrayList<>();
        insertCircleMarkers = new ArrayList<>();
        allCircleMarkers = new LinkedHashMap<>();

        audioNoteIdentifiers = new ArrayList<>();
        photoNoteIdentifiers = new ArrayList<>();
    }

    /**
     * Lets the owning screen supply app settings without this model keeping a reference to an
     * activity.
     */
    public interface ShowBracketsNotificationListener {
        AppSettings getAppSettings();
    }

    ShowBracketsNotificationListener showBracketsNotificationListener;

    /**
     * Yields null when no listener has been set, so callers must handle a missing settings object.
     */
    private AppSettings getAppSettings() {
        return showBracketsNotificationListener != null
                ? showBracketsNotificationListener.getAppSettings() : null;
    }

    public String getThermalName() {
        return thermalName;
    }

    /**
     * Orders by name with String.compareTo, which is case-sensitive; a null argument yields 1, so
     * this model sorts after null. A null name on this model throws NullPointerException.
     */
    @Override
    public int compareTo(PictureModel pictureModel) {
        return pictureModel != null ? name.compareTo(pictureModel.name) : 1;
    }

    public static String getNameOf(PictureModel model) {
        return model.name;
    }

    public static Date getCreatedDateOf(PictureModel model) {
        return model.createdDate;
    }

    public static Date getModifiedDateOf(PictureModel model) {
        return model.modifiedDate;
    }

    /**
     * Builds a model from saved JSON; a null object yields null. A JSONException, for example a
     * missing "identifier" key, is logged and the partly filled model is still returned, keeping
     * its random identifier and the defaults of every field not yet read.
     */
    public static PictureModel fromJSON(JSONObject jsonObject, float screenScaleOld) {
        if (jsonObject == null) {
            return null;
        }

        PictureModel pictureModel = new PictureModel();

        // Fetched first so every point, shape, note and highlighter built below shares this
        // picture's undo manager.
        UndoManager undoManager = pictureModel.getUndoManager();

        try {

            Date modifiedDate;

            // Read before any child is parsed because the point, rectangle and highlighter parsers
            // take the data version.
            pictureModel.version = jsonObject.optInt("version", CONST_PLAN_DATA_VERSION);
            pictureModel.identifier = jsonObject.getString("identifier");
            pictureModel.name = jsonObject.optString("name");
            pictureModel.createdDate = ThermalUtils.parseDate(jsonObject.optString("createdDate"));
            modifiedDate = null;
            // optString yields an empty string for a missing key; neither pattern parses that, so
            // the modified date ends up null.
            String modifiedString = jsonObject.optString("modifiedDate");
            try {
                // First tries the millisecond pattern with a zone offset that toJSON writes, e.g.
                // "2020-01-02T03:04:05.678+01:00".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
                modifiedDate = sdf.parse(modifiedString);
            }
            catch (ParseException ex) {
                // Falls back to whole seconds with a literal trailing Z; if this also fails the
                // stack trace is printed and the date stays null.
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    modifiedDate = sdf.parse(modifiedString);
                }
                catch (ParseException ex2) {
                    ex2.printStackTrace();
                }
            }
            pictureModel.modifiedDate = modifiedDate;
            pictureModel.setModifiedDate(modifiedDate);
            // Scales default to 1 and opacity to 0 when their keys are absent.
            pictureModel.zoomScale = (float)jsonObject.optDouble("zoomScale", 1.0);
            pictureModel.screenScale = (float)jsonObject.optDouble("screenScale", 1.0);

            pictureModel.contentOffset = ThermalUtils.parsePoint(jsonObject.optString("contentOffset"));
            pictureModel.pathToPicture = jsonObject.optString("pathToPicture", "");
            pictureModel.draftScale = (float)jsonObject.optDouble("draftScale", 1.0);

            pictureModel.rotationAngle = jsonObject.optInt("rotationAngle");
            pictureModel.createRotationAngle = jsonObject.optInt("createRotationAngle");
            pictureModel.taborientationCheck = jsonObject.optBoolean("taborientationCheck");
            pictureModel.isLandscape = jsonObject.optBoolean("landscape");
            pictureModel.draftViewWidth = jsonObject.optInt("draftViewWidth");
            pictureModel.draftViewHeight = jsonObject.optInt("draftViewHeight");
            pictureModel.setThermalPicture(jsonObject.optBoolean("thermalPicture", false));

            JSONArray jsonPoints = jsonObject.optJSONArray("points");
            pictureModel.opacity = jsonObject.optDouble("opacity", (0.0f));

            pictureModel.gtcMinTempValueLabel = jsonObject.optDouble("gtc_min_temp", 0.0f);
            pictureModel.gtcMaxTempValueLabel = jsonObject.optDouble("gtc_max_temp", 0.0f);
            pictureModel.deviceName = jsonObject.optString("deviceName", "");

            // Points are parsed first into a map keyed by identifier, so lines, rectangles and
            // circle markers below can look up the corners they share instead of each creating
            // their own copy.
            HashMap<String, PointModel> allPoints = new HashMap<>();

            if (jsonPoints != null) {
                for (int idx = 0; idx < jsonPoints.length(); ++idx) {
                    // A null entry from a child parser is skipped, so one bad element does not
                    // stop the rest of the array from loading.
                    PointModel model = PointModel.fromJSON(jsonPoints.optJSONObject(idx), undoManager, pictureModel.version);
                    if (model != null) {
                        allPoints.put(model.getIdentifier(), model);
                    }
                }
            }

            // Each shape array is optional; a missing key leaves the matching map empty.
            JSONArray wallLines = jsonObject.optJSONArray("wall_lines");
            if (wallLines != null) {
                for (int idx = 0; idx < wallLines.length(); ++idx) {
                    WallLineModel model = WallLineModel.fromJSON(wallLines.optJSONObject(idx), undoManager, allPoints);
                    if (model != null) {
                        pictureModel.allWallLines.put(model.getIdentifier(), model);
                    }
                }
            }

            JSONArray wallRects = jsonObject.optJSONArray("wall_rects");
            if (wallRects != null) {
                for (int idx = 0; idx < wallRects.length(); ++idx) {
                    WallRectModel model = WallRectModel.fromJSON(wallRects.optJSONObject(idx), undoManager, pictureModel.version, allPoints);
                    if (model != null) {
                        pictureModel.allWallRects.put(model.getIdentifier(), model);
                    }
                }
            }

            JSONArray circleMarkers = jsonObject.optJSONArray("circle_markers");
            if (circleMarkers != null) {
                for (int idx = 0; idx < circleMarkers.length(); ++idx) {
                    WallRectModel model = WallRectModel.fromJSON(circleMarkers.optJSONObject(idx), undoManager, pictureModel.version, allPoints);
                    if (model != null) {
                        pictureModel.allCircleMarkers.put(model.getIdentifier(), model);
                    }
                }
            }

            JSONArray jsonNotes = jsonObject.optJSONArray("notes");
            if (jsonNotes != null) {
                for (int idx = 0; idx < jsonNotes.length(); ++idx) {
                    NoteModel noteModel = NoteModel.fromJSON(jsonNotes.optJSONObject(idx), undoManager);
                    if (noteModel != null) {
                        pictureModel.allNotes.add(noteModel);
                    }
                }
            }

            JSONArray jsonHighlighters = jsonObject.optJSONArray("highlighters");
            if (jsonHighlighters != null) {
                for (int idx = 0; idx < jsonHighlighters.length(); ++idx) {
                    HighlighterModel highlighterModel = HighlighterModel.fromJSON(jsonHighlighters.optJSONObject(idx), undoManager, pictureModel.version);
                    if (highlighterModel != null) {
                        pictureModel.allHighlighters.add(highlighterModel);
                    }
                }
            }

            // Only the identifiers of audio and photo notes are stored here; the note objects
            // themselves are attached later through addAudioNote and addPhotoNote.
            JSONArray jsonAudioIdentifiers = jsonObject.optJSONArray("audioNoteIdentifiers");
            if (jsonAudioIdentifiers != null) {
                for (int idx = 0; idx < jsonAudioIdentifiers.length(); ++idx) {
                    pictureModel.audioNoteIdentifiers.add(jsonAudioIdentifiers.optString(idx));
                }
            }

            JSONArray photoNoteIdentifiersArray = jsonObject.optJSONArray("photoNoteIdentifiers");
            if (photoNoteIdentifiersArray != null) {
                for (int idx = 0; idx < photoNoteIdentifiersArray.length(); ++idx) {
                    pictureModel.photoNoteIdentifiers.add(photoNoteIdentifiersArray.optString(idx));
                }
            }
            // -1 marks "no captured orientation", which createPictureThermoImage checks to choose
            // between the captured angle and createRotationAngle.
            pictureModel.capturedImageOrientationAngle = jsonObject.optInt("capturedImageOrientationAngle", -1);
            pictureModel.imageOrientationTypeLandscape = jsonObject.optBoolean("imageOrientationTypeLandscape", false);
            pictureModel.thermalName=jsonObject.optString("thermalName", "");

        }
        catch (JSONException e) {
            Log.e("PictureModel ", "JSONException ", e);
        }
        return pictureModel;
    }

  /**
   * The absolute value of sortOrder picks the key and its sign picks the direction: 1 is name A to
   * Z, -1 Z to A. For dates the operands are swapped, so 2 or 3 puts the newest first and -2 or -3
   * the oldest first. Any other key leaves result at 0, so the order stays as given. Both models
   * need a non-null value for the chosen key.
   */
  public static Comparator<PictureModel> getComparator(final int sortOrder) {

      return new Comparator<PictureModel>() {

          public int compare(PictureModel lhs, PictureModel rhs) {

              int result = 0;

              switch (Math.abs(sortOrder)) {

                  case SORT_BY_NAME:
                      result = PictureModel.getNameOf(lhs).compareTo(PictureModel.getNameOf(rhs));
                      break;

                  case SORT_BY_CREATED:
                      result = PictureModel.getCreatedDateOf(rhs).compareTo(PictureModel.getCreatedDateOf(lhs));
                      break;

                  case SORT_BY_MODIFIED:
                      result = PictureModel.getModifiedDateOf(rhs).compareTo(PictureModel.getModifiedDateOf(lhs));
                      break;
              }
              return (result * (sortOrder > 0 ? 1 : -1));
          }
      };
  }

    /**
     * The first overload passes the picture path and the second a caller-supplied id; both also
     * pass draftImageIdentifier.
     */
    @Override
    public void displayDraftImage(ImageView imageView) {
        z_2.n(getPathToPicture(), draftImageIdentifier, imageView);
    }

    @Override
    public void displayDraftImage(String id, ImageView imageView) {
        z_2.n(id, draftImageIdentifier, imageView);
    }

    /**
     * The draft image file is the file at pathToPicture, so clearing or replacing the draft works
     * on that same path.
     */
    private File getDraftImageFile() {
        File file = new File(pathToPicture);
        return (file);
    }

    private Bitmap getThumbImage() {
        return thumbImage;
    }

    /**
     * setModified(true) stamps the modified date with now before the created date is chosen, so a
     * non-thermal picture gets created equal to modified. A thermal picture uses the given date,
     * and a null date becomes now through setCreatedDate. Only non-thermal pictures get the fixed
     * starting content offset.
     */
    public static PictureModel newInstance(String name, Date date, boolean isThermalPicture) {
        PictureModel model = new PictureModel();
        model.setName(name);
        model.setModified(true);
        model.setThermalPicture(isThermalPicture);
        if (model.isThermalPicture() == false) {
            model.setContentOffset(new CGPoint(340, 600));
        }
        model.setCreatedDate(isThermalPicture == false ? model.getModifiedDate() : date);
        return (model);
    }

    private void setContentOffset(CGPoint contentOffset) {
        this.contentOffset = contentOffset;
    }

    /**
     * The base-class helpers return the updated list, so each note method stores the result back
     * into its field rather than relying on in-place changes.
     */
    public void removeNote(NoteModel model) {
        UndoManager undoManager = this.getUndoManager();
        allNotes = removeNote(allNotes, model, undoManager, this);
    }

    public void removeTextNote(NoteModel model) {
        allNotes = removeTextNote(allNotes, model);
    }

    /**
     * Drops the identifier as well, so toJSON no longer writes it.
     */
    public void removeAudioNote(AudioNote audioNote) {
        allAudioNotes = removeAudioNote(allAudioNotes, audioNote);
        audioNoteIdentifiers.remove(audioNote.identifier);
    }

    public void saveEmptyNote(NoteModel model) {
        UndoManager undoManager = this.getUndoManager();
        allNotes = saveEmptyNote(allNotes, model, undoManager, this);
    }

    @Override
    public void addNote(NoteModel model) {
        UndoManager undoManager = this.getUndoManager();
        allNotes = addNote(allNotes, model, undoManager, this);
    }

    @Override
    public void addEmptyTextNote(NoteModel model) {
        allNotes = addEmptyTextNote(allNotes, model);
    }

    /**
     * The identifier is added only if absent, so adding the same audio note twice keeps one entry
     * in the saved list.
     */
    public void addAudioNote(AudioNote audioNote) {
        allAudioNotes = addAudioNote(allAudioNotes, audioNote);
        String identifier = audioNote.identifier;
        if (!audioNoteIdentifiers.contains(identifier)) {
            audioNoteIdentifiers.add(identifier);
        }
    }

    /**
     * Same rule as for audio notes: the photo identifier list keeps each identifier once.
     */
    public void addPhotoNote(PhotoNote photoNote) {
        allPhotoNotes = addPhotoNote(allPhotoNotes, photoNote);
        String identifier = photoNote.identifier;
        if (!photoNoteIdentifiers.contains(identifier)) {
            photoNoteIdentifiers.add(identifier);
        }
    }

    public void removePhotoNote(PhotoNote photoNote) {
        allPhotoNotes = removePhotoNote(allPhotoNotes, photoNote);
        photoNoteIdentifiers.remove(photoNote.identifier);
    }

    public void resetFlags() {
    }

    /**
     * Sibling files are deleted only when an images folder is set and a draft identifier exists;
     * the identifier and the remembered draft size are cleared in every case, so hasDraftImage
     * then depends only on whether the file at pathToPicture still exists.
     */
    public void deleteDraftImageFile() {
        if (imagesFolder != null) {
            if (!TextUtils.isEmpty(draftImageIdentifier))
                ThermalUtils.deleteSiblingFiles(this.getDraftImageFile());
        }
        z_2.c();
        draftImageIdentifier = null;
        resetDraftImageSize();
    }

    /**
     * A null uri does nothing. The old draft is removed first, then the uri content is copied into
     * the file at pathToPicture and the stored size is reset so it is measured again.
     */
    public void setDraftImage(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        deleteDraftImageFile();
        File draftImageFile = getDraftImageFile();
        ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = contentResolver.openInputStream(uri);
            outputStream = new FileOutputStream(draftImageFile);
            DefaultBufferSize.copy(inputStream, outputStream);
            resetDraftImageSize();
        } catch (IOException e) {
            // a failed copy leaves the draft image unset
        } finally {
            // Streams are closed explicitly and then again through closeQuietly.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                // closing errors are ignored
            }
            DefaultBufferSize.closeQuietly(inputStream);
            DefaultBufferSize.closeQuietly(outputStream);
        }
    }

    /**
     * False when no path is set; otherwise true only if the file at pathToPicture exists on disk.
     */
    public boolean hasDraftImage() {
        boolean hasDraftImage;
        if (pathToPicture == null) {
            hasDraftImage = false;
        } else {
            hasDraftImage = this.getDraftImageFile().exists();
        }
        return (hasDraftImage);
    }

    private void resetDraftImageSize() {
        draftSizeDetermined = false;
        draftSize.set(0, 0);
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * Also pushes the folder to every text note, so notes created earlier resolve their images
     * against the new location.
     */
    public void setImagesFolder(File imagesFolder) {
        this.imagesFolder = imagesFolder;
        this.setImagesFolder(allNotes, this.imagesFolder);
    }

    /**
     * Pushes the folder to the notes in the same way as setImagesFolder.
     */
    public void setAudioFolder(File audioFolder) {
        this.audioFolder = audioFolder;
        this.setAudioFolder(allNotes, this.audioFolder);
    }

    /**
     * An already stored identifier returns at once. Otherwise the current undo group is closed and
     * a new one opened before adding, so the new line forms its own undo step and addWallLine sees
     * a group that is open.
     */
    public void addWallLines(WallLineModel wallLineModel, WallLineModel insertPoint, WallLineModel previousPointModel) {
        if (this.allWallLines != null && wallLineModel != null
                && this.allWallLines.get(wallLineModel.getIdentifier()) != null) {
            return;
        }
        UndoManager undoManager = this.getUndoManager();
        undoManager.endGroup();
        undoManager.beginGroup();
        this.addWallLine(wallLineModel);
    }

    /**
     * Null input or a duplicate identifier is ignored. The undo entry is recorded only while a
     * group is open; outside a group the line is still added, but it cannot be undone.
     */
    public void addWallLine(WallLineModel wallLine) {
        if (this.allWallLines == null || wallLine == null) {
            return;
        }
        if (this.allWallLines.containsKey(wallLine.getIdentifier())) {
            return;

        }
        UndoManager undoManager = this.getUndoManager();
        if (undoManager.isGrouping()) {

            undoManager.addAction(new UndoEntry(this, "Add Wall Line",
                    11, wallLine));
        }
        // Links the line to its end points before it becomes visible in the map, so later point
        // moves reach this line.
        wallLine.attachWallToPoints();
        this.allWallLines.put(wallLine.getIdentifier(), wallLine);
    }

    /**
     * Follows the same rules as addWallLine for circle markers: duplicates ignored, undo entry
     * only while grouping, points attached before storing.
     */
    public void addCircleMarker(WallRectModel circleMarkerModel) {
        if (this.allCircleMarkers == null || circleMarkerModel == null) {
            return;
        }
        if (this.allCircleMarkers.containsKey(circleMarkerModel.getIdentifier())) {
            return;

        }
        UndoManager undoManager = this.getUndoManager();
        if (undoManager.isGrouping()) {

            undoManager.addAction(new UndoEntry(this, "Add CircleMarker ",
                    15, circleMarkerModel));
        }
        circleMarkerModel.attachWallToPoints();
        this.allCircleMarkers.put(circleMarkerModel.getIdentifier(), circleMarkerModel);
    }

    /**
     * Unknown or null lines are ignored; the undo entry holding the removed line is recorded only
     * while a group is open.
     */
    public void removeWallLine(WallLineModel wallLine) {
        if (this.allWallLines == null || wallLine == null) {
            return;
        }
        if (!this.allWallLines.containsKey(wallLine.getIdentifier())) {
            return;
        }
        UndoManager undoManager = this.getUndoManager();
        if (undoManager.isGrouping()) {

            undoManager.addAction(new UndoEntry(this, "Remove line model", 8, wallLine));
        }
        this.allWallLines.remove(wallLine.getIdentifier());
    }

    /**
     * Same sequence as addWallLine: duplicate check, undo entry if grouping, attach to the four
     * corner points, then store.
     */
    public void addWallRect(WallRectModel wallRect) {
        if (this.allWallRects == null || wallRect == null) {
            return;
        }
        if (this.allWallRects.containsKey(wallRect.getIdentifier())) {
            return;
        }

        UndoManager undoManager = this.getUndoManager();
        if (undoManager.isGrouping()) {

            undoManager.addAction(new UndoEntry(this, "Add Rect ",
                    12, wallRect));
        }
        wallRect.attachWallToPoints();
        this.allWallRects.put(wallRect.getIdentifier(), wallRect);
    }

    /**
     * Removal is recorded for undo only while grouping, as in removeWallLine.
     */
    public void removeWallRect(WallRectModel wallRect) {
        if (this.allWallRects == null || wallRect == null) {
            return;
        }
        if (!this.allWallRects.containsKey(wallRect.getIdentifier())) {
            return;
        }
        UndoManager undoManager = this.getUndoManager();
        if (undoManager.isGrouping()) {

            undoManager.addAction(new UndoEntry(this, "Remove Rect model", 9, wallRect));
        }
        this.allWallRects.remove(wallRect.getIdentifier());
    }

    public void removeCircleMarker(WallRectModel circleMarkerRect) {
        if (this.allCircleMarkers == null || circleMarkerRect == null) {
            return;
        }
        if (!this.allCircleMarkers.containsKey(circleMarkerRect.getIdentifier())) {
            return;
        }
        UndoManager undoManager = this.getUndoManager();
        if (undoManager.isGrouping()) {

            undoManager.addAction(new UndoEntry(this, "Remove CircleMarker",
                    14, circleMarkerRect));
        }
        this.allCircleMarkers.remove(circleMarkerRect.getIdentifier());
    }

    /**
     * Created once on first request and then reused, so note edits keep their own history apart
     * from the shape history.
     */
    public UndoManager getNoteUndoManager() {
        if (noteUndoManager == null) {
            noteUndoManager = new UndoManager();
            noteUndoManager.addCloseListener(this);
            noteUndoManager.addStackChangeListener(this);
        }
        return (noteUndoManager);
    }

    /**
     * Does nothing if the main undo manager was never created. Otherwise it closes the open group
     * and opens a fresh one, so the next edits start a new undo step.
     */
    public void clearUndoStack() {
        if (undoManager != null) {
            undoManager.endGroup();
            setUndoDate(modifiedDate);
            undoManager.beginGroup();
        }
    }

    /**
     * Delegates to the base class with the shared undo manager so the highlighter change can be
     * undone with the shape edits.
     */
    @Override
    public void addHighlighter(HighlighterModel highlighter) {
        UndoManager undoManager = this.getUndoManager();
        super.addHighlighter(highlighter, undoManager, this);
    }

    public void removeHighlighter(HighlighterModel highlighter) {
        UndoManager undoManager = this.getUndoManager();
        super.removeHighlighter(highlighter, undoManager, this);
    }

    @Override
    public CGPoint getDraftOffset() {
        return (draftOffset);
    }

    /**
     * Copies the values into the existing point rather than keeping the caller's object, so later
     * changes to the argument do not move the draft.
     */
    public void setDraftOffset(CGPoint offset) {
        draftOffset.set(offset);
    }

    @Override
    public void setDraftOffset(float offsetX, float offsetY) {
        draftOffset.set(offsetX, offsetY);
    }

    @Override
    public void undoManagerWillCloseUndoGroupNotification() {
    }

    @Override
    public void undoStackChangedNotification() {
    }

    @Override
    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    /**
     * Falls back to zoomScale while no old scale was stored; for example, with screenScaleOld 0
     * and zoomScale 2.5 it yields 2.5.
     */
    public float getScreenScaleOld() {

        return screenScaleOld == 0.0 ? zoomScale : screenScaleOld;
    }

    public float getScreenScale() {
        return screenScale;
    }

    public void setScreenScale(float screenScale) {
        this.screenScale = screenScale;
    }

    public void setScreenScaleOld(float screenScaleOld) {
        this.screenScaleOld = screenScaleOld;
    }

    @Override
    public CGPoint getContentOffset() {
        return contentOffset;
    }

    @Override
    public float getDraftScale() {
        return this.draftScale;
    }

    @Override
    public void setDraftScale(float scale) {
        this.draftScale = scale;
    }

    @Override
    public float getDraftVisibility() {
        return draftVisibility;
    }

    @Override
    public void setDraftVisibility(float visibility) {
        this.draftVisibility = visibility;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHotSpotX(float hotSpotX) {
        this.hotSpotX = hotSpotX;
    }

    public void setHotSpotY(float hotSpotY) {
        this.hotSpotY = hotSpotY;
    }

    public float getHotSpotX() {
        return this.hotSpotX;
    }

    public float getHotSpotY() {
        return this.hotSpotY;
    }

    public void setHotSpot(boolean hotSpot) {
        isHotSpot = hotSpot;
    }

    public boolean isHotSpot() {
        return isHotSpot;
    }

    public void setColdSpot(boolean coldSpot) {
        isColdSpot = coldSpot;
    }

    public boolean isColdSpot() {
        return isColdSpot;
    }

    public void setCenterSpot(boolean centerSpot) {
        isCenterSpot = centerSpot;
    }

    public boolean isCenterSpot() {
        return isCenterSpot;
    }

    public void setColdSpotX(float coldSpotX) {
        this.coldSpotX = coldSpotX;
    }

    public void setColdSpotY(float coldSpotY) {
        this.coldSpotY = coldSpotY;
    }

    public float getColdSpotX() {
        return this.coldSpotX;
    }

    public float getColdSpotY() {
        return this.coldSpotY;
    }

    public void setPopUpOpen(boolean popUpOpen) {
        this.isPopUpOpen = popUpOpen;
    }

    public boolean isPopUpOpen() {
        return (this.isPopUpOpen);
    }

    public int getInaccuracyWarningLowGainLowTempThdInDegC() {
        return inaccuracyWarningLowGainLowTempThdInDegC;
    }

    public void setInaccuracyWarningLowGainLowTempThdInDegC(int inaccuracyWarningLowGainLowTempThdInDegC) {
        this.inaccuracyWarningLowGainLowTempThdInDegC = inaccuracyWarningLowGainLowTempThdInDegC;
    }

    public int getInaccuracyWarningHighGainHighTempThdInDegC() {
        return inaccuracyWarningHighGainHighTempThdInDegC;
    }

    public void setInaccuracyWarningHighGainHighTempThdInDegC(int inaccuracyWarningHighGainHighTempThdInDegC) {
        this.inaccuracyWarningHighGainHighTempThdInDegC = inaccuracyWarningHighGainHighTempThdInDegC;
    }

    public float getGtcCenterTempValueLabel() {
        return gtcCenterTempValueLabel;
    }

    public void setGtcCenterTempValueLabel(float gtcCenterTempValueLabel) {
        this.gtcCenterTempValueLabel = gtcCenterTempValueLabel;
    }

    public double getGtcMinTempValueLabel() {
        return gtcMinTempValueLabel;
    }

    public void setGtcMinTempValueLabel(double gtcMinTempValueLabel) {
        this.gtcMinTempValueLabel = gtcMinTempValueLabel;
    }

    public double getGtcMaxTempValueLabel() {
        return gtcMaxTempValueLabel;
    }

    public void setGtcMaxTempValueLabel(double gtcMaxTempValueLabel) {
        this.gtcMaxTempValueLabel = gtcMaxTempValueLabel;
    }

    public int getRotationAngle() {
        return this.rotationAngle;
    }

    public void setRotationAngle(int angle) {
        this.rotationAngle = angle;
    }

    /**
     * Recomputes each rectangle's path in map order; call after points move so drawing and hit
     * testing see current geometry.
     */
    public void calculateAllRectCorners() {
        for (WallRectModel wallRect : this.allWallRects.values()) {
            wallRect.calculatePath();
        }
    }

    public void calculateAllWallCorners() {
        for (WallLineModel wallLineModel : this.allWallLines.values()) {
            wallLineModel.calculatePath();
        }
    }

    /**
     * Recomputes every highlighter path, as the rectangle and wall versions do for their shapes.
     */
    public void calculateAllHighlighterPaths() {
        for (HighlighterModel highlighterModel : this.allHighlighters) {
            highlighterModel.calculatePath();
        }
    }

    /**
     * Marks each wall line's corners as stale; only wall lines are visited, not rectangles or
     * circle markers.
     */
    @Override
    public void invalidateAllWallCorners() {
        for (WallLineModel wallLineModel : this.allWallLines.values()) {
            wallLineModel.invalidateCorners();
        }
    }

    /**
     * LinkedHashMap.values() is not a List, so the result is a new ArrayList in insertion order;
     * adding to or removing from it leaves the map unchanged, but the shapes in it are the stored
     * ones.
     */
    public List<WallLineModel> getAllWallLines() {
        Collection<WallLineModel> values = allWallLines.values();
        return values instanceof List ? (List<WallLineModel>) values : new ArrayList<>(values);
    }

    public List<WallRectModel> getAllWallRects() {
        Collection<WallRectModel> values = allWallRects.values();
        return values instanceof List ? (List<WallRectModel>) values : new ArrayList<>(values);
    }

    public List<WallRectModel> getAllCircleMarkers() {
        Collection<WallRectModel> values = allCircleMarkers.values();
        return values instanceof List ? (List<WallRectModel>) values : new ArrayList<>(values);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getDraftImageFilename() {
        return getDraftImageFile().getAbsolutePath();
    }

    public File getImagesFolder() {
        return imagesFolder;
    }

    public File getAudioFolder() {
        return audioFolder;
    }

    public File getImageFile() {
        return imageFile;
    }

    public int getIrGainMode() {
        return irGainMode;
    }

    public void setIrGainMode(int irGainMode) {
        this.irGainMode = irGainMode;
    }

    public int getWarmupModeActive() {
        return this.warmupModeActive;
    }

    public void setWarmupModeActive(int warmUpModeActive) {
        this.warmupModeActive = warmUpModeActive;
    }

    /**
     * True when at least one wall line is stored; the rectangle and circle marker versions below
     * follow the same rule.
     */
    public boolean hasWallLines() {
        return this.allWallLines != null && this.allWallLines.size() > 0;
    }

    public boolean hasWallRects() {
        return this.allWallRects != null && this.allWallRects.size() > 0;
    }

    public boolean hasCircleMarkers() {
        return this.allCircleMarkers != null && this.allCircleMarkers.size() > 0;
    }

    /**
     * True as soon as any wall line has a first measured length above zero; an empty map yields
     * false.
     */
    public boolean hasWallMeasureLength() {
        for (WallLineModel wallLine : this.allWallLines.values()) {
            if (wallLine.getMeasureLength1() > 0.0) {
                return true;
            }
        }
        return false;
    }

    public int getVersion() {
        return (version);
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public double getOpacity() {
        return (this.opacity);
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public boolean isLandscape() {
        return this.isLandscape;
    }

    public String getProjectIdentifier() {
        return projectIdentifier;
    }

    public void setProjectIdentifier(String projectIdentifier) {
        this.projectIdentifier = projectIdentifier;
    }

    /**
     * A missing date returns a new Date on each call without storing it, so two calls can differ
     * by a few milliseconds.
     */
    public Date getCreatedDate() {
        return createdDate != null ? createdDate : new Date();
    }

    /**
     * Null becomes now, so once set the created date is never null.
     */
    private void setCreatedDate(Date date) {
        if (date != null) {
            createdDate = date;
        } else {
            createdDate = new Date();
        }
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Unlike setModified, a true flag takes the given date instead of now; a false flag keeps the
     * old date.
     */
    public void setModifiedDuringMigration(boolean flag, Date modifiedDate) {
        this.modified = flag;
        if (this.modified) {
            this.modifiedDate = modifiedDate;

        }
    }

    /**
     * Acts only when the new date is a different object and an undo group is open; the previous
     * date goes into the undo entry first, so undoing restores it. Outside a group the date is
     * left unchanged.
     */
    public void setUndoDate(Date undoDate) {
        UndoManager undoManager = this.getUndoManager();
        if (this.undoDate != undoDate) {

            if (undoManager.isGrouping() == true) {

                undoManager.addAction(new UndoEntry(this, "set undo date", 5, this.undoDate));
                this.undoDate = undoDate;
            }
        }
    }

    public boolean isModified() {
        return this.modified;
    }

    /**
     * Passing true stamps the current time; passing false clears the flag but keeps the last
     * modified date.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
        if (modified) this.modifiedDate = new Date();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getCreateRotationAngle() {
        return createRotationAngle;
    }

    public void setCreateRotationAngle(int createRotationAngle) {
        this.createRotationAngle = createRotationAngle;
    }

    public boolean isTaborientationCheck() {
        return taborientationCheck;
    }

    public void setTaborientationCheck(boolean taborientationCheck) {
        this.taborientationCheck = taborientationCheck;
    }

    public void setThermalPicture(boolean thermalPicture) {
        isThermalPicture = thermalPicture;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Look-ups by identifier return null for unknown ids.
     */
    public WallLineModel getWallLineById(String id) {
        return allWallLines.get(id);
    }

    public WallRectModel getCircleMarkerById(String id) {
        return allCircleMarkers.get(id);
    }

    public WallRectModel getWallRectById(String id) {
        return allWallRects.get(id);
    }

    /**
     * Only the start and end points of wall lines are searched; rectangle and circle marker
     * corners are not candidates.
     */
    @Override
    public PointModel findNearestPoint(CGPoint point, float distance, PointModel exclusion) {
        return findNearestPoint(point.x, point.y, distance, exclusion);
    }

    /**
     * The search starts with a limit one unit above distance, then keeps the closest point below
     * the running limit and accepts it only if it lies within distance. Example with distance 10:
     * a point at 10.5 beats one at 12 but still yields null; a point at 9 is returned. On equal
     * distances the first one found in map order wins, and exclusion is compared by reference.
     */
    private PointModel findNearestPoint(float x, float y, float distance, PointModel exclusion) {
        double hitDistance = 1 + distance;
        PointModel nearestPointModel = null;

        for (WallLineModel wallLine : allWallLines.values()) {
            PointModel pointModel;

            if (wallLine.getStartPoint() != exclusion) {
                pointModel = wallLine.getStartPoint();
                double calcDistance = pointModel.distanceToPosition(x, y);
                if (calcDistance < hitDistance) {
                    nearestPointModel = pointModel;
                    hitDistance = calcDistance;
                }
            }
            if (wallLine.getEndPoint() != exclusion) {
                pointModel = wallLine.getEndPoint();
                double calcDistance = pointModel.distanceToPosition(x, y);
                if (calcDistance < hitDistance) {
                    nearestPointModel = pointModel;
                    hitDistance = calcDistance;
                }
            }
        }
        return hitDistance <= distance ? nearestPointModel : null;
    }

    /**
     * Each shape's corner points go into a map keyed by identifier before writing, so a point
     * shared by two lines appears once in "points"; HashMap order makes that array's order
     * arbitrary, which is harmless since fromJSON resolves points by identifier.
     */
    public JSONObject toJSON() {

        JSONObject jsonObject = new JSONObject();
        JSONArray wallLinesArray = new JSONArray();
        JSONArray wallRectsArray = new JSONArray();
        JSONArray wallAnglesArray = new JSONArray();
        JSONArray circleMarkersArray = new JSONArray();
        JSONArray pointsArray = new JSONArray();

        HashMap<String, PointModel> allPoints = new HashMap<>();

        for (WallLineModel wallLineModel : allWallLines.values()) {
            PointModel pointModel;
            pointModel = wallLineModel.getStartPoint();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            pointModel = wallLineModel.getEndPoint();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            wallLinesArray.put(wallLineModel.toJSON());
        }

        for (WallRectModel wallRect : allWallRects.values()) {
            PointModel pointModel;
            pointModel = wallRect.getPoint1();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            pointModel = wallRect.getPoint2();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            pointModel = wallRect.getPoint3();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            pointModel = wallRect.getPoint4();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            wallRectsArray.put(wallRect.toJSON());
        }

        for (WallRectModel circleRect : allCircleMarkers.values()) {
            PointModel pointModel;
            pointModel = circleRect.getPoint1();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            pointModel = circleRect.getPoint2();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            pointModel = circleRect.getPoint3();
            allPoints.put(pointModel.getIdentifier(), pointModel);

            pointModel = circleRect.getPoint4();
            allPoints.put(pointModel.getIdentifier(), pointModel);
            circleMarkersArray.put(circleRect.toJSON());
        }

        for (PointModel point : allPoints.values()) {
            if (point != null) {
                pointsArray.put(point.toJSON());
            }
        }

        try {
            // The current format version is always written, whatever version was read, so fromJSON
            // passes this version to the child parsers on the next load.
            jsonObject.put("version", CONST_PLAN_DATA_VERSION);
            jsonObject.put("identifier", identifier);
            jsonObject.put("name", name);
            jsonObject.put("createdDate", ThermalUtils.formatIsoDate(this.getCreatedDate()));

            // Same pattern as the first one fromJSON tries, so a saved date reads back with its
            // milliseconds. Without a modifiedDate the key is left out, and fromJSON reads that
            // back as null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
            String dateString = this.modifiedDate != null ? sdf.format(this.modifiedDate) : null;
            jsonObject.put("modifiedDate", dateString);

            jsonObject.put("zoomScale", zoomScale);
            jsonObject.put("screenScale", screenScale);
            jsonObject.put("wall_lines", wallLinesArray);
            jsonObject.put("wall_rects", wallRectsArray);
            // Always written as an empty array; fromJSON does not read this key.
            jsonObject.put("wall_angles", wallAnglesArray);
            jsonObject.put("circle_markers", circleMarkersArray);
            jsonObject.put("points", pointsArray);
            jsonObject.put("pathToPicture", getPathToPicture());
            jsonObject.put("contentOffset", ThermalUtils.pointToString(contentOffset));
            jsonObject.put("draftScreenScale", draftScreenScale);
            jsonObject.put("draftScale", draftScale);
            jsonObject.put("draftSizeDetermined", draftSizeDetermined);
            jsonObject.put("draftViewHeight", draftViewHeight);
            jsonObject.put("draftViewWidth", draftViewWidth);
            jsonObject.put("isDeleted", isDeleted);
            jsonObject.put("draftVisibility", draftVisibility);
            jsonObject.put("modified", modified);
            jsonObject.put("imageFile", imageFile);
            jsonObject.put("imagesFolder", imagesFolder);
            jsonObject.put("audioFolder", audioFolder);
            jsonObject.put("rotationAngle", rotationAngle);
            jsonObject.put("createRotationAngle", createRotationAngle);
            jsonObject.put("taborientationCheck", taborientationCheck);
            jsonObject.put("thermalPicture", isThermalPicture);
            jsonObject.put("opacity", opacity);
            jsonObject.put("gtc_min_temp", gtcMinTempValueLabel);
            jsonObject.put("gtc_max_temp", gtcMaxTempValueLabel);
            jsonObject.put("deviceName", deviceName);
            // The draft image identifier is written only when it is not empty.
            if (!TextUtils.isEmpty(draftImageIdentifier)) {
                jsonObject.put("draftImageIdentifier", draftImageIdentifier);
            }

            // Notes and identifier lists are written only when not empty; fromJSON treats a
            // missing key as an empty list.
            if (allNotes.size() > 0) {
                JSONArray jsonNotes = new JSONArray();
                for (NoteModel noteModel : allNotes) {
                    jsonNotes.put(noteModel.toJSON());
                }
                jsonObject.put("notes", jsonNotes);
            }

            if (!audioNoteIdentifiers.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String str : audioNoteIdentifiers) {
                    jsonArray.put(str);
                }
                jsonObject.put("audioNoteIdentifiers", jsonArray);
            }

            if (!photoNoteIdentifiers.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (String str : photoNoteIdentifiers) {
                    jsonArray.put(str);
                }
                jsonObject.put("photoNoteIdentifiers", jsonArray);
            }

            // A highlighter with fewer than two points is not written, so such strokes are gone
            // after reload.
            if (allHighlighters.size() > 0) {
                JSONArray jsonHighlighters = new JSONArray();
                for (HighlighterModel highlighterModel : allHighlighters) {
                    if (highlighterModel.getHighlighterPoints().size() > 1) {
                        jsonHighlighters.put(highlighterModel.toJSON());
                    }
                }
                jsonObject.put("highlighters", jsonHighlighters);
            }
            jsonObject.put("capturedImageOrientationAngle", this.capturedImageOrientationAngle);
            jsonObject.put("imageOrientationTypeLandscape", this.imageOrientationTypeLandscape);
            jsonObject.put("thermalName" , this.thermalName);

        } catch (JSONException e) {
            Log.e("PictureModel ", "JSONException ", e);
        }
        return jsonObject;
    }

    /**
     * Replaces the whole in-progress list; calling with no arguments empties it.
     */
    public void setInsertWallLines(WallLineModel... wallLines) {
        insertWallLines.clear();
        insertWallLines.addAll(Arrays.asList(wallLines));
    }

    public void setInsertWallRect(WallRectModel... wallRects) {
        insertWallRects.clear();
        insertWallRects.addAll(Arrays.asList(wallRects));
    }

    public void setInsertCircleMarkers(WallRectModel... wallRects) {
        insertCircleMarkers.clear();
        insertCircleMarkers.addAll(Arrays.asList(wallRects));
    }

    public List<WallLineModel> getInsertWallLines() {
        return insertWallLines;
    }

    public List<WallRectModel> getInsertWallRects() {
        return insertWallRects;
    }

    public List<WallRectModel> getInsertCircleMarkers() {
        return insertCircleMarkers;
    }

    /**
     * The new line is selected and connected but not stored; the caller must pass it to
     * addWallLine or addWallLines to commit it.
     */
    public WallLineModel createLineWithStartPoint(PointModel p1, PointModel p2, boolean flag, int wallColor, float wallThickness) {
        WallLineModel wallLine = new WallLineModel(p1, p2, this.getUndoManager(), isThermalPicture());
        wallLine.setSelected(true);
        wallLine.setConnected(true);
        wallLine.setWallColor(wallColor);
        wallLine.setWallThickness(wallThickness);
        return (wallLine);
    }

    /**
     * Builds a selected, connected rectangle on the shared undo manager; like the line factory, it
     * is not added to allWallRects here.
     */
    public WallRectModel createRectWithStartPoint(PointModel p1, PointModel p2, PointModel p3, PointModel p4, boolean flag, int wallColor, float wallThickness) {
        WallRectModel wallRect = new WallRectModel(p1, p2, p3, p4, flag, this.getUndoManager());
        wallRect.setSelected(true);
        wallRect.setConnected(true);
        wallRect.setWallColor(wallColor);
        wallRect.setWallThickness(wallThickness);
        return (wallRect);
    }

    /**
     * Gathers the end points of in-progress lines first, then of committed lines; a point shared
     * by both is kept once by identifier. Only wall lines contribute, and HashMap values are
     * copied into a new list.
     */
    public List<PointModel> getAllPoints() {

        HashMap<String, PointModel> allPoints = new HashMap<>();
        for (WallLineModel wallLineModel : insertWallLines) {
            PointModel pointModel1 = wallLineModel.getStartPoint();
            allPoints.put(pointModel1.getIdentifier(), pointModel1);

            PointModel pointModel2 = wallLineModel.getEndPoint();
            allPoints.put(pointModel2.getIdentifier(), pointModel2);
        }

        for (WallLineModel wallLineModel : allWallLines.values()) {
            PointModel pointModel1 = wallLineModel.getStartPoint();
            allPoints.put(pointModel1.getIdentifier(), pointModel1);

            PointModel pointModel2 = wallLineModel.getEndPoint();
            allPoints.put(pointModel2.getIdentifier(), pointModel2);
        }

        final Collection<PointModel> values = allPoints.values();
        return values instanceof List ? (List<PointModel>) values : new ArrayList<>(values);
    }

    @Override
    public void setInsertHighlighters(HighlighterModel... highlighterModels) {
        this.insertHighlighters.clear();
        this.insertHighlighters.addAll(Arrays.asList(highlighterModels));
    }

    @Override
    public List<HighlighterModel> getInsertHighlighters() {
        return insertHighlighters;
    }

    @Override
    public boolean isThermalPicture() {
        return this.isThermalPicture;
    }

    /**
     * Lazily creates the manager and registers this model once as listener; every shape and note
     * factory here calls it, so they all share one manager.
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

    /**
     * Returns the first rectangle in insertion order whose hitTest is not None. In excluding mode
     * a second pass accepts only Wall hits. convertValueToWidth is not read.
     */
    @Override
    public WallRectModel hitRectTest(CGPoint positionInPointInPoint, float convertValueToWidth, boolean excludingMode) {
        WallPoint wallPoint = WallPoint.None;

        if (excludingMode) {
            for (WallRectModel wallRect : allWallRects.values()) {
                wallPoint = wallRect.hitTest(positionInPointInPoint);
                if (wallPoint != WallPoint.None) {
                    return wallRect;
                }
            }
            for (WallRectModel wallRect : allWallRects.values()) {
                wallPoint = wallRect.hitTest(positionInPointInPoint);
                if (wallPoint == WallPoint.Wall) {
                    return wallRect;
                }
            }
        } else {
            for (WallRectModel rect : allWallRects.values()) {
                wallPoint = rect.hitTest(positionInPointInPoint);
                if (wallPoint != WallPoint.None) {
                    return rect;
                }
            }
        }
        return null;
    }

    /**
     * Uses hitCircle rather than hitTest and returns the first circle marker in insertion order
     * that reports a hit, or null.
     */
    @Override
    public WallRectModel hitCircleRectTest(CGPoint positionInPointInPoint, float convertValueToWidth, boolean excludingMode) {
        WallPoint wallPoint = WallPoint.None;

        for (WallRectModel rect : allCircleMarkers.values()) {
            wallPoint = rect.hitCircle(positionInPointInPoint);
            if (wallPoint != WallPoint.None) {
                return rect;
            }
        }
        return null;
    }

    public void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /**
     * In excluding mode the first pass calls hitTest with true and accepts any hit; the second
     * pass calls it with false and accepts only a Wall hit. Otherwise one pass with false takes
     * the first line with any hit.
     */
    @Override
    public WallLineModel hitLineTest(CGPoint wallPointPositionInPoint, float radius, boolean excludingMode) {
        WallPoint wallPoint = WallPoint.None;

        if (excludingMode) {
            for (WallLineModel wallLine : allWallLines.values()) {
                wallPoint = wallLine.hitTest(wallPointPositionInPoint, radius, true);
                if (wallPoint != WallPoint.None) {
                    return wallLine;
                }
            }
            for (WallLineModel wallLine : allWallLines.values()) {
                wallPoint = wallLine.hitTest(wallPointPositionInPoint, radius, false);
                if (wallPoint == WallPoint.Wall) {
                    return wallLine;
                }
            }
        } else {
            for (WallLineModel wallLine : allWallLines.values()) {
                wallPoint = wallLine.hitTest(wallPointPositionInPoint, radius, false);
                if (wallPoint != WallPoint.None) {
                    return wallLine;
                }
            }
        }
        return null;
    }

    @Override
    public NoteModel hitNoteTest(CGPoint contentPoint, float tolerance) {
        return hitNoteTest(allNotes, contentPoint, tolerance, null);
    }

    /**
     * Returns the first note in list order whose own hit test succeeds, so an earlier note wins
     * where notes overlap.
     */
    public NoteModel hitTest(CGPoint position, float sensibility) {
        for (NoteModel note : allNotes) {
            if (note.hitTest(position, sensibility)) {
                return note;
            }
        }
        return null;
    }

    public Rect getBounds() {
        return bounds;
    }

    public List<String> getAudioNoteIdentifiers() {
        return audioNoteIdentifiers;
    }

    public List<String> getPhotoNoteIdentifiers() {
        return photoNoteIdentifiers;
    }

    /**
     * Text boxes get no audio folder, unlike createNoteAtPosition; both tie the note to this
     * picture's identifier and undo manager.
     */
    @Override
    public NoteModel createTextBoxAtPosition(String text, CGPoint position, AnnotationType type) {
        return new NoteModel(text, position, type, getUndoManager(), imagesFolder, null, getIdentifier());
    }

    @Override
    public NoteModel createNoteAtPosition(String photoName, CGPoint position, AnnotationType type) {
        return new NoteModel(photoName, position, type, getUndoManager(), imagesFolder, audioFolder, getIdentifier());
    }

    public CGPoint positionFromNote(NoteModel noteModel) {
        return null;
    }

    public void setPosition(CGPoint position, NoteModel model) {

    }

    @Override
    public PointModel createPointWithPosition(CGPoint position) {
        return new PointModel(position, getUndoManager());
    }

    /**
     * Rewinds the path, then appends rectangle outlines before wall line outlines; circle markers
     * and highlighters are not included.
     */
    public void getThumbnailPath(Path path) {
        path.rewind();
        for (WallRectModel wallRect : this.getAllWallRects()) {

            wallRect.drawThumbnailToPath(path);
        }
        for (WallLineModel wallLine : this.getAllWallLines()) {
            wallLine.drawThumbnailToPath(path);
        }
    }

    /**
     * Returns the cached thumbnail if one is set. Otherwise it renders the picture into a
     * screen-sized bitmap and yields null when the picture file cannot be decoded. Non-thermal
     * pictures are drawn by a PictureBaseView, rotated, cached and returned; thermal pictures get
     * their shapes stroked and a 640 x 360 thumbnail that is not cached.
     */
    public Bitmap createPictureThermoImage(Context context) {
        if (getThumbImage() != null) {
            return getThumbImage();
        }
        Path path = new Path();
        Matrix matrix = new Matrix();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas cv = new Canvas();
        DisplayMetrics metrics = new DisplayMetrics();
        ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The two screen dimensions come back ordered by ThermalUtils; the navigation bar height
        // is only taken into account when the saved draft view is larger than the screen.
        int[] screensize = ThermalUtils.getSortedScreenSize(metrics, context);

        int width = screensize[0];
        int height = screensize[1];

        int softNavHeight = 0;
        if (getDraftViewWidth() > width || getDraftViewHeight() > height) {
            softNavHeight = ThermalUtils.getNavigationBarHeight(context);
        }

        // In landscape the bar height moves from height to width; for example 1080 x 2000 with a
        // 100 pixel bar becomes 2100 wide and 980 high.
        if (metrics.widthPixels > metrics.heightPixels) {
            height -= softNavHeight;
            width += softNavHeight;
        }
        // Fills path with the shape outlines; the returned bounds are not used here.
        calculatePictureBoundsAndPath(path, true);

        Bitmap pictureBitmap = BitmapFactory.decodeFile(getPathToPicture());
        // ARGB_4444 uses two bytes per pixel, half the memory of ARGB_8888, at the cost of colour
        // depth.
        Bitmap picBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        cv.setBitmap(picBitmap);
        if(pictureBitmap!=null) {
            // The decoded picture is scaled into the rect that ThermalUtils computes for the
            // target size.
            RectF fitRect = ThermalUtils.computeFitRect(pictureBitmap, width, height);
            cv.save();
            cv.drawBitmap(pictureBitmap, null, fitRect, null);

            path.transform(matrix);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);

            p.setColor(0xfffae42a);
            if (ThermalUtils.isTablet(context)) {
                p.setStrokeWidth(8f);
            } else {
                p.setStrokeWidth(5f);
            }

            // Non-thermal pictures are drawn by a view set up for export with the image and
            // annotations, then the canvas content is rotated by addAngle.
            if (this.isThermalPicture() == false) {
                PictureBaseView pictureBaseView = new PictureBaseView(context);
                pictureBaseView.setPlan(this);
                pictureBaseView.setDisplayMode(CanvasTool.Export);
                pictureBaseView.setJpegExport(false);
                pictureBaseView.setPicturePdfExport(true);
                pictureBaseView.setDrawImageFlag(true);
                pictureBaseView.setPictureThumbnail(true);
                pictureBaseView.setThumbNailDrawing(false);
                pictureBaseView.setActionMode(ToolMode.Draw);
                pictureBaseView.setRotation(0);
                pictureBaseView.setDrawImageFlag(true);
                pictureBaseView.draw(cv);
                Matrix cameraPictureMatrix = new Matrix();

                // rotation compensating the orientation in which the photo was taken
                int mPictureAngle = this.getCapturedImageOrientationAngle();
                boolean landscapeCapture = this.isImageOrientationTypeLandscape();
                int rotationAngle = this.getCreateRotationAngle();
                String deviceManufacturer = Build.MANUFACTURER;
                int addAngle = 0;
                // With a captured angle, devices whose manufacturer string differs from the one
                // checked here only rotate -90 for landscape captures; the checked manufacturer
                // compares the display rotation with the device orientation and the EXIF value.
                if (mPictureAngle != -1) {
                    if (!deviceManufacturer.equals("samsung")) {
                    if (landscapeCapture) addAngle = -90;
                } else {
                    Display display = ThermalApp.currentActivity.getWindowManager().getDefaultDisplay();
                    int rotatedAngle = display.getRotation();
                    if (ThermalUtils.isTablet(context) == true) {
                        if ((ThermalUtils.isLandscape(context) == true && (rotatedAngle == Surface.ROTATION_0 || rotatedAngle == Surface.ROTATION_180)) || (ThermalUtils.isLandscape(context) == false && (rotatedAngle == Surface.ROTATION_90 || rotatedAngle == Surface.ROTATION_270))) {
                            if (mPictureAngle == ExifInterface.ORIENTATION_ROTATE_270) {
                                addAngle = -90;
                            } else if (mPictureAngle == ExifInterface.ORIENTATION_ROTATE_90) {
                                addAngle = 90;
                            }
                        } else {
                            if (mPictureAngle == 1) {
                                addAngle = -90;
                            } else if (mPictureAngle == ExifInterface.ORIENTATION_ROTATE_180) {
                                addAngle = 90;
                            }
                        }
                    } else {
                        if (mPictureAngle == 1) {
                            addAngle = -90;
                        } else if (mPictureAngle == ExifInterface.ORIENTATION_ROTATE_180) {
                            addAngle = 90;
                        }
                    }

                }
                } else {
                    // Without a captured angle the creation rotation decides: values 1 and 3 both
                    // give -90 on other manufacturers, while the checked manufacturer gets 90 for
                    // 3 and -90 for 1.
                    if (!deviceManufacturer.equals("samsung")) {
                        if (rotationAngle == 3 || rotationAngle == 1) {
                            addAngle = -90;
                            }
                    } else {
                        if (rotationAngle == 3) {
                            addAngle = 90;
                        } else if (rotationAngle == 1) {
                            addAngle = -90;
                        }
                    }
                }
                cameraPictureMatrix.postRotate((float) addAngle);
                Canvas cv1 = new Canvas(picBitmap);
                Bitmap copied;
                // When a draft view size is stored, the copy is cropped to the smaller of bitmap
                // and draft view on each axis before rotating; for example a 1080 x 2000 bitmap
                // with a 1080 x 1800 view gives 1080 x 1800, which becomes 1800 x 1080 after a -90
                // rotation.
                if (getDraftViewWidth() != 0 && getDraftViewHeight() != 0) {
                    copied = Bitmap.createBitmap(picBitmap, 0, 0, picBitmap.getWidth() < getDraftViewWidth() ? picBitmap.getWidth() : getDraftViewWidth(), picBitmap.getHeight() < getDraftViewHeight() ? picBitmap.getHeight() : getDraftViewHeight(), cameraPictureMatrix, true);
                } else {
                    copied = Bitmap.createBitmap(picBitmap, 0, 0, picBitmap.getWidth(), picBitmap.getHeight(), cameraPictureMatrix, true);
                }
                // Draws the rotated copy back onto the same bitmap, then caches the copy, so later
                // calls return it at once.
                cv1.drawBitmap(copied, null, fitRect, new Paint());
                setThumbImage(copied);
                return getThumbImage();
            } else {

                // Thermal pictures draw highlighters, wall lines, rectangles and circle markers in
                // that order, each in its own colour at stroke width 4; later shapes paint over
                // earlier ones.
                for (HighlighterModel hilighter : this.getAllHighlighters()) {
                    hilighter.calculatePath();
                    Path nextPath = hilighter.getStrokePath();
                    p.setColor(hilighter.getColor());
                    p.setStrokeWidth(4);
                    cv.save();
                    if (nextPath != null) {
                        cv.drawPath(nextPath, p);
                    }
                    cv.restore();
                }

                for (WallLineModel wallLine : this.getAllWallLines()) {
                    Path nextPath = wallLine.calculatePath();
                    p.setColor(wallLine.getWallColor());
                    p.setStrokeWidth(4);
                    cv.save();
                    if (nextPath != null) {
                        cv.drawPath(nextPath, p);
                    }
                    cv.restore();
                }
                for (WallRectModel wallRect : this.getAllWallRects()) {
                    Path nextPath = wallRect.calculatePath();
                    p.setColor(wallRect.getWallColor());
                    p.setStrokeWidth(4);
                    cv.save();
                    if (nextPath != null) {
                        cv.drawPath(nextPath, p);
                    }
                    cv.restore();
                }
                for (WallRectModel circleMarkers : this.getAllCircleMarkers()) {
                    Path nextPath = circleMarkers.calculatePath();
                    p.setColor(circleMarkers.getWallColor());
                    p.setStrokeWidth(4);
                    cv.save();
                    if (nextPath != null) {
                        cv.drawPath(nextPath, p);
                    }
                    cv.restore();
                }
            }
            // Centre-crops and scales the rendered bitmap to 640 x 360.
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(picBitmap, 640, 360);
            return thumbnail;
        }
        return null;
    }

    public RectF getShapeLimitRect() {
        return null;
    }

    /**
     * A null path gets a temporary one; a given path is reset and refilled. shapesOnly uses
     * thumbnail outlines of every shape type, otherwise only wall line and rectangle fill paths
     * count. The bounds get a margin and are then widened to the page ratio.
     */
    public RectF calculatePictureBoundsAndPath(Path path, boolean shapesOnly) {

        final Path fittingPath = (path == null)
                ? new Path() : path;

        if (path != null) {
            path.reset();
        }

        if (shapesOnly) {

            for (WallLineModel wallLine : this.getAllWallLines()) {
                wallLine.drawThumbnailToPath(fittingPath);
            }
            for (WallRectModel wallRect : this.getAllWallRects()) {
                wallRect.drawThumbnailToPath(fittingPath);
            }
            for (WallRectModel wallCircleMarker : this.getAllCircleMarkers()) {
                wallCircleMarker.drawThumbnailToPath(fittingPath);
            }
            for (HighlighterModel highlighter : this.getAllHighlighters()) {
                highlighter.drawThumbnailToPath(fittingPath);
            }
            for (WallRectModel circleMarkers : this.getAllCircleMarkers()) {
                circleMarkers.drawThumbnailToPath(fittingPath);
            }
        } else {

            for (WallLineModel wallLine : this.getAllWallLines()) {
                wallLine.drawWallFillPath(fittingPath, null);
            }
            for (WallRectModel wallRect : this.getAllWallRects()) {
                wallRect.drawWallFillPath(fittingPath, null);
            }
        }
        RectF bounds = new RectF();
        fittingPath.computeBounds(bounds, true);

        // Each side grows by 2% of its dimension plus 25; a 1000 x 500 box gains 45 on left and
        // right and 35 on top and bottom.
        float border = bounds.width() * 0.02f + 25;
        float verticalExpand = bounds.height() * 0.02f + 25;

        bounds.inset(-border, -verticalExpand);

        // With no shapes the bounds are 0 x 0, the margin makes them 50 x 50, and the ratio of 1
        // widens them to about 70.7 x 50.
        float aspectRatio = bounds.width() / bounds.height();

        // widen the bounds to the A-series page ratio (sqrt 2)
        if (aspectRatio > 1.4142135f) {
            // Too wide, so the height grows: 300 x 100 has ratio 3, height becomes 100 * 3 /
            // 1.414, about 212.1, with about 56.1 added above and the bottom placed below it.
            float newHeight = bounds.height();
            newHeight = (newHeight * aspectRatio) / 1.4142135f;
            float add2 = (newHeight - bounds.height()) / 2f;
            bounds.top -= add2;
            bounds.bottom = bounds.top + newHeight;
        } else if (aspectRatio < 1.4142135f) {
            // Too tall, so the width grows around the centre: 100 x 100 becomes about 141.4 wide,
            // with about 20.7 added to the left.
            float newWidth = bounds.width();
            newWidth = (newWidth * 1.4142135f) / aspectRatio;
            float add2 = (newWidth - bounds.width()) / 2f;
            bounds.left -= add2;
            bounds.right = bounds.left + newWidth;
        }

        return bounds;
    }

    /**
     * Setting a bitmap here makes createPictureThermoImage return it without rendering; setting
     * null makes it render again.
     */
    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }

    public Font getThermalHeader() {
        return thermalHeader;
    }

    public void setThermalHeader(Font thermalHeader) {
        this.thermalHeader = thermalHeader;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setShowBracketsNotificationListener(ShowBracketsNotificationListener listener) {
        this.showBracketsNotificationListener = listener;
    }

    public RectF getPicInPicRect() {
        return picInPicRect;
    }

    public void setPicInPicRect(RectF picInPicRect) {
        this.picInPicRect = picInPicRect;
    }

    public void setThermalName(String thermalName) {
        this.thermalName = thermalName;
    }

}
