/*
 * Collects dialog settings in mutable fields and turns them into a SizedDialog in create().
 * create() inflates the dialog layout, checks that every required child view exists, and then
 * applies the type's colour and icon, the texts, button visibility, listeners and cancel
 * behaviour. Labels and buttons show only when their text is non-empty, through setTextOrHide.
 * Each button's click goes through a DialogButtonListener that holds this builder, so callbacks
 * are read from the builder when clicked, not when created. equals, hashCode and toString cover
 * the settings field by field, in the same order.
 */
package app.ui2

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import com.bosch.ptmt.na.thermal.R
import com.google.android.flexbox.FlexboxLayout

class BoschDialogBuilder(context: Context) {

    val context: Context = context
    /**
     * With Neutral, create() hides both the colour marker and the alert icon; any other type shows
     * both.
     */
    @JvmField var type: DialogType = DialogType.Neutral
    var title: CharSequence? = null
    var headline: CharSequence? = null
    var content: CharSequence? = null
    val alertCode: CharSequence? = null
    /**
     * Controls only whether the close button is visible; its click dismisses through action 0 with
     * no callback.
     */
    @JvmField var isCloseable: Boolean = false
    /**
     * Passed to setCancelable, so when false neither a back press nor a touch outside cancels the
     * dialog.
     */
    @JvmField var isCancelable: Boolean = false
    val onCancelListener: DialogInterface.OnCancelListener? = null
    val onDismissListener: DialogInterface.OnDismissListener? = null
    val onShowListener: DialogInterface.OnShowListener? = null
    val customView: View? = null
    val primaryButtonText: CharSequence? = null
    val primaryButtonOnClickListener: DialogInterface.OnClickListener? = null
    val secondaryButtonText: CharSequence? = null
    val secondaryButtonOnClickListener: DialogInterface.OnClickListener? = null
    val optionalButtonText: CharSequence? = null
    /**
     * Read by DialogButtonListener action 4 at click time, so setting the listener after create()
     * still takes effect; the text, however, is applied only inside create().
     */
    @JvmField var fullWidthButtonText: CharSequence? = null
    @JvmField var fullWidthButtonListener: DialogInterface.OnClickListener? = null
    val optionalButtonListener: DialogInterface.OnClickListener? = null
    /**
     * Holds a dimension resource id, not a pixel size; create() hands the id to SizedDialog's
     * constructor unchanged.
     */
    val maxWidth: Int? = R.dimen.max_width


    /**
     * Resolves the string at once, with the context's current configuration; a later locale change
     * does not update content, and an unknown id throws Resources.NotFoundException.
     */
    fun setContentResId(contentResId: Int) {
        content = context.getString(contentResId)
    }

    /**
     * Same eager lookup as setContentResId; the result is shown by titleLabel in create().
     */
    fun setTitleResId(titleResId: Int) {
        title = context.getString(titleResId)
    }

    fun setHeadlineResId(headlineResId: Int) {
        headline = context.getString(headlineResId)
    }

    /**
     * Output starts with "Builder(" rather than the class name and lists fields in the same order
     * that hashCode folds them.
     */
    override fun toString(): String {
        return "Builder(context=$context, type=$type, title=$title, headline=$headline, " +
                "content=$content, alertCode=$alertCode, isCloseable=$isCloseable, " +
                "onCloseListener=null, isCancelable=$isCancelable, " +
                "onCancelListener=$onCancelListener, onDismissListener=$onDismissListener, " +
                "onShowListener=$onShowListener, customView=$customView, " +
                "primaryButtonText=$primaryButtonText, " +
                "primaryButtonOnClickListener=$primaryButtonOnClickListener, " +
                "secondaryButtonText=$secondaryButtonText, " +
                "secondaryButtonOnClickListener=$secondaryButtonOnClickListener, " +
                "optionalButtonText=$optionalButtonText, " +
                "fullWidthButtonText=$fullWidthButtonText, " +
                "fullWidthButtonListener=$fullWidthButtonListener, " +
                "optionalButtonListener=$optionalButtonListener, " +
                "maxWidth=$maxWidth)"
    }

