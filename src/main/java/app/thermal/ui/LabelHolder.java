/*
 * Holder with a single TextView field and no behaviour.
 */
package app.thermal.ui;

import android.widget.TextView;

public final class LabelHolder {
    public TextView textView;
}
