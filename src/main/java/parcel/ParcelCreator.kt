package parcel

import android.os.Parcel
import android.os.Parcelable
import epoxy.sticky.SavedState

/**
 * Rebuilds a parcelable from a parcel; the kind given to the constructor says which type:
 * 14 is the sticky-header layout manager's [SavedState]. Fields are read in the order the type's
 * writeToParcel wrote them.
 */
class ParcelCreator<T>(private val kind: Int) : Parcelable.Creator<T> {

  @Suppress("UNCHECKED_CAST")
  override fun createFromParcel(source: Parcel): T {
    return when (kind) {
      14 -> SavedState(
        source.readParcelable(SavedState::class.java.classLoader),
        source.readInt(),
        source.readInt(),
      ) as T
      else -> throw IllegalArgumentException("No parcelable of kind $kind")
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun newArray(size: Int): Array<T?> {
    return when (kind) {
      14 -> arrayOfNulls<SavedState>(size) as Array<T?>
      else -> throw IllegalArgumentException("No parcelable of kind $kind")
    }
  }
}
