/*
 * Base screen for picture views: it holds the picture, overlay and draw views, and it sends note,
 * photo and audio actions on to other activities. In the companion, applyThermoTransform checks
 * the concrete view type, reads that view's translation, and passes it to applyTransform.
 * applyTransform clamps the translation, then sets translation, pivot and scale on the picture
 * view and on the overlay if there is one. The camera and gallery pickers first register this
 * activity as activityResultListener, then start with request codes 2 and 1. handleImageUri and
 * handleIntent both forward a photo URI and planId to PhotoNoteActivity.
 */
package com.bosch.ptmt.thermal.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.Toast
import app.weldevik.ui.AudioNoteDialog
import callbacks.DialogController
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.BasePictureModel
import com.bosch.ptmt.thermal.model.CGPoint
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.ui.audionote.AudioNoteActivity
import com.bosch.ptmt.thermal.ui.photonote.PhotoNoteActivity
import com.bosch.ptmt.thermal.ui.view.BasePictureThermoView
import com.bosch.ptmt.thermal.ui.view.PictureBaseView
import com.bosch.ptmt.thermal.ui.view.PictureDrawView
import com.bosch.ptmt.thermal.ui.view.ThermoBaseView
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView
import app.rename.AudioNoteDialogFragment
import events.EventListener
import java.io.File
import kotlin.math.max
import kotlin.math.min
import app.listeners.ActivityResultListener
import util.ordering.AudioNote
import app.settings.ExportSettings
import app.ui2.ThermalUtils

