package util.ordering

import app.ui2.ThermalUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * An audio note: one recording kept in its own folder (audios/<identifier>) beside an audio.json
 * that holds these fields. attachedIdentifier is the picture or thermo it belongs to, "0" when it
 * belongs to the project itself; parentIdentifier is the owner it was last saved under.
 */
class AudioNote {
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
     * The recording, or once saved, the note folder that holds it.
     */
    @JvmField
    var audioPath: String? = null

    /**
     * Written to audio.json; a note that cannot be written gives null, which writeJsonToFile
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
            json.put("audioPath", audioPath)
            json
        } catch (e: JSONException) {
            null
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is AudioNote && other.identifier == identifier
    }

    override fun hashCode(): Int = identifier.hashCode()

    companion object {
        /**
         * Reads what toJSON wrote. A null object or one without an identifier gives null; missing
         * dates fall back to now.
         */
        @JvmStatic
        fun fromJSON(json: JSONObject?): AudioNote? {
            if (json == null || !json.has("identifier")) {
                return null
            }
            val note = AudioNote()
            note.identifier = json.optString("identifier")
            note.name = json.optString("name", "")
            note.createdDate = readDate(json, "createdDate")
            note.modifiedDate = readDate(json, "modifiedDate")
            note.attachedIdentifier = json.optString("attachedIdentifier", "0")
            note.isAttached = json.optBoolean("isAttached", note.attachedIdentifier != "0")
            note.projectIdentifier = json.optString("projectIdentifier", "")
            note.parentIdentifier = if (json.isNull("parentIdentifier")) null else json.optString("parentIdentifier")
            note.audioPath = if (json.isNull("audioPath")) null else json.optString("audioPath")
            return note
        }

        private fun readDate(json: JSONObject, key: String): Date {
            val text = json.optString(key, "")
            return if (text.isEmpty()) Date() else ThermalUtils.parseDate(text) ?: Date()
        }
    }
}
