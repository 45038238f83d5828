/*
 * A singleton visibility ranked 0 against an equal object, above private and private-to-this, and
 * below the rest except internal, with which it has no order. It displays as a protected form and
 * normalizes to protected.
 */
package visibility

import descriptors.InternalVisibility
import descriptors.PrivateToThisVisibility
import descriptors.PrivateVisibility
import descriptors.ProtectedVisibility
import descriptors.Visibilities
import descriptors.Visibility
import maps.RankingMap

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
  override fun compareWith(visibility: Visibility): Int? {
    if (this == visibility) return 0
    // Null marks the pair as having no order, rather than either one being wider.
    if (visibility === InternalVisibility) return null

    val ranking: RankingMap = Visibilities.ranking
    return if (visibility === PrivateVisibility || visibility === PrivateToThisVisibility) 1 else -1
  }

  override fun displayName(): String = "protected/*protected and package*/"

  override fun normalize(): Visibility = ProtectedVisibility
}
