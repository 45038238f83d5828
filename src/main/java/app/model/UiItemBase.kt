package app.model

/**
 * Base of the state objects a screen shows: its view model publishes one wrapped in a
 * [app.ui.ResultWrapper] and the screen binds it when the wrapper arrives.
 */
abstract class UiItemBase