open class BasePictureActivity : AbstractBaseActivity(), EventListener, DialogController,
    ActivityResultListener {

    @JvmField
    var pictureView: ImageView? = null
    @JvmField
    var overlayView: ImageView? = null
    @JvmField
    var drawView: PictureDrawView? =null
    @JvmField
    var presenter: ExportSettings? = null
    @JvmField
    var project: ProjectModel? = null
    /**
     * This value goes out as the plan ID extra from handleIntent and handleImageUri, so until it
     * is assigned those screens receive "0".
     */
    @JvmField
    var planId: String = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_picture)
    }

    companion object {
        @JvmStatic
        fun applyTransform(
            currentZoom: Float,
            translationDx: Float,
            translationDy: Float,
            view: BasePictureThermoView,
            pictureView: ImageView,
            overlayView: ImageView?,
            drawSize: CGPoint,
            scale: Float,
            p: BasePictureModel?
        ) {
            // The offset is the view's own scaled offset at this zoom, and it bounds how far the
            // image may shift.
            val offset = view.scaledOffset(currentZoom)
            // This clamps -translationDx into [0, offset.x] and then negates it. With offset.x
            // 100, a translationDx of -40 gives -40, -150 gives -100, and 20 gives 0.
            val translationX = -max(0f, min(offset.x, -translationDx))
            val translationY = -max(0f, min(offset.y, -translationDy))
            // Base scale times user zoom: for example, a scale of 0.5 at zoom 2 gives an effective
            // 1.0.
            val zoom = scale * currentZoom
            pictureView.run {
                this.translationX = drawSize.x + translationX
                this.translationY = drawSize.y + translationY
                // The pivot is the negated drawSize, which mirrors the drawSize added to the
                // translation above.
                pivotX = -drawSize.x
                pivotY = -drawSize.y
                scaleX = zoom
                scaleY = zoom
            }
            overlayView?.run {
                this.translationX = drawSize.x + translationX
                this.translationY = drawSize.y + translationY
                // The overlay pivots on the model's draft offset instead of drawSize. A non-null
                // overlayView needs a non-null p, or the !! throws.
                this.pivotX = -p!!.draftOffset.x
                this.pivotY = -p.draftOffset.y

                this.scaleX = zoom
                this.scaleY = zoom
            }
        }

        @JvmStatic
        fun applyThermoTransform(
            currentZoom: Float,
            view: BasePictureThermoView,
            pictureView: ImageView,
            overlayView: ImageView?,
            drawSize: CGPoint,
            scale: Float,
            p: PictureModel?
        ) {
            // Thermo views pass null for both overlay and model, so only pictureView is
            // transformed and the overlay's !! is never reached.
            if (view is ThermoDrawView) {
                val thermoBaseView = view as ThermoBaseView
                applyTransform(
                    currentZoom, thermoBaseView.translationDx,
                    thermoBaseView.translationDy, view, pictureView, null, drawSize, scale, null
                )
            } else {
                // Any view that is neither ThermoDrawView nor PictureDrawView fails this cast with
                // ClassCastException.
                val baseView: PictureBaseView = view as PictureDrawView
                applyTransform(
                    currentZoom, baseView.translationDx,
                    baseView.translationDy, view, pictureView, overlayView, drawSize, scale, p
                )
            }
        }
    }

    override fun onStart(audioNote: AudioNote) {}
    override fun onStop2(audioNote: AudioNote) {
        // Stopping an audio note opens a dialog that shows it.
        val audioNoteDialog = AudioNoteDialog(this, this, null, true)
        audioNoteDialog.showAudioNote(audioNote)
    }

    override fun handleIntent(intent: Intent?) {
        val photoNote = Intent(this, PhotoNoteActivity::class.java)
        // The URI is taken from the incoming intent and passed on as a string under "photoURI".
        photoNote.putExtra("photoURI", ThermalUtils.getIntentUri(intent).toString())
        photoNote.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", planId)
        startActivity( photoNote)
    }

    override fun chooseSecondOption() {
        activityResultListener = this
        val galleryIntent = Intent()
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_GET_CONTENT
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
        // Request code 1 marks a gallery pick; chooseFirstOption uses 2 for a camera capture.
        startActivityForResult(galleryIntent, 1)
    }

    override fun handleImageUri(uri: Uri?) {
        val photoNote = Intent(this, PhotoNoteActivity::class.java)
        // A null uri becomes the string "null" here, because Kotlin's toString on a nullable
        // returns that.
        photoNote.putExtra("photoURI", uri.toString())
        photoNote.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", planId)
        startActivity(photoNote)
    }

    override fun onError(planID: String) {
        val intent = Intent(this, AudioNoteActivity::class.java)
        intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", planID)
        startActivity(intent)
    }
    /**
     * Only whether audioNotes is empty matters; its elements are never read. An empty list opens a
     * new, unsaved note dialog tagged with attachedID. Otherwise AudioNoteActivity opens with
     * attachedID sent under the plan ID key.
     */
    fun openAudioNote(attachedID: String, audioNotes: List<*>) {
        if (audioNotes.isEmpty()) {
            val bx = supportFragmentManager.beginTransaction()
            bx.setCustomAnimations(R.animator.left_right, 0)
            val dialog = AudioNoteDialogFragment(this)
            dialog.unsaved = true
            dialog.newNoteFlag = attachedID
            dialog.show(bx, "audioDialog")
        } else {
            val intent = Intent(this, AudioNoteActivity::class.java)
            intent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", attachedID)
            startActivity(intent)
        }
    }


    override fun chooseFirstOption() {
        activityResultListener = this
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val currentActivity = ThermalApp.currentActivity
        // Capture starts only if some activity can handle it; otherwise the user gets a short
        // toast.
        if (packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY).size > 0) {
            val dirFile = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            // getExternalFilesDir returns null when storage is unavailable, and the !! then
            // throws.
            dirFile!!.mkdirs()
            // The name gets a leading dot and the current milliseconds, so each capture at a
            // different millisecond gets its own file.
            val fileName = ".".plus(getString(R.string.browse_camera_image_name, System.currentTimeMillis()))
            val imageFile = File(dirFile, fileName)
            // imageUri is kept on the activity so the captured file can be found after the camera
            // returns.
            imageUri = ThermalUtils.getFileUri(imageFile)
            // With EXTRA_OUTPUT, the camera writes the full image to imageUri instead of
            // returning a thumbnail.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(takePictureIntent, 2)
        } else Toast.makeText(this, R.string.camera_not_available, Toast.LENGTH_SHORT).show()
    }



    /**
     * Confirmation needs no action on this screen.
     */
    override fun confirm() {}
    /**
     * project must already be set, or the !! throws. The bundle is empty, so putExtras adds
     * nothing.
     */
    fun openNote(model: NoteModel) {
        val note = Intent(ThermalApp.currentActivity, NoteActivity::class.java)
        val bundle = Bundle()
        note.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", project!!.identifier)
        note.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", model.identifier)
        note.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", model.attachedIdentifier)
        note.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_CREATED", true)
        note.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT", false)
        note.putExtras(bundle)
        startActivity(note)
    }

    /**
     * This mirrors openNote, but the note ID goes under KEY_TODO_ID and no KEY_FROM_PROJECT flag
     * is sent.
     */
    fun openToDo(model: NoteModel) {
        val todo = Intent(ThermalApp.currentActivity, ToDoActivity::class.java)
        val bundle = Bundle()
        todo.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", project!!.identifier)
        todo.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID", model.identifier)
        todo.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", model.attachedIdentifier)
        todo.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_CREATED", true)
        todo.putExtras(bundle)
        startActivity(todo)
    }
}
