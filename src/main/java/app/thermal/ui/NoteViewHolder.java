package app.thermal.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a to-do note card: the name, date and overflow icon, up to three to-do rows (a text,
 * its strike line and its check box each) and the two attachment icons. The constructor binds no
 * views, so every field stays null until the adapter assigns it.
 */
public final class NoteViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public TextView titleView;
    public TextView dateView;
    public ImageView moreIcon;

    public TextView textOne;
    public TextView textTwo;
    public TextView textThree;
    public TextView lineOneView;
    public TextView lineTwoView;
    public TextView lineThreeView;
    /** Check box of the first row. */
    public CheckBox checkBox1;
    /** Check box of the second row. */
    public CheckBox checkBox2;
    /** Check box of the third row. */
    public CheckBox firstCheckBox;

    public ImageView gtcIcon;
    public ImageView gisIcon;

    public NoteViewHolder(View itemView) {
        super(itemView);
    }
}
