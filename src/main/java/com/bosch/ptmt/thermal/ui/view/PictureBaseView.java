/*
 * Draws the annotation layer over a picture: wall lines, rectangles, circle markers and
 * highlighters from a PictureModel, their measurement labels, hot, cold and center spot icons with
 * temperature labels, and numbered note markers. Callers set the plan, the translation, and the
 * display and tool modes. On each pass onDraw reads these, translates and scales the canvas, then
 * draws the model coordinates. Export mode adds outline passes, a background picture fitted to the
 * display, and label rotations that getRotationAngle derives from the picture's captured or
 * creation orientation. Lazily built LabelOverlay boxes and shared Path, Paint, Matrix and RectF
 * objects are reused and changed for each item, so the helpers rely on being called in sequence
 * from the draw pass. While attached, the view listens to its AppSettings and redraws when they
 * change.
 */
package com.bosch.ptmt.thermal.ui.view;

import app.thermal.AnnotationType;
import app.thermal.CanvasTool;
import app.thermal.LengthUnit;
import app.thermal.ShapeType;
import app.thermal.ToolMode;

import app.thermal.view.LabelOverlay;

import app.ui2.ThermalUtils;

import app.settings.AppSettings;
import app.settings.ExportSettings;
import app.settings.SettingsListener;

import app.thermal.settings.ThermalSettings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.GTCMetaDataContainer;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.model.PointModel;
import com.bosch.ptmt.thermal.model.WallLineModel;
import com.bosch.ptmt.thermal.model.WallRectModel;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * scaleMatrix, previewMode, exportSettings, drawHandle, drawHighlighters, drawNotes,
 * drawNoteMarker and the selection and contrast paint getters are not declared here, so they are
 * inherited from BasePictureThermoView. As a SettingsListener the view is notified of AppSettings
 * changes while it is attached.
 */
public class PictureBaseView extends BasePictureThermoView implements SettingsListener {
    /**
     * Source of every shape, note and spot that is drawn. onDraw does nothing while it is null,
     * but getRotationAngle, drawNoteNumber and drawTemperatureLabel read it without a check, so
     * setPlan must run before they are used.
     */
    public PictureModel plan;
    public TextPaint textPaint;
    public RectF spotBounds;
    public ToolMode actionMode;
    public ShapeType wallDrawMode;
    public CanvasTool displayMode;
    /**
     * Checked with contains() in drawNoteNumber to choose highlightPaint, filled with the note
     * color, over grayPaint for a note marker.
     */
    public List<NoteModel> finishedNotes;
    public List<NoteModel> finishedTodos;
    public List<NoteModel> thumbNotes;
    /**
     * First number given to notes on a thumbnail page. onDraw copies it into a local counter that
     * it increments for each numbered note.
     */
    public int thumbStartIndex;
    /**
     * For a thermal picture, a false value makes onDraw set the view to GONE.
     */
    public boolean thermalVisible;
    public GTCMetaDataContainer gtcThermalData;

    public WallLineModel selectedWallLine;
    public WallRectModel selectedWallRect;
    public WallRectModel selectedCircleRect;
    public NoteModel selectedNote;
    public HighlighterModel selectedHighlighter;
    public Paint wallStrokePaint;
    public Path wallPath;
    public Paint overlayPaint, grayPaint, highlightPaint, dashedPaint, circlePaint;
    /**
     * Switches the export pass between the full page, which numbers image notes and draws all
     * notes, and a thumbnail page that numbers only thumbNotes.
     */
    public boolean thumbNailDrawing = false;
    public boolean noteThumbNailDrawing = false;
    public int pictureNoteColor;
    public int todoNoteColor;
    public int textNoteColor;
    public AnnotationType noteType;

    /**
     * Shared by getRectTextbox and getTextbox. Whichever getter runs first creates the object, so
     * its initial rotation and text size come from that getter's rules, and a rotation set through
     * one getter is seen through the other.
     */
    public LabelOverlay rectTextbox;
    public LabelOverlay lineOneTextbox;
    public LabelOverlay lineTwoTextbox;

    /**
     * Scratch rect objects and the label and border paints, created once in initialize and passed
     * into drawNotes on each call.
     */
    public RectF tempRectF;
    public Rect tempRect;
    public Paint labelPaint;
    public Paint borderPaint;

    /**
     * Label margins of 5 dp converted to pixels in initialize and forwarded to drawNotes.
     */
    public float labelMarginX;
    public float labelMarginY;

    /**
     * Canvas offset and zoom used at the start of onDraw, which translates by (translationDx,
     * translationDy) and then scales by translationScale. setTranslation and setPlan write all
     * three.
     */
    public float translationDx;
    public float translationDy;
    /**
     * Previous offsets stored by callers. The getters fall back to the current offset while these
     * are zero or NaN.
     */
    public float translationDxOld;
    public float translationDyOld;
    public float translationScale;
    /**
     * Fixed at 1, so every scaleMatrix built from 1 / screenScale in this class has a scale factor
     * of 1.
     */
    public final float screenScale = 1.0F;
    /**
     * When set, the non-thermal background branch of onDraw takes the drawImageFlag path instead
     * of decoding the plan's picture file.
     */
    public boolean drawImageFlag = false;
    /**
     * One-shot flag: on its next pass onDraw skips the translation and zoom, then clears the flag.
     */
    public boolean picturePdfExport = false;

    /**
     * Optional path that onDraw clips to before any drawing.
     */
    public Path clipPath;

    /**
     * Formatter and display settings for lengths, areas and temperatures. It is assigned only when
     * the view is created with an Activity context; otherwise it stays null and the attach and
     * detach hooks skip listener registration.
     */
    public AppSettings measurementFormatter;

    public Path tempPath;
    /**
     * Copy of scaleMatrix taken in initialize and passed to drawNotes next to scaleMatrix.
     */
    public Matrix scaledMatrix;

    public final Context context;
    /**
     * jpegExport makes onDraw skip note numbering and draw all notes with the JPEG flag instead.
     * pdfExport is passed to the thermal view and changes spot layout in landscape.
     */
    public boolean jpegExport = false;
    public boolean pdfExport = false;

    /**
     * Each constructor stores the context before calling initialize, which reads it to load
     * resources, fonts and settings.
     */
    public PictureBaseView(Context context) {
        super(context);
        this.context = context;
        initialize(context);
    }

    /**
     * Delegates to the two-argument overload with a coordinateScale of 4.
     */
    public void setScreenScale(float value) {
        setScreenScale(value, 4.0F);
    }

    /**
     * Pushes value into the plan. It then rebuilds scaleMatrix from the fixed screenScale of 1 and
     * records that same fixed value as the plan's draft screen scale, so the matrix keeps a scale
     * factor of 1 whatever value is passed.
     */
    public void setScreenScale(float value, float coordinateScale) {
        if (plan != null) {
            plan.setScreenScale(value);
        }

        scaleMatrix = new Matrix();
        scaleMatrix.preScale(1.0F / screenScale, 1.0F / screenScale);

        if (plan != null) {
            plan.setDraftScreenScale(screenScale);
        }
    }

