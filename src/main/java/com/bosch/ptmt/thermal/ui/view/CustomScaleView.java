package com.bosch.ptmt.thermal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bosch.ptmt.thermal.colorpalette.ColorPaletteMgr;
import com.bosch.ptmt.thermal.colorpalette.ColorPaletteMgrImpl;
import com.bosch.ptmt.thermal.model.GTCMetaDataContainer;

/**
 * The colour scale strip under a thermal image: the palette of the image's metadata drawn from
 * its coldest colour at the left to its hottest at the right, stretched over the view. Nothing is
 * drawn before thermal data is set.
 */
public class CustomScaleView extends View {

    /** Entries of a palette; the thermal image maps its scale range onto 0..1023 as well. */
    public static final int PALETTE_SIZE = 1024;

    public GTCMetaDataContainer gtcThermalData;
    /** The palette as a one pixel high bitmap, one pixel per entry. */
    public Bitmap paletteBitmap;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public final Rect source = new Rect();
    public final Rect destination = new Rect();

    public CustomScaleView(Context context) {
        super(context);
    }

    public CustomScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Builds the strip for the palette of the given metadata and redraws. */
    public void setGtcThermalData(GTCMetaDataContainer gtcThermalData) {
        this.gtcThermalData = gtcThermalData;
        if (gtcThermalData != null) {
            ColorPaletteMgr paletteMgr = new ColorPaletteMgrImpl();
            int index = gtcThermalData.getUi8ColorPalletteIndex();
            int[] r = paletteMgr.redPixels(index);
            int[] g = paletteMgr.greenPixels(index);
            int[] b = paletteMgr.bluePixels(index);
            int size = Math.min(PALETTE_SIZE, Math.min(r.length, Math.min(g.length, b.length)));
            int[] colors = new int[size];
            for (int i = 0; i < size; i++) {
                colors[i] = Color.rgb(r[i], g[i], b[i]);
            }
            paletteBitmap = size > 0 ? Bitmap.createBitmap(colors, size, 1, Bitmap.Config.ARGB_8888) : null;
        } else {
            paletteBitmap = null;
        }
        invalidate();
    }

    public GTCMetaDataContainer getGtcThermalData() {
        return gtcThermalData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paletteBitmap == null) {
            return;
        }
        source.set(0, 0, paletteBitmap.getWidth(), 1);
        destination.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawBitmap(paletteBitmap, source, destination, paint);
    }
}
