package selection;

import android.content.Context;
import android.graphics.Bitmap;

import com.bosch.ptmt.thermal.model.PictureModel;

/**
 * Selection events of the thermo overview: an exported image, a picked picture, or a reset
 * selection.
 */
public interface SelectionListener {
    /** An image of the selection was rendered for export. */
    void exportSelected(Bitmap bitmap, String type, Context context);

    /** The user picked this picture. */
    void onPictureSelected(PictureModel picture);

    /** The selection was reset. */
    void onSelectionReset();
}
