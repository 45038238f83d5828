/*
 * Plain holder pairing a row's action button and checkbox, both null until assigned.
 */
package app.thermal.ui;

import android.widget.CheckBox;
import android.widget.ImageButton;

public final class CheckableItemHolder {
    public ImageButton actionButton;
    public CheckBox checkBox;

    public CheckableItemHolder() {
    }
}
