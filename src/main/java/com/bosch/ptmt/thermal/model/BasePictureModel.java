/*
 * Holds the annotations of one picture: text, audio and photo notes, and highlighters. It also
 * holds draft overlay settings (offset, scale, screen scale, visibility, view size) and the
 * picture path and orientation. Its NoteListEditor methods forward to a DefaultNoteListEditor,
 * which works on the lists the caller passes in rather than on this object's fields. Adding or
 * removing a highlighter changes allHighlighters directly. While the UndoManager is grouping, the
 * same call records an UndoEntry whose action is the opposite operation, and UndoEntry.execute
 * later replays it on the ThermoModel or PictureModel the entry was built with.
 */
package com.bosch.ptmt.thermal.model;

import app.thermal.SelectionIndex;

import app.ui2.UndoableAction;
import app.ui2.UndoManager;

import app.notes.NoteListEditor;

import android.widget.ImageView;

import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.google.android.gms.internal.play_billing.z_2;

import app.notes.NoteController;

import util.ordering.AudioNote;

import photo.PhotoNote;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BasePictureModel extends Object implements NoteListEditor
{
    /**
     * Undo record holding an action code, a display name and an argument array; execute reads only
     * data[0]. Each constructor sets exactly one of target and pictureTarget and leaves the other
     * null.
     */
    public static class UndoEntry extends java.lang.Object implements UndoableAction
    {
        /**
         * Action codes matched by the switch in execute. A code with no case there, such as
         * addWallAngle or removeAngle, makes execute leave the models unchanged.
         */
        static final int REMOVE_THERMO     =  1;
        static final int addHighlighter    =  6;
        static final int removeHighlighter =  7;
        static final int addWallLine       =  8;
        static final int addWallRect       =  9;
        static final int addWallAngle      = 10;
        static final int removeWallLine    = 11;
        static final int removeWallRect    = 12;
        static final int removeAngle       = 13;
        static final int addCircleMarker   = 14;
        static final int removeCircleMarker= 15;

        /**
         * Unlike the other codes these two are public, so code outside this package can build note
         * undo entries.
         */
        public static final int removeNote = 2;
        public static final int addNote    = 3;

        static final int addThermo = 4;
        static final int setUndoDate = 5;

        /**
         * Set only by the ThermoModel constructor; where execute checks both targets, it tries
         * this one first.
         */
        private ThermoModel target = null;
        private PictureModel pictureTarget = null;
        private final int                    action;
        private final java.lang.String       actionName;
        /**
         * Varargs arguments, stored as the array given. An entry built with no data argument
         * throws ArrayIndexOutOfBoundsException when executed, because every case reads data[0].
         */
        private final java.lang.Object[]     data;

        public UndoEntry(ThermoModel target, java.lang.String actionName, int action, java.lang.Object... data)
        {
            this.action     = action;
            this.actionName = actionName;
            this.target     = target;
            this.data       = data;
        }

        public UndoEntry(PictureModel target, java.lang.String actionName, int action, java.lang.Object... data)
        {
            this.action     = action;
            this.actionName = actionName;
            this.pictureTarget = target;
            this.data       = data;
        }
        @Override
        public void execute()
        {
            // Note, highlighter and date cases try target and then pictureTarget. Cross-hair cases
            // use only target, and wall and circle cases use only pictureTarget.
            switch(action)
            {
                // Removes the cross hair first, then hands the same object to addCrossHairRedo.
                case REMOVE_THERMO:
                    target.removeCrossHair((CrossHairModel)data[0]);
                    target.addCrossHairRedo((CrossHairModel)data[0]);
                    break;
                case removeNote:
                    if(target != null) {
                        target.removeNote((NoteModel) data[0]);
                    } else if(pictureTarget != null) {
                        pictureTarget.removeNote((NoteModel) data[0]);
                    }
                    break;
                case addNote:
                    if(target != null) {
                        target.addNote((NoteModel) data[0]);
                    } else if(pictureTarget != null) {
                        pictureTarget.addNote((NoteModel) data[0]);
                    }
                    break;
                // Mirror of REMOVE_THERMO: adds the cross hair, then hands it to addCrossHairUndo.
                case addThermo:
                    target.addCrossHair((CrossHairModel)data[0]);
                    target.addCrossHairUndo((CrossHairModel)data[0]);
                    break;
                case setUndoDate:
                    if(target != null)
                        target.setUndoDate((java.util.Date)data[0]);
                    else if(pictureTarget != null)
                        pictureTarget.setUndoDate((java.util.Date)data[0]);
                    break;
                case addHighlighter:
                    if(target != null)
                        target.addHighlighter((HighlighterModel)data[0]);
                    else if(pictureTarget != null)
                        pictureTarget.addHighlighter((HighlighterModel)data[0]);
                    break;
                case removeHighlighter:
                    if(target != null)
                        target.removeHighlighter((HighlighterModel)data[0]);
                    else if(pictureTarget != null)
                        pictureTarget.removeHighlighter((HighlighterModel)data[0]);
                    break;
                case addWallLine:
                    pictureTarget.addWallLine((WallLineModel)data[0]);
                    break;
                case addWallRect:
                    pictureTarget.addWallRect((WallRectModel)data[0]);
                    break;
                // Circle marker cases cast their argument to WallRectModel, the same type the wall
                // rectangle cases use.
                case addCircleMarker:
                    pictureTarget.addCircleMarker((WallRectModel)data[0]);
                    break;
                case removeWallLine:
                    pictureTarget.removeWallLine((WallLineModel)data[0]);
                    break;
                case removeWallRect:
                    pictureTarget.removeWallRect((WallRectModel)data[0]);
                    break;
                case removeCircleMarker:
                    pictureTarget.removeCircleMarker((WallRectModel)data[0]);
                    break;
            }
        }

        /**
         * The name given at construction, such as "Add highlighter" from addHighlighter below.
         */
        public java.lang.String getActionName()
        {
            return actionName;
        }
    }

    java.lang.String                   pathToPicture;
    /**
     * These lists are not created in this class. They must be assigned before setAudioNote,
     * setPhotoNote, the ById lookups, hitHighlightersTest or the highlighter add and remove run,
     * or those calls throw NullPointerException.
     */
    java.util.List<com.bosch.ptmt.thermal.model.NoteModel> allNotes;
    java.util.List<AudioNote>          allAudioNotes;
    java.util.List<PhotoNote>          allPhotoNotes;
    java.util.List<java.lang.String>   photoNoteIdentifiers;
    java.util.List<java.lang.String>   audioNoteIdentifiers;
    java.util.List<HighlighterModel>   allHighlighters;
    /**
     * Created once and changed in place by setDraftOffset. getDraftOffset returns this same
     * object, so anyone holding it sees later offset changes.
     */
    private CGPoint draftOffset = new CGPoint();


    float draftScale;
    float draftScreenScale;
    float draftVisibility;
    public boolean imageOrientationTypeLandscape;

    /**
     * Starts at -1 and keeps that value until setCapturedImageOrientationAngle is called.
     */
    int capturedImageOrientationAngle=-1;

    java.lang.String draftImageIdentifier;
    int   draftViewWidth;
    int   draftViewHeight;
    /**
     * Each instance owns its own delegate, and every overriding note method below forwards its
     * arguments to it and returns its result unchanged.
     */
    private NoteListEditor noteManager = new app.project.DefaultNoteListEditor();


    /**
     * Both overloads pass draftImageIdentifier along with the path; this one takes the path from
     * the caller.
     */
    public void displayDraftImage(String path, ImageView imageView) {
        z_2.n(path, draftImageIdentifier, imageView);
    }

    /**
     * Uses the stored pathToPicture as the path.
     */
    public void displayDraftImage(ImageView imageView) {
        z_2.n(getPathToPicture(), draftImageIdentifier, imageView);
    }

    @Override
    public List<AudioNote> addAudioNote(List<AudioNote> audioNotes, AudioNote note) {
        return noteManager.addAudioNote(audioNotes, note);
    }

    @Override
    public List<NoteModel> addEmptyTextNote(List<NoteModel> textNotes, NoteModel note) {
        return noteManager.addEmptyTextNote(textNotes, note);
    }

    @Override
    public List<NoteModel> addNote(List<NoteModel> noteModels, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        return noteManager.addNote(noteModels, noteModel, undoManager, noteController);
    }

    @Override
    public List<PhotoNote> addPhotoNote(List<PhotoNote> photoNotes, PhotoNote photoNote) {
        return noteManager.addPhotoNote(photoNotes, photoNote);
    }

    public List<AudioNote> getAllAudioNotes() {
        return allAudioNotes;
    }

    public List<HighlighterModel> getAllHighlighters() {
        return allHighlighters;
    }

    public List<NoteModel> getAllNotes() {
        return allNotes;
    }

    public List<PhotoNote> getAllPhotoNotes() {
        return allPhotoNotes;
    }

    public int getCapturedImageOrientationAngle() {
        return capturedImageOrientationAngle;
    }

    public CGPoint getDraftOffset() {
        return draftOffset;
    }

    public float getDraftScale() {
        return draftScale;
    }

    public float getDraftScreenScale() {
        return draftScreenScale;
    }

    public int getDraftViewHeight() {
        return draftViewHeight;
    }

    public int getDraftViewWidth() {
        return draftViewWidth;
    }

    public float getDraftVisibility() {
        return draftVisibility;
    }

    /**
     * Linear scan that returns the first highlighter whose identifier equals highlighterId, or
     * null when none matches.
     */
    public HighlighterModel getHighlighterById(String highlighterId) {
        for (HighlighterModel hl : allHighlighters) {
            if (hl.getIdentifier().equals(highlighterId))
                return hl;
        }
        return null;
    }

    /**
     * Same first-match scan over allNotes; returns null when no identifier matches.
     */
    public NoteModel getNoteById(String noteId) {
        for (NoteModel n : allNotes) {
            if (n.getIdentifier().equals(noteId))
                return n;
        }
        return null;
    }

    public String getPathToPicture() {
        return pathToPicture;
    }

    /**
     * Compares the public identifier field directly rather than through a getter; returns null
     * when nothing matches.
     */
    public PhotoNote getPhotoNoteById(String phoneNoteId) {
        for (PhotoNote pn : allPhotoNotes) {
            if (pn.identifier.equals(phoneNoteId))
                return pn;
        }
        return null;
    }

    /**
     * Null-safe, unlike the lookups above: a null list and an empty list both give false.
     */
    public boolean hasHighlighters() {
        return allHighlighters != null && allHighlighters.size() > 0;
    }

    public boolean hasNotes() {
        return allNotes != null && allNotes.size() > 0;
    }

    /**
     * Sorts allHighlighters in place by ascending point count, so the stored order changes on
     * every call. Highlighters with fewer points are hit-tested first and the first hit wins. For
     * example, highlighters with 3, 10 and 5 points are tried in the order 3, 5, 10.
     */
    public HighlighterModel hitHighlightersTest(CGPoint p, float zoomScale) {
        Collections.sort(allHighlighters, new Comparator<HighlighterModel>() {
            @Override
            public int compare(HighlighterModel hlm0, HighlighterModel hlm1) {
                // Both sizes are non-negative ints, so their difference cannot overflow.
                return hlm0.getHighlighterPoints().size() - hlm1.getHighlighterPoints().size();
            }
        });
        for (HighlighterModel hlm : allHighlighters) {
            if (hlm.hitTest(p, zoomScale)) {
                return hlm;
            }
        }
        return null;
    }

    @Override
    public NoteModel hitNoteTest(List<NoteModel> noteModels, CGPoint p, float zoomScale, SelectionIndex selectionIndex) {
        return noteManager.hitNoteTest(noteModels, p, zoomScale, selectionIndex);
    }

    public boolean isImageOrientationTypeLandscape() {
        return imageOrientationTypeLandscape;
    }

    @Override
    public List<AudioNote> removeAudioNote(List<AudioNote> audioNotes, AudioNote note) {
        return noteManager.removeAudioNote(audioNotes, note);
    }

    @Override
    public List<NoteModel> removeNote(List<NoteModel> noteModels, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        return noteManager.removeNote(noteModels, noteModel, undoManager, noteController);
    }

    @Override
    public List<PhotoNote> removePhotoNote(List<PhotoNote> photoNotes, PhotoNote photoNote) {
        return noteManager.removePhotoNote(photoNotes, photoNote);
    }

    @Override
    public List<NoteModel> removeTextNote(List<NoteModel> textNotes, NoteModel note) {
        return noteManager.removeTextNote(textNotes, note);
    }

    @Override
    public List<NoteModel> saveEmptyNote(List<NoteModel> noteModels, NoteModel noteModel, UndoManager undoManager, NoteController noteController) {
        return noteManager.saveEmptyNote(noteModels, noteModel, undoManager, noteController);
    }

    /**
     * Sets the folder on each note in the list argument, not on the allNotes field.
     */
    public void setAudioFolder(List<NoteModel> allNotes, File audioFolder) {
        for (NoteModel nm : allNotes) {
            nm.setAudioFolder(audioFolder);
        }
    }

    /**
     * Replaces the contents but keeps the same list object. If audioNotes is that same list, clear
     * empties it before addAll runs, so it ends up empty.
     */
    public void setAudioNote(List<AudioNote> audioNotes) {
        this.allAudioNotes.clear();
        this.allAudioNotes.addAll(audioNotes);
    }

    public void setCapturedImageOrientationAngle(int capturedImageOrientationAngle) {
        this.capturedImageOrientationAngle = capturedImageOrientationAngle;
    }

    /**
     * Changes the existing draftOffset point rather than replacing it.
     */
    public void setDraftOffset(float draftOffsetX, float draftOffsetY) {
        draftOffset.set(draftOffsetX, draftOffsetY);
    }

    public void setDraftScale(float draftScale) {
        this.draftScale = draftScale;
    }

    public void setDraftScreenScale(float draftScreenScale) {
        this.draftScreenScale = draftScreenScale;
    }

    public void setDraftViewHeight(int draftViewHeight) {
        this.draftViewHeight = draftViewHeight;
    }

    public void setDraftViewWidth(int draftViewWidth) {
        this.draftViewWidth = draftViewWidth;
    }

    public void setDraftVisibility(float draftVisibility) {
        this.draftVisibility = draftVisibility;
    }

    public void setImageOrientationTypeLandscape(boolean imageOrientationTypeLandscape) {
        this.imageOrientationTypeLandscape = imageOrientationTypeLandscape;
    }

    /**
     * Works like setAudioFolder, but sets the images folder on each note in the argument list.
     */
    public void setImagesFolder(List<NoteModel> allNotes, File imagesFolder) {
        for (NoteModel nm : allNotes) {
            nm.setImagesFolder(imagesFolder);
        }
    }

    public void setPathToPicture(String pathToPicture) {
        this.pathToPicture = pathToPicture;
    }

    /**
     * Same in-place replacement as setAudioNote, applied to the photo notes.
     */
    public void setPhotoNote(List<PhotoNote> photoNotes) {
        this.allPhotoNotes.clear();
        this.allPhotoNotes.addAll(photoNotes);
    }

    /**
     * Returns early when contains already finds the highlighter, so no duplicate and no undo entry
     * are added. The pictureModel argument picks the undo target: a ThermoModel gets a ThermoModel
     * entry, and anything else is cast to PictureModel.
     */
    public void addHighlighter(HighlighterModel highlighter,UndoManager undoManager, BasePictureModel pictureModel) {
        if(allHighlighters.contains(highlighter))
            return;
        // The undo entry reverts the addition, so it removes the highlighter again
        if(pictureModel instanceof ThermoModel){
            // An undo entry is recorded only while the manager is grouping; the list change below
            // happens either way.
            if(undoManager.isGrouping()) {
                undoManager.addAction(new BasePictureModel.UndoEntry((ThermoModel) pictureModel, "Add highlighter", BasePictureModel.UndoEntry.removeHighlighter, highlighter));
            }
        }else{
            if(undoManager.isGrouping()) {
                undoManager.addAction(new BasePictureModel.UndoEntry((PictureModel) pictureModel, "Add highlighter", BasePictureModel.UndoEntry.removeHighlighter, highlighter));
            }
        }
        // Clears the deleted flag before the highlighter rejoins the list.
        highlighter.setIsDeleted(false);
        allHighlighters.add(highlighter);

    }

    /**
     * Returns early when the highlighter is absent, so no undo entry is recorded for it.
     */
    public void removeHighlighter(HighlighterModel highlighter,UndoManager undoManager,BasePictureModel pictureModel) {
        if(!allHighlighters.contains(highlighter))
            return;
        // The undo entry reverts the removal, so it adds the highlighter again
        if(pictureModel instanceof ThermoModel){
            if(undoManager.isGrouping()) {
                undoManager.addAction(new BasePictureModel.UndoEntry((ThermoModel)pictureModel, "Remove highlighter", BasePictureModel.UndoEntry.addHighlighter, highlighter));
            }
        }else{
            if(undoManager.isGrouping()) {
                undoManager.addAction(new BasePictureModel.UndoEntry((PictureModel)pictureModel, "Remove highlighter", BasePictureModel.UndoEntry.addHighlighter, highlighter));
            }
        }
        // Marks the highlighter deleted, then drops it from the list. Any undo entry recorded
        // above still holds a reference to the object.
        highlighter.setIsDeleted(true);
        allHighlighters.remove(highlighter);
    }

}
