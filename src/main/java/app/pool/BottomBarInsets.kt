package app.pool

import android.animation.Animator

/**
 * The inset state of a bottom app bar that its window-insets listener reads and updates.
 */
interface BottomBarInsets {
  /** Whether the bar pads itself for the bottom system window inset. */
  val paddingBottomSystemWindowInsets: Boolean

  /** Whether the bar pads itself for the left system window inset. */
  val paddingLeftSystemWindowInsets: Boolean

  /** Whether the bar pads itself for the right system window inset. */
  val paddingRightSystemWindowInsets: Boolean

  var bottomInset: Int

  var leftInset: Int

  var rightInset: Int

  /** The running menu animation, if any. */
  val menuAnimator: Animator?

  /** The running mode animation, if any. */
  val modeAnimator: Animator?

  /** Places the cradle cutout and moves the floating action button to match. */
  fun setCutoutStateAndTranslateFab()

  /** Moves the action menu to its place for the current mode. */
  fun setActionMenuViewPosition()
}
