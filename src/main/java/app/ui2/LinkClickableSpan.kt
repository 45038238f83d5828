/*
 * A clickable span that passes the wrapped URLSpan's url to the optional callback; with no
 * callback, a click does nothing.
 */
package app.ui2

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

class LinkClickableSpan(val listener: ((String) -> Unit)?, val span: URLSpan) : ClickableSpan() {
    override fun onClick(widget: View) {
        val listener = listener

        if (listener != null) {
            val url = span.url
            listener.invoke(url)
        }
    }
}
