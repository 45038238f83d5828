package com.bosch.ptmt.thermal.model;

import app.thermal.AnnotationType;
import app.thermal.SelectionIndex;

import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.UndoableAction;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.pdfjet.Font;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a note in the application.
 */
public class NoteModel implements Comparable<NoteModel> {
    
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_CREATED = 2;
    public static final int SORT_BY_MODIFIED = 3;
    
    public boolean newlyCreated = false;
	public boolean linkNote = false;
	public boolean isDragging = false;
    
    /** The unique identifier of the attached measurement. */
	private String attachedIdentifier;
	
	/** The name of the note. */
    private String name;
    
    /** True if this note has been modified. */
    private boolean modified;

    /** Date when note was last modified. */
    private Date modifiedDate;
    
    /** Date when note is created. */
    private Date createdDate;

	/** True if attached note is deleted. */
	private boolean isDeleted;
	
	/** The position of the note, in document space. This may be modified when the user drags the note. */
    private final CGPoint position;
    
    /** The position of the note relative to the image bounds. */
    private final CGPoint posWithImageBounds;
    
    /** The external folder where the images are stored. */
    private File imagesFolder;
    
    /** The external folder where the audio are stored. */
    private File audioFolder;
    
    /** The side of the wall the note is attached to. */
    private SelectionIndex wallSide = SelectionIndex.None;
    
    /** Manages undo for this note. */
    private UndoManager undoManager;
    
    /** Manages undo for the todos of this note. */
    private UndoManager todoUndoManager;
    
	/** The bounds of the note. */
	private RectF mBounds = new RectF();

	private int deviceangle;

	private float txtLblHeight;

    /** The unique identifier of this note. */
    private String identifier;

    /** The unique identifier for the project. */
    private String projectIdentifier;
    
    /** The unique identifier for the wall. */
    private String wallIdentifier;

    /** List of all notes (both types). */
    private final List<NoteModel> allNotes;
    
    /** List of all note elements. */
    private List<NoteElementModel> noteElements;
    
    /** List of all note textbox elements. */
    private List<NoteTextBoxModel> noteTextBoxElements;
    
    /** Type of note if it is a text note or to do note. */
    private AnnotationType noteType;
    
	/** To calculate position changes. */
	private final CGPoint previousPosition;
	
	/** Delete flag, written to JSON as isDeleted. */
	private boolean deleteFlag;

    /** Header font of the report. */
    private Font thermalHeader;
    
    /** List of todos associates with the note. */
    private ArrayList<NoteTodoModel> todos;
    
    private OnTodoChangedListener mTodoListener;



	/**
	 * Creates a new note with a fresh UUID. Only the list for its type is allocated, and the other
	 * type-specific lists stay null.
	 */
	public NoteModel(String noteName, CGPoint position, AnnotationType noteType, UndoManager undoManager,
                     File imagesFolder, File audioFolder, String attachedIdentifier) {
        
    	this.position = new CGPoint(position);
    	this.posWithImageBounds = new CGPoint(position);
		this.previousPosition = new CGPoint(position);
		this.noteType = noteType;
		this.undoManager = undoManager;
		this.imagesFolder = imagesFolder;
		this.audioFolder = audioFolder;
		this.identifier = ThermalUtils.generateUuid();
		this.name = noteName;
		this.attachedIdentifier = attachedIdentifier;
        setModified(true);
        // Created and modified dates start as the same Date instance set by setModified(true).
        setCreatedDate(getModifiedDate());
		allNotes = new ArrayList<>();
        
		if (this.noteType == AnnotationType.Todos) {
            todos = new ArrayList<NoteTodoModel>();
        } else if (this.noteType == AnnotationType.Text) {
			noteElements = new ArrayList<NoteElementModel>();
			// A new Text note always starts with one empty element.
			addEmptyNoteElement();
		}else if (this.noteType == AnnotationType.TextBox) {
            noteTextBoxElements = new ArrayList<NoteTextBoxModel>();
        }
	}


	public NoteModel() {
	    position = new CGPoint();
	    posWithImageBounds = new CGPoint();
		this.wallSide = SelectionIndex.None;
		allNotes = new ArrayList<>();
		previousPosition = new CGPoint();
		this.todos = new ArrayList<>();
	}


    public NoteModel(String attachedIdentifier) {
        position = new CGPoint();
        this.attachedIdentifier = attachedIdentifier;
        this.todos = new ArrayList<>();
        this.wallSide = SelectionIndex.None;
        allNotes = new ArrayList<>();
        noteElements = new ArrayList<>();
		previousPosition = new CGPoint();
		this.posWithImageBounds = new CGPoint();
	}


    /**
     * Adds a NoteElementModel object in noteElements List.
     * @param note the NoteElementModel to be added.
     */
	private static void addNoteElement(NoteModel noteModel, NoteElementModel note) {
        noteModel.noteElements.add(note);
    }


    
    /**
     * Adds a NoteTodoModel object in todos List.
     * @param noteTodo the note Todo to be added.
     */
    private static void addTodo(NoteModel noteModel, NoteTodoModel noteTodo) {
        noteModel.todos.add(noteTodo);
        noteTodo.setNoteIdentifier(noteModel.identifier);
        noteTodo.setWallIdentifier(noteModel.wallIdentifier);
        noteTodo.setWallSide(noteModel.wallSide);
    }
    
