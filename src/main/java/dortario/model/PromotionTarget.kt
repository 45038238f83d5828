/*
 * One link inside a Promotion, with an optional date window, a weight defaulting to 1, and country
 * codes.
 */
package dortario.model

import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName
import java.time.OffsetDateTime
import dortario.data.database.Converters

@TypeConverters(Converters::class)
data class PromotionTarget(
    val id: String,
    val url: String,
    val title: String,
    val startDate: OffsetDateTime?,
    val endDate: OffsetDateTime?,
    val weight: Int = 1,
    val resetReappearanceID: String?,
    @SerializedName("countryIds") val countryCodes: List<String>
)
