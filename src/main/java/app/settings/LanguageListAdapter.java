/*
 * Binds the language list rows. Each row shows one display name, shows a check mark if it matches
 * the current language string, and gets a LanguageClickListener for its position.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.ptmt.na.thermal.R;

import dortario.ui.databinding.OrientationHelper;

import java.util.ArrayList;

import languages.SettingsView;

public final class LanguageListAdapter extends ArrayAdapter {
    public Context context;
    public SettingsView settings;

    public int selectedIndex;

    public String[] displayNames;

    /**
     * Parallel to displayNames by index; the current language string is looked up here to find the
     * checked row.
     */
    public ArrayList languageNames;

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        LanguageItemHolder holder = null;
        OrientationHelper orientationHelper = OrientationHelper.k();
        Context curr_context = this.context;
        orientationHelper.getClass();
        String currentLocaleStr = OrientationHelper.g(curr_context);
        // indexOf returns -1 when the string is not in languageNames, and then no row shows the
        // check mark.
        this.selectedIndex = this.languageNames.indexOf(currentLocaleStr);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //when convertView is null create a new layout
        View view;
        // A recycled row already carries its holder as tag, so only new rows are inflated and have
        // their views looked up.
        if (convertView == null) {
            view = inflater.inflate(R.layout.locale_list_view, parent, false);
            holder = new LanguageItemHolder();

            holder.checkIcon = (ImageView) view.findViewById(R.id.checkIcon);
            holder.label = (TextView) view.findViewById(R.id.localeText);


            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LanguageItemHolder) convertView.getTag();
        }

        holder.label.setText(this.displayNames[position]);
        holder.label.setTextColor(Color.BLACK);
        holder.checkIcon.setTag(position);
        if (position == this.selectedIndex) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        view.setOnClickListener(new LanguageClickListener(this, position));

        return view;
    }

    /**
     * Only the ArrayAdapter state is set here; context, settings, displayNames and languageNames
     * must be assigned before the first getView call, or it throws NullPointerException.
     */
    public LanguageListAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
    }

}
