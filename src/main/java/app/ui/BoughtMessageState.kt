package app.ui

import androidx.annotation.StringRes

/**
 * Command that tells the screen to show the message of a completed purchase.
 */
class BoughtMessageState(@StringRes val message: Int) : LinkDismissListener("boughtMessage")
