/*
 * Relative weights for internal and external promotions, held optionally in PromotionConfig.
 */
package dortario.model

data class PromotionTypeWeight(
    val internal: Int,
    val external: Int
)
