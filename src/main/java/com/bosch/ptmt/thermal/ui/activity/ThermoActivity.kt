package com.bosch.ptmt.thermal.ui.activity

import app.convert.MetaDataParser
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import util.ordering.AudioNote
import app.listeners.ActivityUpdateTask as DelayedTask
import com.google.android.material.bottomsheet.BottomSheetDialog as MenuDialog
import app.thermal.handlers.ResultHandler as ResultCallback
import app.thermal.handlers.ThermoCallback as SheetCallback
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.BasePictureModel
import com.bosch.ptmt.thermal.model.CGPoint
import com.bosch.ptmt.thermal.model.HighlighterModel
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import com.bosch.ptmt.thermal.model.crosshair.CrossHairModel
import com.bosch.ptmt.thermal.model.crosshair.CrossHairType
import com.bosch.ptmt.thermal.model.measurement.ThermoMeasurement
import com.bosch.ptmt.thermal.ui.activity.connectivity.GISConnectionActivity
import com.bosch.ptmt.thermal.ui.photonote.PhotoNoteActivity
import com.bosch.ptmt.thermal.ui.view.SolnezaMagnifierView
import com.bosch.ptmt.thermal.ui.view.SketchOrientationHandler
import com.bosch.ptmt.thermal.ui.view.ThermoBaseView
import com.bosch.ptmt.thermal.ui.view.ThermoDrawView
import com.bosphere.fadingedgelayout.FadingEdgeLayout
import com.google.android.gms.internal.play_billing.z_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tealium.library.Tealium
import app.thermal.AnnotationType
import app.thermal.CanvasTool as DisplayMode
import app.thermal.ToolMode
import app.project.ProjectManager
import dialogs.BottomMenuListener
import app.rename.SpotOverwriteDialog as MeasurementDialog
import app.rename.ColorDismissListener
import app.rename.DialogCallback as MeasurementDialogListener
import app.rename.RenameDialog
import notes.DocumentUploader
import app.bluetooth.DeviceListener
import app.listeners.DeviceEventReceiver as BluetoothReceiver
import app.listeners.ThermoClickListener as ClickHandler
import app.listeners.CrossHairUpdateRunnable as CrossHairTask
import app.listeners.ResultCallbackRunnable as ProgressTask
import app.listeners.SystemUiVisibilityListener as SystemUiListener
import app.listeners.ThermoActionRunnable as UiTask
import helpers.BottomMenuController
import app.ui2.ImportHelper as DialogHelper
import helpers.HighlighterMenuListener
import helpers.NoteMenuListener
import app.ui2.ThermalUtils as Utils
import app.dialog2.NotesListFragment
import app.dialog2.ToDoListFragment
import listeners.PhotoNoteListener
import photo.PhotoNote
import prefs.HintManager
import app.scheduling.TaskRunnable as DraftLayoutTask
import runners.ConnectionStateTask
import snackbar.SnackBarParams
import callbacks.LinkListener as NoteLinkListener
import tasks.PictureSaveListener
import tasks.SavePictureTask
import app.ui2.ToolSelectionListener
import app.ui2.UndoStateListener
import toolbar.UndoRedoHelper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.HashMap

/**
 * Implements the callback interfaces of dialogs, the draw view, the Bluetooth layer and the
 * picture-saving task, so all of them report back into this one activity, which then updates
 * thermoModel through drawView2.
 */
