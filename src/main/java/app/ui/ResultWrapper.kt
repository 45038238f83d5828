/*
 * Carries one UiItemBase, which ObserverAction case 0 passes to onResultReceived.
 */
package app.ui

import app.model.UiItemBase

class ResultWrapper(
    val result: UiItemBase
)
