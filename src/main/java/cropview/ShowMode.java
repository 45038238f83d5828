package cropview;

/**
 * When the guide lines or the handles of {@link com.bosch.ptmt.thermal.crop.CropImageView} are
 * drawn. {@link #id} is the value of the crop_guideShowMode / crop_handleShowMode attributes.
 */
public enum ShowMode {
    SHOW_ALWAYS(1),
    SHOW_ON_TOUCH(2),
    NOT_SHOW(3);

    /** Value of the show-mode attributes. */
    public final int id;

    ShowMode(int id) {
        this.id = id;
    }
}
