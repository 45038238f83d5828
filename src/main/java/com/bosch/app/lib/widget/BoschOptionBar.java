/*
 * Horizontal row of option items built from a list. For each entry, setOptions inflates an item
 * layout, gives it a state-driven background and a shared text and icon color list, and appends
 * it; it then marks only the first child as activated. The activated state stands for the selected
 * option, and the pressed and enabled states refine each color, so selecting, pressing or
 * disabling a child only changes its view state. setOptionsEnabled later switches the enabled
 * state of every child and of its text and icon together. The inflater is fixed at construction
 * and used for every item.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * A custom Option Bar.
 */
public class BoschOptionBar extends LinearLayout {

    /**
     * Created once from the view's context in every constructor, and used by setOptions for each
     * item.
     */
    public final LayoutInflater inflater;

    public BoschOptionBar(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        // The bar takes on its parent's drawable state, so a pressed or disabled parent shows here
        // as well.
        setDuplicateParentStateEnabled(true);
    }

    public BoschOptionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        setDuplicateParentStateEnabled(true);
    }

    public BoschOptionBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        setDuplicateParentStateEnabled(true);
    }

    public void setOptionBarClickListener(OptionBarClickListener listener){
    }

    public int getItemCount() {
        return getChildCount();
    }

    /**
     * Sets the options in the option bar.
     *
     * @param items list of the option bar items.
     */
    public void setOptions(List<Object> items) {

        // Null or empty input returns before anything is inflated, leaving existing children and
        // their activation unchanged. Items from an earlier call are not removed, so each call
        // appends to the row.
        if ((inflater == null) || (items == null) || items.isEmpty()) {
            return;
        }

        Context context = getContext();

        ColorStateList accentTextColorList
                = ContextCompat.getColorStateList(context, res.color.primary_majoraccent_text);
        ColorStateList neutralTextColorList
                = ContextCompat.getColorStateList(context, res.color.primary_neutral_text);
        ColorStateList textTintList = null;
        // The combined text color list is built only when both source lists resolve; otherwise
        // items keep the colors their layout gives them.
        if((accentTextColorList != null) && (neutralTextColorList != null)) {
            // Each color below is sampled from a source list for one state set, and the last
            // argument is the fallback used only when nothing matches. Index i pairs with
            // textStates[i]: for example, an activated and pressed child gets textColors[1], the
            // accent list's pressed color.
            int[] textColors = new int[6];
            textColors[0] = neutralTextColorList
                    .getColorForState(new int[]
                            {android.R.attr.state_pressed, android.R.attr.state_enabled},
                            res.color.boschBlack);
            textColors[1] = accentTextColorList
                    .getColorForState(new int[]
                            {android.R.attr.state_pressed, android.R.attr.state_enabled},
                            res.color.boschWhite);
            textColors[2] = accentTextColorList
                    .getColorForState(new int[]{-android.R.attr.state_enabled},
                            res.color.boschGray60);
            textColors[3] = neutralTextColorList
                    .getColorForState(new int[]{android.R.attr.state_enabled},
                            res.color.boschWhite);
            textColors[4] = accentTextColorList
                    .getColorForState(new int[]{android.R.attr.state_enabled},
                            res.color.boschWhite);
            textColors[5] = neutralTextColorList
                    .getColorForState(new int[]{-android.R.attr.state_enabled},
                            res.color.boschGray70);

            // ColorStateList takes the first row whose states all match, so order matters. An
            // activated, pressed and disabled child matches row 1 before row 2, and the last row
            // only catches children that are disabled, not activated and not pressed.
            int[][] textStates = new int[][]{
                    new int[]{-android.R.attr.state_activated, android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_activated, android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_activated, -android.R.attr.state_enabled},
                    new int[]{-android.R.attr.state_activated, android.R.attr.state_enabled},
                    new int[]{android.R.attr.state_activated},
                    new int[]{-android.R.attr.state_enabled},
            };

            // This one list instance is shared by the text and icon of every item created in this
            // call.
            textTintList = new ColorStateList(textStates, textColors);
        }

        for (Object option : items) {
            com.airbnb.epoxy.j_2.a(option);
            // Inflated without attaching (false), so the item gets layout params from this bar and
            // is added explicitly at the end of the loop.
            View optionItemLayout = inflater.inflate(res.layout.bosch_option_bar_item, this, false);
            if(optionItemLayout != null) {
                StateListDrawable background = null;

                BoschImageView optionIcon = optionItemLayout.findViewById(res.id.optionIcon);
                BoschLabel optionText = optionItemLayout.findViewById(res.id.optionText);

                // The fill lists are resolved for each item because each item gets its own
                // StateListDrawable, so every item keeps its own drawable state.
                ColorStateList accentBgColorList
                        = ContextCompat.getColorStateList(context, res.color.primary_majoraccent_fill);
                ColorStateList neutralBgColorList
                        = ContextCompat.getColorStateList(context, res.color.primary_neutral_fill);
                if((accentBgColorList != null) && (neutralBgColorList != null)) {
                    ColorDrawable bgNavNotSelPressed = new ColorDrawable(neutralBgColorList
                            .getColorForState(new int[]
                                    {android.R.attr.state_pressed, android.R.attr.state_enabled},
                                    res.color.boschGray70));
                    ColorDrawable bgNavSelPressed = new ColorDrawable(accentBgColorList
                            .getColorForState(new int[]
                                    {android.R.attr.state_pressed, android.R.attr.state_enabled},
                                    res.color.boschBlue30));
                    ColorDrawable bgNavSelDisabled = new ColorDrawable(accentBgColorList
                            .getColorForState(new int[]{-android.R.attr.state_enabled},
                                    res.color.boschGray80));
                    ColorDrawable bgNavNotSelDisabled = new ColorDrawable(neutralBgColorList
                            .getColorForState(new int[]{-android.R.attr.state_enabled},
                                    res.color.boschGray90));
                    ColorDrawable bgNavNotSelEnabled = new ColorDrawable(neutralBgColorList
                            .getColorForState(new int[]{android.R.attr.state_enabled},
                                    res.color.boschWhite));
                    ColorDrawable bgNavSelEnabled = new ColorDrawable(accentBgColorList
                            .getColorForState(new int[]{android.R.attr.state_enabled},
                                    res.color.boschBlue50));

                    // Same state order as the text colors, and again the first matching entry
                    // wins, so the pressed entries must come before the plain activated and
                    // disabled ones.
                    background = new StateListDrawable();
                    background
                            .addState(new int[]{-android.R.attr.state_activated,
                                            android.R.attr.state_pressed},
                                    bgNavNotSelPressed);
                    background
                            .addState(new int[]{android.R.attr.state_activated,
                                    android.R.attr.state_pressed},
                                    bgNavSelPressed);
                    background
                            .addState(new int[]{android.R.attr.state_activated,
                                            -android.R.attr.state_enabled},
                                    bgNavSelDisabled);
                    background
                            .addState(new int[]{-android.R.attr.state_activated,
                                            android.R.attr.state_enabled},
                                    bgNavNotSelEnabled);
                    background
                            .addState(new int[]{android.R.attr.state_activated},
                                    bgNavSelEnabled);
                    background
                            .addState(new int[]{-android.R.attr.state_enabled},
                                    bgNavNotSelDisabled);
                }
                // If either fill list failed to resolve, background is still null here and the
                // item gets no background.
                optionItemLayout.setBackground(background);

                if ((optionIcon == null) || (optionText == null)) {
                    throw null;
                }

                if (textTintList != null) {
                    optionText.setTextColor(textTintList);
                    optionIcon.setImageTintList(textTintList);
                }
                addView(optionItemLayout);
            }
        }

        // Activation is cleared on every child, including those from earlier calls, and then given
        // to the first child, so after each call exactly the first option shows as selected.
        View firstChild = getChildAt(0);
        if (firstChild != null) {
            for(int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                if (child != null) {
                    child.setActivated(false);
                }
            }
            firstChild.setActivated(true);
        }
    }

    /**
     * Enabled is set on the item and separately on its text and icon, because setEnabled does not
     * pass down to child views; this moves their color lists to the disabled rows.
     */
    public void setOptionsEnabled(boolean optionsEnabled) {
        for(int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child != null) {
                child.setEnabled(optionsEnabled);
                TextView optionText = child.findViewById(res.id.optionText);
                ImageView optionIcon = child.findViewById(res.id.optionIcon);
                if(optionText != null) {
                    optionText.setEnabled(optionsEnabled);
                }
                if(optionIcon != null) {
                    optionIcon.setEnabled(optionsEnabled);
                }
            }
        }
    }
}
