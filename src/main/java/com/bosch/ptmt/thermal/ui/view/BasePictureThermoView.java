package com.bosch.ptmt.thermal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.bosch.ptmt.thermal.model.BasePictureModel;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.HighlighterModel;
import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.PointModel;

import java.util.List;

import app.settings.ExportSettings;
import app.thermal.CanvasTool;

/**
 * Base of the picture view and the thermal image view. It holds the scale matrix that maps model
 * coordinates into the view, the export and preview state, and the drawing helpers both views
 * share: label paints, selection handles and outlines, highlighter strokes, note markers and the
 * crosshair bitmaps.
 */
public class BasePictureThermoView extends View {

    /** Selection colour of handles and outlines. */
    public static final int SELECTION_COLOR = 0xFF007BC0;

    /**
     * Maps model coordinates into view coordinates. Subclasses replace it whenever the screen
     * scale changes.
     */
    public Matrix scaleMatrix = new Matrix();

    /**
     * Drawing for a preview or a thumbnail: contrast outlines and the interactive notes are left
     * out.
     */
    public boolean previewMode = false;

    /** What an export includes; null outside exports. */
    public ExportSettings exportSettings;

    /** Numbering drawn on the annotations; null when none is drawn. */
    public AnnotationOptions annotationOptions;

    /**
     * Set for exports whose label positions already sit on the image bounds, so the crosshair
     * labels are not lifted above the crosshair.
     */
    public boolean skipLabelOffset = false;

    private final SparseArray<Bitmap> crossHairBitmaps = new SparseArray<>();
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /** Which numbers are drawn on the annotations of an export. */
    public static class AnnotationOptions {
        public boolean showImageNumbers;
    }

    public BasePictureThermoView(Context context) {
        super(context);
        this.density = context.getResources().getDisplayMetrics().density;
        initPaints();
    }

