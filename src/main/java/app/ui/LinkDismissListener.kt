package app.ui

/**
 * A one-off command a view model sends to its screen through dismissEvent; ObserverAction runs
 * the matching activity callback. The commands without data are the instances in [SettingKey].
 */
open class LinkDismissListener(val name: String) {
    override fun toString(): String = name
}
