package photo

import app.ui2.ThermalUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * A photo note: one image kept in its own folder (photos/<identifier>) beside a photo.json that
 * holds these fields. attachedIdentifier is the picture or thermo it belongs to, "0" when it
 * belongs to the project itself; parentIdentifier is the owner it was last saved under.
 */
class PhotoNote {
    @JvmField
    var identifier: String = ThermalUtils.generateUuid()

    @JvmField
    var name: String = ""

    @JvmField
    var createdDate: Date = Date()

    @JvmField
    var modifiedDate: Date = Date()

    @JvmField
    var attachedIdentifier: String = "0"

    @JvmField
    var isAttached: Boolean = false

    @JvmField
    var projectIdentifier: String = ""

    @JvmField
    var parentIdentifier: String? = null

    /**
     * The image, or once saved, the note folder that holds it.
     */
    @JvmField
    var imagePath: String? = null

    /**
     * The image's file name in that folder, without the ".jpg" extension.
     */
    @JvmField
    var fileName: String = ""

    /**
     * Written to photo.json; a note that cannot be written gives null, which writeJsonToFile
     * turns into a failed save.
     */
    fun toJSON(): JSONObject? {
        return try {
            val json = JSONObject()
            json.put("identifier", identifier)
            json.put("name", name)
            json.put("createdDate", ThermalUtils.formatIsoDate(createdDate))
            json.put("modifiedDate", ThermalUtils.formatIsoDate(modifiedDate))
            json.put("attachedIdentifier", attachedIdentifier)
            json.put("isAttached", isAttached)
            json.put("projectIdentifier", projectIdentifier)
            json.put("parentIdentifier", parentIdentifier)
            json.put("imagePath", imagePath)
            json.put("fileName", fileName)
            json
        } catch (e: JSONException) {
            null
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is PhotoNote && other.identifier == identifier
    }

    override fun hashCode(): Int = identifier.hashCode()

    companion object {
        /**
         * Reads what toJSON wrote. A null object or one without an identifier gives null; missing
         * dates fall back to now.
         */
        @JvmStatic
        fun fromJSON(json: JSONObject?): PhotoNote? {
            if (json == null || !json.has("identifier")) {
                return null
            }
            val note = PhotoNote()
            note.identifier = json.optString("identifier")
            note.name = json.optString("name", "")
            note.createdDate = readDate(json, "createdDate")
            note.modifiedDate = readDate(json, "modifiedDate")
            note.attachedIdentifier = json.optString("attachedIdentifier", "0")
            note.isAttached = json.optBoolean("isAttached", note.attachedIdentifier != "0")
            note.projectIdentifier = json.optString("projectIdentifier", "")
            note.parentIdentifier = if (json.isNull("parentIdentifier")) null else json.optString("parentIdentifier")
            note.imagePath = if (json.isNull("imagePath")) null else json.optString("imagePath")
            note.fileName = json.optString("fileName", "")
            return note
        }

        private fun readDate(json: JSONObject, key: String): Date {
            val text = json.optString(key, "")
            return if (text.isEmpty()) Date() else ThermalUtils.parseDate(text) ?: Date()
        }
    }
}
