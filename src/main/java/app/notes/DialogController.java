package app.notes;

/**
 * A photo list's form of {@link callbacks.DialogController}: "New photo" opens the camera
 * ({@link #openCamera()}), "Select from library" the picker ({@link #launchImagePicker()}); the
 * remove option reaches it as {@link #onRefresh()}.
 */
public interface DialogController extends callbacks.DialogController {
    void openCamera();

    void launchImagePicker();

    void onRefresh();

    @Override
    default void chooseFirstOption() {
        openCamera();
    }

    @Override
    default void chooseSecondOption() {
        launchImagePicker();
    }

    @Override
    default void confirm() {
        onRefresh();
    }
}