    public void setPosition(CGPoint point) {
        setPosition(point.x, point.y);
    }

    /**
     * Current position of the note (in document coordinates).
     * 
     * @param x the new x position of the note.
     * @param y the new y position of the note.
     */
    public void setPosition(float x, float y) {
    	// Implement the undo/redo behavior on move
    	if(position.x != x || position.y != y) {
    		// An undo entry is added only while the manager reports grouping. Outside a group the
    		// move is applied but not recorded.
    		if(undoManager.isGrouping()) {
    			// The old position is copied because position is updated in place by set().
    			// Keeping a reference would make the entry hold the new value.
    			UndoEntry action = new UndoEntry(this, "Move note position", UndoEntry.SET_POSITION, position.copy());
				undoManager.addAction(action);
    		}
			// On undo, execute() calls setPosition with the saved point. If grouping is active
			// then, that call records the position being left.
			position.set(x, y);
    	}		
    }

    /* Will not be undone */
	public void setBackPosition(float x, float y) {
		if(position.x != x || position.y != y) {			
			position.set(x, y);
		}		
    }
	
    
    public void setPreviousPosition(CGPoint point) {
    	setPreviousPosition(point.x, point.y);
    }

    
    /**
     * The position to go back once undo is called.
     * 
     * @param x previous x position.
     * @param y previous y position.
     */
    public void setPreviousPosition(float x, float y) {
    	
    	// On previous position is used in the undo/redo implementation
    	if(previousPosition.x == 0 && previousPosition.y == 0) {
    		// A stored (0,0) counts as unset. The first call after that only records the point and
    		// adds no undo entry, so a real previous position at the origin is treated as unset
    		// again.
    		previousPosition.set(x, y);		// initialize it without register action
    		return;
    	}
    	if(previousPosition.x != x || previousPosition.y != y) {
			if (undoManager.isGrouping()) {
				UndoEntry action = new UndoEntry(this, "Move note prevposition", UndoEntry.SET_PREVIOUS_POSITION,
						previousPosition.copy());
				undoManager.addAction(action);
			}			
			previousPosition.set(x, y);
    	}    	
    }
    
    /**
     * Adds a NoteElementModel to a text note, if not already contained.
     * @param note the NoteElementModel to be added.
     */
    public void addNoteElement(NoteElementModel note) {
        if (this.noteType == AnnotationType.Text && !noteElements.contains(note)) {
            noteElements.add(note);
        }
    }
    
	public int compareTo(NoteModel another) {
		// A null argument sorts before this note. This note's name must be non-null.
		return (another != null) ? this.name.compareTo(another.name) : 1;
	}
    
    /**
     * Adds a NoteTodoModel at the top of the todos list, if not already contained.
     * @param noteTodo the NoteTodoModel to be added.
     */
    public void addTodo(NoteTodoModel noteTodo) {
        if (this.noteType == AnnotationType.Todos && !todos.contains(noteTodo)) {
            if (todoUndoManager != null && todoUndoManager.isGrouping()) {
                UndoEntry action = new UndoEntry(this, "add todo", UndoEntry.REMOVE_TO_DO, noteTodo);
                todoUndoManager.addAction(action);
            }
            todos.add(0, noteTodo);
            noteTodo.setNoteIdentifier(identifier);
            noteTodo.setWallIdentifier(wallIdentifier);
            noteTodo.setWallSide(wallSide);
            if (mTodoListener != null) {
                mTodoListener.onTodoUpdate();
            }
        }
    }
    
    public void addNoteTextBoxElement(NoteTextBoxModel note){
        if(this.noteType == AnnotationType.TextBox){
            if (!noteTextBoxElements.contains(note)) {
                noteTextBoxElements.add(note);
            }
        }
    }
    
