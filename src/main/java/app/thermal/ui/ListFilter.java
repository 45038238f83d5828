/*
 * Filter that narrows either a NoteListAdapter or a ProjectListAdapter by a case-insensitive
 * substring match on item names, chosen by kind. performFiltering builds the list of matches,
 * normally off the main thread. publishResults then installs that list on the adapter and calls
 * notifyDataSetChanged. Both methods cast adapter, so it must be the type that kind implies.
 */
package app.thermal.ui;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.thermal.model.NoteModel;
import com.bosch.ptmt.thermal.model.ProjectModel;
import com.bosch.ptmt.thermal.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class ListFilter extends Filter {
    public final int kind; // 0 = notes, otherwise projects
    public final RecyclerView.Adapter adapter;

    public ListFilter(int kind, RecyclerView.Adapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        if (kind == 0) {
            Filter.FilterResults results = new Filter.FilterResults();
            NoteListAdapter a = ((NoteListAdapter) adapter);
            // A null or empty constraint returns the adapter's own full list reference as the
            // result, not a new list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<NoteModel> filtered = new ArrayList<>();
                for (int i = 0; i < a.notes.size(); i++) {
                    // Name and query are both upper-cased with the default locale. For example, a
                    // query of "th" becomes "TH" and matches a note named "Thermal Scan".
                    String name = ((NoteModel) a.notes.get(i)).getName().toUpperCase(Locale.getDefault());
                    String q = constraint.toString().toUpperCase(Locale.getDefault());
                    if (name.contains(q)) {
                        filtered.add((NoteModel) a.notes.get(i));
                    }
                }
                results.count = filtered.size();
                results.values = filtered;
            } else {
                results.count = a.notes.size();
                results.values = a.notes;
            }
            return results;
        } else {
            FilterResults results = new FilterResults();
            ProjectListAdapter a = ((ProjectListAdapter) adapter);
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ProjectModel> filtered = new ArrayList<>();
                for (int i = 0; i < a.projects.size(); i++) {
                    if (((ProjectModel) a.projects.get(i)).getName().toUpperCase(Locale.getDefault())
                            .contains(constraint.toString().toUpperCase(Locale.getDefault()))) {
                        filtered.add((ProjectModel) a.projects.get(i));
                    }
                }
                results.count = filtered.size();
                results.values = filtered;
            } else {
                results.count = a.projects.size();
                results.values = a.projects;
            }
            return results;
        }
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        if (kind == 0) {
            NoteListAdapter a = ((NoteListAdapter) adapter);
            // For notes, the result replaces notes itself. For projects, it goes into
            // filteredProjects and leaves projects unchanged.
            a.notes = null;
            a.notes = (ArrayList<NoteModel>) results.values;
            a.notifyDataSetChanged();
        } else {
            ProjectListAdapter a = ((ProjectListAdapter) adapter);
            a.filteredProjects = null;
            a.filteredProjects = (ArrayList<ProjectModel>) results.values;
            // When a listener is set it must be a MainActivity. It is told to show the empty state
            // when no project matched and to hide it otherwise.
            if (a.listener != null) {
                if (a.filteredProjects.size() == 0) {
                    ((MainActivity) a.listener).setEmptyState(true);
                } else {
                    ((MainActivity) a.listener).setEmptyState(false);
                }
            }
            a.notifyDataSetChanged();
        }
    }
}
