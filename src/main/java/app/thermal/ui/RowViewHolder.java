/*
 * Plain field holder, not a RecyclerView holder, for three labels, left and right row layouts and
 * a checkbox. All fields start null.
 */
package app.thermal.ui;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowViewHolder {
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public RelativeLayout leftRow;
    public RelativeLayout rightRow;
    public CheckBox checkBox;
}