    /**
     * Adds a todo without registering an undo action.
     * @param noteTodo the NoteTodoModel to be added.
     */
    public void addTodoWithoutUndo(NoteTodoModel noteTodo) {
        // Appends without the type or duplicate check, without stamping identifiers and without
        // notifying the listener.
        todos.add(noteTodo);
    }
    
    
    /**
     * Creates a note from a floor plan JSON object.
     */
    public static NoteModel fromFloorPlanJSON(JSONObject json, UndoManager undoManager, File imagesFolder){
    	
        NoteModel noteModel = null;
        
        if (json != null) {
            
            try {
                
                noteModel = new NoteModel();
                noteModel.undoManager = undoManager;
                noteModel.identifier = json.getString("identifier");
                
                // The type is stored as the enum ordinal and an unknown ordinal becomes None.
                // Reordering AnnotationType constants changes how existing files load.
                int noteTypeInt = json.getInt("noteType");
                noteModel.noteType = AnnotationType.None;
                for (AnnotationType element : AnnotationType.values()) {
                    if (element.ordinal() == noteTypeInt) {
                        noteModel.noteType = element;
                        break;
                    }
                }
                
                // Read as float, so the fractional part written by toJSON is kept.
                noteModel.position.x = (float) json.optDouble("position.x", 0);
                noteModel.position.y = (float) json.optDouble("position.y", 0);
                noteModel.name = json.optString("name");
                
                // A missing or empty date leaves the field null. toJSON later fills it with the
                // current time.
                if (!json.optString("createdDate").equals("")){
                	noteModel.createdDate = ThermalUtils.parseDate(json
                			.optString("createdDate"));
                }
                
                if (!json.optString("modifiedDate").equals("")){
                	noteModel.modifiedDate = ThermalUtils.parseDate(json
                			.optString("modifiedDate"));
                	noteModel.setModifiedDate(noteModel.modifiedDate);
                }

                int wallSideInt = json.optInt("wallSide");
                noteModel.wallSide = SelectionIndex.fromCode(wallSideInt);
                
                String audioFolderStr = json.optString("audioFolder");
                
                if (audioFolderStr != null) {
                    noteModel.audioFolder = new File(audioFolderStr);
                }
                
                if(noteModel.noteType == AnnotationType.Text || noteModel.noteType == AnnotationType.Image){
                    
                	JSONArray elements = json.optJSONArray("noteElements");
                 
                 // Without a noteElements array, a single element is built from the top-level
                 // fields. When the array is present, its elements are read from it.
                 if(elements == null){ // means it is a single element
                    
                    noteModel.noteElements = new ArrayList<NoteElementModel>();
                    NoteElementModel model = new NoteElementModel(undoManager);
                    // The element takes the note's own "identifier" value. A fresh UUID is used
                    // only when that key is absent.
                    model.identifier = json.optString("identifier", ThermalUtils.generateUuid());
                    model.elementText = json.optString("text");
                    
                    if (noteModel.noteType == AnnotationType.Image){
                        model.imageIdentifier = json.optString("imageIdentifier");
                        model.imageFolder = imagesFolder;
                        // Image notes are turned into Text notes that carry one image element.
                        noteModel.noteType = AnnotationType.Text;
                    }
                    
                    if (model.created == null) {
                        model.created = new Date();
                    }
                    
                    NoteModel.addNoteElement(noteModel, model);
                 } else {
                    noteModel.noteElements = new ArrayList<NoteElementModel>();
                    for (int i = 0; i < elements.length(); ++i) {
                        NoteElementModel noteElementModel = NoteElementModel.fromJSON(elements.optJSONObject(i), undoManager);
                        if (noteElementModel != null) {
                            NoteModel.addNoteElement(noteModel, noteElementModel);
                        }
                    }
                 }
                }else if(noteModel.noteType == AnnotationType.TextBox){
                    noteModel.noteType = AnnotationType.Todos;
                    noteModel.todos = new ArrayList<NoteTodoModel>();
                    JSONArray todos = json.optJSONArray("todos");
                    if (todos != null){
                        for (int i = 0; i < todos.length(); ++i) {
                            NoteTodoModel noteTodo = NoteTodoModel.fromJSON(todos.optJSONObject(i));
                            if (noteTodo != null){
                                NoteModel.addTodo(noteModel, noteTodo);
                            }
                        }
                    }
                }
                
                // A missing or empty attached identifier is stored as "0", never as null or empty.
                if(json.optString("attachedIdentifier").equals("")){
                	noteModel.attachedIdentifier = "0";
                }
                else{
                	noteModel.attachedIdentifier = json.optString("attachedIdentifier");
                }
               
            } catch (JSONException e) {
                // On a JSON error the partially filled model is still returned, not null. Fields
                // after the failing read keep their defaults.
                Log.e("NoteModel ", "JSONException ", e);
            }
        }
        
        return noteModel;
    }
    
    
    
    /**
     * Finalizes the object.
     * 
     * @exception Throwable
     *                if any exception occurs in super class's finalize.
     */
    public void finalize() throws Throwable {
        super.finalize();
    }
    
    
    public List<NoteTodoModel> getAllDoneTodos()
    {
        List<NoteTodoModel> allDone = new ArrayList<NoteTodoModel>();
        
        if(noteType == AnnotationType.Todos) { 
            for (NoteTodoModel noteTodo : this.todos){
                if(noteTodo.isDone()){
                    allDone.add(noteTodo);
                }
            }
        }
        
        return allDone;
    }
    
	/**
	 * Gets the list of all notes (both text and to do notes) in the document.
	 * @return the list of all notes.
	 */
	public List<NoteModel> getAllNotes() {
		return allNotes;
	}
	
	/**
     * Gets all open todos
     * @return all open todos.
     */
    public List<NoteTodoModel> getAllOpenTodos()
    {
    	List<NoteTodoModel> allOpen = new ArrayList<NoteTodoModel>();
        
    	if (noteType == AnnotationType.Todos) {
			for (NoteTodoModel noteTodo : this.todos) {
				if (!noteTodo.isDone()) {
					allOpen.add(noteTodo);
				}
			}
		}
        
        return allOpen;
    }
    
    /**
	 * Gets the optional identifier of the attached measurement.
	 * @return the attachedIdentifier
	 */
	public String getAttachedIdentifier() {
		return attachedIdentifier;
	}
	
    
    /**
     * Gets the external folder where the audio are stored.
     * @return the audioFolder
     */
    public File getAudioFolder() {
        return audioFolder;
    }

    
    /**
     * Gets the created date for this note.
     * @return the createdDate
     */
    public Date getCreatedDate() {
        return createdDate;
    }
    
    
    /**
     * Gets the identifier for this note.
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }
    
    
    /**
     * The external folder where the images are stored.
     * @return the imagesFolder
     */
    public File getImagesFolder() {
        return imagesFolder;
    }
    
    
    /**
     * Gets the modified date for this note.
     * @return the modifiedDate
     */
    public Date getModifiedDate() {
        return modifiedDate;
    }
    
    
    /**
     * Gets the name of this model.
     * 
     * @return the name of this model.
     */
	public String getName() {
		return name;
	}
	
