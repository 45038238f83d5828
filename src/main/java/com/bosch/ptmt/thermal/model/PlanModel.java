/*
 * Holds a plan's metadata and its notes, turns them to and from JSON, and builds a thumbnail from
 * the plan image. Notes are added and removed through the inherited list helpers, which get this
 * plan and its undo manager. That manager is created on first use, and fromJSON hands it to each
 * loaded note, so the plan and its notes share one manager. The images and audio folders are
 * passed down to every note when set, and new notes are created with them and the plan identifier.
 * Flagging a plan modified stamps modifiedDate, which toJSON then writes.
 */
package com.bosch.ptmt.thermal.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import app.notes.NoteController;
import app.thermal.AnnotationType;
import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.UndoableAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * A plan (sketch) of a project. It is stored as plans/<identifier>/plan.json with its notes, an
 * images folder holding plan.jpeg and the thumb.png that ProjectManager writes, and an audios
 * folder for its notes' recordings.
 */
public class PlanModel extends BasePlanModel implements NoteController {

    /**
     * Undo record for a plan. "Add note" records removeNote, so undoing an add removes the note;
     * "Remove note" records addNote, which puts it back. data[0] is the note.
     */
    public static class UndoEntry implements UndoableAction {
        /**
         * These codes are stored in action and read by execute; any other value makes execute do
         * nothing, since its switch has no default.
         */
        public static final int removeNote = 2;
        public static final int addNote = 5;

        private final PlanModel target;
        private final String actionName;
        private final int action;
        private final Object[] data;

        /**
         * An entry for either action must carry the note as its first data item, because execute
         * reads only data[0] and casts it to NoteModel.
         */
        public UndoEntry(PlanModel target, String actionName, int action, Object... data) {
            this.target = target;
            this.actionName = actionName;
            this.action = action;
            this.data = data;
        }

        @Override
        public void execute() {
            // Runs through the plan's public addNote and removeNote, so the helpers get the same
            // undo manager and plan as they do for a user action.
            switch (action) {
                case removeNote:
                    target.removeNote((NoteModel) data[0]);
                    break;
                case addNote:
                    target.addNote((NoteModel) data[0]);
                    break;
            }
        }

        public String getActionName() {
            return actionName;
        }
    }

    /**
     * A new plan gets a fresh identifier; fromJSON replaces it with the stored one.
     */
    private String identifier = ThermalUtils.generateUuid();
    private String name = "";
    private String projectIdentifier;
    /**
     * Both dates start at construction time; fromJSON keeps that value when the stored text is
     * absent or does not parse.
     */
    private Date createdDate = new Date();
    private Date modifiedDate = new Date();
    /**
     * Only setModified stamps modifiedDate. fromJSON sets this field directly, so a loaded plan
     * keeps its stored date.
     */
    private boolean modified;
    private boolean isDeleted;
    private boolean quickSketch;
    private float screenScale = 1.0f;
    private File imagesFolder;
    private File audioFolder;
    private Bitmap thumbImage;
    /**
     * Created by getUndoManager on first use; read it through that getter so a null is never
     * handed out.
     */
    private UndoManager undoManager;

    public PlanModel() {
        // allNotes is the inherited list. It starts empty so that fromJSON, toJSON and the note
        // helpers never meet a null list.
        allNotes = new ArrayList<NoteModel>();
    }

    /**
     * Reads what toJSON wrote. A null object, or one without an identifier, gives null. pixelSize
     * is the screen scale the plan is shown at; markModified flags the loaded plan as changed so
     * the next save writes it again.
     */
    public static PlanModel fromJSON(JSONObject json, float pixelSize, boolean markModified) {
        // Only the identifier key is required; every other field falls back to the defaults of the
        // constructor and the field initialisers.
        if (json == null || !json.has("identifier")) {
            return null;
        }
        PlanModel plan = new PlanModel();
        plan.identifier = json.optString("identifier");
        plan.name = json.optString("name", "");
        // A missing key and a JSON null both read as null, not as the text optString would give.
        // toJSON leaves the key out when the value is null, because JSONObject.put with null
        // removes the key.
        plan.projectIdentifier = json.isNull("projectIdentifier") ? null : json.optString("projectIdentifier");
        Date created = ThermalUtils.parseDate(json.optString("createdDate", ""));
        if (created != null) {
            plan.createdDate = created;
        }
        Date modifiedAt = ThermalUtils.parseDate(json.optString("modifiedDate", ""));
        if (modifiedAt != null) {
            plan.modifiedDate = modifiedAt;
        }
        plan.quickSketch = json.optBoolean("quickSketch", false);
        plan.isDeleted = json.optBoolean("isDeleted", false);
        // The scale is not stored in the JSON; the caller supplies it on each load.
        plan.screenScale = pixelSize;
        JSONArray notes = json.optJSONArray("notes");
        if (notes != null) {
            // The undo manager is created before the notes, so each loaded note is built with the
            // plan's own manager.
            UndoManager undoManager = plan.getUndoManager();
            for (int idx = 0; idx < notes.length(); idx++) {
                NoteModel note = NoteModel.fromJSON(notes.optJSONObject(idx), undoManager);
                // Entries that NoteModel.fromJSON cannot read come back null and are dropped, so a
                // save after loading writes only the notes that could be read.
                if (note != null) {
                    plan.allNotes.add(note);
                }
            }
        }
        // Set last and without setModified, so modifiedDate keeps the loaded value even when
        // markModified is true.
        plan.modified = markModified;
        return plan;
    }

