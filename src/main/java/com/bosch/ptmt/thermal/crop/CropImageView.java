/*
 * Shows a bitmap scaled to fit the view and lets the user drag a crop frame over it, then cuts
 * that region out of the bitmap. The frame is either an axis-aligned rectangle (cropFrame) or,
 * when usePolygon is set, a free four-corner polygon (corners). Layout drives the geometry:
 * onLayout or any setImage* call reaches layoutImage, which picks the fit scale, builds
 * imageMatrix, derives imageBounds in view pixels and calls computeCropFrame to place the frame
 * for the current crop mode. onDraw and onTouchEvent skip their work until imageReady is set at
 * the end of layoutImage, and getCroppedBitmap reads cropFrame and imageBounds, so it needs a
 * completed layout too. Frame positions are saved relative to imageBounds, and computeCropFrame
 * rescales them to the new image frame on restore.
 */
package com.bosch.ptmt.thermal.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.airbnb.epoxy.j_2;
import com.bosch.ptmt.thermal.model.CGPoint;

import java.util.ArrayList;

import dortario.ui.databinding.StyleableAttrs;

import cropview.CropMode;
import cropview.CropViewState;
import cropview.ShowMode;

/**
 * Draws the bitmap again in onDraw through imageMatrix, on top of what super.onDraw paints, so the
 * overlay, frame and handles line up with imageBounds computed from that same matrix. All fields
 * are public and shared by layout, drawing, touch handling and state saving.
 */
public class CropImageView extends AppCompatImageView {

    // ドラッグモード
    private static final int OUTSIDE = 1;
    /**
     * Values for dragMode. OUTSIDE is the idle value: it is set when a press hits neither a handle
     * nor the frame, and on ACTION_UP and ACTION_CANCEL. Any other mode makes ACTION_MOVE ask the
     * parent to stop intercepting touches.
     */
    private static final int INSIDE = 2;
    private static final int LEFT_TOP = 3;
    private static final int RIGHT_TOP = 4;
    private static final int LEFT_BOTTOM = 5;
    private static final int RIGHT_BOTTOM = 6;

    /**
     * Content size in pixels without padding, written by onLayout. relayout reuses these values,
     * so they are 0 before the first layout.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * The drawable's intrinsic size in bitmap pixels, or the view size when the drawable reports
     * none (<= 0). setMatrix centres and scales exactly this size.
     */
    public float imageWidth = 0;
    public float imageHeight = 0;
    /**
     * The rectangle frame in view pixels. layoutImage and computeCropFrame replace it, and
     * dragging changes it in place.
     */
    public RectF cropFrame; // Cropフレーム
    public Matrix displayMatrix; // 現在表示しているMatrix (imageMatrixの値をdisplayMatrixにコピーする)
    public boolean imageReady = false; // imageの準備ができたかどうか
    public PointF center = new PointF(); // Imageの中心座標
    /**
     * View pixels per bitmap pixel, chosen in layoutImage. getCroppedBitmap divides view
     * coordinates by it to get bitmap coordinates; for example, at scale 0.5 a 375 px frame covers
     * 750 bitmap pixels.
     */
    public float scale; // Imageの拡大率
    public final Paint bitmapPaint; // Bitmapを書くのに必要
    public final Paint overlayPaint;
    public final Paint framePaint;
    public final int transparentColor;
    public int backgroundColor;
    public int frameColor;
    public int overlayColor;
    public int handleColor;
    public int guideColor;
    /**
     * Share of the mode's largest fitting frame that the initial frame covers on each side. Values
     * outside 0.01..1 read from attributes fall back to 0.75.
     */
    public float cropFraction; // Cropping areaのfraction
    public final Matrix imageMatrix; // Imageを表示する変形マトリクス
    /**
     * Where the scaled bitmap sits, in view pixels. The crop frame and corners are clamped to it
     * and saved relative to it.
     */
    public RectF imageBounds; // 画像フレーム
    public CropMode cropMode; // Cropping mode
    public ShowMode guideShowMode, handleShowMode; // ガイド/ハンドルの表示モード
    public boolean guideVisible, handleVisible; // ガイド/ハンドルの表示
    /**
     * Extra pixels added to handleRadius for the corner hit test in ACTION_DOWN.
     */
    public int touchPadding = 0; // ハンドルのタッチ判定に加える余白
    public int handleRadius; // ハンドルの半径(Dpの値*density)
    public boolean touchEnabled = true; // タッチ可能かどうか
    public boolean overlayVisible; // オーバーレイの表示
    /**
     * Smallest width and height in pixels that the rectangle frame may be dragged to. The
     * free-ratio corner drags apply it only to the rectangle, not to polygon corners.
     */
    public float minFrameSize; // 最小Frameサイズ
    public int dragMode = OUTSIDE; // ドラッグ中のモード
    public PointF customRatio = new PointF(1, 1); // カスタム比
    public float frameStrokeWidth, guideStrokeWidth;
    /**
     * Position of the previous touch event. ACTION_MOVE takes the movement as the difference from
     * these values and then overwrites them.
     */
    public float touchX, touchY; // 前回のタッチ位置
    /**
     * Polygon corners in view pixels. computeCropFrame builds them in the order top-left,
     * top-right, bottom-right, bottom-left, and drawing, hit testing and cutting read indices 0 to
     * 3.
     */
    public ArrayList<CGPoint> corners = new ArrayList<>(), // Frameの角のストア
            savedPoints; // 復元時の角の座標
    /**
     * Frame from restored state, stored as offsets from the saved image frame's left/top. While it
     * is non-null, computeCropFrame rescales it instead of centring a new frame, until
     * setPrevPointsNull clears it.
     */
    public RectF savedFrame; // 復元時のCropFrame
    /**
     * Size of the image frame at save time. It is the denominator when savedFrame and savedPoints
     * are rescaled to the current imageBounds.
     */
    public float savedWidth, savedHeight; // 復元時のImageFrame(幅，高さ)
    /**
     * Selects the four-corner polygon instead of the rectangle for drawing, hit testing, dragging
     * and cutting.
     */
    public boolean usePolygon; // 多角形を使うかどうか

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets defaults first, then overrides them from styled attributes read by index. If a read
     * throws, the exception is logged, and every value not yet read keeps its default.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 初期値
        cropMode = CropMode.RATIO_1_1; // CropMode = 1:1
        guideShowMode = handleShowMode = ShowMode.SHOW_ALWAYS;
        guideVisible = handleVisible = true;
        overlayVisible = true;
        touchEnabled = true;

        transparentColor = ContextCompat.getColor(context, android.R.color.transparent); // 透明色取得
        float density = getDensity(); // Density取得
        // Dp values become pixels through the display density. At density 2.0 the handle radius is
        // 32 px and the minimum frame size is 100 px.
        handleRadius = (int) (16.0f * density); // ハンドル半径 (Dp*Density)
        minFrameSize = 50.0f * density; // 最小CropFrameサイズ (Dp*Density)
        frameStrokeWidth = guideStrokeWidth = 1.0f * density; // 全ての線太さ (Dp*Density)

        // Paintの準備
        framePaint = new Paint();
        overlayPaint = new Paint();
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        imageMatrix = new Matrix();
        scale = 1.0f;

        backgroundColor = transparentColor; // 背景色->透明
        frameColor = Color.WHITE;
        overlayColor = 0xBB000000;
        handleColor = Color.WHITE;
        guideColor = 0xBBFFFFFF;

        // The indices below address StyleableAttrs.CropImageView. The dimension reads pass the
        // value set above as their default, so a missing attribute keeps the constructor value.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CropImageView, defStyle, 0);
        cropMode = CropMode.RATIO_1_1;

