/*
 * Room entity of day intervals for refetching and reappearance, with optional weights per
 * promotion type.
 */
package dortario.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import dortario.data.database.Converters

@Entity
@TypeConverters(Converters::class)
data class PromotionConfig(
    @PrimaryKey
    val daysUntilRefetch: Int,
    val daysUntilReappearance: Int,
    var promotionTypeWeight: PromotionTypeWeight?
)
