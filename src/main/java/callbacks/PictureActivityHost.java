package callbacks;

/**
 * Marks the activity that hosts the picture editor and its popovers (the colour popover expects
 * its context to be one).
 */
public interface PictureActivityHost {
}