        try {
            Drawable d;

            d = a.getDrawable(11); // Image取得
            if (d != null) {
                setImageDrawable(d);
            }

            // The attribute holds an id, not an ordinal. Each CropMode's id field is compared and
            // the first match wins; with no match, cropMode stays as set just above.
            int cropModeOrdinal = a.getInt(2, 3); // CropModeの取得
            for (CropMode mode : CropMode.values()) { // enumの全てで比較して，該当すればCropModeを更新
                if (cropModeOrdinal == mode.id) {
                    cropMode = mode;
                    break;
                }
            }

            backgroundColor = a.getColor(0, transparentColor); // 背景色取得 (なければ透明色)
            // 諸々の色を設定していく
            super.setBackgroundColor(backgroundColor);
            overlayColor = a.getColor(15, 0xBB000000);
            frameColor = a.getColor(3, Color.WHITE);
            handleColor = a.getColor(8, Color.WHITE);
            guideColor = a.getColor(5, 0xBBFFFFFF);

            // 表示モードの取得
            int guideShowOrdinal = a.getInt(6, 1); // ShowModeを取得
            // Uses the same id lookup as the crop mode. An unmatched id leaves the constructor's
            // SHOW_ALWAYS in place.
            for (ShowMode guideMode : ShowMode.values()) {
                if (guideShowOrdinal == guideMode.id) {
                    guideShowMode = guideMode;
                    break;
                }
            }

            int handleShowOrdinal = a.getInt(9, 1); // ShowModeを取得
            for (ShowMode handleMode : ShowMode.values()) {
                if (handleShowOrdinal == handleMode.id) {
                    handleShowMode = handleMode;
                    break;
                }
            }
            // Passing the modes through the setters derives guideVisible and handleVisible from
            // their ordinals and schedules a redraw.
            setGuideShowMode(guideShowMode);
            setHandleShowMode(handleShowMode);

            // 諸々のLength取得
            handleRadius = a.getDimensionPixelSize(10, handleRadius);
            touchPadding = a.getDimensionPixelSize(16, touchPadding);
            // getDimensionPixelSize works in whole pixels, so the float defaults are truncated to
            // int here and the results come back as integers.
            minFrameSize = a.getDimensionPixelSize(14, (int) minFrameSize);
            frameStrokeWidth = a.getDimensionPixelSize(4, (int) frameStrokeWidth);
            guideStrokeWidth = a.getDimensionPixelSize(7, (int) guideStrokeWidth);

            overlayVisible = a.getBoolean(1, true);

            // The accepted range excludes zero, so the fraction never collapses the initial frame
            // to nothing.
            cropFraction = a.getFloat(12, 0.75f);
            if (cropFraction < 0.01f || cropFraction > 1f) {
                cropFraction = 0.75f;
            }
        } catch (Exception e) {
            Log.e("CropImageView", "Exception ", e);
        } finally {
            // Recycled in finally, so the typed array is released even when an attribute read
            // throws.
            a.recycle();
        }
    }

    /**
     * Cropフレームで切り取った画像を取得する
     *
     * @return Cropped Image, Bitmapがなければnull
     */
    public Bitmap getCroppedBitmap() {
        // Works only with a BitmapDrawable; any other drawable gives null, and the method then
        // returns null.
        Bitmap sourceBitmap = getBitmap();
        Bitmap output = null; // 出力するbitmap
        if (sourceBitmap != null) // nullでなけれは実行
        {
            // Dividing by scale gives bitmap pixels that are still measured from the view origin;
            // the image frame offset is removed next. Example: with scale 0.5, imageBounds
            // (0,250,1000,750) and frame (312.5,312.5,687.5,687.5), x is 625, y is 625-500=125,
            // and the crop is 750 by 750.
            float cropStartsX = (cropFrame.left / scale);
            float cropStartsY = (cropFrame.top / scale);
            float cropEndsX = (cropFrame.right / scale);
            float cropEndsY = (cropFrame.bottom / scale);

            // image frameの左上からの位置に補正 (scaleで補正)
            int x = Math.round(cropStartsX - (imageBounds.left / scale));
            int y = Math.round(cropStartsY - (imageBounds.top / scale));
            int cropWidth = Math.round(cropEndsX - cropStartsX);
            int cropHeight = Math.round(cropEndsY - cropStartsY);

            // この四角がビットマップイメージより大きくならないようにしたい
            if (x + cropWidth > sourceBitmap.getWidth()) {
                // Trims width and height so the region does not pass the bitmap's right or bottom
                // edge, which rounding can overshoot by a pixel.
                cropWidth = sourceBitmap.getWidth() - x;
            }
            if (y + cropHeight > sourceBitmap.getHeight()) {
                cropHeight = sourceBitmap.getHeight() - y;
            }

            // The polygon is cut at display resolution: the bitmap is scaled to the on-screen
            // image frame size, so the result has view-pixel dimensions rather than source
            // dimensions.
            if (usePolygon) // 多角形を使う場合はこっちで切り取り
            {
                // ImageWidth * Height
                Bitmap tempImage = Bitmap.createBitmap(Math.round(imageBounds.width()), Math.round(imageBounds.height()), Bitmap.Config.ARGB_8888);
                // This ARGB_8888 canvas is the size of imageBounds. The polygon is drawn on it
                // with corners shifted by imageBounds.left/top, so the frame's origin is the
                // bitmap's origin.
                Canvas tempCanvas = new Canvas(tempImage);

                // Path to Canvas Temp
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                Path path = new Path();

                for (int i = 0; i < corners.size(); i++) {
                    if (i == 0) {
                        path.moveTo((corners.get(i).x - imageBounds.left), (corners.get(i).y - imageBounds.top));
                    } else {
                        path.lineTo((corners.get(i).x - imageBounds.left), corners.get(i).y - imageBounds.top);
                    }

                }
                path.close();
                // The polygon is filled with the paint's opaque default colour, which gives an
                // alpha mask; the rest of tempImage stays transparent.
                tempCanvas.drawPath(path, paint);

                // Bitmap to Canvas Temp
                Bitmap tempSourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, Math.round(imageBounds.width()), Math.round(imageBounds.height()), true);
                // SRC_IN keeps the scaled source only where the mask is opaque, so pixels outside
                // the polygon remain transparent.
                paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                tempCanvas.drawBitmap(tempSourceBitmap, 0, 0, paint);

                // Path Data
                float y1, y2, y3, y4, x1, x2, x3, x4;
                // Reads exactly four corners. Their axis-aligned bounding box, in tempImage
                // coordinates, becomes the output rectangle.
                y1 = corners.get(0).y - imageBounds.top;
                y2 = corners.get(1).y - imageBounds.top;
                y3 = corners.get(2).y - imageBounds.top;
                y4 = corners.get(3).y - imageBounds.top;
                x1 = corners.get(0).x - imageBounds.left;
                x2 = corners.get(1).x - imageBounds.left;
                x3 = corners.get(2).x - imageBounds.left;
                x4 = corners.get(3).x - imageBounds.left;

                // 最小と最大
                float minY = Math.min(Math.min(y1, y2), Math.min(y3, y4));
                float maxY = Math.max(Math.max(y1, y2), Math.max(y3, y4));
                float minX = Math.min(Math.min(x1, x2), Math.min(x3, x4));
                float maxX = Math.max(Math.max(x1, x2), Math.max(x3, x4));

                int xPos = Math.round(minX);
                int yPos = Math.round(minY);
                int width = Math.round(maxX - minX);
                int height = Math.round(maxY - minY);

                // この四角がビットマップイメージより大きくならないようにしたい
                if (xPos + width > tempImage.getWidth()) {

                    // Same trimming as for the rectangle, so the bounding box does not pass
                    // tempImage's right or bottom edge.
                    width = tempImage.getWidth() - xPos;
                }
                if (yPos + height > tempImage.getHeight()) {
                    height = tempImage.getHeight() - yPos;
                }

                // The copy is cut from tempImage, so parts of the bounding box outside the polygon
                // come out transparent.
                output = Bitmap.createBitmap(tempImage, xPos, yPos, width, height);
                return output;
            } else // 多角形以外の場合はこっち
            {
                // The rectangle crop is taken straight from the source bitmap at its own
                // resolution, with no transform.
                output = Bitmap.createBitmap(sourceBitmap, x, y, cropWidth, cropHeight, null, false);
                // Circle mode masks the rectangle crop to the largest centred circle. A 751x750
                // crop gives centre (375,375) and radius 375, and the corners outside that circle
                // become transparent in the ARGB_8888 output.
                if (cropMode == CropMode.CIRCLE) {
                    if (output != null) {
                        final Bitmap cropped = output;
                        final Paint paint = new Paint();
                        final Rect rect = new Rect(0, 0, cropped.getWidth(), cropped.getHeight()); // From the left to width and from the top to height limit
                        output = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(output);
                        int xpos = cropped.getWidth() / 2;
                        int ypos = cropped.getHeight() / 2;
                        int radius = Math.min(xpos, ypos);
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        canvas.drawCircle(xpos, ypos, radius, paint);
                        paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 円の範囲だけに画像を描く
                        canvas.drawBitmap(cropped, rect, rect, paint);
                    }
                }
            }
        }
        return output;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing imageReady first makes onDraw and onTouchEvent skip the old frame geometry
        // until layoutImage, reached through relayout, sets it again for the new image.
        imageReady = false;
        super.setImageDrawable(drawable);
        relayout();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Same sequence as setImageDrawable: mark not ready, replace the image, then lay it out
        // again.
        imageReady = false;
        super.setImageBitmap(bitmap);
        relayout();
    }

    @Override
    public void setImageResource(int resId) {
        imageReady = false;
        super.setImageResource(resId);
        relayout();
    }

    @Override
    public void setImageURI(Uri uri) {
        imageReady = false;
        super.setImageURI(uri);
        relayout();
    }

    /**
     * Lays the image out again using the last sizes from onLayout. Before the first layout those
     * sizes are 0, and onLayout later calls layoutImage with the real size. Without a drawable,
     * nothing changes.
     */
    public final void relayout() {
        Drawable d = getDrawable();
        if (d != null) {
            layoutImage(viewWidth, viewHeight);
        }
    }

    /**
     * Draws the bitmap through imageMatrix. Then, only when overlayVisible is set, it draws the
     * dimmed overlay with the crop shape cut out, the frame outline, guide lines at thirds and
     * round handles, all from geometry that layoutImage and the touch code keep.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageReady) {
            // 現在の表示マトリックスでCanvasに描画する。
            setMatrix();
            // imageMatrix is rebuilt from center and scale on every draw and copied into
            // displayMatrix, so the bitmap follows the latest layout values.
            displayMatrix.reset();
            displayMatrix.postConcat(imageMatrix);
            Bitmap bmp = getBitmap();
            if (bmp != null) {
                canvas.drawBitmap(bmp, displayMatrix, bitmapPaint);

                // draw overlay and frame
                if (overlayVisible)  // Overlay表示しているかどうか
                {
                    // The rectangle is added clockwise and the circle counter-clockwise. Under the
                    // path's default winding fill, the opposite directions cancel, so the circle
                    // stays undimmed. The radius comes from the frame width.
                    if (cropMode == CropMode.CIRCLE) {
                        overlayPaint.setFilterBitmap(true);
                        overlayPaint.setColor(overlayColor);
                        overlayPaint.setStyle(Paint.Style.FILL);

                        Path librePath = new Path();
                        librePath.addRect(imageBounds.left, imageBounds.top, imageBounds.right, imageBounds.bottom, Path.Direction.CW);
                        float halfX = ((cropFrame.right + cropFrame.left) / 2);
                        float halfY = ((cropFrame.bottom + cropFrame.top) / 2);
                        float radius = (cropFrame.right - cropFrame.left) / 2;
                        librePath.addCircle(halfX, halfY, radius, Path.Direction.CCW);
                        canvas.drawPath(librePath, overlayPaint);
                    } else {
                        overlayPaint.setFilterBitmap(true);
                        overlayPaint.setColor(overlayColor);
                        overlayPaint.setStyle(Paint.Style.FILL);

                        Path librePath = new Path();
                        Path cropRectPath = new Path();

                        librePath.moveTo(imageBounds.left, imageBounds.top);
                        librePath.lineTo(imageBounds.right, imageBounds.top);
                        librePath.lineTo(imageBounds.right, imageBounds.bottom);
                        librePath.lineTo(imageBounds.left, imageBounds.bottom);
                        librePath.close();

                        // With EVEN_ODD, the area covered by both the image rectangle and the crop
                        // shape counts twice and stays unfilled, so only the part outside the crop
                        // is dimmed.
                        librePath.setFillType(Path.FillType.EVEN_ODD);

                        // This branch reads corners 0 to 3, so corners must hold four points
                        // whenever usePolygon is set.
                        if (usePolygon) {
                            cropRectPath.moveTo(corners.get(0).x, corners.get(0).y);
                            cropRectPath.lineTo(corners.get(1).x, corners.get(1).y);
                            cropRectPath.lineTo(corners.get(2).x, corners.get(2).y);
                            cropRectPath.lineTo(corners.get(3).x, corners.get(3).y);
                        } else {
                            cropRectPath.moveTo(cropFrame.left, cropFrame.top);
                            cropRectPath.lineTo(cropFrame.right, cropFrame.top);
                            cropRectPath.lineTo(cropFrame.right, cropFrame.bottom);
                            cropRectPath.lineTo(cropFrame.left, cropFrame.bottom);
                        }

                        cropRectPath.close();

                        // 画像フレームからCropフレームをくり抜く (EVEN_ODD)
                        librePath.addPath(cropRectPath);
                        canvas.drawPath(librePath, overlayPaint);
                    }

                    // Paint = CropFrame描画に使う
                    framePaint.setAntiAlias(true);
                    // framePaint is set up again on every draw because the guide and handle steps
                    // below change its colour, stroke width and style.
                    framePaint.setFilterBitmap(true);
                    framePaint.setStyle(Paint.Style.STROKE);
                    framePaint.setColor(frameColor);
                    framePaint.setStrokeWidth(frameStrokeWidth);

                    // draw frame
                    Path path = new Path();
                    if (usePolygon) {
                        path.moveTo(corners.get(0).x, corners.get(0).y);
                        path.lineTo(corners.get(1).x, corners.get(1).y);
                        path.lineTo(corners.get(2).x, corners.get(2).y);
                        path.lineTo(corners.get(3).x, corners.get(3).y);
                    } else {
                        path.moveTo(cropFrame.left, cropFrame.top);
                        path.lineTo(cropFrame.right, cropFrame.top);
                        path.lineTo(cropFrame.right, cropFrame.bottom);
                        path.lineTo(cropFrame.left, cropFrame.bottom);
                    }

                    path.close();
                    canvas.drawPath(path, framePaint);

                    // Guides split the rectangle frame into thirds. For left 100 and right 400,
                    // the vertical lines fall at 200 and 300.
                    if (guideVisible) {
                        framePaint.setColor(guideColor);
                        framePaint.setStrokeWidth(guideStrokeWidth);
                        float h2 = cropFrame.left + (cropFrame.right - cropFrame.left) / 3;
                        float h3 = cropFrame.right - (cropFrame.right - cropFrame.left) / 3;
                        float v2 = cropFrame.top + (cropFrame.bottom - cropFrame.top) / 3;
                        float v3 = cropFrame.bottom - (cropFrame.bottom - cropFrame.top) / 3;
                        canvas.drawLine(h2, cropFrame.top, h2, cropFrame.bottom, framePaint);
                        canvas.drawLine(h3, cropFrame.top, h3, cropFrame.bottom, framePaint);
                        canvas.drawLine(cropFrame.left, v2, cropFrame.right, v2, framePaint);
                        canvas.drawLine(cropFrame.left, v3, cropFrame.right, v3, framePaint);
                    }

                    // Handles are filled circles of handleRadius, centred on the same points that
                    // the ACTION_DOWN hit test measures against.
                    if (handleVisible) {
                        framePaint.setStyle(Paint.Style.FILL);
                        framePaint.setColor(handleColor);
                        if (usePolygon) {
                            canvas.drawCircle(corners.get(0).x, corners.get(0).y, handleRadius, framePaint);
                            canvas.drawCircle(corners.get(1).x, corners.get(1).y, handleRadius, framePaint);
                            canvas.drawCircle(corners.get(2).x, corners.get(2).y, handleRadius, framePaint);
                            canvas.drawCircle(corners.get(3).x, corners.get(3).y, handleRadius, framePaint);
                        } else {
                            canvas.drawCircle(cropFrame.left, cropFrame.top, handleRadius, framePaint);
                            canvas.drawCircle(cropFrame.right, cropFrame.top, handleRadius, framePaint);
                            canvas.drawCircle(cropFrame.left, cropFrame.bottom, handleRadius, framePaint);
                            canvas.drawCircle(cropFrame.right, cropFrame.bottom, handleRadius, framePaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the content size without padding and lays the image out on every layout pass, so a
     * resize refits both the image and the frame.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = (right - left) - getPaddingLeft() - getPaddingRight();
        viewHeight = (bottom - top) - getPaddingTop() - getPaddingBottom();
        if (getDrawable() != null) {
            layoutImage(viewWidth, viewHeight);
        }
    }

    // 画像の拡大率と位置を決め，画像フレームとCropフレームを計算する
    public final void layoutImage(int width, int height) {
        // onDraw resets and fills this matrix. Drawing waits for imageReady, which is set only
        // after this point, so the matrix always exists before it is used.
        displayMatrix = new Matrix();

        imageWidth = getDrawable().getIntrinsicWidth();
        imageHeight = getDrawable().getIntrinsicHeight();

        // A drawable without an intrinsic size reports a value <= 0. The view size stands in,
        // which makes the fit scale 1.
        if (imageWidth <= 0) {
            imageWidth = width;
        }
        if (imageHeight <= 0) {
            imageHeight = height;
        }

        float viewWidth = width;
        float viewHeight = height;
        // Fit-inside scale: an image wider than the view fills the width, otherwise it fills the
        // height. Example: 2000x1000 in 1000x1000 gives ratio 2 >= 1, so scale is 0.5. The final
        // else runs only when a ratio is NaN, such as 0/0 with an empty view.
        float scale;

        // 画像とviewの縦横比を比較して拡大率を決める
        if ((imageWidth / imageHeight) >= (viewWidth / viewHeight)) {
            scale = viewWidth / imageWidth;
        } else if ((imageWidth / imageHeight) < (viewWidth / viewHeight)) {
            scale = viewHeight / imageHeight;
        } else {
            scale = 1f;
        }
        // The centre includes the left/top padding while the sizes exclude it, so the image is
        // centred in the content area.
        setCenter(new PointF(getPaddingLeft() + viewWidth * 0.5f, getPaddingTop() + viewHeight * 0.5f));
        setScale(scale);
        setMatrix();
        float distance = 0.0f;
        // The four image corners in bitmap pixels, as x,y pairs, are mapped to view pixels. In the
        // example above, (0,0) maps to (0,250) and (2000,1000) to (1000,750), so imageBounds is
        // (0,250,1000,750).
        float[] cornersCoordinates = new float[]{distance, distance, distance, imageHeight,
                imageWidth, distance, imageWidth, imageHeight};
        imageMatrix.mapPoints(cornersCoordinates);

        // cropFrame starts as the whole image frame; computeCropFrame below replaces it.
        cropFrame = new RectF(
                cornersCoordinates[0],
                cornersCoordinates[1],
                cornersCoordinates[6],
                cornersCoordinates[7]);

        imageBounds = new RectF(
                cornersCoordinates[0],
                cornersCoordinates[1],
                cornersCoordinates[6],
                cornersCoordinates[7]);

        // computeCropFrame assigns a new list to corners, so the entries added here are replaced
        // before anything draws them.
        corners.add(0, CGPoint.Make(cornersCoordinates[0], cornersCoordinates[1]));
        corners.add(1, CGPoint.Make(cornersCoordinates[6], cornersCoordinates[1]));
        corners.add(2, CGPoint.Make(cornersCoordinates[6], cornersCoordinates[7]));
        corners.add(3, CGPoint.Make(cornersCoordinates[0], cornersCoordinates[7]));

        computeCropFrame();

        // Set last, once imageBounds, cropFrame and corners are all valid, because onDraw and
        // onTouchEvent use it as their gate.
        imageReady = true;
    }

    /**
     * Reports exactly the sizes carried by the measure specs, whatever their mode, so wrap_content
     * yields the parent's available size rather than the image size.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * The state must be a CropViewState; the cast fails for anything else. Values are copied back
     * before setImageBitmap, so the layout it triggers already sees savedFrame and savedPoints.
     */
    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        CropViewState ss = (CropViewState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        cropMode = ss.cropMode;
        backgroundColor = ss.backgroundColor;
        overlayColor = ss.overlayColor;
        frameColor = ss.frameColor;
        guideShowMode = ss.guideShowMode;
        handleShowMode = ss.handleShowMode;

        // Geometry is restored only when a non-empty image frame was saved; otherwise savedFrame
        // and savedPoints are left untouched.
        if (ss.imageFrameWidth > 0 && ss.imageFrameHeight > 0) {
            savedPoints = new ArrayList<>();
            savedPoints.add(0, CGPoint.Make(ss.point0X, ss.point0Y));
            savedPoints.add(1, CGPoint.Make(ss.point1X, ss.point1Y));
            savedPoints.add(2, CGPoint.Make(ss.point2X, ss.point2Y));
            savedPoints.add(3, CGPoint.Make(ss.point3X, ss.point3Y));

            savedFrame = new RectF(ss.frameLeft, ss.frameTop, ss.frameRight, ss.frameBottom);

            savedWidth = ss.imageFrameWidth;
            savedHeight = ss.imageFrameHeight;
        }

        guideVisible = ss.guideVisible;
        handleVisible = ss.handleVisible;
        usePolygon = ss.usePolygon;
        handleRadius = ss.handleRadius;
        touchPadding = ss.touchPadding;
        minFrameSize = ss.minFrameSize;
        customRatio = new PointF(ss.customRatioX, ss.customRatioY);
        frameStrokeWidth = ss.frameStrokeWidth;
        guideStrokeWidth = ss.guideStrokeWidth;
        overlayVisible = ss.overlayVisible;

        handleColor = ss.handleColor;
        guideColor = ss.guideColor;

        cropFraction = ss.cropFraction;

        // setImageBitmap reruns layoutImage with the last known size. requestLayout then leads to
        // onLayout, which lays out again with the real size and rescales the saved frame to it.
        setImageBitmap(ss.bitmap);
        requestLayout();
    }

    /**
     * Stores the bitmap itself plus every display setting. Geometry is stored only after layout
     * has produced imageBounds, cropFrame and four corners.
     */
    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        CropViewState ss = new CropViewState(superState);

        // 保存する
        ss.bitmap = getBitmap();
        ss.cropMode = cropMode;
        ss.backgroundColor = backgroundColor;
        ss.overlayColor = overlayColor;
        ss.frameColor = frameColor;
        ss.guideShowMode = guideShowMode;
        ss.handleShowMode = handleShowMode;
        ss.guideVisible = guideVisible;

        // Positions are stored as offsets from the image frame's left/top, together with the frame
        // size, so computeCropFrame can scale them to a frame of another size. Example: frame left
        // 312.5 with imageBounds.left 0 is saved as 312.5 in width 1000. Restored into a 500-wide
        // frame at left 20, it becomes 312.5*500/1000+20 = 176.25.
        if (imageBounds != null && cropFrame != null && corners.size() >= 4) {
            ss.point0X = corners.get(0).x - Math.abs(imageBounds.left);
            ss.point0Y = corners.get(0).y - Math.abs(imageBounds.top);
            ss.point1X = corners.get(1).x - Math.abs(imageBounds.left);
            ss.point1Y = corners.get(1).y - Math.abs(imageBounds.top);
            ss.point2X = corners.get(2).x - Math.abs(imageBounds.left);
            ss.point2Y = corners.get(2).y - Math.abs(imageBounds.top);
            ss.point3X = corners.get(3).x - Math.abs(imageBounds.left);
            ss.point3Y = corners.get(3).y - Math.abs(imageBounds.top);

            ss.imageFrameWidth = imageBounds.right - imageBounds.left;
            ss.imageFrameHeight = imageBounds.bottom - imageBounds.top;

            ss.frameLeft = cropFrame.left - Math.abs(imageBounds.left);
            ss.frameTop = cropFrame.top - Math.abs(imageBounds.top);
            ss.frameBottom = cropFrame.bottom - Math.abs(imageBounds.top);
            ss.frameRight = cropFrame.right - Math.abs(imageBounds.left);
        }

        ss.usePolygon = usePolygon;
        ss.handleVisible = handleVisible;
        ss.handleRadius = handleRadius;
        ss.touchPadding = touchPadding;
        ss.minFrameSize = minFrameSize;
        ss.customRatioX = customRatio.x;
        ss.customRatioY = customRatio.y;
        ss.frameStrokeWidth = frameStrokeWidth;
        ss.guideStrokeWidth = guideStrokeWidth;
        ss.overlayVisible = overlayVisible;

        ss.handleColor = handleColor;
        ss.guideColor = guideColor;

        ss.cropFraction = cropFraction;

        return ss;
    }

    // デフォルトのbackgroundcolor==透明色
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Keeps the field in step with the real background, so onSaveInstanceState stores the
        // current colour.
        this.backgroundColor = backgroundColor;
        super.setBackgroundColor(backgroundColor);
        invalidate(); // 再描画
    }

    /**
     * touchEnabled mirrors the enabled state. While it is off, onTouchEvent returns false, so the
     * events are left to the parent.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        touchEnabled = enabled;
    }

    /**
     * Sets guide show mode.
     *
     * @param mode the mode
     */
    private void setGuideShowMode(ShowMode mode) {
        // Maps by ordinal, not by constant: ordinal 0 shows the guides, 1 and 2 hide them, and any
        // other ordinal leaves guideVisible unchanged. onTouchEvent then turns SHOW_ON_TOUCH
        // guides on during a press and off on release.
        guideShowMode = mode;

        // 序数0は表示，1と2は非表示
        switch (mode.ordinal()) {
            case 0: {
                guideVisible = true;
                break;
            }
            case 1:
            case 2: {
                guideVisible = false;
                break;
            }
        }
        invalidate();
    }

    /**
     * Sets handle show mode.
     *
     * @param mode the mode
     */
    public void setHandleShowMode(ShowMode mode) {
        // Same ordinal mapping as setGuideShowMode, applied to handleVisible.
        handleShowMode = mode;

        // 序数0は表示，1と2は非表示
        switch (mode.ordinal()) {
            case 0: {
                handleVisible = true;
                break;
            }
            case 1:
            case 2: {
                handleVisible = false;
                break;
            }
        }
        invalidate();
    }

    /**
     * Sets crop mode.
     *
     * @param mode the mode
     */
    public void setCropMode(CropMode mode) {
        // Every selection of RATIO_CUSTOM resets customRatio to 1:1 before the frame is
        // recomputed. computeCropFrame still prefers savedFrame and savedPoints when they are set,
        // so a restored frame keeps its shape until setPrevPointsNull clears them.
        if (mode == CropMode.RATIO_CUSTOM) {
            cropMode = CropMode.RATIO_CUSTOM;
            customRatio = new PointF(1, 1);
            computeCropFrame();
        } else {
            cropMode = mode;
            computeCropFrame();
        }
    }

    /**
     * Fits the largest rectangle of the mode's aspect ratio inside imageBounds, centres it,
     * shrinks it by cropFraction and uses it for both cropFrame and the four corners. When saved
     * geometry is present, each of those is rescaled from the save instead. Does nothing before
     * layoutImage has set imageBounds.
     */
    public final void computeCropFrame() {
        if (imageBounds == null)
            return;

        float imageW = imageBounds.right - imageBounds.left;
        float imageH = imageBounds.bottom - imageBounds.top;
        // The ratio table by ordinal: 1 gives 4:3, 2 gives 3:4, 3 and 8 give 1:1, 5 gives 9:16, 4
        // uses a fixed pair, 7 uses the custom ratio and 0 the intrinsic image size. Any other
        // ordinal falls back to the image frame's own size, which is the image ratio.
        float viewW, viewH;
        float rectL, rectR, rectT, rectB;

        // CropModeの序数ごとの縦横比
        switch (cropMode.ordinal()) {
            case 0: {
                viewW = imageWidth;
                break;
            }
            case 1: {
                viewW = 4;
                break;
            }
            case 2: {
                viewW = 3;
                break;
            }
            case 4: {
                viewW = 751;
                break;
            }
            case 5: {
                viewW = 9;
                break;
            }
            case 3:
            case 8: {
                viewW = 1;
                break;
            }
            case 7: {
                viewW = customRatio.x;
                break;
            }
            default:
                viewW = imageW;
        }

        // Heights follow the same ordinal table, so viewW/viewH is the wanted aspect ratio.
        switch (cropMode.ordinal()) {
            case 0: {
                viewH = imageHeight;
                break;
            }
            case 1: {
                viewH = 3;
                break;
            }
            case 2: {
                viewH = 4;
                break;
            }
            case 4: {
                viewH = 216;
                break;
            }
            case 5: {
                viewH = 16;
                break;
            }
            case 3:
            case 8: {
                viewH = 1;
                break;
            }
            case 7: {
                viewH = customRatio.y;
                break;
            }
            default:
                viewH = imageH;
        }

        float imageRatio = imageW / imageH;
        float viewRatio = viewW / viewH;

        rectL = imageBounds.left;
        rectT = imageBounds.top;
        rectR = imageBounds.right;
        rectB = imageBounds.bottom;

        // A ratio at least as wide as the image keeps the full width and trims the height;
        // otherwise it keeps the full height and trims the width. Example: for a 1000x500 frame at
        // (0,250) in ordinal 3, ratio 1 < 2, so the width becomes 500*1 = 500 and spans 250 to
        // 750.
        if (viewRatio >= imageRatio) {
            float rh = imageW / viewRatio;
            float midY = (rectT + rectB) * 0.5f;
            rectT = midY - (0.5f * rh);
            rectB = midY + (0.5f * rh);
        } else if (viewRatio < imageRatio) {
            float rw = imageH * viewRatio;
            float midX = (rectL + rectR) * 0.5f;
            rectL = midX - (0.5f * rw);
            rectR = midX + (0.5f * rw);
        }
        float cropH = rectR - rectL;
        float cropV = rectB - rectT;

        float centerX = (cropH / 2) + rectL;
        float centerY = (cropV / 2) + rectT;

        // Both sides shrink by cropFraction around the same centre. With 0.75, the 500 px square
        // becomes 375 px and spans 312.5 to 687.5 on both axes.
        float cropW = cropH * cropFraction;
        float cropHe = cropV * cropFraction;

        if (savedFrame == null) {
            cropFrame = new RectF(
                    centerX - (cropW / 2),
                    centerY - (cropHe / 2),
                    centerX + (cropW / 2),
                    centerY + (cropHe / 2));
        } else { // 保存されていたcropFrameを現在の画像フレームに合わせる
            // savedFrame holds offsets from the saved image frame. They are scaled by the ratio of
            // the current to the saved frame size and shifted by the current frame's left/top.
            float savedFrameLeft = (savedFrame.left);
            float savedFrameRight = (savedFrame.right);
            float savedFrameTop = (savedFrame.top);
            float savedFrameBottom = (savedFrame.bottom);

            float l = ((imageBounds.right - imageBounds.left) * savedFrameLeft) / savedWidth;
            l = l + Math.abs(imageBounds.left);

            float t = ((imageBounds.bottom - imageBounds.top) / savedHeight) * savedFrameTop;
            t = t + Math.abs(imageBounds.top);

            float r = ((imageBounds.right - imageBounds.left) * savedFrameRight) / savedWidth;
            r = r + Math.abs(imageBounds.left);

            float b = ((imageBounds.bottom - imageBounds.top) / savedHeight) * savedFrameBottom;
            b = b + Math.abs(imageBounds.top);

            cropFrame = new RectF(l, t, r, b);
        }

        // Without saved points, the corners match the freshly centred rectangle, ordered clockwise
        // from top-left. They use these fresh values even when cropFrame came from savedFrame
        // above.
        if (savedPoints == null) {
            corners = new ArrayList<>();
            corners.add(0, CGPoint.Make(centerX - (cropW / 2), centerY - (cropHe / 2)));
            corners.add(1, CGPoint.Make(centerX + (cropW / 2), centerY - (cropHe / 2)));
            corners.add(2, CGPoint.Make(centerX + (cropW / 2), centerY + (cropHe / 2)));
            corners.add(3, CGPoint.Make(centerX - (cropW / 2), centerY + (cropHe / 2)));
        } else {
            // Each saved corner offset is rescaled with the same formula as savedFrame, which
            // keeps its relative position in the image frame.
            corners = new ArrayList<>();

            float l = ((imageBounds.right - imageBounds.left) * ((savedPoints.get(0)).x)) / savedWidth;
            l = l + Math.abs(imageBounds.left);

            float t = ((imageBounds.bottom - imageBounds.top) * ((savedPoints.get(0)).y)) / savedHeight;
            t = t + Math.abs(imageBounds.top);

            corners.add(0, CGPoint.Make(l, t));

            l = ((imageBounds.right - imageBounds.left) * ((savedPoints.get(1)).x)) / savedWidth;
            l = l + Math.abs(imageBounds.left);

            t = ((imageBounds.bottom - imageBounds.top) * ((savedPoints.get(1)).y)) / savedHeight;
            t = t + Math.abs(imageBounds.top);

            corners.add(1, CGPoint.Make(l, t));

            l = ((imageBounds.right - imageBounds.left) * ((savedPoints.get(2)).x)) / savedWidth;
            l = l + Math.abs(imageBounds.left);

            t = ((imageBounds.bottom - imageBounds.top) * ((savedPoints.get(2)).y)) / savedHeight;
            t = t + Math.abs(imageBounds.top);

            corners.add(2, CGPoint.Make(l, t));

            l = ((imageBounds.right - imageBounds.left) * ((savedPoints.get(3)).x)) / savedWidth;
            l = l + Math.abs(imageBounds.left);

            t = ((imageBounds.bottom - imageBounds.top) * ((savedPoints.get(3)).y)) / savedHeight;
            t = t + Math.abs(imageBounds.top);

            corners.add(3, CGPoint.Make(l, t));
        }

        // Redraws because the frame can change without a layout, for example from setCropMode.
        invalidate();
    }

    /**
     * Sets min frame size in dp.
     *
     * @param minFrameSizeDp the min frame size dp
     */
    public void setMinFrameSizeInDp(int minFrameSizeDp) {
        // Converts dp to pixels with the display density. The new minimum applies from the next
        // drag and does not resize the current frame.
        this.minFrameSize = minFrameSizeDp * getDensity();
    }

    /**
     * Only a BitmapDrawable yields a bitmap here; any other drawable gives null. Drawing then
     * skips the bitmap and overlay, cropping returns null, and rotation does nothing.
     */
    private Bitmap getBitmap() {
        Drawable d = getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        return null;
    }

    /**
     * Maps bitmap pixels to view pixels: first a translation that puts the image's centre on
     * center, then a scale by scale about center.
     */
    public final void setMatrix() {
        imageMatrix.reset();
        imageMatrix.setTranslate((center.x - imageWidth * 0.5f), (center.y - imageHeight * 0.5f));
        float s = scale;
        imageMatrix.postScale(s, s, center.x, center.y);
        imageMatrix.postRotate(0, center.x, center.y);
    }

    private void setCenter(PointF center) {
        this.center = center;
    }

    private void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Width part of the aspect ratio for the ratio-locked corner drags. It matches
     * computeCropFrame for the listed ordinals, but unlisted ordinals give 1 instead of the image
     * frame size.
     */
    private float getRatioX() {
        float ratioX;

        switch (cropMode.ordinal()) {
            case 7: {
                ratioX = customRatio.x;
                break;
            }
            case 0: {
                ratioX = imageWidth;
                break;
            }
            case 1:
                ratioX = 4;
                break;
            case 2:
                ratioX = 3;
                break;
            case 4:
                ratioX = 751;
                break;
            case 5:
                ratioX = 9;
                break;
            default:
                ratioX = 1;
        }
        return ratioX;
    }

    /**
     * Height counterpart of getRatioX. The drags use ratioY/ratioX to turn a horizontal movement
     * into a vertical one.
     */
    private float getRatioY() {
        float ratioY;
        switch (cropMode.ordinal()) {
            case 7: {
                ratioY = customRatio.y;
                break;
            }
            case 0: {
                ratioY = imageHeight;
                break;
            }
            case 1:
                ratioY = 3;
                break;
            case 2:
                ratioY = 4;
                break;
            case 4:
                ratioY = 216;
                break;
            case 5:
                ratioY = 16;
                break;
            default:
                ratioY = 1;
        }
        return ratioY;
    }

    /**
     * Inclusive bounds tests that the ratio-locked drags use to detect an edge pushed past the
     * image frame.
     */
    public final boolean isXInImage(float x) {
        return imageBounds.left <= x && imageBounds.right >= x;
    }

    public final boolean isYInImage(float y) {
        return imageBounds.top <= y && imageBounds.bottom >= y;
    }

    private float getFrameW() {
        return cropFrame.right - cropFrame.left;
    }

    private float getFrameH() {
        return cropFrame.bottom - cropFrame.top;
    }

    /**
     * Reads the density of the default display from the window manager, not from the view's own
     * resources, for the dp conversions.
     */
    private float getDensity() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        return displaymetrics.density;
    }

    /**
     * Checks the rectangle frame's width and height against minFrameSize; polygon corners are not
     * measured.
     */
    public final boolean isFrameTooNarrow() {
        return getFrameW() < minFrameSize;
    }

    public final boolean isFrameTooShort() {
        return getFrameH() < minFrameSize;
    }

    /**
     * Drops the restored geometry and recomputes, so the frame becomes the default centred one for
     * the current mode.
     */
    public void setPrevPointsNull() {
        savedPoints = null;
        savedFrame = null;
        computeCropFrame();
    }

    /**
     * Consumes no touches until the image is laid out, nor while the overlay is hidden or the view
     * is disabled. ACTION_DOWN picks a drag mode from the press position. ACTION_MOVE applies the
     * movement since the previous event to the frame or corners according to that mode. ACTION_UP
     * and ACTION_CANCEL return to OUTSIDE.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!imageReady) {
            return false;
        }
        if (!overlayVisible) {
            return false;
        }
        if (!touchEnabled) {
            return false;
        }

        float evX = event.getX(); // X位置
        float evY = event.getY(); // Y位置

        // The movement since the last recorded position, computed before the switch. ACTION_DOWN
        // does not use it; ACTION_MOVE relies on touchX/touchY having been set by the previous
        // event.
        float diffX = evX - touchX;
        float diffY = evY - touchY;

        int eventAction = event.getAction(); // イベントアクション
        switch (eventAction) {
            // Corners are tested in a fixed order and the first hit wins, so where handles overlap
            // the earlier one is chosen. Only a press that misses all four is tested against the
            // inside.
            case MotionEvent.ACTION_DOWN: {
                invalidate(); // 再描画
                touchX = event.getX(); // x-pos
                touchY = event.getY(); // y-pos

                evX = event.getX(); // X位置
                evY = event.getY(); // Y位置

                // 左上
                float diff1, diff2;

                if (usePolygon) {
                    diff1 = evX - corners.get(0).x;
                    diff2 = evY - corners.get(0).y;
                } else {
                    diff1 = evX - cropFrame.left;
                    diff2 = evY - cropFrame.top;
                }

                // 距離の2乗で比較する
                float squared = (diff2 * diff2) + (diff1 * diff1);
                // Squared distances avoid a square root. Example: handleRadius 32 and touchPadding
                // 0 give 1024; a press 20 px right of and 20 px below the corner gives 800, which
                // is inside the handle.
                float squaredRadius = (((float) handleRadius + touchPadding) * ((float) handleRadius + touchPadding));
                if (squaredRadius >= squared)  // 左上
                {
                    dragMode = LEFT_TOP;
                    // SHOW_ON_TOUCH handles and guides appear only while a press lasts; ACTION_UP
                    // hides them again.
                    if (handleShowMode == ShowMode.SHOW_ON_TOUCH) {
                        handleVisible = true;
                    }
                    if (guideShowMode == ShowMode.SHOW_ON_TOUCH) {
                        guideVisible = true;
                    }
                } else {

                    // 右上
                    if (usePolygon) {
                        diff1 = evX - corners.get(1).x;
                        diff2 = evY - corners.get(1).y;
                    } else {
                        diff1 = evX - cropFrame.right;
                        diff2 = evY - cropFrame.top;
                    }
                    squared = (diff2 * diff2) + (diff1 * diff1);
                    squaredRadius = (((float) handleRadius + touchPadding) * ((float) handleRadius + touchPadding));
                    if (squaredRadius >= squared)  // 右上
                    {
                        dragMode = RIGHT_TOP;
                        if (handleShowMode == ShowMode.SHOW_ON_TOUCH) {
                            handleVisible = true;
                        }
                        if (guideShowMode == ShowMode.SHOW_ON_TOUCH) {
                            guideVisible = true;
                        }
                    } else {
                        // 左下
                        if (usePolygon) {
                            diff1 = evX - corners.get(2).x;
                            diff2 = evY - corners.get(2).y;
                        } else {
                            diff1 = evX - cropFrame.left;
                            diff2 = evY - cropFrame.bottom;
                        }
                        squared = (diff2 * diff2) + (diff1 * diff1);
                        squaredRadius = (((float) handleRadius + touchPadding) * ((float) handleRadius + touchPadding));
                        if (squaredRadius >= squared)  // 左下
                        {
                            dragMode = LEFT_BOTTOM;
                            if (handleShowMode == ShowMode.SHOW_ON_TOUCH) {
                                handleVisible = true;
                            }
                            if (guideShowMode == ShowMode.SHOW_ON_TOUCH) {
                                guideVisible = true;
                            }
                        } else {
                            // 右下
                            if (usePolygon) {
                                diff1 = evX - corners.get(3).x;
                                diff2 = evY - corners.get(3).y;
                            } else {
                                diff1 = evX - cropFrame.right;
                                diff2 = evY - cropFrame.bottom;
                            }
                            squared = (diff2 * diff2) + (diff1 * diff1);
                            squaredRadius = (((float) handleRadius + touchPadding) * ((float) handleRadius + touchPadding));
                            if (squaredRadius >= squared)  // 右下
                            {
                                dragMode = RIGHT_BOTTOM;
                                if (handleShowMode == ShowMode.SHOW_ON_TOUCH) {
                                    handleVisible = true;
                                }
                                if (guideShowMode == ShowMode.SHOW_ON_TOUCH) {
                                    guideVisible = true;
                                }
                            } else {
                                // No handle was hit, so the press is classed as inside or outside
                                // the frame.
                                boolean isIn = false;

                                if (usePolygon) {
                                    PointF p = CGPoint.Make(evX, evY); // 現在のイベント位置のPointF

                                    // 多角形の内外判定 (レイキャスティング)
                                    int j = corners.size() - 1;
                                    // Ray casting: for each edge from corner j to corner i that
                                    // straddles the press height, the x where a horizontal ray
                                    // crosses it is computed. Each crossing to the right of the
                                    // press flips isIn, so an odd count means inside.
                                    for (int i = 0; i < corners.size(); i++) {
                                        if (((corners.get(i)).y > p.y) != ((corners.get(j)).y > p.y)) {
                                            if (p.x < ((corners.get(j)).x - (corners.get(i)).x) * (p.y - (corners.get(i)).y) / ((corners.get(j)).y - (corners.get(i)).y) + (corners.get(i)).x) {
                                                isIn = !isIn;
                                            }
                                        }
                                        j = i;
                                    }
                                } else {
                                    // The rectangle test is inclusive, so a press exactly on an
                                    // edge counts as inside.
                                    if (cropFrame.left <= evX && cropFrame.right >= evX) {
                                        if (cropFrame.top <= evY && cropFrame.bottom >= evY) {
                                            isIn = true;
                                            dragMode = INSIDE;
                                        }
                                    }
                                }

                                // Inside presses move the whole frame. Outside presses leave the
                                // frame alone, and because dragMode stays OUTSIDE, the parent may
                                // still intercept the gesture.
                                if (isIn) {
                                    if (guideShowMode == ShowMode.SHOW_ON_TOUCH) {
                                        guideVisible = true;
                                    }
                                    dragMode = INSIDE;
                                } else {
                                    dragMode = OUTSIDE;
                                }
                            }
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {

                // dragMode is passed through j_2.b before the switch, so the case labels below are
                // matched against that call's result, not against the dragMode constants directly.
                switch (j_2.b(dragMode)) {
                    // Moves the whole shape: all corners, or all four edges, shift by the same
                    // amount, so the size is kept.
                    case 1: // 内側: フレーム全体を移動
                        if (usePolygon) {
                            corners.set(0, CGPoint.Make((corners.get(0)).x + diffX, (corners.get(0)).y + diffY));
                            corners.set(1, CGPoint.Make((corners.get(1)).x + diffX, (corners.get(1)).y + diffY));
                            corners.set(2, CGPoint.Make((corners.get(2)).x + diffX, (corners.get(2)).y + diffY));
                            corners.set(3, CGPoint.Make((corners.get(3)).x + diffX, (corners.get(3)).y + diffY));
                        } else {
                            cropFrame.left += diffX;
                            cropFrame.right += diffX;
                            cropFrame.top += diffY;
                            cropFrame.bottom += diffY;
                        }
                        // Movement past the image frame is undone by shifting the whole shape back
                        // by the overshoot on each side, so the frame keeps its size and slides
                        // along the image edge. Example: a left edge at 5 with imageBounds.left 10
                        // gives -5, and both sides move 5 to the right.
                        if (usePolygon) {
                            float y1 = corners.get(0).y;
                            float y2 = corners.get(1).y;
                            float y3 = corners.get(2).y;
                            float y4 = corners.get(3).y;
                            float x1 = corners.get(0).x;
                            float x2 = corners.get(1).x;
                            float x3 = corners.get(2).x;
                            float x4 = corners.get(3).x;

                            // 最小値・最大値計算
                            float minY = Math.min(Math.min(y1, y2), Math.min(y3, y4));
                            float maxY = Math.max(Math.max(y1, y2), Math.max(y3, y4));
                            float minX = Math.min(Math.min(x1, x2), Math.min(x3, x4));
                            float maxX = Math.max(Math.max(x1, x2), Math.max(x3, x4));

                            // imageframeとの比較
                            float upDiff = minX - imageBounds.left;
                            if (upDiff < 0) {
                                // 左辺
                                corners.set(0, CGPoint.Make(corners.get(0).x - upDiff, corners.get(0).y));
                                corners.set(1, CGPoint.Make(corners.get(1).x - upDiff, corners.get(1).y));
                                corners.set(2, CGPoint.Make(corners.get(2).x - upDiff, corners.get(2).y));
                                corners.set(3, CGPoint.Make(corners.get(3).x - upDiff, corners.get(3).y));
                            }
                            upDiff = maxX - imageBounds.right;
                            if (upDiff > 0) {
                                // 右辺
                                corners.set(0, CGPoint.Make(corners.get(0).x - upDiff, corners.get(0).y));
                                corners.set(1, CGPoint.Make(corners.get(1).x - upDiff, corners.get(1).y));
                                corners.set(2, CGPoint.Make(corners.get(2).x - upDiff, corners.get(2).y));
                                corners.set(3, CGPoint.Make(corners.get(3).x - upDiff, corners.get(3).y));
                            }
                            upDiff = minY - imageBounds.top;
                            if (upDiff < 0) {
                                // 上辺
                                corners.set(0, CGPoint.Make(corners.get(0).x, corners.get(0).y - upDiff));
                                corners.set(1, CGPoint.Make(corners.get(1).x, corners.get(1).y - upDiff));
                                corners.set(2, CGPoint.Make(corners.get(2).x, corners.get(2).y - upDiff));
                                corners.set(3, CGPoint.Make(corners.get(3).x, corners.get(3).y - upDiff));
                            }
                            upDiff = maxY - imageBounds.bottom;
                            if (upDiff > 0) {
                                // 下辺
                                corners.set(0, CGPoint.Make(corners.get(0).x, corners.get(0).y - upDiff));
                                corners.set(1, CGPoint.Make(corners.get(1).x, corners.get(1).y - upDiff));
                                corners.set(2, CGPoint.Make(corners.get(2).x, corners.get(2).y - upDiff));
                                corners.set(3, CGPoint.Make(corners.get(3).x, corners.get(3).y - upDiff));
                            }
                        } else {
                            // はみ出した分だけフレーム全体を戻す
                            float l = cropFrame.left - imageBounds.left;
                            if (l < 0) {
                                cropFrame.left -= l;
                                cropFrame.right -= l;
                            }
                            float r = cropFrame.right - imageBounds.right;
                            if (r > 0) {
                                cropFrame.left -= r;
                                cropFrame.right -= r;
                            }
                            float t = cropFrame.top - imageBounds.top;
                            if (t < 0) {
                                cropFrame.top -= t;
                                cropFrame.bottom -= t;
                            }
                            float b = cropFrame.bottom - imageBounds.bottom;
                            if (b > 0) {
                                cropFrame.top -= b;
                                cropFrame.bottom -= b;
                            }
                        }
                        break;
                    case 2:  // 左上

                        // Free ratio: the corner follows the finger on both axes. For the
                        // rectangle, an edge pushed below minFrameSize is moved back outward by
                        // the shortfall, then clampToImage trims anything past the image frame.
                        if (cropMode == CropMode.RATIO_FREE) {
                            if (usePolygon) {
                                corners.set(0, CGPoint.Make((corners.get(0)).x + diffX, corners.get(0).y + diffY));
                            } else {
                                cropFrame.left += diffX;
                                cropFrame.top += diffY;
                            }

                            if (!usePolygon) {
                                // Example: with minFrameSize 100 and a width of 80 after the move,
                                // diff is 20, so left moves 20 further left and the width is 100
                                // again.
                                if (isFrameTooNarrow()) {
                                    float diff;
                                    diff = minFrameSize - getFrameW();

                                    if (usePolygon) {
                                        float x0 = corners.get(0).x + diff;
                                        corners.set(0, CGPoint.Make(x0, corners.get(0).y));
                                    } else {
                                        cropFrame.left -= diff; // 左には大きくさせていく
                                    }
                                }
                                if (isFrameTooShort()) // TOP rectangle too short
                                {
                                    float diff;
                                    diff = minFrameSize - getFrameH();

                                    if (usePolygon) {
                                        float y0 = corners.get(0).y + diff;
                                        corners.set(0, CGPoint.Make(corners.get(0).x, y0));
                                    } else {
                                        cropFrame.top -= diff;
                                    }
                                }
                            }

                            // Clamping runs after the size check, so at an image edge the clamp
                            // wins and the frame can end up smaller than minFrameSize.
                            clampToImage();
                        } else {
                            // Ratio-locked: the vertical step is derived from the horizontal one,
                            // so only horizontal finger movement resizes the frame. Example: at
                            // 4:3, diffX 40 gives diffY 30, and left and top both move inward,
                            // keeping 4:3.
                            diffY = (diffX * getRatioY()) / getRatioX();
                            cropFrame.left += diffX;
                            cropFrame.top += diffY;

                            // Each correction moves one edge and shifts the paired edge by the
                            // ratio-scaled amount, so the aspect ratio survives the minimum-size
                            // and image-edge fixes.
                            if (isFrameTooNarrow()) {
                                float diff = minFrameSize - getFrameW();
                                cropFrame.left -= diff;

                                diff = (diff * getRatioY()) / getRatioX();
                                cropFrame.top -= diff;
                            }
                            if (isFrameTooShort()) {
                                float diff = minFrameSize - getFrameH();
                                cropFrame.top -= diff;

                                diff = (diff * getRatioX()) / getRatioY();
                                cropFrame.left -= diff;
                            }
                            // An edge past the image frame is pulled back onto it, and the paired
                            // edge moves by the ratio-scaled amount, so the frame shrinks instead
                            // of sliding.
                            if (!isXInImage(cropFrame.left)) {
                                float diff = imageBounds.left - cropFrame.left;
                                cropFrame.left += diff;

                                diff = (diff * getRatioY()) / getRatioX();
                                cropFrame.top += diff;
                            }
                            if (!isYInImage(cropFrame.top)) {
                                float diff = imageBounds.top - cropFrame.top;
                                cropFrame.top += diff;

                                diff = (diff * getRatioX()) / getRatioY();
                                cropFrame.left += diff;
                            }
                        }
                        break;
                    case 3:  // 右上

                        if (cropMode == CropMode.RATIO_FREE) {
                            if (usePolygon) {
                                corners.set(1, CGPoint.Make((corners.get(1)).x + diffX, corners.get(1).y + diffY));
                            } else {
                                cropFrame.right += diffX;
                                cropFrame.top += diffY;
                            }

                            if (!usePolygon) {
                                if (isFrameTooNarrow()) {
                                    float diff;
                                    diff = minFrameSize - getFrameW();

                                    if (usePolygon) {
                                        float x0 = corners.get(1).x + diff;
                                        corners.set(1, CGPoint.Make(x0, corners.get(1).y));
                                    } else {
                                        cropFrame.right += diff;
                                    }
                                }
                                if (isFrameTooShort()) // TOP rectangle too short
                                {
                                    float diff;
                                    diff = minFrameSize - getFrameH();

                                    if (usePolygon) {
                                        float y0 = corners.get(1).y + diff;
                                        corners.set(1, CGPoint.Make(corners.get(1).x, y0));
                                    } else {
                                        cropFrame.top -= diff;
                                    }
                                }
                            }

                            clampToImage();
                        } else {
                            // For a right-hand corner, a positive diffX widens the frame, so the
                            // top moves up by diffY to grow the height with it.
                            diffY = (diffX * getRatioY()) / getRatioX();
                            cropFrame.right += diffX;
                            cropFrame.top -= diffY;

                            if (isFrameTooNarrow()) {
                                float diff = minFrameSize - getFrameW();
                                cropFrame.right += diff;

                                diff = (diff * getRatioY()) / getRatioX();
                                cropFrame.top -= diff;
                            }
                            if (isFrameTooShort()) {
                                float diff = minFrameSize - getFrameH();
                                cropFrame.top -= diff;

                                diff = (diff * getRatioX()) / getRatioY();
                                cropFrame.right += diff;
                            }
                            if (!isXInImage(cropFrame.right)) {
                                float diff = cropFrame.right - imageBounds.right;
                                cropFrame.right -= diff;

                                diff = (diff * getRatioY()) / getRatioX();
                                cropFrame.top += diff;
                            }
                            if (!isYInImage(cropFrame.top)) {
                                float diff = imageBounds.top - cropFrame.top;
                                cropFrame.top += diff;

                                diff = (diff * getRatioX()) / getRatioY();
                                cropFrame.right -= diff;
                            }
                        }
                        break;
                    case 4: // 左下

                        if (cropMode == CropMode.RATIO_FREE) {
                            if (usePolygon) {
                                corners.set(2, CGPoint.Make((corners.get(2)).x + diffX, corners.get(2).y + diffY));
                            } else {
                                cropFrame.left += diffX;
                                cropFrame.bottom += diffY;
                            }

                            if (!usePolygon) {
                                // 最小のフレームサイズよりも小さかった場合
                                if (isFrameTooNarrow()) {
                                    float diff;
                                    diff = minFrameSize - getFrameW();

                                    if (usePolygon) {
                                        float x0 = corners.get(2).x + diff;
                                        corners.set(2, CGPoint.Make(x0, corners.get(2).y));
                                    } else {
                                        cropFrame.left -= diff;
                                    }
                                }
                                if (isFrameTooShort()) // BOTTOM rectangle too short
                                {
                                    float diff;
                                    diff = minFrameSize - getFrameH();

                                    if (usePolygon) {
                                        float y0 = corners.get(2).y + diff;
                                        corners.set(2, CGPoint.Make(corners.get(2).x, y0));
                                    } else {
                                        cropFrame.bottom += diff;
                                    }
                                }
                            }
                            clampToImage();
                        } else {
                            // アスペクト比を保って移動量を出す
                            diffY = (diffX * getRatioY()) / getRatioX();
                            cropFrame.left += diffX;
                            // The bottom moves against diffY here because a positive diffX moves
                            // the left edge right and narrows the frame, so the height has to
                            // shrink with it.
                            cropFrame.bottom -= diffY;

                            if (isFrameTooNarrow()) {
                                float diff = minFrameSize - getFrameW();
                                cropFrame.left -= diff;

                                diff = (diff * getRatioY()) / getRatioX();
                                cropFrame.bottom += diff;
                            }
                            if (isFrameTooShort()) {
                                float diff = minFrameSize - getFrameH();
                                cropFrame.bottom += diff;

                                diff = (diff * getRatioX()) / getRatioY();
                                cropFrame.left -= diff;
                            }
                            if (!isXInImage(cropFrame.left)) {
                                float diff = imageBounds.left - cropFrame.left;
                                cropFrame.left += diff;

                                diff = (diff * getRatioY()) / getRatioX();
                                cropFrame.bottom -= diff;
                            }
                            if (!isYInImage(cropFrame.bottom)) {
                                float diff = cropFrame.bottom - imageBounds.bottom;
                                cropFrame.bottom -= diff;

                                diff = (diff * getRatioX()) / getRatioY();
                                cropFrame.left += diff;
                            }
                        }
                        break;
                    case 5: // 右下
                        if (cropMode == CropMode.RATIO_FREE) {
                            if (usePolygon) {
                                corners.set(3, CGPoint.Make((corners.get(3)).x + diffX, corners.get(3).y + diffY));
                            } else {
                                cropFrame.right += diffX;
                                cropFrame.bottom += diffY;
                            }

                            if (!usePolygon) {
                                if (isFrameTooNarrow()) {
                                    float diff;
                                    diff = minFrameSize - getFrameW();

                                    if (usePolygon) {
                                        float x0 = corners.get(3).x + diff;
                                        corners.set(3, CGPoint.Make(x0, corners.get(3).y));
                                    } else {
                                        cropFrame.right += diff;
                                    }
                                }
                                if (isFrameTooShort()) // BOTTOM rectangle too short
                                {
                                    float diff;
                                    diff = minFrameSize - getFrameH();

                                    if (usePolygon) {
                                        float y0 = corners.get(3).y + diff;
                                        corners.set(3, CGPoint.Make(corners.get(3).x, y0));
                                    } else {
                                        cropFrame.bottom += diff;
                                    }
                                }
                            }
                            clampToImage();
                        } else {
                            // Right and bottom both move in the finger's direction, so a positive
                            // diffX enlarges the frame on both axes.
                            diffY = (diffX * getRatioY()) / getRatioX();
                            cropFrame.right += diffX;
                            cropFrame.bottom += diffY;

                            if (isFrameTooNarrow()) {
                                float diff = minFrameSize - getFrameW();
                                cropFrame.right += diff;

                                diff = (diff * getRatioY()) / getRatioX();
                                cropFrame.bottom += diff;
                            }
                            if (isFrameTooShort()) {
                                float diff = minFrameSize - getFrameH();
                                cropFrame.bottom += diff;

                                diff = (diff * getRatioX()) / getRatioY();
                                cropFrame.right += diff;
                            }
                            if (!isXInImage(cropFrame.right)) {
                                float diff = cropFrame.right - imageBounds.right;
                                cropFrame.right -= diff;

                                diff = (diff * getRatioY()) / getRatioX();
                                cropFrame.bottom -= diff;
                            }
                            if (!isYInImage(cropFrame.bottom)) {
                                float diff = cropFrame.bottom - imageBounds.bottom;
                                cropFrame.bottom -= diff;

                                diff = (diff * getRatioX()) / getRatioY();
                                cropFrame.right -= diff;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Redraws, then records this position as the base for the next move's difference.
                invalidate();
                touchX = event.getX();
                touchY = event.getY();
                // While a handle or the inside is being dragged, the parent is told not to
                // intercept, so a scrolling container does not take over the gesture.
                if (dragMode != OUTSIDE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            return true; // ACTION_MOVE
            // ACTION_OUTSIDE is not consumed.
            case MotionEvent.ACTION_OUTSIDE: {
                return false;
            }
            case MotionEvent.ACTION_UP: {
                // Releases the interception lock taken during the drag and hides SHOW_ON_TOUCH
                // guides and handles.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (guideShowMode == ShowMode.SHOW_ON_TOUCH) {
                    guideVisible = false;
                }
                if (handleShowMode == ShowMode.SHOW_ON_TOUCH) {
                    handleVisible = false;
                }
                dragMode = OUTSIDE;
                invalidate();
                return true;
            } // ACTION_UP

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture resets the drag mode and releases the parent, but leaves
                // SHOW_ON_TOUCH visibility as it is.
                getParent().requestDisallowInterceptTouchEvent(false);
                dragMode = OUTSIDE;
                invalidate();
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Pulls each coordinate outside imageBounds back onto the nearest edge. Unlike the inside
     * drag, this moves only the offending edge or corner, so the frame shrinks instead of sliding.
     * Polygon mode needs four corners.
     */
    public final void clampToImage() {

        float l, r, t, b;
        if (usePolygon) {
            // Example: a corner at x 1010 with imageBounds.right 1000 gives r 10 and moves to
            // 1000. The four tests are independent, so a corner past two edges is corrected on
            // both axes.
            for (int i = 0; i <= 3; i++) {
                l = corners.get(i).x - imageBounds.left;
                r = corners.get(i).x - imageBounds.right;
                t = corners.get(i).y - imageBounds.top;
                b = corners.get(i).y - imageBounds.bottom;

                if (l < 0) {
                    corners.set(i, CGPoint.Make((corners.get(i).x - l), corners.get(i).y));
                }
                if (r > 0) {
                    corners.set(i, CGPoint.Make((corners.get(i).x - r), corners.get(i).y));
                }
                if (t < 0) {
                    corners.set(i, CGPoint.Make(corners.get(i).x, (corners.get(i).y - t)));
                }
                if (b > 0) {
                    corners.set(i, CGPoint.Make(corners.get(i).x, (corners.get(i).y - b)));
                }
            }
        } else {
            l = cropFrame.left - imageBounds.left;
            r = cropFrame.right - imageBounds.right;
            t = cropFrame.top - imageBounds.top;
            b = cropFrame.bottom - imageBounds.bottom;

            if (l < 0) {
                cropFrame.left -= l;
            }
            if (r > 0) {
                cropFrame.right -= r;
            }
            if (t < 0) {
                cropFrame.top -= t;
            }
            if (b > 0) {
                cropFrame.bottom -= b;
            }
        }
    }

    /**
     * 画像を90度回転する
     */
    public final void rotateImage() {
        Bitmap bitmap = getBitmap();

        if (bitmap == null) {
            return;
        }

        // Rotates the pixels 90 degrees clockwise into a new filtered bitmap, which swaps width
        // and height. setImageBitmap then lays the image out again, fitting the new size and
        // recomputing the frame, which still follows savedFrame if one is set.
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        setImageBitmap(rotated);
    }

}
