package dortario.data.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import dortario.data.remote.GsonProvider
import dortario.model.PromotionDimension
import dortario.model.PromotionTarget
import dortario.model.PromotionType
import dortario.model.PromotionTypeWeight

/**
 * Custom type converters for Room database.
 *
 * Converts complex types to/from JSON strings for storage.
 */
internal class Converters {

    /**
     * Writes milliseconds and an offset without a colon, such as +0530, or Z for a zero offset.
     * jsonStringToDate parses with this same formatter, so a stored date must match this pattern
     * to be read back.
     */
    private val formatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXX")

    /**
     * One Gson instance does both writing and reading, so stored JSON is read back with the same
     * settings it was written with.
     */
    private val gson: Gson = GsonProvider.gson

    /**
     * Converts PromotionTypeWeight to JSON string.
     *
     * @param promotionTypeWeight PromotionTypeWeight object
     * @return JSON string
     */
    @TypeConverter
    fun promotionTypeWeightToJsonString(promotionTypeWeight: PromotionTypeWeight?): String? {
        // A null value stays null, so the column holds SQL NULL rather than JSON text.
        return promotionTypeWeight?.let { gson.toJson(it) }
    }

    /**
     * Converts PromotionDimension to JSON string.
     *
     * @param promotionDimension PromotionDimension object
     * @return JSON string
     */
    @TypeConverter
    fun promotionDimensionToJsonString(promotionDimension: PromotionDimension?): String? {
        return promotionDimension?.let { gson.toJson(it) }
    }

    /**
     * Converts List<PromotionTarget> to JSON string.
     *
     * Used for storing promotion targets.
     *
     * @param promotionTarget List of PromotionTarget objects
     * @return JSON string
     */
    @TypeConverter
    fun promotionTargetListToJsonString(promotionTarget: List<PromotionTarget?>?): String? {
        // An empty list is stored as null. jsonStringToPromotionTargetList turns that back into an
        // empty list, so empty and null lists read back the same way.
        return if (promotionTarget.isNullOrEmpty()) null else gson.toJson(promotionTarget)
    }

    /**
     * Converts OffsetDateTime to JSON string.
     *
     * @param date Date object
     * @return JSON string
     */
    @TypeConverter
    fun dateToJsonString(date: OffsetDateTime?): String? {
        return date?.format(formatter)
    }

    /**
     * Converts JSON string to OffsetDateTime object.
     *
     * Some dates from the promotion endpoints can be empty.
     *
     * @param date Date string in ISO 8601 format
     * @return Date object
     */
    @TypeConverter
    fun jsonStringToDate(date: String?): OffsetDateTime? {
        // The literal text "null" also counts as no date. Any other string that does not fit the
        // formatter pattern throws DateTimeParseException.
        return if (date.isNullOrEmpty() || date == "null") {
            null
        } else formatter.parse(date, OffsetDateTime::from) as OffsetDateTime
    }

    /**
     * Converts JSON string to PromotionDimension object.
     *
     * @param json JSON string
     * @return PromotionDimension object
     */
    @TypeConverter
    fun jsonStringToPromotionDimension(json: String?): PromotionDimension? {
        return if (json.isNullOrEmpty()) {
            null
        } else gson.fromJson(json, PromotionDimension::class.java)
    }

    /**
     * Converts JSON string to PromotionTypeWeight object.
     *
     * @param json JSON string
     * @return PromotionTypeWeight object
     */
    @TypeConverter
    fun jsonStringToPromotionTypeWeight(json: String?): PromotionTypeWeight? {
        return if (json.isNullOrEmpty()) {
            null
        } else gson.fromJson(json, PromotionTypeWeight::class.java)
    }

    /**
     * Converts JSON string to a list of PromotionTarget objects.
     *
     * @param json JSON array string of PromotionTarget objects
     * @return List of PromotionTarget object
     */
    @TypeConverter
    fun jsonStringToPromotionTargetList(json: String?): List<PromotionTarget?> {
        // A null or empty column gives an empty mutable list, never null. JSON null entries in the
        // array become null elements.
        return if (json.isNullOrEmpty()) {
            mutableListOf()
        } else gson.fromJson(
            json,
            Array<PromotionTarget>::class.java
        ).toMutableList()
    }

    /**
     * Converts list to JSON string.
     *
     * @param list List of Strings
     * @return JSON string
     */
    @TypeConverter
    fun stringListToJsonString(list: List<String?>?): String? {
        return if (list.isNullOrEmpty()) null else gson.toJson(list)
    }

    /**
     * Converts JSON string to a list.
     *
     * @param json JSON string
     * @return List of Strings
     */
    @TypeConverter
    fun jsonStringToStringList(json: String?): List<String?>? {
        // Empty, null and "null" columns all read back as an empty list, never null.
        return if (json.isNullOrEmpty() || json == "null") emptyList() else gson.fromJson(
            json,
            Array<String>::class.java
        ).toList()
    }

    /**
     * Converts the Promotion type into a string.
     *
     * @param promotionType PromotionType value
     * @return String form of the promotion type
     */
    @TypeConverter
    fun fromPromotionType(promotionType: PromotionType?): String? {
        // The value is stored with toString() and read back with PromotionType.fromJsonValue, so
        // the two must agree for a value to round-trip.
        return promotionType?.toString()
    }

    /**
     * Converts a string into a Promotion type.
     *
     * @param regex String form of the promotion type
     * @return PromotionType object
     */
    @TypeConverter
    fun toPromotionType(regex: String?): PromotionType? {
        // An empty string reads as null instead of being passed to fromJsonValue.
        return if (regex.isNullOrEmpty()) {
            null
        } else PromotionType.fromJsonValue(regex)
    }
}
