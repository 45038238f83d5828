/*
 * A custom view that turns touch on a thermal image into tool actions and keeps every attached
 * ThermoActivity in step with its selection and zoom. dispatchTouchEvent feeds the pinch and
 * gesture detectors while a tool mode is active, and the TouchGestureDetector on every event
 * unless interception is disabled. That detector calls back onTap, onDragBegin, onDragging and
 * onDragEnd, which convert view coordinates to content coordinates, clamp them and pass them to
 * the listener lists built by initTouchHandlers. Note, cross hair and highlighter selections
 * exclude each other; each change is pushed to the activities through the notify methods. init2
 * must run before touches arrive, and initGestureDetector or setActionMode must run before the
 * drag and tap callbacks use touchDispatcher.
 */
package com.bosch.ptmt.thermal.ui.view;

import app.thermal.ToolMode;
import app.thermal.AnnotationType;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui2.ImportHelper;
import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.NoteEditClickListener;
import app.ui2.NoteDismissListener;

import app.listeners.ThermoActionRunnable;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTextBoxModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.activity.BasePictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dialog2.NoteEditDialogFragment;

import app.editor.GestureCallback;
import app.editor.TouchGestureDetector;
import app.editor.CrossHairEditorCallbacks;
import app.editor.HighlighterEditor;
import app.editor.TranslationController;
import app.editor.DrawHost;
import app.editor.EditModeListener;
import app.editor.PanZoomListener;

import notes.NoteEditor;

import app.ui.gesture.DragController;
import app.ui.gesture.HitTestTouchHandler;
import app.ui.gesture.ThermoGestureListener;
import app.ui.gesture.TouchUpHandler;

import markup.MeasureTool;
import markup.TextNoteTool;
import markup.HighlighterTool;

import pan.PanTool;
import pan.PinchListener;

import app.note.touch.NoteDragListener;
import app.note.touch.NoteTapListener;

import util.AppRatingHelper;

/**
 * Implements the editor callback interfaces so the tool listeners, the gesture listener and the
 * pinch listener can all drive this one view and reach its selection, translation and activity
 * list.
 */
public class ThermoDrawView extends ThermoBaseView implements GestureCallback, NoteEditor, EditModeListener, HighlighterEditor, CrossHairEditorCallbacks, TranslationController, DrawHost {

    /**
     * Static, so shared by every instance. setSelectedCrossHair on a change, deselectCrossHair and
     * onDragEnd reset it; initTouchHandlers reads it and builds NoteDragListener disabled while it
     * is true.
     */
    public static boolean crossHairDragEnabled;
    /**
     * Static like the drag flag and reset together with it; only written in the code shown here.
     */
    public static boolean crossHairEditEnabled;

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public TouchGestureDetector touchHandler;
    /**
     * Raw list; every loop casts each element to ThermoActivity, so only activities may be added.
     * init2 creates it empty.
     */
    public ArrayList activities;
    public SolnezaMagnifierView magnifierView;
    /**
     * Written by setTranslation only once the view has a height; true when either offset is
     * nonzero or the scale is not 1.
     */
    public boolean isTranslated = false;
    /** Extra vertical scroll range added by getZoomOffset at every zoom, in view pixels. */
    public float verticalOffset;
    public ConstraintLayout contentLayout, toolbarLayout;
    public Vibrator vibrator;
    /**
     * Replaced on each initTouchHandlers call. The drag callbacks walk its handlers list in order
     * and stop at the first listener that reports it took the event.
     */
    public AppRatingHelper touchDispatcher;
    /**
     * False only in ToolMode.None; it decides whether dispatchTouchEvent feeds the pinch and
     * gesture detectors.
     */
    public boolean hasActiveAction;

    /**
     * Passed to the MeasureTool built with 2, and read on each activity's view in
     * notifyCrossHairSelected to skip positioning the cross hair panel.
     */
    public boolean newCrosshairAtCenter;
    /**
     * Replaced by an empty point at the start of every dispatched event, then filled in content
     * coordinates by onDragBegin and onDragging. A caller holding the previous object keeps its
     * old value.
     */
    public CGPoint translatedPosition;
    /**
     * Set in onDragBegin to the same clamped value as translatedStart and not changed again during
     * the drag.
     */
    public CGPoint translatedDragStart;
    public CGPoint translatedStart;
    /**
     * While true, dispatchTouchEvent returns false, so this view neither handles nor consumes the
     * touch.
     */
    public boolean interceptTouchDisabled;

    @Override
    public CGPoint getTranslatedDragStart() {
        return this.translatedDragStart;
    }

    @Override
    public void setTranslatedDragStart(CGPoint translatedDragStart) {
        this.translatedDragStart = translatedDragStart;
    }

    @Override
    public CGPoint getTranslatedPosition() {
        return this.translatedPosition;
    }

    public void setInterceptTouchDisabled(boolean interceptTouchDisabled) {
        this.interceptTouchDisabled = interceptTouchDisabled;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptTouchDisabled) {
            return false;
        }
        // Must happen before any callback below runs, because onDragBegin and onDragging call set
        // on this point and would throw on a null field.
        this.translatedPosition = new CGPoint();
        // Both detectors are created elsewhere: scaleDetector in init2 and gestureDetector in
        // initGestureDetector. The latter must have run before an event arrives with a tool mode
        // set.
        if (this.hasActiveAction) {
            scaleDetector.onTouchEvent(ev);
            gestureDetector.onTouchEvent(ev);

        }

