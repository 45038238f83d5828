package dortario.data.remote

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

internal object GsonProvider {

    /**
     * Parsing needs exactly three fraction digits and an offset without a colon, such as +0200 or
     * Z; other shapes throw DateTimeParseException.
     */
    private val DATE_FORMAT: DateTimeFormatter? =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXX") // calendar date and ISO time

    /**
     * Reading and writing share one pattern, so a value this writes parses back through the same
     * adapter.
     */
    val gson: Gson =
        GsonBuilder().registerTypeAdapter(
            OffsetDateTime::class.java,
            JsonDeserializer<OffsetDateTime> { element, _, _ ->
                OffsetDateTime.parse(element.asString, DATE_FORMAT)
            }
        ).registerTypeAdapter(
            OffsetDateTime::class.java,
            JsonSerializer<OffsetDateTime> { time, _, _ ->
                JsonPrimitive(
                    time.format(DATE_FORMAT)
                )
            }
        ).create()

}