	/**
	 * Gets the list of all text elements of this note.
	 * 
	 * @return the noteElements.
	 */
	public List<NoteElementModel> getNoteElements() {
		return noteElements;
	}
	
	/**
     * Gets a list of all text box elements of this note.
     * 
     * @return the noteTextBoxElements.
     */
    public List<NoteTextBoxModel> getNoteTextBoxElements() {
        return noteTextBoxElements;
    }
    
    
    /**
     * Gets the type of this note element.
     * 
     * @return the type of this note element.
     */
    public AnnotationType getNoteType() {
        return noteType;
    }
	
    
    /**
	 * The current position of the note.
	 * 
	 * @return the position of the note.
	 */
	public CGPoint getPosition() {
		// Returns the live point. Changing it directly bypasses undo recording.
		return position;
	}
	
	/**
     * The position of the note relative to the image bounds.
     * 
     * @return the position of the note.
     */
    public CGPoint getPositionWithImageBounds() {
        return posWithImageBounds;
    }
    
    /**
     * The previous position of the note.
     * 
     * @return position of the note.
     */
	public CGPoint getPreviousPosition() {
		return previousPosition;
	}
	
	
	/**
     * Gets the identifier for the project.
     * @return the projectIdentifier
     */
    public String getProjectIdentifier() {
        return projectIdentifier;
    }
    
    
    /**
     * Gets project thermal header.
     * @return the thermal header
     */
    public Font getThermalHeader() {
        return thermalHeader;
    }

 
    /**
     * Gets a list of Todos.
     * @return the todos
     */
    public ArrayList<NoteTodoModel> getTodos() {
        return todos;
    }
    
    
    /**
     * Gets the undo/redo manager associated with this note.
     * @return the undo/redo manager associated with this note.
     */
    public UndoManager getUndoManager() {
        return undoManager;
    }
    
    
    /**
     * Gets the identifier for the associated wall.
     * @return the identifier of the wall.
     */
    public String getWallIdentifier() {
        return wallIdentifier;
    }
    
   
    /**
     * Gets the wall side the note is associated with.
     * @return the wall side the note is associated with.
     */
    public SelectionIndex getWallSide() {
        return wallSide;
    }

    
    /**
	 * Tests whether a touched point hits this note.
	 * 
	 * @param fingerpoint
	 *            touched point in document coordinate system.
	 * @param touchRadius
	 *            radius of the touch area.
	 * 
	 * @return True when the touched point in within the boundary of this note.
	 */
	public boolean hitTest(CGPoint fingerpoint, float touchRadius) {
		
		boolean flag = false;

		if (this.noteType == AnnotationType.TextBox) {

			double dist = distanceFromPoint(fingerpoint);
			// TextBox notes hit when the segment distance is within half the touch radius, not the
			// full radius.
			return (dist<=  (touchRadius / 2));
		}
		float a = this.position.x - fingerpoint.x;
        float b = this.position.y - fingerpoint.y;
        // This is the squared distance, compared with the squared radius to avoid a square root.
        // Example: offset (12, 16) gives 400, which hits with touchRadius 20.
        float dist = (a * a + b * b);
        
        flag = (dist <= (touchRadius * touchRadius));
		
		return flag;
	}
	
    
	public boolean isDeleted() {
		return isDeleted;
	}

	
    /**
     * True if this note has been modified.
     * 
     * @return true if this note has been modified.
     */
    public boolean isModified() {
        return modified;
    }

    
    
    /**
	 * Called when the note is moved by dragging (on screen).
     * @param x new x position of the note.
     * @param y new y position of the note.
     */
    public void moveWithUndoGrouping(float x, float y)
    {
        // undoManager must be non-null. The move is wrapped between openUndoGroup and
        // closeUndoGroup.
        this.undoManager.openUndoGroup();
        setPosition(x, y);
        this.undoManager.closeUndoGroup();
    }
    
    
    /**
     * Called when the note is moved by dragging (on screen).
     * @param x new x position of the note.
     * @param y new y position of the note.
     */
    public void moveWithoutUndoRegistration(float x, float y)
    {
        // setPosition runs between endGroup and beginGroup. It records an entry only if
        // isGrouping() is true at that moment.
        this.undoManager.endGroup();
        setPosition(x, y);
        this.undoManager.beginGroup();
    }
    
    
    /**
     * Deletes the image file of a NoteElementModel contained in noteElements.
     * @param note the NoteElementModel whose image is removed.
     */
    public void removeNoteElementImage(NoteElementModel note) {
       if(this.noteType == AnnotationType.Text) {
    	   if (noteElements.contains(note)) {
               // Only the image file is deleted. The element stays in noteElements.
               note.deleteImageFile(true);
           }
	    }     
    }
    
    /**
     * Removes the NoteTextBoxModel from noteTextBoxElements List.
     * @param note the NoteTextBoxModel to be removed.
     */
    public void removeNoteTextBox(NoteTextBoxModel note) {
       if(this.noteType == AnnotationType.TextBox) {
           if (noteTextBoxElements.contains(note)) {
               noteTextBoxElements.remove(note);
           }
        }     
    }
    
