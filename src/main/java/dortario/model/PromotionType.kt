/*
 * Promotion category enum, printed lowercase and parsed case-insensitively, so "Hero" gives HERO.
 */
package dortario.model

import java.util.Locale

enum class PromotionType {
    INTERNAL,
    EXTERNAL,
    HERO;

    override fun toString(): String {
        return super.toString().lowercase(Locale.ROOT)
    }

    companion object {
        fun fromJsonValue(value: String?): PromotionType? {
            // Null, empty or the text "null" give null.
            if (value.isNullOrEmpty() || value == "null") return null

            // Unmatched text makes first throw.
            return PromotionType.values().first {
                it.name.equals(value, ignoreCase = true)
            }
        }
    }
}