    /**
     * Folds each field as result = 31 * result + hash, with null adding 0, and Booleans adding
     * 1231 for true or 1237 for false. Example: a null title and an empty title both add 0,
     * because "".hashCode() is 0, so they hash alike while equals still tells them apart. type,
     * title and the other vars feed the hash, so changing them after the builder is put in a
     * hash-based collection leaves it filed under the old hash.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (headline?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (alertCode?.hashCode() ?: 0)
        result = 31 * result + isCloseable.hashCode()
        result = 31 * result + 0
        result = 31 * result + isCancelable.hashCode()
        result = 31 * result + (onCancelListener?.hashCode() ?: 0)
        result = 31 * result + (onDismissListener?.hashCode() ?: 0)
        result = 31 * result + (onShowListener?.hashCode() ?: 0)
        result = 31 * result + (customView?.hashCode() ?: 0)
        result = 31 * result + (primaryButtonText?.hashCode() ?: 0)
        result = 31 * result + (primaryButtonOnClickListener?.hashCode() ?: 0)
        result = 31 * result + (secondaryButtonText?.hashCode() ?: 0)
        result = 31 * result + (secondaryButtonOnClickListener?.hashCode() ?: 0)
        result = 31 * result + (optionalButtonText?.hashCode() ?: 0)
        result = 31 * result + (fullWidthButtonText?.hashCode() ?: 0)
        result = 31 * result + (fullWidthButtonListener?.hashCode() ?: 0)
        result = 31 * result + (optionalButtonListener?.hashCode() ?: 0)
        result = 31 * result + (maxWidth?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares the same fields as hashCode, one by one, using Kotlin ==, so CharSequence fields
     * match through their own equals. Two String titles with the same characters match, but a
     * String and a styled CharSequence with the same text need not. context is compared too, so
     * builders made with different contexts never match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BoschDialogBuilder) {
            return false
        }
        val builder = other
        if (context != builder.context) {
            return false
        }
        if (type != builder.type) {
            return false
        }
        if (title != builder.title) {
            return false
        }
        if (headline != builder.headline) {
            return false
        }
        if (content != builder.content) {
            return false
        }
        if (alertCode != builder.alertCode) {
            return false
        }
        if (isCloseable != builder.isCloseable) {
            return false
        }
        if (0 != 0) {
            return false
        }
        if (isCancelable != builder.isCancelable) {
            return false
        }
        if (onCancelListener != builder.onCancelListener) {
            return false
        }
        if (onDismissListener != builder.onDismissListener) {
            return false
        }
        if (onShowListener != builder.onShowListener) {
            return false
        }
        if (customView != builder.customView) {
            return false
        }
        if (primaryButtonText != builder.primaryButtonText) {
            return false
        }
        if (primaryButtonOnClickListener != builder.primaryButtonOnClickListener) {
            return false
        }
        if (secondaryButtonText != builder.secondaryButtonText) {
            return false
        }
        if (secondaryButtonOnClickListener != builder.secondaryButtonOnClickListener) {
            return false
        }
        if (optionalButtonText != builder.optionalButtonText) {
            return false
        }
        if (fullWidthButtonText != builder.fullWidthButtonText) {
            return false
        }
        if (optionalButtonListener != builder.optionalButtonListener) {
            return false
        }
        if (fullWidthButtonListener != builder.fullWidthButtonListener) {
            return false
        }
        if (maxWidth != builder.maxWidth) {
            return false
        }
        return true
    }

    /**
     * Nothing here calls show(), so the caller must show the dialog. Each call inflates a fresh
     * layout and builds a new dialog, so one builder can produce several dialogs.
     */
    fun create(): SizedDialog {
        // The dialog is built first so the button listeners below can capture it.
        val dialog = SizedDialog(context, maxWidth)

        // With a null parent, the root's own layout_ attributes are not applied; the view is
        // attached later by setContentView.
        val root = LayoutInflater.from(context).inflate(R.layout.bosch_dialog, null, false)

        // Each required view is looked up and checked in turn. A missing id fails at once with a
        // NullPointerException naming the resource, before any view is configured.
        val alertCodeLabel = ViewBindings.findChildViewById<TextView>(root, R.id.alertCodeLabel)
        if (alertCodeLabel == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(R.id.alertCodeLabel)
        )

        val alertColorMarker = ViewBindings.findChildViewById<View>(root, R.id.alertColorMarker)
        if (alertColorMarker == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.alertColorMarker
            )
        )

