package app.binding

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.plan.PlanSelectionViewModel
import app.ui.LegalDocumentRoute

/**
 * Setters the generated bindings of the subscription screens call to put texts and visibility on
 * their views. A resource id of 0 means "no text" and clears the view.
 */
object BindingUtils {

    /**
     * Shows [view] when [visible] is true, else removes it from the layout.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Sets the string [textRes] on [textView], or clears it for 0.
     */
    @JvmStatic
    fun setTextRes(textView: TextView, textRes: Int) {
        textView.text = if (textRes != 0) textView.context.getString(textRes) else ""
    }

    /**
     * Sets the string [textRes] formatted with the price and then the currency code.
     */
    @JvmStatic
    fun setFormattedText(textView: TextView, textRes: Int, currencyType: Any?, price: String?) {
        textView.text = if (textRes != 0) {
            textView.context.getString(textRes, price ?: "", currencyType?.toString() ?: "")
        } else {
            ""
        }
    }

    /**
     * Sets the string [labelRes] with the number of trial [days] filled in, or clears it for 0.
     */
    @JvmStatic
    fun setTextWithArgument(textView: TextView, days: String?, labelRes: Int) {
        setLabelText(textView, labelRes, days)
    }

    /**
     * Sets the string [textRes] with [argument] filled in.
     */
    @JvmStatic
    fun setLabelText(textView: TextView, textRes: Int, argument: String?) {
        textView.text = if (textRes != 0) textView.context.getString(textRes, argument ?: "") else ""
    }

    /**
     * Sets the string [textRes] as a link: a tap hands the legal document [documentType] to the
     * view model, whose observer opens it.
     */
    @JvmStatic
    fun setClickableText(
        textView: TextView,
        viewModel: PlanSelectionViewModel?,
        textRes: Int,
        documentType: String?
    ) {
        if (textRes == 0) {
            textView.text = ""
            return
        }
        val text = SpannableString(textView.context.getString(textRes))
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (viewModel != null && documentType != null) {
                    viewModel.updatePlan(LegalDocumentRoute(documentType))
                }
            }
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
