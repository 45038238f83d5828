/*
 * Hosts the drawing surface for a picture. Touches enter through dispatchTouchEvent, where a
 * TouchGestureDetector turns them into tap and drag callbacks, and a ScaleGestureDetector handles
 * pinches while a tool mode is active. Each callback maps screen coordinates into drawing
 * coordinates with (screen - translation) / translationScale * screenScale, clamps the result, and
 * passes it to the tool lists that initTools builds from the current action and wall draw modes.
 * Selecting one kind of object clears other kinds, partly here and partly through the
 * PictureActivity entries in activities, which also receive every selection change. Measurement
 * fields track the sync mode sent to a connected Bluetooth device, so clearSelection can send the
 * earlier mode again.
 */
package com.bosch.ptmt.thermal.ui.view;

import app.thermal.AnnotationType;
import app.thermal.ShapeType;
import app.thermal.ToolMode;

import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.project.ProjectManager;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.NoteTextBoxModel;
import com.bosch.ptmt.thermal.model.NoteTodoModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.ui.activity.BasePictureActivity;
import com.bosch.ptmt.thermal.ui.activity.PictureActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;

import app.bluetooth.BluetoothManager;
import app.dialog2.NoteEditDialogFragment;
import app.gis.GLMDeviceController;
import app.settings.AppSettings;
import app.note.touch.NoteDragListener;
import app.note.touch.NoteTapListener;
import app.editor.EditModeListener;
import app.editor.GestureCallback;
import app.editor.HighlighterEditor;
import app.editor.TouchGestureDetector;
import app.editor.TranslationController;
import app.editor.WallEditor;
import app.editor.PanZoomListener;
import util.AppRatingHelper;
import walltools.WallDrawTool;
import app.solneza.walltools.WallLineTool;
import walltools.WallPointTool;
import app.solneza.walltools.WallRectTool;
import listeners.ActivityRef;
import notes.NoteEditor;
import pan.PanTool;
import pan.PinchListener;
import markup.HighlighterTool;
import markup.MeasureTool;
import markup.TextNoteTool;

import java.util.ArrayList;
import java.util.List;

// The view which contains all drawn objects
public class PictureDrawView extends PictureBaseView implements GestureCallback, NoteEditor, HighlighterEditor, WallEditor, EditModeListener, TranslationController {

    public boolean dragging; // True while a drag gesture is in progress.
    /**
     * Taken from the plan in setPlan and returned by getUndoManager; it stays null until a plan is
     * set.
     */
    public UndoManager undoManager;
    public TouchGestureDetector touchHandler;
    public AppRatingHelper toolDispatcher; // Holds the actively selected drawing tools.
    public CGPoint touchPoint; // The computed touch point on the semantic draw area.
    public CGPoint translatedPosition; // The absolute position of a screen touch in translated coordinates.
    public CGPoint translatedDragStart; // The absolute starting touch point of a drag operation in translated coordinates.
    public boolean actionModeActive; // True if a drawing action mode is active.
    /**
     * When set, dispatchTouchEvent returns false at once, so neither the gesture detector, the
     * scale detector nor any tool sees the event.
     */
    public boolean interceptTouchDisabled;
    /**
     * Fed events only while actionModeActive is true and no drag is running; its PinchListener
     * gets this view as its target.
     */
    public ScaleGestureDetector scaleDetector;
    /**
     * Every entry is cast to PictureActivity wherever it is read, so only PictureActivity
     * instances may be added; all notify and scale calls fan out over this list.
     */
    public ArrayList<ActivityRef> activities;
    /**
     * Drawing area for thermal pictures, computed once in setPlan. While it is null, drags on a
     * thermal picture never reach the tools in onDragging.
     */
    public RectF shapeLimitRect = null;
    /**
     * Added to the horizontal part of scaledOffset, which widens the range setTranslation allows
     * for dx.
     */
    public float maxWidthOffset = 0;
    /**
     * Mode to send back in clearSelection. setMeasurementMode only updates it while sendCommand is
     * false.
     */
    public int previousMeasurementMode = 0;
    /**
     * Seeded from the device controller in init and updated by setMeasurementMode.
     */
    public int measurementType = 0;
    /**
     * Passed as the reference argument of every sync command; seeded from the controller's
     * referenceDistance.
     */
    public int referenceLevel = 0;
    /**
     * Passed with referenceLevel in every sync command; seeded from the controller's
     * referenceType.
     */
    public int referenceOffset = 0;
    /**
     * Set by sendMeasurementCommand. While true, setMeasurementMode leaves previousMeasurementMode
     * at the value saved before the command was sent.
     */
    public boolean sendCommand = false;


    /**
     * Each of the three constructors runs init after the superclass constructor, so the detectors
     * and the activities list exist whichever constructor the layout inflater uses.
     */
    public PictureDrawView(Context context) {
        super(context);
        init(context);
    }

    public PictureDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PictureDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Looked up among the parent's children in setPlan, so it stays null when the parent is not a
     * ViewGroup or has no such child.
     */
    public GLMMagnifierView magnifierView;

    /**
     * Initialize the view for drawing.
     */
    public final void init(final Context context) {
        // Detectors and the activities list are created here rather than in field initializers, so
        // every constructor path gets them before any touch arrives.
        scaleDetector = new ScaleGestureDetector(context, new PinchListener(this, context));
        touchHandler = new TouchGestureDetector(this);
        activities = new ArrayList<>();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Measurement state starts at 0 unless both a Bluetooth manager and its device controller
        // exist. In that case the current sync mode becomes both the current and the previous
        // mode.
        BluetoothManager bluetoothManager = ThermalApp.getBluetoothManager(ThermalApp.currentActivity);
        if (bluetoothManager != null) {
            GLMDeviceController controller = bluetoothManager.getSettings();
            if (controller != null) {
                previousMeasurementMode =  measurementType = controller.syncMode;
                referenceLevel = controller.referenceDistance;
                referenceOffset = controller.referenceType;
            }
        }

    }

