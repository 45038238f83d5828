/*
 * Room entity for a single promotion keyed by id, with nested values stored through the registered
 * Converters.
 */
package dortario.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.time.OffsetDateTime
import dortario.data.database.Converters

@Entity
@TypeConverters(Converters::class)
data class Promotion(
    @PrimaryKey
    val id: String,
    val modifiedDate: OffsetDateTime,
    val displayStyle: String,
    val displayDimension: PromotionDimension,
    val targetBlacklist: List<String>?,
    val promotionType: PromotionType?,
    val links: MutableList<PromotionTarget>,
)
