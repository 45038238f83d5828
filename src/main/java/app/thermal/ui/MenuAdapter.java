/*
 * Lists MenuItemView entries in a RecyclerView popover. Each bind colors the row as selected or
 * default by comparing its position with selectedPosition, enables or disables certain rows based
 * on the entry's cross hair or highlighter, and sets a minimum row height. Taps reach
 * itemClickListener through a MenuItemClickListener built on each bind with the row position. A
 * change to selectedPosition shows only after the rows are rebound.
 */
package app.thermal.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.ui.popover.MenuItemView;
import app.ui2.ThermalUtils;

public final class MenuAdapter extends RecyclerView.Adapter {
    public final MenuItemView[] menuItems;
    public final LayoutInflater inflater;
    public final Context context;
    public AdapterView.OnItemClickListener itemClickListener;
    public final boolean fullHeight;
    public int selectedPosition;
    public boolean showSelection;

    public MenuAdapter(Context context, boolean selection, boolean fullHeight, MenuItemView... menuItems) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.showSelection = selection;
        this.menuItems = menuItems;
        this.fullHeight = fullHeight;
    }

    @Override
    public int getItemCount() {
        // An explicitly null varargs array gives an empty menu.
        return menuItems != null ? menuItems.length : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuItemHolder item = (MenuItemHolder) holder;
        int selected = selectedPosition;
        int colorId = position == selected ? R.color.menu_item_selected : R.color.menu_item_default;
        int colorTextId = position == selected ? R.color.text_menu_item_selected : R.color.text_menu_item_default;
        int color = ContextCompat.getColor(context, colorId);
        int textColor = ContextCompat.getColor(context, colorTextId);
        // A new listener on each bind keeps the reported position in step with the recycled row.
        item.nameView.setOnClickListener(new MenuItemClickListener(this, position));
        item.nameView.setBackgroundColor(color);
        item.nameView.setTextColor(textColor);
        //disable the second entry when the selected cross hair has no GIS picture
        if (menuItems[position].getSelectedCrossHair() != null && menuItems[position].getSelectedCrossHair().getPathToGISPicture() == null && position == 1) {
            item.nameView.setEnabled(false);
            item.nameView.setAlpha(0.4f);
        }
        //disable the first entry when a highlighter is selected and selection is off
        else if (menuItems[position].getSelectedHighlighter() != null && position == 0 && !showSelection) {
            item.nameView.setEnabled(false);
            item.nameView.setAlpha(0.4f);
        } else {
            //otherwise enable it
            item.nameView.setEnabled(true);
            // Enabled state and full alpha are set explicitly because a recycled view may still
            // carry the disabled state of another row.
            item.nameView.setAlpha(1);
        }
        item.nameView.setText(menuItems[position].title);
        // On a phone in landscape with fullHeight set, the minimum height is one fifth of the
        // shorter screen side, so a 1080 x 2340 display gives 216 px. The display is read from
        // ThermalApp.currentActivity, which must not be null here.
        if (fullHeight && !ThermalUtils.isTablet(context) && ThermalUtils.isLandscape(context)) {
            DisplayMetrics metrics = new DisplayMetrics();
            ThermalApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int half = metrics.heightPixels <= metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
            item.nameView.setMinHeight(half / 5);
        } else {
            // 55 multiplied by the density factor. At 480 dpi the factor is 3, so 55 * 3 = 165 px.
            item.nameView.setMinHeight((int) (55 * (context.getResources().getDisplayMetrics().densityDpi / 160f)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, since
        // RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.popover_menu_item, parent, false);
        MenuItemHolder holder = new MenuItemHolder(view);
        // nameView is assigned here because MenuItemHolder does not look it up itself.
        holder.nameView = view.findViewById(R.id.menu_item_name);
        return holder;
    }
}
