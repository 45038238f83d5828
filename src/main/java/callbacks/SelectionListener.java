package callbacks;

import android.content.Context;
import android.graphics.Bitmap;

import com.bosch.ptmt.thermal.model.PictureModel;

/**
 * Export actions of the thermal image list: the image sheets hand it a rendered image to save or
 * share ({@link #saveImage}, {@link #shareImage}, both handled as
 * {@link #onImageExported(Bitmap, String, Context)}), a picture to export, or a reset selection.
 */
public interface SelectionListener {
    /** A rendered image to save or share under the given file name. */
    void onImageExported(Bitmap image, String name, Context context);

    /** Exports the given picture. */
    void startExport(PictureModel picture);

    /** The selection was reset. */
    void onDataReset();

    default void saveImage(Bitmap image, String name, Context context) {
        onImageExported(image, name, context);
    }

    default void shareImage(Bitmap image, String name, Context context) {
        onImageExported(image, name, context);
    }
}
