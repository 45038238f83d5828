package app.project

import app.thermal.StringUtils
import app.ui2.DirectoryFilter
import app.ui2.ThermalUtils
import app.ui2.UndoManager
import app.thermal.AnnotationType
import photo.PhotoNote
import com.bosch.ptmt.na.thermal.R
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.PlanModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import okhttp3.Protocol
import migration.NoteMigrationHelper
import util.ordering.AudioNote
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.IOException
import java.io.OutputStream
import org.json.JSONObject

class ProjectManager {
    /**
     * Tells toString how to read the shared fields: 3 means the Protocol constructor filled them,
     * 0 means the Context constructor did, and the Int constructor stores whatever it is given.
     */
    val kind: Int

    /**
     * Sets kind and nothing else, so context and projectList stay null. Methods that cast them
     * (getProjectFolder, findProject, copyPictureFiles, exportPictureToGallery and every loader
     * and saver that calls getProjectFolder) need a manager built with a Context.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Reads every project at construction, so the list reflects the folders as they were when the
     * manager was made; folders added later are not picked up here.
     */
    constructor(context: Context) {
        kind = 0;
        this.context = context

        // Created as an ArrayList behind the Any? field; findProject and the constructor cast it
        // back, which holds only for this constructor.
        projectList = ArrayList<ProjectModel>()
        // The grid item image height in pixels; updatePlan passes it to createThumbImage, so plan
        // thumbnails match the grid cell.
        val size = context.resources.getDimensionPixelSize(R.dimen.project_grid_item_image_height)
        thumbSize = size
        val subDir = ThermalUtils.getSubDir(context, "projects")
        // listFiles returns null when the folder cannot be listed, and the safe call then leaves
        // the list empty instead of throwing.
        subDir.listFiles(DirectoryFilter())?.forEach { projectDirectory ->
            val jsonFile = File(projectDirectory, "project.json")
            val projectJson: JSONObject? = ThermalUtils.readJsonFile(jsonFile)
            val path = jsonFile.parent
            // A folder whose project.json gives no model from ProjectModel.fromJSON is skipped, so
            // one unreadable project does not stop the others from loading.
            val model: ProjectModel? =
                ProjectModel.fromJSON(projectJson)
            model?.apply {
                // The folder paths are only assigned here, not created; savers such as savePlan
                // create their own folders when they write.
                imagesFolder = File(path, "images")
                audioFolder = File(path, "audios")
                val pictureFile = File(imagesFolder, "project.jpeg")

                // pathToPicture is replaced only when images/project.jpeg exists; otherwise it
                // keeps whatever fromJSON set.
                if (pictureFile.exists()) {
                    pathToPicture = pictureFile.absolutePath
                }
            }
            if (model != null) {
                (projectList as ArrayList<ProjectModel>).add(model)
            }
        }
        // projects and projectList now refer to the same ArrayList, so a project added through
        // insertProject is also found by findProject.
        projects = projectList as ArrayList<ProjectModel>
    }

    /**
     * Holds the thumbnail pixel size for a Context manager and the status code for a Protocol
     * manager.
     */
    var thumbSize = 0

    /**
     * An ArrayList<ProjectModel> for a Context manager, the status message String for a Protocol
     * manager, and null for an Int manager; each reader casts it to the type its kind requires.
     */
    @JvmField
    var projectList: Any? = null

    /**
     * The loaded projects: the same list as projectList for a manager built with a Context, empty
     * for the other kinds.
     */
    @JvmField
    var projects: ArrayList<ProjectModel> = ArrayList()

    /**
     * A Context for the Context constructor, a Protocol for the Protocol constructor;
     * getProjectFolder and the gallery methods cast it to Context, toString casts it to Protocol.
     */
    var context: Any? = null

    /**
     * For example, Protocol.HTTP_1_0, 404 and "Not Found" make toString return "HTTP/1.0 404 Not
     * Found".
     */
    constructor(status: Protocol, minor: Int, info: String) {
        this.kind = 3

        this.context = status
        thumbSize = minor
        projectList = info
    }

    /**
     * Writes project.json and then picture.json for each picture that is modified and not deleted.
     * Unlike savePicture, it does not write the pictures' audio or photo notes. If project.json
     * cannot be written, no picture is written and every flag stays set, so a later call retries
     * the whole save.
     */
    fun saveProjectFiles(project: ProjectModel) {
        val container = getProjectFolder(project)
        //project depends on project.json and save project.json
        val jsonFile = File(container, "project.json")
        // The folders are assigned to the model but not created here.
        project.imagesFolder = File(container, "images")
        project.audioFolder = File(container, "audios")
        if (ThermalUtils.writeJsonToFile(project.toJSON(), jsonFile)) {
            //Success it worked
            for (model in project.pictures) {
                // Null entries in the picture list are tolerated; deleted pictures are skipped
                // because deletePicture has already removed their folder.
                if (model != null && model.isModified && !model.isDeleted) {
                    val subdirPath = "pictures/" + model.identifier
                    val modelFolder = File(container, subdirPath)
                    // mkdirs creates the pictures/ parent too, so a project that never had
                    // pictures gets the tree on its first save.
                    modelFolder.mkdirs()
                    val jsonFile = File(modelFolder, "picture.json")
                    model.imagesFolder = File(modelFolder, "images")
                    if (ThermalUtils.writeJsonToFile(model.toJSON(), jsonFile)) {
                        //we know the picture is saved so sets modified flag
                        model.isModified = false
                    }
                }

            }
            //we know the project is saved so sets modified flag
            project.isModified = false
        }

    }

    /**
     * Used when certain items have been updated for a plan.
     *
     * @param project ProjectModel
     * @param plan    PlanModel
     */
    fun updatePlan(project: ProjectModel?, plan: PlanModel?) {
        // All five checks must pass; a plan that is not in project.plans, such as one already
        // removed, is ignored even if it is modified.
        if (project != null && plan != null && plan.isModified && !plan.isDeleted && project.plans.contains(
                plan
            )
        ) {
            val projectFolder = getProjectFolder(project)
            //create thumb image and save it.
            plan.thumbImage = plan.createThumbImage(thumbSize, true)
            // The project date only moves forward. With the project at 100 and the plan at 150,
            // the project becomes 150 and project.json is rewritten through saveProject; with the
            // plan at 80, the project is left untouched.
            if (project.modifiedDate < plan.modifiedDate) {
                //this will update the project
                project.modifiedDate = plan.modifiedDate
                saveProject(project)
            }
            // savePlan repeats the modified and deleted checks, then writes plan.json and the
            // thumbnail built just above.
            savePlan(plan, projectFolder)
        }
    }

    /**
     * Saves all the plans for a Project.
     *
     * @param project Project
     */
    fun savePlans(project: ProjectModel) {
        val projectFolder = getProjectFolder(project)
        val jsonFile = File(projectFolder, "project.json")
        project.imagesFolder = File(projectFolder, "images")
        // Raises the project date to the newest plan date before toJSON, so project.json carries
        // it. For example, plans at 120 and 90 on a project at 100 leave the project at 120.
        for (model in project.plans) {
            if (project.modifiedDate < model.modifiedDate) {
                project.modifiedDate = model.modifiedDate
            }
        }
        if (ThermalUtils.writeJsonToFile(project.toJSON(), jsonFile)) {
            //JSON data file was sucessfully saved
            //Now save all the plans - If any was modified
            for (model in project.plans) {
                if (project.modifiedDate < model.modifiedDate) {
                    project.modifiedDate = model.modifiedDate
                }
                // savePlan skips plans that are unmodified or deleted, so this loop writes only
                // the plans that changed.
                savePlan(model, projectFolder)
            }
            //We know the project is saved
            project.isModified = false
        }
    }

