/*
 * Composite input field that inflates a layout holding an edit text, a status icon, a notification
 * text and an underline view. Their look is driven by two pieces of state: the enabled flag and a
 * status code. setEnabled stores the flag returned by the overridden isEnabled and passes it to
 * the edit text and line. It then either hides the notification parts and greys the line, or
 * resets to the default status through applyStatus. applyStatus colours the line and icon for each
 * status and does nothing while disabled. getAccessibilityText combines text, status and
 * notification message into one spoken string.
 */
package com.bosch.app.lib.widget;

import app.thermal.handlers.ViewAccessibilityDelegate;

import res.ColorResourceIds;
import res.DrawableResourceIds;
import res.LayoutResourceIds;
import res.StringResourceIds;
import res.StyleableResourceIds;
import res.ViewResourceIds;

import app.thermal.StringUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bosch.app.lib.widget.helper.BoschNotificationText;

public class BoschTextField extends LinearLayout {

    /**
     * Child views found in the inflated layout. setEnabled and applyStatus dereference them, so
     * they must be found before either runs.
     */
    public BoschEditText editText;

    public ImageView notificationIcon;

    public BoschNotificationText notificationText;

    public View lineView;

    /**
     * Own enabled flag returned by the overridden isEnabled; applyStatus does nothing while it is
     * false.
     */
    public boolean enabled;

    /**
     * Supplies the line colours for the enabled, disabled and focused states, from the
     * primary_neutral_text list.
     */
    public ColorStateList colorStateList;

    // 1 default, 2 success, 3 warning, 4 error
    public int status = 1;

    public BoschTextField(Context context) {
        super(context);
        this.initView(context, null);
    }

    public BoschTextField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public BoschTextField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    /**
     * Static accessor that lets other classes read the private spoken text.
     */
    public static String accessibilityTextOf(BoschTextField field) {
        return field.getAccessibilityText();
    }

    /**
     * Starts from the field text and a comma separator and adds the status phrase for codes 2 to
     * 4; code 1 or any other code adds nothing. It then appends ': ' and the notification message
     * only when that message is non-empty.
     */
    private String getAccessibilityText() {
        String accessibilityText = StringUtils.concat(getText(), ", ");
        switch (status) {
            case 2:
                accessibilityText = StringUtils.newBuilderWith(accessibilityText).append(getResources().getString(StringResourceIds.accessibility_notification_success)).toString();
                break;
            case 3:
                accessibilityText = StringUtils.newBuilderWith(accessibilityText).append(getResources().getString(StringResourceIds.accessibility_notification_warning)).toString();
                break;
            case 4:
                accessibilityText = StringUtils.newBuilderWith(accessibilityText).append(getResources().getString(StringResourceIds.accessibility_notification_error)).toString();
                break;
            case 1:
            default:
                break;
        }
        if (!TextUtils.isEmpty(notificationText.getText())) {
            accessibilityText = StringUtils.newBuilderWith(StringUtils.concat(accessibilityText, ": ")).append(notificationText.getText()).toString();
        }
        return accessibilityText;
    }

