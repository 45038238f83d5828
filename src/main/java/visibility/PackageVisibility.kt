package visibility

import descriptors.PrivateToThisVisibility
import descriptors.PrivateVisibility
import descriptors.ProtectedVisibility
import descriptors.Visibilities
import descriptors.Visibility
import maps.RankingMap

object PackageVisibility : Visibility("package", false) {

  /**
   * Returns 0 for itself, 1 against private and private-to-this (this is more visible), and -1
   * against everything else.
   */
  override fun compareWith(visibility: Visibility): Int? {
    if (this === visibility) return 0

    val ranking: RankingMap = Visibilities.ranking
    return if (visibility === PrivateVisibility || visibility === PrivateToThisVisibility) 1 else -1
  }

  override fun displayName(): String = "public/*package*/"

  /**
   * Normalizes to protected.
   */
  override fun normalize(): Visibility = ProtectedVisibility
}
