package tasks

import android.os.AsyncTask
import android.util.Log
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.ui.activity.ThermoActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes the picture bytes a thermal tool sent with a measurement (the first parameter) as
 * [fileName] into the images folder of [thermoModel], off the main thread. On success
 * [picturePath] holds the written file's path, and a spot screen that listens takes it as its
 * pending picture, which its selected crosshair's measurement links; then [listener] is told.
 */
@Suppress("DEPRECATION")
class SavePictureTask : AsyncTask<ByteArray, Void, String?>() {
    var listener: PictureSaveListener? = null
    var thermoModel: ThermoModel? = null
    var fileName: String? = null
    var picturePath: String? = null

    override fun doInBackground(vararg params: ByteArray): String? {
        val bytes = params.firstOrNull() ?: return null
        val folder = thermoModel?.imagesFolder ?: return null
        val name = fileName ?: return null
        return try {
            folder.mkdirs()
            val file = File(folder, name)
            FileOutputStream(file).use { it.write(bytes) }
            file.absolutePath
        } catch (e: IOException) {
            Log.e("SavePictureTask", "Unable to save the picture " + name, e)
            null
        }
    }

    override fun onPostExecute(result: String?) {
        if (result != null) {
            picturePath = result
            (listener as? ThermoActivity)?.let {
                it.pendingPicturePath = result
                it.importPending = true
                it.selectCrossHairModel(it.drawView2?.getSelectedCrossHair())
            }
        }
        listener?.onEmptyEvent()
    }
}
