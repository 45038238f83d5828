/*
 * Shows one project picture with a drawing layer and a popup layer on top, and lets the user
 * annotate it with tools, notes and to-dos. onCreate reads project, picture and note ids from the
 * intent extras and finds the matching models in the ProjectManager. It then hands the picture to
 * loadPicture, which binds it to the draw view and popup layer. Toolbar choices arrive in
 * onToolSelected and become a ToolMode plus a ShapeType on both views. Note popover actions go
 * through onNoteAction to rename, delete or the editors started by editLauncher. The picture is
 * saved through savePicture on back, on leaving and on destroy, and undo-state callbacks refresh
 * the host's undo and redo buttons.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.thermal.AnnotationType;
import app.thermal.ToolMode;
import app.thermal.ShapeType;

import app.thermal.handlers.UiRunnable;

import app.thermal.view.ViewCallback;
import app.thermal.view.ActivityHost;

import app.ui2.ToolMenuController;
import app.ui2.ThermalUtils;
import app.ui2.ToolSelectionListener;
import app.ui2.UndoStateListener;
import app.ui2.AppFlags;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;

import app.thermal.ui.NoteChangeListener;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.NoteElementModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.bosch.ptmt.thermal.ui.view.PictureDrawView;
import com.bosch.ptmt.thermal.ui.view.PicturePopupLayerView;
import com.google.android.gms.internal.play_billing.z_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.thermal.CanvasTool;
import app.thermal.MeasurementType;
import app.thermal.handlers.ResultHandler;
import app.thermal.settings.ThermalSettings;
import app.project.ProjectManager;
import app.dialog2.ToDoListFragment;
import app.rename.RenameDialog;
import app.gis.BleDevice;
import app.listeners.SystemUiVisibilityListener;
import app.listeners.PreDrawListener;
import snackbar.SnackBarParams;
import photo.PhotoNote;

import callbacks.PictureActivityHost;
import listeners.ActivityRef;
import callbacks.NoteActions;
import callbacks.LinkListener;

import events.EventListener;

/**
 * Acts as the delegate for the popup layer, the tool menu, undo state, device events and note
 * actions, so most of its methods are callbacks that other views invoke on it.
 */
