/*
 * Keeps one shared instance of each data-free command in a Java static field, so Kotlin and Java
 * callers reach the same object; NavigationEvent.ORDER reuses afterCreate.
 */
package app.ui

/**
 * The screen commands that carry no data, compared by identity in ObserverAction.
 */
object SettingKey {
    /**
     * Under identity comparison, a second LinkDismissListener("afterCreate") made elsewhere would
     * not match this one.
     */
    @JvmField val afterCreate = LinkDismissListener("afterCreate")
    @JvmField val reservedFirst = LinkDismissListener("reservedFirst")
    @JvmField val reservedSecond = LinkDismissListener("reservedSecond")
    @JvmField val reservedThird = LinkDismissListener("reservedThird")
    @JvmField val showBottomSheet = LinkDismissListener("showBottomSheet")
    @JvmField val hideBottomSheet = LinkDismissListener("hideBottomSheet")
    @JvmField val beforeInflate = LinkDismissListener("beforeInflate")
    @JvmField val reservedFourth = LinkDismissListener("reservedFourth")
}
