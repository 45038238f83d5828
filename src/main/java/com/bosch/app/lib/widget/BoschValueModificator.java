package com.bosch.app.lib.widget;

import app.thermal.StringUtils;
import app.thermal.handlers.ViewAccessibilityDelegate;
import app.ui2.SwitchClickListener;

import res.ColorResourceIds;
import res.StringResourceIds;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

/**
 * Numeric field between a decrease and an increase button. Each button click moves the value by
 * one step, kept within the minimum and maximum. The value view's text colour follows the status.
 */
public class BoschValueModificator extends LinearLayout {

    public Button decreaseButton;

    public BoschEditText valueView;

    public Button increaseButton;

    public int value;

    public int minValue = Integer.MIN_VALUE;

    public int maxValue = Integer.MAX_VALUE;

    public int step = 1;

    // 1 default, 2 success, 3 warning, 4 error
    public int status = 1;

    public BoschValueModificator(Context context) {
        super(context);
        initView(context);
    }

    public BoschValueModificator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BoschValueModificator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Handles a click on one of the two buttons: the decrease button lowers the value by one step,
     * any other view raises it.
     */
    public static void handleClick(BoschValueModificator modificator, View view) {
        int next = view == modificator.decreaseButton
                ? modificator.value - modificator.step
                : modificator.value + modificator.step;
        modificator.setValue(next);
    }

    /**
     * Static access to the accessibility text builder.
     */
    public static String accessibilityTextOf(BoschValueModificator modificator) {
        return modificator.getAccessibilityText();
    }

    /**
     * The value, then a phrase for status 2 to 4. Status 1 and unknown values add no phrase.
     */
    private String getAccessibilityText() {
        String accessibilityText = String.valueOf(value);
        switch (status) {
            case 2:
                return StringUtils.concat(accessibilityText, ", ") + getResources().getString(StringResourceIds.accessibility_notification_success);
            case 3:
                return StringUtils.concat(accessibilityText, ", ") + getResources().getString(StringResourceIds.accessibility_notification_warning);
            case 4:
                return StringUtils.concat(accessibilityText, ", ") + getResources().getString(StringResourceIds.accessibility_notification_error);
            case 1:
            default:
                return accessibilityText;
        }
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        decreaseButton = new Button(context);
        decreaseButton.setText("\u2212");
        valueView = new BoschEditText(context);
        valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        valueView.setGravity(Gravity.CENTER);
        increaseButton = new Button(context);
        increaseButton.setText("+");
        addView(decreaseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(increaseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        decreaseButton.setOnClickListener(new SwitchClickListener(this, 10));
        increaseButton.setOnClickListener(new SwitchClickListener(this, 10));
        valueView.setOnFocusChangeListener(new FocusChangeDispatcher(this, 1));
        ViewCompat.setAccessibilityDelegate(valueView, new ViewAccessibilityDelegate(this, 7));
        setValue(0);
    }

    public void setLabel(String label) {
        valueView.setLabel(label);
    }

    /**
     * Sets the value, kept within minValue and maxValue, and shows it.
     */
    public void setValue(int newValue) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
        valueView.setText(String.valueOf(value));
    }

    public int getValue() {
        return value;
    }

    /**
     * Applies status 2 success, 3 warning or 4 error as the value colour; 1 and any other value
     * give the default colour, blue while the value view has focus.
     */
    public final void applyStatus(int status) {
        Context context = getContext();
        this.status = status;
        switch (status) {
            case 2:
                valueView.setTextColor(context.getColor(ColorResourceIds.boschGreen60));
                break;
            case 3:
                valueView.setTextColor(context.getColor(ColorResourceIds.boschYellow85));
                break;
            case 4:
                valueView.setTextColor(context.getColor(ColorResourceIds.boschRed50));
                break;
            case 1:
            default:
                valueView.setTextColor(context.getColor(valueView.isFocused() ? ColorResourceIds.boschBlue50 : ColorResourceIds.boschBlack));
                break;
        }
    }
}