    /**
     * Use this to save a thermo.
     *
     * @param project
     * @param thermo
     * @param forceSave will force the save even for the case of no changes
     */
    fun saveThermo(project: ProjectModel?, thermo: ThermoModel?, forceSave: Boolean) {
        if (project != null && thermo != null) {
            val projectFolder = getProjectFolder(project)
            // The project date is set to the thermo's date, not to the later of the two. A
            // modified project at 200 with a thermo at 150 is saved with 150.
            if (project.isModified) {
                project.modifiedDate = thermo.modifiedDate
                saveProject(project)
            }
            // forceSave writes the thermo and its notes even when isModified is false; the
            // release-version point update below also runs only on a forced save.
            if (thermo.isModified || forceSave) {
                //handle thermo saving here
                val modelFolder = File(projectFolder, "thermos/" + thermo.identifier)
                modelFolder.mkdirs()
                val jsonFile = File(modelFolder, "thermo.json")
                val audioFolder = File(modelFolder, "audios")
                val photoFolder = File(modelFolder, "photos")

                thermo.apply {
                    setAudioFolder(audioFolder)
                    // mkdir is enough here because mkdirs on modelFolder just created the parent.
                    audioFolder.mkdir()
                    if (!thermo.allAudioNotes.isEmpty()) {
                        for (audioNote: AudioNote in thermo.allAudioNotes) {
                            //saving individual audio notes to their folder
                            val soundFile = File(
                                audioFolder, "/" + audioNote.identifier
                            )
                            // A note without a folder is treated as new, and NoteMigrationHelper
                            // writes it completely. A note whose folder exists only has its
                            // audio.json rewritten, so other files already in that folder are left
                            // alone.
                            if (!soundFile.exists()) {
                                soundFile.mkdirs()
                                NoteMigrationHelper.saveAudioNote(audioNote, soundFile)
                            } else {
                                val noteJsonFile = File(soundFile, "audio.json")
                                ThermalUtils.writeJsonToFile(audioNote.toJSON(), noteJsonFile)
                            }
                        }

                    }
                    if (!thermo.allPhotoNotes.isEmpty()) {
                        for (photoNote: PhotoNote in thermo.allPhotoNotes) {
                            //saving individual photo notes to their folder
                            val photoFile = File(photoFolder, "/" + photoNote.identifier)
                            // Same rule as for audio notes. photoFolder itself is not created
                            // beforehand, but mkdirs creates it together with the note's folder.
                            if (!photoFile.exists()) {
                                photoFile.mkdirs()
                                NoteMigrationHelper.savePhotoNote(photoNote, photoFile)
                            } else {
                                val noteJsonFile = File(photoFile, "photo.json")
                                ThermalUtils.writeJsonToFile(photoNote.toJSON(), noteJsonFile)
                            }
                        }
                    }
                }

                // Update the point holders of thermos with release version 2
                if (forceSave) {
                    // The points are updated before toJSON below, so the thermo.json written by
                    // this call contains the updated point holders.
                    if (thermo.releaseVersion == 2) {
                        // Update note model's point holders if required.
                        ThermoModel.updateNotePoint(thermo)
                        // Update cross hair model's point holders if required.
                        ThermoModel.updateCrossHairPoint(thermo)
                        // Update highlighted model's point holders if required.
                        ThermoModel.updateHighlighterPoint(thermo)
                    }
                }

                // If this write fails, isModified stays true; the note folders written above
                // remain on disk.
                if (ThermalUtils.writeJsonToFile(thermo.toJSON(), jsonFile)) {
                    //We know the thermo is saved
                    thermo.isModified = false
                }
            }

        }
    }

    fun saveNoteToOwner(
        note: NoteModel?,
        project: ProjectModel?
    ) {

        if (project != null && note != null && note.isModified && !note.isDeleted) {

            if (project.todo.contains(note)) {
                val projectFolder = getProjectFolder(project)

                if (project.modifiedDate < note.modifiedDate) {
                    project.modifiedDate = note.modifiedDate
                    saveProject(project)
                }
                saveTodo(note, projectFolder)
            } else if (project.getPlanById(note.attachedIdentifier) != null) {
                val plan: PlanModel = project.getPlanById(note.attachedIdentifier)


                // Marked modified so that updatePlan, which requires plan.isModified, actually
                // saves the plan.
                plan.isModified = true //modification happened to plan

                updatePlan(project, plan)
            } else if (project.getPictureModelById(note.attachedIdentifier) != null) {
                val picture: PictureModel = project.getPictureModelById(note.attachedIdentifier)

                // savePicture writes only when isModified is true, so this flag is what makes it
                // rewrite picture.json and the picture's notes.
                picture.isModified = true
                savePicture(project, picture)

            } else if (project.getThermoById(note.attachedIdentifier) != null) {
                val thermoModel: ThermoModel? = project.getThermoById(note.attachedIdentifier)

                thermoModel?.isModified = true
                // A normal (not forced) save; the thermo is written because its flag was set on
                // the line above.
                saveThermo(project, thermoModel, false)
            }
        }
    }