    public PictureBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize(context);
    }

    public PictureBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize(context);
    }

    private List<NoteModel> getFinishedNotes() {
        return finishedNotes;
    }

    private List<NoteModel> getFinishedTodos() {
        return finishedTodos;
    }

    /**
     * Creates the first line label box on first use, with fixed background and text colors, the
     * font_size resource as text size and 5 dp padding on every side. The rotation is set only at
     * creation, from getRotationAngle in Export mode or the display rotation otherwise, so a later
     * displayMode change does not reach an existing box.
     */
    private LabelOverlay getLineOneTextbox() {
        if (lineOneTextbox == null) {
            lineOneTextbox = new LabelOverlay();
            lineOneTextbox.backgroundColor = 0xFF000000;
            lineOneTextbox.backgroundPaint = null;
            lineOneTextbox.textColor = 0xFFFFFFFF;
            lineOneTextbox.textPaint = null;

            if (displayMode == CanvasTool.Export) {
                int rotationAngle = getRotationAngle();
                lineOneTextbox.rotation = (float) rotationAngle;
            } else {
                lineOneTextbox.rotation = (float) ThermalUtils.getDisplayRotationDegrees(getContext());
            }

            lineOneTextbox.setTextSize(ThermalUtils.toPixels(getResources().getInteger(R.integer.font_size), getContext()));
            float paddingVertical = ThermalUtils.toPixels(5, getContext());
            float paddingHorizontal = ThermalUtils.toPixels(5, getContext());
            lineOneTextbox.paddingBottom = paddingVertical;
            lineOneTextbox.paddingTop = paddingVertical;
            lineOneTextbox.paddingLeft = paddingHorizontal;
            lineOneTextbox.paddingRight = paddingHorizontal;
        }
        return lineOneTextbox;
    }

    /**
     * Same setup as getLineOneTextbox, kept in its own field so the two boxes can hold different
     * text and positions.
     */
    private LabelOverlay getLineTwoTextbox() {
        if (lineTwoTextbox == null) {
            lineTwoTextbox = new LabelOverlay();
            lineTwoTextbox.backgroundColor = 0xFF000000;
            lineTwoTextbox.backgroundPaint = null;
            lineTwoTextbox.textColor = 0xFFFFFFFF;
            lineTwoTextbox.textPaint = null;

            if (displayMode == CanvasTool.Export) {
                int rotationAngle = getRotationAngle();
                lineTwoTextbox.rotation = (float) rotationAngle;
            } else {
                lineTwoTextbox.rotation = (float) ThermalUtils.getDisplayRotationDegrees(getContext());
            }

            lineTwoTextbox.setTextSize(ThermalUtils.toPixels(getResources().getInteger(R.integer.font_size), getContext()));
            float paddingVertical = ThermalUtils.toPixels(5, getContext());
            float paddingHorizontal = ThermalUtils.toPixels(5, getContext());
            lineTwoTextbox.paddingBottom = paddingVertical;
            lineTwoTextbox.paddingTop = paddingVertical;
            lineTwoTextbox.paddingLeft = paddingHorizontal;
            lineTwoTextbox.paddingRight = paddingHorizontal;
        }
        return lineTwoTextbox;
    }

    /**
     * Creates rectTextbox with the display rotation and full font size when it is absent. It never
     * updates an existing box, so callers such as drawRectMeasurement set the rotation themselves
     * on each use.
     */
    private LabelOverlay getRectTextbox() {
        if (rectTextbox == null) {
            rectTextbox = new LabelOverlay();
            rectTextbox.backgroundColor = 0xFF000000;
            rectTextbox.backgroundPaint = null;
            rectTextbox.textColor = 0xFFFFFFFF;
            rectTextbox.textPaint = null;
            rectTextbox.rotation = (float) ThermalUtils.getDisplayRotationDegrees(getContext());
            rectTextbox.setTextSize(ThermalUtils.toPixels(getResources().getInteger(R.integer.font_size), getContext()));
            float paddingVertical = ThermalUtils.toPixels(5, getContext());
            float paddingHorizontal = ThermalUtils.toPixels(5, getContext());
            rectTextbox.paddingBottom = paddingVertical;
            rectTextbox.paddingTop = paddingVertical;
            rectTextbox.paddingLeft = paddingHorizontal;
            rectTextbox.paddingRight = paddingHorizontal;
        }
        return rectTextbox;
    }

    /**
     * Unlike getRectTextbox, this resizes the text on every call, whether or not the box already
     * exists. Outside Export the size is divided by translationScale so the canvas zoom cancels
     * out. For example, if toPixels yields 42 and translationScale is 2, the size is 21 canvas
     * units and the scaled canvas renders it at 42 screen pixels.
     */
    private LabelOverlay getTextbox() {
        if (rectTextbox == null) {
            rectTextbox = new LabelOverlay();
            rectTextbox.backgroundColor = 0xFF000000;
            rectTextbox.backgroundPaint = null;
            rectTextbox.textColor = 0xFFFFFFFF;
            rectTextbox.textPaint = null;
            if (displayMode == CanvasTool.Export) {
                rectTextbox.setTextSize(ThermalUtils.toPixels(getResources().getInteger(R.integer.font_size), getContext()));
            } else {
                rectTextbox.setTextSize(ThermalUtils.toPixels(getResources().getInteger(R.integer.font_size), getContext()) / translationScale);

            }
            float paddingVertical = ThermalUtils.toPixels(5, getContext());
            float paddingHorizontal = ThermalUtils.toPixels(5, getContext());
            rectTextbox.paddingBottom = paddingVertical;
            rectTextbox.paddingTop = paddingVertical;
            rectTextbox.paddingLeft = paddingHorizontal;
            rectTextbox.paddingRight = paddingHorizontal;
        } else {
            if (displayMode == CanvasTool.Export) {
                rectTextbox.setTextSize(ThermalUtils.toPixels(getResources().getInteger(R.integer.font_size), getContext()));
            } else {
                rectTextbox.setTextSize(ThermalUtils.toPixels(getResources().getInteger(R.integer.font_size), getContext()) / translationScale);
            }
        }
        return rectTextbox;
    }


    private List<NoteModel> getThumbNotes() {
        return thumbNotes;
    }

    private int getThumbStartIndex() {
        return thumbStartIndex;
    }

    /**
     * Chooses the degree rotation used for export labels. A captured orientation other than -1 is
     * read from getCapturedImageOrientationAngle; otherwise getCreateRotationAngle decides. Phones
     * and tablets branch apart, tablets again by isTaborientationCheck, and some cases fall back
     * to the current display rotation. For example, a tablet with the check set and captured value
     * 8 returns 90, while the same tablet without the check returns 180 for 8.
     */
    public final int getRotationAngle() {
        int rotationAngle = 0;
        int capturedImageOrientation = plan.getCapturedImageOrientationAngle();
        if (capturedImageOrientation != -1) {
            if (!ThermalUtils.isTablet(getContext())) {
                // Phones matching this manufacturer string map captured value 3 to -90 and 1 to
                // 90. Any other value returns 0.
                if (Build.MANUFACTURER.equals("samsung")) {
                    if (plan.getCapturedImageOrientationAngle() == 3)
                        rotationAngle = -90;
                    else if (plan.getCapturedImageOrientationAngle() == 1) {
                        rotationAngle = 90;
                    }
                    return rotationAngle;
                } else {
                    // Other phones use -270 for a landscape capture and 0 otherwise.
                    if (plan.isImageOrientationTypeLandscape()) {
                        rotationAngle = -270;
                    }
                    return rotationAngle;
                }
            } else {
                // With the tablet check set, captured 3 gives 180, 1 gives the display rotation, 8
                // gives 90, and any other value gives -90.
                if (plan.isTaborientationCheck()) {
                    if (plan.getCapturedImageOrientationAngle() == 1
                            || plan.getCapturedImageOrientationAngle() == 3) {
                        if (plan.getCapturedImageOrientationAngle() == 3)
                            rotationAngle = 180;
                        else {
                            rotationAngle = ThermalUtils
                                    .getDisplayRotationDegrees(getContext());
                        }
                        return rotationAngle;
                    } else if (plan.getCapturedImageOrientationAngle() == 8) {
                        rotationAngle = 90;
                        return rotationAngle;
                    } else {
                        rotationAngle = -90;
                        return rotationAngle;
                    }
                } else {
                    // Without the check, the pair 6 and 8 takes the place of 1 and 3: 8 gives 180,
                    // 6 gives the display rotation, 3 gives -90, and any other value gives 90.
                    if (plan.getCapturedImageOrientationAngle() == 6
                            || plan.getCapturedImageOrientationAngle() == 8) {

                        if (plan.getCapturedImageOrientationAngle() == 8)
                            rotationAngle = 180;
                        else {
                            rotationAngle = ThermalUtils
                                    .getDisplayRotationDegrees(getContext());
                        }
                        return rotationAngle;
                    } else if (plan.getCapturedImageOrientationAngle() == 3) {
                        rotationAngle = -90;
                        return rotationAngle;
                    } else {
                        rotationAngle = 90;
                        return rotationAngle;
                    }

                }
            }
        } else {
            // With no captured orientation, phones use the display rotation directly.
            if (!ThermalUtils.isTablet(getContext())) {
                rotationAngle = ThermalUtils
                        .getDisplayRotationDegrees(getContext());
                return rotationAngle;
            } else {
                // Creation angle 2 gives 180 and 0 gives the display rotation. Among other values,
                // 1 gives 90 and the rest give -90.
                if (plan.isTaborientationCheck()) {
                    if (plan.getCreateRotationAngle() == 0
                            || plan.getCreateRotationAngle() == 2) {
                        if (plan.getCreateRotationAngle() == 2)
                            rotationAngle = 180;
                        else {
                            rotationAngle = ThermalUtils
                                    .getDisplayRotationDegrees(getContext());
                        }
                        return rotationAngle;
                    } else if (plan.getCreateRotationAngle() == 1) {
                        rotationAngle = 90;
                        return rotationAngle;
                    } else {
                        rotationAngle = -90;
                        return rotationAngle;
                    }

                } else {
                    // Same handling of 0 and 2. Of the other values, 3 gives -90 and any remaining
                    // value gives 90.
                    if (plan.getCreateRotationAngle() == 0
                            || plan.getCreateRotationAngle() == 2) {
                        if (plan.getCreateRotationAngle() == 2)
                            rotationAngle = 180;
                        else {
                            rotationAngle = ThermalUtils
                                    .getDisplayRotationDegrees(getContext());
                        }
                        return rotationAngle;
                    } else if (plan.getCreateRotationAngle() == 3) {
                        rotationAngle = -90;
                        return rotationAngle;
                    } else {
                        rotationAngle = 90;
                        return rotationAngle;
                    }
                }
            }
        }
    }


    public final void drawNoteNumber(final Canvas canvas, final int number,
                                     final float noteSize, final int color, final CGPoint position,
                                     AnnotationType annotationType, List<NoteModel> finishedNotes,
                                     List<NoteModel> finishedTodos, NoteModel note) {
        // Formats with the app's current locale so the digits follow the selected language.
        final String numberText = String.format(AbstractBaseActivity.currentLocale, "%d", number);

        // Display metrics come from the app's current activity, which must be set while notes are
        // drawn.
        Activity activity = ThermalApp.currentActivity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (metrics.scaledDensity <= 2.0f) {
            textPaint.setTextSize(35);
        } else {
            textPaint.setTextSize(65);

        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);

        final float textSize = textPaint.measureText(numberText);
        // The box width is the larger of noteSize and the text width plus half of noteSize. For
        // example, noteSize 10 with a text width of 20 gives max(10, 25) = 25.
        final float currentTextSize = Math.max(noteSize, textSize
                + (noteSize / 2));

        final float[] pts = new float[2];
        pts[0] = position.x;
        pts[1] = position.y;
        // Converts the model position in place into canvas coordinates, so pts replaces position
        // in all later placement.
        scaleMatrix.mapPoints(pts);
        if (metrics.scaledDensity <= 2.0f) {
            ThermalUtils.setRect(spotBounds, pts[0] - currentTextSize / 2 + 15, pts[1]
                    - (noteSize / 2) - textPaint.getTextSize(), 50, 50);
        } else {
            ThermalUtils.setRect(spotBounds, pts[0] - currentTextSize / 2, pts[1]
                    - (noteSize / 2) - textPaint.getTextSize(), 100, 100);
        }
        // highlightPaint takes this call's note color and grayPaint keeps its own color. Both get
        // a 2 px stroke before the finished check picks one of them.
        highlightPaint.setColor(color);
        highlightPaint.setStrokeWidth(2F);
        grayPaint.setStrokeWidth(2F);
        if (annotationType == AnnotationType.Todos) {

            // highlight finished todos
            if (finishedTodos.contains(note)) {
                canvas.drawRect(spotBounds, highlightPaint);
            } else {
                canvas.drawRect(spotBounds, grayPaint);
            }

        } else {
            if (finishedNotes.contains(note)) {

                if (metrics.scaledDensity <= 2.0f) {
                    drawNoteMarker(canvas, highlightPaint,
                            (int) (pts[0] - currentTextSize / 2) + 40,
                            (int) (pts[1] - (noteSize / 2)) - 10, 60);
                } else {
                    drawNoteMarker(canvas, highlightPaint,
                            (int) (pts[0] - currentTextSize / 2) + 50,
                            (int) (pts[1] - (noteSize / 2)) - 10, 120);
                }
            } else {
                if (metrics.scaledDensity <= 2.0f) {
                    drawNoteMarker(canvas, grayPaint,
                            (int) (pts[0] - currentTextSize / 2) + 40,
                            (int) (pts[1] - (noteSize / 2)) - 10, 60);
                } else {
                    drawNoteMarker(canvas, grayPaint,
                            (int) (pts[0] - currentTextSize / 2) + 50,
                            (int) (pts[1] - (noteSize / 2)) - 10, 120);
                }
            }
        }
        // Pivot for the text rotations below: the mapped point moved down by 4.5% of noteSize
        // (0.09 / 2).
        float px = pts[0];
        float py = pts[1] + noteSize * 0.09f / 2;
        // A single save precedes the branches. Every rotate below is followed by a restore in its
        // own branch, which undoes the rotation before the next note.
        canvas.save();


        // A captured orientation takes priority over the creation angle, matching
        // getRotationAngle. In most branches, two-digit numbers use smaller x offsets than
        // one-digit numbers, for example 10.5 instead of 30.5 from the mapped x.
        if (plan.getCapturedImageOrientationAngle() != -1) {
            if (ThermalUtils.isTablet(getContext())) {
                if (plan.isTaborientationCheck()) {
                    if (plan.getCapturedImageOrientationAngle() == 1
                            || plan.getCapturedImageOrientationAngle() == 3) {
                        if (plan.getCapturedImageOrientationAngle() == 3) {
                            canvas.rotate(180, px, py);
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] - 10.5f : pts[0] - 30.5f,
                                    pts[1], textPaint);
                            canvas.restore();
                        } else {
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] + 10.5f : pts[0] + 30.5f,
                                    pts[1] + noteSize * 4.2f, textPaint);
                        }
                    } else if (plan.getCapturedImageOrientationAngle() == 8) {
                        canvas.rotate(90, px, py);
                        canvas.drawText(
                                numberText,
                                (number > 9 ? pts[0] : pts[0]) + -12f,
                                pts[1], textPaint);
                        canvas.restore();

                    } else {
                        canvas.rotate(-90, px, py);
                        canvas.drawText(
                                numberText,
                                (number > 9 ? pts[0] : pts[0]) - -12f,
                                pts[1] + (noteSize * 4.2f) + 35.5f,
                                textPaint);
                        canvas.restore();
                    }
                } else {
                    // Unchecked tablets test the captured values 6 and 8 first, then 3 and 1, each
                    // with its own rotation and offsets.
                    if (plan.getCapturedImageOrientationAngle() == 6
                            || plan.getCapturedImageOrientationAngle() == 8) {
                        if (plan.getCapturedImageOrientationAngle() == 8) {
                            canvas.rotate(180, px, py);
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] - 10.5f : pts[0] - 30.5f,
                                    pts[1], textPaint);
                            canvas.restore();
                        } else {
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] + 10.5f + 5f : pts[0] + 30.5f,
                                    pts[1] + noteSize * 4.2f, textPaint);
                        }
                    } else if (plan.getCapturedImageOrientationAngle() == 3) {
                        canvas.rotate(-90, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] - -10f : pts[0] - -12f,
                                pts[1] + (noteSize * 4.2f) + 36f,
                                textPaint);
                        canvas.restore();
                    } else {
                        if (plan.getCapturedImageOrientationAngle() == 1) {
                            canvas.rotate(90, px, py);
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] + -10f + 5f : pts[0] + -12f,
                                    pts[1] + noteSize * 4.2f, textPaint);
                            canvas.restore();
                        } else {
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] + 10.5f + 5f : pts[0] + 30.5f,
                                    pts[1] + noteSize * 4.2f, textPaint);
                            canvas.restore();
                        }
                    }
                }

            } else {

                // Phones matching this manufacturer string rotate by -90 for captured 3 and by
                // -270 for captured 1. Any other value draws unrotated below the marker.
                if (Build.MANUFACTURER.equals("samsung")) {
                    if (plan.getCapturedImageOrientationAngle() == 3) {
                        canvas.rotate(-90, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + 10.5f - 5f : pts[0] + 30.5f - 20f,
                                pts[1] + (noteSize * 4.2f) + (number > 9 ? 35 : 45),
                                textPaint);
                        canvas.restore();
                    } else if (plan.getCapturedImageOrientationAngle() == 1) {
                        canvas.rotate(-270, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + -10f : pts[0] + -12f,
                                pts[1] + (metrics.scaledDensity == 1.5 ? -12f : 0f),
                                textPaint);
                        canvas.restore();
                    } else {
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + 10.5f : pts[0] + 30.5f,
                                pts[1] + noteSize * 4.2f, textPaint);
                    }
                } else {
                    // Other phones rotate the text by -270 only for landscape captures.
                    if (plan.isImageOrientationTypeLandscape()) {
                        canvas.rotate(-270, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + -10f : pts[0] + -12f,
                                pts[1], textPaint);
                        canvas.restore();
                    } else {
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + 10.5f : pts[0] + 30.5f,
                                pts[1] + noteSize * 4.2f, textPaint);
                    }

                }
            }
        } else {
            // Without a captured orientation the creation angle picks the branch, mirroring the
            // tablet and phone rules above.
            if (ThermalUtils.isTablet(getContext())) {
                if (plan.isTaborientationCheck()) {
                    if (plan.getCreateRotationAngle() == 0
                            || plan.getCreateRotationAngle() == 2) {
                        if (plan.getCreateRotationAngle() == 2) {
                            canvas.rotate(180, px, py);
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] - 10.5f : pts[0] - 30.5f,
                                    pts[1], textPaint);
                            canvas.restore();
                        } else {
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] + 10.5f : pts[0] + 30.5f,
                                    pts[1] + noteSize * 4.2f, textPaint);
                        }
                    } else if (plan.getCreateRotationAngle() == 1) {
                        canvas.rotate(90, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + 10.5f : pts[0] + 30.5f,
                                pts[1], textPaint);
                        canvas.restore();
                    } else {
                        canvas.rotate(-90, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] - 10.5f : pts[0] - 30.5f,
                                pts[1] + (noteSize * 4.2f), textPaint);
                        canvas.restore();
                    }
                } else {

                    if (plan.getCreateRotationAngle() == 0
                            || plan.getCreateRotationAngle() == 2) {
                        if (plan.getCreateRotationAngle() == 2) {
                            canvas.rotate(180, px, py);
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] - 10.5f : pts[0] - 30.5f,
                                    pts[1], textPaint);
                            canvas.restore();
                        } else {
                            canvas.drawText(
                                    numberText,
                                    number > 9 ? pts[0] + 10.5f : pts[0] + 30.5f,
                                    pts[1] + noteSize * 4.2f, textPaint);
                        }
                    } else if (plan.getCreateRotationAngle() == 3) {
                        canvas.rotate(-90, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] - 10.5f : pts[0] - 30.5f,
                                pts[1] + (noteSize * 4.2f), textPaint);
                        canvas.restore();
                    } else {
                        canvas.rotate(90, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + -10f : pts[0] + -12f,
                                pts[1], textPaint);
                        canvas.restore();
                    }

                }

            } else {
                if (Build.MANUFACTURER.equals("samsung")) {
                    if (plan.getCreateRotationAngle() == 3) {
                        canvas.rotate(-90, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] - 10.5f : pts[0] - 30.5f,
                                pts[1] + noteSize * 4.2f, textPaint);
                        canvas.restore();
                    } else if (plan.getCreateRotationAngle() == 1) {
                        canvas.rotate(-270, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + -10f : pts[0] + -12f,
                                pts[1], textPaint);
                        canvas.restore();
                    } else {
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + 10.5f : pts[0] + 30.5f,
                                pts[1] + noteSize * 4.2f, textPaint);
                    }
                } else {
                    // On other phones, creation angles 1 and 3 both rotate by -270; the rest draw
                    // unrotated.
                    if (plan.getCreateRotationAngle() == 3
                            || plan.getCreateRotationAngle() == 1) {
                        canvas.rotate(-270, px, py);
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + -10f : pts[0] + -12f,
                                pts[1], textPaint);
                        canvas.restore();
                    } else {
                        canvas.drawText(
                                numberText,
                                number > 9 ? pts[0] + 10.5f : pts[0] + 30.5f,
                                pts[1] + noteSize * 4.2f, textPaint);
                    }
                }
            }
        }

    }

    /**
     * Draws the icon stretched into spotBounds after growing the box by 5 / translationScale on
     * every side. At a scale of 2 that is 2.5 units, which still shows as 5 pixels after the
     * canvas zoom.
     */
    public final void drawSpotIcon(final Bitmap icon, final Canvas canvas,
                                   final float translationScale) {
        tempPath.rewind();
        tempPath.addOval(spotBounds, Path.Direction.CW);
        spotBounds.inset(-5 / translationScale, -5 / translationScale);
        canvas.drawBitmap(icon, null, spotBounds, null);
    }

    /**
     * Formats the rectangle's result value with a unit suffix and draws it in the shared rect box
     * at the centroid of the four corners. Without a result measurement the value stays 0, so the
     * label text is empty, but the box is still positioned and drawn.
     */
    public final void drawRectMeasurement(Canvas canvas, WallRectModel note, ExportSettings settings) {
        double srcAreaInM2 = 0.0;

        int measurementType;
        if (note.getResultMeasurement() != null) {
            // The result value is read as a float and widened to double, so it carries float
            // precision.
            srcAreaInM2 = note.getResultMeasurement().getResultValue().floatValue();
            measurementType = note.getResultMeasurement().getResultType();
            boolean isResultManual = note.getResultMeasurement().isResultManual();

        } else {
            measurementType = note.getMeasurementType();
        }

        final AppSettings settings1 = measurementFormatter;


        String formattedValue = "";

        // In Export the unit comes from the passed settings unless previewMode is set. Everywhere
        // else it comes from measurementFormatter.
        LengthUnit unit = settings1.unit;
        if (displayMode == CanvasTool.Export) {
            if (previewMode) {
                unit = settings1.unit;
            } else {
                unit = settings.unit;
            }
        }

        // Only a positive value is formatted; zero or a negative value leaves formattedValue
        // empty.
        if (srcAreaInM2 > 0) {
            // measurement types 2 and 10 get a squared unit, all others a cubed one
            String areaUnit;
            // Types 2 and 10 get the superscript-two suffix; every other type gets superscript
            // three.
            if (measurementType != 2 && measurementType != 10) {
                areaUnit = "\u00B3";
            } else {
                areaUnit = "\u00B2";
            }

            // The first branch handles every case except a type 2 or 10 area in the
            // unit_taiwanese_foot unit. That case is formatted without the unit flag and gets its
            // own fixed suffix character instead of a superscript.
            if (measurementType != 2 && measurementType != 10
                    || !unit.getShortName(null).equals(getContext().getString(R.string.unit_taiwanese_foot))) {
                // A cubed value in the unit_taiwanese_foot unit is formatted with formatLength and
                // shown with the unit_m string plus superscript three.
                if ((unit.getShortName(null).equals(getContext().getString(R.string.unit_taiwanese_foot))) && areaUnit.equals("\u00B3")) {
                    formattedValue = String.valueOf(settings1.formatLength(srcAreaInM2, settings)) + getContext().getString(R.string.unit_m) + "\u00B3";
                } else {
                    // Type 3 passes true as the last formatAmount argument; all other types pass
                    // false.
                    boolean switchit = measurementType == 3;
                    formattedValue = settings1.formatAmount(srcAreaInM2, true, settings, switchit) + areaUnit;
                }
            } else {
                formattedValue = settings1.formatAmount(srcAreaInM2,
                        false, settings,
                        false) + "\u576A";
            }
        }
        LabelOverlay overlay = getRectTextbox();
        overlay.text = formattedValue;
        double arr[] = new double[4];
        double arre[] = new double[4];
        // Corners are stored in the order point1, point2, point4, point3, the same order
        // drawWallRect uses to walk the outline. If any corner is null the arrays stay zero, the
        // area term below is 0, and the division gives a non-finite center.
        if (note.getPoint1() != null && note.getPoint2() != null && note.getPoint3() != null && note.getPoint4() != null) {

            arr[0] = note.getPoint1().getX();
            arr[1] = note.getPoint2().getX();
            arr[2] = note.getPoint4().getX();
            arr[3] = note.getPoint3().getX();
            arre[0] = note.getPoint1().getY();
            arre[1] = note.getPoint2().getY();
            arre[2] = note.getPoint4().getY();
            arre[3] = note.getPoint3().getY();
        }

        // centroid of the quadrilateral
        double sigma_aX = 0.0f;
        double sigma_aY = 0.0f;

        for (int k = 0; k < 3; k++) {
            double prod = (arr[k] * arre[k + 1] - arr[k + 1] * arre[k]);
            sigma_aX = sigma_aX + (arr[k] + arr[k + 1]) * prod;
            sigma_aY = sigma_aY + (arre[k] + arre[k + 1]) * prod;
        }

        double prod = (arr[3] * arre[0] - arr[0] * arre[3]);
        sigma_aX = sigma_aX + (arr[3] + arr[0]) * prod;
        sigma_aY = sigma_aY + (arre[3] + arre[0]) * prod;

        double a = 0.0f;
        for (int k = 0; k < 3; k++) {
            a = a + arr[k] * arre[k + 1] - arr[k + 1] * arre[k];
        }
        a = a + arr[3] * arre[0] - arr[0] * arre[3];
        // a becomes six times the signed area: half the shoelace sum, then times 6, the centroid
        // formula's denominator. Reversing the corner order flips the sign of both sums and of a,
        // so the center does not change.
        a *= 0.5f;
        a *= 6;

        double x = sigma_aX / a;
        double y = sigma_aY / a;
        CGPoint center = new CGPoint((float) x, (float) y);
        // Export rotates the label by the orientation correction when a captured angle exists, or
        // by the creation angle otherwise. On screen it follows the display rotation.
        if (displayMode == CanvasTool.Export) {
            if (plan.getCapturedImageOrientationAngle() != -1) {
                int rotationAngle = ThermalUtils.getRotationCorrection(getContext(), plan.getCapturedImageOrientationAngle(), plan.isImageOrientationTypeLandscape());
                LabelOverlay lineTextbox = getRectTextbox();
                lineTextbox.rotation = (float) ThermalUtils.rotationDegrees(rotationAngle);

            } else {
                LabelOverlay lineTextbox = getRectTextbox();
                lineTextbox.rotation = (float) ThermalUtils.rotationDegrees(plan.getCreateRotationAngle());
            }

        } else {
            overlay.rotation = (float) ThermalUtils.getDisplayRotationDegrees(getContext());
        }
        // Sets the centroid and clears bounds before drawing, so the shared box carries no
        // position from an earlier label.
        LabelOverlay textbox = getRectTextbox();
        textbox.center = center;
        textbox.bounds = null;
        getRectTextbox().draw(canvas);

    }

    /**
     * Draws one rectangle or circle marker. The model's path goes into wallPath; selection adds
     * the corner outline, four handles and a selection stroke. Export, when not in preview, adds a
     * contrast outline beneath the color stroke. Circular markers draw ovals bounded by point1 and
     * point4 as opposite corners.
     */
    public final void drawWallRect(Canvas canvas, WallRectModel wall, float correctedStrokeWidth) {
        wallPath.rewind();
        // Rebuilds wallPath from the model, passing null for the other path argument, and maps it
        // through scaleMatrix. The point coordinates appended later are not mapped.
        wall.drawWallFillPath(null, wallPath);
        wallPath.transform(scaleMatrix);
        final int color = wall.getWallColor();
        wallStrokePaint.setColor(color);
        wallStrokePaint.setStrokeWidth(correctedStrokeWidth);
        // The dashed selection stroke is one unit thinner than the wall stroke.
        dashedPaint.setStrokeWidth(correctedStrokeWidth - 1);
        if (wall.isSelected()) {
            wallPath.moveTo((float) wall.getPoint1().getX(), (float) wall.getPoint1().getY());
            wallPath.lineTo((float) wall.getPoint2().getX(), (float) wall.getPoint2().getY());
            wallPath.lineTo((float) wall.getPoint4().getX(), (float) wall.getPoint4().getY());
            wallPath.lineTo((float) wall.getPoint3().getX(), (float) wall.getPoint3().getY());
            wallPath.close();

            drawHandle(canvas, wall.getPoint1());
            drawHandle(canvas, wall.getPoint2());
            drawHandle(canvas, wall.getPoint3());
            drawHandle(canvas, wall.getPoint4());

            // A circular marker's corner box is drawn dashed, so the selection style below can go
            // on the oval instead.
            canvas.drawPath(wallPath, wall.isCircular() ? dashedPaint : getSelectionPaint());

        }
        if (wall.isCircular()) {
            circlePaint.setStrokeWidth(correctedStrokeWidth);
            circlePaint.setColor(color);

            if (wall.isSelected())
                canvas.drawOval(new RectF((float) wall.getPoint1().getX(), (float) wall.getPoint1().getY(),
                        (float) wall.getPoint4().getX(), (float) wall.getPoint4().getY()), getSelectionPaint());
            canvas.drawOval(new RectF((float) wall.getPoint1().getX(), (float) wall.getPoint1().getY(), (float) wall.getPoint4().getX(),
                    (float) wall.getPoint4().getY()), circlePaint);

        }
        // For a polygon in Export, the outline is appended again and the contrast outline is drawn
        // before the color stroke so the color sits on top. Preview export skips the outline.
        if (!wall.isCircular()) {
            if (displayMode == CanvasTool.Export) {
                wallPath.moveTo((float) wall.getPoint1().getX(), (float) wall.getPoint1().getY());
                wallPath.lineTo((float) wall.getPoint2().getX(), (float) wall.getPoint2().getY());
                wallPath.lineTo((float) wall.getPoint4().getX(), (float) wall.getPoint4().getY());
                wallPath.lineTo((float) wall.getPoint3().getX(), (float) wall.getPoint3().getY());
                wallPath.close();
                if (!previewMode) {
                    canvas.drawPath(wallPath, getContrastOutlinePaint(color, correctedStrokeWidth));
                }
            }

            canvas.drawPath(wallPath, wallStrokePaint);
        } else {
            // A circular marker in Export is drawn as contrast outline (skipped in preview), then
            // selection, then color circle, so each layer covers the one before.
            if (displayMode == CanvasTool.Export) {
                circlePaint.setStrokeWidth(correctedStrokeWidth);
                circlePaint.setColor(color);

                circlePaint.setStrokeWidth(correctedStrokeWidth);
                circlePaint.setColor(color);
                if (!previewMode) {
                    canvas.drawOval(new RectF((float) wall.getPoint1().getX(), (float) wall.getPoint1().getY(),
                            (float) wall.getPoint4().getX(), (float) wall.getPoint4().getY()), getContrastOutlinePaint(color, correctedStrokeWidth));
                }
                if (wall.isSelected())
                    canvas.drawOval(new RectF((float) wall.getPoint1().getX(), (float) wall.getPoint1().getY(),
                            (float) wall.getPoint4().getX(), (float) wall.getPoint4().getY()), getSelectionPaint());
                canvas.drawOval(new RectF((float) wall.getPoint1().getX(), (float) wall.getPoint1().getY(), (float) wall.getPoint4().getX(),
                        (float) wall.getPoint4().getY()), circlePaint);

            }

        }
    }

    /**
     * Draws every note in the plan through drawNotes with this view's shared matrices, paints and
     * margins. The jpegexport flag is passed through.
     */
    public final void drawAllNotes(Canvas canvas, boolean jpegexport) {
        drawNotes(canvas, jpegexport, plan.getAllNotes(), plan, scaledMatrix, scaleMatrix, context, tempRectF, borderPaint, labelPaint, tempRect, translationScale, labelMarginX, labelMarginY, true, displayMode);
    }

    /**
     * Creates the reusable paints, paths, matrices and rects once per view, so drawing reuses them
     * instead of allocating per frame. The tool and display modes start at None.
     */
    public final void initialize(final Context context) {

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        final Resources res = context.getResources();
        res.getInteger(R.integer.text_label_text_size);
        labelMarginX = ThermalUtils.toPixelsFloat(5, getContext());
        labelMarginY = ThermalUtils.toPixelsFloat(5, getContext());

        actionMode = ToolMode.None;
        displayMode = CanvasTool.None;


        scaleMatrix = new Matrix();
        scaleMatrix.preScale(1.0F / screenScale, 1.0F / screenScale);
        scaledMatrix = new Matrix(scaleMatrix);
        tempPath = new Path();

        setLayerType(LAYER_TYPE_SOFTWARE, null);


        new ArrayList<NoteModel>();
        new ArrayList<NoteModel>();

        // measurementFormatter is set only when the view sits in an Activity, because the settings
        // lookup takes an Activity.
        if (context instanceof Activity) {
            measurementFormatter = ((ThermalSettings) ThermalApp.getSettings((Activity) context)).getFlags();
        }

        int rectangleColor = getResources().getColor(
                R.color.boschBlueColor);
        pictureNoteColor = getResources().getColor(
                R.color.boschPictureNoteColor);
        todoNoteColor = getResources().getColor(
                R.color.boschTodoNoteColor);
        textNoteColor = getResources().getColor(
                R.color.boschTextNoteColor);

        actionMode = ToolMode.None;
        wallDrawMode = ShapeType.None;
        displayMode = CanvasTool.None;

        spotBounds = new RectF(); // allocated only once for utilization every time a spot is drawn
        scaleMatrix = new Matrix();
        scaleMatrix.preScale(1F / screenScale, 1F / screenScale);

        wallPath = new Path(); // initializes path to be used for drawing all connected walls, avoids new allocation each frame
        tempPath = new Path(); // initializes path to be used for the wall highlight fills

        // Typeface for note numbers, loaded from the app's assets into textPaint.
        Typeface typefaceNote = Typeface.createFromAsset(context.getAssets(), "fonts/boschofficesans_regular_v2_45.ttf");
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typefaceNote);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lockicons.ttf");
        TextPaint _textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        _textPaint.setTextAlign(Paint.Align.LEFT);
        _textPaint.setTypeface(typeface);

        wallStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wallStrokePaint.setStyle(Paint.Style.STROKE);
        wallStrokePaint.setColor(0xFF181818);
        wallStrokePaint.setStrokeWidth(1f);
        wallStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        wallStrokePaint.setStrokeJoin(Paint.Join.ROUND);

        wallPath = new Path();
        tempPath = new Path();

        // Shared fill-and-stroke paint. Note markers, wall highlight fills and note backgrounds
        // each set its color before use.
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setColor(0xFFFAE42A);
        highlightPaint.setFilterBitmap(true);
        highlightPaint.setDither(true);

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        grayPaint.setColor(0xFF888888);
        grayPaint.setDither(true);

        // Paint for the background bitmaps in onDraw, which sets its alpha again before each draw.
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setAlpha(0xE5);
        overlayPaint.setColor(Color.WHITE);
        Paint snapLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        snapLinePaint.setStyle(Paint.Style.STROKE);
        snapLinePaint.setColor(0xB03AB6FC);
        snapLinePaint.setStrokeWidth((float) (1.5 / translationScale));
        snapLinePaint.setStrokeCap(Paint.Cap.BUTT);
        snapLinePaint.setStrokeJoin(Paint.Join.BEVEL);

        Paint lineclonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineclonePaint.setStyle(Paint.Style.STROKE);
        lineclonePaint.setColor(0x30000000);
        lineclonePaint.setStrokeWidth((float) (1.5 / translationScale));
        lineclonePaint.setStrokeCap(Paint.Cap.BUTT);
        lineclonePaint.setStrokeJoin(Paint.Join.BEVEL);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);

        // Dashed stroke, 5 units on and 5 off, for the corner box of a selected circular marker.
        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setColor(WallRectModel.getDefaultWallColor());
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

        // Bold centered label text and a light border paint, both handed to drawNotes.
        labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.BLACK);

        borderPaint = new Paint();
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        tempRect = new Rect();
        tempRectF = new RectF();


    }

    /**
     * Stores the offset and zoom that onDraw applies first, then requests a redraw.
     */
    public void setTranslation(float translationScale, float translationDx,
                               float translationDy) {
        this.translationScale = translationScale;
        this.translationDx = translationDx;
        this.translationDy = translationDy;
        invalidate();
    }

    public void setThumbNailDrawing(boolean bThumbNailDrawing) {
        this.thumbNailDrawing = bThumbNailDrawing;
    }

    public void setDrawImageFlag(boolean drawImageFlag) {
        this.drawImageFlag = drawImageFlag;
    }

    public void setNoteThumbNailDrawing(boolean bNoteThumbNailDrawing) {
        this.noteThumbNailDrawing = bNoteThumbNailDrawing;
    }

    public void setFinishedNotes(List<NoteModel> finishedNotes) {
        this.finishedNotes = finishedNotes;
    }

    public void setFinishedTodos(List<NoteModel> finishedTodos) {
        this.finishedTodos = finishedTodos;
    }

    public void setThumbNotes(List<NoteModel> thumbNotes) {
        this.thumbNotes = thumbNotes;
    }

    public void setThumbStartIndex(int thumbStartIndex) {
        this.thumbStartIndex = thumbStartIndex;
    }

    /**
     * Takes the plan's zoom as the scale and its negated content offset as the translation. An
     * offset of (100, 50) gives translationDx -100 and translationDy -50. plan must not be null.
     */
    public void setPlan(PictureModel plan) {
        this.plan = plan;
        PointF contentOffset = plan.getContentOffset();
        setTranslation(plan.getZoomScale(), -contentOffset.x, -contentOffset.y);
        invalidate();
    }

    public float getTranslationDx() {
        return translationDx;
    }

    /**
     * Falls back to the current offset while no earlier value has been stored, meaning zero or
     * NaN. A stored 12 returns 12; a stored 0 returns translationDx.
     */
    public float getTranslationDxOld() {
        if (translationDxOld == 0 || translationDxOld == -0 || Double.isNaN(translationDxOld))
            return translationDx;

        return translationDxOld;
    }

    public void setTranslationDxOld(float dx) {
        translationDxOld = dx;
    }

    public float getTranslationDy() {
        return translationDy;
    }

    public float getTranslationDyOld() {
        if (translationDyOld == 0 || translationDyOld == -0 || Double.isNaN(translationDyOld))
            return translationDy;

        return translationDyOld;
    }

    public void setTranslationDyOld(float dy) {
        translationDyOld = dy;
    }

    public float getTranslationScale() {
        return translationScale;
    }

    public float getScreenScale() {
        return screenScale;
    }

    public ToolMode getActionMode() {
        return actionMode;
    }

    public ShapeType getWallDrawMode() {
        return wallDrawMode;
    }

    public void setWallDrawMode(ShapeType wallDrawMode) {
        this.wallDrawMode = wallDrawMode;
    }

    public HighlighterModel getSelectedHighlighter() {
        return selectedHighlighter;
    }

    public NoteModel getSelectedNote() {
        return selectedNote;
    }

    public WallRectModel getSelectedCircleRectModel() {
        return selectedCircleRect;
    }

    /**
     * Draws the whole overlay for the current plan in order: clip and transform, merge and sort
     * shapes, export background, highlighters, wall lines, rectangles and circles, highlight
     * fills, measurement labels, temperature spots, notes, then note numbers. Later layers cover
     * earlier ones.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (plan != null) {

            // Hides the view for a thermal picture not marked visible; the rest of this pass still
            // runs.
            if (plan.isThermalPicture() && !thermalVisible) {
                setVisibility(View.GONE);
            }

            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
            // A pending picture PDF export draws this one pass unzoomed and untranslated, then
            // clears the flag.
            if (picturePdfExport) {
                canvas.translate(0, 0);
                canvas.scale(1, 1);
                setPicturePdfExport(false);
            } else {
                canvas.translate(translationDx, translationDy);
                canvas.scale(translationScale, translationScale);
            }

            // Pending insert lists are appended to the plan's lists, and each list is sorted so
            // shapes draw in their natural order. The highlighters are copied into new lists
            // first, while wall lines, rects and circles are appended to the lists the plan
            // returned.
            final List<WallLineModel> walllines = plan.getAllWallLines();
            List<WallLineModel> wallLineList = plan.getInsertWallLines();
            final List<WallRectModel> circle = plan.getAllCircleMarkers();
            List<WallRectModel> circleList = plan.getInsertCircleMarkers();
            final List<HighlighterModel> highlighters = new ArrayList<HighlighterModel>(plan.getAllHighlighters());
            List<HighlighterModel> highlightersList = new ArrayList<HighlighterModel>(plan.getInsertHighlighters());
            List<WallRectModel> rects = plan.getAllWallRects();
            List<WallRectModel> rectList = plan.getInsertWallRects();


            if (wallLineList.size() > 0) {
                walllines.addAll(wallLineList);
            }
            Collections.sort(walllines);

            if (rectList.size() > 0) {
                rects.addAll(rectList);
            }
            Collections.sort(rects);

            if (circleList.size() > 0) {
                circle.addAll(circleList);
            }
            Collections.sort(circle);

            if (highlightersList.size() > 0) {
                highlighters.addAll(highlightersList);
            }
            Collections.sort(highlighters);
            wallStrokePaint.setStrokeWidth(1f);

            int width = 0;
            int height = 0;
            // Shapes and the background are drawn only when there is at least one shape or a draft
            // image.
            if (walllines.size() > 0 || rects.size() > 0 || highlighters.size() > 0 || circle.size() > 0 || plan.hasDraftImage()) {
                double alpha = 0.8;
                // The background is drawn only in Export or Magnifier and only while (1 -
                // max(draftVisibility, 0)) × 0.8 is positive, meaning a draft visibility below 1.
                // A visibility of 0.5 gives 0.4 and draws; a visibility of 1 gives 0 and skips.
                if ((displayMode == CanvasTool.Export || displayMode == CanvasTool.Magnifier) && ((1.0 - Math.max(plan.getDraftVisibility(), 0)) * alpha > 0.0)) {
                    // Reads the display size through the context, which must be an Activity here.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    if (ThermalUtils.isTablet(getContext())) {
                        if (plan.isTaborientationCheck()) {
                            width = displayMetrics.widthPixels;
                            height = displayMetrics.heightPixels;
                            // Checked tablets swap the sizes so width is the larger one.
                            // Everything else swaps so height is the larger one: a 1920 × 1080
                            // phone becomes width 1080 and height 1920.
                            if (width <= height) {
                                height = width;
                                width = displayMetrics.heightPixels;

                            }
                        } else {
                            width = displayMetrics.widthPixels;
                            height = displayMetrics.heightPixels;
                            if (width >= height) {
                                height = width;
                                width = displayMetrics.heightPixels;
                            }
                        }

                    } else {
                        width = displayMetrics.widthPixels;
                        height = displayMetrics.heightPixels;
                        if (width >= height) {
                            height = width;
                            width = displayMetrics.heightPixels;
                        }
                    }
                    // A thermal export decodes the sibling file whose name has X.JPG replaced by
                    // Q.JPG. It then draws the picture through a new ThermalDrawingView with unit
                    // scale, no offset, and this plan and GTC data.
                    if (plan.isThermalPicture() && displayMode == CanvasTool.Export) {
                        Bitmap thermalbitmap;
                        thermalbitmap = BitmapFactory.decodeFile(plan.getPathToPicture().replace("X.JPG", "Q.JPG"));
                        if (thermalbitmap != null) {
                            int bmpWidth = thermalbitmap.getWidth();
                            int bmpHeight = thermalbitmap.getHeight();
                            float scale = Math.min(width / (float) bmpWidth,
                                    height / (float) bmpHeight);

                            // Calculate dimensions after scaling
                            float scaledWidth = bmpWidth * scale;
                            float scaledHeight = bmpHeight * scale;

                            // Center the image
                            float left = (width - scaledWidth) / 2;
                            float top = (height - scaledHeight) / 2;
                            RectF dstRect = new RectF(
                                    left,
                                    top,
                                    left + scaledWidth,
                                    top + scaledHeight
                            );
                            overlayPaint.setAlpha(765);
                            canvas.save();

                            canvas.restore();
                        }
                        final ThermalDrawingView viewcanvas = new ThermalDrawingView(context);
                        viewcanvas.setIsFromPdfExport(pdfExport);
                        viewcanvas.setTranslation(1.0F, 0.0F, 0.0F);

                        PictureModel _plancopy = plan;
                        viewcanvas.setGtcThermalData(gtcThermalData);
                        viewcanvas.pictureModel = _plancopy;
                        canvas.save();
                        viewcanvas.draw(canvas);
                        canvas.restore();
                    } else {
                        Bitmap background = null;
                        // With drawImageFlag set this branch decodes its own bitmap; otherwise,
                        // outside thumbnails, it decodes the plan's picture file.
                        if (drawImageFlag) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            background = BitmapFactory.decodeFile(null, options);

                            if (background != null) {
                                int bmpWidth = background.getWidth();
                                int bmpHeight = background.getHeight();

                                // Calculate scaling factor to fit the view
                                float scale = Math.min(width / (float) bmpWidth,
                                        height / (float) bmpHeight);

                                // Calculate dimensions after scaling
                                float scaledWidth = bmpWidth * scale;
                                float scaledHeight = bmpHeight * scale;

                                // Center the image
                                float left = (width - scaledWidth) / 2;
                                float top = (height - scaledHeight) / 2;

                                RectF dstRect = new RectF(
                                        left,
                                        top,
                                        left + scaledWidth,
                                        top + scaledHeight
                                );
                                overlayPaint.setAlpha(765);
                                canvas.save();
                                canvas.drawBitmap(background, null, dstRect, overlayPaint);
                                canvas.restore();
                            }
                        } else if (!thumbNailDrawing) {

                            // Load original bitmap
                            background = BitmapFactory.decodeFile(plan.getPathToPicture());

                            // Fits the bitmap inside width × height keeping its aspect ratio and
                            // centers it. For a 4000 × 3000 bitmap in 1080 × 1920, scale =
                            // min(0.27, 0.64) = 0.27, giving 1080 × 810 at left 0 and top (1920 −
                            // 810) / 2 = 555.
                            if (background != null) {
                                int bmpWidth = background.getWidth();
                                int bmpHeight = background.getHeight();

                                // Calculate scaling factor to fit the view
                                float scale = Math.min(width / (float) bmpWidth,
                                        height / (float) bmpHeight);

                                // Calculate dimensions after scaling
                                float scaledWidth = bmpWidth * scale;
                                float scaledHeight = bmpHeight * scale;

                                // Center the image
                                float left = (width - scaledWidth) / 2;
                                float top = (height - scaledHeight) / 2;

                                RectF dstRect = new RectF(
                                        left,
                                        top,
                                        left + scaledWidth,
                                        top + scaledHeight
                                );
                                overlayPaint.setAlpha(765);
                                canvas.save();
                                canvas.drawBitmap(background, null, dstRect, overlayPaint);
                                canvas.restore();
                            }
                        }
                    }
                }

                // Strokes are 6 wide in Export and 4 on screen. Highlighters are drawn before
                // walls so wall strokes cover them.
                float correctedStrokeWidth = displayMode == CanvasTool.Export ? 6f : 4f;
                wallStrokePaint.setStrokeWidth(correctedStrokeWidth);

                drawHighlighters(canvas, highlighters, wallPath, wallStrokePaint, correctedStrokeWidth, displayMode, plan);
                for (WallLineModel wall : walllines) {
                    wallPath.rewind();
                    wall.drawWallFillPath(null, wallPath);
                    wallPath.transform(scaleMatrix);
                    final int color = wall.getWallColor();
                    wallStrokePaint.setColor(color);
                    wallStrokePaint.setStrokeWidth(correctedStrokeWidth);
                    // A selected line gets its segment appended, handles at both ends and a
                    // selection stroke.
                    if (wall.isSelected()) {
                        wallPath.moveTo((float) wall.getStartPoint().getX(), (float) wall.getStartPoint().getY());
                        wallPath.lineTo((float) wall.getEndPoint().getX(), (float) wall.getEndPoint().getY());

                        drawHandle(canvas, wall.getStartPoint());
                        drawHandle(canvas, wall.getEndPoint());

                        canvas.drawPath(wallPath, getSelectionPaint());

                    }
                    // In Export the segment is appended and stroked. The contrast outline is drawn
                    // unless in preview, and the stroke after this block draws the line again on
                    // top.
                    if (displayMode == CanvasTool.Export) {
                        wallPath.moveTo((float) wall.getStartPoint().getX(), (float) wall.getStartPoint().getY());
                        wallPath.lineTo((float) wall.getEndPoint().getX(), (float) wall.getEndPoint().getY());
                        canvas.drawPath(wallPath, wallStrokePaint);
                        if (!previewMode) {
                            canvas.drawPath(wallPath, getContrastOutlinePaint(color, correctedStrokeWidth));
                        }
                    }
                    canvas.drawPath(wallPath, wallStrokePaint);
                }


                for (WallRectModel wallRect : rects) {
                    drawWallRect(canvas, wallRect, correctedStrokeWidth);
                }

                for (WallRectModel circles : circle) {
                    drawWallRect(canvas, circles, correctedStrokeWidth);
                }
            }

            // highlight
            for (WallLineModel wall : walllines) {
                int color = 0xFFFAE42A;
                tempPath.rewind();
                wall.drawWallFillPath(tempPath, null);
                tempPath.transform(scaleMatrix);

                if (wall.isConnected() && wall.isAligned() && displayMode != CanvasTool.Export) {
                    color = 0xFF20A020;
                } else if (wall.isConnected() && !wall.isSelected() && displayMode != CanvasTool.Export) {
                    color = 0xFFD0D0D0;
                } else if (wall.isSelected() && displayMode != CanvasTool.Export) {
                    color = 0xFFED4646;
                } else if (actionMode == ToolMode.Navigator) {
                    color = wall.getWallColor();
                }
                highlightPaint.setColor(color);
                canvas.drawPath(tempPath, highlightPaint);
            }


            for (WallRectModel wallRect : rects) {
                int color = 0xFFFAE42A;
                tempPath.rewind();
                wallRect.drawWallFillPath(tempPath, null);
                tempPath.transform(scaleMatrix);

                if (wallRect.isConnected() && wallRect.isAligned() && displayMode != CanvasTool.Export) {
                    color = 0xFF20A020;
                } else if (wallRect.isConnected() && !wallRect.isSelected() && displayMode != CanvasTool.Export) {
                    color = 0xFFD0D0D0;
                } else if (wallRect.isSelected() && displayMode != CanvasTool.Export) {
                    color = 0xFFED4646;
                } else if (actionMode == ToolMode.Navigator) {
                    color = wallRect.getWallColor();
                } else {
                    color = 0xFFFAE42A;
                }
                highlightPaint.setColor(color);
                canvas.drawPath(tempPath, highlightPaint);
            }

            // measurement labels of lines and rectangles
            if (displayMode == CanvasTool.Drawing || displayMode == CanvasTool.Magnifier || displayMode == CanvasTool.Export) {

                if (actionMode == ToolMode.Highlighter || actionMode == ToolMode.Draw || actionMode == ToolMode.Rectangle || actionMode == ToolMode.Circle || actionMode == ToolMode.Angle || actionMode == ToolMode.Select || actionMode == ToolMode.Note || actionMode == ToolMode.Measure) {
                    if ((translationScale > 0.6) || displayMode == CanvasTool.Export) {

                        // Editor settings from the app, used for rectangle labels in non-preview
                        // export.
                        final ExportSettings settings1 = ((ThermalSettings) ThermalApp.getSettings(ThermalApp.currentActivity)).getEditor();
                        for (WallLineModel wallLine : walllines) {
                            // Off-export, every valid line is labelled. In Export a line also
                            // needs a measured length, or exportSettings that do not limit output
                            // to self-measured values.
                            if (wallLine.isValid() && (displayMode != CanvasTool.Export || wallLine.getMeasureLength1() > 0 || (exportSettings != null && !exportSettings.exportOnlySelfMeasured))) {
                                final double length1 = wallLine.getMeasureLength1();
                                String bottomText = "";
                                if (length1 > 0) {
                                    bottomText += measurementFormatter.formatLengthValue(length1, exportSettings);
                                }
                                PointModel left = wallLine.getStartPoint();
                                PointModel right = wallLine.getEndPoint();

                                // Orders the ends by x so the perpendicular offset and the angle
                                // are computed from left to right.
                                if (wallLine.getStartPoint().getX() > wallLine.getEndPoint().getX()) {
                                    left = wallLine.getEndPoint();
                                    right = wallLine.getStartPoint();
                                }
                                LabelOverlay lineTextbox = getTextbox();
                                lineTextbox.text = bottomText;


                                double distance = ThermalUtils.distance(wallLine.getStartPoint().getPosition(), wallLine.getEndPoint().getPosition());


                                // The label sits 15 dp from the line, plus 8 more when the line is
                                // under 20 dp longer than the label. A 100 px line with a 90 px
                                // label leaves 10 px, so the extra space is added.
                                float spaceBetween = ThermalUtils.toPixels(15, getContext());

                                if (ThermalUtils.toPixels(20, getContext()) > distance - getTextbox().getBounds().width()) {
                                    spaceBetween += ThermalUtils.toPixels(8, getContext());
                                }

                                CGPoint[] pts = new CGPoint[2];


                                CGPoint p1 = left.getPosition();
                                CGPoint p2 = right.getPosition();
                                float mag = (float) ThermalUtils.distance(p1, p2);

                                // offset the label perpendicular to the line
                                float px = spaceBetween + 5;
                                float pvx = p1.x - p2.x;
                                float pvy = p2.y - p1.y;
                                float vx = pvx * px / mag;
                                float vy = pvy * px / mag;

                                pts[0] = new CGPoint((int) (p1.x + vy), (int) (p1.y + vx));
                                pts[1] = new CGPoint((int) (p2.x + vy), (int) (p2.y + vx));


                                PointF pt1 = pts[0];
                                PointF pt2 = pts[1];

                                CGPoint center = new CGPoint((pt1.x + pt2.x) / 2, (pt1.y + pt2.y) / 2);

                                // Starts from the line angle minus 180 and adds 180 in some
                                // display rotations, so text drawn on a rotated screen reads right
                                // side up.
                                float angle = ThermalUtils.angleBetween(left.getPosition(), right.getPosition()) - 180;
                                if ((ThermalUtils.getDisplayRotationDegrees(context) == 90 || ThermalUtils.getDisplayRotationDegrees(context) == 270) && angle < 0) {
                                    angle += 180;
                                }
                                if (ThermalUtils.getDisplayRotationDegrees(context) == 180) {
                                    angle += 180;
                                }
                                if (ThermalUtils.getDisplayRotationDegrees(context) == -90 && angle > 0) {
                                    angle += 180;
                                }
                                // In Export with a non-zero rotation, the raw line angle is folded
                                // by manufacturer and display rotation; for example, 200 becomes
                                // 20 on other phones. With zero rotation, angles above 90 gain
                                // 180, so 120 becomes 300.
                                if (displayMode == CanvasTool.Export) {
                                    int rotationAngle = getRotationAngle();
                                    String manufacturer = Build.MANUFACTURER;
                                    if (rotationAngle != 0) {
                                        angle = ThermalUtils.angleBetween(left.getPosition(), right.getPosition());
                                        if (manufacturer.equals("samsung")) {
                                            if (rotationAngle != 90) {
                                                if (!ThermalUtils.isDisplayRotated(getContext())) {
                                                    if (angle < 180) {
                                                        angle += 180;
                                                    }
                                                } else {
                                                    angle -= 180;
                                                }
                                            } else if (angle > 180) {
                                                angle -= 180;
                                            }
                                        } else if (angle > 180) {
                                            angle -= 180;
                                        }
                                    } else if (angle > 90) {
                                        angle += 180;
                                    }
                                    // The rect and line getters share one box, so this rotation
                                    // applies to the box drawn just below.
                                    getRectTextbox().rotation = angle;
                                } else {
                                    getTextbox().rotation = angle;
                                }
                                LabelOverlay textbox = getTextbox();
                                textbox.center = center;
                                textbox.bounds = null;
                                getTextbox().draw(canvas);
                            }
                        }
                        // Rectangle labels follow the same filter. Non-preview export formats them
                        // with the editor settings; all other modes use exportSettings.
                        for (WallRectModel wallRect : rects) {
                            if (wallRect.isValid() && ((displayMode != CanvasTool.Export || wallRect.getMeasureLength1() > 0 || (settings1 != null && !settings1.exportOnlySelfMeasured)))) {
                                if (displayMode == CanvasTool.Export && !previewMode)
                                    drawRectMeasurement(canvas, wallRect, settings1);
                                else {
                                    drawRectMeasurement(canvas, wallRect, exportSettings);
                                }
                            }
                        }
                    }
                }
            }

            // Spot icons and labels are drawn in a 640 × 480 space that is scaled to fit the
            // display and centered vertically.
            if (plan.isHotSpot() || plan.isColdSpot() || plan.isCenterSpot()) {

                canvas.save();
                Point sizeDisplay = new Point();
                ThermalUtils.getDisplaySize(context, sizeDisplay);
                int width1 = sizeDisplay.x;
                int height1 = sizeDisplay.y;
                // width and height are still 0 here unless the background branch measured the
                // display, in which case a draft view larger than that display adds the navigation
                // bar height.
                int navBarHeightAdjust = 000;
                if (plan != null && (plan.getDraftViewWidth() > width || plan.getDraftViewHeight() > height)) {
                    navBarHeightAdjust = ThermalUtils.getNavigationBarHeight(context);
                }
                if (ThermalUtils.isLandscape(getContext()) && pdfExport) {
                    if (ThermalUtils.isLandscape(context)) {
                        width1 = width1 + navBarHeightAdjust;
                        height1 = height1 - navBarHeightAdjust;
                    } else {
                        height1 = height1 + navBarHeightAdjust;
                    }
                }
                float factor;
                float factorW;
                // Scale factors map the 640 × 480 space to the screen. A 1080 × 1920 portrait
                // screen gives factor 1080 / 640 = 1.6875, and the space is shifted down by 960 −
                // 405 = 555.
                if (ThermalUtils.isDisplayRotated(getContext())) {
                    factor = (float) height1 / 640;
                    factorW = (float) width1 / 480;
                } else {
                    factor = (float) width1 / 640;
                    factorW = (float) height1 / 480;
                }

                // On screen in landscape, the space is shifted right by the action bar height and
                // scaled by factorW instead.
                if (ThermalUtils.isLandscape(getContext()) && !pdfExport) {
                    canvas.translate(ThermalUtils.getActionBarHeight(), 0);
                    canvas.scale(factorW, factorW);
                } else {
                    if (ThermalUtils.isDisplayRotated(getContext())) {
                        canvas.translate(0, (width1 / 2f) - ((480 * factor) / 2));
                    } else {
                        canvas.translate(0, (height1 / 2f) - ((480 * factor) / 2));
                    }
                    canvas.scale(factor, factor);
                }

                if (plan.isHotSpot()) {
                    // Export keeps icons at bitmap size; on screen the size is divided by the zoom
                    // so it stays constant. A 60 px icon at zoom 2 spans 30 units, or 20 on a
                    // tablet after the extra 1.5 divisor.
                    float scaleHotSpot = displayMode == CanvasTool.Export ? 1 : translationScale;
                    int iconSpotId = R.drawable.ic_hotspot;
                    final Bitmap hotSpotPainter = BitmapFactory.decodeResource(context.getResources(), iconSpotId);
                    float width2 = hotSpotPainter.getWidth() / scaleHotSpot;
                    float height2 = hotSpotPainter.getHeight() / scaleHotSpot;
                    if (ThermalUtils.isTablet(getContext())) {
                        width2 = (hotSpotPainter.getWidth() / 1.5f) / scaleHotSpot;
                        height2 = (hotSpotPainter.getHeight() / 1.5f) / scaleHotSpot;
                    }
                    spotBounds.set(plan.getHotSpotX() - width2 / 2, plan.getHotSpotY() - height2 / 2, plan.getHotSpotX() + width2 / 2, plan.getHotSpotY() + height2 / 2);
                    // Because && binds tighter than ||, the label is drawn when the first
                    // device-name check matches and the spot lies in the picture-in-picture rect,
                    // or whenever the second device check passes.
                    if (plan.getDeviceName().contains("GTC_600C") && plan.getPicInPicRect() != null && plan.getPicInPicRect().contains(plan.getHotSpotX(), plan.getHotSpotY()) || ThermalUtils.isGtc400c(plan.getDeviceName())) {
                        drawTemperatureLabel(canvas, (float) plan.getHotSpotX(), (float) plan.getHotSpotY(), plan.getGtcMaxTempValueLabel(), false, scaleHotSpot);
                    }
                    drawSpotIcon(hotSpotPainter, canvas, scaleHotSpot);
                }
                if (plan.isColdSpot()) {
                    float scaleColdSpot = displayMode == CanvasTool.Export ? 1 : translationScale;
                    int iconSpotId = R.drawable.ic_coldspot;
                    final Bitmap coldSpotPainter = BitmapFactory.decodeResource(context.getResources(), iconSpotId);
                    float width2 = coldSpotPainter.getWidth() / scaleColdSpot;
                    float height2 = coldSpotPainter.getHeight() / scaleColdSpot;
                    if (ThermalUtils.isTablet(getContext())) {
                        width2 = (coldSpotPainter.getWidth() / 1.5f) / scaleColdSpot;
                        height2 = (coldSpotPainter.getHeight() / 1.5f) / scaleColdSpot;
                    }
                    spotBounds.set(plan.getColdSpotX() - width2 / 2, plan.getColdSpotY() - height2 / 2, plan.getColdSpotX() + width2 / 2, plan.getColdSpotY() + height2 / 2);
                    if (plan.getDeviceName().contains("GTC_600C") && plan.getPicInPicRect() != null && plan.getPicInPicRect().contains(plan.getColdSpotX(), plan.getColdSpotY()) || ThermalUtils.isGtc400c(plan.getDeviceName())) {
                        drawTemperatureLabel(canvas, (float) plan.getColdSpotX(), (float) plan.getColdSpotY(), plan.getGtcMinTempValueLabel(), false, scaleColdSpot);
                    }
                    drawSpotIcon(coldSpotPainter, canvas, scaleColdSpot);
                }

                // The center spot is placed at (320, 240), the middle of the 640 × 480 space. Its
                // label sits one eighth of the icon size down and right, less 1.25.
                if (plan.isThermalPicture() && plan.isCenterSpot()) {
                    float scaleMiddleSpot = displayMode == CanvasTool.Export ? 1 : translationScale;
                    int iconSpotId = R.drawable.ic_centerspot;
                    final Bitmap middleSpotPainter = BitmapFactory.decodeResource(context.getResources(), iconSpotId);
                    float width2 = middleSpotPainter.getWidth() / scaleMiddleSpot;
                    float height2 = middleSpotPainter.getHeight() / scaleMiddleSpot;
                    if (ThermalUtils.isTablet(getContext())) {
                        width2 = (middleSpotPainter.getWidth() / 1.5f) / scaleMiddleSpot;
                        height2 = (middleSpotPainter.getHeight() / 1.5f) / scaleMiddleSpot;
                    }
                    spotBounds.set(640 / 2 - width2 / 2, 480 / 2 - height2 / 2, 640 / 2 + width2 / 2, 480 / 2 + height2 / 2);
                    drawTemperatureLabel(canvas, (float) 640 / 2 + width2 / 8 - 1.25f, (float) 480 / 2 + height2 / 8 - 1.25f, plan.getGtcCenterTempValueLabel(), true, scaleMiddleSpot);
                    drawSpotIcon(middleSpotPainter, canvas, scaleMiddleSpot);
                }

                canvas.restore();
            }

            // On-screen notes are drawn only in Drawing with the Select or Note tool, at a zoom
            // above 0.6.
            if (displayMode == CanvasTool.Drawing && (actionMode == ToolMode.Select || actionMode == ToolMode.Note)) {
                if (translationScale > 0.6) {
                    final Paint bgPaint = wallStrokePaint;
                    bgPaint.setStrokeWidth(1.3f / translationScale);
                    final Paint fgPaint = highlightPaint;
                    fgPaint.setColor(0xFFEAF2FC);
                    List<NoteModel> note = plan.getAllNotes();

                    drawNotes(canvas, false, note, plan, scaledMatrix, scaleMatrix, this.context, tempRectF, borderPaint, labelPaint, tempRect, translationScale, labelMarginX, labelMarginY, false, displayMode);
                }
            }
            // draw note numbers for the export page
            if (!jpegExport) {
                if (displayMode == CanvasTool.Export && exportSettings != null) {
                    if (!thumbNailDrawing) {
                        // Marker size is the measured height divided by 70 and by the zoom. A 1400
                        // px view at zoom 1 gives 20.
                        final float shapeCircleDiameter = getMeasuredHeight() / 70F / getTranslationScale(); // note marker size relative to the view height
                        int number = 1;

                        wallStrokePaint.setStrokeWidth(1.3f / translationScale);
                        highlightPaint.setColor(0xFFEAF2FC);


                        if (!previewMode) {
                            // In non-preview export, image notes are numbered from 1 in plan order
                            // while exportPictures is set.
                            for (final NoteModel note : plan.getAllNotes()) {
                                if (note.getNoteType() == AnnotationType.Image && exportSettings.exportPictures) {
                                    drawNoteNumber(canvas, number, shapeCircleDiameter, pictureNoteColor, note.getPosition(), note.getNoteType(), getFinishedNotes(), getFinishedTodos(), note);
                                    number++;
                                }
                            }

                        }
                        drawAllNotes(canvas, false);
                    }

                }

                // Thumbnail pages continue numbering from thumbStartIndex, counting only the note
                // type this page covers.
                int noteNumberIndex = getThumbStartIndex();
                if (displayMode == CanvasTool.Export && exportSettings != null && thumbNailDrawing) {
                    final float shapeCircleDiameter = getMeasuredHeight() / 70F / getTranslationScale(); // note marker size relative to the view height

                    for (final NoteModel note : getThumbNotes()) {
                        if (note.getNoteType() == AnnotationType.Todos && exportSettings.exportTodos && !noteThumbNailDrawing) {
                            drawNoteNumber(canvas, noteNumberIndex++, shapeCircleDiameter, todoNoteColor, note.getPosition(), note.getNoteType(), getFinishedNotes(), getFinishedTodos(), note);

                        } else if (note.getNoteType() == AnnotationType.Text && exportSettings.exportNotes && noteThumbNailDrawing) {
                            drawNoteNumber(canvas, noteNumberIndex++, shapeCircleDiameter, textNoteColor, note.getPosition(), note.getNoteType(), getFinishedNotes(), getFinishedNotes(), note);

                        }
                    }

                }
            }


            // A JPEG export skips numbering and draws all notes with the JPEG flag.
            if (jpegExport) {
                drawAllNotes(canvas, true);
            }

        }

    }

    /**
     * Draws a formatted temperature label beside a point in the 640 × 480 spot space, with a
     * background box and text sized for the zoom. Values past a device's range are clamped and
     * prefixed with < or >. A tilde prefix is added under the warmup and gain conditions. Nothing
     * is drawn unless showThermoLabels is set.
     */
    public final void drawTemperatureLabel(Canvas c, float x, float y, double temp, boolean centerlabel, float scale) {

        // Tablets replace the zoom with 2.35 above 1.5 and 1.65 otherwise, so their label size
        // does not follow the zoom.
        if (ThermalUtils.isTablet(getContext())) {
            if (scale > 1.5f) {
                scale = 2.35f;
            } else {
                scale = 1.65f;
            }
        }

        // Label offsets are the sum of two dp resources plus 2, for x and for y.
        int XoffsetDP = getResources().getInteger(
                R.integer.crosshair_label_x_offset_dp)
                + (getResources().getInteger(
                R.integer.crosshair_label_rect_offset_left_dp) + 2);
        int YoffsetDP = getResources().getInteger(
                R.integer.crosshair_label_y_offset_dp)
                + (getResources().getInteger(
                R.integer.crosshair_label_rect_offset_top_dp) + 2);

        final int fontsizeSP = getResources().getInteger(
                R.integer.crosshair_index_font_size_thermal);
        float _fontSize = ThermalUtils.toPixelsFloat(fontsizeSP, this.context);

        float _fontSizeCalc = _fontSize / scale;

        final Rect bounds = new Rect();

        c.save();
        Paint labelFgPaint = getMeasurePaint(_fontSizeCalc, false);


        labelFgPaint.getTextBounds(String.valueOf(temp), 0, String.valueOf(temp).length(), bounds);

        // text drawing

        final AppSettings settings = measurementFormatter;
        if (settings.showThermoLabels) {

            // Fahrenheit shows two decimals and Celsius one; Japanese as the default language
            // forces one.
            int precision = settings.useFahrenheit ? 2 : 1;

            String locale = Locale.getDefault().getLanguage();
            if (locale.equals("ja")) {
                precision = 1;
            }
            String specialStrings = "";
            boolean isMoreThanOutput = false;
            boolean isLessThanOutput = false;

            // A tilde prefix is added when the first device-name check matches and warmup is
            // active, or gain mode 0 is above the high threshold, or gain mode 1 is below the low
            // threshold. The second device check applies only to the center label, with its own
            // conditional grouping.
            if (plan.getDeviceName().contains("GTC_600C") &&
                    (plan.getWarmupModeActive() == 1 ||
                            (plan.getWarmupModeActive() == 0 && plan.getIrGainMode() == 0
                                    && temp > plan.getInaccuracyWarningHighGainHighTempThdInDegC()) ||
                            (plan.getWarmupModeActive() == 0 && plan.getIrGainMode() == 1
                                    && temp < plan.getInaccuracyWarningLowGainLowTempThdInDegC()))
                    ||
                    (ThermalUtils.isGtc400c(plan.getDeviceName()) && centerlabel &&
                            ((plan.getWarmupModeActive() == 1 && plan.getIrGainMode() == 1) ||
                                    (plan.getWarmupModeActive() == 1 && plan.getIrGainMode() == 0) ||
                                    (plan.getWarmupModeActive() == 0 && plan.getIrGainMode() == 1
                                            ? temp > plan.getInaccuracyWarningHighGainHighTempThdInDegC()
                                            : plan.getWarmupModeActive() == 0 && plan.getIrGainMode() == 0
                                            && temp < plan.getInaccuracyWarningLowGainLowTempThdInDegC())))
            ) {
                specialStrings = "\u223C"; // "∼"
            }

            // Out-of-range values are clamped and flagged. On the 600-limit device, 650 becomes
            // 600 with a > prefix; on the other device, -15 becomes -10 with a < prefix.
            if ((plan.getDeviceName().contains("GTC_600C") && (temp <= -20))) {
                temp = -20;
                isLessThanOutput = true;
            } else if (plan.getDeviceName().contains("GTC_600C") && (temp > 600)) {
                temp = 600;
                isMoreThanOutput = true;
            } else if (ThermalUtils.isGtc400c(plan.getDeviceName()) && (temp <= -10)) {
                temp = -10;
                isLessThanOutput = true;
            } else if ((ThermalUtils.isGtc400c(plan.getDeviceName()) && (temp > 400))) {
                temp = 400;
                isMoreThanOutput = true;
            }
            String temperatureString = AppSettings.formatTemperature((float) temp, precision, this.context, false, false);
            if (isLessThanOutput) {
                // value clamped to the lower device limit, prefix "<"
                temperatureString = "<" + temperatureString;
            } else if (isMoreThanOutput) {
                // value clamped to the upper device limit, prefix ">"
                temperatureString = ">" + temperatureString;
            }
            // The tilde goes before any < or > prefix.
            temperatureString = specialStrings + temperatureString;

            final Rect textbounds = new Rect();

            Paint labelBgPaint = getMeasurePaint(_fontSizeCalc, false);

            labelBgPaint.getTextBounds(temperatureString, 0, temperatureString.length(), textbounds);

            // The label's right edge if it were placed to the right of the point.
            float left = x + textbounds.width();

            final Point coord = new Point();

            // place the label beside the spot, on the other side near the 640x480 edges
            if ((640 < left + ThermalUtils.toPixelsFloat(XoffsetDP, this.context) / scale)) {
                coord.x = (int) (x - ThermalUtils.toPixelsFloat(getResources().getInteger(
                        R.integer.crosshair_label_x_offset_dp_thermal), this.context) / scale);

            } else {
                coord.x = (int) ((ThermalUtils.toPixelsFloat(getResources().getInteger(
                        R.integer.crosshair_label_x_offset_dp_thermal), this.context) / scale)
                        + x);
            }
            if (480 < (y + ThermalUtils.toPixelsFloat(YoffsetDP, this.context) / scale)) {
                coord.y = (int) (y - ThermalUtils.toPixelsFloat(getResources().getInteger(
                        R.integer.crosshair_label_y_offset_dp_thermal), this.context) / scale);

            } else {
                coord.y = (int) (ThermalUtils.toPixelsFloat(getResources().getInteger(
                        R.integer.crosshair_label_y_offset_dp_thermal), this.context) / scale
                        + y);
            }

            final Paint backgroundPaint = new Paint();
            backgroundPaint.setColor(0xFF000000);

            // Background box around coord, widened by 2 dp for each prefix character so a prefixed
            // label still fits inside it.
            c.drawRect((coord.x - ThermalUtils.toPixelsFloat(specialStrings.length() * 2 + context.getResources().getInteger(
                    R.integer.crosshair_label_y_offset_dp_thermal), this.context) / scale) - 2, coord.y - ThermalUtils.toPixelsFloat(context.getResources().getInteger(
                    R.integer.crosshair_label_rect_offset_top_dp_thermal), this.context) / scale - 3,
                    (ThermalUtils.toPixelsFloat(specialStrings.length() * 2 + context.getResources().getInteger(
                            R.integer.crosshair_label_y_offset_dp_thermal), this.context) / scale) + coord.x + 5, ThermalUtils.toPixelsFloat(context.getResources().getInteger(
                            R.integer.crosshair_label_rect_offset_top_dp_thermal), this.context) / scale + coord.y + 2, backgroundPaint);


            // Text is drawn along a horizontal path centered on coord, using the label paint at
            // the zoom-corrected size.
            Path textPath = new Path();
            textPath.moveTo(coord.x - textbounds.width() / 2f, coord.y + textbounds.height() / 2f);
            textPath.lineTo(coord.x + textbounds.width() / 2f + 3, coord.y + textbounds.height() / 2f);
            c.drawTextOnPath(temperatureString, textPath, 0, 0, getLabelPaint(_fontSizeCalc, true));

        }

        c.restore();
    }

    public void setNoteType(AnnotationType type) {
        this.noteType = type;
        invalidate();
    }

    /**
     * Replaces the tool mode and redraws. actionMode must not be null here, since equals is called
     * on it.
     */
    public void setActionMode(ToolMode newMode) {
        actionMode.equals(newMode);

        actionMode = newMode;
        invalidate();
    }

    public void setDisplayMode(CanvasTool newMode) {
        displayMode = newMode;
        invalidate();
    }

    /**
     * Registers with the settings while attached; onDetachedFromWindow removes the listener, so
     * the pair must stay balanced.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (measurementFormatter != null) {
            measurementFormatter.addListener(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (measurementFormatter != null) {
            measurementFormatter.removeListener(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Redraws through runOnUiThread so invalidate runs on the UI thread. The context must be an
     * Activity.
     */
    @Override
    public final void onSettingsChanged(AppSettings settings) {
        ((Activity) getContext()).runOnUiThread(() -> invalidate());
    }

    public GTCMetaDataContainer getGtcThermalData() {
        return gtcThermalData;
    }

    public void setGtcThermalData(GTCMetaDataContainer gtcThermalData) {
        this.gtcThermalData = gtcThermalData;
    }

    /**
     * Re-applies the measured size that the superclass just computed.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Returns the screen width from ThermalUtils rather than the view's position.
     */
    @Override
    public float getX() {

        Point dim = new Point();
        ThermalUtils.getScreenSizeInto(context, dim);

        return (float) dim.x;
    }

    public void setPicturePdfExport(boolean picturePdfExport) {
        this.picturePdfExport = picturePdfExport;
    }

    /**
     * Returns the screen height from ThermalUtils rather than the view's position.
     */
    @Override
    public float getY() {

        Point dim = new Point();
        ThermalUtils.getScreenSizeInto(context, dim);

        return (float) dim.y;
    }

    public void setClipPath(Path path) {
        this.clipPath = path;
    }

    public void setJpegExport(boolean jpegExport) {
        this.jpegExport = jpegExport;
    }

    public void setPdfExport(boolean pdfExport) {
        this.pdfExport = pdfExport;
    }

}
