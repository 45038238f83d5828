package util.ordering

import photo.PhotoNote
import java.util.Comparator

/**
 * Type 0 casts both items to AudioNote and any other type casts them to PhotoNote, so a list
 * mixing the two fails with ClassCastException.
 */
class SortComparator(type: Int) : Comparator<Any> {
  // The absolute value picks the compared field, the sign the direction.
  val sortKey: Int
  val type: Int

  init {
    this.type = type
    // sortKey is always 3, so only the modifiedDate branch is ever taken.
    this.sortKey = 3
  }

  override fun compare(lhs: Any, rhs: Any): Int {
    var result = 0
    // A positive sortKey sorts newest or last first for every field, and a non-positive one
    // reverses that. The createdDate branch swaps the operands, so it flips its sign test to match.
    var sign: Int = -1
    when (this.type) {
      0 -> {
        val note0 = lhs as AudioNote
        val note1 = rhs as AudioNote
        val abs = Math.abs(this.sortKey)
        if (abs != 1) {
          if (abs == 2) {
            val date = note1.createdDate
            val date2 = note0.createdDate
            if (date != null && date2 != null) {
              result = date.compareTo(date2)
            }
            if (this.sortKey > 0) {
              sign = 1
            }
            return sign * result
          }
          if (abs == 3) {
            // If either timestamp is null, result stays 0 and the two items compare as equal.
            if (note1.modifiedDate != null && note0.modifiedDate != null) {
              result = note0.modifiedDate.compareTo(note1.modifiedDate)
            }
            if (this.sortKey <= 0) {
              sign = 1
            }
            return sign * result
          }
        } else {
          result = note0.name.compareTo(note1.name)
        }
        if (this.sortKey <= 0) {
          sign = 1
        }
        return sign * result
      }
      else -> {
        val note0 = lhs as PhotoNote
        val note1 = rhs as PhotoNote
        val abs = Math.abs(this.sortKey)
        if (abs != 1) {
          if (abs == 2) {
            val date = note1.createdDate
            val date2 = note0.createdDate
            if (date != null && date2 != null) {
              result = date.compareTo(date2)
            }
            if (this.sortKey > 0) {
              sign = 1
            }
            return sign * result
          }
          // With sortKey 3, an item updated later than the other compares as negative, so it sorts
          // first.
          if (abs == 3) {
            if (note1.modifiedDate != null && note0.modifiedDate != null) {
              result = note0.modifiedDate.compareTo(note1.modifiedDate)
            }
            if (this.sortKey <= 0) {
              sign = 1
            }
            return sign * result
          }
        } else {
          result = note0.name.compareTo(note1.name)
        }
        if (this.sortKey <= 0) {
          sign = 1
        }
        return sign * result
      }
    }
  }
}
