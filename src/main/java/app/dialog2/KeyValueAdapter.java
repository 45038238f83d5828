/*
 * Shows the entries of a map as label and value rows in a RecyclerView. The constructor copies
 * keys and values into two parallel lists in the map's iteration order, so one position indexes
 * both; a LinkedHashMap keeps its insertion order. getItemCount reads the map size, each row is
 * inflated from fragment_bottom_sheet into an InfoViewHolder, and onBindViewHolder fills it from
 * the lists.
 */
package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import com.bosch.ptmt.na.thermal.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public final class KeyValueAdapter extends RecyclerView.Adapter {
    public ArrayList keys = new ArrayList();
    public ArrayList values = new ArrayList();
    public final HashMap data;

    public KeyValueAdapter(@NotNull LinkedHashMap data) {
        ArrayList entries = new ArrayList();
        this.data = data;
        // An empty map leaves both lists empty, and the item count is then 0.
        if (this.data.size() > 0) {
            Set keySet = this.data.keySet();
            this.keys = new ArrayList(keySet);
            Collection values = this.data.values();
            this.values = new ArrayList(values);
            Set entrySet = this.data.entrySet();
            entries = new ArrayList(entrySet);
        }

    }

    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }

    /**
     * The key gets a trailing colon, so key "Size" shows as "Size:". Values must be CharSequence
     * or the cast fails.
     */
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        InfoViewHolder bindingHolder = (InfoViewHolder) holder;
        if (this.data != null && this.data.size() > 0) {
            String key = (String) this.keys.get(position) + ":";
            bindingHolder.itemLabel.setText(key);
            CharSequence value = (CharSequence) this.values.get(position);
            bindingHolder.itemValue.setText(value);
        }
    }

    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.fragment_bottom_sheet, parent, false);
        return new InfoViewHolder(view);
    }

}
