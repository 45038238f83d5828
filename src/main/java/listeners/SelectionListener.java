package listeners;

import android.content.Context;
import android.graphics.Bitmap;

import com.bosch.ptmt.thermal.model.PictureModel;

/**
 * Export actions of the thermal image export grid: write the export files for the selected
 * images, export one picture, or save the selection.
 */
public interface SelectionListener {
    /** Writes the export files for the selected images; the bitmap is the rendered image. */
    void exportSelected(Bitmap bitmap, String identifier, Context context);

    /** Exports the given picture. */
    void startExport(PictureModel picture);

    /** Saves the selected images. */
    void saveSelected();
}
