package com.bosch.app.lib.widget;

/**
 * Told which option of a BoschOptionBar was clicked.
 */
public interface OptionBarClickListener {
    void onOptionClicked(int position);
}
