package cropview;

/**
 * Aspect ratio of the crop frame of {@link com.bosch.ptmt.thermal.crop.CropImageView}. The ordinal
 * selects the ratio in computeCropFrame; {@link #id} is the value of the crop_mode attribute.
 */
public enum CropMode {
    /** The ratio of the image itself. */
    RATIO_FIT_IMAGE(0),
    RATIO_4_3(1),
    RATIO_3_4(2),
    RATIO_1_1(3),
    /** Wide logo frame. */
    RATIO_26_7(4),
    RATIO_9_16(5),
    /** No fixed ratio: each side moves on its own. */
    RATIO_FREE(6),
    /** The ratio set in customRatio. */
    RATIO_CUSTOM(7),
    /** A 1:1 frame drawn as a circle. */
    CIRCLE(8);

    /** Value of the crop_mode attribute. */
    public final int id;

    CropMode(int id) {
        this.id = id;
    }
}
