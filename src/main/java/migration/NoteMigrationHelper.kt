package migration

import android.util.Log
import app.imageloader.ImageSaver
import app.thermal.AnnotationType
import app.ui2.ThermalUtils
import app.ui2.WavExporter
import com.bosch.ptmt.thermal.model.NoteElementModel
import com.bosch.ptmt.thermal.model.NoteModel
import com.bosch.ptmt.thermal.model.NoteTodoModel
import com.bosch.ptmt.thermal.model.PictureModel
import com.bosch.ptmt.thermal.model.ProjectModel
import com.bosch.ptmt.thermal.model.ThermoModel
import export.ExportFileCreator
import photo.PhotoNote
import util.ordering.AudioNote
import java.io.File
import java.util.Date

object NoteMigrationHelper {
    /**
     * Gets one PhotoNote per element whose image file exists; only resetValues empties it.
     */
    val photoNotes =  ArrayList<PhotoNote>()
    /**
     * Only audio that is not .3gp lands here; .3gp recordings go to WavExporter with an ImageSaver
     * instead.
     */
    val audioNotes = ArrayList<AudioNote>()
    val pendingNotes = ArrayList<NoteModel>()
    /**
     * Collects the text of all notes of one picture or thermo entry; the merge step clears it
     * after building a text note from it.
     */
    private val textBuffer =StringBuilder()
    private val todoNotes = ArrayList<NoteTodoModel>()

    /**
     * Compared case-insensitively with each note's name in migrateElement; resetValues leaves it
     * unchanged.
     */
    var currentNoteName = ""

    // type: 1 = project notes, 2 = thermal image notes, 3 = spot image notes
    fun doNoteMigration(model: ProjectModel, type: Int){
        // Type 0 and any value outside 1 to 3 throw before resetValues runs, so a bad call leaves
        // the previous run's lists intact.
        if (type == 0) throw NullPointerException("type")
        val messageType = when (type) {
            1 -> {
                "MIGRATE_PROJECT_NOTE"
            }
            2 -> {
                "MIGRATE_GTC_NOTE"
            }
            3 -> {
                "MIGRATE_GIS_NOTE"
            }
            else -> {
                throw NullPointerException()
            }
        }
        Log.d("NoteMigrationHelper", "Inside doNoteMigration for $messageType")
        // Cleared first so the public lists hold only this run's output.
        resetValues()

        // Subtracting one maps the validated types 1, 2 and 3 onto branches 0, 1 and 2.
        when(type - 1){
            0-> projectNoteMigration(model.note)
            1-> thermalImageNoteMigration(model.pictures)
            2-> spotImageNoteMigration(model.thermoList)
        }
    }

