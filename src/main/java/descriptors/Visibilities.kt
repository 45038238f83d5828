package descriptors

import maps.RankingMap

object PrivateVisibility : Visibility("private", false)

object PrivateToThisVisibility : Visibility("private_to_this", false) {
    override fun displayName(): String = "private/*private to this*/"
}

object ProtectedVisibility : Visibility("protected", true)

object InternalVisibility : Visibility("internal", false)

/**
 * The ranking of the standard visibilities: private below internal and protected, which cannot be
 * ordered against each other.
 */
object Visibilities {
    @JvmField
    val ranking: RankingMap = RankingMap(
        mapOf(
            PrivateToThisVisibility to 0,
            PrivateVisibility to 0,
            InternalVisibility to 1,
            ProtectedVisibility to 1,
        )
    )
}
