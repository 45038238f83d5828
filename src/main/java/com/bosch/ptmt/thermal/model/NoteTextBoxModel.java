/*
 * Models a text box note with undoable text, a done flag and a creation date, plus a name,
 * modified date and version used for sorting. Its two JSON readers take different key sets:
 * fromJSON(json, undoManager) restores identifier, text, done and created, while fromJSON(json)
 * restores identifier, name, created and modifiedDate. toJSON writes every one of these keys that
 * has a value. setText pushes the previous text onto the UndoManager while grouping, and
 * UndoEntry.execute feeds it back through setText.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.SelectionIndex;

import app.ui2.ThermalUtils;
import app.ui2.UndoableAction;
import app.ui2.UndoManager;

import android.util.Log;

import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteTextBoxModel implements Comparable<NoteTextBoxModel> {
    /**
     * Written as the version key by toJSON; fromJSON(json) also forces version to this value.
     */
    private static final int CONST_TEXT_BOX_NOTE_DATA_VERSION = 1;
    /**
     * These codes match the absolute sort order values that getComparator tests as literals.
     */
    private static final int SORT_BY_CREATED = 2;
    private static final int SORT_BY_MODIFIED = 3;
    private static final int SORT_BY_NAME = 1;
    private boolean done;
    private boolean modified;
    private Date modifiedDate;
    private String name;
    private String noteIdentifier;
    private String projectIdentifier;
    private String text;
    private int version;
    private String wallIdentifier;
    private SelectionIndex wallSide;
    /**
     * Replaced by the stored value in both fromJSON readers.
     */
    private String identifier = ThermalUtils.generateUuid();
    private Date created;
    /**
     * Null for instances from newInstance or fromJSON(json); setText needs it non-null.
     */
    private UndoManager undoManager;
    private boolean isDeleted;

    /**
     * done starts false; name and modifiedDate stay unset, so toJSON leaves them out.
     */
    public NoteTextBoxModel(String text, UndoManager undoManager) {
        this.undoManager = undoManager;
        this.text = text;
        this.done = false;
        this.created = new Date();
    }

    /**
     * identifier falls back to a new UUID when missing; a missing text reads as an empty string
     * and a missing done as false. name, modifiedDate and version are not read.
     */
    public static NoteTextBoxModel fromJSON(JSONObject json, UndoManager undoManager) {
        NoteTextBoxModel todo = new NoteTextBoxModel();
        todo.identifier = json.optString("identifier", ThermalUtils.generateUuid());
        todo.text = json.optString("text");
        todo.done = json.optBoolean("done");
        todo.undoManager = undoManager;
        todo.created = ThermalUtils.parseDate(json.optString("created"));
        if (todo.created == null) {
            todo.created = new Date();
        }
        return todo;
    }

    public String getName() {
        return this.name;
    }

    public Date getCreatedDate() {
        return this.created;
    }

    private Date getModifiedDate() {
        return this.modifiedDate;
    }

    /**
     * Restores the text held in data[0]; any other action number does nothing. Because execute
     * calls setText, replaying while grouping records the text it overwrites.
     */
    public class UndoEntry implements UndoableAction {
        static final int setNote = 1;
        private final int action;
        private final String actionName;
        private final Object[] data;
        private final NoteTextBoxModel target;

        public UndoEntry(NoteTextBoxModel noteTextBoxModel, String name, int action, Object... data) {
            this.target = noteTextBoxModel;
            this.actionName = name;
            this.action = action;
            this.data = data;
        }

        @Override
        public void execute() {
            if (this.action == setNote) {
                this.target.setText((String) this.data[0]);
            }
        }

        public String getActionName() {
            return this.actionName;
        }
    }

    @Override
    public int compareTo(NoteTextBoxModel anotherTodo) {
        if (anotherTodo != null) {
            return getName().compareTo(anotherTodo.getName());
        }
        return 1;
    }

    @Override
    public String toString() {
        return this.text;
    }

    private NoteTextBoxModel() {
    }

    /**
     * Creates a named note without an undo manager or text: setModified(true) stamps modifiedDate
     * with the current time, and created is set to that same Date object.
     */
    public static NoteTextBoxModel newInstance(String strName) {
        NoteTextBoxModel noteTextBoxModel = new NoteTextBoxModel();
        noteTextBoxModel.setName(strName);
        noteTextBoxModel.setModified(true);
        noteTextBoxModel.setCreatedDate(noteTextBoxModel.getModifiedDate());
        return noteTextBoxModel;
    }

    /**
     * Returns null for a null object or when identifier is missing, since getString throws
     * JSONException. The stored version is read and then overwritten with 1, and missing or
     * unparsable dates stay null, unlike in the other reader.
     */
    public static NoteTextBoxModel fromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            NoteTextBoxModel noteTextBoxModel = new NoteTextBoxModel();
            noteTextBoxModel.identifier = json.getString("identifier");
            noteTextBoxModel.setVersion(json.optInt("version", 1));
            noteTextBoxModel.setName(json.optString("name"));
            noteTextBoxModel.setCreatedDate(ThermalUtils.parseDate(json.optString("created")));
            noteTextBoxModel.setModifiedDate(ThermalUtils.parseDate(json.optString("modifiedDate")));
            noteTextBoxModel.setVersion(1);
            return noteTextBoxModel;
        } catch (JSONException e) {
            Log.e("NoteTodoModel ", "JSONException ", e);
            return null;
        }
    }

    /**
     * The absolute sortOrder picks the key (1 name, 2 created, 3 modified) and its sign the
     * direction; any other value, including 0, returns 0 for every pair. A positive order sorts
     * all three keys descending: for sortOrder 1, names a and b compare negative, and times -1
     * gives positive, so b comes first. For 2 the created comparison is already reversed (o2
     * against o1) and kept; for 3 the ascending result is negated. A negative order sorts
     * ascending.
     */
    public static Comparator<NoteTextBoxModel> getComparator(final int sortOrder) {
        return new Comparator<NoteTextBoxModel>() {
            @Override
            public int compare(NoteTextBoxModel o1, NoteTextBoxModel o2) {
                int result;
                int sortType = Math.abs(sortOrder);
                if (sortType != 1) {
                    if (sortType != 2) {
                        if (sortType != 3) {
                            result = 0;
                        } else {
                            return NoteTextBoxModel.getModifiedDateOf(o1).compareTo(NoteTextBoxModel.getModifiedDateOf(o2)) * (sortOrder > 0 ? -1 : 1);
                        }
                    } else {
                        int createdResult = NoteTextBoxModel.getCreatedDateOf(o2).compareTo(NoteTextBoxModel.getCreatedDateOf(o1));
                        return createdResult * (sortOrder > 0 ? 1 : -1);
                    }
                } else {
                    result = NoteTextBoxModel.getNameOf(o1).compareTo(NoteTextBoxModel.getNameOf(o2));
                }
                // Only the name key and the unknown-key case reach this line.
                return result * (sortOrder > 0 ? -1 : 1);
            }
        };
    }

    public static String getNameOf(NoteTextBoxModel todoBoxModel) {
        return todoBoxModel.getName();
    }

    public static Date getCreatedDateOf(NoteTextBoxModel todoBoxModel) {
        return todoBoxModel.getCreatedDate();
    }

    public static Date getModifiedDateOf(NoteTextBoxModel todoBoxModel) {
        return todoBoxModel.getModifiedDate();
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Requires a non-null undo manager. The entry holds the text being replaced, even when it
     * equals editedText.
     */
    public void setText(String editedText) {
        if (this.undoManager.isGrouping()) {
            this.undoManager.addAction(new UndoEntry(this, "Edit note", 1, this.text));
        }
        this.text = editedText;
    }

    private void setName(String strName) {
        this.name = strName;
    }

    private void setCreatedDate(Date createdDate) {
        this.created = createdDate;
    }

    private void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isModified() {
        return this.modified;
    }

    /**
     * Only true stamps modifiedDate; false keeps the earlier date.
     */
    private void setModified(boolean modified) {
        this.modified = modified;
        if (modified) {
            this.modifiedDate = new Date();
        }
    }

    public void setProjectIdentifier(String projectIdentifier) {
        this.projectIdentifier = projectIdentifier;
    }

    public String getProjectIdentifier() {
        return this.projectIdentifier;
    }

    public String getNoteIdentifier() {
        return this.noteIdentifier;
    }

    public void setWallIdentifier(String wallIdentifier) {
        this.wallIdentifier = wallIdentifier;
    }

    public void setWallSide(SelectionIndex wallSide) {
        this.wallSide = wallSide;
    }

    public SelectionIndex getWallSide() {
        return this.wallSide;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isDeleted() {
        return this.isDeleted;
    }

    /**
     * version is always written as 1, and name and modifiedDate only when set. A JSONException is
     * logged and the partly filled object is returned.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("identifier", this.identifier);
            json.put("text", this.text);
            json.put("done", this.done);
            json.put("created", ThermalUtils.formatIsoDate(this.created));
            json.put("version", 1);
            String str = this.name;
            if (str != null) {
                json.put("name", str);
            }
            Date date = this.modifiedDate;
            if (date != null) {
                json.put("modifiedDate", ThermalUtils.formatIsoDate(date));
            }
        } catch (JSONException e) {
            Log.e("NoteTodoModel ", "JSONException ", e);
        }
        return json;
    }
}
