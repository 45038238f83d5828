/*
 * Renders a device's thermal matrix as a colour-mapped image and copies its readings into the
 * attached picture model. On each draw it works out the display size and applies the pan and zoom
 * set through setTranslation. It then maps every cell of the matrix onto an offscreen 640 by 480
 * bitmap, using the palette chosen by the metadata. When the metadata has positive offsets, the
 * image is clipped to a rounded rectangle, and for PDF export a watermark is stamped on it. The
 * result goes to the canvas and, if a target is set, to that target's overlay view. Drawing with
 * thermal data expects a picture model, because it writes labels, spot positions and the
 * picture-in-picture rectangle into it.
 */
package com.bosch.ptmt.thermal.ui.view;

import app.thermal.view.DrawingImageTarget;

import app.ui2.ThermalUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.colorpalette.ColorPaletteMgr;
import com.bosch.ptmt.thermal.colorpalette.ColorPaletteMgrImpl;
import com.bosch.ptmt.thermal.model.CGPoint;
import com.bosch.ptmt.thermal.model.GTCMetaDataContainer;
import com.bosch.ptmt.thermal.model.PictureModel;
import com.bosch.ptmt.thermal.ui.activity.ThermalActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ThermalDrawingView extends PictureDrawView {
    public final Context context;
    public Paint paint;
    public Path path;
    public PictureModel pictureModel;
    public GTCMetaDataContainer gtcThermalData2;
    /**
     * Used only by getBitmap and setBitmap; onDraw draws from its own offscreen bitmap instead.
     */
    public Bitmap bitmap;
    /**
     * Pan offsets and zoom factor are set together by setTranslation and applied first in onDraw,
     * so every later transform is nested inside them.
     */
    public float translationDx2, translationDy2;
    public float scale;
    public DecimalFormat decimalFormat;
    public DrawingImageTarget drawingImageTarget;
    /**
     * When true, onDraw skips the landscape transform and stamps the watermark on the image.
     */
    public boolean isFromPdfExport;

    public ThermalDrawingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ThermalDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThermalDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Prepares the reusable path, the one-decimal number format and the fill paint that onDraw
     * recolours for each matrix cell.
     */
    public final void init() {
        path = new Path();
        decimalFormat = new DecimalFormat("#.#");

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setTextSize(30.0f);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Starts from the display size. When the picture's draft view is larger than the display,
        // the navigation bar is counted as part of the screen: in landscape its height moves from
        // height to width, and in portrait it is added to the height.
        Point point = new Point();
        ThermalUtils.getDisplaySize(this.context, point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        int navigationBarHeight = 0;
        if (pictureModel != null && (pictureModel.getDraftViewWidth() > screenWidth || pictureModel.getDraftViewHeight() > screenHeight)) {
            navigationBarHeight = ThermalUtils.getNavigationBarHeight(context);
        }
        if (ThermalUtils.isLandscape(context)) {
            screenWidth = screenWidth + navigationBarHeight;
            screenHeight = screenHeight - navigationBarHeight;
        } else {
            screenHeight = screenHeight + navigationBarHeight;
        }
        // The fixed 640 by 480 frame in which every cell rectangle, the offscreen bitmap and the
        // picture-in-picture box are laid out.
        final RectF rectF = new RectF(0f, 0f, 640f, 480f);
        float scaleWidth, scaleHeight;
        // These factors stretch the 640 by 480 frame to the screen and are swapped when the
        // display is rotated; for example, a 1080-wide portrait screen gives scaleWidth 1080 / 640
        // = 1.6875.
        if (ThermalUtils.isDisplayRotated(getContext())) {
            scaleWidth = (screenHeight / 640f);
            scaleHeight = (screenWidth / 480f);
        } else {
            scaleWidth = (screenWidth / 640f);
            scaleHeight = (screenHeight / 480f);
        }
        // Pan and zoom come first so the device-specific scaling below is applied inside them.
        canvas.translate(translationDx2, translationDy2);
        canvas.scale(scale, scale);
        Bitmap bitmapTemp = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmapTemp);
        if (getGtcThermalData() != null) {
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            // The colour scale limits become the labels when the scale minimum lies within 1.5
            // degrees of the measured minimum; otherwise the measured minimum and maximum are
            // used.
            if (Math.abs(getGtcThermalData().getFlScaleTempMinInDegC() - getGtcThermalData().min) <= 1.5f) {
                pictureModel.setGtcMinTempValueLabel(getGtcThermalData().getFlScaleTempMinInDegC());
                pictureModel.setGtcMaxTempValueLabel(getGtcThermalData().getFlScaleTempMaxInDegC());
            } else {
                pictureModel.setGtcMinTempValueLabel(getGtcThermalData().min);
                pictureModel.setGtcMaxTempValueLabel(getGtcThermalData().max);
            }

            pictureModel.setGtcCenterTempValueLabel(getGtcThermalData().center);
            int ui8ColorPalletteIndex = getGtcThermalData().getUi8ColorPalletteIndex();
            ColorPaletteMgr mColorPaletteMgr = new ColorPaletteMgrImpl();
            // Each channel array is indexed by the 0 to 1023 scale position computed for each cell
            // below.
            int[] b = mColorPaletteMgr.bluePixels(ui8ColorPalletteIndex);
            int[] g = mColorPaletteMgr.greenPixels(ui8ColorPalletteIndex);
            int[] r = mColorPaletteMgr.redPixels(ui8ColorPalletteIndex);

            // scale according to scale factors
            if (ThermalUtils.isLandscape(getContext()) && !isFromPdfExport) {
                // In landscape, outside PDF export, the frame is shifted past the action bar and
                // scaled to the screen height.
                canvas.translate(ThermalUtils.getActionBarHeight(), 0);
                canvas.scale(scaleHeight, scaleHeight);
            } else {
                if (ThermalUtils.isDisplayRotated(getContext())) {
                    // Centres the scaled 480-high frame vertically; with a 2340 screen height and
                    // factor 1.6875, the shift is 1170 - 405 = 765.
                    canvas.translate(0, screenWidth / 2f - 480f * scaleWidth / 2f);
                } else {
                    canvas.translate(0, screenHeight / 2f - 480f * scaleWidth / 2f);
                }
                canvas.scale(scaleWidth, scaleWidth);
            }
            float width = 2.5f;
            float height = 2.5f;
            float adj = 2.5f;
            int x;
            int y;
            // Grid and cell size depend on the device. The first branch's 192 rows by 256 columns
            // at a 2.5 px step fill 480 by 640, and the other branch's 120 by 160 at a 4 px step
            // fill the same frame. On tablets the first branch draws 3 px cells on the 2.5 px
            // step, so neighbours overlap.
            if (getGtcThermalData().getStrDeviceName().contains("GTC_600C")) {
                x = 192;
                y = 256;
                if (ThermalUtils.isTablet(getContext())) {
                    width = 3.0f;
                    height = 3.0f;
                }
            } else {
                height = 4.0f;
                width = 4.0f;
                adj = 4.0f;
                x = 120;
                y = 160;
            }
            // The row loop skips yOffset rows at the top and bottom, and the column loop skips
            // xOffset columns on each side, so those border cells stay transparent in the bitmap.
            for (int i = getGtcThermalData().yOffset; i < x - getGtcThermalData().yOffset; i++) {
                for (int j = getGtcThermalData().xOffset; j < y - getGtcThermalData().xOffset; j++) {
                    final float tempMin = getGtcThermalData().getFlScaleTempMinInDegC();
                    final float tempMax = getGtcThermalData().getFlScaleTempMaxInDegC();

                    // Maps the temperature linearly onto 0..1023 of the palette. With a scale of
                    // 20 to 40, a reading of 30 gives 511.5, which rounds to 512; readings outside
                    // the scale are clamped to the ends.
                    float scalePos = (getGtcThermalData().thermalValues[i][j] - tempMin) * 1023.0f / (tempMax - tempMin);

                    int rgb = (int) Math.floor(scalePos + 0.5);

                    if (rgb < 0) {
                        rgb = 0;
                    }
                    if (rgb > 1023) {
                        rgb = 1023;
                    }

                    paint.setColor(Color.rgb(r[rgb], g[rgb], b[rgb]));
                    // rewind clears the previous cell's rectangle while keeping the path's
                    // storage, so each drawPath paints exactly one cell.
                    path.rewind();
                    // for each pixel create a rectangle with
                    // the current color
                    path.addRect(new RectF(rectF.left + (j * adj),
                                    rectF.top + (i * adj),
                                    rectF.left + (j * adj) + width,
                                    rectF.top + (i * adj) + height),
                            Path.Direction.CW);

                    tempCanvas.drawPath(path, paint);
                    //for finding max temparature in the matrix
                    if (getGtcThermalData().thermalValues[i][j] == getGtcThermalData().max) {
                        // Only the first cell in row-major order that equals the maximum is
                        // recorded, and none at all if the model already holds a hot spot from an
                        // earlier draw; the position is the cell's top-left corner in frame units.
                        if (getGtcThermalData().isHotSpotEnabled() && !pictureModel.isHotSpot()) {
                            pictureModel.setHotSpot(true);
                            pictureModel.setHotSpotX((rectF.left + (j * adj)));
                            pictureModel.setHotSpotY((rectF.top + (i * adj)));
                        }
                    }
                    //for finding min temparature in the matrix
                    if (getGtcThermalData().thermalValues[i][j] == getGtcThermalData().min) {
                        // The same first-match rule applies to the minimum, which is recorded as
                        // the cold spot.
                        if (getGtcThermalData().isColdSpotEnabled() && !pictureModel.isColdSpot()) {
                            pictureModel.setColdSpot(true);
                            pictureModel.setColdSpotX((rectF.left + (j * adj)));
                            pictureModel.setColdSpotY((rectF.top + (i * adj)));
                        }
                    }

                    // The center-spot flag is only ever set here, never cleared.
                    if (getGtcThermalData().isCenterSpotEnabled()) {
                        pictureModel.setCenterSpot(true);
                    }
                }
            }
            paint.setAntiAlias(true);
        }
        //round bitmap here and change bitmapTemp reference
        if (getGtcThermalData() != null)
            if (getGtcThermalData().xOffset > 0 && getGtcThermalData().yOffset > 0) {

                // Clipping runs only when both offsets are positive. A transparent bitmap gets a
                // rounded rectangle in the edge colour, and then SRC_IN paints the thermal image
                // only where that shape is opaque, which cuts its corners.
                Bitmap output = Bitmap.createBitmap(bitmapTemp.getWidth(),
                        bitmapTemp.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvasRound = new Canvas(output);

                //offset for x and y axis
                int offsetX;
                int offsetY;
                // Offsets are converted into frame pixels, doubled for the first device branch and
                // quadrupled otherwise; for example, xOffset 8 gives offsetX 16 or 32.
                if (getGtcThermalData().getStrDeviceName().contains("GTC_600C")) {
                    offsetX = getGtcThermalData().xOffset * 2;
                    offsetY = getGtcThermalData().yOffset * 2;
                } else {
                    offsetX = getGtcThermalData().xOffset * 4;
                    offsetY = getGtcThermalData().yOffset * 4;
                }
                int right = 640 - offsetX;
                int bottom = 480 - offsetY;
                int stroke = ContextCompat.getColor(context, R.color.rounded_edge);
                Paint paintTemp = new Paint();
                Rect rect = null;
                // For the first device branch the rectangle is pulled in by a further quarter of
                // the offset on every side; with offsetX 16, its left edge is 16 + 4 = 20 and its
                // right edge is 640 - 16 - 4 = 620.
                if (getGtcThermalData().getStrDeviceName().contains("GTC_600C")) {
                    int insetX = offsetX / 4;
                    int insetY = offsetY / 4;
                    rect = new Rect(offsetX + insetX, offsetY + insetY, right - insetX, bottom - insetY);
                } else {
                    rect = new Rect(offsetX, offsetY, right, bottom);
                }

                final RectF rectTemp = new RectF(rect);
                // The corner radius is 8 dp converted to pixels.
                float roundPx = ThermalUtils.dpiToPixels(8);
                paintTemp.setAntiAlias(true);
                canvasRound.drawARGB(0, 0, 0, 0);
                paintTemp.setColor(stroke);
                canvasRound.drawRoundRect(rectTemp, roundPx, roundPx, paintTemp);

                paintTemp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvasRound.drawBitmap(bitmapTemp, rect, rect, paintTemp);
                if (isFromPdfExport) {
                    bitmapTemp = addWatermark(output);
                } else {
                    bitmapTemp = output;
                }
                canvas.drawBitmap(bitmapTemp, 0, 0, paint);

                // The target must be a ThermalActivity, whose overlay view receives the same
                // bitmap that was drawn on the canvas.
                if (drawingImageTarget != null) {
                    ((ThermalActivity) drawingImageTarget).overlayView.setImageBitmap(bitmapTemp);
                }
            } else {
                // Without positive offsets, the full unclipped bitmap is used.
                if (isFromPdfExport) {
                    bitmapTemp = addWatermark(bitmapTemp);
                }
                canvas.drawBitmap(bitmapTemp, 0, 0, paint);

                if (drawingImageTarget != null) {
                    ((ThermalActivity) drawingImageTarget).overlayView.setImageBitmap(bitmapTemp);
                }
            }
        // For first-branch devices, except the one whose software ID is checked, the
        // picture-in-picture box is 216 by 160, centred in the frame at 212..428 by 160..320.
        // Otherwise it is 360 by 270 around the centre 320, 240, spanning 140..500 by 105..375.
        if (getGtcThermalData() != null)
            if (getGtcThermalData().getStrDeviceName().contains("GTC_600C") && !getGtcThermalData().getUniqueSoftwareID().trim().equals("1600A02AE9")) {
                if (pictureModel != null) {
                    pictureModel.setPicInPicRect(new RectF(212, 160, 428, 320));
                }
            } else {
                final PointF origin = CGPoint.Make(320.0f, 240.0f);
                final float left = origin.x - 180.0f;
                final float top = origin.y - 135.0f;
                final float right = left + 360.0f;
                final float bottom = top + 270.0f;
                if (pictureModel != null) {
                    pictureModel.setPicInPicRect(new RectF(left, top, right, bottom));
                }
            }

        // Copies the warm-up, gain mode and inaccuracy thresholds from the metadata to the model
        // on every draw.
        if (getGtcThermalData() != null)
            if (pictureModel != null) {
                pictureModel.setWarmupModeActive(getGtcThermalData().getUi8WarmupModeActive());
                pictureModel.setIrGainMode(getGtcThermalData().getUi8IrGainMode());
                pictureModel.setInaccuracyWarningLowGainLowTempThdInDegC(getGtcThermalData().getI16InaccuracyWarningLowGainLowTempThdInDegC());
                pictureModel.setInaccuracyWarningHighGainHighTempThdInDegC(getGtcThermalData().getI16InaccuracyWarningHighGainHighTempThdInDegC());
            }
    }

    /**
     * Returns a new bitmap with src's size and config, holding a copy of src with the watermark
     * logo on top; src itself is not changed. The logo is redrawn at alpha 85 of 255 and stretched
     * to 200 by 45 pixels regardless of its aspect ratio. It is centred horizontally 3 px above
     * the bottom edge, so on a 640 by 480 source it lands at x 220, y 432.
     */
    public final Bitmap addWatermark(Bitmap src) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_watermark_logo);

        Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasAdjusted = new Canvas(adjustedBitmap);
        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(85);
        canvasAdjusted.drawBitmap(bitmap, 0, 0, alphaPaint);

        int width = adjustedBitmap.getWidth();
        int height = adjustedBitmap.getHeight();
        int newWidth = 200;
        int newHeight = 45;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resized = Bitmap.createBitmap(adjustedBitmap, 0, 0,
                width, height, matrix, false);
        adjustedBitmap.recycle();

        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, new Matrix(), null);
        canvas.drawBitmap(resized, (src.getWidth() - resized.getWidth()) / 2f, src.getHeight() - resized.getHeight() - 3, new Paint());
        return result;
    }

    @Override
    public void setPlan(PictureModel model) {
        super.setPlan(model);
    }

    @Override
    public GTCMetaDataContainer getGtcThermalData() {
        return gtcThermalData2;
    }

    @Override
    public void setGtcThermalData(GTCMetaDataContainer gtcThermalData) {
        this.gtcThermalData2 = gtcThermalData;
    }

    @Override
    public float getTranslationDx() {
        return translationDx2;
    }

    /**
     * Stores the scale and pan; they take effect on the next onDraw.
     */
    @Override
    public void setTranslation(float s, float dx, float dy) {
        scale = s;
        translationDx2 = dx;
        translationDy2 = dy;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPictureModel(PictureModel pictureModel) {
        this.pictureModel = pictureModel;
    }

    public void setUpdateDrawingImage(DrawingImageTarget updateDrawingImage) {
        this.drawingImageTarget = updateDrawingImage;
    }

    public void setIsFromPdfExport(boolean hasMenuEntries) {
        this.isFromPdfExport = hasMenuEntries;
    }
}
