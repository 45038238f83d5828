/*
 * Provides one shared Gson with OffsetDateTime adapters, plus static helpers that write such a
 * time as a JSON string and read it back through a fixed pattern.
 */
package dortario.data.remote

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

internal object GsonProvider {

    /**
     * Fractions always have three digits and offsets have no colon, e.g. +0200, or Z for zero
     * offset; parsing throws on other shapes.
     */
    private val DATE_FORMAT: DateTimeFormatter? =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXX") // calendar date and ISO time

    val gson: Gson =
        GsonBuilder().registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeDeserializer())
            .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeSerializer()).create()

    @JvmStatic
    fun deserializeDateTime(element: JsonElement, type: Type?, context: JsonDeserializationContext?): OffsetDateTime =
        OffsetDateTime.parse(element.asString, DATE_FORMAT)

    @JvmStatic
    fun serializeDateTime(time: OffsetDateTime, type: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(time.format(DATE_FORMAT))
}
