/*
 * Draws the overlay layer of a thermal picture: crosshair spot markers with index and temperature
 * labels, highlighters, notes and numbered image-note badges, over the pan and zoom held in
 * translationScale, translationDx and translationDy. Callers pass a ThermoModel to setThermo,
 * which also sets pan and zoom, then switch displayMode, actionMode and the selections, and most
 * of those setters invalidate so onDraw repaints. onDraw reads the model and runs its magnifier,
 * highlighter, crosshair, note and badge stages in that order, with the inherited scaleMatrix
 * mapping stored positions into draw coordinates. The export flags and the Export display mode
 * change the transform, marker sizes and label placement. While attached, the view listens for
 * settings changes, and it reposts a shared runnable to keep repainting the selected crosshair
 * while it is dragged or edited.
 */
package com.bosch.ptmt.thermal.ui.view;

import app.settings.AppSettings;
import app.settings.SettingsListener;
import app.thermal.AnnotationType;
import app.thermal.CanvasTool;
import app.thermal.ToolMode;
import app.thermal.settings.ThermalSettings;
import app.thermal.view.ThermoBlinkRunnable;
import app.ui2.AppFlags;
import app.ui2.ThermalUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel;
import com.bosch.ptmt.thermal.model.crosshair.CrossHairType;
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement;
import com.bosch.ptmt.thermal.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Takes scaleMatrix, previewMode, skipLabelOffset, annotationOptions and the highlighter, note,
 * note-icon and crosshair-bitmap drawing helpers by inheritance, and implements SettingsListener
 * so a settings change posts a redraw.
 */
public class ThermoBaseView extends BasePictureThermoView implements SettingsListener {
    /**
     * Context passed to the constructor, kept final and handed to drawNotes; init also stores the
     * same object in the mutable context field.
     */
    public final Context viewContext;
    /**
     * Value the one-argument setScreenScale passes along as its second argument.
     */
    public final float defaultScale = 4.0f;
    /**
     * Divisor for scaleMatrix: stored positions are multiplied by 1/screenScale, so with
     * screenScale 2 the point (400, 300) is drawn at (200, 150). It starts at 1, which makes the
     * matrix built in init an identity.
     */
    public float screenScale = 1.0f;
    /**
     * Zoom applied by onDraw through canvas.scale; icon, stroke and text sizes are divided by it
     * so markers keep their on-screen size. It is 0 until setTranslation or setThermo runs, and an
     * Export crosshair pass sets it to 1.
     */
    public float translationScale;
    /**
     * Pan offsets applied by canvas.translate before scaling, so they are in view pixels;
     * setThermo sets them to the negated content offset of the model.
     */
    public float translationDx;
    public float translationDy;
    /**
     * Previous pan values kept for callers; the Old getters return the current offset instead
     * while these are zero or NaN.
     */
    public float translationDxOld;
    public float translationDyOld;
    /**
     * One-shot flag: the next onDraw skips pan and zoom and clears it, so only a single frame is
     * drawn untransformed.
     */
    public boolean thermoPdfExport = false;
    /**
     * When set, the selected crosshair in edit mode is drawn as a fully transparent bitmap for
     * that frame; onDraw reads this field but never changes it.
     */
    public boolean fadeIn = false;
    /**
     * Marks that the release-2 magnifier has decoded shapeBitmap, so later frames reuse it instead
     * of decoding the picture file again.
     */
    public boolean bitmapLoaded;
    public Bitmap shapeBitmap;
    public Paint labelPaint;
    public Paint outlinePaint;
    public Rect textRect;
    public RectF tempRect;
    public TextPaint textPaint;
    public Paint fillPaint;
    public Paint strokePaint;
    public NoteModel selectedNote;
    public HighlighterModel selectedHighlighter;
    public Path linePath;
    public ThermoModel thermoModel;
    public Paint crossHairPaint;
    /**
     * Crosshair drawn with the active icon in the drawing pass; the magnifier pass skips it and
     * highlights ThermoActivity.selectedThermoCross instead.
     */
    public CrossHairModel selectedCrossHair;
    /**
     * Tool in use; in Drawing or Export mode crosshairs are drawn only for Select, Note, CrossHair
     * or Highlighter, and notes only for Select or Note.
     */
    public ToolMode actionMode;
    /**
     * Rendering mode read throughout onDraw and drawLabel: Magnifier draws the faded picture and
     * unselected crosshairs, Drawing and Export draw crosshairs and notes, and Export also
     * enlarges icons, widens strokes and moves labels away from canvas edges.
     */
    public CanvasTool displayMode;
    public CrossHairType crossHairType;
    public AnnotationType annotationType;
    /**
     * Copy of scaleMatrix taken in init while screenScale is 1; the screen-scale setters rebuild
     * scaleMatrix but not this matrix, which drawNotes receives as its base transform.
     */
    public Matrix baseMatrix;
    public Path ovalPath;
    /**
     * Optional clip applied in view coordinates at the start of onDraw, before pan and zoom.
     */
    public Path clipPath;
    /**
     * Scratch rectangle reused for every crosshair icon and badge box, so its contents hold only
     * until the next marker is laid out.
     */
    public RectF bounds;
    public Context context;
    public Handler handler;
    public float paddingX;
    public float paddingY;
    /**
     * Pixel height of the last crosshair icon drawn; drawLabel uses a quarter of it to lift an
     * export label that would run past the bottom edge.
     */
    public int labelHeight = 0;
    /**
     * When true, onDraw draws nothing at all.
     */
    public boolean redrawSpotMeasurements = false;
    /**
     * JPEG export flag: it suppresses the numbered image-note badges and, outside preview mode,
     * adds a final drawNotes pass.
     */
    public boolean jpegExport = false;
    public Paint whitePaint;
    public Paint accentPaint;
    public List<NoteModel> finishedTodos;
    public List<NoteModel> finishedNotes;
    /**
     * Settings flags from ThermalSettings.getFlags, set only when the view is created with an
     * Activity context and otherwise null. drawLabel reads useFahrenheit from it, so temperature
     * labels need it set.
     */
    public AppSettings attachListener;
    /**
     * Single runnable instance that the crosshair pass posts with a delay to repaint the selected
     * crosshair while it is dragged or edited.
     */
    public final ThermoBlinkRunnable redrawRunnable = new ThermoBlinkRunnable(this, 0);

    /**
     * Each constructor stores the context and runs init, so paints, paths and matrices exist
     * before the first draw.
     */
    public ThermoBaseView(Context context) {
        super(context);
        viewContext = context;
        init(context);
    }

    /**
     * Forwards the value as the zoom scale, with defaultScale as the second argument.
     */
    public void setScreenScale(float viewWidth) {
        setScreenScale(viewWidth, defaultScale);
    }

    /**
     * Sets the model's screen scale, this view's screenScale and the model's draft screen scale to
     * the same value and rebuilds scaleMatrix as a 1/zoomScale scale; with zoomScale 4 a stored
     * point (800, 400) maps to (200, 100). zoomScale must not be 0, because the matrix divides by
     * it.
     */
    public void setScreenScale(float zoomScale, float scaleFactor) {
        thermoModel.setScreenScale(zoomScale);
        screenScale = zoomScale;
        scaleMatrix = new Matrix();
        scaleMatrix.preScale(1 / screenScale, 1 / screenScale);
        thermoModel.setDraftScreenScale(screenScale);
    }