    // Initializes drawing tools.
    public final void initTools() {
        // Rebuilds every tool from scratch. Each boolean passed to a tool comes from actionMode
        // and wallDrawMode as they are now, so the list must be rebuilt after either changes.
        // setActionMode does this; setWallDrawMode does not.
        AppSettings settings = measurementFormatter;
        PictureModel plan = this.plan;
        final boolean isWallLineDraw = this.actionMode == ToolMode.Draw && wallDrawMode == ShapeType.Line;
        final WallDrawTool wallDrawTool = new WallDrawTool(this, this, settings, plan, isWallLineDraw);
        // Unlike the other flags, a Circle wall draw mode enables the rectangle tool whatever the
        // action mode is.
        final boolean isWallRectDraw = (this.actionMode == ToolMode.Rectangle && wallDrawMode == ShapeType.Rect) || wallDrawMode == ShapeType.Circle;
        final WallRectTool wallRectTool = new WallRectTool(this, this, settings, plan, isWallRectDraw);
        final boolean showHighlighter = this.actionMode == ToolMode.Highlighter && wallDrawMode == ShapeType.Highlighter;
        final HighlighterTool highlighterTool = new HighlighterTool(this, this, settings, plan, null, null, null, showHighlighter, getContext());
        final PictureModel pictureModel = plan;

        // Tablets get the smaller value, 0.5, and other devices get 1.5. The value is passed to
        // the note drag listener.
        final float saturationDelta = ThermalUtils.isTablet(getContext()) ? 0.5f : 1.5f;
        final boolean showNotes = (this.actionMode == ToolMode.Select || this.actionMode == ToolMode.Note);
        final NoteDragListener noteDragListener = new NoteDragListener(this, pictureModel, saturationDelta, showNotes, getContext());

        final WallLineTool wallLineTool = new WallLineTool(this, plan, getContext());
        final TextNoteTool textNoteTool = new TextNoteTool(this, plan, getContext());
        final WallPointTool wallPointTool = new WallPointTool(this, plan, getContext());
        final PanTool panTool = new PanTool(pictureModel, this, touchHandler);

        final Context context = getContext();
        // Example: in Note mode, the first tap listener gets guidedNoteMode true and the second
        // gets showFreeNotes true. In Select mode only the second flag is true.
        final boolean guidedNoteMode = this.actionMode == ToolMode.Note;
        final NoteTapListener noteTapListener = new NoteTapListener(this, context, pictureModel, guidedNoteMode);
        final PictureModel plan2 = plan;
        final boolean showFreeNotes = this.actionMode == ToolMode.Select || this.actionMode == ToolMode.Note;
        final NoteTapListener noteTapListener2 = new NoteTapListener(this, plan2, showFreeNotes, getContext());

        final PictureModel model2 = plan;
        // The tool built with 1 is enabled in Select and in all the shape modes (Draw, Rectangle,
        // Angle, Circle). The tool built with 0 is enabled only in Select and Highlighter.
        final boolean measurementLineDraw = this.actionMode == ToolMode.Select || this.actionMode == ToolMode.Draw || this.actionMode == ToolMode.Rectangle || this.actionMode == ToolMode.Angle || this.actionMode == ToolMode.Circle;
        final MeasureTool measureTool = new MeasureTool(1, this, model2, measurementLineDraw);

        final boolean highlighterVisible = this.actionMode == ToolMode.Select || this.actionMode == ToolMode.Highlighter;
        final MeasureTool measureTool2 = new MeasureTool(0, this, model2, highlighterVisible);

        ArrayList overlayTools = new ArrayList();
        ArrayList drawTools = new ArrayList();

        drawTools.add(wallDrawTool);
        drawTools.add(wallRectTool);
        drawTools.add(highlighterTool);
        drawTools.add(noteDragListener);
        drawTools.add(wallLineTool);

        drawTools.add(textNoteTool);
        drawTools.add(wallPointTool);
        drawTools.add(panTool);
        overlayTools.add(noteTapListener2);
        overlayTools.add(noteTapListener);
        overlayTools.add(measureTool);
        overlayTools.add(measureTool2);
        // Both lists go to the dispatcher, with the overlay list first. The drag callbacks later
        // walk its handlers list in order and stop at the first tool that reports the event as
        // handled.
        toolDispatcher = new AppRatingHelper(overlayTools, drawTools);
    }

    // View model setter.
    @Override
    public void setPlan(PictureModel plan) {
        // The undo manager is read from the new plan right after the base class stores it, so
        // getUndoManager matches the plan that is showing.
        super.setPlan(plan);
        undoManager = plan.getUndoManager();
        if (getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) getParent();
            magnifierView = group.findViewById(com.bosch.ptmt.na.thermal.R.id.magnifier_glm_view);
            ConstraintLayout glmPictureDetailsSlideIn =
                    (ConstraintLayout) group.findViewById(com.bosch.ptmt.na.thermal.R.id.glm_picute_details_slide_in);
        }

        // Thermal pictures hide the magnifier. Other pictures leave its visibility unchanged.
        if (magnifierView != null && plan.isThermalPicture()) {
            magnifierView.setVisibility(GONE);
        }