    /**
     * Gives null when the JSON cannot be built, which writeJsonToFile treats as a failed save.
     */
    public JSONObject toJSON() {
        try {
            JSONObject json = new JSONObject();
            json.put("identifier", identifier);
            json.put("name", name);
            json.put("projectIdentifier", projectIdentifier);
            json.put("createdDate", ThermalUtils.formatIsoDate(createdDate));
            json.put("modifiedDate", ThermalUtils.formatIsoDate(modifiedDate));
            json.put("quickSketch", quickSketch);
            json.put("isDeleted", isDeleted);
            JSONArray notes = new JSONArray();
            for (NoteModel note : allNotes) {
                // Notes are written in list order, and fromJSON reads them back in that order.
                notes.put(note.toJSON());
            }
            json.put("notes", notes);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Scales images/plan.jpeg down to fit size x size. With square set, the image is cropped to
     * the centre square instead. No image gives null.
     */
    public Bitmap createThumbImage(int size, boolean square) {
        // A zero or negative size would give a scale of zero or less in the code below, so it
        // returns null first.
        if (imagesFolder == null || size <= 0) {
            return null;
        }
        File planFile = new File(imagesFolder, "plan.jpeg");
        if (!planFile.exists()) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeFile(planFile.getAbsolutePath());
        // decodeFile gives null when the file is not a readable image.
        if (source == null) {
            return null;
        }
        if (square) {
            // extractThumbnail scales the image so its shorter side fills size, then crops the
            // centre size x size square.
            return ThumbnailUtils.extractThumbnail(source, size, size);
        }
        // The smaller ratio makes both sides fit: a 4000x3000 image at size 200 gives scale 0.05
        // and a 200x150 thumbnail.
        float scale = Math.min((float) size / source.getWidth(), (float) size / source.getHeight());
        // createScaledBitmap rejects a side of zero, so each side is clamped to 1: a 4000x5 image
        // at size 200 gives round(0.25) = 0 for the height, which is raised to 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    @Override
    public void addNote(NoteModel note) {
        // The helper returns the list to keep, so allNotes is reassigned rather than assumed to be
        // changed in place.
        allNotes = addNote(allNotes, note, getUndoManager(), this);
    }

    @Override
    public void addEmptyTextNote(NoteModel note) {
        allNotes = addEmptyTextNote(allNotes, note);
    }

    public void removeNote(NoteModel note) {
        allNotes = removeNote(allNotes, note, getUndoManager(), this);
    }

    @Override
    public NoteModel createNoteAtPosition(String text, CGPoint location, AnnotationType noteType) {
        // A new note gets the plan's images and audio folders and its identifier, so its files go
        // where the plan keeps its own.
        return new NoteModel(text, location, noteType, getUndoManager(), imagesFolder, audioFolder, identifier);
    }

    @Override
    public NoteModel createTextBoxAtPosition(String text, CGPoint location, AnnotationType annotationType) {
        // A text box gets no audio folder, unlike a note from createNoteAtPosition.
        return new NoteModel(text, location, annotationType, getUndoManager(), imagesFolder, null, identifier);
    }

    @Override
    public NoteModel hitNoteTest(CGPoint viewPos, float maxDistSq) {
        return hitNoteTest(allNotes, viewPos, maxDistSq, null);
    }

    @Override
    public UndoManager getUndoManager() {
        if (undoManager == null) {
            undoManager = new UndoManager();
        }
        return undoManager;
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

    public String getProjectIdentifier() {
        return projectIdentifier;
    }

    public void setProjectIdentifier(String projectIdentifier) {
        this.projectIdentifier = projectIdentifier;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Flagging a plan modified also moves its modifiedDate to now.
     */
    public void setModified(boolean modified) {
        // Clearing the flag leaves modifiedDate unchanged.
        this.modified = modified;
        if (modified) {
            modifiedDate = new Date();
        }
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isQuickSketch() {
        return quickSketch;
    }

    public void setQuickSketch(boolean quickSketch) {
        this.quickSketch = quickSketch;
    }

    public float getScreenScale() {
        return screenScale;
    }

    public File getImagesFolder() {
        return imagesFolder;
    }

    /**
     * The notes' images live in the plan's images folder too.
     */
    public void setImagesFolder(File imagesFolder) {
        this.imagesFolder = imagesFolder;
        // Only notes already in the list are updated; a note created later gets the folder from
        // createNoteAtPosition or createTextBoxAtPosition.
        for (NoteModel note : allNotes) {
            note.setImagesFolder(imagesFolder);
        }
    }

    public File getAudioFolder() {
        return audioFolder;
    }

    public void setAudioFolder(File audioFolder) {
        this.audioFolder = audioFolder;
        for (NoteModel note : allNotes) {
            note.setAudioFolder(audioFolder);
        }
    }

    public Bitmap getThumbImage() {
        return thumbImage;
    }

    /**
     * Only stored here; createThumbImage builds a bitmap but does not set it.
     */
    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