@SuppressLint("InlinedApi")
public class PictureActivity extends BasePictureActivity implements PictureModel.ShowBracketsNotificationListener,
        PictureActivityHost,ToolSelectionListener,
        View.OnClickListener,ViewCallback,UndoStateListener, ActivityHost,EventListener,NoteChangeListener,
        NoteModel.OnTodoChangedListener, LinkListener, NoteActions, ActivityRef {

    /**
     * Popup layer taken from the layout in onCreate; it holds the note and selection popovers and
     * mirrors the draw view's action mode and translation.
     */
    public PicturePopupLayerView mPicturePopupView;
    /**
     * The popup layer the draw view and the popovers reach; the same view as mPicturePopupView
     * here, bound by ThermalActivity itself.
     */
    public PicturePopupLayerView popupLayer;
    /** The side panel of the thermal image screen; ThermalActivity binds it. */
    public View leftPanel;
    /**
     * Made visible by selectWallRect and onResume when it is set; both check it for null first.
     */
    public LinearLayout LeftLLView;
    public LinearLayout toolbarLayout;

    // Member variables
    public Activity lastActivity;
    /**
     * Created in onCreate from the inflated layout, with this activity as its tool listener, so
     * menu taps come back through onToolSelected.
     */
    public ToolMenuController toolbarController;

    public int lastOrientation = 0;
    public String pictureTitle;
    /**
     * Static, so it is shared by every instance and kept after the activity ends; onCreate sets it
     * to the project picture whose identifier matches the intent's plan id.
     */
    public static PictureModel currentPicture;
    public ProjectManager dataManager;

    /**
     * Static note id checked in onBackPressed to decide whether the attached note still exists on
     * the picture and should be returned as a result.
     */
    public static String currentNoteId;
    public static boolean autoSaveEnabled = true;

    /**
     * When true, savePicture marks the picture modified even if the undo manager has nothing to
     * undo or redo.
     */
    public boolean pendingChanges;
    /**
     * Static note and action tag for the rename dialog opened from onNoteAction, kept here because
     * the dialog is given only a bundle with a model label.
     */
    public static NoteModel pendingRenameNote ;
    public static String pendingRenameAction = "";
    /**
     * Restored from the saved-instance bundle in onCreate; it controls whether onBackPressed
     * returns a result and whether the intent's note id is opened.
     */
    public boolean noteAttachedSuccess = false;
    /**
     * Both editor flags come straight from the intent extras in onCreate.
     */
    public boolean todoActivityOpened;
    public boolean noteActivityOpened;
    // Loading
    public ProgressDialog loadingDialog;

    /**
     * Checked in onWindowFocusChanged so the loading dialog is not shown when this is already
     * true.
     */
    public boolean loadingShown = false;
    /**
     * Set in onCreate and cleared on the first window focus, so resetPopupLayer runs once, after
     * the window is shown, and not on later focus changes.
     */
    public boolean pendingInit;
    /**
     * Intent flag for a newly created plan; savePicture treats it like pending changes and always
     * marks the picture modified.
     */
    public boolean planCreated;
    /**
     * Note id from the intent that the screen should open in Note mode; onToolSelected clears it,
     * so a manual tool choice replaces it.
     */
    public String noteIdToOpen;
    /**
     * Current tool; it stays None until a tool is picked, and onWindowFocusChanged posts a delayed
     * task only while it is None.
     */
    public ToolMode actionMode;
    public String intentNoteId;
    public NoteModel attachedNote;
    /**
     * Launcher shared by the note and to-do editors; it is a field initializer because AndroidX
     * requires result launchers to be registered before the activity is started.
     */
    public final ActivityResultLauncher editLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultHandler(this, 11));
    /**
     * Selects a wall rectangle and tidies the other selections so only one kind stays highlighted,
     * then refreshes the host's undo and redo buttons.
     */
    public final void selectWallRect(WallRectModel mDetailSelection) {
        if (mDetailSelection != null) {
            drawView.clearSelection();
            if (drawView.selectedHighlighter != null) {
                drawView.selectedHighlighter.setSelected(false);
            }
            drawView.selectedHighlighter = null;
        }
        // A null selection also falls into the else branch, so deselecting always clears the
        // circle markers and keeps the wall rectangles.
        if (mDetailSelection != null && mDetailSelection.isCircular()) {
            drawView.clearWallRects();
        } else {
            drawView.clearCircleMarkers();
        }
        if (null != LeftLLView) {
            LeftLLView.setVisibility(View.VISIBLE);
        }
        if (mPicturePopupView != null) {
            // The popup layer takes the same selection, which may be null, so its popover follows
            // the draw view.
            this.mPicturePopupView.setSelectedWallRect(mDetailSelection);
        }
        refreshParentActivity();
    }

    @Override
    public final void removeNoteFromPicture(NoteModel noteModel) {
        // A linked note is a to-do of the project, so the project's copy is looked up by
        // identifier and deleted; an unlinked note is only removed from the drawn plan before the
        // activity closes.
        if (noteModel.linkNote) {
            ProjectManager helper = ThermalApp.getHelper(this);
            ProjectModel projectModel = this.project;
            NoteModel todoById = projectModel.getTodoById(noteModel.getIdentifier());
            helper.getClass();
            ProjectManager.deleteTodo(todoById, projectModel);
        } else {
            drawView.plan.removeNote(noteModel);
            finish();
        }
    }
    /**
     * Writes a note popover's saved undo text back into its element, then marks that text as used
     * by setting it to a single space.
     */
    public final void restoreNoteText() {

        if (mPicturePopupView != null && mPicturePopupView.getNotePopover() != null) {
            NoteElementModel noteElement = mPicturePopupView.getNotePopover().getNoteElement();
            // The endsWith(" ") test makes the restore happen once: after undo text "Crack" is
            // restored it becomes " ", and the next call skips it.
            if (noteElement != null && noteElement.getNoteUndoText() != null && !noteElement.getNoteUndoText().endsWith(" ") && !noteElement.getNoteUndoText().isEmpty()) {
                mPicturePopupView.getNotePopover().getNoteElement().setElementText(noteElement.getNoteUndoText());
                noteElement.setNoteUndoText(" ");
            }
        }

    }
    /**
     * Saves the current picture only when both the project and the picture exist; without them it
     * does nothing.
     */
    public final void savePicture() {
        if(project!=null&&currentPicture!=null) {
            ProjectManager dataManager = ThermalApp.getHelper(this);
            // Any one of a new plan, available undo, available redo or pending changes marks the
            // picture modified and drops its cached thumbnail image.
            if (planCreated ||currentPicture.getUndoManager().canUndo()||currentPicture.getUndoManager().canRedo()||pendingChanges) {
                currentPicture.setModified(true);
                currentPicture.setThumbImage(null);
            }
            if (loadingDialog!= null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            // The project is marked modified only when the picture has an images folder; otherwise
            // its flag is cleared before the save.
            if (currentPicture.getImagesFolder() == null) {
                project.setModified(false);
            } else {
                project.setModified(true);
            }
            dataManager.savePicture(project, currentPicture);
            // The undo stack is cleared after each save, so a later save with no new edits passes
            // the modified test only through planCreated or pendingChanges.
            currentPicture.clearUndoStack();
        }
    }
    /**
     * On phones only, writes the localized pictures title into the settings editor and saves it;
     * the editor is fetched once and kept in presenter.
     */
    public final void updateTitle() {
        String titleStr = this.getResources().getString(R.string.pictures);
        if (!ThermalUtils.isTablet(getApplicationContext())) {
            if (presenter == null) {
                presenter = ((ThermalSettings) ThermalApp.getSettings(this)).getEditor();
            }
            if (presenter!= null) {
                presenter.title = titleStr;
                presenter.save();
            }
        }
    }
    /**
     * Applies a zoom and a translation, given as zoom, dx, dy, to the draw view and both image
     * views, using the picture's own draft offset and draft scale.
     */
    public final void applyDraftTransform(float f, float f2, float f3) {
        applyTransform(f, f2, f3, drawView, pictureView, overlayView, currentPicture.getDraftOffset(), currentPicture.getDraftScale(), currentPicture);
    }

    // Loads new picture onto the view.
    public void loadPicture(PictureModel plan) {
        // Does nothing until onCreate has bound drawView and the popup layer, since both receive
        // the plan here.
        if (drawView != null) {
            if (plan != null) {
                String pictureTitle = (plan.isThermalPicture()) ? ((plan.getThermalName() == null || plan.getThermalName().isEmpty()) ? plan.getName() : plan.getThermalName()) : plan.getName();
                this.drawView.setPlan(plan);
                this.mPicturePopupView.setPlan(plan, true, this.drawView);
                drawView.setDisplayMode(CanvasTool.Drawing);
                // Each loaded picture starts in Select mode on both the draw view and the popup
                // layer.
                actionMode = ToolMode.Select;
                drawView.setActionMode(actionMode);
                mPicturePopupView.setActionMode(actionMode, drawView);
                plan.setShowBracketsNotificationListener(this);
                // Only a non-thermal picture with a non-empty path gets a draft image; it reads
                // currentPicture, which onCreate sets to the same model it passes in.
                if (currentPicture.getPathToPicture() != null && currentPicture.getPathToPicture().length() > 0  && !currentPicture.isThermalPicture()) {
                    Uri draftImageUri = Uri.parse(currentPicture.getPathToPicture());
                    // Draft visibility and scale are reset to 0 and 1 before display, so the
                    // transform below starts from an unscaled image.
                    currentPicture.setDraftVisibility(0.0f);
                    currentPicture.setDraftScale(1.0f);
                    if (draftImageUri != null) {
                        pictureView.setVisibility(View.VISIBLE);
                        currentPicture.displayDraftImage(draftImageUri.toString(), this.pictureView);
                        // The saved zoom is reapplied with zero offset, for example zoom 2.0 gives
                        // applyTransform(2.0, 0, 0, ...).
                        applyDraftTransform(currentPicture.getZoomScale(), 0.0f, 0.0f);
                    } else {
                        // Code to handle the case when draftImageUri is null
                        pictureView.setVisibility(View.GONE);
                        pictureView.setImageResource(0);
                    }
                    // Marking the picture modified here makes the next savePicture store it after
                    // a draft image was shown.
                    currentPicture.setModified(true);
                }
            }
        }
    }

    public void setupPictureView(View view, Bundle bundle) {
        // The view handed in (this screen's layout, or the thermal editor's) is the one shown.
        setContentView(view);
        int gridOffset = AppFlags.gridOffset;
        if (currentPicture != null) {
            if (currentPicture.isThermalPicture()) {
                if (currentPicture.getThermalName() != null && !currentPicture.getThermalName().isEmpty()) {
                    String thermalName = currentPicture.getThermalName();
                } else {
                    String name = currentPicture.getName();
                }
            } else {
                String name2 = currentPicture.getName();
            }
        }
        // Refreshing undo state right after the content view is set makes the host buttons and the
        // draw view match the loaded picture.
        onUndoStateChanged();
    }

    /**
     * Looks up the platform's config_showNavigationBar resource by name; getIdentifier returns 0
     * when it is absent, so the flag is read only when it exists.
     */
    public final void applyNavigationBarFlags() {
        boolean hasNavBar = false;
        if(getResources().getIdentifier("config_showNavigationBar", "bool", "android") > 0) {
            hasNavBar = getResources().getBoolean(getResources().getIdentifier("config_showNavigationBar", "bool", "android"));
        }
        // Only devices reporting a navigation bar get the fullscreen system UI flags; onResume and
        // onWindowFocusChanged call this again so the flags are reapplied.
        if (hasNavBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Syncs the image views and the popup layer with the draw view's current scale and
     * translation, then hides the note popover and drops its selection and note undo.
     */
    public final void resetPopupLayer() {
        applyThermoTransform(drawView.getTranslationScale(), drawView, pictureView, overlayView, currentPicture.getDraftOffset(), currentPicture.getDraftScale(), currentPicture);
        mPicturePopupView.setTranslation(drawView.getScreenScale(), drawView.getTranslationScale(), drawView.getTranslationDx(), drawView.getTranslationDy());
        View notePopoverView = mPicturePopupView.notePopover;
        if (notePopoverView != null) {
            notePopoverView.setVisibility(View.INVISIBLE);
        }
        mPicturePopupView.pictureModel.getUndoManager();
        mPicturePopupView.resetNoteUndo();
        mPicturePopupView.selectedNote = null;
    }

    @Override
    public void onToolSelected(int menuId) {
        // A tool picked by the user replaces any note the intent asked to open.
        if (this.noteIdToOpen != null) {
            this.noteIdToOpen = null;
        }
        if (drawView != null) {
            drawView.clearSelectedNote();
            this.toolbarController.getClass();
            // The menu id is turned into a ToolMode by the controller's static mapping and then
            // set on the popup layer and the draw view.
            this.actionMode = ToolMenuController.toolForMenuId(menuId);
            this.mPicturePopupView.setActionMode(this.actionMode, this.drawView);
            this.drawView.setActionMode(this.actionMode);
            this.toolbarController.getClass();
            this.mPicturePopupView.setMeasureMode(MeasurementType.None);
            this.toolbarController.getClass();
            ShapeType shapeType = ShapeType.None;
            // The nested tests pick the shape: menu_angle gives Angle, menu_highlighter
            // Highlighter, menu_rectangle Rect, the create line and marker ids Line,
            // menu_create_circle Circle, menu_create_rectangle Rect, and every other id keeps
            // None.
            if (menuId != R.id.menu_angle) {
                if (menuId != R.id.menu_highlighter) {
                    if (menuId != R.id.menu_rectangle) {
                        switch (menuId) {
                            case R.id.menu_create:
                            case R.id.menu_create_line:
                            case R.id.menu_create_marker:
                                shapeType = ShapeType.Line;
                                break;
                            case R.id.menu_create_circle:
                                shapeType = ShapeType.Circle;
                                break;
                            case R.id.menu_create_rectangle:
                                shapeType = ShapeType.Rect;
                                break;
                        }
                    } else {
                        shapeType = ShapeType.Rect;
                    }
                } else {
                    shapeType = ShapeType.Highlighter;
                }
            } else {
                shapeType = ShapeType.Angle;
            }
            this.toolbarController.getClass();
            // Only menu_text sets a text-box note type; every other tool resets the note type to
            // None.
            AnnotationType defaultNoteType = AnnotationType.None;
            if (menuId == R.id.menu_text) {
                defaultNoteType = AnnotationType.TextBox;
            }
            this.drawView.setNoteType(defaultNoteType);
            this.drawView.setDisplayMode(CanvasTool.Drawing);
            this.drawView.setWallDrawMode(shapeType);
            // The selected note was already cleared above; Measure and Select clear it again after
            // the new modes are set.
            if (this.actionMode == ToolMode.Measure) {
                this.drawView.clearSelectedNote();
            }
            if (this.actionMode == ToolMode.Select) {
                this.drawView.clearSelectedNote();
            }
            // Tools are initialized last, after action mode, note type, display mode and shape are
            // all set.
            this.drawView.initTools();
        }
    }

    /**
     * Measurements from the connected device are not used by this screen.
     */
    @Override
    public final void didReceiveGISMeasurement(ThermoMeasurement thermoMeasurement) {
    }

    @Override
    public final void onDeviceConnected(BleDevice ts2 ) {
        super.onDeviceConnected(ts2);
        // Broadcasts a plain intent with no extras; receivers must register for exactly this
        // action string.
        Intent intent = new Intent("BT_DEVICE_CONNECTED");
        sendBroadcast(intent);

    }

    @Override
    public final void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        // The disconnect action string differs in form from the connect one, so receivers listen
        // for each separately.
        sendBroadcast(new Intent("DEVICE_DISCONNECTED"));
    }

    @Override
    public final void onActionEvent(PhotoNote photoNote, String str) {
    }

    /**
     * Back first finishes an active popover edit; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mPicturePopupView.getSelectedPopover() != null &&
                mPicturePopupView.getSelectedPopover().isEditMode() && mPicturePopupView.getSelectedPopover().editing) {
            mPicturePopupView.runSelectedMenuAction();
            return;
        }
        PictureModel pictureModel = this.currentPicture;
        if (pictureModel != null) {
            pictureModel.clearUndoStack();
            drawView.refreshHighlighters();
            currentPicture.resetFlags();

            // Saves the current zoom and translation as the old values before leaving.
            currentPicture.setScreenScaleOld(currentPicture.getZoomScale());
            drawView.setTranslationDxOld(drawView.getTranslationDx());
            drawView.setTranslationDyOld(drawView.getTranslationDy());
        }
        restoreNoteText();
        // A zoom above 1 counts as a change, so zooming alone still makes savePicture store the
        // picture.
        if (currentPicture.getZoomScale() > 1f) {
            currentPicture.setModified(true);
        }
        savePicture();
        if (currentPicture != null) {
            currentPicture.getUndoManager().clearStacks();
            currentPicture.getNoteUndoManager().clearStacks();
        }
        // When a note was attached and is still on the picture, the note id and picture id are
        // returned with RESULT_OK.
        if (noteAttachedSuccess) {
            if (currentPicture != null && currentPicture.getNoteById(currentNoteId) != null) {
                Intent resultIntent = this.getIntent();
                resultIntent.putExtra("EXTRA_KEY_NOTE_ID", currentNoteId);
                resultIntent.putExtra("EXTRA_KEY_ATTACHED_ID", currentPicture.getIdentifier());
                this.setResult(Activity.RESULT_OK, resultIntent);
                this.finish();
            }
        }
        ProjectModel projectModel = this.project;
        // When the attached note is in neither the picture nor the project's notes or to-dos, the
        // activity ends with result code 1 instead.
        if (noteAttachedSuccess && currentPicture != null &&
                currentPicture.getNoteById(currentNoteId) == null &&
                projectModel.getNoteById(intentNoteId) == null &&
                projectModel.getTodoById(intentNoteId) == null) {
            this.setResult(1, this.getIntent());
            this.finish();
        }
        updateTitle();
        super.onBackPressed();
    }

    /**
     * Window flags and the window feature are requested before super.onCreate and before any
     * content view, as requestWindowFeature must come before setContentView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        getWindow().setFlags(1024, 1024);
        requestWindowFeature(9);
        setRequestedOrientation(1);
        super.onCreate(bundle);

        // The intent must carry extras; its project and plan ids choose which models this screen
        // shows.
        Bundle extras = getIntent().getExtras();
        String pictureId = extras.getString("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID");
        String projectId = extras.getString("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID");
        this.intentNoteId = extras.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID");
        this.noteActivityOpened = extras.getBoolean("com.bosch.ptmt.thermal.ui.activity.NOTE_ACTIVITY");
        boolean todo = extras.getBoolean("todo");
        boolean notes = extras.getBoolean("notes");
        this.todoActivityOpened = extras.getBoolean("com.bosch.ptmt.thermal.ui.activity.TODO_ACTIVITY");
        this.planCreated = extras.getBoolean("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_CREATED", false);
        this.dataManager = ThermalApp.getHelper(this);
        ViewConfiguration configuration = ViewConfiguration.get(this);
        configuration.getScaledTouchSlop();
        configuration.getScaledMinimumFlingVelocity();
        View inflate = View.inflate(this, R.layout.activity_glm_picture, null);

        this.setContentView(inflate);
        this.pendingInit = true;
        this.drawView
                = (PictureDrawView) findViewById(R.id.glm_picture_draw_view);
        // The contains test keeps this activity from being added to the draw view's list twice.
        if (!drawView.activities.contains(this)) {
            drawView.activities.add(this);
        }
        // Both popup fields point to one view, the popup layer from this layout.
        this.popupLayer = this.mPicturePopupView
                = (PicturePopupLayerView) inflate.findViewById(R.id.glm_picture_popup_layer);
        this.mPicturePopupView.setPicturePopupLayerDelegate(this);
        this.pictureView
                = (ImageView) findViewById(R.id.glm_picture_image_view);
        this.overlayView
                = (ImageView) findViewById(R.id.glm_picture_thermal_view);
        toolbarController = new ToolMenuController(inflate, this, false);

        // Landscape gets toolbar layout 2 and portrait layout 1.
        int toolbarType;
        if (ThermalUtils.isLandscape(this)) {
            int gridOffset = AppFlags.gridOffset;
            toolbarType = 2;
        } else {
            int gridOffset = AppFlags.gridOffset;
            toolbarType = 1;
        }
        toolbarController.setupToolsMenus(toolbarType);
        // Project ids are compared case-insensitively across every project; if several match, the
        // last one wins.
        for (int i = 0; i < ((ArrayList) dataManager.projects).size(); i++) {
            if (((ProjectModel) ((ArrayList) dataManager.projects).get(i)).getIdentifier().equalsIgnoreCase(projectId))
                project = (ProjectModel) ((ArrayList) dataManager.projects).get(i);
        }
        if (project != null) {
            // A project whose picture list is not loaded has its pictures loaded first, so the
            // search below can find the picture.
            if (!project.hasPictureList()) {
                ThermalApp.getHelper(this).loadPictures(project, 20.0f);
            }
            // Each matching picture is set as current and loaded; with duplicate ids the last
            // match stays on screen.
            for (int i = 0; i < project.getPictures().size(); i++) {

                if (((PictureModel) project.getPictures().get(i)).getIdentifier().equalsIgnoreCase(pictureId)) {
                    currentPicture = (PictureModel) project.getPictures().get(i);
                    loadPicture(currentPicture);
                }
            }
        }
        // On phones in landscape the popup layer is laid out to the right of the left panel, so
        // the panel does not cover it.
        if (!ThermalUtils.isTablet(this)) {
            if (ThermalUtils.isLandscape(this)) {
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.picture_LeftLLView);

              this.mPicturePopupView.setLayoutParams(layoutParams);

            }
        }

        setupPictureView(inflate, extras);
        this.actionMode = ToolMode.None;
        this.toolbarController.toolListener = this;
        this.toolbarController.restoreTool(this.actionMode);
        // This dereferences currentPicture, so the intent's plan id must match a picture of the
        // found project.
        currentPicture.setScreenScaleOld(currentPicture.getZoomScale());
        drawView.setTranslationDxOld(drawView.getTranslationDx());
        drawView.setTranslationDyOld(drawView.getTranslationDy());

        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener((new SystemUiVisibilityListener(this, 0)));

        this.actionMode = ToolMode.None;
        // Two pre-draw listeners are attached, one to the picture image view and one to the
        // thermal overlay view.
        this.pictureView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, 0));

        this.overlayView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, 1));

        if (bundle != null) {
            this.noteAttachedSuccess = bundle.getBoolean("KEY_NOTE_ATTACHED_SUCCESS");
        }
        // After a restored attach the intent's note id is not read again, so the note is not
        // reopened.
        if (!this.noteAttachedSuccess) {
            noteIdToOpen = extras.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", null);
        }
        // Notes are searched first, then to-dos; a to-do with the same id replaces a note match
        // because it is assigned later.
        if (noteIdToOpen!= null) {
            NoteModel noteToOpen = null;
            if (this.project != null && !this.project.getNote().isEmpty()) {
                Iterator<NoteModel> note = this.project.getNote().iterator();
                while (note.hasNext()) {
                    NoteModel sketchNoteModel = note.next();
                    if (sketchNoteModel.getIdentifier().equals(this.noteIdToOpen)) {
                        noteToOpen = sketchNoteModel;
                    }
                }
            }
            ProjectModel project = this.project;
            if (!(project == null || project.getTodo().isEmpty())) {
                Iterator it = this.project.getTodo().iterator();
                while (it.hasNext()) {
                    NoteModel next = (NoteModel) it.next();
                    if (next.getIdentifier().equals(this.noteIdToOpen)) {
                        noteToOpen = next;
                    }
                }
            }
            // A found note switches the screen to Note mode and the feedback icon; the text
            // feedback menu appears only when the note type's ordinal is 3.
            if (noteToOpen != null) {
                this.actionMode = ToolMode.Note;
                this.toolbarController.updateToolIcons(R.id.menu_feedback);
                ToolMenuController toolMenuController = this.toolbarController;
                AnnotationType type = noteToOpen.getNoteType();
                toolMenuController.getClass();
                if (type.ordinal() == 3) {
                    toolMenuController.showFeedbackMenu(R.id.menu_text, false);
                }
                this.noteIdToOpen = extras.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", null);
            }
        }
        this.drawView.initTools();
    }
    /**
     * Stops receiving undo-state callbacks, then saves while the current picture still exists.
     */
    @Override
    public void onDestroy() {
        if (currentPicture != null) {
            currentPicture.getUndoManager().stateListeners.remove(this);
            savePicture();
        }
        super.onDestroy();
    }
    @Override
    public final void onNoteAction(NoteModel noteModel, String str) {
        // Action tags other than delete, rename, edit and dismiss are ignored.
        switch (str) {
            case "delete":
                deleteNote(noteModel);
                return;
            case "rename":
                // The rename dialog gets only a bundle with a model label, so the note and action
                // tag are kept in the static fields.
                pendingRenameNote = noteModel;
                pendingRenameAction = "RenameNote";
                Bundle bundle = new Bundle();
                bundle.putString("renameModel", "Note Model");
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                RenameDialog renamedtls = new RenameDialog();
                renamedtls.busy = false;
                renamedtls.setArguments(bundle);
                renamedtls.show(beginTransaction, "imageDialog");
                return;
            case "edit":
                openNoteEditor(noteModel);
                return;
            case "dismiss":
                // Dismiss only clears a selected note; with none selected it returns without
                // changes.
                if (drawView.getSelectedNote() != null) {
                    drawView.clearSelectedNote();
                    return;
                }
                return;
            default:
                return;
        }
    }
    /**
     * Opens the note editor for an existing note; the result goes back through editLauncher to the
     * result handler.
     */
    public final void openNoteEditor(NoteModel noteModel) {
        Intent intent = new Intent(ThermalApp.currentActivity, NoteActivity.class);
        intent.putExtras(new Bundle());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", this.project.getIdentifier());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", noteModel.getIdentifier());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", noteModel.getAttachedIdentifier());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_CREATED", true);
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT", false);
        editLauncher.launch(intent);
    }
    /**
     * Same extras as the note editor, but the to-do id key is used and the created flag is false.
     */
    public final void openTodoEditor(NoteModel noteModel) {
        Intent intent = new Intent(ThermalApp.currentActivity, ToDoActivity.class);
        intent.putExtras(new Bundle());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", this.project.getIdentifier());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID", noteModel.getIdentifier());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", noteModel.getAttachedIdentifier());
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_CREATED", false);
        editLauncher.launch(intent);
    }


    public final void deleteNote(NoteModel noteModel) {
        ProjectManager dataManager = ThermalApp.getHelper(ThermalApp.currentActivity);
        // A note whose attached identifier is null or not exactly "0" is detached from the
        // selected project; "0" deletes it as a to-do and saves the project's plans.
        if (noteModel.getAttachedIdentifier() == null || !noteModel.getAttachedIdentifier().equals("0")) {
            dataManager.detachNote(noteModel, ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()));
        } else {
            ProjectManager.deleteTodo(noteModel, ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()));
            dataManager.savePlans(ThermalApp.getHelper(ThermalApp.currentActivity).findProject(ThermalApp.getSelectedProject()));
        }
        // The snackbar name is cut at its last dot, for example "IMG_12.jpg" becomes "IMG_12".
        String name = noteModel.getName();
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf(46));
        }
        // The message is the note name, a space, then the localized delete text, shown over the
        // content view.
        z_2.j(new SnackBarParams(0, 0, 1, name + " " + getResources().getString(R.string.snackbar_delete_message), false), null, null, ThermalApp.currentActivity, findViewById(android.R.id.content)).show();
    }

    @Override
    public final void onPause() {

        // Any open loading dialog is closed before the activity pauses.
        if (loadingDialog != null ){
            loadingDialog.dismiss();
        }
        updateTitle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyNavigationBarFlags();
        // A loaded picture is redrawn on each resume.
        if (currentPicture != null) {
            drawView.invalidate();
        }

        if (mPicturePopupView != null) {
            // A popover still open on resume runs its menu action and is then hidden, with wall
            // line, wall rectangle and highlighter selections cleared.
            if (mPicturePopupView.getSelectedPopover() != null) {
                mPicturePopupView.runSelectedMenuAction();
                mPicturePopupView.getSelectedPopover().setVisibility(View.INVISIBLE);
                mPicturePopupView.selectedWallLine = null;
                mPicturePopupView.selectedWallRect = null;
                mPicturePopupView.selectedHighlighter = null;
                mPicturePopupView.invalidate();
                mPicturePopupView.getSelectedPopover().invalidate();

            }
        }
        if (null != LeftLLView) {
            LeftLLView.setVisibility(View.VISIBLE);
        }

        if (getActionBar() != null) {
            getActionBar().show();
        }

    }

    /**
     * Saves when the user leaves the screen, for example with the home button, before onPause and
     * onDestroy.
     */
    @Override
    public final void onUserLeaveHint() {
        savePicture();
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // The first focus after onCreate resets the popup layer; a picture with no image path
        // shows a loading dialog and fixes the orientation to portrait.
        if (this.pendingInit && z) {
            this.pendingInit = false;
            resetPopupLayer();
            BasePictureModel model = currentPicture;
            if (model != null && model.getPathToPicture() == null && !loadingShown) {
                loadingDialog = ProgressDialog.show(this, "", getString(R.string.loading_image), true);
                loadingDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        applyNavigationBarFlags();
        // With no tool chosen, a task is posted on the main thread 500 ms after focus is gained.
        if (z && this.actionMode == ToolMode.None) {
            new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(this, 5), 500L);
        }
    }

    /**
     * Enables the undo and redo buttons on the current ThermalActivity and remembers it; when
     * another activity is current, the remembered one gets the calls.
     */
    public final void refreshParentActivity() {
        if (ThermalApp.currentActivity instanceof ThermalActivity) {
            ((ThermalActivity) ThermalApp.currentActivity).enableUndoButton();
            ((ThermalActivity) ThermalApp.currentActivity).enableRedoButton();
            lastActivity = ThermalApp.currentActivity;
        } else {
            ((ThermalActivity) lastActivity).enableUndoButton();
            ((ThermalActivity) lastActivity).enableRedoButton();
        }
    }

    @Override
    public final void onDrawingChanged() {
    }

    /**
     * Without a current picture, undo-state changes are ignored.
     */
    @Override
    public final void onUndoStateChanged() {
        if (currentPicture != null) {
            refreshParentActivity();
            drawView.invalidate();
        }
    }

    /**
     * Marks the note as linked and publishes it and its project through the to-do list's static
     * fields; removeNoteFromPicture then deletes the project's to-do copy, and the activity
     * closes.
     */
    @Override
    public final void onLinkNote(NoteModel noteModel) {
        noteModel.linkNote = true;
        ToDoListFragment.pictureLinked = true;
        ProjectModel projectModel = this.project;
        ToDoListFragment.linkedNote = noteModel;
        ToDoListFragment.linkedProject = projectModel;
        removeNoteFromPicture(noteModel);
        finish();
    }

    @Override
    public final void onNoteChanged() {
    }
    @Override
    public final void onTodoUpdate() {

    }
}
