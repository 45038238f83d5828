/*
 * Height and width pair held by each Promotion as displayDimension.
 */
package dortario.model

data class PromotionDimension(
    val height: Double,
    val width: Double,
)
