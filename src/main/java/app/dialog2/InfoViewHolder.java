/*
 * Holds the label and value text views of one key–value row, found once when the row is created so
 * KeyValueAdapter can bind without searching.
 */
package app.dialog2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;

public final class InfoViewHolder extends RecyclerView.ViewHolder {
    public final TextView itemLabel;
    public final TextView itemValue;

    public InfoViewHolder(@NonNull View itemView) {
        super(itemView);
        this.itemLabel = itemView.findViewById(R.id.textItem);
        this.itemValue = itemView.findViewById(R.id.textItemValue);
    }
}