        Iterator actIterator = this.activities.iterator();

        // Each activity records whether the raw screen position lies outside its bottom sheet's
        // visible rectangle, ahead of this event's tap and drag callbacks.
        while (actIterator.hasNext()) {
            ThermoActivity activity = (ThermoActivity) actIterator.next();
            // remember whether the touch landed outside the bottom sheet
            Rect rect = new Rect();
            activity.bottomSheetLayout.getGlobalVisibleRect(rect);
            activity.touchOutsideBottomSheet = !rect.contains((int) ev.getRawX(), (int) ev.getRawY());
        }


        // Receives every event regardless of tool mode; it is what triggers onTap and the drag
        // callbacks below.
        touchHandler.onTouchEvent(ev);

        return true;

    }

    public ThermoDrawView(Context context) {
        super(context);
        this.init2(context);
    }

    public ThermoDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init2(context);
    }

    public ThermoDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init2(context);
    }

    // keeps a translated point inside the drawable area
    public static void clampToBounds(CGPoint translatedPoint) {

        if ((double) translatedPoint.x > 57700.0 || translatedPoint.x < 20.0f
                ||
                translatedPoint.y > 40780.0 || translatedPoint.y < 20.0f) {

            translatedPoint.x = (float) Math.max(20.0, Math.min(translatedPoint.x, 57700.0));
            translatedPoint.y = (float) Math.max(20.0, Math.min(translatedPoint.y, 40780.0));

        }

    }


    @Override
    public CGPoint getZoomOffset(float newScale) {
        float newScaleOffset = newScale - 1.0f;
        float offsetX = getWidth() * (newScaleOffset);
        float offsetY = verticalOffset + getHeight() * (newScaleOffset);
        return new CGPoint(offsetX, offsetY);
    }


    public CGPoint getTranslatedStart() {
        return this.translatedStart;
    }


    /**
     * The handlers copy the current tool mode, crossHairDragEnabled, newCrosshairAtCenter and
     * ThermoActivity.measuringFlag when they are built, so this must run again whenever those change;
     * setActionMode rebuilds them on every call.
     */
    public void initTouchHandlers() {
        // Every mode flag passed to these constructors is evaluated now, from actionMode and the
        // static flags at this moment.
        NoteTapListener noteTapListener = new NoteTapListener(this,getContext(), thermoModel, actionMode == ToolMode.Note);
        MeasureTool actionListener = new MeasureTool(2, this, thermoModel, newCrosshairAtCenter);
        HighlighterTool gestureListener = new HighlighterTool(this,this, attachListener, thermoModel, magnifierView, toolbarLayout, contentLayout, actionMode == ToolMode.Highlighter,getContext());
        // Shares the TouchGestureDetector created in init2, so init2 must have run first.
        PanTool highlighterListener = new PanTool(thermoModel, this, touchHandler);
        // The drag threshold is 0.5 on tablets and 1.5 on phones; NoteDragListener uses it.
        float threshold = ThermalUtils.isTablet(getContext()) ? 0.5f : 1.5f;
        NoteDragListener noteDragListener = new NoteDragListener(this, thermoModel, threshold, (actionMode == ToolMode.Select || actionMode == ToolMode.Note) && !crossHairDragEnabled,getContext());
        TextNoteTool noteEventTouchListener = new TextNoteTool(this, thermoModel,getContext());
        DragController dragController = new DragController(this,thermoModel,magnifierView);
        HitTestTouchHandler hitTestTouchHandler = new HitTestTouchHandler(this,thermoModel,(actionMode == ToolMode.Select || actionMode == ToolMode.CrossHair),ThermoActivity.measuringFlag);
        NoteTapListener noteTapListener1 = new NoteTapListener(this, thermoModel, (actionMode == ToolMode.Select || actionMode == ToolMode.Note),getContext());
        MeasureTool actionListener1 = new MeasureTool(0, this, thermoModel, (actionMode == ToolMode.Select || actionMode == ToolMode.Highlighter));
        TouchUpHandler upHandler = new TouchUpHandler(this);

        // The order of adds fixes the order in which listeners are asked. The drag loops stop at
        // the first listener that returns true, so reordering changes which tool wins a gesture.
        List highPriorityListeners = new ArrayList<>();
        highPriorityListeners.add(gestureListener);
        highPriorityListeners.add(dragController);
        highPriorityListeners.add(noteDragListener);
        highPriorityListeners.add(noteEventTouchListener);
        highPriorityListeners.add(highlighterListener);

        List lowPriorityListeners = new ArrayList<>();
        lowPriorityListeners.add(noteTapListener1);
        lowPriorityListeners.add(noteTapListener);
        lowPriorityListeners.add(actionListener);
        lowPriorityListeners.add(upHandler);
        lowPriorityListeners.add(hitTestTouchHandler);
        lowPriorityListeners.add(actionListener1);
        // The old dispatcher and its listeners are dropped, so state held inside them does not
        // carry over to the rebuilt set.
        touchDispatcher = new AppRatingHelper(lowPriorityListeners, highPriorityListeners);
    }

    public void setSelectedCrossHair(CrossHairModel newCrossHair, boolean fromTouch) {
        // Drag and edit permission are revoked only when a different cross hair, or null, is
        // chosen; selecting the same one keeps them.
        if (selectedCrossHair != newCrossHair) {
            selectedCrossHair = newCrossHair;
            setCrossHairDragEnabled(false);
            setCrossHairEditEnabled(false);

        }
        // A non-null cross hair takes the selection. clearSelectedNote notifies the activities,
        // but the highlighter below is only unmarked, with no highlighter notification.
        if (newCrossHair != null && selectedNote != null) {
            clearSelectedNote();
        }

        if (newCrossHair != null && selectedHighlighter != null) {
            if (selectedHighlighter != null) {
                selectedHighlighter.setSelected(false);
            }
            selectedHighlighter = null;
        }
        invalidate();
        // Runs even when the selection did not change, so repeating a selection re-notifies the
        // activities.
        notifyCrossHairSelected(selectedCrossHair, fromTouch);

    }

    /**
     * Only the toolbar, magnifier and content layout are kept. The magnifier should be set before
     * initTouchHandlers, because HighlighterTool and DragController receive it at build time.
     */
    public void setLayoutViews(ConstraintLayout toolbar, ConstraintLayout bottomMenu, ImageView icon, SolnezaMagnifierView magnifierView, ConstraintLayout contentLayout, ConstraintLayout settingsMenu) {
        this.toolbarLayout = toolbar;
        this.magnifierView = magnifierView;

        this.contentLayout = contentLayout;
    }

    public void setNewCrosshairAtCenter(boolean newCrosshairAtCenter) {
        this.newCrosshairAtCenter = newCrosshairAtCenter;
    }

    public void notifyCrossHairSelected(CrossHairModel selectedCrossHairModel, boolean fromTouch) {
        // Each activity's view gets the new selection first; the later check reads it back from
        // that view.
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            final ThermoActivity actModel = (ThermoActivity) actIterator.next();
            actModel.drawView2.setSelectedCrossHair(selectedCrossHairModel);
            // The panel work happens only for a selection made in code (fromTouch false) of a
            // cross hair with a measurement. It is also skipped while placing a new cross hair at
            // the centre or while the save/dismiss bar is visible.
            if (selectedCrossHairModel != null && !fromTouch && selectedCrossHairModel.getThermoMeasurement() != null && !actModel.drawView2.newCrosshairAtCenter && actModel.saveDismissLayout.getVisibility() != VISIBLE) {
                if (actModel.drawView2 != null && actModel.drawView2.getSelectedCrossHair() != null && actModel.drawView2.getSelectedCrossHair().getThermoMeasurement() != null) {
                    // Posts ThermoActionRunnable with code 3 to the activity's UI thread;
                    // positionCrossHairView then runs directly, before that runnable.
                    actModel.runOnUiThread(new ThermoActionRunnable(actModel, 3));
                }
                actModel.positionCrossHairView(selectedCrossHairModel);
            }
        }

    }


    public void notifyNoteChanged(NoteModel selectedNoteModel, NoteModel lastSelected) {
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            final ThermoActivity actModel = (ThermoActivity) actIterator.next();

            // The undo stacks belong to the static model shared by all activities, so with several
            // activities they are cleared once per activity.
            if (lastSelected != null && selectedNoteModel != lastSelected) {
                ThermoModel activeThermo = ThermoActivity.thermoModel;
                if (activeThermo != null) {
                    activeThermo.getNoteUndoManager().clearStacks();
                }
            }

            if (actModel.bottomSheetLayout.getVisibility() == View.VISIBLE) {
                actModel.hideBottomSheet();
            }

            Boolean isUpdation = false;
            NoteModel updationNote = null;
            ProjectModel projectModel = actModel.project;
            String noteId = actModel.noteId;
            if (noteId != null && projectModel != null && projectModel.getNote().size() > 0) {
                for (NoteModel note : projectModel.getNote()) {
                    if (note.getIdentifier().equals(noteId)) {
                        updationNote = note;
                    }
                }
            }
            if (noteId != null && projectModel != null && projectModel.getTodo().size() > 0) {
                for (NoteModel note : projectModel.getTodo()) {
                    if (note.getIdentifier().equals(noteId)) {
                        updationNote = note;
                    }
                }
            }
            // noteAttached becomes true whenever the activity has a noteId, even if no note with
            // that identifier was found.
            if (noteId != null) {
                isUpdation = true;
                if (updationNote != null && updationNote.getNoteType() == AnnotationType.Text) {
                    if (selectedNoteModel != null) {
                        // The selection's elements are replaced by the project note's; images are
                        // re-attached under the selection's images folder. All of this sits in one
                        // undo group, so a single undo reverts the copy.
                        selectedNoteModel.resetNoteElements();
                        selectedNoteModel.getUndoManager().openUndoGroup();
                        for (NoteElementModel noteElement : updationNote.getNoteElements()) {
                            if (noteElement != null && noteElement.hasImage()) {
                                noteElement.setImage(actModel, selectedNoteModel.getImagesFolder(), noteElement.getImageFile().getPath());
                            }
                            selectedNoteModel.addNoteElement(noteElement);
                        }
                        selectedNoteModel.setName(updationNote.getName());
                        NoteModel project_model_note = projectModel.getNoteById(noteId);
                        // The project's note with the same identifier then shares the selection's
                        // undo manager.
                        project_model_note.setUndoManager(selectedNoteModel.getUndoManager());
                        selectedNoteModel.getUndoManager().closeUndoGroup();
                        String identity = selectedNoteModel.getIdentifier();
                    }
                } else if (updationNote != null && updationNote.getNoteType() == AnnotationType.Todos && selectedNoteModel != null) {
                    selectedNoteModel.getUndoManager().openUndoGroup();
                    for (NoteTodoModel todo : updationNote.getTodos()) {
                        if (!selectedNoteModel.getTodos().contains(todo)) {
                            selectedNoteModel.addTodo(todo);
                        }
                    }
                    selectedNoteModel.setName(updationNote.getName());
                    selectedNoteModel.getUndoManager().closeUndoGroup();

                    String identity = selectedNoteModel.getIdentifier();
                }
            }
            actModel.noteAttached = isUpdation;
            // A text box is recorded as the activity's linked note. The view's selection is
            // cleared before the dialog opens; selectedNoteModel, captured in this call, still
            // supplies the identifier.
            if (selectedNoteModel != null && selectedNoteModel.getNoteType() == AnnotationType.TextBox) {
                actModel.linkedNoteModel = selectedNoteModel;
                FragmentTransaction ft = actModel.getSupportFragmentManager().beginTransaction();
                Fragment prev = actModel.getSupportFragmentManager().findFragmentByTag("noteDialog");
                actModel.drawView2.setSelectedNote(null);
                // Opens only when no fragment tagged noteDialog exists and the static enabled flag
                // is set. Clearing the flag afterwards stops repeat notifications from opening
                // more dialogs until onNoteDialogRequested sets it again.
                if (prev == null && ThermoActivity.enabled) {

                    Bundle bundle = new Bundle();
                    NoteEditDialogFragment dialogFragment = new NoteEditDialogFragment();
                    bundle.putString("mEmptyIdentifier", selectedNoteModel.getIdentifier());
                    bundle.putString("ACTIVITY_NAME", "THERMO_ACTIVITY");
                    // The note id and text are passed only when the first text box element exists;
                    // otherwise the dialog gets just the identifier and activity name.
                    if (selectedNoteModel.getNoteTextBoxElements() != null && !selectedNoteModel.getNoteTextBoxElements().isEmpty() && selectedNoteModel.getNoteTextBoxElements().get(0) != null) {
                        bundle.putString("noteId", selectedNoteModel.getIdentifier());
                        bundle.putString("textBox", ((NoteTextBoxModel) selectedNoteModel.getNoteTextBoxElements().get(0)).getText());

                    }
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(ft, "noteDialog");
                    ThermoActivity.enabled = false;

                }

            }

            if (selectedNoteModel == null || (selectedNoteModel.getNoteType() != AnnotationType.Text && selectedNoteModel.getNoteType() != AnnotationType.Todos) || selectedNoteModel.isDragging) {
                continue;
            }

            final AnnotationType selectedNoteType = selectedNoteModel.getNoteType();
            // pending counts notifications for the current note. A newly created note opens
            // its editor or link sheet only when the count is exactly 2; an existing note shows
            // its options at once. Both paths reset the count to 0.
            ++actModel.pending;

            // The label is Link Note when the activity was opened for linking and the note type
            // matches that purpose, otherwise Create Note; the branch below compares against it.
            if (actModel.noteActivity && selectedNoteType == AnnotationType.Text) {
                actModel.noteId2 = "Link Note";

            } else if (actModel.todoActivity && selectedNoteType == AnnotationType.Todos) {
                actModel.noteId2 = "Link Note";

            } else {
                actModel.noteId2 = "Create Note";
            }
            if (selectedNoteModel.newlyCreated && actModel.pending == 2) {
                if (actModel.noteId2.equalsIgnoreCase("Create Note")) {

                    actModel.pending = 0;
                    // Clearing newlyCreated sends later notifications for this note down the
                    // existing-note path.
                    selectedNoteModel.newlyCreated = false;
                    actModel.openNoteEditor(selectedNoteModel, selectedNoteType);

                    // clearSelectedNote notifies again with a null selection; that pass clears the
                    // note undo stacks, hides the sheet and stops at the type check.
                    if (actModel.drawView2.getSelectedNote() != null) {
                        actModel.drawView2.clearSelectedNote();
                    }

                } else {
                    actModel.pending = 0;
                    if (selectedNoteType == AnnotationType.Text) {
                        LayoutInflater noteLinkInflater = LayoutInflater.from(actModel);
                        View noteLinkView = noteLinkInflater.inflate(R.layout.link_note_bottomsheet, null);
                        TextView textTitle = noteLinkView.findViewById(R.id.textTitle);
                        TextView textNote = noteLinkView.findViewById(R.id.textNote);
                        Button editTv = noteLinkView.findViewById(R.id.btnEditLinkNote);
                        textTitle.setText(selectedNoteModel.getName());
                        // The text note must hold at least one element here, or get(0) throws.
                        textNote.setText(selectedNoteModel.getNoteElements().get(0).getElementText());
                        BottomSheetDialog modalBottomSheet = new BottomSheetDialog(actModel);
                        modalBottomSheet.setContentView(noteLinkView);
                        // On tablets the sheet's peek height comes from computeSheetHeight; phones
                        // keep the dialog's default.
                        if (ThermalUtils.isTablet(actModel)) {
                            modalBottomSheet.getBehavior().setPeekHeight(ImportHelper.computeSheetHeight(actModel, false));
                        }
                        modalBottomSheet.show();
                        editTv.setOnClickListener(new NoteEditClickListener(0, selectedNoteModel, actModel));
                        modalBottomSheet.setOnDismissListener(new NoteDismissListener(1, selectedNoteModel, actModel));
                    } else {
                        ImportHelper.showLinkTodoSheet(selectedNoteModel, actModel, actModel);
                    }
                }

            } else if (!selectedNoteModel.newlyCreated) {
                // The options are built for the note the activity's view currently holds, which is
                // checked for null separately from selectedNoteModel.
                NoteModel getCurrentNote = actModel.drawView2.getSelectedNote();

                if (getCurrentNote != null) {
                    if (getCurrentNote.getNoteType() == AnnotationType.Text) {
                        actModel.noteDialog = ImportHelper.showNoteOptions(getCurrentNote, actModel, actModel, ThermoActivity.thermoModel.getName(), true);
                    } else {
                        ThermoActivity.thermoModel.getName();
                        actModel.editDialog2 = ImportHelper.showTodoOptions(getCurrentNote, actModel, actModel);
                    }
                }


                // Reset even when no options were shown, so the next notification starts counting
                // from zero.
                actModel.pending = 0;
            }
        }
    }

    public void notifyHighlighterSelected(HighlighterModel selectedHighlighter) {
        // The color picker opens only in Select mode and only when the activity's view has a
        // highlighter. After refreshHighlighters passes null, that view's selection is already
        // null, so nothing opens.
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            ThermoActivity t = (ThermoActivity) actIterator.next();
            if (t.drawView2.getSelectedHighlighter() != null && t.actionMode == ToolMode.Select) {
                t.hideBottomSheet();
                t.highlighterDialog = ImportHelper.showColorPicker(selectedHighlighter,t,t,t.drawView2);


            }
        }
    }

    // shows or hides the cross hair measurement controls of the attached activities
    public void updateMeasurementControls(boolean hidden) {
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            ThermoActivity actModel = (ThermoActivity) actIterator.next();
            if (hidden) {
                actModel.toolBarLayout.setVisibility(View.INVISIBLE);
                actModel.thermoBottomLayout.setVisibility(View.INVISIBLE);
                actModel.saveDismissLayout.setVisibility(View.INVISIBLE);
                actModel.bottomMenuContainer.setVisibility(View.INVISIBLE);
                if (actModel.bottomSheetLayout.getVisibility() == View.VISIBLE) {
                    actModel.bottomSheetLayout.setVisibility(View.GONE);
                    // the same clean-up as the sheet callback does when the sheet is hidden
                    actModel.dismissProgress();
                    if (actModel.drawView2.getSelectedCrossHair() != null) actModel.drawView2.deselectCrossHair();
                    actModel.positionCrossHairView(null);
                }
                continue;
            }
            // Without a selected cross hair, showing changes nothing. A saved measurement restores
            // the main bars and sheet; an unsaved measurement or none shows only the save/dismiss
            // bar.
            if (actModel.drawView2.getSelectedCrossHair() != null) {
                if (actModel.drawView2.getSelectedCrossHair().getThermoMeasurement() != null) {
                    if (actModel.drawView2.getSelectedCrossHair().isThermoMeasurementSaved()) {
                        actModel.toolBarLayout.setVisibility(View.VISIBLE);
                        actModel.thermoBottomLayout.setVisibility(View.VISIBLE);
                        actModel.saveDismissLayout.setVisibility(View.INVISIBLE);
                        actModel.bottomMenuContainer.setVisibility(View.VISIBLE);
                        actModel.bottomSheetLayout.setVisibility(View.VISIBLE);
                        continue;
                    }
                    actModel.toolBarLayout.setVisibility(View.INVISIBLE);
                    actModel.thermoBottomLayout.setVisibility(View.INVISIBLE);
                    actModel.saveDismissLayout.setVisibility(View.VISIBLE);
                    actModel.bottomMenuContainer.setVisibility(View.INVISIBLE);
                    continue;
                }
                actModel.toolBarLayout.setVisibility(View.INVISIBLE);
                actModel.thermoBottomLayout.setVisibility(View.INVISIBLE);
                actModel.saveDismissLayout.setVisibility(View.VISIBLE);
                actModel.bottomMenuContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void updateScale(float scaleDelta) {
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            ThermoActivity actModel = (ThermoActivity) actIterator.next();
            BasePictureActivity.applyThermoTransform(scaleDelta, actModel.drawView2, actModel.pictureView, null, ThermoActivity.thermoModel.getDraftOffset(), ThermoActivity.thermoModel.getDraftScale(), null);
        }

    }


    /**
     * Rebuilds the touch handlers first, then a fresh gesture listener. That listener copies
     * measuringFlag now, so a later change to the flag needs another call.
     */
    public void initGestureDetector() {
        this.initTouchHandlers();
        this.invalidate();
        ThermoGestureListener gestureListener = new ThermoGestureListener();
        gestureListener.hitTester = this.thermoModel;
        gestureListener.drawView = this;
        gestureListener.longPressHandled = ThermoActivity.measuringFlag;
        gestureListener.handler = new Handler();
        this.gestureDetector = new GestureDetector(this.getContext(), gestureListener);
    }

    /**
     * Skipped in the layout editor, leaving the detectors and activity list null there.
     * touchHandler is created here because initTouchHandlers hands it to PanTool.
     */
    public void init2(Context context) {
        if (this.isInEditMode()) {
            return;
        }

        this.scaleDetector = new ScaleGestureDetector(context, new PinchListener(this, context));
        this.touchHandler = new TouchGestureDetector(this);
        this.activities = new ArrayList();
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }


    @Override
    public void setActionMode(ToolMode actionMode) {
        if (this.actionMode != actionMode) {
            super.setActionMode(actionMode);
            if (this.magnifierView != null) {
                this.magnifierView.setActionMode(actionMode);
            }

        }
        this.hasActiveAction = this.actionMode != ToolMode.None;
        this.initTouchHandlers();
    }

    @Override
    public void setThermo(ThermoModel thermo) {
        super.setThermo(thermo);
        if (this.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) this.getParent();
        }

        // The magnifier gets the same model when setLayoutViews has already supplied it.
        if (this.magnifierView != null) {
            this.magnifierView.setThermo(thermo, this.getContext());
        }

    }


    @Override
    public void setSelectedNote(NoteModel note) {
        if (note != null && this.getSelectedCrossHair() != null) {
            this.getSelectedCrossHair();
        }

        // Clearing the selection hides the soft keyboard through the app's current activity, which
        // must be an AbstractBaseActivity.
        if (note == null) {
            ((AbstractBaseActivity) ThermalApp.currentActivity).hideSoftKeyboard(this);
        }

        // Read before the base setter runs, so notifyNoteChanged can tell whether the selection
        // moved off a note.
        NoteModel previousNote = this.getSelectedNote();

        super.setSelectedNote(note);
        this.notifyNoteChanged(this.getSelectedNote(), previousNote);
    }


    @Override
    public UndoManager getUndoManager() {
        // Uses the current model's undo manager; thermoModel must be set.
        return this.thermoModel.getUndoManager();
    }



    @Override
    public int getCrossHairPicSize() {
        // The width of the green normal cross hair icon bitmap.
        return this.getCrossHairBitmap(R.drawable.icon_crossline_green_normal).getWidth();
    }


    @Override
    public float getMaxDistance() {
        float scaleFactor = (float) (1.0D / Math.sqrt(this.getTranslationScale()));
        float distance = this.screenScale * 18.0F * scaleFactor + 1.0F;
        return distance / scaleFactor;
    }

    @Override
    public RectF getShapeLimitRect() {
        // Returns null: this view imposes no shape limit.
        return null;
    }


    @Override
    public NoteModel getSelectedNote() {
        return this.selectedNote;
    }

    @Override
    public AnnotationType getNoteType() {
        return this.annotationType;
    }

    @Override
    public void setNoteType(AnnotationType noteType) {
        this.annotationType = noteType;
        // Redraws at once, so the new type shows without a further selection change.
        invalidate();
    }

    @Override
    public CrossHairModel getSelectedCrossHair() {
        return this.selectedCrossHair;
    }

    @Override
    public Vibrator getVibrator() {
        return this.vibrator;
    }


    @Override
    public void setTranslation(float scale, float dx, float dy) {
        if (this.getHeight() > 0) {

            CGPoint offset = this.getZoomOffset(scale);
            dx = -Math.max(0.0f, Math.min(offset.x, -dx));
            dy = -Math.max(0.0f, Math.min(offset.y, -dy));

            isTranslated = dx != 0.0f || dy != 0.0f || scale != 1.0f;
        }
        super.setTranslation(scale, dx, dy);

        // The model stores the offset with its sign flipped, as a positive content scroll,
        // together with the zoom scale.
        if (thermoModel != null) {
            thermoModel.getContentOffset().x = -dx;
            thermoModel.getContentOffset().y = -dy;
            thermoModel.setZoomScale(scale);
        }
    }


    @Override
    public void commitHighlighterEdit() {
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            ThermoActivity actModel = (ThermoActivity) actIterator.next();
            if (actModel.drawView2 != null && actModel.drawView2.getSelectedCrossHair() != null) {
                actModel.drawView2.getSelectedCrossHair().setNewCrossHair(ThermoActivity.measuringFlag);
            }
        }

    }

    @Override
    public void onGestureReset() {
        float scale = 1.15F;
        float tx = -50;
        float ty = -100;
        this.setTranslation(scale, tx, ty);
        this.updateScale(scale);
    }

    @Override
    public void onDragBegin(TouchGestureDetector touchHandler) {
        this.translatedStart = new CGPoint();
        this.translatedDragStart = new CGPoint();
        // The drag start is clamped but stays in view coordinates, unlike onTap, which
        // converts to content coordinates first.
        this.translatedStart.set(touchHandler.dragStart);
        clampToBounds(this.translatedStart);
        this.translatedDragStart.set(this.translatedStart);
        MotionEvent event = touchHandler.currentEvent;
        float x = event.getX();
        float y = event.getY();
        float scale = this.getTranslationScale();
        // View to content: subtract the translation, divide by the scale, multiply by screenScale.
        // For example, x 300 with dx −100, scale 2 and screenScale 3 gives 600.
        float tempX = (x - this.getTranslationDx()) / scale;
        float tempY = (y - this.getTranslationDy()) / scale;
        this.translatedPosition.set(tempX * this.screenScale, tempY * this.screenScale);
        clampToBounds(this.translatedPosition);
        this.setEditMode(true);
        AppRatingHelper dispatcher = this.touchDispatcher;
        CGPoint position = this.translatedPosition;
        float translationScale = this.getTranslationScale();
        float density = this.screenScale;

        // The listeners are asked in list order, and the first onDrag that returns true ends the
        // loop; every handler must be a PanZoomListener or the cast throws.
        for (int i = 0; i < ((List) dispatcher.handlers).size() && !((PanZoomListener) ((List) dispatcher.handlers).get(i)).onDrag(position, translationScale, density); ++i) {
            ;
        }

    }

    @Override
    public void onTap(TouchGestureDetector touchHandler) {
        this.translatedStart = new CGPoint();
        this.translatedStart.set(touchHandler.dragStart);
        // Unlike onDragBegin, the tap start is converted to content coordinates before clamping,
        // and it is delivered through dispatchTouchDown instead of the handler loop.
        this.translatedStart.x = (this.translatedStart.x - this.getTranslationDx()) / this.getTranslationScale() * this.screenScale;
        this.translatedStart.y = (this.translatedStart.y - this.getTranslationDy()) / this.getTranslationScale() * this.screenScale;
        clampToBounds(this.translatedStart);
        this.touchDispatcher.dispatchTouchDown(this.translatedStart, this.getTranslationScale(), this.screenScale);
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            actIterator.next();
        }
        this.invalidate();
    }


    @Override
    public void onDragging(TouchGestureDetector touchHandler) {
        MotionEvent currentEvent = touchHandler.currentEvent;
        float x = currentEvent.getX();
        float y = currentEvent.getY();
        // tempX and tempY go to the listeners. They are rounded to whole units (123.6 becomes 124)
        // when the unit is metric or unknown, but they are not clamped.
        float tempX = (x - this.getTranslationDx()) / this.getTranslationScale() * this.screenScale;
        float tempY = (y - this.getTranslationDy()) / this.getTranslationScale() * this.screenScale;
        if(attachListener == null || attachListener.unit ==null || attachListener.unit.metric) {
            tempX = Math.round(tempX);
            tempY = Math.round(tempY);
        }

        // translatedPosition gets the same conversion, unrounded, and is clamped below, so it can
        // differ from the values passed to onScroll.
        this.translatedPosition.set((x - this.getTranslationDx()) / this.getTranslationScale() * this.screenScale, (y - this.getTranslationDy()) / this.getTranslationScale() * this.screenScale);
        float dragStartX = this.translatedDragStart.x;
        float startX = this.translatedStart.x;
        clampToBounds(this.translatedPosition);
        if (this.thermoModel != null) {
            AppRatingHelper dispatcher = this.touchDispatcher;
            MotionEvent event = touchHandler.currentEvent;

            // Skipped without a model. Otherwise it stops at the first listener whose onScroll
            // returns true.
            for (int i = 0; i < ((List) dispatcher.handlers).size() && !((PanZoomListener) ((List) dispatcher.handlers).get(i)).onScroll(event, tempX, tempY); ++i) {
                ;
            }
        }


        Log.d("touchView", "translatedStart: " + translatedStart + " translatedDragStart" + translatedDragStart);
        this.invalidate();
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            ThermoActivity actModel = (ThermoActivity) actIterator.next();
            // Every activity's picture is re-synced to its own view's current scale, so panning
            // moves image and markup together.
            BasePictureActivity.applyThermoTransform(actModel.drawView2.getTranslationScale(), actModel.drawView2, actModel.pictureView, null, ThermoActivity.thermoModel.getDraftOffset(), ThermoActivity.thermoModel.getDraftScale(), null);
        }

    }

    @Override
    public void onDragEnd() {
        this.setEditMode(false);

        // Listeners are polled with canHandleGesture until one returns true; the result is
        // otherwise unused.
        for (int i = 0; i < ((List) this.touchDispatcher.handlers).size() && !((PanZoomListener) ((List) this.touchDispatcher.handlers).get(i)).canHandleGesture(); ++i) {
            ;
        }

        this.setCrossHairDragEnabled(false);
        this.invalidate();
        Iterator actIterator = this.activities.iterator();

        // For each activity it ends the drag on the shared model and drops the cross hair unless
        // measuring. It also clears the note and highlighter selections, hides the sheet and shows
        // the toolbar again.
        while (actIterator.hasNext()) {
            ThermoActivity actModel = (ThermoActivity) actIterator.next();

            ThermoActivity.thermoModel.setDragEnabled(false);
            if (!ThermoActivity.measuringFlag) {
                actModel.drawView2.deselectCrossHair();
            }
            actModel.drawView2.clearSelectedNote();

            if (actModel.drawView2.getSelectedHighlighter() != null) {
                actModel.drawView2.refreshHighlighters();
            }

            actModel.hideBottomSheet();
            actModel.drawView2.setToolbarVisibility(false);

        }

    }


    @Override
    public void clearSelectedNote() {
        NoteModel oldNote = this.selectedNote;
        if (oldNote == null) {
            return;
        }

        this.selectedNote = null;
        this.invalidate();
        this.notifyNoteChanged(this.selectedNote, oldNote);
    }

    @Override
    public void selectHighlighter(HighlighterModel highlighter) {
        if (this.selectedHighlighter != highlighter) {
            if (this.selectedHighlighter != null) {
                this.selectedHighlighter.setSelected(false);
            }

            this.selectedHighlighter = highlighter;
            if (this.selectedHighlighter != null) {
                this.selectedHighlighter.setSelected(true);
            }

            if (this.selectedHighlighter != null && this.selectedNote != null) {
                this.clearSelectedNote();
            }

            if (this.selectedHighlighter != null && this.selectedCrossHair != null) {
                this.deselectCrossHair();
            }

            this.invalidate();
        }

        this.notifyHighlighterSelected(this.selectedHighlighter);
    }

    @Override
    public void refreshHighlighters() {
        // Notifies with null only when a highlighter was selected; the redraw happens regardless.
        if (this.selectedHighlighter != null) {
            this.selectedHighlighter.setSelected(false);

            if (this.selectedHighlighter != null) {
                this.selectedHighlighter.setSelected(false);
            }

            this.selectedHighlighter = null;

            this.notifyHighlighterSelected(null);
        }
        this.invalidate();
    }

    @Override
    public void beginScale(float scaleDelta) {
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            ThermoActivity actModel = (ThermoActivity) actIterator.next();
            BasePictureActivity.applyThermoTransform(scaleDelta, actModel.drawView2, actModel.pictureView, null, ThermoActivity.thermoModel.getDraftOffset(), ThermoActivity.thermoModel.getDraftScale(), null);
        }

    }

    @Override
    public void endScale() {
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            actIterator.next();
        }


    }


    @Override
    public void clearTranslation() {
    }

    @Override
    public void onGestureCancelled() {
    }


    @Override
    public void applySelectedNote(NoteModel model) {
        if (model != null && this.selectedCrossHair != null) {
            this.deselectCrossHair();
        }

        if (model != null && this.selectedHighlighter != null) {
            if (this.selectedHighlighter != null) {
                this.selectedHighlighter.setSelected(false);
            }

            this.selectedHighlighter = null;
        }

        NoteModel oldModel = this.selectedNote;
        if (oldModel != model) {
            this.selectedNote = model;
            this.invalidate();
        }

        this.notifyNoteChanged(this.selectedNote, oldModel);
    }

    @Override
    public void setCrossHairDragEnabled(boolean enabled) {
        crossHairDragEnabled = enabled;


    }

    @Override
    public void setCrossHairEditEnabled(boolean enabled) {
        ThermoDrawView.crossHairEditEnabled = enabled;


    }

    @Override
    public void setEditMode(boolean editMode) {
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            actIterator.next();
        }
    }

    @Override
    public void onNoteDialogRequested() {

        refreshHighlighters();
        ThermoActivity.enabled = true;
    }

    @Override
    public void setNoteActionMode() {

        ToolMode mode = ToolMode.Note;
        Iterator actIterator = this.activities.iterator();

        while (actIterator.hasNext()) {
            ThermoActivity actModel = (ThermoActivity) actIterator.next();

            actModel.setActionModeState(mode);
        }
    }

    public void deselectCrossHair() {
        // Both permissions are revoked even when nothing is selected. A notification goes out only
        // on a real change, with fromTouch false; for a null selection that just passes null to
        // each activity's view.
        this.setCrossHairDragEnabled(false);
        this.setCrossHairEditEnabled(false);
        if (selectedCrossHair == null) {
            return;
        }
        selectedCrossHair = null;
        this.invalidate();
        notifyCrossHairSelected(selectedCrossHair, false);

    }

    // NoteEditor, as the note tap and drag listeners call it.

    @Override
    public void selectNote(NoteModel note) {
        applySelectedNote(note);
    }

    @Override
    public void deselectNote() {
        clearSelectedNote();
    }

    /** A text box note is about to be selected: lets its selection open the text dialog. */
    @Override
    public void exitTextEditing() {
        onNoteDialogRequested();
    }

    /** A note was just placed: the activities switch to note mode. */
    @Override
    public void resetEditState() {
        setNoteActionMode();
    }

    /** A note starts moving; the view's gesture hook hears of it. */
    @Override
    public void startDragging() {
        onGestureCancelled();
    }

    /** A tap that nothing took: the note and cross hair selections are dropped. */
    @Override
    public void clearSelection() {
        clearSelectedNote();
        deselectCrossHair();
    }

    /**
     * After the measurement was replaced and its undo histories cleared: drops the note and cross
     * hair selections, which may point at the old objects, and redraws.
     */
    public void reset() {
        // The note is cleared before the cross hair, so each notification sees the other selection
        // still in place.
        clearSelection();
        invalidate();
    }

    /**
     * While a cross hair is dragged (true) the toolbar and the content panel are hidden, so the
     * magnifier has the screen; false shows them again.
     */
    public void setToolbarVisibility(boolean dragging) {
        int visibility = dragging ? View.INVISIBLE : View.VISIBLE;
        // Either layout may still be null before setLayoutViews; each is then skipped.
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(visibility);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }
}
