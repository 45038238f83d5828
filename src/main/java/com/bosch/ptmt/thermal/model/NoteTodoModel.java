package com.bosch.ptmt.thermal.model;

import app.thermal.SelectionIndex;

import app.ui2.ThermalUtils;

import android.util.Log;

import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteTodoModel implements Comparable<NoteTodoModel> {


    // holds the note unique identifier.
    private String noteIdentifier;

    // holds the property plan id.
    private String planIdentifier;

    // holds the unique ID of the plan note.
    private String identifier;

    // hold the text written inside the plan note.
    private String text;

    // hold boolean flag marking the todo as done.
    private boolean done;

    private boolean isDeleted;

    private String wallIdentifier;

    private SelectionIndex wallSide;

    // holds the creation date.
    private Date created;

    // project
    private int version;
    private String name;
    private Date modifiedDate;
    private boolean modified;
    private String projectIdentifier;

    /**
     * Constructor.
     * @see String - text
     * @param text String
     * @see String - identifier
     * @param identifier String
     */
    public NoteTodoModel(String identifier, String text) {
        // Leaves created null and done false. Callers that sort by created need to set it another
        // way.
        this.text = text;
        this.identifier = identifier;
    }


    public NoteTodoModel(String text) {
        this.identifier = ThermalUtils.generateUuid();
        this.text = text;
        this.done = false;
        this.created = new Date();
    }

    /**
     * JSON factory method for reconstructing a note todo model from JSON.
     * @return {@link NoteTodoModel}
     */
    public static NoteTodoModel fromJSON(JSONObject object) {
        NoteTodoModel obj = new NoteTodoModel();
        // A missing identifier gets a fresh UUID, so reloading such data yields a different id
        // each time.
        obj.identifier = object.optString("identifier", ThermalUtils.generateUuid());
        // optString gives an empty string, not null, when "text" is absent. optBoolean gives false
        // for a missing "done".
        obj.text = object.optString("text");
        obj.done = object.optBoolean("done");

        String createdText = object.optString("created");
        obj.created = ThermalUtils.parseDate(createdText);

        // Falls back to the load time when created is missing or parseDate yields null, so this
        // factory never leaves created null.
        if (obj.created == null) {
            obj.created = new Date();
        }
        return obj;
    }

    @Override
    public int compareTo(NoteTodoModel noteTodoModel) {
        // Orders by name only. A null argument sorts before this model. Both names must be
        // non-null, or String.compareTo throws.
        if (noteTodoModel != null) {
            return this.name.compareTo(noteTodoModel.name);
        } else {
            return 1;
        }
    }

    /**
     * JSON factory method for reconstructing a note todo model from JSON.
     * @return {@link NoteTodoModel}
     */
    public static NoteTodoModel fromJSON(JSONObject object, float ptToCmRatio) {

        if (object == null) {
            return null;
        }

        try {

            NoteTodoModel model = new NoteTodoModel();
            // getString throws when "identifier" is absent, so this factory returns null rather
            // than generating a new id.
            model.identifier = object.getString("identifier");
            model.version = object.optInt("version", 1);
            model.name = object.optString("name");
            // Unlike the single-argument factory, created and modifiedDate are left null when
            // missing or unparseable.
            model.created = ThermalUtils.parseDate(object.optString("created"));
            model.modifiedDate = ThermalUtils.parseDate(object.optString("modifiedDate"));
            model.setModifiedDate(model.modifiedDate);
            model.version = CONST_TODO_DATA_VERSION;

            return model;

        } catch (JSONException e) {
            Log.e("NoteTodoModel ", "JSONException ", e);
        }

        return null;
    }

    // The data version is currently one
    private static final int CONST_TODO_DATA_VERSION = 1;

    private static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_CREATED = 2;
    private static final int SORT_BY_MODIFIED = 3;


    public NoteTodoModel(String identifier, String projectIdentifier, String name, Date modifiedDate, int version,
            boolean modified, boolean isDeleted) {
        this.identifier = identifier;
        this.projectIdentifier = projectIdentifier;
        this.name = name;
        // created is always the construction time, independent of the modifiedDate passed in.
        this.created = new Date();
        this.modifiedDate = modifiedDate;
        this.version = version;
        this.modified = modified;
        this.isDeleted = isDeleted;
    }

    /**
     * Default constructor initiate the unique note model Identifier.
     */
    private NoteTodoModel() {

        // Every model starts with an id, and the factories overwrite it when the JSON supplies
        // one.
        this.identifier = ThermalUtils.generateUuid();
    }

    /**
     * Returns the created date of the given model, used by the comparator.
     * @param todoModel Note todo Model
     * @return created date.
     */
    public static Date createdOf(NoteTodoModel todoModel) {
        return (todoModel.created);
    }

    /**
     * Returns the modified date of the given model, used by the comparator.
     * @param todoModel Note todo Model
     * @return modified date.
     */
    public static Date modifiedDateOf(NoteTodoModel todoModel) {
        return (todoModel.modifiedDate);
    }

    /**
     * Returns the name of the given model, used by the comparator.
     * @param todoModel Note todo Model
     * @return model name.
     */
    public static String nameOf(NoteTodoModel todoModel) {
        return (todoModel.name);
    }

    /**
     * Method that return the appropriate comparator based on the sortOrder.
     * @param sortOrder The sort order(ASC & DESC value).
     * @return Comparator to sort the object individually.
     */
    public static Comparator<NoteTodoModel> getComparator(final int sortOrder) {
        // The magnitude of sortOrder picks the key (1 name, 2 created, 3 modified) and the sign
        // picks the direction: negative sorts ascending, positive descending. For example, -2 puts
        // the oldest created first and 2 the newest. Zero or any other magnitude makes every pair
        // equal. The chosen key must be non-null on both models or compareTo throws.
        return new Comparator<NoteTodoModel>() {
            public int compare(NoteTodoModel o1, NoteTodoModel o2) {
                switch (Math.abs(sortOrder)) {
                    case SORT_BY_NAME:
                        return (nameOf(o1).compareTo(nameOf(o2)) * (sortOrder <= 0 ? 1 : -1));
                    case SORT_BY_CREATED:
                        // The operands are swapped here, so the opposite multiplier is needed to
                        // keep the same sign convention as the name and modified cases.
                        return (createdOf(o2).compareTo(createdOf(o1)) *(sortOrder <= 0 ? -1 : 1));
                    case SORT_BY_MODIFIED:
                        return (modifiedDateOf(o1).compareTo(modifiedDateOf(o2)) * (sortOrder <= 0 ? 1 : -1));
                    default:
                        return 0;
                }
            }
        };
    }


    /**
     * Method returns the modified date object.
     * @return modified Date object.
     */
    private Date getModifiedDate() {
        return modifiedDate;
    }

    public static NoteTodoModel newInstance(String Name) {
        NoteTodoModel projectModel = new NoteTodoModel();
        projectModel.setName(Name);
        projectModel.setModified(true);
        // This must run after setModified(true), which stamps modifiedDate. created then shares
        // that same Date, so a new model reports equal created and modified times. Reversed,
        // created would stay null.
        projectModel.setCreatedDate(projectModel.getModifiedDate());
        return projectModel;
    }


    /* Method that set created date to model */
    private void setCreatedDate(Date createdDate) {

        this.created = createdDate;
    }

    /**
     * set property model modified value.
     * @param modified Value refers the property modified or not
     */
    private void setModified(boolean modified) {
        this.modified = modified;
        // Only a true flag stamps the current time. Clearing the flag keeps the previous date.
        if (modified) {
            modifiedDate = new Date();
        }
    }

    /**
     * set property model modified date value.
     * @param modifiedDate modified date value
     */
    private void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /*
    * For modifying the model name
     */
    private void setName(String name) {

        this.name = name;
    }

    /* For Obtaining the created date
         */
    public Date getCreatedDate() {

        return created;
    }

    /* For Obtaining the model identifier
     */
    public String getIdentifier() {

        return identifier;
    }

    /**
     * Method returns the model name.
     * @return model name.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the note identifier.
     * @return The note unique id.
     */
    public String getNoteIdentifier() {
        return noteIdentifier;
    }

    /**
     * Get the property plan identifier.
     * @return The plan unique id.
     */
    public String getPlanIdentifier() {
        return planIdentifier;
    }
    public String getProjectIdentifier() {
        return projectIdentifier;
    }
    /**
     * Get the todo text.
     * @return The todo text.
     */
    public String getText() {
        return text;
    }

    /* For Obtaining the model version */
    public int getVersion() {
        return version;
    }

    /**
     * Method returns the wall identifier.
     * @return wall identifier.
     */
    public String getWallIdentifier() {
        return wallIdentifier;
    }

    /**
     * Method returns the wall side.
     * @return wall side.
     */
    public SelectionIndex getWallSide() {
        return wallSide;
    }

    /**
     * Method returns whether the model is deleted.
     * @return boolean value (default false).
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Method return the todo text marked as done or not.
     * @return boolean value.
     */
    public boolean isDone() {
        return done;
    }

    /**
     * Method returns the modified flag.
     * @return boolean value (default false).
     */
    public boolean isModified() {
        return modified;
    }

    /* For changing the model deletion state
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Setter to hold done text flag.
     * @param done {@link Boolean}
     */
    public void setDone(boolean done) {
        this.done = done;
    }

    /**
     * set the unique note identifier.
     * @param noteIdentifier given note identifier.
     */
    public void setNoteIdentifier(String noteIdentifier) {
        this.noteIdentifier = noteIdentifier;
    }

    /**
     * set the property plan identifier.
     * @param planIdentifier given plan identifier.
     */
    public void setPlanIdentifier(String planIdentifier) {
        this.planIdentifier = planIdentifier;
    }

    public void setProjectIdentifier(String projectIdentifier) {
        this.projectIdentifier = projectIdentifier;
    }


    /* For Changing the model version id
     */
    public void setVersion(int version) {

        this.version = version;
    }

    /**
     * set the wall identifier which refers the note is placed on wall.
     * @param wallIdentifier wall Identifier.
     */
    public void setWallIdentifier(String wallIdentifier) {
        this.wallIdentifier = wallIdentifier;
    }

    /**
     * set the wall side.
     * @param wallSide the wall side.
     */
    public void setWallSide(SelectionIndex wallSide) {
        this.wallSide = wallSide;
    }

    /**
     * Method returns the note todo data object converted to JSON object.
     * @return JSON object
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("identifier", identifier);
            object.put("text", text);
            object.put("done", done);
            object.put("created", ThermalUtils.formatIsoDate(created));
            // Always writes the class constant, not the version field.
            object.put("version", CONST_TODO_DATA_VERSION);


            // Null name and modifiedDate are left out so a reader sees them as absent, which the
            // two-argument fromJSON turns back into null.
            if (name != null) {
                object.put("name", name);
            }
            if (modifiedDate != null) {
                object.put("modifiedDate", ThermalUtils.formatIsoDate(modifiedDate));
            }
        } catch (JSONException e) {
            Log.e("NoteTodoModel ", "JSONException ", e);
        }

        return object;
    }



    @Override
    public String toString() {
        // May return null when the model was built without text.
        return text;
    }
}
