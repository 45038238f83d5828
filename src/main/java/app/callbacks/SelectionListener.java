package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;

import com.bosch.ptmt.thermal.model.PictureModel;

/**
 * Export actions of the multi-level export list: write the export files for a rendered image,
 * export one picture, or reset the selection.
 */
public interface SelectionListener {
    /** Writes the export files for the selected items; the bitmap is the rendered image. */
    void exportBitmap(Bitmap bitmap, String fileName, Context context);

    /** Exports the given picture. */
    void onExportRequested(PictureModel picture);

    /** The selection was reset. */
    void onReset();
}
