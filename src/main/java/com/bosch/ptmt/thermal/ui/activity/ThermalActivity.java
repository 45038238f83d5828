/*
 * Hosts the editing screen for one thermal picture: a visible photo under a thermal overlay whose
 * opacity a slider sets, a temperature scale bar, markup and note tools, and undo and redo
 * buttons. onCreate binds the views, finds the project and the picture from the intent's plan id,
 * restores the stored opacity, places the scale bar from the screen size, and starts a background
 * image load behind a progress dialog. The static currentPicture inherited from PictureActivity is
 * the shared state every handler reads. Its drawing and note undo managers decide the button
 * states after each undo or redo. Leaving by back or by the edit-left control unlocks orientation
 * and sends markup counts to analytics.
 */
package com.bosch.ptmt.thermal.ui.activity;

import app.thermal.AnnotationType;
import app.thermal.ToolMode;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.thermal.view.DrawingImageTarget;

import app.ui2.ImportHelper;
import app.ui2.ToolMenuController;
import app.ui2.ThermalUtils;
import app.ui2.UndoManager;
import app.ui2.SwitchClickListener;

import layout.LayoutListener;

import app.listeners.MetadataInfoClickListener;
import app.listeners.ThermalDismissClickListener;
import app.listeners.DelayedAction;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.sqlite.db.framework.b;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.GTCMetaDataContainer;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.photonote.PhotoNoteActivity;
import com.bosch.ptmt.thermal.ui.view.CustomScaleView;
import com.bosch.ptmt.thermal.ui.view.PictureDrawView;
import com.bosch.ptmt.thermal.ui.view.SketchOrientationHandler;
import com.bosch.ptmt.thermal.ui.view.ThermalDrawingView;
import com.tealium.library.Tealium;


import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.rename.DialogCallback;

import dortario.ui.databinding.OrientationHelper;


import app.convert.MetaDataParser;

import imageloader.ImageLoadTask;

import notes.DocumentUploader;

import photo.PhotoNote;

import util.ordering.AudioNote;

/**
 * Serves as the opacity slider's listener, as the target that drawingView reports its drawing
 * image to, and as a DialogCallback for the note and option dialogs.
 */