        val alertIcon = ViewBindings.findChildViewById<ImageView>(root, R.id.alertIcon)
        if (alertIcon == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.alertIcon
            )
        )

        val buttonGroup = ViewBindings.findChildViewById<FlexboxLayout>(root, R.id.buttonGroup)
        if (buttonGroup == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.buttonGroup
            )
        )

        val closeButton = ViewBindings.findChildViewById<ImageButton>(root, R.id.closeButton)
        if (closeButton == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.closeButton
            )
        )

        val contentLabel = ViewBindings.findChildViewById<TextView>(root, R.id.contentLabel)
        if (contentLabel == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.contentLabel
            )
        )

        val customViewContainer = ViewBindings.findChildViewById<FrameLayout>(root, R.id.customViewContainer)
        if (customViewContainer == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.customViewContainer
            )
        )

        val fullWidthButton = ViewBindings.findChildViewById<Button>(root, R.id.fullWidthButton)
        if (fullWidthButton == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.fullWidthButton
            )
        )

        val headlineLabel = ViewBindings.findChildViewById<TextView>(root, R.id.headlineLabel)
        if (headlineLabel == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.headlineLabel
            )
        )

        val optionalButton = ViewBindings.findChildViewById<Button>(root, R.id.optionalButton)
        if (optionalButton == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.optionalButton
            )
        )

        val primaryButton = ViewBindings.findChildViewById<Button>(root, R.id.primaryButton)
        if (primaryButton == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.primaryButton
            )
        )

        val scrollableContent = ViewBindings.findChildViewById<ScrollView>(root, R.id.scrollableContent)
        if (scrollableContent == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.scrollableContent
            )
        )

        val secondaryButton = ViewBindings.findChildViewById<Button>(root, R.id.secondaryButton)
        if (secondaryButton == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.secondaryButton
            )
        )

        val titleDivider = ViewBindings.findChildViewById<View>(root, R.id.titleDivider)
        if (titleDivider == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.titleDivider
            )
        )

        val titleLabel = ViewBindings.findChildViewById<TextView>(root, R.id.titleLabel)
        if (titleLabel == null) throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                R.id.titleLabel
            )
        )

        // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
        val layout = root as ConstraintLayout

        // Marker and icon use the same Neutral rule, so they appear and disappear together.
        alertColorMarker.visibility = if (type != DialogType.Neutral) View.VISIBLE else View.GONE
        val colorRes = type.colorRes
        // A type without colorRes clears the marker's background by setting a null drawable.
        val drawable = if (colorRes != null) {
            ColorDrawable(alertColorMarker.context.getColor(colorRes.toInt()))
        } else {
            null
        }
        ViewCompat.setBackground(alertColorMarker, drawable)
        // The icon resource is set even for Neutral, where the icon view is then hidden.
        alertIcon.setImageResource(
            type.iconRes
        )
        alertIcon.visibility = if (type != DialogType.Neutral) View.VISIBLE else View.GONE
        // Each label hides itself when its text is null or empty, so unused sections take up no
        // space.
        titleLabel.setTextOrHide(title)
        headlineLabel.setTextOrHide(headline)
        contentLabel.setTextOrHide(content)
        alertCodeLabel.setTextOrHide(alertCode)

        closeButton.visibility = if (isCloseable) View.VISIBLE else View.GONE
        // Codes 0 to 4 tell DialogButtonListener which builder listener to call; close uses 0,
        // which only dismisses.
        closeButton.setOnClickListener(
            DialogButtonListener(
                dialog,
                this,
                0
            )
        )
        // A button whose text is null or empty is hidden rather than disabled; its listener is
        // attached either way.
        primaryButton.setTextOrHide(primaryButtonText)
        primaryButton.setOnClickListener(
            DialogButtonListener(
                dialog,
                this,
                1
            )
        )
        secondaryButton.setTextOrHide(secondaryButtonText)
        secondaryButton.setOnClickListener(
            DialogButtonListener(
                dialog,
                this,
                2
            )
        )
        optionalButton.setTextOrHide(optionalButtonText)
        optionalButton.setOnClickListener(
            DialogButtonListener(
                dialog,
                this,
                3
            )
        )
        fullWidthButton.setTextOrHide(fullWidthButtonText)
        fullWidthButton.setOnClickListener(
            DialogButtonListener(
                dialog,
                this,
                4
            )
        )

        // The custom view is added as it is; if it already has a parent, addView throws
        // IllegalStateException.
        customView?.let {
            customViewContainer.addView(it)
        }

        // The listeners are set on the dialog itself, so onDismissListener also fires after a
        // button's dismiss in DialogButtonListener.
        dialog.setCancelable(isCancelable)
        dialog.setOnCancelListener(onCancelListener)
        dialog.setOnDismissListener(onDismissListener)
        dialog.setOnShowListener(onShowListener)
        // Content is set only after every view has been configured.
        dialog.setContentView(layout)


        return dialog
    }

    companion object {
        @JvmStatic
        fun TextView.setTextOrHide(sequence: CharSequence?) {
            text = sequence
            visibility =
                if (text.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
