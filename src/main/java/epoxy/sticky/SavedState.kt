/*
 * Carries a scroll position and pixel offset through a Parcel, alongside a parent's saved state.
 * writeToParcel writes the three values in a fixed order, and equals and hashCode compare all
 * three, so two states match only when superState, position and offset all agree.
 */
package epoxy.sticky

import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

class SavedState(
  val superState: Parcelable?,
  val scrollPosition: Int,
  val scrollOffset: Int,
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The order superState, position, offset is the layout a reading creator must consume in the
   * same sequence.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(superState, flags)
    dest.writeInt(scrollPosition)
    dest.writeInt(scrollOffset)
  }

  override fun equals(other: Any?): Boolean {
    if (this !== other) {
      if (other is SavedState) {
        val that = other as SavedState
        val state: Parcelable? = superState
        if (state == that.superState) {
          if (scrollPosition == that.scrollPosition && scrollOffset == that.scrollOffset) {
            return true
          }
        }
      }
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val state: Parcelable? = superState
    // For a null superState, position 2 and offset 5 this gives (0 * 31 + 2) * 31 + 5 = 67.
    return (((if (state != null) state.hashCode() else 0) * 31 + scrollPosition) * 31 + scrollOffset)
  }

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("SavedState(superState=").append(superState).append(
      ", scrollPosition=",
    ).append(scrollPosition).append(
      ", scrollOffset=",
    ).append(scrollOffset).append(")")
    return sb.toString()
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SavedState> = ParcelCreator(
      14,
    )
  }
}