    /**
     * Makes the icon visible before setting its image, since status 1 and disabling both hide it
     * and clear its image.
     */
    private void setIcon(@DrawableRes int drawableRes) {
        notificationIcon.setVisibility(VISIBLE);
        notificationIcon.setImageResource(drawableRes);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Inflates into this layout, so the child views are then found by id on this view.
        inflate(context, LayoutResourceIds.bosch_text_field, this);
        this.editText = findViewById(ViewResourceIds.edit_text);
        this.notificationIcon = findViewById(ViewResourceIds.notification_icon);
        this.notificationText = findViewById(ViewResourceIds.notification_text);
        this.lineView = findViewById(ViewResourceIds.lineView);
        this.colorStateList = ContextCompat.getColorStateList(context, ColorResourceIds.primary_neutral_text);
        // Only XML-inflated fields get a label, text, hint, the focus listener and the
        // accessibility delegate; without attributes only the enabled state is set.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableResourceIds.BoschTextField, 0, 0);
            String label;
            String text;
            String hint;
            try {
                // Values are read inside try so the array is recycled even if a read throws; the
                // returned strings stay usable after recycling.
                label = typedArray.getString(StyleableResourceIds.BoschTextField_label);
                text = typedArray.getString(StyleableResourceIds.BoschTextField_android_text);
                hint = typedArray.getString(StyleableResourceIds.BoschTextField_android_hint);
                // setEnabled runs only after the child views are looked up, because it uses them.
                setEnabled(typedArray.getBoolean(StyleableResourceIds.BoschTextField_android_enabled, true));
            } finally {
                typedArray.recycle();
            }
            if (this.editText != null) {
                this.editText.setLabel(label);
                this.editText.setText(text);
                this.editText.setHint(hint);
                editText.setOnFocusChangeListener(new FocusChangeDispatcher(this, 0));
                ViewCompat.setAccessibilityDelegate(this.editText,
                        new ViewAccessibilityDelegate(this, 6));
            }
        } else {
            setEnabled(true);
        }
    }

    public String getText() {
        return String.valueOf(editText.getText());
    }

    @Override
    final public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stored first so that the applyStatus call below sees the new value.
        this.enabled = enabled;
        this.editText.setEnabled(enabled);
        this.lineView.setEnabled(enabled);
        if (!enabled) {
            // Disabling hides the notification parts but leaves the status field as it was, so the
            // spoken text still names the last status.
            this.notificationText.setVisibility(GONE);
            this.notificationIcon.setVisibility(GONE);
            this.notificationIcon.setImageResource(0);
            ColorStateList colorStateList = this.colorStateList;
            int enabledColor;
            int disabledColor;
            if (colorStateList != null) {
                enabledColor = colorStateList.getColorForState(new int[] {android.R.attr.state_enabled}, ColorResourceIds.boschBlack);
                // A negative state attribute matches states where that attribute is absent, so
                // this picks the not-enabled colour.
                disabledColor = colorStateList.getColorForState(new int[] {-(android.R.attr.state_enabled)}, ColorResourceIds.boschGray70);
            } else {
                enabledColor = getContext().getColor(ColorResourceIds.boschBlack);
                disabledColor = getContext().getColor(ColorResourceIds.boschGray70);
            }
            this.lineView.setBackgroundColor(!this.enabled ? disabledColor : enabledColor);
        } else {
            // Enabling always resets to the default status, clearing any success, warning or error
            // shown before.
            applyStatus(1);
        }
    }

    public void setLabel(String label) {
        this.editText.setLabel(label);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public final void applyStatus(int status) {
        // disabled bosch text fields should not toggle according to alert status
        if (!this.enabled) {
            return;
        }
        Context context = getContext();
        // The notification text is hidden and given the new status on every call; this method
        // never makes it visible.
        this.notificationText.setVisibility(GONE);
        this.notificationText.setStatus(status);
        context.getTheme();
        // Read by getAccessibilityText. A code outside 1 to 4 is stored as given but styled like
        // 1.
        this.status = status;
        switch (status) {
            // Each alert status tints the line and its filled icon with the same colour.
            case 2:
                this.lineView.setBackgroundColor(context.getColor(ColorResourceIds.boschGreen60));
                this.setIcon(DrawableResourceIds.bosch_ic_alert_success_filled);
                this.notificationIcon.setColorFilter(context.getColor(ColorResourceIds.boschGreen60));
                break;
            case 3:
                this.lineView.setBackgroundColor(context.getColor(ColorResourceIds.boschYellow85));
                this.setIcon(DrawableResourceIds.bosch_ic_alert_warning_filled);
                this.notificationIcon.setColorFilter(context.getColor(ColorResourceIds.boschYellow85));
                break;
            case 4:
                this.lineView.setBackgroundColor(context.getColor(ColorResourceIds.boschRed50));
                this.setIcon(DrawableResourceIds.bosch_ic_alert_error_filled);
                this.notificationIcon.setColorFilter(context.getColor(ColorResourceIds.boschRed50));
                break;
            case 1:
            default:
                int enabledColor, focusedColor;
                ColorStateList colorStateList = this.colorStateList;
                if (colorStateList != null) {
                    enabledColor = colorStateList.getColorForState(new int[] {android.R.attr.state_enabled}, ColorResourceIds.boschBlack);
                    focusedColor = colorStateList.getColorForState(new int[] {android.R.attr.state_focused}, ColorResourceIds.boschBlue50);
                } else {
                    enabledColor = context.getColor(ColorResourceIds.boschBlack);
                    focusedColor = context.getColor(ColorResourceIds.boschBlue50);
                }
                // The underline reflects focus only as it stands at the time of this call.
                if (this.editText.isFocused()) {
                    this.lineView.setBackgroundColor(focusedColor);
                } else {
                    this.lineView.setBackgroundColor(enabledColor);
                }
                this.notificationIcon.setVisibility(GONE);
                this.notificationIcon.setImageResource(0);
                break;
        }
    }
}