    /**
     * Saves one picture below pictures/<identifier> in the same way saveThermo saves a thermo, but
     * without a force flag and without the point update. The project is saved first when it is
     * flagged, with its date set to the picture's date.
     */
    fun savePicture(project: ProjectModel?, picture: PictureModel?) {
        if (project != null && picture != null) {
            val projectFolder = getProjectFolder(project)

            if (project.isModified) {
                project.modifiedDate = picture.modifiedDate
                saveProject(project)
            }

            if (picture.isModified) {
                val modelFolder = File(projectFolder, "pictures/" + picture.identifier)
                modelFolder.mkdirs()
                val jsonFile = File(modelFolder, "picture.json")
                val audioFolder = File(modelFolder, "audios")
                val photoFolder = File(modelFolder, "photos")

                picture.apply {
                    // The audio folder is assigned and created even when the picture has no audio
                    // notes.
                    setAudioFolder(audioFolder)
                    audioFolder.mkdir()
                    if (!picture.allAudioNotes.isEmpty()) {
                        for (audio: AudioNote in picture.allAudioNotes) {
                            val soundFile = File(audioFolder, "/" + audio.identifier)
                            // A note without a folder is new and is written in full by
                            // NoteMigrationHelper; a note with an existing folder only gets its
                            // audio.json rewritten.
                            if (!soundFile.exists()) {
                                soundFile.mkdirs()
                                NoteMigrationHelper.saveAudioNote(audio, soundFile)
                            } else {
                                val noteJsonfile = File(soundFile, "audio.json")
                                ThermalUtils.writeJsonToFile(audio.toJSON(), noteJsonfile)
                            }
                        }
                    }
                    if (!picture.allPhotoNotes.isEmpty()) {
                        for (photo: PhotoNote in picture.allPhotoNotes) {
                            val photoFile = File(photoFolder, "/" + photo.identifier)
                            // Same rule for photo notes; mkdirs also creates photos/ itself on the
                            // first photo note.
                            if (!photoFile.exists())
                            {
                                photoFile.mkdirs()
                                NoteMigrationHelper.savePhotoNote(photo, photoFile)
                            } else {
                                val photoJsonFile = File(photoFile, "photo.json")
                                ThermalUtils.writeJsonToFile(photo.toJSON(), photoJsonFile)
                            }
                        }
                    }


                    // The picture's JSON is written after its notes, and the flag is cleared only
                    // when this write succeeds.
                    if (ThermalUtils.writeJsonToFile(picture.toJSON(), jsonFile))
                    {
                        //Confirm the picture is saved
                        picture.isModified = false
                    }
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun saveProject(project: ProjectModel) {
            // Goes through the helper for ThermalApp.currentActivity, so without a current helper
            // nothing is written; with one, it calls that helper's savePlans, which writes
            // project.json and the modified plans.
            ThermalApp.getHelper(ThermalApp.currentActivity)?.savePlans(project)
        }

        //Saves a modified plan into its folder below the project directory.
        fun savePlan(plan: PlanModel?, projectDir: File) {
            // A failed write leaves isModified set, so the plan is written again on the next save.
            if (plan != null && plan.isModified && !plan.isDeleted) {
                val planDir = File(projectDir, "plans/" + plan.identifier)
                planDir.mkdirs()
                val planFile = File(planDir, "plan.json")
                // The audio and image folders are assigned and created only after plan.json is
                // written, so a failed write leaves the plan folder containing nothing but what
                // was there before.
                if (ThermalUtils.writeJsonToFile(plan.toJSON(), planFile)) {
                    plan.isModified = false
                    val audioFolder = File(planDir, "audios")
                    plan.setAudioFolder(audioFolder)
                    audioFolder.mkdirs()
                    val imageFolder = File(planDir, "images")
                    plan.imagesFolder = imageFolder
                    imageFolder.mkdirs()
                    val thumb = plan.thumbImage
                    // Plans without a thumbnail in memory keep any thumb.png already on disk.
                    if (thumb != null) {
                        ThermalUtils.saveBitmap(thumb, File(imageFolder, "thumb.png"))
                    }
                }
            }
        }

        /**
         * Saves the Audio Note into its individual folder with attachment identifier
         *
         * @param note
         * @param projectDir
         * @param attachmentIdentifier
         */
        fun saveAudioNote(
            note: AudioNote?,
            projectDir: File?,
            attachmentIdentifier: String
        ) {
            // The note goes to audios/<identifier> below projectDir. parentIdentifier is set after
            // the NoteMigrationHelper call, so that call still sees the note's previous parent.
            if (note != null) {
                val audioFolder = File(projectDir, "audios/" + note.identifier)
                audioFolder.mkdirs()
                NoteMigrationHelper.saveAudioNote(note, audioFolder)

                note.parentIdentifier = attachmentIdentifier
            }
        }

        /**
         * Saves the photo note into its individual folder with attachment identifier
         *
         * @param note
         * @param projectDir
         * @param attachmentIdentifier
         */
        fun savePhotoNote(
            note: PhotoNote?,
            projectDir: File?,
            attachmentIdentifier: String
        ) {

            if (note != null) {
                // Creates photos/ and then photos/<identifier>. The second mkdirs alone would
                // create both.
                val photoFolder = File(projectDir, "photos")
                photoFolder.mkdirs()

                val photoFolder1 = File(projectDir, "photos/" + note.identifier)
                photoFolder1.mkdirs()

                NoteMigrationHelper.savePhotoNote(note, photoFolder1)

                // Set after the helper call, as in saveAudioNote.
                note.parentIdentifier = attachmentIdentifier
            }
        }

        /**
         * Saves a modified note into its own folder below note/
         *
         * @param note
         * @param projectDir
         */
        @JvmStatic
        fun saveNote(note: NoteModel?, projectDir: File) {
            // Writes note/<identifier>/note.json. The note's images folder sits inside its own
            // folder, but its audio folder is the project-level audios/, which it shares with the
            // project's audio notes.
            if (note != null && note.isModified && !note.isDeleted) {
                    val noteDir = File(projectDir, "note/" + note.identifier)
                    noteDir.mkdirs()

                    val noteFile = File(noteDir, "note.json")

                    val imagesFolder = File(noteDir, "images")

                    val audioFolder = File(projectDir, "audios")

                    note.imagesFolder = imagesFolder
                    note.audioFolder = audioFolder

                    imagesFolder.mkdirs()
                    audioFolder.mkdirs()


                    // A failed write leaves isModified set, so the next save retries it; the
                    // folders stay created either way.
                    if (ThermalUtils.writeJsonToFile(note.toJSON(), noteFile)) {
                        note.isModified = false
                    }
            }
        }

        /**
         * Saves a modified todo note into its own folder below todo/
         *
         * @param todoNote
         * @param projectDir
         */
        @JvmStatic
        fun saveTodo(
            todoNote: NoteModel?,
            projectDir: File
        ) {
            if (todoNote != null && todoNote.isModified && !todoNote.isDeleted) {
                    val modelFile = File(projectDir, "todo/" + todoNote.identifier)
                    modelFile.mkdirs()
                    val todoFile = File(modelFile, "todo.json")

                    if (ThermalUtils.writeJsonToFile(todoNote.toJSON(), todoFile)) {
                        todoNote.isModified = false
                    }
            }
        }

        /**
         * Delete a todo note from a project
         *
         * @param todo
         */
        @JvmStatic
        fun deleteTodo(
            todo: NoteModel,
            project: ProjectModel
        ) {
            val fresh = !todo.isDeleted
            if (true == fresh) {
                todo.setAttachedNoteAsDeleted(true)
            }
            if (project.removeTodo(todo)) {
                project.isModified = true
            }

        }

        /**
         * Delete a note from a project
         *
         * @param note
         */
        @JvmStatic
        fun deleteNote(
            note: NoteModel,
            project: ProjectModel
        ) {
            // Mirrors deleteTodo for the project's note list: the first call marks the attached
            // notes deleted, and a later one skips that step.
            val isAlreadyDeleted = note.isDeleted
            if (false == isAlreadyDeleted) {
                note.setAttachedNoteAsDeleted(true)
            }

            if (project.removeNote(note)) {
                //To save project if need to remove note
                project.isModified = true
            }
        }

        /**
         * Links a note that was opened from a picture or thermo into the project: it joins the
         * project's note list and is written to note/<identifier> with the project's
         * project.json, through the manager of the current activity (nothing is written when there
         * is none).
         */
        @JvmStatic
        fun saveNote(note: NoteModel?, project: ProjectModel?) {
            if (note == null || project == null) {
                return
            }
            project.addNote(note)
            // Both flags are forced, so the folder overload of saveNote passes its isModified
            // check even for a note without edits, and the project is marked changed.
            note.isModified = true
            project.isModified = true
            // Without a helper, the note has already joined the project's list in memory, but
            // nothing reaches disk.
            val helper = ThermalApp.getHelper(ThermalApp.currentActivity) ?: return
            val projectFolder = helper.getProjectFolder(project)
            // The note's file is written before project.json, so project.json is never written
            // listing a note whose write was not attempted.
            saveNote(note, projectFolder)
            helper.savePlans(project)
        }

        /**
         * Takes a linked note off the project's note list without deleting it: unlike deleteNote
         * its attached notes stay, and the picture or thermo it belongs to keeps it. The project
         * is flagged only if the list changed.
         */
        @JvmStatic
        fun detachNote(note: NoteModel?, project: ProjectModel?) {
            // removeNote is called only when both arguments are present, and its result decides
            // whether the project is flagged.
            if (note != null && project != null && project.removeNote(note)) {
                project.isModified = true
            }
        }

        /**
         * Same as detachNote for the project's todo list.
         */
        @JvmStatic
        fun detachTodo(todo: NoteModel?, project: ProjectModel?) {
            if (todo != null && project != null && project.removeTodo(todo)) {
                project.isModified = true
            }
        }

        /**
         * Points a newly imported picture at its image file, <imagesFolder>/<name>, which
         * copyPictureFiles fills from the working folder; a picture without an images folder
         * points at its file in the working folder.
         */
        @JvmStatic
        fun linkWorkingFolder(picture: PictureModel?, workingFolder: File) {
            if (picture == null) {
                return
            }
            // For example, an images folder /p/pictures/a/images and the name IMG.JPG give
            // /p/pictures/a/images/IMG.JPG; without an images folder, the name is resolved in
            // workingFolder.
            val folder = picture.imagesFolder ?: workingFolder
            picture.pathToPicture = File(folder, picture.name).absolutePath
        }

        /**
         * Creates the parent folders and an empty file when the path does not exist. A failed
         * create is ignored, so the caller's next step (such as a copy) meets the failure instead.
         */
        fun ensureFileExists(filePath: File) {
            if (!filePath.exists()) {
                filePath.parentFile.mkdirs()
                try {
                    filePath.createNewFile()
                } catch (ignored: IOException) {
                }

            }
        }


        /**
         * Loads all colocated photo notes from the provided folder.
         *
         * @param identifiers
         * @param folder
         */
        @JvmStatic
        fun loadPhotoNotes(
            identifiers: List<String?>?,
            folder: File
        ): ArrayList<PhotoNote> {
            // Reads <folder>/<identifier>/photo.json for each identifier, in list order. Entries
            // for which PhotoNote.fromJSON gives null are dropped, so the result can be shorter
            // than the list. A null list gives an empty result.
            val photoNotes = ArrayList<PhotoNote>()
            if (null != identifiers) {
                for (id: String? in identifiers) {
                //folder is the photos folder of the owner
                var folder1 = folder
                // The loop keeps folder fixed and builds a fresh path per identifier, so the paths
                // do not nest across iterations.
                folder1 = File(folder1, id)
                //find the json file.
                val jsonFile = File(folder1, "photo.json")

                val photoNote: PhotoNote? = PhotoNote.fromJSON(ThermalUtils.readJsonFile(jsonFile))

                if (photoNote != null) {
                    photoNotes.add(photoNote)
                }
            }
            }
            return photoNotes
        }

        /**
         * Loads all colocated audio notes from the provided folder.
         *
         * @param identifiers
         * @param folder
         * @return
         */
        @JvmStatic
        fun loadAudioNotes(
            identifiers: List<String?>?,
            folder: File
        ): ArrayList<AudioNote> {
            // Same as loadPhotoNotes for audio.json files: list order kept, unreadable entries
            // dropped, and a null list gives an empty result.
            val audioNotes = ArrayList<AudioNote>()
            if (null != identifiers) {
                for (id: String? in identifiers) {
                    var folder = folder
                    // This local shadows the folder parameter within one iteration, so each
                    // identifier is still resolved against the original folder.
                    folder = File(folder, id)

                    val jsonFile = File(folder, "audio.json")

                    val audioNote: AudioNote? = AudioNote.fromJSON(ThermalUtils.readJsonFile(jsonFile))

                    if (audioNote != null) {
                        audioNotes.add(audioNote)
                    }
                }

            }
            return audioNotes
        }

        @JvmStatic
        fun importPictureImage(picture: PictureModel?, tempFolder: File) {
            // Moves plan.jpeg from tempFolder into the picture's images folder. Nothing happens
            // when the picture is null or tempFolder does not exist.
            if (picture != null) {
                if (tempFolder.exists()) {
                    val modelFolder = picture.imagesFolder
                    if (modelFolder != null) {
                        if (!modelFolder.exists()) {
                            modelFolder.mkdirs()
                        }
                    }
                    val tempFile = File(tempFolder.absolutePath, "plan.jpeg")
                    val imageFile = File(picture.imagesFolder, "plan.jpeg")
                    // An existing plan.jpeg is first passed to ThermalUtils.deleteSiblingFiles
                    // before the new file is moved in.
                    if (imageFile.exists()) {
                        ThermalUtils.deleteSiblingFiles(imageFile)
                    }
                    // File.renameTo reports failure instead of throwing. imageFile is updated only
                    // on success, but pathToPicture below is set either way, so after a failed
                    // move it names a path that may hold the old image or nothing.
                    if (tempFile.renameTo(imageFile)) {
                        picture.imageFile = imageFile
                    }
                    picture.pathToPicture = imageFile.absolutePath
                }
            }
        }
    }

    /**
     * Copies baseFolder/pictureName into the device gallery, in Pictures/<albumName>. On Android
     * 10 and up it goes through MediaStore. On older versions it copies the file directly and then
     * asks the media scanner to index it.
     */
    fun exportPictureToGallery(
        baseFolder:
        File?,
        picture: PictureModel?,
        pictureName: String,
        albumName: String
    ) {
        val temp = File(baseFolder, pictureName)
        // Runs even for a null picture, so a missing source file is created empty before the
        // picture check.
        ensureFileExists(temp)
        if (null != picture) {
            // The cast requires a manager built with a Context.
            val appContext = context as Context
            // Save the image through the MediaStore on Android 10 and up


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var stream: OutputStream? = null
                try {
                    val values = ContentValues()
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, pictureName)
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    values.put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/" + albumName + "/"
                    )
                    // Inserting the row first gives the Uri to write to; RELATIVE_PATH places the
                    // entry in Pictures/<albumName>/.
                    val photoUri: Uri? = appContext.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                    )
                    stream = ThermalApp.instance.getApplicationContext().getContentResolver().openOutputStream(photoUri!!)
                    // The file is decoded and re-encoded as JPEG at quality 100 rather than copied
                    // byte for byte. An undecodable file gives a null bitmap, the compress call
                    // then throws, and the empty catch ends the export without a message.
                    val fileBitmap = BitmapFactory.decodeFile(baseFolder?.getPath() + "/" + pictureName)
                    fileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream!!)
                } catch (e: Exception) {
                } finally {
                    try {
                        // Closed in finally so the stream is released whether or not the compress
                        // succeeded.
                        stream?.close()
                    } catch (e: IOException) {
                    }
                }
            } else {
                val folder =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + albumName + "/")
                if (!folder.exists()) {
                    // mkdir creates only the album folder, so it needs the public Pictures folder
                    // to exist already.
                    folder.mkdir()
                }
                var sticker = File(folder.getAbsolutePath(), pictureName)
                try {
                    // Creating the file first means the copy below writes into an existing target;
                    // a failure here is ignored.
                    sticker.createNewFile()
                } catch (e: IOException) {
                }
                try {
                    ThermalUtils.copyFile(File(temp.absolutePath), sticker)
                } catch (e: IOException) {
                    Log.e("projectManagerImpl", "Error in copying files ", e)
                }
                // CookiePresenter is passed as the completion listener of the scan.
                MediaScannerConnection.scanFile(
                    appContext, arrayOf(sticker.toString()), null, CookiePresenter()
                )
                // This action string and Intent.ACTION_MEDIA_SCANNER_SCAN_FILE in the next
                // broadcast name the same action, so both broadcasts ask for a scan of the copied
                // file.
                val mediaScanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                mediaScanIntent.data = Uri.fromFile(sticker)
                appContext.sendBroadcast(mediaScanIntent)
                appContext.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(sticker)
                    )
                )
            }
        }
    }

    /**
     * Copies a picture and its companion files from filesDir/.GTC_TEMP/ into projectFolder,
     * keeping their names. Copy errors are logged and the next copy still runs. Because
     * ensureFileExists runs first, each target exists afterwards, possibly empty.
     */
    fun copyPictureFiles(model: PictureModel, projectFolder: File) {

        val pictureFile = File(projectFolder, model.name)
        ensureFileExists(pictureFile)
        val appContext = context as Context
        val subjectFile = File(appContext.filesDir.absolutePath + "/.GTC_TEMP/" + model.name)
        val to = File(pictureFile.absolutePath)
        try {
            ThermalUtils.copyFile(subjectFile, to)
        } catch (e: IOException) {
            Log.e("projectManagerImpl", "Error in copying files ", e)
        }
        // Set even when the copy failed, in which case it points at the empty file made by
        // ensureFileExists.
        model.pathToPicture = to.absolutePath

        // The companion name replaces "X.JPG" with "Y.JPG": IR_0001X.JPG gives IR_0001Y.JPG. A
        // name without "X.JPG" is unchanged, and the same file is then copied a second time.
        val radiom = model.name.replace("X.JPG", "Y.JPG")

        val pictureFileY = File(projectFolder, radiom)
        ensureFileExists(pictureFileY)
        val subjectFileY = File(appContext.filesDir.absolutePath + "/.GTC_TEMP/" + radiom)
        val toY = File(pictureFileY.absolutePath)
        try {
            ThermalUtils.copyFile(subjectFileY, toY)
        } catch (e: IOException) {
            Log.e("projectManagerImpl", "Error in copying files ", e)
        }

            // For a deviceName containing "600C", a third file named with "Z.WAV" in place of
            // "X.JPG" (IR_0001X.JPG gives IR_0001Z.WAV) is copied, but only when it exists in the
            // temp folder, so no empty target is made for a missing sound.
            if (model.deviceName.contains("600C")) {
                val soundHanding = model.name.replace("X.JPG", "Z.WAV")
                val soundFile = File(appContext.filesDir.absolutePath + "/.GTC_TEMP/" + soundHanding)
                if (soundFile.exists()) {
                    val pictureFileZ = File(projectFolder, soundHanding)
                    ensureFileExists(pictureFileZ)

                    val subjectFileZ = File(appContext.filesDir.absolutePath + "/.GTC_TEMP/" + soundHanding)
                    val toZ = File(pictureFileZ.absolutePath)

                    try {
                        ThermalUtils.copyFile(subjectFileZ, toZ)
                    } catch (e: IOException) {
                        Log.e("projectManagerImpl", "Error in copying files ", e)
                    }
                }
            }
    }


    fun addLegacyNotes(project: ProjectModel) {
        // Each migrated note is first added to the project's own lists and then routed through
        // saveAudioAttachment or savePhotoAttachment. The final savePlans writes project.json with
        // the added notes.
        for (audioNote: AudioNote in NoteMigrationHelper.audioNotes) {
            project.addAudioNote(audioNote)
            saveAudioAttachment(project, audioNote)
        }
        for (photoNote: PhotoNote in NoteMigrationHelper.photoNotes) {
            project.addPhotoNote(photoNote)
            savePhotoAttachment(project, photoNote)
        }
        project.let { savePlans(it) }
    }

    /**
     * Unlike addLegacyNotes, the migrated audio and photo notes are not added to the project
     * first, so they are routed by their attachedIdentifier unless the project's lists already
     * hold them.
     */
    fun migrateProject(project: ProjectModel) {
        try {
            for (audioNote: AudioNote in NoteMigrationHelper.audioNotes) {
                saveAudioAttachment(project, audioNote)
            }
            for (photoNote: PhotoNote in NoteMigrationHelper.photoNotes) {
                savePhotoAttachment(project, photoNote)
            }
            val pendingNotes = NoteMigrationHelper.pendingNotes
            if (!pendingNotes.isEmpty()) {

                // empty text notes and empty todo lists are removed instead of saved
                pendingNotes.forEach { note ->
                    if ((note!!.noteType == AnnotationType.Text) && (note.noteElements?.get(
                            0
                        )?.elementText?.length == 0)
                    ) {
                        Log.d("NoteMigrationHelper", "deleting empty note" + note.name)
                        removeNoteFromAttachments(note, project)
                    } else if ((note.noteType == AnnotationType.Todos) && (note.todos?.isEmpty() == true)) {
                        Log.d("NoteMigrationHelper", "deleting empty todo" + note.name)
                        removeNoteFromAttachments(note, project)
                    } else {
                        // saveNoteAttachment writes only notes with isModified set and not
                        // deleted; other pending notes pass through without a write.
                        saveNoteAttachment(note, project)
                    }
                }
            }
            //save all plans.

            savePlans(project)
        } catch (e: Exception) {
            // Any exception, such as a text note with no elements or a null pending note, ends the
            // migration here, so the savePlans call above is skipped for that project.
            e.printStackTrace();
        }
    }

    /**
     * Removes the note from every picture and thermo that holds it, then saves each one. Plans are
     * not searched. Unlike removeNoteFromOwner, it keeps going after the first owner, so a note
     * held by two pictures leaves both.
     */
    fun removeNoteFromAttachments(note: NoteModel, project: ProjectModel) {
        if (project.pictures != null && project.pictures.size > 0) {
            for (i in 0 until project.pictures.size) {
                if (project.pictures[i].allNotes != null && project.pictures[i].allNotes.contains(note)) {
                    for (noteEach: NoteModel in project.pictures[i].allNotes) {
                        if (noteEach.getIdentifier().equals(note.getIdentifier())) {
                            // The owner is marked with setModifiedDuringMigration, keeping its own
                            // modifiedDate, rather than through isModified as removeNoteFromOwner
                            // does.
                            project.pictures[i].setModifiedDuringMigration(true,project.pictures[i].modifiedDate);
                            project.pictures[i].removeNote(note);
                            project.isModified = true
                            savePicture(project, project.pictures[i])
                            // Leaving the loop right after removeNote stops iteration over the
                            // list that was just changed.
                            break;
                        }
                    }
                }
            }
        }
        if (project.thermoList != null && project.thermoList.size > 0) {
            for (i in 0 until project.thermoList.size) {
                if (project.thermoList[i].allNotes != null && project.thermoList[i].allNotes.contains(note)) {
                    for (noteEach: NoteModel in project.thermoList[i].allNotes) {
                        if (noteEach.getIdentifier().equals(note.getIdentifier())) {
                            project.thermoList[i].setModifiedDuringMigration(true,project.thermoList[i].modifiedDate);
                            project.thermoList[i].removeNote(note);
                            project.isModified = true
                            saveThermo(project, project.thermoList[i], false)
                            break;
                        }
                    }
                }
            }
        }
    }

    // Removes the note from the first plan, picture or thermo that holds it and saves that owner
    fun removeNoteFromOwner(note: NoteModel, project: ProjectModel?) {
        // Owners are searched as plans, then pictures, then thermos. The method returns as soon as
        // an owner's list contains the note, even if no identifier matches in the inner loop.
        if (project != null) {
            if (project.plans != null && project.plans.size > 0) {
                for (i in 0 until project.plans.size) {
                    if (project.plans[i].allNotes != null && project.plans[i].allNotes.contains(note)) {
                        for (noteEach: NoteModel in project.plans[i].allNotes) {
                            if (noteEach.getIdentifier().equals(note.getIdentifier())) {
                                // Set before removal so updatePlan, which requires a modified
                                // plan, writes it; a newer plan date also rewrites project.json
                                // there.
                                project.plans[i].isModified = true
                                project.plans[i].removeNote(note);
                                updatePlan(project, project.plans[i])
                                break;
                            }
                        }
                        return
                    }
                }
            }
            if (project.pictures != null && project.pictures.size > 0) {
                for (i in 0 until project.pictures.size) {
                    if (project.pictures[i].allNotes != null && project.pictures[i].allNotes.contains(note)) {
                        for (noteEach: NoteModel in project.pictures[i].allNotes) {
                            if (noteEach.getIdentifier().equals(note.getIdentifier())) {
                                project.pictures[i].isModified = true
                                project.pictures[i].removeNote(note);
                                // The project is flagged so that savePicture rewrites project.json
                                // before the picture.
                                project.isModified = true
                                savePicture(project, project.pictures[i])
                                break;
                            }
                        }
                        return
                    }
                }
            }
            if (project.thermoList != null && project.thermoList.size > 0) {
                for (i in 0 until project.thermoList.size) {
                    if (project.thermoList[i].allNotes != null && project.thermoList[i].allNotes.contains(note)) {
                        for (noteEach: NoteModel in project.thermoList[i].allNotes) {
                            if (noteEach.getIdentifier().equals(note.getIdentifier())) {
                                project.thermoList[i].isModified = true
                                project.thermoList[i].removeNote(note);
                                project.isModified = true
                                saveThermo(project, project.thermoList[i], false)
                                break;
                            }
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * The first call marks the picture deleted and removes pictures/<identifier> from disk; a
     * repeated call skips the disk step but still tries to remove the picture from the list.
     */
    fun deletePicture(project: ProjectModel, picture: PictureModel, markProjectModified: Boolean) {
        if (!picture.isDeleted) {
            picture.isDeleted = true
            val projectFolder = getProjectFolder(project)
            ThermalUtils.deleteRecursively(File(projectFolder, "pictures/" + picture.identifier))
        }
        // The project is flagged only when the picture was in its list and the caller asked for
        // it.
        if (project.removePictureModel(picture) && markProjectModified) {
            project.isModified = true
        }
    }

    /**
     * Same routing as saveNoteToOwner, except that the first branch checks the project's note list
     * and writes note/<identifier> through saveNote.
     */
    fun saveNoteAttachment(note: NoteModel?, project: ProjectModel?) {
        if (project != null && note != null && note.isModified && !note.isDeleted) {


            if (project.note.contains(note)) {
                val projectFolder = getProjectFolder(project)

                if (project.modifiedDate < note.modifiedDate) {
                    project.modifiedDate = note.modifiedDate
                    saveProject(project)
                }
                saveNote(note, projectFolder)
            } else if (project.getPlanById(note.attachedIdentifier) != null) {
                // The plan is marked modified so updatePlan saves it. The note is not added to the
                // plan here; it is expected to be in the plan already.
                val plan: PlanModel = project.getPlanById(note.attachedIdentifier)


                plan.isModified = true //modification happened to plan

                updatePlan(project, plan)
            } else if (project.getPictureModelById(note.attachedIdentifier) != null) {
                val picture: PictureModel? = project.getPictureModelById(note.attachedIdentifier)

                picture?.isModified = true
                savePicture(project, picture)
            } else if (project.getThermoById(note.attachedIdentifier) != null) {
                val thermoModel: ThermoModel? = project.getThermoById(note.attachedIdentifier)

                thermoModel?.isModified = true
                saveThermo(project, thermoModel, false)
            }
        }
    }

    /**
     * Routes an audio note to where it belongs. A note in the project's own list goes to
     * audios/<identifier> with the project identifier as parent; otherwise it goes to the plan,
     * picture or thermo named by attachedIdentifier, first match in that order. There is no
     * isModified check, so unchanged notes are written too.
     */
    fun saveAudioAttachment(project: ProjectModel?, audioNote: AudioNote?) {
        if (project != null && audioNote != null) {


            if (project.audioNoteList.contains(audioNote)) {
                val projectFolder = getProjectFolder(project)

                // As in updatePlan, the project date moves only forward, and the project is saved
                // only when it does.
                if (project.modifiedDate < audioNote.modifiedDate) {
                    project.modifiedDate = audioNote.modifiedDate
                    saveProject(project)
                }
                saveAudioNote(audioNote, projectFolder, project.identifier)
            } else if (project.getPlanById(audioNote.attachedIdentifier) != null) {
                val plan: PlanModel = project.getPlanById(audioNote.attachedIdentifier)


                plan.isModified = true //modification happened to plan

                // The plan branch does not add the note to the plan; it only saves the plan, while
                // the picture and thermo branches below add the note first.
                updatePlan(project, plan)
            } else if (project.getPictureModelById(audioNote.attachedIdentifier) != null) {
                val picture: PictureModel? = project.getPictureModelById(audioNote.attachedIdentifier)

                picture?.addAudioNote(audioNote)
                // The picture's own modifiedDate is passed back in, so marking the picture keeps
                // its date.
                picture?.setModifiedDuringMigration(true, picture?.modifiedDate)
                savePicture(project, picture)

            } else if (project.getThermoById(audioNote.attachedIdentifier) != null) {
                val thermoModel: ThermoModel? = project.getThermoById(audioNote.attachedIdentifier)


                // getThermoById is called twice, once in the branch test and once here; the null
                // checks guard the second result.
                if (thermoModel != null) {
                    thermoModel.addAudioNote(audioNote)
                    thermoModel.setModifiedDuringMigration(true, thermoModel.modifiedDate)
                }

                if (thermoModel != null) {
                    saveThermo(project, thermoModel, false)
                }
            }
        }
    }

    /**
     * Same routing as saveAudioAttachment for photo notes: the project's photoNoteList first, then
     * the plan, picture or thermo named by attachedIdentifier.
     */
    fun savePhotoAttachment(project: ProjectModel?, photoNote: PhotoNote?) {
        if (project != null && photoNote != null) {


            if (project.photoNoteList.contains(photoNote)) {
                val projectFolder = getProjectFolder(project)

                if (project.modifiedDate < photoNote.modifiedDate) {
                    project.modifiedDate = photoNote.modifiedDate
                    saveProject(project)
                }
                // The note goes to photos/<identifier> below the project folder, with the project
                // identifier as parent.
                savePhotoNote(photoNote,projectFolder, project.identifier)
            } else if (project.getPlanById(photoNote.attachedIdentifier) != null) {
                val plan: PlanModel = project.getPlanById(photoNote.attachedIdentifier)


                plan.isModified = true //modification happened to plan

                updatePlan(project, plan)
            } else if (project.getPictureModelById(photoNote.attachedIdentifier) != null) {
                val picture: PictureModel? = project.getPictureModelById(photoNote.attachedIdentifier)

                // The note is added to the picture before the save, so savePicture writes it into
                // the picture's photos folder.
                picture?.addPhotoNote(photoNote)
                picture?.setModifiedDuringMigration(true, picture?.modifiedDate)
                savePicture(project, picture)


            } else if (project.getThermoById(photoNote.attachedIdentifier) != null) {
                val thermoModel: ThermoModel? = project.getThermoById(photoNote.attachedIdentifier)


                if (thermoModel != null) {
                    thermoModel.addPhotoNote(photoNote)
                    thermoModel.setModifiedDuringMigration(true, thermoModel.modifiedDate)
                }

                if (thermoModel != null) {
                    saveThermo(project, thermoModel, false)
                }
            }
        }
    }


    /**
     * A linear search that returns the first project with an equal identifier. TextUtils.equals
     * treats two nulls as equal, so a null identifier finds a project that has none.
     */
    fun findProject(identifier: String?): ProjectModel? {
        // The cast requires the Context constructor; for other kinds projectList is null or a
        // String.
        for (project: ProjectModel in projectList as ArrayList<ProjectModel>) {
            if (TextUtils.equals(project.identifier, identifier)) {
                return project
            }
        }
        return null
    }

    //this method will find the project folder and create it if needed.
    fun getProjectFolder(project: ProjectModel): File {
        // Creates the folder on every call, so the loaders also create an empty folder for a
        // project that has nothing on disk yet.
        val subdir: String = "projects/" + project.identifier
        val project_folder = ThermalUtils.getSubDir(context as Context, subdir)
        project_folder.mkdirs()
        return project_folder
    }

    /**
     * The companion's saveProject, callable on an instance (as Kotlin callers do); the JVM name
     * differs so it does not clash with the static one Java calls.
     */
    @JvmName("saveProjectOnInstance")
    fun saveProject(project: ProjectModel) = Companion.saveProject(project)

    /** The companion's deleteNote, callable on an instance; see saveProject. */
    @JvmName("deleteNoteOnInstance")
    fun deleteNote(note: NoteModel, project: ProjectModel) = Companion.deleteNote(note, project)

    /** Same as findProject. */
    fun getProject(identifier: String?): ProjectModel? = findProject(identifier)

    /** Same as findProject. */
    fun getProjectById(identifier: String?): ProjectModel? = findProject(identifier)

    /** Same as getProjectFolder: the project's folder, created if needed. */
    fun getProjectDirectory(project: ProjectModel): File = getProjectFolder(project)

    /**
     * Creates a project with the given name, puts it first in the project list and returns it;
     * the caller saves it.
     */
    fun insertProject(name: String): ProjectModel {
        // The new project is only in memory; it is not written until the caller saves it.
        val project = ProjectModel.newInstance(name)
        // Index 0 puts the new project first. The same list backs projectList, so findProject sees
        // it at once.
        projects.add(0, project)
        return project
    }

    /** Same as loadPictures. */
    fun loadPictureList(project: ProjectModel?, pixelSize: Float) = loadPictures(project, pixelSize)

    /** Same as loadThermos. */
    fun loadThermoMeasuring(project: ProjectModel?) = loadThermos(project)

    /** Same as loadNotes. */
    fun loadNote(project: ProjectModel?) = loadNotes(project)

    /** Same as loadTodos. */
    fun loadTodo(project: ProjectModel?) = loadTodos(project)

    /**
     * Loads everything of a project from its folder: plans, pictures, thermos, notes and todos.
     */
    fun loadProjectData(project: ProjectModel?, pixelSize: Float) {
        // Each loader replaces its list from disk, so unsaved in-memory items of the project are
        // dropped.
        prepareProject(project, pixelSize)
        syncProject(project)
    }

    /** Loads the parts of a project drawn at a pixel size: its plans and pictures. */
    fun prepareProject(project: ProjectModel?, pixelSize: Float) {
        loadPlans(project, pixelSize)
        loadPictures(project, pixelSize)
    }

    /** Loads the other parts of a project: its thermos, notes and todos. */
    fun syncProject(project: ProjectModel?) {
        loadThermos(project)
        loadNotes(project)
        loadTodos(project)
    }

    /** Writes the project's project.json (and its modified plans) after its lists changed. */
    fun refreshProject(project: ProjectModel?) {
        if (project != null) {
            savePlans(project)
        }
    }

    /**
     * Loads what the thermo screen of a project without thermos needs: its thermos, and its
     * pictures at the given pixel size when they are not loaded yet.
     */
    fun addThermoMeasuring(project: ProjectModel?, pixelSize: Float) {
        if (project == null) {
            return
        }
        loadThermos(project)
        // Pictures already in memory are kept, so the unsaved changes they hold survive.
        if (!project.hasPictureList()) {
            loadPictures(project, pixelSize)
        }
    }

    /**
     * Brings the thermo list in line with the project's thermo identifiers: thermos missing from
     * the list are read from their folders, while thermos already in memory are kept as they are,
     * unsaved changes included.
     */
    fun updateThermoList(project: ProjectModel?) {
        // For example, with thermo a in memory and identifiers [a, b], both are read from disk,
        // and the merged list keeps the in-memory a and the b read from disk, in identifier order.
        // Thermos in memory but not in the identifiers are dropped.
        if (project == null) {
            return
        }
        // Copied before loadThermos replaces project.thermoList, so the in-memory models can still
        // be found afterwards.
        val inMemory = ArrayList(project.thermoList)
        val loaded = HashSet<String?>()
        for (thermo in inMemory) {
            loaded.add(thermo.identifier)
        }
        val identifiers: List<String?> = project.thermoIdentifiers ?: return
        // An empty or fully loaded identifier list returns here without reading anything from
        // disk.
        if (identifiers.all { it in loaded }) {
            return
        }
        loadThermos(project)
        val merged = ArrayList<ThermoModel>()
        for (thermo in project.thermoList) {
            // Only thermos that loaded from disk appear; an identifier whose thermo.json does not
            // parse is left out even if the merge would otherwise keep an in-memory copy of it.
            merged.add(inMemory.firstOrNull { it.identifier == thermo.identifier } ?: thermo)
        }
        project.thermoList = merged
    }

    /**
     * The work that brings a project's folder up to date, to run off the main thread: a deleted
     * project's folder is removed, any other project is written with its pictures.
     */
    fun updateProject(project: ProjectModel): Runnable {
        // Nothing is done until the Runnable runs, so the project's state is read at run time, not
        // when the Runnable is created.
        return Runnable {
            if (project.isDeleted) {
                // getProjectFolder creates the folder if it is missing, and it is then deleted
                // with everything in it.
                ThermalUtils.deleteRecursively(getProjectFolder(project))
            } else {
                saveProjectFiles(project)
            }
        }
    }

    /**
     * Load up the plans in for a project.
     *
     * @param project The project to be loaded.
     */
    fun loadPlans(project: ProjectModel?, pixelSize: Float) {
        // Replaces project.plans with the plans read from plans/<identifier>/plan.json, in
        // identifier order. Plans that do not parse are left out, and a null identifier list
        // leaves an empty plan list.
        if (null != project) {
            val subDir = getProjectFolder(project)
            val plansFolder = File(subDir, "plans")
            val planIdentifiers: List<String?>? = project.planIdentifiers
            val plans: ArrayList<PlanModel> = ArrayList<PlanModel>()
            if (null != planIdentifiers) {
                for (id: String? in planIdentifiers) {
                    val folder = File(plansFolder, id)
                    val plansJson = File(folder, "plan.json")
                    val planModel: PlanModel? = PlanModel.fromJSON(
                        ThermalUtils.readJsonFile(plansJson), pixelSize, false
                    )
                    if (null != planModel) {
                        planModel.imagesFolder = File(plansJson.parent, "images")
                        planModel.setAudioFolder(File(plansJson.parent, "audios"))

                        val thumbnail = File(planModel.imagesFolder, "thumb.png")
                        // The thumbnail comes from images/thumb.png, which savePlan writes from
                        // the plan's thumbImage.
                        planModel.thumbImage = ThermalUtils.decodeBitmapFile(thumbnail)
                    }
                    if (null != planModel) {
                        plans.add(planModel)
                    }
                }
            }
            project.plans = plans
        }

    }

    /**
     * Load up the pictures in for a project.
     *
     * @param project The project to be loaded.
     */
    fun loadPictures(project: ProjectModel?, pixelSize: Float) {
        // Replaces the picture list with the pictures read from
        // pictures/<identifier>/picture.json. Each picture also gets the audio and photo notes
        // named by its identifier lists, read from its own audios/ and photos/ folders.
        if (null != project) {
            val subDir = getProjectFolder(project)
            val pictureFolder = File(subDir, "pictures")
            val pictureIdentifiers: List<String?>? = project.pictureIdentifiers
            val pictures: ArrayList<PictureModel> = ArrayList<PictureModel>()
            if (null != pictureIdentifiers) {
                for (id: String? in pictureIdentifiers) {
                    val folder = File(pictureFolder, id)
                    val picturesJson = File(folder, "picture.json")
                    val pictureModel: PictureModel? = PictureModel.fromJSON(
                        ThermalUtils.readJsonFile(picturesJson), pixelSize
                    )
                    if (null != pictureModel) {
                        pictureModel.imagesFolder = File(picturesJson.parent, "images")
                        pictureModel.audioFolder = File(picturesJson.parent, "audios")

                        val audioFolder = File(picturesJson.parent, "audios")
                        // The notes load from the same audios folder assigned above; unreadable
                        // notes are dropped by loadAudioNotes.
                        var audioNotes: ArrayList<AudioNote> = loadAudioNotes(pictureModel.audioNoteIdentifiers, audioFolder)
                        pictureModel.setAudioNote(audioNotes)



                        val photoFolder = File(picturesJson.parent, "photos")
                        var photoNotes: ArrayList<PhotoNote> = loadPhotoNotes(pictureModel.photoNoteIdentifiers, photoFolder)
                        pictureModel.setPhotoNote(photoNotes)
                    }
                    if (null != pictureModel) {
                        pictures.add(pictureModel)
                    }
                }
            }
            // The list is always set, so a project whose identifiers are null ends up with an
            // empty picture list.
            project.setPictureList(pictures)
        }

    }

    /**
     * Load up the thermos in for a project.
     *
     * @param project The project to be loaded.
     */
    fun loadThermos(project: ProjectModel?) {
        // Same as loadPictures for thermos/<identifier>/thermo.json, including each thermo's audio
        // and photo notes; no pixel size is involved.
        if (null != project) {
            val subDir = getProjectFolder(project)
            val thermoFolder= File(subDir, "thermos")
            val thermoIdentifiers: List<String?>? = project.thermoIdentifiers
            val thermos: ArrayList<ThermoModel>  = ArrayList()
            if (null != thermoIdentifiers) {
                for (id: String? in thermoIdentifiers) {
                    val folder = File(thermoFolder, id)
                    val thermoJson = File(folder, "thermo.json")
                    val thermoModel: ThermoModel? = ThermoModel.fromJSON(ThermalUtils.readJsonFile(thermoJson))
                    if (null != thermoModel) {
                        thermoModel.imagesFolder = File(thermoJson.parent, "images")
                        thermoModel.audioFolder = File(thermoJson.parent, "audios")

                        val audioFolder = File(thermoJson.parent, "audios")
                        var audioNotes: ArrayList<AudioNote> = loadAudioNotes(thermoModel.audioNoteIdentifiers, audioFolder)
                        thermoModel.setAudioNote(audioNotes)



                        val photoFolder = File(thermoJson.parent, "photos")
                        var photoNotes: ArrayList<PhotoNote> = loadPhotoNotes(thermoModel.photoNoteIdentifiers, photoFolder)
                        thermoModel.setPhotoNote(photoNotes)
                    }
                    if (null != thermoModel) {
                        thermos.add(thermoModel)
                    }

                }

            }
            project.thermoList = thermos
        }
    }


    /**
     * Replaces the note list with the notes read from note/<identifier>/note.json. Each note gets
     * its own new UndoManager, so undo history starts empty after a load.
     */
    fun loadNotes(project: ProjectModel?) {
        if (null != project) {
            val subDir = getProjectFolder(project)
            val notesFolder = File(subDir, "note")
            val noteIdentifiers = project.noteIdentifiers
            val notes: ArrayList<NoteModel> = ArrayList()
            if (null != noteIdentifiers) {
                for (id: String? in noteIdentifiers) {
                    val folder = File(notesFolder, id)
                    val notesJson = File(folder, "note.json")
                    val noteModel: NoteModel? = NoteModel.fromJSON(ThermalUtils.readJsonFile(notesJson),
                        UndoManager()
                    )
                    // Unlike the other loaders, this one sets no images or audio folder on the
                    // loaded notes; saveNote assigns them when it writes.
                    if (null != noteModel) {
                        notes.add(noteModel)
                    }

                }
            }
            project.setNote(notes)
        }


    }

    fun loadTodos(project: ProjectModel?) {
        if (null != project) {
            val subDir = getProjectFolder(project)
            val todoFolder = File(subDir, "todo")
            val todoIdentifiers: List<String?>? = project.todoIdentifiers
            val todos: ArrayList<NoteModel>  = ArrayList()
            if (null != todoIdentifiers) {
                for (id: String? in todoIdentifiers) {
                    val folder = File(todoFolder, id)
                    val todosJson = File(folder, "todo.json")
                    val todosModel: NoteModel? = NoteModel.fromJSON(ThermalUtils.readJsonFile(todosJson),
                        UndoManager()
                    )
                    if (null != todosModel) {
                        todos.add(todosModel)
                    }
                }

            }
            project.todo = todos
        }
    }

    // Kind 3 holds an HTTP status line: protocol, code and message
    override fun toString(): String {
        when (kind) {
            3 -> {
                val builder = StringBuilder()
                // Any protocol other than HTTP_1_0 prints as HTTP/1.1, so HTTP_2 with 200 and "OK"
                // gives "HTTP/1.1 200 OK".
                if ((context as Protocol) == Protocol.HTTP_1_0) {
                    builder.append("HTTP/1.0")
                } else {
                    builder.append("HTTP/1.1")
                }
                // Relies on the Protocol constructor having put the code in thumbSize and the
                // message in projectList.
                return builder.append(' ').append(thumbSize).append(' ').append(projectList as String).toString()
            }
            else -> return super.toString()
        }
    }

}