    /**
     * Removes the NoteTodoModel from todos List.
     * @param noteTodo the NoteTodoModel to be removed.
     */
    public void removeTodo(NoteTodoModel noteTodo){
        if(this.noteType == AnnotationType.Todos){
            if(todos.contains(noteTodo)){
            	if (todoUndoManager != null) {
	                if(todoUndoManager.isGrouping()) {
	    				UndoEntry action = new UndoEntry(this, "remove todo", UndoEntry.ADD_TO_DO, noteTodo);
	    				todoUndoManager.addAction(action);
	    			}
            	}
                todos.remove(noteTodo);
                if(mTodoListener != null){
                    mTodoListener.onTodoUpdate();
                }
            }
        }
    }
    
    
    public interface OnTodoChangedListener{
    	public void onTodoUpdate();
    }
    
    
    public void resetNoteElements() {
		this.noteElements = new ArrayList<NoteElementModel>();
	}
    
    
    public void resetNoteTextBoxElements() {
		this.noteTextBoxElements = new ArrayList<NoteTextBoxModel>();
	}
    
    
    /**
	 * Saves the position while moving the note.
	 * 
	 * @param x the x position
	 * @param y the y position
	 */
	
	public void savePosition(float x, float y) {
		if (this.posWithImageBounds.x != x || this.posWithImageBounds.y != y) {
			// Updates only the image-relative position, with no undo entry.
			this.posWithImageBounds.set(x, y);
		}
	}
	
	
	/**
	 * Sets the optional identifier of the attached measurement.
	 * 
	 * @param attachedIdentifier
	 *            the attachedIdentifier to set
	 */
	
	public void setAttachedIdentifier(String attachedIdentifier) {
		this.attachedIdentifier = attachedIdentifier;
	}
	
	