open class ThermoActivity : BasePictureActivity(), DeviceListener, PictureSaveListener, NoteMenuListener,
  MeasurementDialogListener, ColorDismissListener, HighlighterMenuListener, ToolSelectionListener, UndoStateListener, NoteLinkListener,
  PhotoNoteListener, BottomMenuListener {
  /**
   * Last measurement handed over by the tool; didReceiveGISMeasurement compares by reference, so
   * the same object delivered twice does not select the crosshair again. The spot button and
   * deleteCrossHair reset it to null.
   */
  var currentMeasurement: ThermoMeasurement? = null
  @JvmField var spotPending = false
  /**
   * When true, selectCrossHairModel sends the selection straight on to selectCrossHair with
   * pendingPicturePath and then clears this flag, whether or not a path was there.
   */
  var importPending = false
  /**
   * Set by didReceiveGISPicture and cleared by didReceiveGISMeasurement; in selectCrossHair, a
   * true value together with a picture path makes the measurement attach directly instead of
   * opening the naming dialog.
   */
  var pictureReceived = false
  /**
   * True while a crosshair is being placed or edited; didReceiveGISPicture only selects the
   * crosshair again when this is set.
   */
  @JvmField var crossHairEditing = false
  /**
   * While true, selectCrossHair always attaches the measurement directly, and the value is passed
   * on to setThermoMeasurement.
   */
  @JvmField var redoingNote = false
  var pendingPicturePath: String? = null
  /**
   * pictureForDialog, measurementLabel and selectedCrossHair are filled by selectCrossHair before
   * it branches, so the measurement, picture path and crosshair stay on the activity when the
   * measurement dialog is shown.
   */
  var pictureForDialog: ThermoMeasurement? = null
  var measurementLabel: String? = null
  @JvmField var selectedCrossHair: CrossHairModel? = null
  var measurementDialog: MeasurementDialog? = null
  lateinit var centerIconLayout: LinearLayout
  lateinit var saveButton: Button
  lateinit var toolBarText: TextView
  lateinit var detailsList: RecyclerView
  lateinit var fadingEdgeLayout: FadingEdgeLayout
  @JvmField var pending = 0
  @JvmField var noteActivity = false
  @JvmField var noteDialog: MenuDialog? = null
  @JvmField var noteId: String? = null
  @JvmField var editDialog2: MenuDialog? = null
  @JvmField var linkedNoteModel: NoteModel? = null
  @JvmField var highlighterDialog: MenuDialog? = null
  /**
   * When true, cleanUnsavedCrossHairs keeps crosshairs that have no measurement yet and leaves the
   * selected crosshair alone. The save button sets it and each newly received measurement clears
   * it.
   */
  var skipUnsaved = false
  lateinit var gradientProgressBar: ProgressBar
  var linked = false
  lateinit var titleText: TextView
  /**
   * Nullable on purpose for callers; saveProject compares it with true, so null counts the same as
   * false.
   */
  var dirtyFlag: Boolean? = false
  @JvmField var todoActivity = false
  @JvmField var noteId2: String? = null
  @JvmField var noteAttached = false
  /**
   * Kept across recreation through onSaveInstanceState; in saveProject it is enough on its own to
   * mark the picture modified.
   */
  var noteModified = false
  var intentExtras: Bundle? = null
  lateinit var undoImage: ImageView
  lateinit var redoImage: ImageView
  var toolbarHelper: UndoRedoHelper? = null
  lateinit var magnifierView: SolnezaMagnifierView
  var magnifierGlmImage: ImageView? = null
  var bottomMenu: BottomMenuController? = null
  lateinit var magnifierLayout: ConstraintLayout
  @JvmField
  var drawView2: ThermoDrawView? = null
  @JvmField
  var draftMargin = 0
  var planId2: String? = null
  @JvmField var rootView: View? = null
  /**
   * Set by handleIntent, handleImageUri and onDismissed. saveProject only reads it inside a branch
   * entered when undo, redo or noteModified already apply, so this flag alone never marks the
   * picture modified.
   */
  var modifiedFlag = false
  lateinit var bottomSheet: BottomSheetBehavior<ConstraintLayout>
  @JvmField var bottomSheetLayout: ConstraintLayout? = null
  /** Whether the last touch on the draw view landed outside the bottom sheet; set by [ThermoDrawView]. */
  @JvmField var touchOutsideBottomSheet = false
  lateinit var gisImage: ImageView
  @JvmField var progressDialog: Dialog? = null
  lateinit var toolBarLayout: ConstraintLayout
  lateinit var saveDismissLayout: ConstraintLayout
  @JvmField var bottomMenuContainer: RelativeLayout? = null
  lateinit var thermoBottomLayout: ConstraintLayout
  lateinit var messageLayout: ConstraintLayout
  @JvmField var actionMode: ToolMode? = null
  /**
   * Set once the user leaves through back; onStop then skips its forced save because onBackPressed
   * has already saved.
   */
  @JvmField var backPressed = false
  val activityResultLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(this, 12) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>)
  /**
   * One receiver instance; onResume registers it for three Bluetooth actions and onPause
   * unregisters it.
   */
  val receiver: BluetoothReceiver = BluetoothReceiver(this, 3)

  /**
   * Undo manager notifications are turned into a UiTask posted with runOnUiThread, so whatever the
   * task does runs on the main thread.
   */
  override fun onUndoStateChanged() {
    runOnUiThread(UiTask(this, 4))
  }

  /**
   * Only a dialog that is showing is dismissed and released; a dialog that exists but is hidden
   * stays referenced in progressDialog.
   */
  fun dismissProgress() {
    val dialog = progressDialog
    if (dialog != null && dialog.isShowing) {
      progressDialog!!.dismiss()
      progressDialog = null
    }
  }

  /**
   * Restores the normal editing layout: toolbar, bottom layout and bottom menu shown; the
   * save/dismiss bar, toolbar text, message and centre icon hidden. The spot button branch of
   * onClick sets the reverse, and cancelMeasurement and the delete handler use this to leave it.
   */
  fun resetToolBarVisibility() {
    toolBarLayout.visibility = View.VISIBLE
    thermoBottomLayout.visibility = View.VISIBLE
    saveDismissLayout.visibility = View.GONE
    bottomMenuContainer!!.visibility = View.VISIBLE
    toolBarText.visibility = View.GONE
    messageLayout.visibility = View.GONE
    centerIconLayout.visibility = View.GONE
  }

  override fun removeNoteFromPicture(noteModel: NoteModel) {
    val c1 = ThermalApp.getProjectManager(this)
    if (noteModel.noteType == AnnotationType.Todos) {
      if (noteModel.linkNote) {
        val linkedProject: ProjectModel = project!!
        ProjectManager.detachTodo(noteModel, linkedProject)
      } else {
        thermoModel!!.removeNote(noteModel)
        finish()
      }
    } else if (noteModel.linkNote) {
      val linkedProject: ProjectModel = project!!
      ProjectManager.detachNote(noteModel, linkedProject)
      if (Utils.isTablet(this)) {
        saveProject(false)
      }
    } else {
      thermoModel!!.removeNote(noteModel)
      finish()
    }
  }

  /**
   * On the import path the crosshair is selected, editing is switched on just long enough for
   * selectCrossHair to attach the pending picture, and then switched off again; without a pending
   * path only a toast appears. Outside an import this only selects the crosshair and leaves
   * editing on for the user.
   */
  fun selectCrossHairModel(model: CrossHairModel?) {
    try {
      if (importPending) {
        if (pendingPicturePath != null) {
          drawView2!!.setSelectedCrossHair(model)
          drawView2!!.setCrossHairEditEnabled(true)
          crossHairEditing = true
          selectCrossHair(pendingPicturePath, currentMeasurement)
          if (pictureReceived) {
            pictureReceived = false
          }
          drawView2!!.setCrossHairEditEnabled(false)
          crossHairEditing = false
        } else {
          Toast.makeText(
            this,
            resources.getString(R.string.import_picture_problem),
            Toast.LENGTH_SHORT
          ).show()
        }
        importPending = false
      } else {
        drawView2!!.setSelectedCrossHair(model)
        drawView2!!.setCrossHairEditEnabled(true)
        crossHairEditing = true
      }
    } catch (e: Exception) {
    }
  }

  /** The pixel size the spot measurements are created and loaded with: the draw view's default scale. */
  fun getDefaultScale(): Float = drawView2!!.defaultScale

  /**
   * Replaces the inherited project with the one the project manager holds for the currently
   * selected project id; onCreate calls this before it looks up the ThermoModel in that project's
   * thermo list.
   */
  fun loadProject(): ProjectModel? {
    val c2 = ThermalApp.getProjectManager(ThermalApp.currentActivity)
    project = c2.getProject(ThermalApp.getSelectedProject())
    return project
  }

  /**
   * If DocumentUploader.findNote already finds a text note on this picture, its options dialog is
   * shown instead of creating a second one; otherwise a new text note is created at a default
   * CGPoint, added to the picture and opened.
   */
  override fun addTextNote() {
    val newNote = DocumentUploader.findNote(thermoModel, AnnotationType.Text)
    if (newNote != null) {
      DialogHelper.showNoteOptions(
        newNote,
        this,
        this,
        Utils.getPictureName(project!!, thermoModel!!.identifier),
        true
      )
    } else {
      val thermo = thermoModel!!
      val createdNote = thermo.createNoteAtPosition(thermo.name, CGPoint(), AnnotationType.Text)
      thermo.addNote(createdNote)
      openNote(createdNote)
    }
  }

  fun openNoteEditor(noteModel: NoteModel, type: AnnotationType?) {
    val dialogIntent = Intent(
      ThermalApp.currentActivity,
      if (type == AnnotationType.Text) NoteActivity::class.java else ToDoActivity::class.java
    )
    dialogIntent.putExtras(Bundle())
    dialogIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PROJECT_ID", thermoModel!!.identifier)
    if (type == AnnotationType.Text) {
      dialogIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", noteModel.identifier)
      dialogIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_CREATED", true)
      dialogIntent.putExtra("", resources.configuration.orientation)
    } else {
      dialogIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_ID", noteModel.identifier)
      dialogIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_TODO_CREATED", false)
      dialogIntent.putExtra("", resources.configuration.orientation)
    }
    dialogIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_FROM_PROJECT", false)
    dialogIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_ATTACHED_ID", noteModel.attachedIdentifier)
    activityResultLauncher.launch(dialogIntent)
  }

  /**
   * Does nothing when no crosshair is selected. The crosshair is removed from the model before
   * deselectCrossHair, because the removal and the redo entry both read the current selection.
   * Passing true also records the crosshair in the redo history; the bottom-drawer delete passes
   * true and cancelMeasurement passes false.
   */
  fun deleteCrossHair(POPUP_CANCEL: Boolean?) {
    if (drawView2!!.getSelectedCrossHair() != null) {
      drawView2!!.setCrossHairEditEnabled(false)
      thermoModel!!.removeCrossHair(drawView2!!.getSelectedCrossHair())
      if (java.lang.Boolean.TRUE == POPUP_CANCEL)
        thermoModel!!.addCrossHairRedo(drawView2!!.getSelectedCrossHair())
      drawView2!!.deselectCrossHair()
      dirtyFlag = true
      saveProject(false)
      // Binds the model to the view again after the removal so the view draws from the changed
      // crosshair list.
      drawView2!!.setThermo(thermoModel)
      drawView2!!.invalidate()
      currentMeasurement = null
    }
  }

  /**
   * Actions are matched ignoring case; any other string is ignored, and a null action throws at
   * the !! check. Delete removes the crosshair-independent selected highlighter and closes its
   * colour dialog; dismiss only clears the selection flag of the given model.
   */
  fun onHighlighterAction(highlighterModel: HighlighterModel?, action: String?) {
    if (action!!.equals("delete", ignoreCase = true)) {
      if (drawView2!!.getSelectedHighlighter() != null) {
        thermoModel!!.removeHighlighter(drawView2!!.getSelectedHighlighter())
        drawView2!!.refreshHighlighters()
        val dialog: AppCompatDialog? = highlighterDialog
        if (dialog != null) dialog.dismiss()
      }
      drawView2!!.invalidate()
    } else if (action.equals("dismiss", ignoreCase = true)) {
      highlighterModel!!.setSelected(false)
      drawView2!!.invalidate()
    }
  }

  override fun onEmptyEvent() {
  }

  /**
   * Leaves any note selection from the intent behind, closes the bottom sheet and puts both the
   * activity and the draw view into Highlighter mode before the menu shows the highlighter tools.
   */
  fun startHighlighterMode() {
    if (noteId != null) {
      noteId = null
    }
    hideBottomSheet()
    setActionModeState(ToolMode.Highlighter.also { actionMode = it })
    drawView2!!.setActionMode(actionMode)
    bottomMenu!!.showHighlighterMode()
  }

  /**
   * Same steps as startHighlighterMode, but the draw view is also set to create TextBox notes
   * before Note mode starts.
   */
  fun startNoteMode() {
    if (noteId != null) noteId = null
    hideBottomSheet()
    drawView2!!.setNoteType(AnnotationType.TextBox)
    setActionModeState(ToolMode.Note.also { actionMode = it })
    drawView2!!.setActionMode(actionMode)
    bottomMenu!!.showNoteMode()
  }

  /**
   * Central step after a measurement or picture arrives. Any visible measurement dialog is closed
   * first. With no crosshair selected only a UiTask runs. A selected crosshair that already has a
   * measurement either gets the new data attached directly or opens the naming dialog. A selected
   * crosshair without a measurement gets it attached, is centred, and the project is saved.
   */
  fun selectCrossHair(picutrePath: String?, thermoMeasurement: ThermoMeasurement?) {
    val fragment: Fragment? = measurementDialog
    if (fragment != null && fragment.isVisible) {
      measurementDialog!!.dismiss()
    }
    if (drawView2!!.getSelectedCrossHair() != null) {
      val crossHairModel: CrossHairModel? = drawView2!!.getSelectedCrossHair()
      pictureForDialog = thermoMeasurement
      measurementLabel = picutrePath
      selectedCrossHair = crossHairModel
      if ((crossHairModel != null && crossHairModel.identifier != null)
        && crossHairModel.thermoMeasurement != null
      ) {
        // Reads as (pictureReceived and a path and not redoingNote) or redoingNote. Example:
        // pictureReceived true, path set, redoingNote false gives a direct attach; pictureReceived
        // false and redoingNote false opens the dialog titled new_spot_measurement.
        if (pictureReceived && picutrePath != null && !redoingNote || redoingNote) {
          attachMeasurement(selectedCrossHair!!, pictureForDialog, measurementLabel)
          runOnUiThread(UiTask(this, 5))
        } else {
          val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
          val dialog = MeasurementDialog()
          dialog.projectName = resources.getString(R.string.new_spot_measurement)
          measurementDialog = dialog
          dialog.callback = this
          dialog.show(ft, "imageDialog")
        }
        runOnUiThread(UiTask(this, 1))
      } else if ((crossHairModel != null && crossHairModel.identifier != null)) {
        // The trim with it <= ' ' drops leading and trailing control and space characters, so a
        // path of only spaces is treated as no picture.
        if ((crossHairModel.pathToGISPicture != null)
          && (crossHairModel.pathToGISPicture.trim { it <= ' ' }.length > 0)
        ) {
          Utils.updateLastGISImage(crossHairModel.pathToGISPicture)
        }
        drawView2!!.setSelectedCrossHair(crossHairModel)
        crossHairEditing = true
        // Attaches only when the crosshair has no measurement yet and no redo is running, so a
        // redo does not bind a second measurement.
        if ((crossHairModel.thermoMeasurement == null && !redoingNote)) {
          attachMeasurement(crossHairModel, thermoMeasurement, picutrePath)
          runOnUiThread(CrossHairTask(this, crossHairModel, 1))
        }
        saveDismissLayout.visibility = View.VISIBLE
        drawView2!!.setNewCrosshairAtCenter(false)
        drawView2!!.initTouchHandlers()
        // Posted to the main looper, so this CrossHairTask runs after the current call and the
        // save below have finished.
        Handler(Looper.getMainLooper()).post(CrossHairTask(this, crossHairModel, 0))
        dirtyFlag = true
        saveProject(false)
      }
    } else {
      runOnUiThread(UiTask(this, 2))
    }
  }

  /**
   * Two removal rules for every crosshair in the model. A crosshair without a measurement is
   * removed unless skipUnsaved is set; one with a measurement that is not marked saved is always
   * removed. Example with skipUnsaved true: a bare crosshair stays, a measured but unsaved one
   * goes. The project is saved in every case.
   */
  fun cleanUnsavedCrossHairs(isReleaseVersion: Boolean) {
    for (crossHair in thermoModel!!.getAllCrossHairs()) {
      if ((crossHair.thermoMeasurement == null && !skipUnsaved)
        || ((crossHair.thermoMeasurement != null) && !crossHair.isThermoMeasurementSaved)
      ) {
        thermoModel!!.removeCrossHair(crossHair)
        dirtyFlag = true
      }
    }
    // A second pass for the selected crosshair, only when skipUnsaved is false: an unsaved
    // measured crosshair there is removed as well.
    if (!skipUnsaved) {
      val drawView = drawView2
      if ((drawView != null) && (drawView.getSelectedCrossHair() != null)
        && (drawView2!!.getSelectedCrossHair().thermoMeasurement != null)
        && !drawView2!!.getSelectedCrossHair().isThermoMeasurementSaved
      ) {
        thermoModel!!.removeCrossHair(drawView2!!.getSelectedCrossHair())
        dirtyFlag = true
      }
    }
    saveProject(false)
    // onBackPressed passes true and gets no redraw; the other callers pass false and the view is
    // invalidated.
    if (!isReleaseVersion) drawView2!!.invalidate()
  }

  override fun onDismissed() {
    modifiedFlag = true
  }

  /**
   * When the bottom sheet is visible, the current zoom and translation are saved as the old state
   * and, if a crosshair is given, the view is moved so that crosshair sits in the space left above
   * the sheet. When the sheet is hidden, no measured crosshair is given and the popup flag is set,
   * the saved state is restored and the flag cleared.
   */
  fun positionCrossHairView(selectedCrossHair: CrossHairModel?) {
    val scale = thermoModel!!.zoomScale
    val display: Display = windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    var connectedThermometerPoint: PointF? = null
    if (bottomSheetLayout!!.visibility == View.VISIBLE) {
      // Remember the current view state before moving it for the bottom sheet
      thermoModel!!.setScreenScaleOld(thermoModel!!.zoomScale)
      val baseView: ThermoBaseView = drawView2!!
      baseView.translationDxOld = baseView.translationDx
      baseView.translationDyOld = baseView.translationDy
      resources.getDimension(R.dimen.action_bar_height)
      Utils.toPixels(160, applicationContext)
      if (selectedCrossHair != null) {
        connectedThermometerPoint = selectedCrossHair.position
      }
    } else if (((selectedCrossHair == null) || (selectedCrossHair.thermoMeasurement == null))
      && thermoModel!!.isPopUpOpen
    ) {
      // Restore the position saved before the bottom sheet was opened
      drawView2!!.verticalOffset = 0f
      drawView2!!.setTranslation(
        thermoModel!!.screenScaleOld,
        drawView2!!.translationDxOld,
        drawView2!!.translationDyOld
      )
      applyDraftTransform(
        thermoModel!!.screenScaleOld,
        drawView2!!.translationDxOld,
        drawView2!!.translationDyOld
      )
      thermoModel!!.setPopUpOpen(false)
    }
    if (connectedThermometerPoint != null) {
      thermoModel!!.setPopUpOpen(true)
      // The crosshair position is mapped through the draw view's scaleMatrix into view coordinates
      // before it is multiplied by the zoom scale.
      val mapPoint = floatArrayOf(connectedThermometerPoint.x, connectedThermometerPoint.y)
      val maxPopupHeight = Utils.toPixels(160, applicationContext)
      drawView2!!.verticalOffset = maxPopupHeight
      drawView2!!.scaleMatrix.mapPoints(mapPoint)

      // Center the crosshair in the area left free by the bottom sheet
      val offsetX = size.x / 2.0f - mapPoint[0] * scale
      val offsetY: Float
      if (Utils.isTablet(this)) {
        offsetY = size.y / 2.0f - mapPoint[1] * scale
      } else {
        offsetY = (size.y - resources.getDimension(R.dimen.action_bar_height) - maxPopupHeight) /
            2.0f - mapPoint[1] * scale
      }
      drawView2!!.setTranslation(scale, offsetX, offsetY)
      // The draft picture gets the same scale and offsets as the draw view so the background stays
      // under the crosshairs.
      applyDraftTransform(scale, offsetX, offsetY)
      drawView2!!.invalidate()
    }
  }

  /**
   * The tool value is not read; every call clears the note selection and switches the draw view to
   * CrossHair mode with Drawing display.
   */
  override fun onToolSelected(tool: Int) {
    val drawView = drawView2
    if (drawView != null) {
      drawView.deselectNote()
      actionMode = ToolMode.CrossHair
      drawView2!!.setActionMode(actionMode)
      drawView2!!.setDisplayMode(DisplayMode.Drawing)
      drawView2!!.initTouchHandlers()
    }
  }

  /**
   * With a measurement, it is set on the crosshair; a picture path is stored both as image and GIS
   * picture path and reported as one transferred image to the analytics tracker. The measurement
   * date is the measurement's modifiedDate, or the current time when that is null. The crosshair
   * is added to the model in every case, even without a measurement, and editing is switched off.
   */
  fun attachMeasurement(
    `d`: CrossHairModel,
    pictureForDialog: ThermoMeasurement?,
    string: String?
  ) {
    if (pictureForDialog != null) {
      `d`.setThermoMeasurement(pictureForDialog, redoingNote)
      if (string != null) {
        `d`.setImage(string)
        `d`.setPathToGISPicture(string)

        val pictureSize = 1
        val instance = Tealium.getInstance("main")
        val eventData: MutableMap<String, Any?> = HashMap()
        eventData["event_action"] = "Spot Measurements Edit"
        eventData["event_label"] = "Images Transferred"
        eventData["event_value"] = pictureSize
        instance.trackEvent("GIS Photo", eventData)
      }
      var measurementDate: Date? = pictureForDialog.modifiedDate
      if (measurementDate == null) {
        measurementDate = Date()
      }
      `d`.setMeasurementDate(measurementDate)
    }
    thermoModel!!.addCrossHair(`d`)
    drawView2!!.setCrossHairEditEnabled(false)
  }

  /**
   * Does nothing unless both project and thermoModel exist. When undo, redo or noteModified apply,
   * the inner test passes as well, since it repeats those three conditions, so the picture is
   * marked modified and its thumbnail reset. A picture with no images folder sets the project's
   * modified flag to false. Undo state is read before clearUndoStack runs at the end, so these
   * steps must keep their order.
   */
  fun saveProject(isBackPressed: Boolean) {
    if ((project != null) && (thermoModel != null)) {
      val c1 = ThermalApp.getProjectManager(ThermalApp.currentActivity)
      if (thermoModel!!.undoManager.canUndo() || thermoModel!!.undoManager.canRedo() || noteModified) {
        if (true == dirtyFlag || thermoModel!!.undoManager.canUndo()
          || thermoModel!!.undoManager.canRedo()
          || noteModified || modifiedFlag
        ) {
          thermoModel!!.setModified(true)
        }
        thermoModel!!.setThumbImage(null)
      }
      if (thermoModel!!.imagesFolder == null) {
        project!!.setModified(false)
      }
      c1.saveThermo(project, thermoModel, isBackPressed)
      thermoModel!!.clearUndoStack()
    }
  }

  /**
   * Hands the scale and offsets, together with the model's draft offset and draft scale, to
   * BasePictureActivity.applyTransform for the draw view and the draft picture view; callers pass
   * the same numbers they just gave drawView2.setTranslation.
   */
  fun applyDraftTransform(scale: Float, dx: Float, dy: Float) {
    BasePictureActivity.applyTransform(
      scale,
      dx,
      dy,
      drawView2!!,
      pictureView!!,
      null,
      thermoModel!!.draftOffset,
      thermoModel!!.draftScale,
      null
    )
  }

  /**
   * Only stores the mode on the activity and rebuilds the touch handlers; callers set the same
   * mode on the draw view separately.
   */
  fun setActionModeState(mode: ToolMode?) {
    actionMode = mode
    drawView2!!.initTouchHandlers()
  }

  /**
   * Full opacity only when the tool is connected and the selected crosshair has a measurement;
   * every other case dims it to 0.5. The button stays clickable, so the save branch in onClick
   * checks the same conditions again.
   */
  fun updateSaveButton() {
    if (bluetoothManager != null && bluetoothManager!!.isConnected) {
      val drawView = drawView2
      if (drawView != null && drawView.getSelectedCrossHair() != null
        && drawView2!!.getSelectedCrossHair().thermoMeasurement != null
      ) {
        saveButton.alpha = 1.0f
        return
      }
    }
    saveButton.alpha = 0.5f
  }

  /**
   * Marks the picture as changed before the base class handles the returned intent.
   */
  override fun handleIntent(intentBack: Intent?) {
    modifiedFlag = true
    super.handleIntent(intentBack)
  }

  /**
   * Ignores a measurement that is the same object as the current one, and one with measMode 4
   * whose tempK is manual. Otherwise it resets pictureReceived and skipUnsaved and calls
   * selectCrossHair without a path, so a crosshair that already has a measurement gets the naming
   * dialog unless a redo is running.
   */
  override fun didReceiveGISMeasurement(thermoMeasurement: ThermoMeasurement?) {
    if ((currentMeasurement !== thermoMeasurement) &&
      !(thermoMeasurement!!.measMode == 4 && thermoMeasurement.isTempKManual)
    ) {
      currentMeasurement = thermoMeasurement
      pictureReceived = false
      skipUnsaved = false
      selectCrossHair(null, thermoMeasurement)
    }
  }

  /**
   * The measurement is stored even when the manual measMode 4 case returns early. Null or empty
   * bytes only set pictureReceived. Otherwise pictureReceived is set when the selected crosshair
   * is being edited or nothing is selected, and the bytes are written as savingMeasurementID plus
   * ".jpeg".
   */
  override fun didReceiveGISPicture(thermoMeasurement: ThermoMeasurement?, `is`: ByteArray?) {
    currentMeasurement = thermoMeasurement
    if (thermoMeasurement!!.measMode == 4 && thermoMeasurement.isTempKManual) return
    if (`is` != null && `is`.size != 0) {
      val name = thermoMeasurement.savingMeasurementID
      if (drawView2!!.getSelectedCrossHair() != null && crossHairEditing) {
        pictureReceived = true
        val drawView = drawView2!!
        drawView.setSelectedCrossHair(drawView.getSelectedCrossHair())
      } else if (drawView2!!.getSelectedCrossHair() == null) {
        pictureReceived = true
      }

      val task = SavePictureTask()
      task.listener = this
      task.thermoModel = thermoModel
      task.fileName = name + ".jpeg"
      task.picturePath = pendingPicturePath
      // The serial executor saves pictures one at a time in the order they arrived; results come
      // back to this activity as PictureSaveListener.
      task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, `is`)
    } else {
      pictureReceived = true
    }
  }

  /**
   * Marks the picture changed, flags the note as linked and publishes the note and project through
   * static fields of the matching list fragment. On phones a text note is also marked not newly
   * created and detached at once. removeNoteFromPicture then takes its detach branch, and finish
   * closes the screen.
   */
  override fun onLinkNote(x: NoteModel) {
    dirtyFlag = true
    if (x.noteType == AnnotationType.Todos) {
      val linkedProject: ProjectModel = project!!
      // linkNote is set before removeNoteFromPicture, so that call always takes its detach branch. It
      // never removes the note from the plan.
      x.linkNote = true
      ToDoListFragment.thermoLinked = true
      ToDoListFragment.linkedNote = x
      ToDoListFragment.linkedProject = linkedProject
    } else {
      val linkedProject: ProjectModel = project!!
      x.linkNote = true
      if (!Utils.isTablet(this)) {
        x.newlyCreated = false
        ThermalApp.getProjectManager(this)
        ProjectManager.detachNote(x, linkedProject)
      }
      NotesListFragment.thermoLinked = true
      NotesListFragment.linkedNote = x
      NotesListFragment.linkedProject = linkedProject
    }
    removeNoteFromPicture(x)
    finish()
  }

  override fun addTodoNote() {
    var newTodo = DocumentUploader.findNote(thermoModel, AnnotationType.Todos)
    if (newTodo == null) {
      newTodo = thermoModel!!.createNoteAtPosition(thermoModel!!.name, CGPoint(), AnnotationType.Todos)
      thermoModel!!.addNote(newTodo)
    }
    openToDo(newTodo)
  }

  override fun onPhotoNoteEvent(pn: PhotoNote?, s: String?) {
  }

  /**
   * The base back handling runs only when the picture has a path, but the rest always runs:
   * unsaved crosshairs are cleaned, dirtyFlag is cleared and the project saved with the back flag.
   * Example analytics: 3 crosshairs and 2 highlighters send label "3" with value 3, then label "2"
   * with value 1.
   */
  override fun onBackPressed() {
    if (thermoModel!!.pathToPicture != null) {
      super.onBackPressed()
    }
    backPressed = true
    cleanUnsavedCrossHairs(true)
    dirtyFlag = false
    saveProject(backPressed)
    hideBottomSheet()

    if (thermoModel != null) {
      val crossHairCountStr = thermoModel!!.allCrossHairs.size.toString()
      val totalCrossHairs = thermoModel!!.allCrossHairs.size
      val tealium = Tealium.getInstance("main")
      val eventData: MutableMap<String, Any?> = HashMap()
      eventData["event_action"] = "Total number of elements"
      eventData["event_label"] = crossHairCountStr
      eventData["event_value"] = totalCrossHairs
      tealium.trackEvent("Spot Measurements Edit", eventData)
      val picture: BasePictureModel? = thermoModel
      if (picture != null) {
        val highlighterCountStr = "" + picture.allHighlighters.size
        val highlighterCount = 1
        if (picture.allHighlighters.isNotEmpty()) {
          val tealiumHigh = Tealium.getInstance("main")
          val eventDataHigh: MutableMap<String, Any?> = HashMap()
          eventDataHigh["event_action"] = "Free hand"
          eventDataHigh["event_label"] = highlighterCountStr
          eventDataHigh["event_value"] = highlighterCount
          tealiumHigh.trackEvent("Spot Markups", eventDataHigh)
        }
      }
    }
  }

  /**
   * Deletes the selected crosshair with a redo entry, closes the sheet and any progress dialog,
   * restores the normal layout, then saves and redraws.
   */
  override fun onBottomDrawerDeleteClickListener(view: View) {
    val snackBarParams = SnackBarParams(0, 0, 1, resources.getString(R.string.spot_deleted), false)
    val activity: Activity = ThermalApp.currentActivity
    z_2.j(
      snackBarParams, null, null, activity,
      activity.window.decorView.findViewById<View>(android.R.id.content)
    ).show()
    deleteCrossHair(true)
    hideBottomSheet()
    dismissProgress()
    resetToolBarVisibility()
    dirtyFlag = true
    saveProject(false)
    drawView2!!.invalidate()
  }

  /**
   * The base class handles the click first; view ids without a branch here fall through to the
   * empty else.
   */
  @SuppressLint("NonConstantResourceId")
  override fun onClick(v: View?) {
    super.onClick(v)
    val selectState: ToolMode = ToolMode.Select
    when (v!!.id) {
      R.id.bottom_menu_audio_linear_layout -> showAudioNotes()

      R.id.bottom_menu_note_linear_layout -> addTextNote()

      R.id.bottom_menu_photo_linear_layout -> showPhotoNotes()

      R.id.bottom_menu_todo_linear_layout -> addTodoNote()

      R.id.button_dismiss -> cancelMeasurement()

      // Sets skipUnsaved on every press, so the cleanup at the end of this branch keeps crosshairs
      // without a measurement. A selected measured crosshair is marked saved. The first-use flag
      // for the spot marker is written only when no spot hint exists and a hint is due.
      R.id.button_save -> {
        skipUnsaved = true
        val drawView = drawView2
        if (drawView != null && drawView.getSelectedCrossHair() != null
          && drawView2!!.getSelectedCrossHair().thermoMeasurement != null
        ) {
          drawView2!!.getSelectedCrossHair().setThermoMeasurementSaved(true)
          if (HintManager.getSpotMarkerHint(this@ThermoActivity) == null) {
            if (Utils.shouldShowSpotHint(this@ThermoActivity) || HintManager.isHintEnabled(this@ThermoActivity)) {
              HintManager.getInstance()
              val editor: SharedPreferences.Editor = getSharedPreferences("MY_DATA", MODE_PRIVATE).edit()
              editor.putBoolean("first_use_of_spot_measurement_marker", true)
              editor.apply()
            }
          }
        }
        val drawView1 = drawView2
        // Finishing a spot needs a connected tool and a measured selection: back to Select mode,
        // save, recentre, restore the layout and record the crosshair for undo. Otherwise the spot
        // layout stays and disable_save_toast_message is shown.
        if (bluetoothManager != null && bluetoothManager!!.isConnected && drawView1 != null
          && drawView1.getSelectedCrossHair() != null
          && drawView2!!.getSelectedCrossHair().thermoMeasurement != null
        ) {
          dirtyFlag = true
          measuringFlag = false
          actionMode = selectState
          drawView2!!.setActionMode(selectState)
          setActionModeState(actionMode)
          bottomMenu!!.showSelectMode()
          drawView2!!.initGestureDetector()
          saveProject(false)
          val drawView3 = drawView2
          if (drawView3 != null && drawView3.getSelectedCrossHair() != null
            && drawView2!!.getSelectedCrossHair().thermoMeasurement != null
          ) {
            runOnUiThread(UiTask(this, 3))
          }
          positionCrossHairView(drawView2!!.getSelectedCrossHair())
          drawView2!!.invalidate()
          toolBarLayout.visibility = View.VISIBLE
          thermoBottomLayout.visibility = View.VISIBLE
          bottomMenuContainer!!.visibility = View.VISIBLE
          saveDismissLayout.visibility = View.INVISIBLE
          toolBarText.visibility = View.GONE
          messageLayout.visibility = View.INVISIBLE
          thermoModel!!.addCrossHairUndo(drawView2!!.getSelectedCrossHair())

          // Analytics for the saved spot
          val trackingMeasurement = drawView2!!.getSelectedCrossHair().thermoMeasurement
          var metaDataParser: MetaDataParser
          var tempValue = 0f
          // Measurement modes 0, 1/5, 2 and 3 each get their own category and report tempIR; any
          // other mode is reported as contact temperature with tempK.
          when (trackingMeasurement.measMode) {
            0 -> {
              metaDataParser = MetaDataParser("Spot Measurements Edit", "Surface Temperature")
              tempValue = trackingMeasurement.tempIR
            }

            1, 5 -> {
              metaDataParser = MetaDataParser("Spot Measurements Edit", "Thermal Bridge")
              tempValue = trackingMeasurement.tempIR
            }

            2 -> {
              metaDataParser = MetaDataParser("Spot Measurements Edit", "Dew Point")
              tempValue = trackingMeasurement.tempIR
            }

            3 -> {
              metaDataParser = MetaDataParser("Spot Measurements Edit", "User Mode")
              tempValue = trackingMeasurement.tempIR
            }

            else -> {
              metaDataParser = MetaDataParser("Spot Measurements Edit", "Contact Temperature")
              tempValue = trackingMeasurement.tempK
            }
          }

          val tealium = Tealium.getInstance("main")
          val eventData: MutableMap<String, Any?> = HashMap()
          eventData["event_action"] = metaDataParser.deviceName
          eventData["event_label"] = metaDataParser.modelCode
          eventData["event_value"] = 1
          tealium.trackEvent("Type of Spot", eventData)

          // The device name picks one of two fixed model codes, depending on whether it contains
          // the longer model string.
          val metaDataParser2 = if (trackingMeasurement.gisDeviceName.contains("GIS_1000C2"))
            MetaDataParser("Device name", "GIS_1000C_ALR")
          else
            MetaDataParser("Device name", "GIS_1000C")

          val instance = Tealium.getInstance("main")
          val eventData2: MutableMap<String, Any?> = HashMap()
          eventData2["event_action"] = metaDataParser2.deviceName
          eventData2["event_label"] = metaDataParser2.modelCode
          eventData2["event_value"] = 1
          instance.trackEvent("Tool Information", eventData2)

          // The range label is taken from whichever temperature the mode branch chose, while the
          // event action stays "Surface Temperature".
          val rangeLabel = Utils.temperatureRange(tempValue)
          val tealium2 = Tealium.getInstance("main")
          val eventData3: MutableMap<String, Any?> = HashMap()
          eventData3["event_action"] = "Surface Temperature"
          eventData3["event_label"] = rangeLabel
          eventData3["event_value"] = 1
          tealium2.trackEvent("Temperature ranges", eventData3)
        } else {
          toolBarLayout.visibility = View.INVISIBLE
          thermoBottomLayout.visibility = View.INVISIBLE
          saveDismissLayout.visibility = View.VISIBLE
          bottomMenuContainer!!.visibility = View.INVISIBLE
          messageLayout.visibility = View.VISIBLE
          val snackBarParams = SnackBarParams(
            0, 0, 2,
            resources.getString(R.string.disable_save_toast_message),
            false
          )
          z_2.j(
            snackBarParams, null, null, this,
            window.decorView.findViewById<View>(android.R.id.content)
          ).show()
        }
        cleanUnsavedCrossHairs(false)
      }

      // Runs the non-release cleanup and then onBackPressed, which cleans again with the release
      // flag and saves, before finishing.
      R.id.edit_left_thermal -> {
        cleanUnsavedCrossHairs(false)
        onBackPressed()
        finish()
      }

      R.id.fab_bluetooth_connected, R.id.imgBluetooth -> {
        // CLEAR_TOP reuses a connection screen already on the back stack instead of stacking a
        // second one.
        val intentBlu = Intent(applicationContext, GISConnectionActivity::class.java)
        intentBlu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intentBlu)
      }

      // A redo is only tried when the picture's main undo manager can redo; inside that, the note
      // undo manager goes first. A drawing redo clears the crosshair and note selection so no
      // stale selection points at changed data. Undo is enabled after any press.
      R.id.imgRedo -> {
        val thermo = thermoModel!!
        val drawView = drawView2!!
        val undoManager = thermo.undoManager
        if (undoManager.canRedo()) {
          val undoManager1 = thermo.undoManager
          val noteUndoManager = thermo.noteUndoManager
          if (noteUndoManager != null && noteUndoManager.canRedo()) {
            noteUndoManager.redo()
          } else if (undoManager1.canRedo()) {
            drawView.setSelectedCrossHair(null)
            drawView.deselectNote()
            drawView.refreshHighlighters()
            undoManager1.redo()
            drawView.invalidate()
          }
          if (undoManager.canRedo()) {
            UndoRedoHelper.enableRedo(redoImage, thermo)
          } else {
            UndoRedoHelper.disableRedo(redoImage, thermo)
          }
        } else {
          UndoRedoHelper.disableRedo(redoImage, thermo)
        }
        UndoRedoHelper.enableUndo(undoImage, thermo)
      }

      // With a connected tool the screen switches to the spot layout, sets the placing flags and
      // drops a crosshair at the centre. The centre flag is set around addCrossHairAtCenter and
      // cleared right after, so it only applies to that synthetic touch. Without a connection only
      // the no_GIS_connected message appears.
      R.id.imgSpot -> if (bluetoothManager != null && bluetoothManager!!.isConnected) {
        currentMeasurement = null
        drawView2!!.deselectCrossHair()
        drawView2!!.invalidate()
        drawView2!!.setNewCrosshairAtCenter(true)
        toolBarLayout.visibility = View.INVISIBLE
        thermoBottomLayout.visibility = View.INVISIBLE
        saveDismissLayout.visibility = View.VISIBLE
        bottomMenuContainer!!.visibility = View.INVISIBLE
        messageLayout.visibility = View.VISIBLE
        toolBarText.text = resources.getString(R.string.take_measurement_toast_message)
        actionMode = ToolMode.CrossHair
        spotPending = true
        measuringFlag = true
        crossHairEditing = true
        drawView2!!.initTouchHandlers()
        updateSaveButton()
        addCrossHairAtCenter()
        drawView2!!.setNewCrosshairAtCenter(false)
        drawView2!!.initGestureDetector()
      } else {
        val snackBarParams = SnackBarParams(
          0, 0, 2,
          resources.getString(R.string.no_GIS_connected),
          false
        )
        val activity: Activity = ThermalApp.currentActivity
        z_2.j(
          snackBarParams, null, null, activity,
          activity.window.decorView.findViewById<View>(android.R.id.content)
        ).show()
      }

      // Mirror of the redo branch: note undo wins when the main manager can also undo, a drawing
      // undo clears the selections first, and redo is enabled after any press.
      R.id.imgUndo -> {
        val thermo = thermoModel!!
        val drawView = drawView2!!
        val undoManager = thermo.undoManager
        if (undoManager.canUndo()) {
          val undoManager1 = thermo.undoManager
          val noteUndoManager = thermo.noteUndoManager
          if (noteUndoManager != null && noteUndoManager.canUndo()) {
            noteUndoManager.undo()
          } else if (undoManager1.canUndo()) {
            drawView.deselectCrossHair()
            drawView.deselectNote()
            drawView.refreshHighlighters()
            undoManager1.undo()
            drawView.invalidate()
          }
          if (undoManager.canUndo()) {
            UndoRedoHelper.enableUndo(undoImage, thermo)
          } else {
            UndoRedoHelper.disableUndo(undoImage, thermo)
          }
        } else {
          UndoRedoHelper.disableUndo(undoImage, thermo)
        }
        UndoRedoHelper.enableRedo(redoImage, thermo)
      }

      R.id.menu_highlighter -> startHighlighterMode()

      // Clears all crosshair and note selection; a highlighter that is still selected gets its
      // colour picker opened, and the returned dialog is kept so onHighlighterAction and onPause
      // can close it.
      R.id.menu_select -> {
        if (noteId != null) {
          noteId = null
        }
        drawView2!!.deselectCrossHair()
        drawView2!!.deselectNote()
        actionMode = selectState
        if (drawView2!!.getSelectedHighlighter() != null) {
          hideBottomSheet()
          highlighterDialog = DialogHelper.showColorPicker(
            drawView2!!.getSelectedHighlighter(), this, this, drawView2
          )
        }
        setActionModeState(actionMode)
        bottomMenu!!.showSelectMode()
        drawView2!!.setActionMode(actionMode)
      }

      R.id.menu_text -> startNoteMode()

      else -> {
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Check device and set orientation respectively
    Utils.lockOrientation(this)
    val context: Context = ThermalApp.appContext
    ThermalApp.getProjectManager(ThermalApp.currentActivity)
    // The inflated root is kept in rootView because later lookups in this method go through it.
    rootView = View.inflate(this, R.layout.activity_thermo, null)
    setContentView(rootView)

    bottomMenuContainer = findViewById(R.id.thermal_bottom_menu_container)
    findViewById<View>(R.id.bottom_menu_note_linear_layout).setOnClickListener(this)
    findViewById<View>(R.id.bottom_menu_todo_linear_layout).setOnClickListener(this)
    findViewById<View>(R.id.bottom_menu_photo_linear_layout).setOnClickListener(this)
    findViewById<View>(R.id.bottom_menu_audio_linear_layout).setOnClickListener(this)
    titleText = rootView!!.findViewById(R.id.txt_image_title)
    intentExtras = intent.extras
    planId2 = intent.getStringExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID")
    intent.getBooleanExtra("sketch", false)

    drawView2 = findViewById(R.id.thermo_draw_view)
    pictureView = findViewById(R.id.thermo_draft_view)
    bottomSheetLayout = findViewById(R.id.bottomsheet1)
    bottomSheet = BottomSheetBehavior.from(bottomSheetLayout!!)
    findViewById<TextView>(R.id.edit_left_thermal).setOnClickListener(this)
    bluetoothButton = findViewById(R.id.imgBluetooth)
    bluetoothButton!!.setOnClickListener(this)

    bluetoothConnectedButton = findViewById(R.id.fab_bluetooth_connected)
    bluetoothConnectedButton!!.setOnClickListener(this)
    val drawView = drawView2!!
    // The check keeps this activity from being added to the view's activity list twice.
    if (!drawView.activities.contains(this)) {
      drawView.activities.add(this)
    }
    bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED

    val leftText = findViewById<TextView>(R.id.edit_left_thermal)
    toolBarLayout = findViewById(R.id.layout_tool_bar)
    saveDismissLayout = findViewById(R.id.bottom_save_dismiss_lyt)
    thermoBottomLayout = findViewById(R.id.thermoBottom)
    messageLayout = findViewById(R.id.layout_message)

    toolBarLayout.visibility = View.VISIBLE
    thermoBottomLayout.visibility = View.VISIBLE
    saveDismissLayout.visibility = View.GONE
    messageLayout.visibility = View.GONE

    spotImageView = findViewById(R.id.imgSpot)

    // Without a connection the spot icon is only dimmed and stays clickable, so a press shows the
    // no_GIS_connected message.
    if (bluetoothManager == null || !bluetoothManager!!.isConnected) {
      spotImageView!!.alpha = 0.5f
    } else {
      spotImageView!!.alpha = 1.0f
    }
    spotImageView!!.isClickable = true
    spotImageView!!.setOnClickListener(this)

    findViewById<Button>(R.id.button_dismiss).setOnClickListener(this)
    toolBarText = findViewById(R.id.text_toolBar)
    toolBarText.visibility = View.GONE
    saveButton = findViewById(R.id.button_save)
    saveButton.setOnClickListener(this)

    centerIconLayout = findViewById(R.id.center_icon)
    centerIconLayout.visibility = View.GONE
    detailsList = findViewById(R.id.list_details)
    fadingEdgeLayout = findViewById(R.id.fading_edge_layout)

    redoImage = findViewById(R.id.imgRedo)
    undoImage = findViewById(R.id.imgUndo)
    gradientProgressBar = findViewById(R.id.gradientBar)

    val colors = intArrayOf(
      ContextCompat.getColor(this, R.color.tempScale_red),
      ContextCompat.getColor(this, R.color.tempScale_yellow),
      ContextCompat.getColor(this, R.color.tempScale_green)
    )
    // Create a GradientDrawable with a left-to-right gradient
    val gradientDrawable = GradientDrawable(
      GradientDrawable.Orientation.LEFT_RIGHT, colors
    )

    gradientProgressBar.background = gradientDrawable

    val dragViewDots = findViewById<View>(R.id.dragView)
    gisImage = findViewById(R.id.image_gis)

    magnifierLayout = findViewById(R.id.magnifier_image)
    magnifierGlmImage = findViewById(R.id.ol_magnifier_glm)
    magnifierView = findViewById(R.id.magnifier_glm_view)
    magnifierView.visibility = View.GONE
    // The draw view receives the toolbar, magnifier and bottom layouts it shows and hides itself.
    drawView2!!.setLayoutViews(
      toolBarLayout,
      magnifierLayout,
      magnifierGlmImage,
      magnifierView,
      thermoBottomLayout,
      saveDismissLayout
    )
    magnifierLayout.visibility = View.VISIBLE
    val selectMenu = findViewById<ImageView>(R.id.menu_select)
    val highlighterMenu = findViewById<ImageView>(R.id.menu_highlighter)
    val textMenu = findViewById<ImageView>(R.id.menu_text)

    toolbarHelper = UndoRedoHelper()
    selectMenu.setOnClickListener(this)
    textMenu.setOnClickListener(this)
    redoImage.setOnClickListener(this)
    undoImage.setOnClickListener(this)
    highlighterMenu.setOnClickListener(this)
    fadingEdgeLayout.setFadeEdges(false, true, true, true)
    fadingEdgeLayout.setFadeSizes(0, 80, 2000, 80)
    // thermoModel is a companion field, so until the lookup below it still holds whatever an
    // earlier screen left; the title is set again once the selected model is known.
    loadProject()

    if (thermoModel != null) {
      titleText.text = thermoModel!!.name
    }
    rootView!!.findViewById<View>(R.id.picture_LeftLLView).visibility = View.GONE
    rootView!!.findViewById<View>(R.id.picture_RightLLView).visibility = View.GONE
    rootView!!.findViewById<View>(R.id.thermoBottom).visibility = View.VISIBLE
    rootView!!.findViewById<ConstraintLayout>(R.id.pictureInterface).visibility = View.VISIBLE
    val bottomLayout = rootView!!.findViewById<ConstraintLayout>(R.id.bottom_layout)
    val currentProject: ProjectModel? = project
    if (currentProject != null) {
      // A project without thermo measuring data gets it created with the draw view's default scale
      // before the thermo list is refreshed.
      if (!currentProject.hasThermoMeasuring()) {
        val c = ThermalApp.getProjectManager(this)
        c.addThermoMeasuring(project, getDefaultScale())
      }

      val c = ThermalApp.getProjectManager(this)
      val originalProject = project
      getDefaultScale()
      c.updateThermoList(originalProject)
      // Picks the entry whose identifier equals the plan id, ignoring case; with several matches
      // the last wins, and with none thermoModel keeps its previous value.
      var i = 0
      while (i < project!!.thermoList.size) {
        if ((project!!.thermoList[i] as ThermoModel).identifier.equals(planId2, ignoreCase = true)) {
          thermoModel = project!!.thermoList[i] as ThermoModel
        }
        i++
      }
    }

    val planObj = thermoModel
    val drawView1 = drawView2

    if ((drawView1 != null) && (planObj != null)) {
      drawView1.setThermo(planObj)
      val drawView3 = drawView2!!
      val defaultScale = getDefaultScale()
      drawView3.setThermo(drawView3.thermoModel)
      // A screen scale of 0 means none was stored, so the default scale is used; otherwise the
      // stored one is applied.
      if (drawView3.thermoModel.screenScale == 0f) {
        drawView3.setScreenScale(defaultScale, 4.0f)
      } else {
        drawView3.setScreenScale(drawView3.thermoModel.screenScale)
      }

      drawView3.setDisplayMode(DisplayMode.Drawing)
      // With a picture path the draft is drawn fully visible state 0 and at scale 1 before its
      // bitmap is laid out.
      if (thermoModel!!.pathToPicture != null && (thermoModel!!.pathToPicture.length > 0)) {
        val photoPath = Uri.parse(thermoModel!!.pathToPicture)
        thermoModel!!.setDraftVisibility(0f)
        thermoModel!!.setDraftScale(1.0f)
        // For releaseVersion 2 the bitmap is decoded here and scaled to fit beside a side margin.
        // Example: tablet in landscape with a portrait picture gives a margin of twice 135 dp plus
        // 6 dp, and the picture is scaled to the window width minus that margin as its height.
        if ((planObj.releaseVersion == 2)) {
          if (photoPath != null) {
            pictureView!!.visibility = View.VISIBLE
            val pictureDraft = BitmapFactory.decodeFile(planObj.pathToPicture)
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val windowRealWidth2 = Utils.getScreenWidth(this)
            val windowRealHeight2 = Utils.getScreenHeight(this)
            val PhotoNoSketchRightMargin = Utils.toPixels(165, this).toInt()
            val PhotoSketchRightMargin = Utils.toPixels(135, this).toInt()
            if (pictureDraft != null) {
              // Space reserved beside the draft image
              if (Utils.isTablet(this)) {
                draftMargin = PhotoNoSketchRightMargin * 2
                if (Utils.isLandscape(this)) {
                  if (pictureDraft.width >= pictureDraft.height) {
                    draftMargin = PhotoSketchRightMargin
                  } else {
                    draftMargin = (PhotoSketchRightMargin * 2)
                  }
                }
              } else {
                // Phones keep no side margin for a landscape picture and 320 dp for a portrait
                // one, before the common 6 dp are added.
                if (pictureDraft.width >= pictureDraft.height) {
                  draftMargin = 0
                } else {
                  draftMargin = Utils.dpiToPixels(320f)
                }
              }
              draftMargin += Utils.dpiToPixels(6f)
              if (Utils.isLandscape(this)) {
                if (pictureDraft.width >= pictureDraft.height) {
                  pictureView!!.setImageBitmap(
                    scaleToWidth(
                      pictureDraft,
                      windowRealWidth2 - draftMargin
                    )
                  )
                } else {
                  if (Utils.isTablet(this)) {
                    pictureView!!.setImageBitmap(
                      scaleToHeight(
                        pictureDraft,
                        windowRealWidth2 - draftMargin
                      )
                    )
                  } else {
                    pictureView!!.setImageBitmap(
                      scaleToHeight(
                        pictureDraft,
                        windowRealHeight2 - draftMargin
                      )
                    )
                  }
                }
              } else {
                if (pictureDraft.width >= pictureDraft.height) {
                  pictureView!!.setImageBitmap(
                    scaleToWidth(
                      pictureDraft,
                      windowRealHeight2
                    )
                  )
                } else {
                  pictureView!!.setImageBitmap(
                    scaleToHeight(
                      pictureDraft,
                      windowRealWidth2 - draftMargin
                    )
                  )
                }
              }
            }
            // The layout task runs 100 ms later, after this onCreate pass has finished; it gets
            // the display metrics, the decoded bitmap and the picture model.
            Handler().postDelayed(DraftLayoutTask(this, metrics, pictureDraft, planObj, 1), 100L)
          } else {
            pictureView!!.visibility = View.GONE
            pictureView!!.setImageResource(0)
          }
          drawView2!!.invalidate()
        } else {
          // Other release versions let the model load the draft itself with FIT_CENTER and start
          // from the identity transform.
          pictureView!!.scaleType = ImageView.ScaleType.FIT_CENTER
          if (photoPath != null) {
            pictureView!!.visibility = View.VISIBLE
            thermoModel!!.displayDraftImage(photoPath.toString(), pictureView)
            applyDraftTransform(1.0f, 0f, 0f)
          } else {
            pictureView!!.visibility = View.GONE
            pictureView!!.setImageResource(0)
          }
        }
      }
    }

    // Resets the draw view to scale 1 with no offset.
    drawView2?.setTranslation(1F, 0F, 0F)

    thermoModel?.setTakenFromCamera(java.lang.Boolean.FALSE)

    val menu = BottomMenuController(this)
    this.bottomMenu = menu
    val root = rootView!!
    menu.selectButton = root.findViewById(R.id.menu_select)
    menu.textButton = root.findViewById(R.id.menu_text)
    menu.highlighterButton = root.findViewById(R.id.menu_highlighter)
    if (Utils.isTablet(this)) {
      menu.selectLabel = root.findViewById(R.id.txt_spot_select)
      menu.highlighterLabel = root.findViewById(R.id.txt_highlighter)
      menu.textLabel = root.findViewById(R.id.txt_text_note)
    }
    // Cleanup runs in CrossHair mode so crosshairs left unsaved by a previous session are dropped
    // and saved away before the screen switches to Select mode.
    this.actionMode = ToolMode.CrossHair
    drawView2!!.setActionMode(actionMode)
    cleanUnsavedCrossHairs(false)
    thermoModel!!.setDragEnabled(false)
    dirtyFlag = false
    saveProject(false)
    updateSaveButton()

    drawView2!!.deselectCrossHair()
    drawView2!!.deselectNote()
    val selectState = ToolMode.Select
    actionMode = selectState
    drawView2!!.setActionMode(selectState)
    setActionModeState(actionMode)
    bottomMenu!!.showSelectMode()
    noteId = intentExtras!!.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", null)
    titleText.text = thermoModel!!.name
    bottomSheetLayout!!.visibility = View.GONE
    bottomSheet.addBottomSheetCallback(SheetCallback(this, 2))

    dragViewDots.setOnClickListener(ClickHandler(this, 0))

    val todos = AnnotationType.Todos
    val text = AnnotationType.Text
    val noteMode = ToolMode.Note
    // Restores what onSaveInstanceState wrote. The note type was written with String.valueOf,
    // which gives "null" for a missing type, so that string is the marker for no note type.
    if (savedInstanceState != null) {
      noteAttached = savedInstanceState.getBoolean("KEY_NOTE_ATTACHED_SUCCESS")
      noteModified = savedInstanceState.getBoolean("KEY_NOTE_MODIFIED")
      val picture: BasePictureModel? = thermoModel
      if (picture != null) {
        val highlighterId = savedInstanceState.getString("HIGHLIGHTER_ID")
        if (highlighterId != null) {
          for (highlighter in picture.allHighlighters) {
            if (highlighter.identifier == highlighterId) {
              drawView2!!.setSelectedHighlighterModel(highlighter)
            }
          }
        }
      }

      actionMode = ToolMode.valueOf(savedInstanceState.getString("ACTION_MODE")!!)

      val noteType: String? = savedInstanceState.getString("NOTE_TYPE")
      if (noteType!! != "null") {
        drawView2!!.setNoteType(AnnotationType.valueOf(noteType))
        val savedMode = actionMode
        val noteType1: AnnotationType? = drawView2!!.getNoteType()
        if (savedMode == noteMode) {
          if (noteType1 == text) {
            if (noteId != null) {
              noteId = null
            }
            if (noteActivity) {
              noteId = intentExtras!!.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID")
            }
            hideBottomSheet()
            drawView2!!.setNoteType(text)
            drawView2!!.setNoteType(text)
            actionMode = noteMode
            drawView2!!.setActionMode(noteMode)
            setActionModeState(actionMode)
          } else if (noteType1 == todos) {
            if (noteId != null) {
              noteId = null
            }
            if (todoActivity) {
              noteId = intentExtras!!.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID")
            }
            hideBottomSheet()
            drawView2!!.setNoteType(todos)
            actionMode = noteMode
            drawView2!!.setActionMode(noteMode)
            setActionModeState(actionMode)
          } else {
            startNoteMode()
          }
        }
      }

      // A restored Select mode clears selections but keeps a selected highlighter highlighted; a
      // restored Highlighter mode restarts that tool.
      val restoredMode = actionMode
      if (restoredMode == selectState) {
        if (noteId != null) {
          noteId = null
        }
        drawView2!!.deselectCrossHair()
        drawView2!!.deselectNote()
        actionMode = selectState
        if (drawView2!!.getSelectedHighlighter() != null) {
          hideBottomSheet()
          drawView2!!.refreshHighlighters()
        }
        setActionModeState(restoredMode)
        bottomMenu!!.showSelectMode()
        drawView2!!.setActionMode(actionMode)
      } else if (restoredMode == ToolMode.Highlighter) {
        if (drawView2!!.getSelectedHighlighter() != null) {
          drawView2!!.refreshHighlighters()
        }
        startHighlighterMode()
      }
    }
    // The note id from the intent is only taken when saved state did not report a successfully
    // attached note.
    if (!noteAttached) {
      noteId = intentExtras!!.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID", null)
    }
    drawView2!!.initTouchHandlers()
    drawView2!!.initGestureDetector()
    val screenOld: ThermoModel? = thermoModel
    // The current zoom and translation become the old state, so positionCrossHairView has values
    // to restore to even before the sheet was ever opened.
    screenOld!!.screenScaleOld = screenOld.zoomScale
    val baseView: ThermoBaseView = drawView2!!
    baseView.translationDxOld = baseView.translationDx
    baseView.translationDyOld = baseView.translationDy
    window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(this, 1))

    planId2 = intentExtras!!.getString("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID")
    intentExtras!!.getString("com.bosch.ptmt.thermal.ui.activity.KEY_NOTE_ID")
    todoActivity = intentExtras!!.getBoolean("com.bosch.ptmt.thermal.ui.activity.TODO_ACTIVITY")

    noteActivity = intentExtras!!.getBoolean("com.bosch.ptmt.thermal.ui.activity.NOTE_ACTIVITY")
    if (noteActivity) {
      drawView2!!.setNoteType(text)
      actionMode = noteMode
      drawView2!!.setActionMode(noteMode)
      setActionModeState(actionMode)
    } else if (todoActivity) {
      drawView2!!.setNoteType(todos)
      actionMode = noteMode
      drawView2!!.setActionMode(noteMode)
      setActionModeState(actionMode)
    }

    // Both buttons start disabled; onResume enables them again.
    UndoRedoHelper.disableUndo(undoImage, thermoModel)
    UndoRedoHelper.disableRedo(redoImage, thermoModel)

    val settingsNavigatorobj = findViewById<ImageView>(R.id.settings_navigator)
    settingsNavigatorobj.setOnClickListener(ClickHandler(this, 1))

    val dismissHandler = Handler(Looper.getMainLooper())
    // DelayedTask runs one second after creation on the main looper.
    dismissHandler.postDelayed(DelayedTask(this, 11), 1000L)
  }

  /**
   * Saves one last time, empties both undo histories and removes the listener that onResume added.
   */
  override fun onDestroy() {
    super.onDestroy()
    if (thermoModel != null) {
      saveProject(false)
      thermoModel!!.undoManager.clearStacks()
      thermoModel!!.noteUndoManager.clearStacks()
      thermoModel!!.undoManager.stateListeners.remove(this)
    }
  }

  override fun onGISPictureProgress(p: Int) {
    // The progress value is passed to a ProgressTask posted to the main looper, so the UI update
    // happens on the main thread.
    Handler(Looper.getMainLooper()).post(ProgressTask(p, 0, this))
  }

  /**
   * The receiver registered in onResume is always released. The rest only runs on tablets: open
   * dialogs are closed, a spot still being placed is cancelled, and a selected saved crosshair is
   * deselected with the view moved back by positionCrossHairView(null).
   */
  override fun onPause() {
    super.onPause()
    unregisterReceiver(receiver)
    if (Utils.isTablet(this)) {
      val fragment: Fragment? = measurementDialog
      if (fragment != null && fragment.isVisible) {
        measurementDialog!!.dismiss()
      }
      drawView2!!.refreshHighlighters()
      val dialog: AppCompatDialog? = highlighterDialog
      if (dialog != null) {
        dialog.dismiss()
      }
      if (drawView2!!.getSelectedCrossHair() != null) {
        if (saveDismissLayout.isShown) {
          cancelMeasurement()
        } else {
          bottomSheetLayout!!.visibility = View.GONE
          dismissProgress()
          val drawView = drawView2
          if (drawView != null && drawView.getSelectedCrossHair() != null) {
            drawView2!!.deselectCrossHair()
          }
          positionCrossHairView(null)
        }
      }
      drawView2!!.deselectNote()
      val dialog1: AppCompatDialog? = editDialog2
      if (dialog1 != null) {
        dialog1.dismiss()
      }
      val dialog2: AppCompatDialog? = noteDialog
      if (dialog2 != null) {
        dialog2.dismiss()
      }
    }
  }

  override fun onPointerCaptureChanged(hasCapture: Boolean) {
  }

  override fun onResume() {
    super.onResume()
    // Many methods here reach this screen through ThermalApp.currentActivity, so it is set before
    // anything else in onResume.
    ThermalApp.currentActivity = this
    updateSaveButton()
    val isConnected = ThermalApp.getConnection(this)

    // The connection state read now is applied by ConnectionStateTask 500 ms later.
    Handler().postDelayed(ConnectionStateTask(5, this, isConnected), 500L)
    val filter = IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED)
    // The same receiver is registered for three actions. The single unregisterReceiver in
    // onPause removes all of them.
    registerReceiver(receiver, filter)
    registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED))
    registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
    // The activity is added as undo listener only once, because onResume runs again after every
    // pause.
    if (thermoModel != null) {
      val undoManager = thermoModel!!.undoManager
      UndoRedoHelper.enableUndo(undoImage, thermoModel)
      UndoRedoHelper.enableRedo(redoImage, thermoModel)
      val undoStateListeners = undoManager.stateListeners
      if (!undoStateListeners.contains(this)) {
        undoStateListeners.add(this)
      }
      drawView2!!.invalidate()
    }
    val params = HashMap<String, Any>(1)
    val tealium = Tealium.getInstance("main")
    tealium.trackView("Spot Measurements Edit", params)
  }

  /**
   * Every key written here is read back in onCreate; a null note type is written as the string
   * "null".
   */
  override fun onSaveInstanceState(savedInstanceState: Bundle) {
    super.onSaveInstanceState(savedInstanceState)
    savedInstanceState.putBoolean("KEY_NOTE_ATTACHED_SUCCESS", noteAttached)
    savedInstanceState.putBoolean("KEY_NOTE_MODIFIED", noteModified)
    savedInstanceState.putString("ACTION_MODE", actionMode.toString())
    savedInstanceState.putString("NOTE_TYPE", java.lang.String.valueOf(drawView2!!.getNoteType()))
    if (drawView2!!.getSelectedHighlighter() != null) {
      savedInstanceState.putString(
        "HIGHLIGHTER_ID",
        drawView2!!.getSelectedHighlighter().identifier
      )
    }
  }

  /**
   * For releaseVersion 2 pictures, a stop that did not come from back forces the modified flag and
   * saves with the back flag set.
   */
  override fun onStop() {
    super.onStop()
    if ((thermoModel!!.releaseVersion == 2) && !backPressed) {
      thermoModel!!.setModified(true)
      saveProject(true)
    }
  }

  /**
   * Marks the picture as changed before the base class handles the image.
   */
  override fun handleImageUri(imageUri: Uri?) {
    modifiedFlag = true
    super.handleImageUri(imageUri)
  }

  override fun showAudioNotes() {
    val audioNotes: List<AudioNote> = thermoModel!!.allAudioNotes
    openAudioNote(thermoModel!!.identifier, audioNotes)
  }

  /**
   * With no photo notes yet, the picture-source options open; otherwise PhotoNoteActivity opens
   * for this picture's id.
   */
  override fun showPhotoNotes() {
    val photoNotes: List<PhotoNote> = thermoModel!!.allPhotoNotes
    planId = thermoModel!!.identifier
    val currentPlanId = planId
    if (photoNotes.isEmpty()) {
      DialogHelper.showPictureOptions(this, this, false)
    } else {
      val photoNoteIntent = Intent(this, PhotoNoteActivity::class.java)
      photoNoteIntent.putExtra("com.bosch.ptmt.thermal.ui.activity.KEY_PLAN_ID", currentPlanId)
      startActivity(photoNoteIntent)
    }
  }

  /**
   * Only Boolean TRUE counts as connected, so null behaves like false. The two Bluetooth buttons
   * swap visibility, the spot icon dims when disconnected but stays clickable, and Utils shows the
   * connection snackbar.
   */
  fun updateBluetoothButtons(visible: Boolean?) {
    if (java.lang.Boolean.TRUE == visible) {
      bluetoothConnectedButton!!.visibility = View.VISIBLE
      bluetoothButton!!.visibility = View.GONE
    } else {
      bluetoothConnectedButton!!.visibility = View.GONE
      bluetoothButton!!.visibility = View.VISIBLE
    }
    val spotView = spotImageView
    if (spotView != null) {
      spotView.alpha = if (java.lang.Boolean.TRUE == visible) 1.0f else 0.5f
      spotImageView!!.isClickable = true
    }
    Utils.showDisconnectedSnackbar(
      window.decorView.findViewById<View>(android.R.id.content),
      resources.getString(R.string.connected_to_tool),
      visible == true,
      this
    )
  }

  override fun onNoteMenuAction(noteModel: NoteModel, option: String?) {
    val type: AnnotationType? = noteModel.noteType
    when (option) {
      "delete" -> {
        val c = ThermalApp.getProjectManager(ThermalApp.currentActivity)
        if (c != null) {
          if ((noteModel.attachedIdentifier != null) && (noteModel.attachedIdentifier == "0")) {
            val c2 = ThermalApp.getProjectManager(ThermalApp.currentActivity)
            ProjectManager.detachTodo(noteModel, c2.getProject(ThermalApp.getSelectedProject()))
            val c3 = ThermalApp.getProjectManager(ThermalApp.currentActivity)
            c.refreshProject(c3.getProject(ThermalApp.getSelectedProject()))
          } else {
            val c2 = ThermalApp.getProjectManager(ThermalApp.currentActivity)
            c.deleteNote(noteModel, c2.getProject(ThermalApp.getSelectedProject())!!)
          }
        }
        val snackBarParams = SnackBarParams(
          0, 0, 1,
          noteModel.name + " " + resources.getString(R.string.snackbar_delete_message),
          false
        )
        val activity: Activity = ThermalApp.currentActivity
        z_2.j(
          snackBarParams, null, null, activity,
          activity.window.decorView.findViewById<View>(android.R.id.content)
        ).show()
      }

      "rename" -> {
        modifiedNote = noteModel
        renameAction = if (type == AnnotationType.Text) "RenameNote" else "RenameTodo"
        val bundle = Bundle()
        bundle.putString("renameModel", if (type == AnnotationType.Text) "Note Model" else "Todo Model")
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        val renameDialog = RenameDialog()
        renameDialog.busy = false
        renameDialog.arguments = bundle
        renameDialog.show(transaction, "imageDialog")
        val dialog: AppCompatDialog? = editDialog2
        if (dialog != null) dialog.dismiss()
      }

      "edit" -> openNoteEditor(noteModel, type)

      "dismiss" -> if (drawView2!!.getSelectedNote() != null) drawView2!!.deselectNote()
    }
  }

  /**
   * Only a sheet that is visible is set to hidden; a sheet that is already gone is left as it is.
   */
  fun hideBottomSheet() {
    val sheetLayout = bottomSheetLayout
    if (sheetLayout != null && sheetLayout.visibility == View.VISIBLE) {
      bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
    }
  }

  /**
   * Places a new crosshair by sending a synthetic touch-down to the draw view at a fixed screen
   * point, after selecting CrossHair mode, Text crosshair type and Drawing display.
   */
  fun addCrossHairAtCenter() {
    val drawView = drawView2
    if (drawView != null) {
      drawView.deselectCrossHair()
      actionMode = ToolMode.CrossHair
      drawView2!!.setActionMode(actionMode)
      setActionModeState(actionMode)
      drawView2!!.setCrossHairEditEnabled(true)
      crossHairEditing = true
      val type = CrossHairType.Text
      drawView2!!.setCrossHairType(type)
      drawView2!!.setDisplayMode(DisplayMode.Drawing)
      drawView2!!.setNewCrosshairAtCenter(true)
      val point = Point()
      Utils.getDisplaySize(this, point)
      val centerX = point.x / 2
      val centerY: Int
      if (Utils.isTablet(this)) {
        centerY = point.y / 2
      } else {
        // On phones the crosshair is placed above the middle of the screen
        val height = point.y
        val third = height / 3
        val middle = (third + third) / 2
        centerY = ((height / 4 + third) / 2 + middle) / 2
      }
      // Convert the screen position into drawing coordinates
      val center = CGPoint.Make(centerX.toFloat(), centerY.toFloat())
      // Screen to drawing coordinates: subtract the translation, divide by the translation scale
      // and multiply by the screen scale. Example: x 540, dx 40, translation scale 2, screen scale
      // 1 gives 250.
      val x = (center.x - drawView2!!.translationDx) / drawView2!!.translationScale
      val baseView: ThermoBaseView = drawView2!!
      center.x = x * baseView.screenScale
      center.y = (center.y - baseView.translationDy) / drawView2!!.translationScale * drawView2!!.screenScale
      // The point is clamped to the drawing bounds before the touch is dispatched.
      ThermoDrawView.clampToBounds(center)
      val drawView3 = drawView2!!
      drawView3.touchDispatcher.dispatchTouchDown(center, drawView3.translationScale, drawView2!!.screenScale)
      drawView2!!.invalidate()
    }
  }

  /**
   * Drops the crosshair being placed without a redo entry, returns to Select mode, hides the sheet
   * and progress dialog, restores the layout and saves.
   */
  fun cancelMeasurement() {
    deleteCrossHair(false)
    measuringFlag = false
    actionMode = ToolMode.Select
    drawView2!!.setActionMode(ToolMode.Select)
    setActionModeState(actionMode)
    drawView2!!.initGestureDetector()
    bottomSheetLayout!!.visibility = View.GONE
    dismissProgress()
    resetToolBarVisibility()
    dirtyFlag = true
    saveProject(false)
    drawView2!!.invalidate()
  }

  /**
   * Static state shared with other classes; thermoModel in particular outlives any single instance
   * of this activity.
   */
  companion object {
    @JvmField
    var renameAction: String = ""

    @JvmField
    var thermoModel: ThermoModel? = null

    @JvmField
    var selectedThermoCross: CrossHairModel? = null

    @JvmField
    var spotImageView: ImageView? = null

    @JvmField
    var enabled = true

    @JvmField
    var measuringFlag = false

    @JvmField
    var bluetoothButton: FloatingActionButton? = null

    @JvmField
    var bluetoothConnectedButton: FloatingActionButton? = null

    @JvmField
    var modifiedNote: NoteModel? = null

    // Scales to the given height and re-encodes the result as JPEG
    @JvmStatic
    fun scaleToHeight(image: Bitmap, height: Int): Bitmap {
      // Example: a 4000×3000 bitmap scaled to height 1500 gives ratio 0.5 and width 2000; the JPEG
      // round trip at quality 90 returns a decoded copy, not the scaled bitmap itself.
      val ratio = height.toFloat() / image.height
      val scaledIntegerWrapperWidth = (image.width * ratio).toInt()
      var scaledImage = Bitmap.createScaledBitmap(image, scaledIntegerWrapperWidth, height, true)

      val stream = ByteArrayOutputStream()
      scaledImage.compress(Bitmap.CompressFormat.JPEG, 90, stream)

      scaledImage = BitmapFactory.decodeStream(ByteArrayInputStream(stream.toByteArray()))

      return scaledImage
    }

    // Scales to the given width and re-encodes the result as JPEG
    @JvmStatic
    fun scaleToWidth(image: Bitmap, width: Int): Bitmap {
      // Example: a 3000×4000 bitmap scaled to width 1500 gives ratio 0.5 and height 2000; as in
      // scaleToHeight, the result is decoded again from JPEG bytes at quality 90.
      val ratio = width.toFloat() / image.width
      val scaledIntegerWrapperHeight = (image.height * ratio).toInt()
      var scaledImage = Bitmap.createScaledBitmap(image, width, scaledIntegerWrapperHeight, true)

      val stream = ByteArrayOutputStream()
      scaledImage.compress(Bitmap.CompressFormat.JPEG, 90, stream)

      scaledImage = BitmapFactory.decodeStream(ByteArrayInputStream(stream.toByteArray()))

      return scaledImage
    }
  }
}
