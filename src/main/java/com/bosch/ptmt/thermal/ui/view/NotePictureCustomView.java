package com.bosch.ptmt.thermal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bosch.ptmt.na.thermal.R;

/**
 * Image view that draws its bitmap as a circle inside a border ring.
 */
public class NotePictureCustomView extends AppCompatImageView {
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public int innerWidth;
    public int innerHeight;
    public int borderWidth = 4;
    public Paint borderPaint;

    public NotePictureCustomView(Context context) {
        super(context);
        init();
    }

    public NotePictureCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotePictureCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint();
        // borderPaint already exists here, so the colour is applied.
        setBorderColor(getResources().getColor(R.color.grid_item_text_color));
        borderPaint.setAntiAlias(true);
        // This comes after setColor, so it replaces the colour's alpha.
        borderPaint.setAlpha(0xFE);
        setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The cast requires a bitmap drawable. If the drawable is removed later, the last bitmap
        // is still drawn.
        Drawable drawable = getDrawable();
        if (null != drawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
            bitmap = bitmapDrawable.getBitmap();
        }
        if (null != bitmap) {
            // The bitmap is scaled to the whole canvas on every draw, without filtering.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false);
            BitmapShader shader = new BitmapShader(scaledBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
            // Worked example with a measured width of 100 and a border of 4: innerWidth is 92 and
            // this value is 46. The centre is 50, the ring radius 46 and the image radius 42.
            int innerDiameter = innerWidth / 2;
            // The ring is drawn first. The image circle on top is borderWidth smaller, leaving a
            // ring borderWidth wide.
            canvas.drawCircle(innerDiameter + borderWidth, innerDiameter + borderWidth, innerDiameter + borderWidth - 4.0f, borderPaint);
            canvas.drawCircle(innerDiameter + borderWidth, innerDiameter + borderWidth, innerDiameter - 4.0f, bitmapPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int swidth;
        int sheight;
        //Check if the width of the view is a dp value or match parent.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            swidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        //If a dp value is not specified, the last inner width and its border are used.
        else {
            swidth = innerWidth + 2 * borderWidth;
        }
        //Check if the height of the view is a dp value or match parent.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            sheight = MeasureSpec.getSize(heightMeasureSpec);
        }
        //If a dp value is not specified, the last inner height and its border are used, less
        //the two pixels added below, so the size stays the same on every pass.
        else {
            sheight = innerHeight + 2 * borderWidth - 2;
        }
        // Two pixels are added to the height in both modes, and innerHeight is taken from the
        // enlarged value.
        sheight += 2;
        innerWidth = swidth - 2 * borderWidth;
        innerHeight = sheight - 2 * borderWidth;
        //Measure the widget
        setMeasuredDimension(swidth, sheight);
    }

    /**
     * Set border color
     */
    public void setBorderColor(int borderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        this.invalidate();
    }

    /**
     * Set border width
     */
    public void setBorderWidth(int borderWidth) {
        // This does not request a layout, so innerWidth keeps its old value until the next
        // measure.
        this.borderWidth = borderWidth;
        this.invalidate();
    }
}
