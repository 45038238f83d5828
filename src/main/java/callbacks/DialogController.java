package callbacks;

/**
 * Answers the picture options sheet of {@link app.ui2.ImportHelper#showPictureOptions}: the first
 * option takes a new photo with the camera, the second picks one from the library, and
 * confirm removes the current photo (the option shown only when the sheet was opened from a note).
 */
public interface DialogController {
    /** "New photo": takes a photo with the camera. */
    void chooseFirstOption();

    /** "Select from library": picks a photo from the gallery. */
    void chooseSecondOption();

    /** "Remove photo": removes the current photo. */
    void confirm();
}