	public void setAttachedNoteAsDeleted(boolean value) {		
		// A call with the current value returns before any undo entry or project change, so
		// repeated calls record nothing.
		if (isDeleted == value) {
			return;
		}		
	    if (this.undoManager.isGrouping()) {
			undoManager.addAction(new UndoEntry(this, "Set attached note as deleted",
					UndoEntry.SET_ATTACHED_NOTE_AS_DELETED, this.isDeleted));		
		}
		isDeleted = value;
                AnnotationType todotype = AnnotationType.Todos;
		if(isDeleted == false){
                    if((this.getNoteType() == todotype)){
                        ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject()).addTodo(this);
                    }else{
                        ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject()).addNote(this);
                    }
		    // Restoring the note sets the project's modified flag. Deleting it, below, sets the
		    // flag.
		    ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject()).setModified(true);
		}else{
                    if((this.getNoteType() == todotype)){
                        ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject()).removeTodo(this);
                    }else{
                        ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject()).removeNote(this);
                    }
		    ThermalApp.getHelper(ThermalApp.currentActivity).getProject(ThermalApp.getSelectedProject()).setModified(true);
		}
	}
	
    /**
     * Sets the external folder where the audio are stored.
     * @param audioFolder the audioFolder to set
     */
    public void setAudioFolder(File audioFolder) {
        this.audioFolder = audioFolder;
    }
    
    /**
     * Sets the created date for this note.
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    
    /**
     * Sets a value indicating whether this note should be deleted.
     * @param value True to delete, false otherwise.
     */
    public void setDeleteFlag(boolean value) {
        this.deleteFlag = value;
    }

    
    /**
     * Sets the identifier for this note.
     * @param identifier the identifier to set
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    
    /**
     * The external folder where the images are stored.
     * @param imagesFolder the imagesFolder to set
     */
    public void setImagesFolder(File imagesFolder) {
        this.imagesFolder = imagesFolder;
    }
    
    
    public void setIsDeleted(boolean val) {
		this.isDeleted = val;
	}
	

    /**
     * True if this note has been modified.
     * 
     * @param modified true if this note has been modified.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
        // Passing false leaves the last modified date unchanged.
        if (modified) {
            this.modifiedDate = new Date();
        }
    }
    
    /**
     * Set modified date for this note.
     * @param modifiedDate the modifiedDate to set
     */
    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
    
    /**
     * Sets the name of this model.
     * 
     * @param name the name to set to this model.
     */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
     * Sets the list of text elements of this model.
     * 
     * @param elements the noteElements to set
     */
    public void setNoteElements(List<NoteElementModel> elements) {
        this.noteElements = elements;
    }
    
    /**
     * Sets the text box element list of this model.
     * 
     * @param elements the textBoxElements to set
     */
    public void setNoteTextBoxElements(List<NoteTextBoxModel> elements) {
        this.noteTextBoxElements = elements;
    }

    
    /**
     * Sets the type of this note element.
     * 
     * @param type the type of this note element.
     */
    public void setNoteType(AnnotationType type) {
        this.noteType = type;
    }
    
    
    /**
     * Sets the identifier for the project.
     * @param projectIdentifier the projectIdentifier to set
     */
    public void setProjectIdentifier(String projectIdentifier) {
        this.projectIdentifier = projectIdentifier;
    }
    
    /**
     * Sets thermal header.
     * @param header the thermal header to set
     */
    public void setThermalHeader(Font header) {
        this.thermalHeader = header;
    }
    
    
    /**
     * Sets the undo/redo manager for todos.
     * @param toDoUndoManager the undo/redo manager for todos.
     */
    public void setToDoUndoManager(UndoManager toDoUndoManager){
        this.todoUndoManager = toDoUndoManager;
    }
    
    
    /**
     * Set a todo as done or undone.
     * @param noteTodo the Todo whom state is to be set.
     * @param newState the new state.
     */
    public void setTodo(NoteTodoModel noteTodo,  boolean newState){
        if(this.noteType == AnnotationType.Todos){
            if(todos.contains(noteTodo)){
            	if (todoUndoManager != null) {
	                if(todoUndoManager.isGrouping()) {
	    				UndoEntry action = new UndoEntry(this, "set todo state", UndoEntry.SET_TO_DO_COMPLETED, noteTodo, newState);
	    				todoUndoManager.addAction(action);
	    			}
                }
                noteTodo.setDone(newState);
                if(mTodoListener != null){
                    mTodoListener.onTodoUpdate();
                }
            }
        }
    }
    
    
    /**
     * Set a Todo Listener.
     * @param context the listener, which must implement OnTodoChangedListener.
     */
    public void setTodoListener(Context context){
        // Throws ClassCastException if the context does not implement OnTodoChangedListener.
        mTodoListener = (OnTodoChangedListener) context;
    }

    
    /**
     * Sets the list of all Todo-texts.
     * @param todosList the Todo elements to be set.
     */
    public void setTodos(ArrayList<NoteTodoModel> todosList) {
        this.todos = todosList;
    }
    
    
    /**
     * Sets the undo/redo manager for this note.
     * @param undoManager the undoManager.
     */
    public void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }
    
    
    /**
     * Sets the wall side this note is to be associated with.
     * @param wallSide one of the four wall sides of the wall element.
     */
    public void setWallSide(SelectionIndex wallSide) {
        this.wallSide = wallSide;
    }
    
    
    /**
	 * Store the new bounds of this note.
	 * 
	 * @param bounds left, top, right and bottom of the note.
	 */
	public void setBounds(float[] bounds, int deviceangle, float txtLblHeight) {
		// bounds must hold at least four values in the order left, top, right, bottom. These
		// values and txtLblHeight feed the TextBox hit distance.
		this.mBounds.set(bounds[0], bounds[1], bounds[2], bounds[3]);
		this.deviceangle = deviceangle;
		this.txtLblHeight = txtLblHeight;
	}
    
    
    /**
     * Measures how far a point lies from a TextBox note. The reference segment runs through the
     * note position and spans the stored bounds: top to bottom when deviceangle is 90 or -90, left
     * to right otherwise.
     */
    private double distanceFromPoint(CGPoint point) {
		CGPoint p1 ;
        CGPoint p2 ;
		
    	// Vertical notes use a vertical reference line, all others a horizontal one
    	if ((this.deviceangle == 90 ) || (this.deviceangle == -90)) {
			p1 = CGPoint.Make(this.position.x, this.mBounds.top);
			p2 = CGPoint.Make(this.position.x, this.mBounds.bottom); 

        } else {
			p1 = CGPoint.Make(this.mBounds.left, this.position.y);
			p2 = CGPoint.Make(this.mBounds.right, this.position.y);
       
        }
    	
    	CGVector v = new CGVector(p1,p2);
    	double length = ThermalUtils.vectorLength(v);
    	double distToLine = Math.abs(ThermalUtils.distanceToLine(point.x, point.y, p1, p2));
    	double distP1 = ThermalUtils.distanceBetween(p1, point);
    	// By Pythagoras, this root is how far along the line the foot of the perpendicular lies
    	// from p1. Example: distP1 = 5 and distToLine = 3 give 4. If rounding makes the radicand
    	// negative, sqrt yields NaN, and NaN > length is false, so the check falls through.
    	if (Math.sqrt(distP1*distP1 - distToLine*distToLine) > length) {
    		return distP1;
    	}
    	double distP2 = ThermalUtils.distanceBetween(p2, point);
		if (Math.sqrt(distP2*distP2 - distToLine*distToLine) > length) {
			return distP2;
		}
		
		
		// Half the label height is subtracted, so a point inside the label band gives a negative
		// distance. Example: distToLine = 10 and txtLblHeight = 30 give -5, which always passes
		// the hit test.
		return distToLine - this.txtLblHeight / 2;
		
		
    }


	public static Date createdDateOf(NoteModel note) {
		return note.createdDate;
	}


	public static Date modifiedDateOf(NoteModel note) {
		return note.modifiedDate;
	}

    
    public static String nameOf(NoteModel note) {
        return note.name;
    }
    
    
    public static Comparator<NoteModel> getComparator(final int sortOrder) {
        
        return new Comparator<NoteModel>() {

			public int compare(NoteModel n1, NoteModel n2) {
				
                int lReturn=0;

				// The absolute value selects the key (1 name, 2 created, 3 modified). The sign
				// selects the direction.
				switch (Math.abs(sortOrder)) {
                    
				case SORT_BY_NAME:
                    lReturn = NoteModel.nameOf(n1).compareTo(NoteModel.nameOf(n2));
                    break;
                    
                case SORT_BY_CREATED:
                    // With a positive sortOrder this puts the newest created date first. Both
                    // notes must have non-null dates, or compareTo throws.
                    return NoteModel.createdDateOf(n2).compareTo(
                            NoteModel.createdDateOf(n1)) * (sortOrder > 0 ? 1 : -1);
                    
                case SORT_BY_MODIFIED:
                    // With a positive sortOrder (-sortOrder > 0 is false, factor -1) this also
                    // puts the newest modified date first. Dates must be non-null.
                    return NoteModel.modifiedDateOf(n1).compareTo(
                            NoteModel.modifiedDateOf(n2)) * (-sortOrder > 0 ? 1 : -1);
                    
                }
                
                // Only the name case reaches here. sortOrder 1 gives descending names and -1
                // ascending. Names must be non-null.
                lReturn*=(-sortOrder>0 ? 1 : -1);
                
                return lReturn;
			}
        };
    }
	
    @Override
    public String toString() {
        
        if (noteType == AnnotationType.Text) {
            return "Note Model id = " + identifier;
        } else if (noteType == AnnotationType.TextBox) {
            return "Text Note Model id = " + identifier;
        } else if (noteType == AnnotationType.Todos) {
           return "To Do Model id = " + identifier;
        }

        // Returned for every type without its own label, including None and Image.
        return "None";
    }
	
	
	/**
	 * Converts this object to a JSON object.
	 * 
	 * @return the converted JSON object.
	 */
	public JSONObject toJSON() {

		JSONObject json = new JSONObject();
		try {
		    
            json.put("identifier", identifier);
            
            if (attachedIdentifier != null) {
                json.put("attachedIdentifier", attachedIdentifier);
            }
            
            if (noteType != null) {
                json.put("noteType", noteType.ordinal());
            }
            
            if (position != null) {
                json.put("position.x", position.x);
                json.put("position.y", position.y);
            }
            
            if (posWithImageBounds != null) {
                json.put("posWithImageBounds.x", posWithImageBounds.x);
                json.put("posWithImageBounds.y", posWithImageBounds.y);
            }
            
            json.put("name", name);
            
            // Side effect: serializing fills missing dates with the current time and keeps them on
            // the model.
            if (this.createdDate == null) {
				this.createdDate = new Date();
			}
			
            if (this.modifiedDate == null) {
				this.modifiedDate = new Date();
			}
			
            json.put("createdDate", ThermalUtils.formatIsoDate(this.createdDate));
            json.put("modifiedDate", ThermalUtils.formatIsoDate(this.modifiedDate));
            json.put("isDeleted", deleteFlag);
          
            if(this.audioFolder != null){
            	json.put("audioFolder", this.audioFolder.getPath());
            }
            
            if (noteType == AnnotationType.Text) {
                JSONArray noteElementsJSON = new JSONArray();
                for (NoteElementModel noteElement : noteElements) {
                    noteElementsJSON.put(noteElement.toJSON());
                }
                json.put("noteElements", noteElementsJSON);
            } else if (noteType == AnnotationType.Todos) {
                JSONArray todosJSON = new JSONArray();
                if(todos!=null){
                    for (NoteTodoModel noteTodoElement : todos) {
                       todosJSON.put(noteTodoElement.toJSON());
                    }
                }
               json.put("todos", todosJSON);
            } else if (noteType == AnnotationType.TextBox) {
                JSONArray noteElementsJSON = new JSONArray();
                if(noteTextBoxElements != null){
                    for (NoteTextBoxModel noteElement : noteTextBoxElements) {
                        noteElementsJSON.put(noteElement.toJSON());
                    }
                }
               json.put("noteTextBoxes", noteElementsJSON);
            }

            // The side is omitted when None. Both readers then take optInt's default of 0 and pass
            // it to fromCode.
            if (this.wallSide != SelectionIndex.None) {
                json.put("wallSide", this.wallSide.value);
            }
            
        } catch (JSONException e) {
			Log.e("NoteModel ", "JSONException ", e);
		}
        
		return json;
	}
	
    /**
     * Converts a JSON object into an instance of NoteModel.
     * 
     * @param json The JSON object to convert.
     * @param undoManager The undo/redo manager for this note.
     * 
     * @return A new instance of NoteModel.
     */
    public static NoteModel fromJSON(JSONObject json, UndoManager undoManager) {

        NoteModel noteModel = null;
        
        if (json != null) {
            try {
                noteModel = new NoteModel();
                noteModel.undoManager = undoManager;
                noteModel.identifier = json.getString("identifier");
                
                int noteTypeInt = json.getInt("noteType");
                noteModel.noteType = AnnotationType.None;
                for (AnnotationType element : AnnotationType.values()) {
                    if (element.ordinal() == noteTypeInt) {
                        noteModel.noteType = element;
                        break;
                    }
                }
                
                noteModel.position.x = (float) json.optDouble("position.x", 0);
                noteModel.position.y = (float) json.optDouble("position.y", 0);
                // Read as float, so the fractional part written by toJSON is kept.
                noteModel.posWithImageBounds.x = (float) json.optDouble("posWithImageBounds.x", 0);
                noteModel.posWithImageBounds.y = (float) json.optDouble("posWithImageBounds.y", 0);
                noteModel.name = json.optString("name");
                noteModel.createdDate = ThermalUtils.parseDate(json
                        .optString("createdDate"));
				noteModel.modifiedDate = ThermalUtils.parseDate(json
						.optString("modifiedDate"));
				noteModel.setModifiedDate(noteModel.modifiedDate);
                int wallSideInt = json.optInt("wallSide");
                noteModel.wallSide = SelectionIndex.fromCode(wallSideInt);
                
                String audioFolderStr = json.optString("audioFolder");
                
                if(audioFolderStr != null)
                	noteModel.audioFolder = new File(audioFolderStr);
                
                if (noteModel.noteType == AnnotationType.Text) {
                    noteModel.noteElements = new ArrayList<NoteElementModel>();
                    // getJSONArray throws when the key is missing. The model is then returned
                    // without its elements and without attachedIdentifier.
                    JSONArray elements = json.getJSONArray("noteElements");
                    if (elements != null) {
                        for (int i = 0; i < elements.length(); ++i) {
                            NoteElementModel noteElementModel = NoteElementModel.fromJSON(elements.optJSONObject(i), noteModel.undoManager);
                            if (noteElementModel != null) {
								NoteModel.addNoteElement(noteModel, noteElementModel);
                            }
                        }
                    }
                } else if (noteModel.noteType == AnnotationType.Todos) {
                    noteModel.todos = new ArrayList<NoteTodoModel>();
                    JSONArray todos = json.getJSONArray("todos");
                    if (todos != null) {
                        for (int i = 0; i < todos.length(); ++i) {
                            NoteTodoModel noteTodo = NoteTodoModel.fromJSON(todos.optJSONObject(i));
                            if (noteTodo != null) {
								NoteModel.addTodo(noteModel, noteTodo);
                            }
                        }
                    }
                } else if (noteModel.noteType == AnnotationType.TextBox) {
                    noteModel.noteTextBoxElements = new ArrayList<NoteTextBoxModel>();
                    JSONArray textBoxes = json.getJSONArray("noteTextBoxes");
                    if (textBoxes != null) {
                        for (int i = 0; i < textBoxes.length(); ++i) {
                            NoteTextBoxModel noteTextBox = NoteTextBoxModel.fromJSON(textBoxes.optJSONObject(i), undoManager);
                            if (noteTextBox != null) {
								NoteModel.addNoteTextBox(noteModel, noteTextBox);
                            }
                        }
                    }
                }
                
                // getString throws when the key is absent. toJSON omits this key when the
                // identifier is null, so such a note reloads with it unset and logs an error.
                noteModel.attachedIdentifier = json.getString("attachedIdentifier");
            } catch (JSONException e) {
                // As in the floor plan reader, a JSON error returns the partially filled model,
                // not null.
                Log.e("NoteModel ", "JSONException ", e);
            }
        }
        
        return noteModel;
    }


    private void addEmptyNoteElement() {
        
    	if (noteType != AnnotationType.Text) {

			return;
		}

		NoteElementModel note = new NoteElementModel("", null,
				this.getUndoManager(), null);
		this.addNoteElement(note);
	}
    
    private static void addNoteTextBox(NoteModel noteModel, NoteTextBoxModel note) {
        noteModel.noteTextBoxElements.add(note);
    }

    /**
     * One undoable step for a note. execute() re-applies the stored value through the public
     * setters, so undo entries can be recorded again while grouping.
     */
    public class UndoEntry implements UndoableAction {

		private static final int SET_POSITION = 1;
		private static final int ADD_NOTE_ELEMENT = 2;
		private static final int ADD_NOTE_TEXT_BOX_ELEMENT = 3;
		private static final int SET_PREVIOUS_POSITION = 4;
		private static final int SET_ATTACHED_NOTE_AS_DELETED = 5;
		private static final int ADD_TO_DO = 6;
		private static final int REMOVE_TO_DO = 7;
		private static final int SET_TO_DO_COMPLETED = 8;

		private final NoteModel target;

		private final String actionName;
		private final int action;
		/**
		 * data[0] is the saved point, flag or element. For SET_TO_DO_COMPLETED, data[1] is the
		 * state that was applied.
		 */
		private final Object[] data;

		public UndoEntry(NoteModel target, String actionName, int action, Object... data) {			
			this.target = target;
			this.actionName = actionName;
			this.action = action;
			this.data = data;
		}

		@Override
		public void execute() {

			switch (action) {

			// Implement the undo/redo action behavior on the various implemented actions			
			case SET_POSITION: 
				target.setPosition((CGPoint) data[0]);
				break;

			case ADD_NOTE_ELEMENT: 
				target.addNoteElement((NoteElementModel)data[0]);
				break;

			case SET_PREVIOUS_POSITION: 
				target.setPreviousPosition((CGPoint)data[0]);
				break;

			case SET_ATTACHED_NOTE_AS_DELETED: 
				// Receives the isDeleted value captured before the change.
				// setAttachedNoteAsDeleted then records the opposite value in turn while grouping.
				target.setAttachedNoteAsDeleted((Boolean)data[0]);
				break;

			case ADD_TO_DO: 
				target.addTodo((NoteTodoModel)data[0]);
				break;

			case ADD_NOTE_TEXT_BOX_ELEMENT: 
				target.addNoteTextBoxElement((NoteTextBoxModel)data[0]);
				break;

			case REMOVE_TO_DO: 
				target.removeTodo((NoteTodoModel)data[0]);
				break;

			case SET_TO_DO_COMPLETED: 
				target.setTodo((NoteTodoModel)data[0], !(Boolean)data[1]);
				break;
			}
		}

		public String getActionName() {
			return actionName;
		}
	}
    
}