    public ThermoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        init(context);
    }

    public ThermoBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;
        init(context);
    }

    private List<NoteModel> getFinishedNotes() {
        return finishedNotes;
    }

    private List<NoteModel> getFinishedTodos() {
        return finishedTodos;
    }

    /**
     * Builds the paints, paths and matrices that onDraw uses and sets the defaults: no tool, no
     * display mode, and an identity scaleMatrix because screenScale is still 1. Being final, it
     * cannot be overridden, so every constructor runs this same setup.
     */
    public final void init(Context context) {
        // Renders this view in a software layer rather than a hardware one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Handler bound to the thread that builds the view, used to post delayed crosshair
        // repaints.
        handler = new Handler();
        this.context = context;
        // Text padding of 5 converted by ThermalUtils.toPixelsFloat for this context; drawNotes
        // receives both values.
        paddingX = ThermalUtils.toPixelsFloat(5, getContext());
        paddingY = ThermalUtils.toPixelsFloat(5, getContext());

        // The settings flags can only be fetched through an Activity, since ThermalApp.getSettings
        // takes one; with any other context attachListener stays null and no listener is
        // registered.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            ThermalSettings thermalSettings = (ThermalSettings) ThermalApp.getSettings(activity);
            attachListener = thermalSettings.getFlags();
        }
        context.getResources().getInteger(R.integer.text_label_text_size);

        ContextCompat.getColor(getContext(), R.color.boschBlueColor);
        actionMode = ToolMode.None;
        displayMode = CanvasTool.None;
        scaleMatrix = new Matrix();
        scaleMatrix.preScale(1 / screenScale, 1 / screenScale);
        linePath = new Path();

        ovalPath = new Path();
        // Copied after scaleMatrix is built, so it starts as the same identity scale.
        baseMatrix = new Matrix(scaleMatrix);
        bounds = new RectF();
        ovalPath = new Path();
        labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(0);
        // Outline and label paints, together with textRect and tempRect, are passed to drawNotes
        // for drawing notes.
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.LTGRAY);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        textRect = new Rect();
        tempRect = new RectF();
        // onDraw overwrites this paint's stroke width on every frame, 6 in Export and 4 otherwise,
        // before drawing highlighters.
        crossHairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossHairPaint.setStyle(Paint.Style.STROKE);
        crossHairPaint.setColor(0xFF181818);
        crossHairPaint.setStrokeWidth(1);
        crossHairPaint.setStrokeCap(Paint.Cap.ROUND);
        crossHairPaint.setStrokeJoin(Paint.Join.ROUND);
        linePath = new Path();
        ovalPath = new Path();

        // Fill paint used for the magnifier bitmaps; onDraw sets its alpha again before each
        // bitmap draw.
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAlpha(229);
        whitePaint.setColor(Color.WHITE);
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(0xFFEA0016);

    }

    /**
     * Draws the index and the temperature label of a crosshair.
     */
    public final void drawLabel(Canvas canvas, float[] startPoint, ThermoMeasurement thermoMeasurement, int index, boolean isFixed, boolean isColor) {
        // A crosshair without a measurement gets neither an index nor a label.
        if (thermoMeasurement == null) {
            return;
        }
        Resources resources = getResources();
        Context context = this.context;
        int indexFontSize = resources.getInteger(R.integer.crosshair_index_font_size);

        // Index text size is the resource font size in pixels divided by translationScale, so
        // after onDraw scales the canvas it keeps the same size at any zoom; 24 px at zoom 2 gives
        // 12 canvas units.
        float indexTextSize = ThermalUtils.toPixelsFloat(indexFontSize, context) / translationScale;
        Rect indexRect = new Rect();
        canvas.save();
        canvas.rotate(0, (startPoint[0] - indexRect.width() / 2f), startPoint[1] + indexRect.height() / 2f);
        boolean isBoldFont = false;
        // A saved crosshair draws its index number centred on the point, in a bold font only
        // during a non-preview export.
        if (isFixed) {
            if (!previewMode && displayMode == CanvasTool.Export) {
                isBoldFont = true;
            }
            // Measures the index text into indexRect so it can be centred; when isFixed is false
            // indexRect stays empty, and its height counts as 0 in the edge checks below.
            createIndexPaint(indexTextSize, isColor, isBoldFont).getTextBounds(String.valueOf(index), 0, String.valueOf(index).length(), indexRect);
            canvas.drawText(String.valueOf(index), (startPoint[0] - indexRect.width() / 2f), startPoint[1] + indexRect.height() / 2f, createIndexPaint(indexTextSize, isColor, isBoldFont));
            canvas.restore();
            canvas.save();
        }
        // The temperature box is drawn in every case except a saved crosshair that is also
        // selected, which shows only its index.
        if (!isFixed || !isColor) {
            // Two decimals for Fahrenheit and one otherwise, but a Japanese default language
            // always gets one.
            int decimalPlaces = attachListener.useFahrenheit ? 2 : 1;
            if (Locale.getDefault().getLanguage().equals("ja")) {
                decimalPlaces = 1;
            }
            Point labelLoc = new Point();

            // The horizontal offset is the x-offset resource in pixels divided by 16 and by
            // translationScale; with 160 px at zoom 2 the label moves 5 units right.
            labelLoc.x = (int) (startPoint[0]
                    + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_x_offset_dp), context) / 16 / translationScale);

            // The y-offset resource is divided by translationScale and truncated to int before
            // pixel conversion, so zoom lowers it in whole steps; 30 at zoom 4 becomes 7.
            labelLoc.y = (int) (startPoint[1]
                    + ThermalUtils.toPixelsFloat((int) (resources.getInteger(R.integer.crosshair_label_y_offset_dp_bottom) / translationScale), context));
            // In export the label is kept inside the canvas: past the right edge it moves one full
            // offset left of the point, near the left edge one full offset right, and below the
            // bottom it is placed above the point.
            if (displayMode == CanvasTool.Export) {
                if ((canvas.getWidth() < startPoint[0] + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_x_offset_dp), context) / translationScale)) {
                    labelLoc.x = (int) (startPoint[0] - ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_x_offset_dp), context) / translationScale);
                } else if (startPoint[0] <= ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_x_offset_dp), context) / translationScale) {
                    labelLoc.x = (int) (startPoint[0] + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_x_offset_dp), context) / translationScale);
                }
                if ((startPoint[1] + indexRect.height()) > canvas.getHeight()) {
                    labelLoc.x = (int) startPoint[0];
                    // Places the label above the point, lifted by the index height and a quarter
                    // of the last icon height; point y 500 with index height 20 and an 80 px icon
                    // gives y 460.
                    labelLoc.y = (int) (startPoint[1] - indexRect.height() - (labelHeight / 4.0));
                }
            }
            Paint crossHairLabelPaint = new Paint();
            // Saved or unselected labels sit on a white box; a selected unsaved crosshair gets a
            // filled light-blue box, and the white outline drawn further down goes around it.
            if (isFixed || !isColor) {
                crossHairLabelPaint.setColor(Color.WHITE);
            } else {
                crossHairLabelPaint.setStyle(Paint.Style.FILL);
                crossHairLabelPaint.setColor(getResources().getColor(R.color.light_blue));
            }
            // Measurement mode 4 shows getTempK and any other mode getTempIR; both are formatted
            // by AppSettings.formatTemperature with the decimals chosen above.
            String temperature = AppSettings.formatTemperature(thermoMeasurement.getMeasMode() == 4
                    ? thermoMeasurement.getTempK() : thermoMeasurement.getTempIR(), decimalPlaces, context, false, false);
            Rect rect = new Rect();
            // Measures the text with the label paint style for this case, so rect supplies the
            // width and height that centre the text path.
            BasePictureThermoView.createLabelPaint(indexTextSize, !isFixed && isColor).getTextBounds(temperature, 0, temperature.length(), rect);
            // The magnifier pass draws no temperature box or text; only the restore below runs.
            if (displayMode != CanvasTool.Magnifier) {
                canvas.rotate(0, labelLoc.x, labelLoc.y);
                // A saved unselected label uses a box whose top and bottom both sit 12 converted
                // units higher, making room for the text drawn higher at the end; every other
                // label gets a box centred vertically on labelLoc.
                if (isFixed && !isColor) {
                    canvas.drawRect(labelLoc.x - ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_y_offset_dp) + 4, context) / translationScale,
                            labelLoc.y - ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_rect_offset_top_dp) + 12, context) / translationScale,
                            labelLoc.x + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_y_offset_dp) + 4, context) / translationScale,
                            labelLoc.y + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_rect_offset_top_dp) - 12, context) / translationScale,
                            crossHairLabelPaint);
                } else {
                    canvas.drawRect(labelLoc.x - ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_y_offset_dp) + 4, context) / translationScale,
                            labelLoc.y - ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_rect_offset_top_dp), context) / translationScale,
                            labelLoc.x + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_y_offset_dp) + 4, context) / translationScale,
                            labelLoc.y + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_rect_offset_top_dp), context) / translationScale,
                            crossHairLabelPaint);
                }
                // Outlines the selected unsaved box in white with a 3-pixel stroke, drawn over the
                // light-blue fill.
                if (!isFixed && isColor) {
                    crossHairLabelPaint.setStyle(Paint.Style.STROKE);
                    crossHairLabelPaint.setColor(Color.WHITE);
                    crossHairLabelPaint.setStrokeWidth(3);
                    canvas.drawRect(labelLoc.x - ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_y_offset_dp) + 4, context) / translationScale,
                            labelLoc.y - ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_rect_offset_top_dp), context) / translationScale,
                            labelLoc.x + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_y_offset_dp) + 4, context) / translationScale,
                            labelLoc.y + ThermalUtils.toPixelsFloat(resources.getInteger(R.integer.crosshair_label_rect_offset_top_dp), context) / translationScale,
                            crossHairLabelPaint);
                }
                Path textPath = new Path();
                // A non-preview export without skipLabelOffset draws the text centred on
                // labelLoc.x with its baseline 35 units above labelLoc.y, using the export label
                // paint whatever the fixed and colour flags are.
                if (displayMode == CanvasTool.Export && !previewMode && !skipLabelOffset) {
                    textPath.moveTo(labelLoc.x - (rect.width() / 2f), labelLoc.y - 35 + (rect.height() / 2f));
                    textPath.lineTo(labelLoc.x + (rect.width() / 2f), labelLoc.y - 35 + (rect.height() / 2f));
                    canvas.drawTextOnPath(temperature, textPath, 0, 0, BasePictureThermoView.createExportLabelPaint(indexTextSize, false));
                } else {
                    // Outside that export case, a selected unsaved crosshair draws its text
                    // centred on labelLoc with the highlighted label paint.
                    if (!isFixed && isColor) {
                        textPath.moveTo(labelLoc.x - (rect.width() / 2f), labelLoc.y + (rect.height() / 2f));
                        textPath.lineTo(labelLoc.x + (rect.width() / 2f), labelLoc.y + (rect.height() / 2f));
                        canvas.drawTextOnPath(temperature, textPath, 0, 0, BasePictureThermoView.createLabelPaint(indexTextSize, true));
                    }
                    // A saved unselected crosshair draws its text 4 units right of centre, with
                    // the baseline at labelLoc.y plus the text height minus
                    // px(38)/(2·translationScale); if 38 converts to 114 px at zoom 1 and the text
                    // is 20 high, that is 37 above labelLoc.y.
                    if (isFixed && !isColor) {
                        textPath.moveTo((labelLoc.x + 4) - (rect.width() / 2f),
                                labelLoc.y + (rect.height()) - ThermalUtils.toPixelsFloat(38, context) / (2 * translationScale));
                        textPath.lineTo((labelLoc.x + 4) + (rect.width() / 2f), labelLoc.y + (rect.height()) - ThermalUtils.toPixelsFloat(38, context) / (2 * translationScale));
                        canvas.drawTextOnPath(temperature, textPath, 0, 0, BasePictureThermoView.createExportLabelPaint(indexTextSize, false));
                    }
                }
            }
            canvas.restore();
        }
    }

    /**
     * Clamps the point in place to the model's image bounds, one axis at a time; with bounds (0,
     * 0, 800, 600) the point (-10, 650) becomes (0, 600). Null bounds leave the point unchanged.
     */
    public final void clampToImageBounds(float[] point) {
        RectF imageBounds = thermoModel.getImageBound();
        if (imageBounds != null) {
            if (point[1] < imageBounds.top) {
                point[1] = imageBounds.top;
            } else if (point[1] > imageBounds.bottom) {
                point[1] = imageBounds.bottom;
            }

            if (point[0] > imageBounds.right) {
                point[0] = imageBounds.right;
            } else if (point[0] < imageBounds.left) {
                point[0] = imageBounds.left;
            }
        }
    }

    /**
     * Builds a new paint on each call, loading the bold or regular typeface from the app assets;
     * highlighted text is light blue and other text black. drawLabel calls it twice per index,
     * once to measure and once to draw, so both calls use the same settings.
     */
    public final Paint createIndexPaint(float textSize, boolean highlighted, boolean bold) {
        Paint paint = new Paint();
        if (bold) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/boschofficesans_bold_v2_45.ttf"));
        } else {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/boschsans_regular.ttf"));
        }
        paint.setAntiAlias(true);
        paint.setColor(highlighted ? getResources().getColor(R.color.light_blue) : Color.BLACK);
        paint.setTextSize(textSize);
        return paint;
    }

    public ToolMode getActionMode() {
        return actionMode;
    }

    /**
     * Replaces the tool and repaints, even when the tool is the same as before.
     */
    public void setActionMode(ToolMode actionMode) {
        this.actionMode.equals(actionMode);
        this.actionMode = actionMode;
        invalidate();
    }

    public Path getClipPath() {
        return clipPath;
    }

    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
    }

    public float getScreenScale() {
        return screenScale;
    }

    public CrossHairModel getSelectedCrossHair() {
        return selectedCrossHair;
    }

    /**
     * Repaints only when a different object is selected; the comparison is by reference, so an
     * equal but distinct model still triggers a repaint.
     */
    public void setSelectedCrossHair(CrossHairModel selectedCrossHair) {
        if (this.selectedCrossHair != selectedCrossHair) {
            this.selectedCrossHair = selectedCrossHair;
            invalidate();
        }
    }

    public NoteModel getSelectedNote() {
        return selectedNote;
    }

    public void setSelectedNote(NoteModel selectedNote) {
        if (this.selectedNote != selectedNote) {
            this.selectedNote = selectedNote;
            invalidate();
        }
    }

    public HighlighterModel getSelectedHighlighter() {
        return selectedHighlighter;
    }

    /**
     * Unlike the other selection setters this one does not repaint, so the change appears on the
     * next draw.
     */
    public void setSelectedHighlighterModel(HighlighterModel selectedHighlighter) {
        this.selectedHighlighter = selectedHighlighter;
    }

    public CrossHairType getCrossHairType() {
        return crossHairType;
    }

    public void setCrossHairType(CrossHairType crossHairType) {
        this.crossHairType = crossHairType;
        invalidate();
    }

    public float getTranslationScale() {
        return translationScale;
    }

    public float getTranslationDx() {
        return translationDx;
    }

    /**
     * Returns the stored previous x offset, or the current one while the stored value is zero or
     * NaN, so a value that was never set falls back to translationDx.
     */
    public float getTranslationDxOld() {
        if (translationDxOld == 0.0
                || translationDxOld == -0.0
                || Double.isNaN(translationDxOld))
            return translationDx;
        else
            return translationDxOld;
    }

    public float getTranslationDy() {
        return translationDy;
    }

    /**
     * Same fallback as getTranslationDxOld, for the y offset.
     */
    public float getTranslationDyOld() {
        if (translationDyOld == 0.0 || translationDyOld == -0.0 || Double.isNaN(translationDyOld))
            return translationDy;
        else
            return translationDyOld;
    }

    /**
     * Returns the same screenScale as getScreenScale.
     */
    public float getConstScreenScale() {
        return screenScale;
    }

    public void setFinishedNotes(List<NoteModel> finishedNotes) {
        this.finishedNotes = finishedNotes;
    }

    public void setFinishedTodos(List<NoteModel> finishedTodos) {
        this.finishedTodos = finishedTodos;
    }

    public void setRedrawSpotMeasurements(boolean value) {
        redrawSpotMeasurements = value;
    }

    @Override
    public final void onSettingsChanged(AppSettings appSettings) {
        // Posts a ThermoBlinkRunnable with argument 1 to the UI thread through the Activity; the
        // cast requires the view's context to be an Activity, and any other context throws
        // ClassCastException.
        final Context context = getContext();
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new ThermoBlinkRunnable(this, 1));
    }

    @Override
    public final void onAttachedToWindow() {
        // Registers for settings changes only while attached, and only if init obtained the
        // settings flags.
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.addListener(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Unregisters before the superclass detaches, in the reverse order of onAttachedToWindow.
        if (attachListener != null) {
            attachListener.removeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing is drawn without a model or while redrawSpotMeasurements is set; the primitive
        // is boxed for the equals check.
        if (thermoModel != null && !Boolean.TRUE.equals(redrawSpotMeasurements)) {

            // The clip is set before translate and scale, so the path is in view coordinates
            // rather than image coordinates.
            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
            // A PDF export frame is drawn with no pan or zoom and then clears the flag, so the
            // next frame uses translationDx, translationDy and translationScale again.
            if (thermoPdfExport) {
                canvas.translate(0, 0);
                canvas.scale(1, 1);
                setThermoPdfExport(false);
            } else {
                // Translate comes before scale, so a model x lands at translationDx +
                // translationScale·x; with dx -120 at zoom 2, x 100 is drawn at 80.
                canvas.translate(translationDx, translationDy);
                canvas.scale(translationScale, translationScale);
            }
            // Copies both highlighter lists into a new list before sorting, so the model's own
            // lists keep their order; sorting follows the natural order of HighlighterModel.
            List<HighlighterModel> list = new ArrayList(thermoModel.getAllHighlighters());
            List<HighlighterModel> thermoInsertModeModels = new ArrayList(thermoModel.getInsertHighlighters());
            if (thermoInsertModeModels.size() > 0) {
                list.addAll(thermoInsertModeModels);
            }
            Collections.sort(list);
            // Magnifier stage: draws the picture faded by the draft visibility, then every
            // crosshair except selectedCrossHair.
            if (displayMode == CanvasTool.Magnifier) {
                // The opacity factor is 80% of one minus the visibility: 0.25 gives 0.6, while 1
                // or more gives 0 or less and skips both the picture and the crosshairs. Negative
                // visibility counts as 0, giving 0.8.
                float thermoImgVisibility = Math.max(thermoModel.getDraftVisibility(), 0);
                double zoomBitMapAlpha = (1 - thermoImgVisibility) * 0.80;
                if (zoomBitMapAlpha > 0.00) {
                    // Release version 2 draws the full picture into the model's shape-limit
                    // rectangle, decoding the file only on the first frame on which that rectangle
                    // exists.
                    if (thermoModel.getReleaseVersion() == 2) {
                        if (thermoModel.getShapeLimitRect() != null && !bitmapLoaded) {
                            bitmapLoaded = true;
                            DisplayMetrics metrics = new DisplayMetrics();
                            Activity thisActivity = (Activity) getContext();
                            thisActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            shapeBitmap = BitmapFactory.decodeFile(thermoModel.getPathToPicture());
                            RectF shapeLimitRect = thermoModel.getShapeLimitRect();
                            whitePaint.setAlpha(765);
                            canvas.save();
                            canvas.drawBitmap(shapeBitmap, null, shapeLimitRect, whitePaint);
                        } else {
                            // Later frames reuse the decoded bitmap and only draw it.
                            if (shapeBitmap != null && thermoModel.getShapeLimitRect() != null) {
                                RectF shapeLimitRect = thermoModel.getShapeLimitRect();
                                whitePaint.setAlpha(765);
                                canvas.save();
                                canvas.drawBitmap(shapeBitmap, null, shapeLimitRect, whitePaint);
                            }
                        }
                    } else {
                        // Other releases decode a downsampled copy of the picture on every
                        // magnifier frame and fit it to the screen width and the model's draft
                        // view height.
                        Bitmap Draftbitmap;
                        DisplayMetrics metrics = new DisplayMetrics();
                        final Activity activity = (Activity) getContext();
                        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                        int sizeX;
                        int sizeY;
                        int dipSizeX = metrics.widthPixels;
                        int dipSizeY = metrics.heightPixels;
                        // sizeX and sizeY are the target decode size from the real screen metrics:
                        // phones and tablets whose screen_size resource is 7 use the short side
                        // for X and the long side for Y, and other tablets swap them when the
                        // model's tab orientation check is set.
                        if (ThermalUtils.isTablet(getContext())) {
                            int devicesizepatten = getContext().getResources().getInteger(R.integer.screen_size);
                            if (devicesizepatten == 7) {
                                TypedValue typedValue = new TypedValue();
                                getResources().getValue(R.dimen.thermo_crosshair_scale_factor, typedValue, true);
                                sizeX = dipSizeX < dipSizeY ? dipSizeX : dipSizeY;
                                sizeY = dipSizeX < dipSizeY ? dipSizeY : dipSizeX;
                            } else if (thermoModel.isTaborientationCheck()) {
                                sizeX = (dipSizeX > dipSizeY) ? dipSizeX : dipSizeY;
                                sizeY = (dipSizeX > dipSizeY) ? dipSizeY : dipSizeX;
                            } else {
                                sizeX = (dipSizeX < dipSizeY) ? dipSizeX : dipSizeY;
                                sizeY = (dipSizeX < dipSizeY) ? dipSizeY : dipSizeX;
                            }
                        } else {
                            TypedValue typedValue = new TypedValue();
                            getResources().getValue(R.dimen.thermo_crosshair_scale_factor, typedValue, true);
                            sizeX = dipSizeX < dipSizeY ? dipSizeX : dipSizeY;
                            sizeY = dipSizeX < dipSizeY ? dipSizeY : dipSizeX;
                        }
                        String previewImagePath = thermoModel.getPathToPicture();
                        // A first pass with inJustDecodeBounds reads only the picture dimensions,
                        // so the sample size is chosen before any pixels are decoded.
                        try {
                            File file = new File(previewImagePath);
                            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                            boundsOptions.inJustDecodeBounds = true;
                            try (FileInputStream boundsStream = new FileInputStream(file)) {
                                BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
                            }
                            int outWidth = boundsOptions.outWidth;
                            int outHeight = boundsOptions.outHeight;
                            // A 4000x6000 picture with target 1080x2340 halves once and then
                            // stops, since 1000 is below 1080, so it decodes at sample size 2,
                            // about 2000x3000.
                            int sampleSize = 1;
                            // halve the sample size while the image still covers the target size
                            while (outWidth / 2 >= sizeX && outHeight / 2 >= sizeY) {
                                outWidth /= 2;
                                outHeight /= 2;
                                sampleSize *= 2;
                            }
                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inSampleSize = sampleSize;
                            try (FileInputStream decodeStream = new FileInputStream(file)) {
                                Draftbitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
                            }
                        } catch (IOException e) {
                            Log.e("BitmapUtils", "FileNotFoundException", e);
                            Draftbitmap = null;
                        }
                        if (Draftbitmap != null) {
                            final Activity activity1 = ThermalApp.currentActivity;
                            DisplayMetrics metrics2 = new DisplayMetrics();
                            activity1.getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);

                            // The fit rectangle uses the first entry of
                            // ThermalUtils.getSortedScreenSize for the current activity's real
                            // metrics, together with the model's draft view height.
                            RectF destinationRect = ThermalUtils.computeFitRect(Draftbitmap, ThermalUtils.getSortedScreenSize(metrics2, context)[0], thermoModel.getDraftViewHeight());
                            whitePaint.setAlpha(765);

                            canvas.save();
                            canvas.drawBitmap(Draftbitmap, null, destinationRect, whitePaint);
                            canvas.restore();
                        }
                    }
                    // index counts only crosshairs that have a measurement: with A and C measured
                    // and B not, A gets 1 and C gets 2, and B receives the current index but
                    // drawLabel returns at once for it.
                    int index = 0;
                    for (CrossHairModel model : thermoModel.getAllCrossHairs()) {
                        if (model.getThermoMeasurement() != null) {
                            index++;
                        }
                        PointF startPoint = model.getPosition();
                        float[] ctrl = {startPoint.x, startPoint.y};
                        // The magnifier highlights the crosshair held in
                        // ThermoActivity.selectedThermoCross, while the drawing pass below highlights
                        // selectedCrossHair.
                        boolean isColor = ThermoActivity.selectedThermoCross == model;
                        int id;
                        if (isColor) {
                            // The icon resource comes from the model: the active variant for a
                            // highlighted crosshair, otherwise the normal variant for the current
                            // display mode and preview state.
                            id = thermoModel.returnCrossHairActive(model.getThermoMeasurement(), model);
                        } else {
                            id = thermoModel.returnCrossHairNormal(displayMode, model.getThermoMeasurement(), previewMode);
                        }
                        // An unsaved crosshair uses one of two zoom icons, picked by whether it
                        // has a measurement, overriding the choice above.
                        if (!model.isThermoMeasurementSaved()) {
                            if (model.getThermoMeasurement() != null) {
                                id = R.drawable.ic_spot_zoom_2a;
                            } else {
                                id = R.drawable.ic_spot_zoom_3a;
                            }

                        }
                        Bitmap crossHairbitmap = getCrossHairBitmap(id);
                        // The crosshair equal to selectedCrossHair is left out of the magnifier
                        // pass.
                        if (!(model == selectedCrossHair)) {
                            // Positions are divided by the draft screen scale only once the root
                            // view has a height; draft scale 2 maps (600, 400) to (300, 200), and
                            // before layout the stored position is used as it is.
                            if (getRootView().getHeight() > 0) {
                                float scale = thermoModel.getDraftScreenScale();
                                Matrix tempScaleMatrix = new Matrix();
                                tempScaleMatrix.preScale(1 / scale, 1 / scale);
                                tempScaleMatrix.mapPoints(ctrl);
                            }
                            clampToImageBounds(ctrl);
                            // The icon box is the bitmap size divided by translationScale and
                            // centred on the point, so after canvas scaling the icon keeps its
                            // pixel size; a 96 px icon at zoom 2 gets a 48-unit box.
                            labelHeight = crossHairbitmap.getHeight();
                            float relWidth = crossHairbitmap.getWidth() / translationScale;
                            float relHeight = crossHairbitmap.getHeight() / translationScale;
                            bounds.set(ctrl[0] - (relWidth / 2), ctrl[1] - (relHeight / 2), ctrl[0] + (relWidth / 2), ctrl[1] + (relHeight / 2));
                            ovalPath.rewind();
                            ovalPath.addOval(bounds, Path.Direction.CW);
                            canvas.save();
                            canvas.drawBitmap(crossHairbitmap, null, bounds, null);
                            canvas.restore();
                            drawLabel(canvas, ctrl, model.getThermoMeasurement(), index, model.isThermoMeasurementSaved(), isColor);
                        }
                    }
                }

            }
            float strokeWidth;
            // Export uses a wider stroke for highlighters, 6 rather than 4, set on crossHairPaint
            // before drawHighlighters runs.
            if (displayMode == CanvasTool.Export) {
                strokeWidth = 6;
            } else {
                strokeWidth = 4;
            }
            crossHairPaint.setStrokeWidth(strokeWidth);
            drawHighlighters(canvas, list, linePath, crossHairPaint, strokeWidth, displayMode, thermoModel);

            if (displayMode == CanvasTool.Drawing || displayMode == CanvasTool.Export) {
                if (actionMode == ToolMode.Select || actionMode == ToolMode.Note || actionMode == ToolMode.CrossHair || actionMode == ToolMode.Highlighter) {
                    // Crosshairs are hidden at zoom 0.6 or below. stroke is 5 screen pixels in
                    // canvas units, 2.5 at zoom 2, and is computed before an export resets the
                    // zoom.
                    if (translationScale > 0.6) {
                        float stroke = 5 / translationScale;
                        if (displayMode == CanvasTool.Export) {
                            // Export sets the translationScale field itself to 1, which then
                            // applies to the icon and label sizes here, to the later stages of
                            // this frame and to later frames until setTranslation runs again.
                            translationScale = 1;
                        }
                        int index = 0;

                        for (CrossHairModel model : thermoModel.getAllCrossHairs()) {
                            if (model.getThermoMeasurement() != null) {
                                index++;

                            }
                            boolean isColor = selectedCrossHair == model;
                            int id;
                            if (isColor) {
                                id = thermoModel.returnCrossHairActive(model.getThermoMeasurement(), model);
                            } else {
                                id = thermoModel.returnCrossHairNormal(displayMode, model.getThermoMeasurement(), previewMode);
                            }
                            if (!model.isThermoMeasurementSaved()) {
                                if (model.getThermoMeasurement() != null) {
                                    id = R.drawable.ic_spot_zoom_2a;
                                } else {
                                    id = R.drawable.ic_spot_zoom_3a;
                                }

                            }
                            Bitmap crossHairbitmap = getCrossHairBitmap(id);
                            // Export draws icons 1.25 times larger, so an 80 px icon becomes 100
                            // px.
                            if (displayMode == CanvasTool.Export) {
                                crossHairbitmap = Bitmap.createScaledBitmap(crossHairbitmap, (int) (crossHairbitmap.getWidth() * 1.25), (int) (crossHairbitmap.getHeight() * 1.25), true);
                            }
                            PointF startPoint = model.getPosition();
                            float[] ctrl = {startPoint.x, startPoint.y};
                            labelHeight = crossHairbitmap.getHeight();
                            // Release-2 exports use the model's position within the image bounds
                            // directly; every other case maps the stored position through
                            // scaleMatrix.
                            if (thermoModel.getReleaseVersion() == 2) {
                                if (displayMode != CanvasTool.Export) {
                                    scaleMatrix.mapPoints(ctrl);
                                } else {
                                    ctrl[0] = model.getPositionWithImageBounds().x;
                                    ctrl[1] = model.getPositionWithImageBounds().y;
                                }
                            } else {
                                scaleMatrix.mapPoints(ctrl);
                            }
                            // Clamping after mapping keeps icons and labels over the picture even
                            // when a stored position lies outside it.
                            clampToImageBounds(ctrl);
                            float relWidth = crossHairbitmap.getWidth() / translationScale;
                            float relHeight = crossHairbitmap.getHeight() / translationScale;
                            bounds.set(ctrl[0] - (relWidth / 2), ctrl[1] - (relHeight / 2), ctrl[0] + (relWidth / 2), ctrl[1] + (relHeight / 2));
                            ovalPath.rewind();
                            // ovalPath is built from the icon box grown by stroke on every side,
                            // and the box is shrunk back before the icon is drawn, so only the
                            // path gets the margin; with stroke 5 a 40-unit box gives a 50-unit
                            // oval.
                            bounds.inset(-stroke, -stroke);
                            ovalPath.addOval(bounds, Path.Direction.CW);
                            bounds.inset(stroke, stroke);
                            Log.d("PdfExportBase", "drawCrossHair: wallrect" + bounds);
                            Log.d("PdfExportBase", "drawCrossHair: translationscale" + translationScale);
                            Log.d("PdfExportBase", "drawCrossHair: constScreenScale" + scaleMatrix);
                            // An unselected crosshair draws its icon directly; the selected one is
                            // drawn according to the drag and edit flags below.
                            if (!isColor) {
                                canvas.drawBitmap(crossHairbitmap, null, bounds, null);
                            } else {
                                // While the selected crosshair is being dragged, each frame draws
                                // it rotated by AppFlags.gridOffset about its centre and
                                // schedules the next redraw after 400 ms. Each onDraw posts again,
                                // so the cycle lasts as long as the flag and the selection.
                                Runnable blinkRunnable = this.redrawRunnable;
                                if (isColor && ThermoDrawView.crossHairDragEnabled) {
                                    int id2 = id;
                                    Bitmap source = getCrossHairBitmap(id2);
                                    int w = source.getWidth();
                                    int h = source.getHeight();
                                    // The rotation is drawn into a new bitmap with the same size
                                    // and config, which is then scaled into bounds; the matrix
                                    // moves the icon centre to the origin, rotates by
                                    // AppFlags.gridOffset degrees and moves it back to (w/2, h/2).
                                    Bitmap dest = Bitmap.createBitmap(w, h, source.getConfig());
                                    Canvas canvas1 = new Canvas(dest);
                                    Rect mSrcRect = new Rect(0, 0, w, h);
                                    Matrix mMtx = new Matrix();
                                    float dx = mSrcRect.exactCenterX();
                                    float dy = mSrcRect.exactCenterY();
                                    mMtx.postTranslate(-source.getWidth() / 2f, -source.getHeight() / 2f);
                                    mMtx.postRotate(AppFlags.gridOffset);
                                    mMtx.postTranslate(dx, dy);
                                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                                    canvas1.drawBitmap(source, mMtx, paint);
                                    mMtx.reset();
                                    canvas.drawBitmap(dest, null, bounds, null);
                                    handler.postDelayed(blinkRunnable, 400);
                                } else if (isColor && ThermoDrawView.crossHairEditEnabled) {


                                    // With fadeIn set, the icon is replaced by a bitmap cleared to
                                    // transparent and drawn over with alpha 0, so this frame shows
                                    // an empty box where the crosshair is.
                                    if (fadeIn) {
                                        Bitmap bitmapTrasparent = Bitmap.createBitmap(crossHairbitmap.getWidth(),
                                                crossHairbitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvasTrasparent = new Canvas(bitmapTrasparent);
                                        int colorNuch = 0;
                                        canvasTrasparent.drawARGB(Color.alpha(colorNuch), Color.red(colorNuch), Color.green(colorNuch), Color.blue(colorNuch));
                                        Paint paintCh = new Paint();
                                        paintCh.setAlpha(0);
                                        canvasTrasparent.drawBitmap(crossHairbitmap, 0, 0, paintCh);

                                        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
                                        alphaAnim.setDuration(50);
                                        alphaAnim.setStartOffset(20);
                                        alphaAnim.setRepeatMode(Animation.REVERSE);
                                        alphaAnim.setRepeatCount(Animation.INFINITE);
                                        crossHairbitmap = bitmapTrasparent;
                                    }
                                    canvas.drawBitmap(crossHairbitmap, null, bounds, null);
                                    // Edit mode keeps repainting every 500 ms while
                                    // crossHairEditEnabled holds and the crosshair stays selected.
                                    handler.postDelayed(blinkRunnable, 500);


                                } else if (isColor) {
                                    canvas.drawBitmap(crossHairbitmap, null, bounds, null);
                                }

                            }
                            // In this pass every crosshair gets a label, selected or not, placed
                            // at its final clamped point.
                            drawLabel(canvas, ctrl, model.getThermoMeasurement(), index, model.isThermoMeasurementSaved(), isColor);
                        }

                    }
                }
            }

            // Notes are drawn only in Drawing mode with the Select or Note tool, above zoom 0.6
            // and outside preview mode.
            if ((displayMode == CanvasTool.Drawing) && (actionMode == ToolMode.Select || actionMode == ToolMode.Note) && this.translationScale > 0.6) {
                Paint notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                notePaint.setStyle(Paint.Style.STROKE);
                notePaint.setStrokeCap(Paint.Cap.ROUND);
                notePaint.setStrokeJoin(Paint.Join.ROUND);
                notePaint.setAlpha(255);

                Paint noteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                noteFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                int color1 = 0xFFFAE42A;
                noteFillPaint.setColor(color1);
                noteFillPaint.setFilterBitmap(true);
                noteFillPaint.setDither(true);
                float minStrokeWidth = 1.3f / this.translationScale;
                notePaint.setStrokeWidth(minStrokeWidth);
                int borderColor = 0xFFEAF2FC;
                noteFillPaint.setColor(borderColor);
                if (!previewMode) {
                    // Passes false as the last-but-one drawNotes argument, where the calls after
                    // the badges and for JPEG export pass true.
                    drawNotes(canvas, false, thermoModel.getAllNotes(), thermoModel, baseMatrix, scaleMatrix, viewContext, tempRect, outlinePaint, labelPaint, textRect, translationScale, paddingX, paddingY, false, displayMode);

                }
            }

            // Numbered badges for image notes, drawn unless a JPEG export is running; the text,
            // fill and stroke paints are rebuilt on every frame.
            if (annotationOptions != null && !jpegExport) {
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(65);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);

                fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                fillPaint.setColor(Color.GRAY);
                fillPaint.setDither(true);

                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                strokePaint.setFilterBitmap(true);
                strokePaint.setDither(true);
                // noteId advances only for image notes while image numbers are shown, so badges
                // read 1, 2, 3 over the image notes in model order and skip other note types.
                int noteId = 1;
                for (NoteModel model : thermoModel.getAllNotes()) {
                    if (model.getNoteType() == AnnotationType.Image && annotationOptions.showImageNumbers) {
                        PointF startPoint = model.getPosition();
                        // Each note position is divided by the draft screen scale through a local
                        // matrix that shadows the inherited scaleMatrix; draft scale 2 maps (500,
                        // 300) to (250, 150).
                        float zoomScale = thermoModel.getDraftScreenScale();
                        AnnotationType annotationType = model.getNoteType();
                        List<NoteModel> finishedNotes = getFinishedNotes();
                        final Activity activity = ThermalApp.currentActivity;
                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        Matrix scaleMatrix = new Matrix();
                        scaleMatrix.preScale(1 / zoomScale, 1 / zoomScale);
                        String note = String.format(AbstractBaseActivity.currentLocale, "%d", noteId);
                        float noteStrokeWidth = 2;
                        float indexfontSize = 35;
                        // Badge text size is 35 at a scaled density of 2 or below and 55 above.
                        if (metrics.scaledDensity <= 2) {
                            indexfontSize = 35;
                        } else {
                            indexfontSize = 55;
                        }
                        textPaint.setTextSize(indexfontSize);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        textPaint.setColor(Color.WHITE);
                        float widthPlus = 6.5f;
                        // The badge width is the measured number plus 6.5, never below 13; a
                        // number 20 pixels wide gives 26.5.
                        float textLength = Math.max(widthPlus * 2, textPaint.measureText(note) + widthPlus);
                        float[] ctrl = {startPoint.x, startPoint.y};
                        if (thermoModel.getReleaseVersion() == 2) {
                            if (displayMode != CanvasTool.Export) {
                                scaleMatrix.mapPoints(ctrl);
                            } else {
                                ctrl[0] = model.getPositionWithImageBounds().x;
                                ctrl[1] = model.getPositionWithImageBounds().y;
                            }
                        } else {
                            scaleMatrix.mapPoints(ctrl);
                        }

                        // The box origin and size depend on density: 50-unit boxes at 2 or below
                        // and 100-unit boxes above, while phones above 2.5 shift it further left
                        // and up; with width 26.5 a one-digit box starts 36.5 left of and 39.75
                        // above the point.
                        if (metrics.scaledDensity <= 2) {
                            ThermalUtils.setRect(bounds, ctrl[0] - (textLength / 2), ctrl[1]
                                    - widthPlus, 50, 50);
                        } else if (metrics.scaledDensity > 2.5 && !ThermalUtils.isTablet(context)) {
                            int xOff = noteId > 9 ? -5 : 10;
                            float yOff = noteId > 9 ? 0.75f : 1.5f;

                            ThermalUtils.setRect(bounds, ctrl[0] - textLength - xOff, ctrl[1]
                                    - (yOff * textLength), 100, 100);
                        } else {
                            ThermalUtils.setRect(bounds, ctrl[0] - (textLength / 2), ctrl[1]
                                    - widthPlus, 100, 100);
                        }

                        strokePaint.setColor(0xFF992828);
                        strokePaint.setStrokeWidth(noteStrokeWidth);
                        // w is 60 for two-digit numbers and 50 otherwise; it serves as the
                        // horizontal icon offset above density 2 on any device except phones above
                        // 2.5.
                        int w = noteId > 9 ? 60 : 50;
                        // Finished notes use the dark red stroke paint and the others the grey
                        // fill paint, for both the box and the note icon.
                        if (annotationType == AnnotationType.Todos) {
                            if (finishedNotes.contains(model)) {
                                canvas.drawRect(bounds, strokePaint);
                            } else {
                                canvas.drawRect(bounds, fillPaint);
                            }
                        } else {
                            // Tablets shift the small icon 20 units left and 12 units up.
                            int wpadDp = 0, hpadDp = 0;

                            if (ThermalUtils.isTablet(context)) {
                                wpadDp = 20;
                                hpadDp = 12;
                            }


                            // Phones above density 2.5 use no vertical offset and a 20-unit
                            // horizontal offset; other devices use 40 down and w across.
                            int vpadDp = metrics.scaledDensity > 2.5 && !ThermalUtils.isTablet(context) ? 0 : 40;
                            int hpadDp2 = metrics.scaledDensity > 2.5 && !ThermalUtils.isTablet(context) ? 20 : w;
                            if (finishedNotes.contains(model)) {
                                // At density 2 or below a 60-unit icon is drawn 40 across and 25
                                // down, less the tablet padding; higher densities draw a 120-unit
                                // icon with the offsets above.
                                if (metrics.scaledDensity <= 2) {
                                    drawNoteIcon(canvas, strokePaint,
                                            (int) (ctrl[0] - (textLength / 2)) + 40 - wpadDp,
                                            (int) (ctrl[1] - widthPlus) + 25 - hpadDp, 60);
                                } else {
                                    drawNoteIcon(canvas, strokePaint,
                                            (int) (ctrl[0] - (textLength / 2)) + hpadDp2,
                                            (int) (ctrl[1] - widthPlus) + vpadDp, 120);

                                }
                            } else {
                                if (metrics.scaledDensity <= 2) {
                                    drawNoteIcon(canvas, fillPaint,
                                            (int) (ctrl[0] - (textLength / 2)) + 40 - wpadDp,
                                            (int) (ctrl[1] - widthPlus) + 25 - hpadDp, 60);
                                } else {
                                    drawNoteIcon(canvas, fillPaint,
                                            (int) (ctrl[0] - (textLength / 2)) + hpadDp2,
                                            (int) (ctrl[1] - widthPlus) + vpadDp, 120);
                                }
                            }
                        }
                        // Default number offsets; px and py are the pivot for the rotations below,
                        // a fraction of a unit below the badge point.
                        float textX = 15.5F;
                        float textY = 4.2F;
                        float px = ctrl[0];
                        float py = ctrl[1] + 0.58500004F;
                        canvas.save();
                        // Any captured orientation angle other than -1 takes the offset-only
                        // branch, where each rotation is by 0 degrees.
                        int capturedImageOrientationAngle = thermoModel.getCapturedImageOrientationAngle();
                        if (capturedImageOrientationAngle != (-1)) {
                            // Phones at density 2 or below and all tablets use offsets 15.5 and
                            // 2.2 and other phones 30.5 and 4.2; phones above 2.5 then override
                            // these with -15.5 and 1 for two-digit numbers, or 2.2 and 1
                            // otherwise.
                            if ((metrics.scaledDensity <= 2 && !ThermalUtils.isTablet(context)) || ThermalUtils.isTablet(context)) {
                                textX = 15.5F;
                                textY = 2.2F;
                            } else {
                                textY = 4.2F;
                                textX = 30.5F;
                            }
                            if (metrics.scaledDensity > 2.5 && !ThermalUtils.isTablet(context)) {
                                if (noteId > 9) {
                                    textX = -15.5F;
                                    textY = 1F;
                                } else {

                                    textX = 2.2F;
                                    textY = 1;
                                }
                            }
                            // Landscape and portrait use the same formulas except on phones, where
                            // landscape moves the number down by textX·2 rather than
                            // widthPlus·2·textY; with textX 2.2 and textY 1 that is 4.4 instead of
                            // 13.
                            if (thermoModel.isImageOrientationTypeLandscape()) {
                                canvas.rotate(0, px, py);
                                // Low-density tablets place text notes at textX/2 and
                                // widthPlus·textY, and other types at textX and twice that height;
                                // with 15.5 and 2.2 that is (+7.75, +14.3) against (+15.5, +28.6).
                                if (ThermalUtils.isTablet(context) && metrics.scaledDensity <= 2) {
                                    if (annotationType == AnnotationType.Text) {
                                        canvas.drawText(note, ctrl[0] + (textX / 2), ctrl[1]
                                                + (widthPlus * textY), textPaint);
                                    } else {
                                        canvas.drawText(note, ctrl[0] + textX, ctrl[1]
                                                + (widthPlus * 2 * textY), textPaint);
                                    }
                                } else {
                                    // Higher-density tablets double both offsets, so with 15.5 and
                                    // 2.2 the number sits 31 right of and 57.2 below the point.
                                    if (ThermalUtils.isTablet(context)) {
                                        canvas.drawText(note, ctrl[0] + (textX * 2f), ctrl[1]
                                                + (widthPlus * 2 * textY * 2f), textPaint);
                                    } else {
                                        canvas.drawText(note, ctrl[0] + textX, ctrl[1]
                                                + (textX * 2f), textPaint);
                                    }
                                }
                            } else {
                                if (ThermalUtils.isTablet(context) && metrics.scaledDensity <= 2) {
                                    if (annotationType == AnnotationType.Text) {
                                        canvas.drawText(note, ctrl[0] + (textX / 2), ctrl[1]
                                                + (widthPlus * textY), textPaint);
                                    } else {
                                        canvas.drawText(note, ctrl[0] + textX, ctrl[1]
                                                + (widthPlus * 2 * textY), textPaint);
                                    }
                                } else {
                                    if (ThermalUtils.isTablet(context)) {
                                        canvas.drawText(note, ctrl[0] + (textX * 2f), ctrl[1]
                                                + (widthPlus * 2 * textY * 2f), textPaint);
                                    } else {
                                        canvas.drawText(note, ctrl[0] + textX, ctrl[1]
                                                + (widthPlus * 2 * textY), textPaint);
                                    }
                                }
                            }
                            canvas.restore();

                        } else {
                            // Without a captured orientation, tablets rotate the number about the
                            // pivot by the creation rotation angle: 2 turns it 180 degrees, 1 and
                            // 3 turn it 90 degrees in opposite directions, and 0 draws it
                            // unrotated at (+15.5, +28.6). The tab orientation check gives the
                            // same result for 1 and 3 and differs only for other values.
                            if (ThermalUtils.isTablet(context)) {
                                Log.d("angle----------", "angle---" + thermoModel.getCreateRotationAngle());
                                if (thermoModel.isTaborientationCheck()) {
                                    if (thermoModel.getCreateRotationAngle() == 0 || thermoModel.getCreateRotationAngle() == 2) {
                                        if (thermoModel.getCreateRotationAngle() == 2) {
                                            canvas.rotate(180, px, py);
                                            canvas.drawText(note, ctrl[0] - 15.5F, ctrl[1], textPaint);
                                            canvas.restore();
                                        } else {
                                            canvas.drawText(note, ctrl[0] + 15.5F, ctrl[1] + 28.6F, textPaint);
                                        }
                                    } else {
                                        if (thermoModel.getCreateRotationAngle() == 1) {
                                            canvas.rotate(90, px, py);
                                            canvas.drawText(note, ctrl[0] + 15.5F, ctrl[1], textPaint);
                                        } else {
                                            canvas.rotate(-90, px, py);
                                            canvas.drawText(note, ctrl[0] - 15.5F, ctrl[1] + 28.6F, textPaint);
                                        }
                                        canvas.restore();
                                    }
                                } else {
                                    if (thermoModel.getCreateRotationAngle() == 0 || thermoModel.getCreateRotationAngle() == 2) {
                                        if (thermoModel.getCreateRotationAngle() == 2) {
                                            canvas.rotate(180, px, py);
                                            canvas.drawText(note, ctrl[0] - 15.5F, ctrl[1], textPaint);
                                            canvas.restore();
                                        } else {
                                            canvas.drawText(note, ctrl[0] + 15.5F, ctrl[1] + 28.6F, textPaint);
                                        }
                                    } else {
                                        if (thermoModel.getCreateRotationAngle() == 3) {
                                            canvas.rotate(-90, px, py);
                                            canvas.drawText(note, ctrl[0] - 15.5F, ctrl[1] + 28.6F, textPaint);
                                        } else {
                                            canvas.rotate(90, px, py);
                                            canvas.drawText(note, ctrl[0] + 15.5F, ctrl[1], textPaint);
                                        }
                                        canvas.restore();
                                    }
                                }
                            } else {
                                // Phones without a captured orientation use offsets 15.5 and 2.2
                                // at density 2 or below, and 30.5 and 4.2 above.
                                if (metrics.scaledDensity <= 2) {
                                    textX = 15.5F;
                                    textY = 2.2F;
                                } else {
                                    textX = 30.5F;
                                    textY = 4.2F;
                                }
                                // One manufacturer, matched by its exact Build.MANUFACTURER
                                // string, rotates angle 3 by -90 and angle 1 by -270; other phones
                                // rotate both 1 and 3 by -270, and every remaining angle draws
                                // unrotated at textX right and widthPlus·2·textY below.
                                if (Build.MANUFACTURER.equals("samsung")) {
                                    if (thermoModel.getCreateRotationAngle() == 3) {
                                        canvas.rotate(-90, px, py);
                                        canvas.drawText(note, ctrl[0] - textX, ctrl[1]
                                                + (widthPlus * 2 * textY), textPaint);
                                        canvas.restore();

                                    } else if (thermoModel.getCreateRotationAngle() == 1) {
                                        canvas.rotate(-270, px, py);
                                        canvas.drawText(note, ctrl[0] + textX, ctrl[1], textPaint);
                                        canvas.restore();
                                    } else {
                                        canvas.drawText(note, ctrl[0] + textX, ctrl[1]
                                                + (widthPlus * 2 * textY), textPaint);
                                        canvas.restore();

                                    }
                                } else {
                                    if (thermoModel.getCreateRotationAngle() == 3 || thermoModel.getCreateRotationAngle() == 1) {
                                        canvas.rotate(-270, px, py);
                                        canvas.drawText(note, ctrl[0] + textX, ctrl[1], textPaint);
                                        canvas.restore();
                                    } else {
                                        canvas.drawText(note, ctrl[0] + textX, ctrl[1]
                                                + (widthPlus * 2 * textY), textPaint);
                                        canvas.restore();
                                    }

                                }
                            }
                        }
                        // Advances only after an image badge, so the next image note gets the next
                        // number.
                        noteId += 1;
                    }

                }
                // After the badges, notes are drawn again with the last-but-one flag true whenever
                // annotation options exist and no JPEG export is running.
                drawNotes(canvas, false, thermoModel.getAllNotes(), thermoModel, baseMatrix, scaleMatrix, viewContext, tempRect, outlinePaint, labelPaint, textRect, translationScale, paddingX, paddingY, true, displayMode);
            }
            // A JPEG export outside preview draws the notes with the flag true here, because the
            // badge block above is skipped.
            if (jpegExport && !previewMode) {
                drawNotes(canvas, false, thermoModel.getAllNotes(), thermoModel, baseMatrix, scaleMatrix, viewContext, tempRect, outlinePaint, labelPaint, textRect, translationScale, paddingX, paddingY, true, displayMode);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Changing the display mode repaints, so switching between drawing, magnifier and export
     * rendering takes effect on the next frame.
     */
    public void setDisplayMode(CanvasTool displayMode) {
        this.displayMode = displayMode;

        invalidate();
    }

    public void setNoteType(AnnotationType myNoteType) {
        annotationType = myNoteType;
        invalidate();
    }

    /**
     * Stores the model and takes its zoom and negated content offset as the view transform; an
     * offset of (120, 40) at zoom 2 gives translation (-120, -40). input must not be null.
     */
    public void setThermo(ThermoModel input) {
        thermoModel = input;
        PointF start = input.getContentOffset();
        setTranslation(input.getZoomScale(), -start.x, -start.y);
        invalidate();
    }

    public void setThermoPdfExport(boolean set) {
        thermoPdfExport = set;
    }

    public void setDrawImageFlag(boolean value) {
    }

    /**
     * Sets zoom and pan together and repaints; the values are used as given, without clamping.
     */
    public void setTranslation(float scale, float dx, float dy) {
        translationScale = scale;
        translationDx = dx;
        translationDy = dy;
        invalidate();
    }

    /**
     * The Old setters do not repaint; the values are read only through the fallback getters.
     */
    public void setTranslationDxOld(float translationdxOld) {
        translationDxOld = translationdxOld;
    }

    public void setTranslationDyOld(float translationdyOld) {
        translationDyOld = translationdyOld;
    }

    public void setJpegExport(boolean set) {
        jpegExport = set;
    }

    /**
     * Like setScreenScale, but leaves the model's screen scales untouched and changes only this
     * view's mapping; 0 must not be passed.
     */
    public void setMagnifierScreenScale(float zoomScale) {
        screenScale = zoomScale;
        scaleMatrix = new Matrix();
        scaleMatrix.preScale(1 / screenScale, 1 / screenScale);
    }
}