        // Runs only once: after shapeLimitRect is set, later plans reuse it even if the display
        // has rotated since.
        if (this.plan.isThermalPicture() && shapeLimitRect == null) {
            Point point = new Point();

            ThermalUtils.getDisplaySize(getContext(), point);
            float viewWidth = point.x;
            float viewHeight = point.y;
            float widthScale = 0;

            // The scale fits 640 units across the display's horizontal extent. On a rotated
            // display the reported height is used instead. Example: a 1080 x 2340 portrait display
            // gives widthScale = 1080 / 640 = 1.6875.
            if (ThermalUtils.isDisplayRotated(getContext())) {
                widthScale = viewHeight / 640;
            } else {
                widthScale = viewWidth / 640;
            }
            float offsetY = 0;
            // In portrait, 480 scaled units are centred vertically. Continuing the example:
            // offsetY = 2340 / 2 - 480 * 1.6875 / 2 = 1170 - 405 = 765. In landscape offsetY stays
            // 0, so the rectangle spans the whole height.
            if (!ThermalUtils.isLandscape(getContext())) {
                if (ThermalUtils.isDisplayRotated(getContext())) {
                    offsetY = viewWidth / 2 - (480 * widthScale) / 2;

                } else {
                    offsetY = viewHeight / 2 - (480 * widthScale) / 2;

                }
            }
            float offsetX = 0;

            // Continuing the example without rotation, the limit becomes (0, 765, 1080, 1575). On
            // a rotated display width and height swap roles.
            if (ThermalUtils.isDisplayRotated(getContext())) {
                shapeLimitRect = new RectF(offsetX, offsetY, viewHeight, viewWidth - offsetY);
            } else {
                shapeLimitRect = new RectF(offsetX, offsetY, viewWidth, viewHeight - offsetY);
            }


        }

    }

    public void setReferenceLevel(int referenceLevel) {
        this.referenceLevel = referenceLevel;
    }

    public void setPreviousMeasurementMode(int previousMeasurementMode) {
        this.previousMeasurementMode = previousMeasurementMode;
    }

    public int getPreviousMeasurementMode() {
        return previousMeasurementMode;
    }

    // Returns the current measurement type.
    @Override
    public int getMeasurementType(){
        return measurementType;
    }

    @Override
    public AnnotationType getNoteType() {
        return noteType;
    }

    /* Switches the toolbars of the activities to note mode. */
    public final void enterNoteMode() {
        // Nothing happens when the view's context is a ThermalActivity. Otherwise every registered
        // activity restores its Note tool and rebuilds its draw view's tools, so the new mode's
        // flags take effect.
        ToolMode mode = ToolMode.Note;
        if (!(getContext() instanceof ThermalActivity)) {
            for (ActivityRef ref : activities) {
                PictureActivity activity = ((PictureActivity) ref);
                if (activity.toolbarController != null) {
                    activity.toolbarController.restoreTool(mode);
                }
                activity.drawView.initTools();
            }
        }
    }

    // Notifies the UIs about changes in the highlighters.
    public final void notifyHighlighter(HighlighterModel selection) {
        // When a highlighter is selected, each activity's draw view drops its wall lines, wall
        // rects and circle markers. When the selection is null, nothing is cleared, but the panel,
        // the popup layer and the refresh still run.
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            if (selection != null) {
                // If something is selected, clear other objects.
                activity.drawView.clearWallLines();
                activity.drawView.clearWallRects();
                activity.drawView.clearCircleMarkers();
            }
            if (null != activity.leftPanel) {
                activity.leftPanel.setVisibility(View.VISIBLE);
            }
            if (activity.popupLayer != null) {
                activity.popupLayer.setSelectedHighlighter(selection);
            }
            activity.refreshParentActivity();
        }
    }

    // Notifies the UIs about changes in wall lines.
    public final void notifyWallLine(WallLineModel selection) {
        // A non-null wall line clears circle markers, wall rects and the highlighter in each
        // activity's draw view. Wall lines are left alone, so the new selection survives when this
        // view is one of those draw views.
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            if (selection != null) {
                activity.drawView.clearCircleMarkers();
                activity.drawView.clearWallRects();
                PictureBaseView drawView = activity.drawView;
                if (drawView.selectedHighlighter != null) {
                    drawView.selectedHighlighter.setSelected(false);
                }
                drawView.selectedHighlighter = null;
            }
            if (null != activity.leftPanel) {
                activity.leftPanel.setVisibility(View.VISIBLE);
            }
            if (activity.popupLayer != null) {
                activity.popupLayer.setSelectedWallLine(selection);
            }
            activity.refreshParentActivity();
        }
    }

    public void setMaxWidhtOffset(float maxWidthOffset){
        this.maxWidthOffset = maxWidthOffset;
    }

    @Override
    public final CGPoint scaledOffset(float scale) {
        // Extra size gained by zooming. Example: width 1000 and scale 1.5 give dx = 500 +
        // maxWidthOffset. A scale of 1 leaves only the offsets.
        float dx = getWidth()*(scale - 1);
        float dy = getHeight()*(scale - 1);
        return new CGPoint(dx + maxWidthOffset, dy + translationDy);
    }

    // Keeps a point inside the allowed drawing area.
    public static void clampPoint(CGPoint point) {
        // Fields are written only when a coordinate is out of range. x ends in [20, 57700] and y
        // in [20, 40780]; for example (10, 50000) becomes (20, 40780).
        if (point.x > 57700.0 || point.x < 20.0f || point.y > 40780.0 || point.y < 20.0f) {
            point.x = (float) Math.max(20.0, Math.min(point.x, 57700.0));
            point.y = (float) Math.max(20.0, Math.min(point.y, 40780.0));
        }
    }

    // Selects a wall line.
    public final void selectWallLine(WallLineModel selection) {
        // Only a real change flips the selected flags and clears a selected note. Passing the
        // current selection again still notifies the activities below.
        if (this.selectedWallLine != selection) {
            if (this.selectedWallLine != null) {
                this.selectedWallLine.setSelected(false);
            }
            this.selectedWallLine = selection;
            if (this.selectedWallLine != null) {
                this.selectedWallLine.setSelected(true);
            }
            if (this.selectedWallLine != null) {
                if (this.selectedNote != null) {
                    clearSelectedNote();
                }
            }
            invalidate();
        }
        // Always update the UI, even if selection did not change.
        notifyWallLine(this.selectedWallLine);
    }

    /**
     * Selects a note. First it clears all other selections.
     * Then it tells the activity to get the corresponding UI interface visible (textfield and controls).
     */
    @Override
    public final void selectNote(NoteModel selection) {
        // A non-null note first drops every other selection. refreshHighlighters already notifies
        // the activities that those selections are now null. Passing null only clears the note.
        if (selection != null) {
            refreshHighlighters();
        }
        if (selection != null) {
            if (this.selectedWallLine != null) {
                clearWallLines();
            }
            if (this.selectedWallRect != null) {
                clearWallRects();
            }
            if (this.selectedHighlighter != null) {
                clearWallRects();
            }
            if (this.selectedCircleRect != null) {
                clearCircleMarkers();
            }
        }
        if (selection != null) {
            if (this.selectedHighlighter != null) {
                if (this.selectedHighlighter != null) {
                    this.selectedHighlighter.setSelected(false);
                }
                this.selectedHighlighter = null;
            }
        }
        // The old note is kept so notifyNoteSelection can tell a switch from a repeat and clear
        // the note undo stacks only on a real switch.
        NoteModel oldSelection = this.selectedNote;
        if (this.selectedNote != selection) {
            this.selectedNote = selection;
            invalidate();
        }
        notifyNoteSelection(this.selectedNote, oldSelection);
    }

    @Override
    public void setSelectedCircleMarkerModel(WallRectModel selection) {
        // Works like selectWallRect, but for circle markers. The activities are told through the
        // same selectWallRect call.
        if (this.selectedCircleRect != selection) {
            if (this.selectedCircleRect != null) {
                this.selectedCircleRect.setSelected(false);
            }
            this.selectedCircleRect = selection;
            if (this.selectedCircleRect != null) {
                this.selectedCircleRect.setSelected(true);
            }
            if (this.selectedCircleRect != null) {
                if (this.selectedNote != null) {
                    clearSelectedNote();
                }
            }
            invalidate();
        }
        // Always update the UI, even if selection did not change.
        WallRectModel current = this.selectedCircleRect;
        for (ActivityRef ref : activities) {
            ((PictureActivity) ref).selectWallRect(current);
        }
    }

    // Selects a wall rectangle.
    public final void selectWallRect(WallRectModel selection) {

        // A new non-null rect clears any selected note. The activities are always told the current
        // rect, which may be null.
        if (this.selectedWallRect != selection) {
            if (this.selectedWallRect != null) {
                this.selectedWallRect.setSelected(false);
            }
            this.selectedWallRect = selection;
            if (this.selectedWallRect != null) {
                this.selectedWallRect.setSelected(true);
            }
            if (this.selectedWallRect != null) {
                if (this.selectedNote != null) {
                    clearSelectedNote();
                }
            }
            invalidate();
        }
        // Always update the UI, even if selection did not change.
        WallRectModel current = this.selectedWallRect;
        for (ActivityRef ref : activities) {
            ((PictureActivity) ref).selectWallRect(current);
        }
    }

    // Clears the wall line selection.
    public final void clearWallLines() {
        // Besides dropping the selection, resets the connected, highlighted and nearby flags on
        // every wall line of the plan, so no hover marks from the last drag stay drawn. Without a
        // plan, only the field is cleared.
        if (this.selectedWallLine != null) {
            this.selectedWallLine.setSelected(false);
        }
        this.selectedWallLine = null;
        if (this.plan != null) {
            for (WallLineModel wallLine: this.plan.getAllWallLines()) {
                wallLine.setConnected(false);
                wallLine.getStartPoint().setHighlighted(false);
                wallLine.getStartPoint().setNearby(false);
                wallLine.getEndPoint().setHighlighted(false);
                wallLine.getEndPoint().setNearby(false);
                if (wallLine.isSelected()) {
                    wallLine.setSelected(false);
                }
            }
        }
    }

    // Clears the wall rectangle selection.
    public final void clearWallRects() {
        // Clears the same flags as clearWallLines for all four corner points of every wall rect in
        // the plan.
        if (this.selectedWallRect != null) {
            this.selectedWallRect.setSelected(false);
        }
        this.selectedWallRect = null;
        if (this.plan != null) {
            for (WallRectModel wallRect : this.plan.getAllWallRects()) {
                wallRect.setConnected(false);
                wallRect.getPoint1().setHighlighted(false);
                wallRect.getPoint1().setNearby(false);
                wallRect.getPoint2().setHighlighted(false);
                wallRect.getPoint2().setNearby(false);
                wallRect.getPoint3().setHighlighted(false);
                wallRect.getPoint3().setNearby(false);
                wallRect.getPoint4().setHighlighted(false);
                wallRect.getPoint4().setNearby(false);

                if (wallRect.isSelected()) {
                    wallRect.setSelected(false);
                }
            }
        }
    }

    // Clears the circle marker selection.
    public final void clearCircleMarkers() {
        // Circle markers are stored as wall rects with four points and are reset the same way,
        // from the plan's circle marker list.
        if (this.selectedCircleRect != null) {
            this.selectedCircleRect.setSelected(false);
        }
        this.selectedCircleRect = null;
        if (this.plan != null) {
            for (WallRectModel wallRect : this.plan.getAllCircleMarkers()) {
                wallRect.setConnected(false);
                wallRect.getPoint1().setHighlighted(false);
                wallRect.getPoint1().setNearby(false);
                wallRect.getPoint2().setHighlighted(false);
                wallRect.getPoint2().setNearby(false);
                wallRect.getPoint3().setHighlighted(false);
                wallRect.getPoint3().setNearby(false);
                wallRect.getPoint4().setHighlighted(false);
                wallRect.getPoint4().setNearby(false);

                if (wallRect.isSelected()) {
                    wallRect.setSelected(false);
                }
            }
        }
    }

    public final float clampX(float x) {
        // Same bounds as clampPoint for one axis. Values inside are returned unchanged, for
        // example 30 stays 30, and 60000 becomes 57700.
        return (x > 57700.0 || x < 20.0f) ? (float) Math.max(20.0, Math.min(x, 57700.0)) : x;
    }

    public final float clampY(float y) {
        // Vertical counterpart of clampX with the range [20, 40780].
        return (y > 40780.0 || y < 20.0f) ? (float) Math.max(20.0, Math.min(y, 40780.0)) : y;
    }

    public final void sendMeasurementCommand(int measurementTypes){
        // The flag is set and the current type is saved before the command goes out. Any
        // setMeasurementMode call after this point keeps previousMeasurementMode, so
        // clearSelection can send it back.
        setIsSendCommand(true);
        setPreviousMeasurementMode(measurementType);
        ThermalUtils.sendSyncCommand(ThermalApp.currentActivity,measurementTypes,referenceLevel,referenceOffset);
    }

    // Clears all selected drawing objects.
    @Override
    public final void refreshHighlighters() {
        // Each branch clears first and notifies afterwards. The clear methods set the field to
        // null, so activities receive null. For example, a selected wall line leads to
        // notifyWallLine(null).
        if (this.selectedWallLine != null) {
            this.selectedWallLine.setSelected(false);
            clearWallLines();
            notifyWallLine(this.selectedWallLine);
        }
        if (this.selectedHighlighter != null) {
            this.selectedHighlighter.setSelected(false);
            HighlighterModel oldSelection = this.selectedHighlighter;
            if (oldSelection != null) {
                oldSelection.setSelected(false);
            }
            this.selectedHighlighter = null;
            notifyHighlighter(null);
        }
        if (this.selectedWallRect != null) {
            this.selectedWallRect.setSelected(false);
            clearWallRects();
            // This reads selectedWallRect after clearWallRects has reset it, so current is null
            // here and the activities drop their rect selection.
            WallRectModel current = this.selectedWallRect;
            for (ActivityRef ref : activities) {
                ((PictureActivity) ref).selectWallRect(current);
            }
        }
        if (this.selectedCircleRect != null) {
            this.selectedCircleRect.setSelected(false);
            clearCircleMarkers();
            WallRectModel current = this.selectedCircleRect;
            for (ActivityRef ref : activities) {
                ((PictureActivity) ref).selectWallRect(current);
            }
        }
        invalidate();
    }

    // Selects a highlighter.
    @Override
    public final void selectHighlighter(HighlighterModel selection) {
        // Mirrors selectWallLine: the selected flags change only on a real change, a new non-null
        // highlighter drops the note, and activities are notified every time.
        if (this.selectedHighlighter != selection) {
            if (this.selectedHighlighter != null) {
                this.selectedHighlighter.setSelected(false);
            }
            this.selectedHighlighter = selection;
            if (this.selectedHighlighter != null) {
                this.selectedHighlighter.setSelected(true);
            }

            if (this.selectedHighlighter != null) {
                if (this.selectedNote != null) {
                    clearSelectedNote();
                }
            }
            invalidate();
        }
        // Always update the UI, even if selection did not change.
        notifyHighlighter(this.selectedHighlighter);
    }

    // Notifies the UIs about the selection change.
    public final void notifyNoteSelection(NoteModel noteModel, NoteModel oldSelection) {
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            // Switching from one note to another, or to none, empties the current picture's note
            // undo stacks, so undo steps from the previous note cannot apply to the new one.
            if (oldSelection != null && noteModel != oldSelection && PictureActivity.currentPicture != null) {
                PictureActivity.currentPicture.getNoteUndoManager().clearStacks();
            }
            // Get the clean undo manager for this note element instance.
            // In case of new element, only new undoManager is set to the NoteElement.
            if (noteModel != null && noteModel.getNoteElements() != null && !noteModel.getNoteElements().isEmpty() && noteModel.getNoteElements().get(0) != null && PictureActivity.currentPicture != null) {
                NoteElementModel noteElementModel = noteModel.getNoteElements().get(0);
                noteElementModel.setNoteElementUndoManager(PictureActivity.currentPicture.getNoteUndoManager());
            } else {
                if (noteModel != null && PictureActivity.currentPicture != null) {
                    noteModel.setTodoListener(activity);
                    noteModel.setToDoUndoManager(PictureActivity.currentPicture.getNoteUndoManager());
                }
            }

            // A pending noteIdToOpen is looked up first among the project's notes and then among
            // its to-dos. The last match wins, so a to-do with the same identifier overrides a
            // note.
            if (activity.noteIdToOpen != null) {
                NoteModel currentNoteModel= null;
                if(activity.project != null && !activity.project.getNote().isEmpty()) {
                    for (NoteModel noteModel1 : activity.project.getNote()) {
                        if (noteModel1.getIdentifier().equals(activity.noteIdToOpen)) {
                            currentNoteModel = noteModel1;
                        }
                    }
                }
                if(activity.project != null && !activity.project.getTodo().isEmpty()) {
                    for (NoteModel noteModel1 : activity.project.getTodo()) {
                        if (noteModel1.getIdentifier().equals(activity.noteIdToOpen)) {
                            currentNoteModel = noteModel1;
                        }
                    }
                }

                if (currentNoteModel != null) {
                    // A text note's elements and name are copied into the selected note inside one
                    // undo group. Images are re-pointed into the selected note's images folder,
                    // and the standalone note is detached from the project. A selected note is
                    // required; with none, nothing is copied.
                    if (currentNoteModel.getNoteType() == AnnotationType.Text) {
                        NoteModel selectedNoteModel = noteModel;
                        if (selectedNoteModel != null) {
                            selectedNoteModel.resetNoteElements();
                            selectedNoteModel.getUndoManager().openUndoGroup();
                            for (NoteElementModel element : currentNoteModel.getNoteElements()) {

                                if (element != null && element.hasImage()) {
                                    element.setImage(activity, selectedNoteModel.getImagesFolder(), element.getImageFile().getPath());
                                }
                                selectedNoteModel.addNoteElement(element);
                            }
                            selectedNoteModel.setName(currentNoteModel.getName());
                            activity.project.getNoteById(activity.noteIdToOpen).setUndoManager(PictureActivity.currentPicture.getUndoManager());
                            // The note now lives in the picture, so the standalone one leaves the project.
                            ProjectManager.detachNote(activity.project.getNoteById(activity.noteIdToOpen), activity.project);

                            selectedNoteModel.getUndoManager().closeUndoGroup();
                            PictureActivity.currentNoteId = selectedNoteModel.getIdentifier();
                            activity.noteAttachedSuccess = true;
                        }
                    } else if (noteModel != null) {
                        NoteModel selectedNoteModel = noteModel;
                        selectedNoteModel.getUndoManager().openUndoGroup();
                        for (NoteTodoModel todoModel : currentNoteModel.getTodos()) {
                            selectedNoteModel.addTodo(todoModel);
                        }
                        selectedNoteModel.setName(currentNoteModel.getName());
                        activity.project.getTodoById(activity.noteIdToOpen).setToDoUndoManager(selectedNoteModel.getUndoManager());
                        ProjectManager.detachTodo(activity.project.getTodoById(activity.noteIdToOpen), activity.project);
                        selectedNoteModel.getUndoManager().closeUndoGroup();
                        PictureActivity.currentNoteId = selectedNoteModel.getIdentifier();
                        activity.noteAttachedSuccess = true;
                    }
                }
            }

            // A text box note opens the edit dialog only if no fragment tagged noteDialog exists
            // and autoSaveEnabled is set. Clearing the flag afterwards stops later activities in
            // this loop from opening a second dialog until deselectAll sets it again.
            if (noteModel!= null && noteModel.getNoteType().equals(AnnotationType.TextBox)) {
                activity.attachedNote = noteModel;
                FragmentTransaction editDrawingDialog = activity.getSupportFragmentManager().beginTransaction();
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag("noteDialog");
                activity.popupLayer.setSelectedNote(null);

                if (f == null) {
                    if (PictureActivity.autoSaveEnabled) {
                        Bundle datas = new Bundle();
                        NoteEditDialogFragment addDowelDialogFragment = new NoteEditDialogFragment();

                        datas.putString("mEmptyIdentifier", noteModel.getIdentifier());
                        datas.putString("ACTIVITY_NAME", "PICTURE_ACTIVITY");
                        // The text is passed only when the note has a first text box element. The
                        // dialog always receives the identifier and the activity name.
                        if (null != noteModel.getNoteTextBoxElements() && !noteModel.getNoteTextBoxElements().isEmpty() && noteModel.getNoteTextBoxElements().get(0) != null) {
                            datas.putString("noteId", noteModel.getIdentifier());
                            datas.putString("textBox", ((NoteTextBoxModel) noteModel.getNoteTextBoxElements().get(0)).getText());
                        }
                        addDowelDialogFragment.setArguments(datas);
                        addDowelDialogFragment.show(editDrawingDialog, "noteDialog");
                        PictureActivity.autoSaveEnabled = false;
                    }
                }

            } else {
                // All other selections, including null, reset the popup layer's note state and
                // then show the new note. A null note therefore just closes the popover.
                if (activity.popupLayer != null) {
                    activity.restoreNoteText();
                    if (activity.popupLayer.notePopover != null) {
                        activity.popupLayer.notePopover.setVisibility(View.INVISIBLE);
                    }
                    activity.popupLayer.pictureModel.getUndoManager();
                    activity.popupLayer.resetNoteUndo();
                    activity.popupLayer.selectedNote = null;
                    activity.popupLayer.setSelectedNote(noteModel);
                }
            }
            activity.refreshParentActivity();
        }
    }

    // Clears the note selection and notifies the UIs.
    public final void clearSelectedNote() {
        // Returns early when nothing is selected, so no activity is notified and no undo stacks
        // are cleared.
        NoteModel oldSelection = this.selectedNote;
        if (oldSelection == null) {
            return;
        }
        this.selectedNote = null;
        invalidate();
        notifyNoteSelection(this.selectedNote, oldSelection);
    }

    // Returns the selected note.
    @Override
    public NoteModel getSelectedNote() {
        return selectedNote;
    }

    // Returns the selected wall line.
    @Override
    public WallLineModel getSelectedWallLine() {
        return selectedWallLine;
    }

    // Returns the selected wall rect.
    @Override
    public WallRectModel getSelectedWallRect() {
        return selectedWallRect;
    }

    // Returns the undo manager of the picture.
    @Override
    public UndoManager getUndoManager() {
        return this.undoManager;
    }

    // Deselects everything.
    public final void deselectAll() {
        // Drops every selection except the note, then sets autoSaveEnabled so a later text box
        // selection may open its dialog again.
        refreshHighlighters();
        PictureActivity.autoSaveEnabled = true;
    }

    @Override
    public final void clearTranslation() {
        // Clear drawing/panning mode.
        setEditMode(false);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes every event it processes. A fresh translatedPosition is made before the gesture
        // detector runs, because its drag callbacks write into that object and would fail on null.
        if (interceptTouchDisabled) {
            return false;
        }
        translatedPosition = new CGPoint();
        touchHandler.onTouchEvent(event);
        // Scaling is only handled while drawing and not during a drag.
        if (actionModeActive && !dragging) {
            scaleDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Handles a tap: converts the touch to drawing coordinates
     * and passes it to the drawing tools.
     */
    @Override
    public final void onTap(TouchGestureDetector touchHandler) {
        // Maps the tap start to drawing coordinates. Example: x = 300, translationDx = -100, scale
        // 2 and screenScale 1.5 give (300 + 100) / 2 * 1.5 = 300.
        touchPoint = new CGPoint();
        touchPoint.set((float) touchHandler.dragStart.x, (float) touchHandler.dragStart.y);
        ((PointF) this.touchPoint).x = (touchPoint.x - getTranslationDx()) / getTranslationScale() * screenScale;
        ((PointF) this.touchPoint).y = (touchPoint.y - getTranslationDy()) / getTranslationScale() * screenScale;
        // Prevent drawing outside the allowed limit.
        clampPoint(this.touchPoint);
        // Informs the drawing tools.
        this.toolDispatcher.dispatchTouchDown(this.touchPoint, getTranslationScale(), screenScale);

        invalidate();
    }

    /**
     * Resets the view to the default zoom and offset.
     */
    @Override
    public final void onGestureReset() {
        // After clamping in setTranslation, the same scale is pushed to every activity through
        // updateScale, so all layers match the reset view.
        setTranslation(1.15f, -50.0f, -100.0f);
        updateScale(1.15f);
    }

    @Override
    public final void beginScale(float scale) {
        // Same work as updateScale. Each activity's layers are transformed using the current
        // picture's draft offset and scale, which assumes PictureActivity.currentPicture is set;
        // the popup layer then follows the draw view's translation.
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            BasePictureActivity.applyThermoTransform(scale, activity.drawView,
                    activity.pictureView, activity.overlayView,
                    PictureActivity.currentPicture.getDraftOffset(), PictureActivity.currentPicture.getDraftScale(), PictureActivity.currentPicture);
            activity.popupLayer.setTranslation(activity.drawView.getScreenScale(), scale, activity.drawView.getTranslationDx(), activity.drawView.getTranslationDy());
        }
    }

    @Override
    public final void updateScale(float scale) {
        // Applies the scale to the draw, picture and overlay views of every registered activity,
        // then aligns its popup layer.
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            BasePictureActivity.applyThermoTransform(scale, activity.drawView,
                    activity.pictureView, activity.overlayView,
                    PictureActivity.currentPicture.getDraftOffset(), PictureActivity.currentPicture.getDraftScale(), PictureActivity.currentPicture);
            activity.popupLayer.setTranslation(activity.drawView.getScreenScale(), scale, activity.drawView.getTranslationDx(), activity.drawView.getTranslationDy());
        }
    }

    /**
     * The touch handler is triggered with the raw touch trajectory.
     * Sends the new drag position to the drawing tools.
     */
    @Override
    public final void onDragging(TouchGestureDetector touchHandler) {
        // Relies on onDragBegin having created touchPoint and translatedDragStart.
        MotionEvent event = touchHandler.currentEvent;
        ((PointF) this.translatedPosition).x = (event.getX() - getTranslationDx()) / getTranslationScale() * screenScale;
        ((PointF) this.translatedPosition).y = (event.getY() - getTranslationDy()) / getTranslationScale() * screenScale;

        AppSettings settings = measurementFormatter;
        // A missing settings object or unit counts as metric. Metric positions are rounded to
        // whole drawing units before the offset is added, for example 12.6 becomes 13.
        boolean metric = settings == null || settings.unit == null || settings.unit.metric;

        float x = ((PointF) this.translatedPosition).x;
        float y = ((PointF) this.translatedPosition).y;
        if (metric) {
            x = Math.round(x);
            y = Math.round(y);
        }
        // Calculate the first change from the drag gesture initiation.
        float deltaX = ((PointF) this.translatedDragStart).x - this.touchPoint.x;
        float deltaY = ((PointF) this.translatedDragStart).y - this.touchPoint.y;
        ((PointF) this.translatedPosition).set((event.getX() - getTranslationDx()) / getTranslationScale() * screenScale, (event.getY() - getTranslationDy()) / getTranslationScale() * screenScale);
        // Add change from the drag gesture initiation.
        x += deltaX;
        y += deltaY;
        // Prevent drawing outside the allowed limit.
        clampPoint(translatedPosition);
        x = clampX(x);
        y = clampY(y);

        // Grouping is (limit set and thermal and inside) or not thermal. Non-thermal pictures
        // always reach the tools, while thermal ones need shapeLimitRect to contain the clamped
        // point.
        if (null != shapeLimitRect && plan.isThermalPicture() && shapeLimitRect.contains(x, y) || !plan.isThermalPicture()) {
            // Informs the drawing tools until one handles the drag.
            List tools = (List) this.toolDispatcher.handlers;
            // The first tool whose onScroll returns true ends the loop, so list order decides
            // priority.
            for (int i = 0; i < tools.size(); i++) {
                if (((PanZoomListener) tools.get(i)).onScroll(touchHandler.currentEvent, x, y)) {
                    break;
                }
            }
        }

        invalidate();
        // Popup layers are reset on every move, whether or not a tool took the drag.
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            activity.resetPopupLayer();
        }
    }

    /**
     * The touch handler calls drag-began when movement begins and drag-ended when the touch finger is stopping.
     * This prepares them to be transferred to the live dragging listener.
     */
    @Override
    public final void onDragBegin(TouchGestureDetector touchHandler) {

        dragging = true;

        // New objects are created so tools holding the points from an earlier drag are not changed
        // by this one.
        touchPoint = new CGPoint();
        translatedDragStart = new CGPoint();
        // Capture current states for differential dragging.
        float centerX = touchHandler.currentEvent.getX();
        float centerY = touchHandler.currentEvent.getY();

        ((PointF) this.translatedPosition).set((centerX - getTranslationDx()) / getTranslationScale() * screenScale, (centerY - getTranslationDy()) / getTranslationScale() * screenScale);
        clampPoint(translatedPosition);

        touchPoint.set((float) this.translatedPosition.x, (float) this.translatedPosition.y);
        translatedDragStart.set((float) this.touchPoint.x, (float) this.touchPoint.y);
        // Controls are dimmed before the tools see the start. Then the first tool whose onDrag
        // returns true stops the loop.
        setEditMode(true);
        // Informs the drawing tools until one handles the drag start.
        List tools = (List) this.toolDispatcher.handlers;
        float translationScale = getTranslationScale();
        for (int i = 0; i < tools.size(); i++) {
            if (((PanZoomListener) tools.get(i)).onDrag(this.translatedPosition, translationScale, screenScale)) {
                break;
            }
        }
        // Hides the popovers on every activity once the tools have taken the drag start.
        commitHighlighterEdit();
    }

    @Override
    public final void commitHighlighterEdit() {
        // Each popup layer is marked as dragging and loses its note selection and visible
        // popovers. onDragEnd clears the dragging mark again.
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            if (activity.popupLayer != null) {
                activity.popupLayer.setDraggingStarted(true);
                activity.popupLayer.setSelectedNote(null);
                if (activity.popupLayer.selectedPopover != null) {
                    activity.popupLayer.selectedPopover.setVisibility(View.INVISIBLE);
                }
                if (activity.popupLayer.titlePopover != null) {
                    activity.popupLayer.titlePopover.setVisibility(View.INVISIBLE);
                }
                if (activity.popupLayer.notePopover != null) {
                    activity.popupLayer.notePopover.setVisibility(View.INVISIBLE);
                    activity.popupLayer.pictureModel.getUndoManager();
                    activity.popupLayer.resetNoteUndo();
                }
                activity.popupLayer.selectedNote = null;
            }
        }
    }

    @Override
    public final void onDragEnd() {
        // The flag is cleared first, so pinches reach the scale detector again. Then the tools are
        // asked in order until one canHandleGesture.
        dragging = false;
        setEditMode(false);
        // Informs the drawing tools until one handles the drag end.
        List tools = (List) this.toolDispatcher.handlers;
        for (int i = 0; i < tools.size(); i++) {
            if (((PanZoomListener) tools.get(i)).canHandleGesture()) {
                break;
            }
        }
        // Every activity with a draw view stops dragging, drops its note selection and refreshes
        // its undo state, since the drag may have changed the plan.
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            if (activity.drawView != null) {
                activity.popupLayer.setDraggingStarted(false);
                activity.drawView.clearSelectedNote();
                activity.onUndoStateChanged();
            }
        }
        invalidate();
    }

    @Override
    public final void clearSelection() {
        for (ActivityRef ref : activities) {
        }
        // Sends the mode saved by sendMeasurementCommand or setMeasurementMode, together with the
        // current reference values.
        ThermalUtils.sendSyncCommand(ThermalApp.currentActivity,getPreviousMeasurementMode(),referenceLevel,referenceOffset);
    }

    public boolean getIsSendCommand(){
        return sendCommand;
    }

    public void setInterceptTouchDisabled(boolean disabled) {
        this.interceptTouchDisabled = disabled;
    }

    public void setIsSendCommand(boolean isCommandSend){
        sendCommand = isCommandSend;
    }

    public void setMeasurementMode(int measurementType){
        // While a command is pending, only measurementType changes, so the mode saved before the
        // command can still be restored.
        if(!sendCommand) {
            this.previousMeasurementMode = measurementType;
        }
        this.measurementType = measurementType;
    }

    // Returns the area in which shapes may be drawn.
    @Override
    public RectF getShapeLimitRect() {
        return shapeLimitRect;
    }

    @Override
    public final void endScale() {
        setEditMode(true);
    }

    @Override
    public float getMaxDistance() {
        // Simplifies to screenScale * 18 + sqrt(scale). Example: scale 4 and screenScale 2 give
        // slopeRatio 0.5 and (36 * 0.5 + 1) / 0.5 = 38.
        float slopeRatio = (float) (1.0 / Math.sqrt(getTranslationScale()));
        return (screenScale * 18 * slopeRatio + 1) / slopeRatio;
    }

    @Override
    public void setTranslation(float scale, float dx, float dy) {
        // Prevent scrolling outside the allowed limits.

        if (getHeight() > 0) {
            // Once laid out, dx and dy are clamped to [-offset, 0]. Example: offset x 500 with dx
            // -700 gives -500, and dx 30 gives 0.
            CGPoint p = scaledOffset(scale);
            dx = -Math.max(0, Math.min(p.x, -dx));
            dy = -Math.max(0, Math.min(p.y, -dy));
            if (dx == 0 && dy == 0) {
                if (scale > 1) {
                } else if (scale == 1) {
                } else {
                }
            }
        }

        // The plan stores the clamped values negated as its content offset, along with the zoom,
        // so both stay in step with the view.
        super.setTranslation(scale, dx, dy);
        if (plan != null) {
            plan.getContentOffset().x = -dx;
            plan.getContentOffset().y = -dy;
            plan.setZoomScale(scale);
        }
    }

    @Override
    public CGPoint getTranslatedPosition() {
        return translatedPosition;
    }

    @Override
    public CGPoint getTranslatedDragStart() {
        return translatedDragStart;
    }

    @Override
    public void setTranslatedDragStart(CGPoint location) {
        translatedDragStart = location;
    }

    @Override
    public void setActionMode(ToolMode mode) {
        // The base setter runs only on a change, but actionModeActive and the tools are refreshed
        // on every call. Any mode other than None enables pinch scaling.
        if (actionMode != mode) {
            super.setActionMode(mode);
        }
        this.actionModeActive = this.actionMode != ToolMode.None;
        initTools();

    }

    @Override
    public void setWallDrawMode(ShapeType shape) {
        // Tools are not rebuilt here, so flags that depend on wallDrawMode take effect on the next
        // initTools call, for example via setActionMode.
        if (wallDrawMode != shape) {
            super.setWallDrawMode(shape);
        }
    }

    // Dims the surrounding controls while editing.
    @Override
    public final void setEditMode(boolean enable) {
        // Enabling sets the bottom bar, left bar and hint container of every activity to alpha
        // 0.1, and disabling restores 1. Drag begin and endScale enable it; drag end and
        // clearTranslation disable it.
        for (ActivityRef ref : activities) {
            PictureActivity activity = ((PictureActivity) ref);
            activity.findViewById(com.bosch.ptmt.na.thermal.R.id.picture_bottomLLView).setAlpha(enable ? 0.1f : 1f);
            activity.findViewById(com.bosch.ptmt.na.thermal.R.id.picture_LeftLLView).setAlpha(enable ? 0.1f : 1f);
            activity.findViewById(com.bosch.ptmt.na.thermal.R.id.hintLayoutContainer).setAlpha(enable ? 0.1f : 1f);
        }

    }

    // NoteEditor, as the note tap and drag listeners call it.

    @Override
    public void deselectNote() {
        // Same as clearSelectedNote, so nothing happens when no note is selected.
        clearSelectedNote();
    }

    /** A text box note is about to be selected: lets its selection open the text dialog. */
    @Override
    public void exitTextEditing() {
        // deselectAll also sets autoSaveEnabled, which notifyNoteSelection checks before opening
        // the dialog.
        deselectAll();
    }

    /** A note was just placed: the activities switch their toolbars to note mode. */
    @Override
    public void resetEditState() {
        // Does nothing when the context is a ThermalActivity, because enterNoteMode skips that
        // case.
        enterNoteMode();
    }

    /** A note starts moving: the popovers are hidden until the drag ends. */
    @Override
    public void startDragging() {
        // Same popover hiding as at the start of a view drag.
        commitHighlighterEdit();
    }
}