public class ThermalActivity extends PictureActivity implements SeekBar.OnSeekBarChangeListener, DrawingImageTarget,
        DialogCallback {

    public static final int NO_FLAG = 0;

    public ThermalActivity() {
        new ArrayList<>();
    }

    /**
     * Sends up to four analytics events named Thermal Markups, one for each markup kind that has
     * items: Arrow for wall lines, Rectangle for wall rects, Circle for circle markers and Free
     * hand for highlighters. The label carries the item count as a string and event_value is
     * always 1. For example, a picture with 3 wall lines and no other markups sends one event,
     * labelled 3. A null picture sends nothing.
     */
    public static void trackMarkups(PictureModel picture) {
        if (picture != null) {
            String labelCount = "" + picture.getAllWallLines().size();
            Integer value = 1;
            if (!picture.getAllWallLines().isEmpty()) {
                Tealium tealium = Tealium.getInstance("main");

                HashMap dispatch = b.k("event_action", "Arrow", "event_label", labelCount);

                dispatch.put("event_value", value);

                tealium.trackEvent("Thermal Markups", dispatch);
            }

            labelCount = "" + picture.getAllWallRects().size();
            value = 1;
            if (!picture.getAllWallRects().isEmpty()) {
                Tealium tealium = Tealium.getInstance("main");

                HashMap dispatch = b.k("event_action", "Rectangle", "event_label", labelCount);

                dispatch.put("event_value", value);

                tealium.trackEvent("Thermal Markups", dispatch);
            }

            labelCount = "" + picture.getAllCircleMarkers().size();
            value = 1;
            if (!picture.getAllCircleMarkers().isEmpty()) {
                Tealium tealium = Tealium.getInstance("main");

                HashMap dispatch = b.k("event_action", "Circle", "event_label", labelCount);

                dispatch.put("event_value", value);

                tealium.trackEvent("Thermal Markups", dispatch);
            }

            labelCount = "" + picture.getAllHighlighters().size();
            value = 1;
            if (!picture.getAllHighlighters().isEmpty()) {
                Tealium tealium = Tealium.getInstance("main");

                HashMap dispatch = b.k("event_action", "Free hand", "event_label", labelCount);

                dispatch.put("event_value", value);

                tealium.trackEvent("Thermal Markups", dispatch);
            }
        }
    }

    public TextView dateText;
    public TextView timeText;
    public TextView temperatureText;
    /**
     * Bound to the same layout view as scaleOverlayView; readThermalData hands it the parsed
     * metadata.
     */
    public CustomScaleView scaleView;
    public TextView emissivityText;
    public TextView minTempText;
    public TextView maxTempText;
    /**
     * Pixel offset of the scaled thermal image from the top of the screen, computed once in
     * onCreate to place the scale bar.
     */
    public float topMargin;
    public BottomSheetDialog thermalSession;
    /**
     * Set by readThermalData and left at its previous value when parsing fails.
     */
    public GTCMetaDataContainer thermalData;
    public SeekBar opacitySeekBar;
    /**
     * Last slider position seen by onProgressChanged, in (value - 95) / 100 units, so a repeated
     * position changes nothing.
     */
    public float lastOpacity;
    /**
     * The same object as the inherited toolbarController; onCreate wires it to this activity for
     * tool and attachment events.
     */
    public ToolMenuController viewController;
    public ThermalDrawingView drawingView;
    public CustomScaleView scaleOverlayView;
    /**
     * Project found from the selected project id; onCreate also stores it in the inherited project
     * field.
     */
    public ProjectModel thermalProject;
    public String thermalPlanId;
    public String thermalPictureId;
    public ImageView undoButton;
    public ImageView redoButton;
    /**
     * Shown while the background image load runs; onDestroy dismisses it if it is still showing.
     */
    public ProgressDialog progressDialog;


    /**
     * An existing text note opens its options sheet, titled with the picture's name. When there is
     * none, a new text note is created and opened directly.
     */
    @Override
    public final void openTextNote() {
        NoteModel textNote = DocumentUploader.findNote(
                PictureActivity.currentPicture, AnnotationType.Text);

        if (textNote != null) {
            ImportHelper.showNoteOptions(textNote, this, this, ThermalUtils
                            .getPictureName(project, PictureActivity.currentPicture.getIdentifier()),
                    Boolean.TRUE);
        } else {
            textNote = DocumentUploader.createNote(PictureActivity.currentPicture, AnnotationType.Text);
            openNote(textNote);
        }
    }


    /**
     * This only ever disables: while undo is still possible the button is left as it is.
     */
    public final void disableUndoButton() {

        if (!currentPicture.getUndoManager().canUndo()) {
            undoButton.setAlpha(0.3f);
            undoButton.setEnabled(false);
        }
    }

    /**
     * This only ever enables, and only when redo is possible and the button is bound; onClick
     * greys redo out inline.
     */
    public final void enableRedoButton() {
        if (currentPicture.getUndoManager().canRedo()) {
            if (redoButton != null) {
                redoButton.setAlpha(1);
                redoButton.setEnabled(true);
            }
        }
    }


    /**
     * Any dismissed dialog marks the picture as having pending changes.
     */
    @Override
    public final void onDismissed() {
        pendingChanges = true;
    }


    public final void enableUndoButton() {
        if (PictureActivity.currentPicture.getUndoManager().canUndo()) {
            if (undoButton != null) {
                undoButton.setAlpha(1);
                undoButton.setEnabled(true);
            }
        }
    }

    /**
     * The gtc_overlay toolbar appears only in emissivity mode. It is filled with the picture's
     * creation date and time, formatted by the user's system date and time settings. Any other
     * tool hides it.
     */
    @Override
    public final void onToolSelected(int toolId) {
        super.onToolSelected(toolId);
        if (this.toolbarLayout != null) {
            if (actionMode == ToolMode.Emissivity) {
                Date toBeConverted = PictureActivity.currentPicture.getCreatedDate();
                String newDate = DateFormat.getDateFormat(this).format(toBeConverted);
                Date toBeConverted1 = PictureActivity.currentPicture.getCreatedDate();
                String newTime = DateFormat.getTimeFormat(this).format(toBeConverted1);
                this.dateText.setText(newDate);
                this.timeText.setText(newTime);
                this.toolbarLayout.setVisibility(View.VISIBLE);
            } else {
                this.toolbarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks and hands the bytes to MetaDataParser
     * along with the picture's device name. The resulting metadata goes to whichever of scaleView
     * and drawingView is bound. The stream passed in is closed here on success and on failure, so
     * callers must not reuse it.
     */
    public final void readThermalData(FileInputStream in, PictureModel picture) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int line;
            while ((line = in.read(b)) != -1) {
                bos.write(b, 0, line);
            }
            byte[] bytes = bos.toByteArray();
            MetaDataParser parser = new MetaDataParser();
            // Set before any parsing call so that the parser has the picture's device name.
            parser.deviceName = picture.getDeviceName();
            thermalData = parser.createMetadata(parser.extractPayload(bytes));
            if (scaleView != null) {
                scaleView.setGtcThermalData(thermalData);
            }
            if (drawingView != null) {
                drawingView.setGtcThermalData(thermalData);
            }

        } catch (Exception e) {   //NOSONAR
            // Unreadable thermal data is ignored; the streams are still closed below.

        } finally {
            // bos is null only if its constructor was never reached.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) { //NOSONAR
                    Log.e("Thermal Activity ", " Exception in closing the Byte Array Output stream ", e);

                }
            }
            try {
                in.close();
            } catch (Exception e) { //NOSONAR
                Log.e("Thermal Activity ", " Exception in closing the Input stream ", e);
            }
        }

    }

    /**
     * Marks pending changes before the inherited handler processes the new intent.
     */
    @Override
    public final void handleIntent(Intent newIntent) {
        this.pendingChanges = true;
        super.handleIntent(newIntent);
    }


    /**
     * Unlike openTextNote this shows no options sheet: an existing to-do note is reused, a missing
     * one is created, and either one opens directly.
     */
    @Override
    public final void openTodoNote() {
        NoteModel todosNote = DocumentUploader.findNote(PictureActivity.currentPicture, AnnotationType.Todos);

        if (todosNote == null)
            todosNote = DocumentUploader.createNote(PictureActivity.currentPicture, AnnotationType.Todos);
        openToDo(todosNote);
    }

    /**
     * The toolbar's back button does what the system back does.
     */
    public final void onBackClicked() {
        onBackPressed();
    }

    /**
     * The inherited back handling runs first. Then the force-upright flag set for mismatched
     * tablet rotations is cleared, the orientation lock taken in onCreate is released, and markup
     * counts are sent.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        SketchOrientationHandler.forceUpright = false;
        OrientationHelper.getInstance().setOrientationLocked(this, false);
        trackMarkups(PictureActivity.currentPicture);
    }

    /**
     * Undo and redo act only when the picture's drawing undo manager can undo or redo. When it
     * can, a pending step in the note undo manager takes priority over the drawing step. After the
     * step, the buttons are refreshed from the managers' new state.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.undo:
                UndoManager undoManager = PictureActivity.currentPicture.getUndoManager();
                UndoManager noteUndoManager = PictureActivity.currentPicture.getNoteUndoManager();
                if (undoManager.canUndo()) {
                    PictureModel pictureModel = PictureActivity.currentPicture;
                    if (pictureModel != null) {
                        UndoManager noteDrawingUndoManager = pictureModel.getUndoManager();
                        UndoManager noteUndoMgr = currentPicture.getNoteUndoManager();
                        // The note text is restored before the note manager steps back. An open
                        // to-do note then refreshes its list.
                        if (noteUndoMgr != null && noteUndoMgr.canUndo()) {
                            restoreNoteText();
                            noteUndoMgr.undo();
                            if (popupLayer.getNotePopover().getSelectedNote() != null && popupLayer.getNotePopover()
                                    .getSelectedNote().getNoteType() == AnnotationType.Todos) {
                                popupLayer.getNotePopover().refreshTodos();
                            }
                        } else {
                            // With no note step, highlighters are refreshed and the selected note
                            // cleared before the drawing manager undoes. The wall corners are then
                            // invalidated so they are recomputed from the restored lines.
                            if (noteDrawingUndoManager.canUndo()) {
                                drawView.refreshHighlighters();
                                drawView.clearSelectedNote();
                                noteDrawingUndoManager.undo();
                                currentPicture.invalidateAllWallCorners();
                                drawView.invalidate();
                            }
                        }

                        if (drawView != null) {
                            drawView.invalidate();
                        }

                    }
                    // For example, with two drawing steps the first undo leaves canUndo true and
                    // the button stays enabled; the second leaves it false and the button is
                    // greyed to 0.3 alpha.
                    if (undoManager.canUndo()) {
                        enableUndoButton();
                    } else {
                        disableUndoButton();
                    }
                } else {
                    disableUndoButton();
                }
                // Redo is refreshed after every undo click; enableRedoButton acts only if redo has
                // become possible.
                enableRedoButton();
                break;
            case R.id.redo:
                UndoManager formPlanUndoManager = PictureActivity.currentPicture.getUndoManager();
                noteUndoManager = PictureActivity.currentPicture.getNoteUndoManager();
                if (formPlanUndoManager.canRedo()) {
                    PictureModel pictureModel = PictureActivity.currentPicture;
                    if (pictureModel != null) {
                        UndoManager noteDrawingUndoManager = pictureModel.getUndoManager();
                        UndoManager noteUndoMgr = currentPicture.getNoteUndoManager();
                        if (noteUndoMgr != null && noteUndoMgr.canRedo()) {
                            noteUndoMgr.redo();
                            if (popupLayer.getNotePopover().getSelectedNote() != null && popupLayer.getNotePopover()
                                    .getSelectedNote().getNoteType() == AnnotationType.Todos) {
                                popupLayer.getNotePopover().refreshTodos();
                            }
                        } else {
                            if (noteDrawingUndoManager.canRedo()) {
                                drawView.refreshHighlighters();
                                drawView.clearSelectedNote();
                                noteDrawingUndoManager.redo();
                                currentPicture.invalidateAllWallCorners();
                                drawView.invalidate();
                            }
                        }

                        if (drawView != null) {
                            drawView.invalidate();
                        }

                    }
                    // Once the last redo has been used, the redo button is greyed to 0.3 alpha and
                    // disabled.
                    if (formPlanUndoManager.canRedo()) {
                        enableRedoButton();
                    } else {
                        if (!PictureActivity.currentPicture.getUndoManager().canRedo()) {
                            redoButton.setAlpha((float) 0.3);
                            redoButton.setEnabled(false);
                        }
                    }
                } else {
                    disableUndoButton();
                }
                // The undo button's enabled state first follows the redo ability of whichever
                // manager the note popover reports as active. enableUndoButton then re-enables it
                // whenever the drawing manager can undo.
                boolean noteUndoActive = popupLayer.getNotePopover().isNoteUndoActive();
                undoButton.setEnabled(noteUndoActive ? noteUndoManager.canRedo() : formPlanUndoManager.canRedo());
                enableUndoButton();
                break;
            // Repeats the back cleanup but calls the inherited onBackPressed directly, so the
            // cleanup and markup tracking in this class's override do not run a second time.
            case R.id.edit_left_thermal:
                SketchOrientationHandler.forceUpright = false;
                OrientationHelper.getInstance().setOrientationLocked(this, false);
                trackMarkups(PictureActivity.currentPicture);
                super.onBackPressed();
                break;
        }
    }

    /**
     * The order matters: the picture is found and the views bound before loadPicture and
     * setupPictureView run. The background image load starts only after the draw view is
     * registered.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested and the orientation locked; onBackPressed and the edit-left
        // control release the lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        OrientationHelper.getInstance().setOrientationLocked(this, true);
        View root = View.inflate(this, R.layout.activity_thermal, null);
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        // On tablets, forceUpright is set when the configuration's orientation pairs with a
        // rotation that usually means the other one: landscape at ROTATION_0 or ROTATION_180, or
        // portrait at ROTATION_90 or ROTATION_270.
        if (ThermalUtils.isTablet(ThermalActivity.this)) {
            if (ThermalUtils.isLandscape(ThermalActivity.this)) {
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    SketchOrientationHandler.forceUpright = true;
                }
            } else {
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    SketchOrientationHandler.forceUpright = true;
                }
            }
        }

        // Extra keys the caller uses to pass the picture id and to say which attach screen, note
        // or to-do, opened this one.
        final String EXTRA_PLAN_ID = "com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID";
        final String EXTRA_NOTE_ACTIVITY = "com.bosch.ptmt.thermal.ui.activity.NOTE_ACTIVITY";
        final String EXTRA_TODO_ACTIVITY = "com.bosch.ptmt.thermal.ui.activity.TODO_ACTIVITY";

        thermalProject = project = ThermalApp.getHelper(this)
                .findProject(ThermalApp.getSelectedProject());

        Bundle bundle = getIntent().getExtras();
        String pictureId = bundle.getString(EXTRA_PLAN_ID);
        noteActivityOpened = bundle.getBoolean(EXTRA_NOTE_ACTIVITY);
        todoActivityOpened = bundle.getBoolean(EXTRA_TODO_ACTIVITY);


        undoButton = root.findViewById(R.id.undo);
        redoButton = root.findViewById(R.id.redo);

        SketchOrientationHandler myHandler = root.findViewById(R.id.thermal_parent_view);
        ImageView btn = root.findViewById(R.id.thermalInfoBtn);
        btn.setOnClickListener(new MetadataInfoClickListener(ThermalActivity.this));

        TextView editLeft = root.findViewById(R.id.edit_left_thermal);
        TextView fileName = root.findViewById(R.id.txt_image_title);

        // The title uses the picture's thermal name and falls back to its plain name when the
        // thermal name is null or empty.
        if (PictureActivity.currentPicture.getThermalName() != null && !PictureActivity.currentPicture
                .getThermalName().isEmpty()) {
            String thermalName = PictureActivity.currentPicture.getThermalName();
            fileName.setText(thermalName);
        } else {
            String thermalName = PictureActivity.currentPicture.getName();
            fileName.setText(thermalName);
        }
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        editLeft.setOnClickListener(this);
        // Both history buttons start disabled and greyed; later calls enable them from the undo
        // managers' state.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        undoButton.setAlpha((float) 0.3);
        redoButton.setAlpha((float) 0.3);

        this.pictureView = root.findViewById(R.id.gtc_picture_image_view);
        this.overlayView = root.findViewById(R.id.gtc_picture_thermal_view);
        this.leftPanel = root.findViewById(R.id.popup_thermal_draft_frame);
        this.scaleView = root.findViewById(R.id.gtc_scale_image_view);
        // popupLayer and the inherited mPicturePopupView hold the same popup layer view.
        this.popupLayer = this.mPicturePopupView = root.findViewById(R.id.glm_picture_popup_layer);

        this.popupLayer.setPicturePopupLayerDelegate(this);
        this.dateText = root.findViewById(R.id.txt_gtcImageDate);
        this.timeText = root.findViewById(R.id.txt_gtcImageTime);
        this.emissivityText = root.findViewById(R.id.txt_emissivity);
        this.temperatureText = root.findViewById(R.id.txt_temperature);
        this.minTempText = root.findViewById(R.id.minTempText);
        this.maxTempText = root.findViewById(R.id.maxTempText);
        this.toolbarLayout = root.findViewById(R.id.gtc_overlay);
        this.opacitySeekBar = root.findViewById(R.id.gtc_opacity_seekbar);
        this.opacitySeekBar.setOnSeekBarChangeListener(this);
        ImageView closeImage = root.findViewById(R.id.ic_overlayClose);
        closeImage.setOnClickListener(new ThermalDismissClickListener(ThermalActivity.this));
        ImageView btnSettings = root.findViewById(R.id.settings_navigator);
        btnSettings.setOnClickListener(new SwitchClickListener(this, 4));

        viewController = toolbarController = new ToolMenuController(root, this, true);
        viewController.attachmentActions = this;
        viewController.toolListener = this;
        viewController.setupToolsMenus(getResources().getConfiguration().orientation);
        if (thermalProject != null) {
            // If several pictures share the id, the last match wins. With no match, currentPicture
            // keeps its earlier value.
            for (int i = 0; i < thermalProject.getPictures().size(); i++) {
                if (((PictureModel) thermalProject.getPictures().get(i)).getIdentifier().equals(pictureId))
                    PictureActivity.currentPicture = (PictureModel) thermalProject.getPictures().get(i);
            }
        }
        // The slider and the overlay show the opacity the slider stored in the picture; a picture
        // whose slider was never moved stores 0 and keeps the overlay as laid out.
        if (PictureActivity.currentPicture.getOpacity() > 0) {
            // This is the inverse of onProgressChanged: an opacity of 0.5 puts the slider at
            // round(95 - 50) = 45.
            opacitySeekBar.setProgress((int) Math.round(95 - PictureActivity.currentPicture.getOpacity() * 100));
            overlayView.setAlpha((float) PictureActivity.currentPicture.getOpacity());
        }

        drawingView = root.findViewById(R.id.glm_thermal_draw_view);
        scaleOverlayView = root.findViewById(R.id.gtc_scale_image_view);

        // Density converts between pixels and dp: the screen is measured in dp, and topMargin is
        // converted back to pixels.
        float scale = this.getResources().getDisplayMetrics().density;

        int screenHeight = ThermalUtils.getScreenHeight(ThermalActivity.this);
        int screenWidth = ThermalUtils.getScreenWidth(ThermalActivity.this);

        // Size in dp of the thermal image before scaling; xLine is the extra tablet offset in dp.
        float scaleHeight = 120;
        int scaleWidth = 160;
        int xLine = 40;

        int height = (int) (screenHeight / scale);
        int width = (int) (screenWidth / scale);

        // Height of the 160x120 thermal image once scaled to fit the screen.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            float hScaling = (float) width / scaleWidth;
            float vScaling = (float) height / scaleHeight;
            scaleHeight *= Math.min(hScaling, vScaling);
        } else {
            // Example for a portrait phone of 360x640 dp: hScaling is 640/120 = 5.33 and vScaling
            // is 360/160 = 2.25, so scaleHeight becomes 120 x 2.25 = 270 dp.
            float hScaling = (float) height / scaleHeight;
            float vScaling = (float) width / scaleWidth;
            scaleHeight *= Math.min(hScaling, vScaling);
        }

        // Continuing the example, (640 - 270) / 2 = 185 dp, which is 555 px at density 3. A scaled
        // image taller than the screen gives 0.
        topMargin = Math.max(0.0F, (height - scaleHeight) / 2.0F) * scale;
        int yTemp = ThermalUtils.isTablet(ThermalActivity.this) ? (int) (scale * xLine) : 0;
        // The scale bar sits 50 px above the image's top edge, and on tablets a further 40 dp
        // higher. On the example phone, y is 555 - 50 = 505.
        int y = (int) topMargin - yTemp - 50;

        // The bar spans the full width and is 40 px tall.
        ViewGroup.MarginLayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40);
        params1.setMargins(0, y, 0, 0);
        scaleOverlayView.setLayoutParams(params1);

        scaleOverlayView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(ThermalActivity.this, 1));
        // These bringToFront calls keep the scale bar and its min and max labels drawn above the
        // picture layers.
        scaleOverlayView.bringToFront();
        maxTempText.bringToFront();
        minTempText.bringToFront();
        this.pendingInit = true;
        drawingView.setUpdateDrawingImage(this);
        PictureDrawView pictureDrawView = root.findViewById(R.id.glm_picture_draw_view);
        this.drawView = pictureDrawView;

        // The activity registers itself with the draw view only once, so it never appears there
        // twice.
        if (!pictureDrawView.activities.contains(this)) {
            pictureDrawView.activities.add(this);
        }
        super.loadPicture(currentPicture);
        super.setupPictureView(root, bundle);
        // A note or to-do handed over by its attach screen waits in note mode, where a tap on the
        // image places it.
        if (noteIdToOpen != null) {
            actionMode = ToolMode.Note;
            viewController.restoreTool(actionMode);
            // The note type placed comes from the to-do extra: to-do when the to-do screen opened
            // this one, text otherwise.
            drawView.setNoteType(todoActivityOpened ? AnnotationType.Todos : AnnotationType.Text);
            drawView.setActionMode(actionMode);
            mPicturePopupView.setActionMode(actionMode, drawView);
            drawView.initTools();
        }
        // Only a thermal picture with a non-empty image path starts the background load; other
        // pictures show no progress dialog.
        if (this.drawView != null && currentPicture != null && currentPicture.isThermalPicture()) {
            String path = currentPicture.getPathToPicture();
            if ((path != null) && (path.length() > 0)) {
                // The dialog is indeterminate and not cancelable, so it stays until code or
                // onDestroy dismisses it.
                progressDialog = ProgressDialog.show(this, "", this.getString(R.string.loading), true, false);
                // The image loads on a new thread. Two delayed actions, modes 0 and 1, are posted
                // to run 2.0 s and 2.4 s later on the main thread, whether or not the load has
                // finished.
                new Thread(new ImageLoadTask(ThermalActivity.this, root, 1, bundle)).start();
                (new Handler()).postDelayed(new DelayedAction(ThermalActivity.this, 0), 2000L);
                (new Handler()).postDelayed(new DelayedAction(ThermalActivity.this, 1), 2400L);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed before the inherited teardown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Only drags by the user count; the setProgress call in onCreate passes fromUser as false and
     * leaves the stored opacity untouched.
     */
    @Override
    public final void onProgressChanged(final SeekBar seekBar, int value, boolean fromUser) {
        if (fromUser) {

            // While no slider preference is stored, the first drag after a fresh install or an
            // upgrade writes first_use_of_slider = true to the MY_DATA preferences.
            if (OrientationHelper.getInstance().getSliderPreference(this) == null) {
                if (ThermalUtils.hasNewerVersion(this) || OrientationHelper.getInstance().isFreshInstall(this)) {
                    SharedPreferences.Editor editor = getSharedPreferences("MY_DATA", MODE_PRIVATE).edit();
                    editor.putBoolean("first_use_of_slider", true);
                    editor.apply();
                }
            }
            // Progress 95 is fully transparent; lower values make the overlay more opaque.
            float position = (value - 95) / 100.0F;

            if (position != lastOpacity) {
                lastOpacity = position;
                // Example: progress 45 gives position -0.5 and opacity 0.5; progress 100 gives
                // 0.05, which is clamped to 0.
                float opacity = Math.max(-position, 0.0f);
                currentPicture.setOpacity(opacity);
                overlayView.setAlpha(opacity);
                currentPicture.setModified(true);
            }
        }
    }


    @Override
    public final void onResume() {
        // The activity subscribes to the picture's undo state only once, however often it resumes.
        if (currentPicture != null) {
            ArrayList listeners = currentPicture.getUndoManager().stateListeners;

            if (!listeners.contains(this)) {
                listeners.add(this);
            }

            drawView.invalidate();
        }

        drawingView.invalidate();
        applyNavigationBarFlags();
        HashMap<String, Object> data = new HashMap<>(1);
        Tealium.getInstance("main").trackView("Thermal edit", data);
        super.onResume();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * As in handleIntent, a new image marks pending changes before the inherited handling runs.
     */
    @Override
    public final void handleImageUri(Uri imgUri) {
        pendingChanges = true;
        super.handleImageUri(imgUri);
    }

    @Override
    public final void openAudioNotes() {
        List<AudioNote> allNotes = PictureActivity.currentPicture.getAllAudioNotes();
        openAudioNote(PictureActivity.currentPicture.getIdentifier(), allNotes);
    }


    /**
     * With no photo notes yet, the picture options sheet is shown. Otherwise PhotoNoteActivity
     * opens with the picture id under the same plan-id key that onCreate reads.
     */
    @Override
    public final void openPhotoNotes() {
        List<PhotoNote> photoNotes = PictureActivity.currentPicture.getAllPhotoNotes();
        this.planId = PictureActivity.currentPicture.getIdentifier();

        if (photoNotes.isEmpty()) {
            ImportHelper.showPictureOptions(this, this, false);
        } else {
            Intent intent = new Intent(this, PhotoNoteActivity.class);
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", planId);
            startActivity(intent);
        }
    }
}
