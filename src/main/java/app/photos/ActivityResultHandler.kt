/*
 * Forwards an activity result to the owning fragment. Kind 0 takes a nullable Uri and passes it on
 * when present. Any other kind takes an ActivityResult and passes owner.cameraUri only when the
 * result is RESULT_OK.
 */
package app.photos

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ActivityResultHandler(val owner: PhotoNoteFragment, val kind: Int) :
    ActivityResultCallback<Any?> {
    override fun onActivityResult(input: Any?) {
        when (kind) {
            0 -> {
                val uri = input as Uri?
                if (uri != null) {
                    owner.handleImageUri(uri)
                }
            }
            else -> {
                val result = input as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    owner.handleImageUri(owner.cameraUri)
                }
            }
        }
    }
}