    public BasePictureThermoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        initPaints();
    }

    public BasePictureThermoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.density = context.getResources().getDisplayMetrics().density;
        initPaints();
    }

    private void initPaints() {
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeJoin(Paint.Join.ROUND);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);
        selectionPaint.setColor(SELECTION_COLOR);
        selectionPaint.setStrokeWidth(2 * density);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(density);
        handleFillPaint.setStyle(Paint.Style.FILL);
        handleFillPaint.setColor(Color.WHITE);
        markerFillPaint.setStyle(Paint.Style.FILL);
        markerFillPaint.setColor(Color.WHITE);
    }

    /**
     * White label text for the image on screen; bold marks the active label. The text is drawn
     * along a path, so it is left aligned.
     */
    public static TextPaint createLabelPaint(float textSize, boolean bold) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        return paint;
    }

    /**
     * Label text for exported images: like the screen label, with a stronger shadow so it stays
     * readable on any image once printed.
     */
    public static TextPaint createExportLabelPaint(float textSize, boolean bold) {
        TextPaint paint = createLabelPaint(textSize, bold);
        paint.setShadowLayer(4f, 1f, 1f, Color.BLACK);
        return paint;
    }

    public Paint getLabelPaint(float textSize, boolean bold) {
        return createLabelPaint(textSize, bold);
    }

    public Paint getMeasurePaint(float textSize, boolean bold) {
        return createLabelPaint(textSize, bold);
    }

    /** The stroke that marks a selected shape. */
    public Paint getSelectionPaint() {
        return selectionPaint;
    }

    /** A thin contrast stroke of the given colour, drawn around coloured strokes in exports. */
    public Paint getOutlinePaint(int color) {
        outlinePaint.setColor(color);
        return outlinePaint;
    }

    /**
     * The contrast outline for a stroke of this colour and width in exports: wider than the stroke
     * by the outline width on each side, so it shows around the stroke drawn over it.
     */
    public Paint getContrastOutlinePaint(int color, float strokeWidth) {
        Paint contrast = new Paint(getOutlinePaint(isLightColor(color) ? Color.BLACK : Color.WHITE));
        contrast.setStrokeWidth(strokeWidth + 2 * contrast.getStrokeWidth());
        return contrast;
    }

    /** Light colours get a black contrast outline, dark ones a white one. */
    public boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    public void setExportSettings(ExportSettings exportSettings) {
        this.exportSettings = exportSettings;
    }

    /** A thumbnail is drawn like a preview: without contrast outlines and interactive notes. */
    public void setPictureThumbnail(boolean pictureThumbnail) {
        this.previewMode = pictureThumbnail;
    }

    /** Crosshair labels of exports with image-bound positions are drawn without the lift. */
    public void setCrossHairExportLabel(boolean crossHairExportLabel) {
        this.skipLabelOffset = crossHairExportLabel;
    }

    /**
     * How far the content can be panned at the given zoom. Views that compute the offset
     * differently override this or {@link #getZoomOffset(float)}.
     */
    public CGPoint scaledOffset(float scale) {
        return getZoomOffset(scale);
    }

    /** The offset grows linearly with zoom: width 1000 at scale 1.5 gives x 500. */
    public CGPoint getZoomOffset(float scale) {
        return new CGPoint(getWidth() * (scale - 1), getHeight() * (scale - 1));
    }

    /** A round handle on a point of a selected shape, at the point mapped into the view. */
    public void drawHandle(Canvas canvas, PointModel point) {
        float[] pts = {point.getX(), point.getY()};
        scaleMatrix.mapPoints(pts);
        float radius = 6 * density;
        canvas.drawCircle(pts[0], pts[1], radius, handleFillPaint);
        canvas.drawCircle(pts[0], pts[1], radius, selectionPaint);
    }

    /**
     * The round badge of an image note, centred on (x, y) with the given diameter, in the paint's
     * colour. The note number is drawn over it.
     */
    public void drawNoteMarker(Canvas canvas, Paint paint, int x, int y, int size) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, size / 2f, paint);
        paint.setStyle(style);
    }

    /** The badge of an image note on a thermal image; drawn like {@link #drawNoteMarker}. */
    public void drawNoteIcon(Canvas canvas, Paint paint, int x, int y, int size) {
        drawNoteMarker(canvas, paint, x, y, size);
    }

    /**
     * The crosshair image of the given drawable resource, decoded once and kept for the life of
     * the view. Vector drawables are rendered at their intrinsic size.
     */
    public Bitmap getCrossHairBitmap(int resId) {
        Bitmap bitmap = crossHairBitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            if (bitmap == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
                int width = Math.max(1, drawable.getIntrinsicWidth());
                int height = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(bitmapCanvas);
            }
            crossHairBitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * Draws the highlighter strokes of a model. Each stroke is mapped into the view through path,
     * which is reused. A selected stroke gets handles at both ends and the selection stroke; in
     * exports outside preview a contrast outline follows the coloured stroke, which is drawn again
     * on top.
     */
    public void drawHighlighters(Canvas canvas, List<HighlighterModel> highlighters, Path path, Paint paint,
                                 float strokeWidth, CanvasTool displayMode, BasePictureModel model) {
        if (highlighters == null) {
            return;
        }
        for (HighlighterModel highlighter : highlighters) {
            if (highlighter.isDeleted() || highlighter.getHighlighterPoints().isEmpty()) {
                continue;
            }
            path.rewind();
            path.addPath(highlighter.getStrokePath());
            path.transform(scaleMatrix);
            int color = highlighter.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            if (highlighter.isSelected()) {
                canvas.drawPath(path, getSelectionPaint());
                drawHandle(canvas, highlighter.getStartPoint());
                drawHandle(canvas, highlighter.getEndPoint());
            }
            if (displayMode == CanvasTool.Export) {
                canvas.drawPath(path, paint);
                if (!previewMode) {
                    canvas.drawPath(path, getContrastOutlinePaint(color, strokeWidth));
                }
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Draws each note that is not deleted as a white box with its name, framed by outlinePaint,
     * at the note's position. For a JPEG export the position is mapped through baseMatrix (the
     * image without zoom), otherwise through scaleMatrix. With fixedSize the box keeps its size
     * in view units; without it, padding, text and frame are divided by translationScale so the
     * box keeps its size on screen while zooming. The magnifier shows no notes.
     */
    public void drawNotes(Canvas canvas, boolean jpegExport, List<NoteModel> notes, BasePictureModel model,
                          Matrix baseMatrix, Matrix scaleMatrix, Context context, RectF box, Paint outlinePaint,
                          Paint labelPaint, Rect textBounds, float translationScale, float paddingX,
                          float paddingY, boolean fixedSize, CanvasTool displayMode) {
        if (notes == null || displayMode == CanvasTool.Magnifier) {
            return;
        }
        float zoom = fixedSize || translationScale <= 0 ? 1f : translationScale;
        float textSize = labelPaint.getTextSize();
        float strokeWidth = outlinePaint.getStrokeWidth();
        labelPaint.setTextSize(textSize / zoom);
        outlinePaint.setStrokeWidth(strokeWidth / zoom);
        Paint.Style outlineStyle = outlinePaint.getStyle();
        outlinePaint.setStyle(Paint.Style.STROKE);
        Paint.Align align = labelPaint.getTextAlign();
        labelPaint.setTextAlign(Paint.Align.LEFT);
        float[] pts = new float[2];
        for (NoteModel note : notes) {
            if (note == null || note.isDeleted() || note.getPosition() == null) {
                continue;
            }
            CGPoint position = note.getPosition();
            pts[0] = position.x;
            pts[1] = position.y;
            (jpegExport ? baseMatrix : scaleMatrix).mapPoints(pts);
            String name = note.getName() != null ? note.getName() : "";
            labelPaint.getTextBounds(name, 0, name.length(), textBounds);
            float halfWidth = textBounds.width() / 2f + paddingX / zoom;
            float halfHeight = textBounds.height() / 2f + paddingY / zoom;
            box.set(pts[0] - halfWidth, pts[1] - halfHeight, pts[0] + halfWidth, pts[1] + halfHeight);
            float corner = paddingY / zoom;
            canvas.drawRoundRect(box, corner, corner, markerFillPaint);
            canvas.drawRoundRect(box, corner, corner, outlinePaint);
            canvas.drawText(name, pts[0] - textBounds.width() / 2f - textBounds.left,
                    pts[1] + textBounds.height() / 2f - textBounds.bottom, labelPaint);
        }
        labelPaint.setTextSize(textSize);
        labelPaint.setTextAlign(align);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setStyle(outlineStyle);
    }
}
