package toolbar

import android.widget.ImageView
import com.bosch.ptmt.thermal.model.ThermoModel

/**
 * Shows the enabled state of a picture screen's undo and redo icons: an enabled icon is opaque and
 * takes taps, a disabled one is dimmed (alpha 0.3, as on the thermal picture screen) and ignores them.
 * The model is the picture whose undo history the icons stand for.
 */
class UndoRedoHelper {

  companion object {
    private const val DISABLED_ALPHA = 0.3f

    @JvmStatic
    fun enableUndo(undoImage: ImageView?, model: ThermoModel?) {
      setState(undoImage, true)
    }

    @JvmStatic
    fun disableUndo(undoImage: ImageView?, model: ThermoModel?) {
      setState(undoImage, false)
    }

    @JvmStatic
    fun enableRedo(redoImage: ImageView?, model: ThermoModel?) {
      setState(redoImage, true)
    }

    @JvmStatic
    fun disableRedo(redoImage: ImageView?, model: ThermoModel?) {
      setState(redoImage, false)
    }

    private fun setState(image: ImageView?, enabled: Boolean) {
      if (image == null) {
        return
      }
      image.isEnabled = enabled
      image.alpha = if (enabled) 1f else DISABLED_ALPHA
    }
  }
}
