/*
 * Holds what CropImageView needs to restore itself after its state is saved: the bitmap, the
 * modes, and a flat set of colours, sizes and coordinates. writeToParcel writes the parent state
 * and then every field in one fixed order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order. A Parcel keeps no field names, so adding, removing
 * or moving a field means changing both lists at the same place, or every later value is read into
 * the wrong field.
 */
package cropview;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved instance state of {@link com.bosch.ptmt.thermal.crop.CropImageView}: the bitmap, the
 * modes, colours, sizes and the crop frame and corners relative to the image frame.
 */
public class CropViewState extends View.BaseSavedState {

    public Bitmap bitmap;
    public CropMode cropMode;
    public int backgroundColor;
    public int overlayColor;
    public int frameColor;
    public ShowMode guideShowMode;
    public ShowMode handleShowMode;
    public boolean guideVisible;
    public boolean handleVisible;
    public boolean usePolygon;
    public boolean overlayVisible;
    /**
     * Four points as eight floats, X before Y; they travel in this order, 0X through 3Y, so the
     * write and read sequences must both keep it.
     */
    public float point0X, point0Y, point1X, point1Y, point2X, point2Y, point3X, point3Y;
    public float imageFrameWidth, imageFrameHeight;
    public float frameLeft, frameTop, frameRight, frameBottom;
    public int handleRadius;
    public int touchPadding;
    public float minFrameSize;
    public float customRatioX, customRatioY;
    public float frameStrokeWidth, guideStrokeWidth;
    public int handleColor;
    public int guideColor;
    public float cropFraction;

    /**
     * Used when saving: the fields start at their defaults and are set by the caller before
     * writing, and superState is kept so the parent view's state is written first.
     */
    public CropViewState(Parcelable superState) {
        super(superState);
    }

    private CropViewState(Parcel in) {
        super(in);
        // super(in) has already read the parent's state, so the first value read here is the
        // bitmap, read with the Bitmap class loader.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        cropMode = (CropMode) in.readSerializable();
        backgroundColor = in.readInt();
        overlayColor = in.readInt();
        frameColor = in.readInt();
        guideShowMode = (ShowMode) in.readSerializable();
        handleShowMode = (ShowMode) in.readSerializable();
        // Booleans go into the Parcel as 1 or 0; any nonzero int reads back as true.
        guideVisible = in.readInt() != 0;
        handleVisible = in.readInt() != 0;
        usePolygon = in.readInt() != 0;
        overlayVisible = in.readInt() != 0;
        point0X = in.readFloat();
        point0Y = in.readFloat();
        point1X = in.readFloat();
        point1Y = in.readFloat();
        point2X = in.readFloat();
        point2Y = in.readFloat();
        point3X = in.readFloat();
        point3Y = in.readFloat();
        imageFrameWidth = in.readFloat();
        imageFrameHeight = in.readFloat();
        frameLeft = in.readFloat();
        frameTop = in.readFloat();
        frameRight = in.readFloat();
        frameBottom = in.readFloat();
        handleRadius = in.readInt();
        touchPadding = in.readInt();
        minFrameSize = in.readFloat();
        customRatioX = in.readFloat();
        customRatioY = in.readFloat();
        frameStrokeWidth = in.readFloat();
        guideStrokeWidth = in.readFloat();
        handleColor = in.readInt();
        guideColor = in.readInt();
        cropFraction = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent state goes first, matching the super(in) call that reads it first.
        super.writeToParcel(out, flags);
        out.writeParcelable(bitmap, flags);
        out.writeSerializable(cropMode);
        out.writeInt(backgroundColor);
        out.writeInt(overlayColor);
        out.writeInt(frameColor);
        out.writeSerializable(guideShowMode);
        out.writeSerializable(handleShowMode);
        out.writeInt(guideVisible ? 1 : 0);
        out.writeInt(handleVisible ? 1 : 0);
        out.writeInt(usePolygon ? 1 : 0);
        out.writeInt(overlayVisible ? 1 : 0);
        out.writeFloat(point0X);
        out.writeFloat(point0Y);
        out.writeFloat(point1X);
        out.writeFloat(point1Y);
        out.writeFloat(point2X);
        out.writeFloat(point2Y);
        out.writeFloat(point3X);
        out.writeFloat(point3Y);
        out.writeFloat(imageFrameWidth);
        out.writeFloat(imageFrameHeight);
        out.writeFloat(frameLeft);
        out.writeFloat(frameTop);
        out.writeFloat(frameRight);
        out.writeFloat(frameBottom);
        out.writeInt(handleRadius);
        out.writeInt(touchPadding);
        out.writeFloat(minFrameSize);
        out.writeFloat(customRatioX);
        out.writeFloat(customRatioY);
        out.writeFloat(frameStrokeWidth);
        out.writeFloat(guideStrokeWidth);
        out.writeInt(handleColor);
        out.writeInt(guideColor);
        out.writeFloat(cropFraction);
    }

    /**
     * Parcelable needs this static CREATOR; createFromParcel calls the private constructor, and
     * newArray makes an empty array of the given size.
     */
    public static final Parcelable.Creator<CropViewState> CREATOR = new Parcelable.Creator<CropViewState>() {
        @Override
        public CropViewState createFromParcel(Parcel in) {
            return new CropViewState(in);
        }

        @Override
        public CropViewState[] newArray(int size) {
            return new CropViewState[size];
        }
    };
}
