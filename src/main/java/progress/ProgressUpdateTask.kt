package progress

import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity

/**
 * Runs on the UI thread to show the download progress of ThermalImagesImportActivity as text.
 * Kind 1 writes "done/total" images into the live progress label (images are pairs of names, so
 * the total is half the listed names); any other kind hides the label.
 */
class ProgressUpdateTask(
    private val status: Int,
    private val kind: Int,
    private val activity: ThermalImagesImportActivity
) : Runnable {
    override fun run() {
        if (kind == 1) {
            activity.liveProgressText.text = "$status/${activity.totalImageCount / 2}"
        } else {
            activity.liveProgressText.visibility = android.view.View.INVISIBLE
        }
    }
}
