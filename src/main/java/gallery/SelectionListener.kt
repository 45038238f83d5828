package gallery

import com.bosch.ptmt.thermal.model.PictureModel

/**
 * Receives the image choice made in the single-image bottom sheet: either the one image the sheet
 * was opened for, or the given picture.
 */
interface SelectionListener {
    /** Selects the single image the sheet was opened for. */
    fun selectSingleImage()

    /** Selects [picture], the picture currently shown. */
    fun selectImage(picture: PictureModel?)
}
