package app.project

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/**
 * Told by the media scanner when a picture copied to the public gallery has been scanned; it
 * logs the path and the content uri the scanner gave it (null when the scan failed).
 */
class CookiePresenter : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("ExternalStorage", "Scanned $path: -> uri=$uri")
    }
}