    /**
     * Passes isProjectNote = true, so project notes yield only audio and photo notes; no text
     * buffering or merge step follows.
     */
    private fun projectNoteMigration(noteList: List<NoteModel>){
        // Each note has its own try, so an exception is printed and the remaining notes
        // are still migrated.
        Log.d("NoteMigrationHelper", "Inside projectNoteMigration")
        for (note in noteList){
            try {
                note.getNoteElements()?.forEach {
                    migrateElement(note, it, note.name, true)
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    private fun thermalImageNoteMigration(pictures: List<PictureModel>){
        // One try covers every picture, so an exception in one picture abandons the pictures after
        // it, unlike the per-note try in projectNoteMigration.
        try {
            Log.d("NoteMigrationHelper", "Inside thermalImageNoteMigration")
            for (picture in pictures) {
                // A null or empty thermalName falls back to picture.name, which then names the
                // photo, audio and merged notes.
                val noteName = if (!picture.thermalName.isNullOrEmpty()) {
                    picture.thermalName
                } else {
                    picture.name
                }

                //Sorting the notes
                picture.getAllNotes()?.sortWith(NoteModel.getComparator(3))

                // The sort above reorders the picture's own note list and fixes the order in which
                // element texts reach textBuffer.
                picture.getAllNotes()?.forEach {
                    if (it.noteType == AnnotationType.Text)
                        it.getNoteElements()?.forEach { element ->
                            migrateElement(it, element, noteName, false)
                        }

                    if (it.noteType == AnnotationType.Todos) {
                        if (it.todos.isNullOrEmpty()) {
                            pendingNotes.add(it)
                        } else {
                            it.todos.forEach {todo->
                                todoNotes.add(todo)
                            }
                        }
                    }
                }
                mergePictureTextBoxNotes(picture, noteName)
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Works like thermalImageNoteMigration, with one try for all entries, except that thermo.name
     * always names the notes.
     */
    private fun spotImageNoteMigration(thermoList: List<ThermoModel>){
        try {
            Log.d("NoteMigrationHelper", "Inside spotImageNoteMigration")
            for (thermo in thermoList) {
                //Sorting the notes
                thermo.allNotes?.sortWith(NoteModel.getComparator(3))
                thermo.allNotes?.forEach {
                    if (it.noteType == AnnotationType.Text)
                        it.getNoteElements()?.forEach { element ->
                            migrateElement(it, element, thermo.name, false)
                        }

                    if (it.noteType == AnnotationType.Todos) {
                        if (it.todos.isNullOrEmpty()) {
                            pendingNotes.add(it)
                        } else {
                            it.todos?.forEach {todo->
                                todoNotes.add(todo)
                            }
                        }
                    }
                }

                mergeTextBoxNotes(thermo)
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun mergePictureTextBoxNotes(picture: PictureModel, noteName: String){
        var todoNoteAdded = false
        val noteAttachedIdentifier = picture.identifier
        val textNote : NoteModel? = buildTextNote(noteAttachedIdentifier, noteName)

        if (textNote != null) {
            val textBoxNotes = ArrayList<NoteModel>()
            //Collect textBox annotations
            picture.getAllNotes()?.forEach {
                if (it.noteType == AnnotationType.TextBox) {
                    textBoxNotes.add(it)
                }
            }

            //Clear the annotations
            picture.getAllNotes().clear()

            //Add the textbox notes back
            textBoxNotes.forEach { note ->
                picture.addNote(note)
            }

            picture.addNote(textNote)

            pendingNotes.add(textNote)

            // Clearing here keeps this picture's text out of the next picture's note.
            textBuffer.setLength(0)
            todoNoteAdded = true
        }

        val todoNote = buildTodoNote(picture.identifier, noteName)
        if (todoNote != null) {
            val textBoxNotes = ArrayList<NoteModel>()

            //Collect textBox annotations
            picture.getAllNotes()?.forEach {
                if (it.noteType == AnnotationType.TextBox) {
                    textBoxNotes.add(it)
                }
            }

            if (!todoNoteAdded) {
                //Clear the annotations
                picture.getAllNotes().clear()
            }

            //Add the textbox notes back
            if (!todoNoteAdded) textBoxNotes.forEach { note ->
                picture.addNote(note)
            }

            picture.addNote(todoNote)

            pendingNotes.add(todoNote)

            // Safe to clear because buildTodoNote gave the note its own copy of the list.
            todoNotes.clear()
        }
    }

    /**
     * Same merge as mergePictureTextBoxNotes, using the thermo entry's own identifier and name.
     */
    private fun mergeTextBoxNotes(thermo: ThermoModel){
        var todoNoteAdded = false
        var noteAttachedIdentifier = thermo.identifier
        var noteName = thermo.name
        val textNote : NoteModel? = buildTextNote(noteAttachedIdentifier, noteName)
        if (textNote != null) {
            val textBoxNotes = ArrayList<NoteModel>()
            //Collect textBox annotations
            thermo.allNotes?.forEach {
                if (it.noteType == AnnotationType.TextBox) {
                    textBoxNotes.add(it)
                }
            }

            //Clear the annotations
            thermo.allNotes.clear()

            //Add the textbox notes back
            textBoxNotes.forEach { note ->
                thermo.addNote(note)
            }

            thermo.addNote(textNote)

            pendingNotes.add(textNote)
            todoNoteAdded = true
            textBuffer.setLength(0)
        }

        noteAttachedIdentifier = thermo.identifier
        noteName = thermo.name
        val todoNote = buildTodoNote(noteAttachedIdentifier, noteName)
        if (todoNote != null){
            val textBoxNotes = ArrayList<NoteModel>()
            //Collect textBox annotations
            thermo.allNotes?.forEach {
                if (it.noteType == AnnotationType.TextBox) {
                    textBoxNotes.add(it)
                }
            }

            //Clear the annotations
            if (!todoNoteAdded) {
                thermo.allNotes.clear()
            }

            //Add the textbox notes back
            if (!todoNoteAdded) textBoxNotes.forEach { note ->
                thermo.addNote(note)
            }

            thermo.addNote(todoNote)

            pendingNotes.add(todoNote)

            todoNotes.clear()
        }
    }

    private fun migrateElement(note: NoteModel, element: NoteElementModel, noteName: String, isProjectNote: Boolean){
        //Create audioNote
        val audioPath = element.getAudioFilePath()
        if (!audioPath.isNullOrEmpty() && audioPath.length>0){
            val audioFilePath = element.getAudioFilePath()
            // Matching ignores case, so "/x/rec.3GP" becomes "/x/rec.wav"; conversion is handed to
            // WavExporter and no AudioNote is added here.
            if (audioFilePath != null && audioFilePath.endsWith(".3gp", true)) {
                val newAudioPath = audioFilePath.replace(".3gp", ".wav", true)
                WavExporter.convertToWav(audioFilePath, newAudioPath, ImageSaver(note, noteName, 5, audioFilePath))
            } else {
                val audioNote = createAudioNote(note, noteName)
                // projectIdentifier defaults to an empty string when the note has none.
                audioNote.projectIdentifier = note.projectIdentifier ?: ""
                audioNote.audioPath = audioFilePath
                audioNotes.add(audioNote)
            }

        }

        Log.d("NoteMigrationHelper",
            "Audio migration is completed for :  ${noteName} Size  : ${audioNotes.size}")

        //Create photoNote
        val imageFile: File? = element.getImageFile()
        // A photo note is made only when the element's image file exists on disk.
        if (imageFile != null) {
            if (element.getImageFile().exists()) {
                var imageIdentifier: String = noteName
                // An attachedIdentifier of "0" marks an unattached note; the element's image
                // identifier then replaces noteName as the photo name, and isAttached below is
                // false.
                if (note.attachedIdentifier == "0") {
                    imageIdentifier = element.getImageIdentifier()
                }
                val photoNote = PhotoNote()
                photoNote.name = imageIdentifier
                photoNote.createdDate = note.createdDate
                photoNote.modifiedDate = note.modifiedDate
                photoNote.identifier = ThermalUtils.generateUuid()
                photoNote.attachedIdentifier = note.attachedIdentifier
                photoNote.isAttached = note.attachedIdentifier != "0"
                photoNote.projectIdentifier = note.projectIdentifier ?: ""
                photoNote.imagePath = element.getImageFile().getAbsolutePath()
                photoNotes.add(photoNote)
            }
        }

        Log.d("NoteMigrationHelper", "photo migration is completed for:  ${noteName} Size  : ${photoNotes.size}")

        //Update TextNote
        if(!isProjectNote){
            val noteText = element.getElementText()

            //Notes without text whose name matches the current note name are kept as pending notes
            if (noteText.isNotEmpty() || !note.name.equals(currentNoteName, ignoreCase = true)) {
                val name: String = note.name
                var noteElementText: String = element.getElementText()
                // A differing name starts a block: name Wall with text crack appends
                // "Wall\ncrack\n**\n", and with empty text only "Wall\n**\n".
                if (!name.equals(currentNoteName, ignoreCase = true)) {
                    //Append noteName
                    textBuffer.append(name);

                    if (noteElementText.isNotEmpty()) {
                        noteElementText = "\n$noteElementText\n**\n";
                    } else {
                        noteElementText = "\n**\n";
                    }

                    //Append noteText
                    textBuffer.append(noteElementText);

                } else {
                    // Reached only with non-empty text, since the guard above excludes empty text
                    // with a matching name; the name is not repeated.
                    if (noteElementText.isNotEmpty()) {
                        noteElementText = "$noteElementText\n**\n";

                        //Append noteText
                        textBuffer.append(noteElementText);
                    }
                }
            } else {
                pendingNotes.add(note);
            }
        }

    }

    @JvmStatic
    fun createAudioNote(noteModel: NoteModel, audioTitle : String): AudioNote {
        val audioNote = AudioNote()
        audioNote.name = audioTitle
        audioNote.createdDate = noteModel.createdDate
        audioNote.modifiedDate = noteModel.modifiedDate
        audioNote.identifier = ThermalUtils.generateUuid()
        audioNote.attachedIdentifier = noteModel.attachedIdentifier
        audioNote.isAttached = noteModel.attachedIdentifier !="0"
        return audioNote
    }

    /**
     * Empties every collection and the buffer but not currentNoteName; doNoteMigration calls it
     * before each run.
     */
    fun resetValues(){

        Log.d("NoteMigrationHelper", "Inside resetValues *** ")

        photoNotes.clear()
        audioNotes.clear()
        pendingNotes.clear()
        textBuffer.setLength(0)
        todoNotes.clear()
    }

    /**
     * Reads textBuffer without clearing it, since the merge methods clear it; the whole text
     * becomes one NoteElementModel, and empty text gives null.
     */
    private fun buildTextNote(noteAttachedIdentifier: String, noteName: String): NoteModel? {
        var noteText = textBuffer.toString()
        val temp = textBuffer.toString()

        //Drop the trailing separator
        if(temp.endsWith("\n**\n")){
            // Only one trailing separator is removed: "Wall\ncrack\n**\n" becomes "Wall\ncrack".
            noteText = noteText.substring(0, noteText.length - 4)
        }

        if(noteText.isNotEmpty()) {
            try {
                Log.d("NoteMigrationHelper", "$noteName :$noteText")

                val noteElementList = ArrayList<NoteElementModel>()
                noteElementList.add(NoteElementModel(noteText))

                val textNote = NoteModel()
                textNote.name = noteName
                textNote.createdDate = Date()
                textNote.modifiedDate = Date()
                textNote.identifier = ThermalUtils.generateUuid()
                textNote.attachedIdentifier = noteAttachedIdentifier
                textNote.noteElements = noteElementList
                textNote.setModified(true)
                textNote.noteType = AnnotationType.Text

                return textNote
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    private fun buildTodoNote(noteAttachedIdentifier: String, noteName: String): NoteModel? {
        val todoList = ArrayList<NoteTodoModel>(todoNotes)
        if(todoList.isNotEmpty()) {
            try {
                Log.d("NoteMigrationHelper", "$noteName :$todoList")

                val todoNote = NoteModel()
                todoNote.name = noteName
                todoNote.createdDate = Date()
                todoNote.modifiedDate = Date()
                todoNote.identifier = ThermalUtils.generateUuid()
                todoNote.attachedIdentifier = noteAttachedIdentifier
                todoNote.setModified(true)
                todoNote.noteType = AnnotationType.Todos
                todoNote.todos = todoList
                return todoNote
            } catch (e: Exception) {
                // A todo note that can't be built is skipped
            }
        }

        return null
    }

    /**
     * imageFile serves as the parent of audio.json. A missing path is set to imageFile's path;
     * otherwise the file is moved there unless the paths match ignoring case.
     */
    fun saveAudioNote(audioNote : AudioNote, imageFile: File) {
        if (audioNote.audioPath == null || audioNote.audioPath
                ?.isEmpty() == true
        ) {
            audioNote.audioPath = imageFile.getAbsolutePath()
        } else {
            val imageDirPath = imageFile.getAbsolutePath()
            if (!audioNote.audioPath.equals(imageDirPath, ignoreCase = true)) {
                ThermalUtils.moveFile(audioNote.audioPath!!, imageDirPath)
                audioNote.audioPath = imageDirPath
            }
        }
        val exportDataFile = File(imageFile, "audio.json")
        // By now audioPath is imageFile's path or equal to it ignoring case. A .3gp path is
        // converted to .wav with an ExportFileCreator given audio.json; any other path has its
        // JSON written at once.
        if (audioNote.audioPath?.endsWith(".3gp", true) == true) {
            val newAudioPath = audioNote.audioPath?.replace(".3gp", ".wav", true)
            if (newAudioPath != null){
                val audioPaths = audioNote.audioPath
                WavExporter.convertToWav(audioPaths!!, newAudioPath, ExportFileCreator(audioNote, exportDataFile))
            }
        } else {
            val data = audioNote.toJSON()
            ThermalUtils.writeJsonToFile(data, exportDataFile)
        }
    }

    /**
     * Same path handling as saveAudioNote, then always writes photo.json inside imageFile.
     */
    fun savePhotoNote(photoNote : PhotoNote, imageFile: File) {
        if (photoNote.imagePath.isNullOrEmpty()) {
            photoNote.imagePath = imageFile.getAbsolutePath()
        } else {
            val imageDirPath: String = imageFile.getAbsolutePath()
            if (!photoNote.imagePath.equals(imageDirPath, ignoreCase = true)) {
                ThermalUtils.moveFile(photoNote.imagePath!!, imageDirPath)
                photoNote.imagePath = imageDirPath
            }
        }
        val exportDataFile = File(imageFile, "photo.json")
        val data = photoNote.toJSON()
        ThermalUtils.writeJsonToFile(data, exportDataFile)
    }
}
