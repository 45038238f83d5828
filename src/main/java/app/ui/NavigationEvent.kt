package app.ui

/**
 * The commands the buttons of the plan and confirmation screens send through the view model's
 * command channel. ORDER starts the purchase: it is the command ObserverAction hands to
 * onAfterCreate.
 */
object NavigationEvent {
    @JvmField val ORDER: LinkDismissListener = SettingKey.afterCreate
    @JvmField val CONFIRMATION = LinkDismissListener("confirmation")
    @JvmField val RESTORE_SUBSCRIPTION = LinkDismissListener("restoreSubscription")
}
