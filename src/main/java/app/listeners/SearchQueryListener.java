/*
 * Filters MainActivity's project adapter by the search text, both on each change and on submit,
 * and hides the given image each time.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import com.bosch.ptmt.thermal.ui.activity.MainActivity;

/**
 * Listener for search text changes; filters the project list.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final MainActivity activity;
    private final ImageView imageView;
    private final SearchView searchView;

    public SearchQueryListener(MainActivity activity, ImageView imageView, SearchView searchView) {
        this.activity = activity;
        this.imageView = imageView;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filter applied when search is submitted
        activity.projectAdapter.getFilter().filter(query);
        imageView.setVisibility(View.GONE);
        // Submitting also takes focus away from the search view, which changing the text does not
        // do.
        searchView.clearFocus();
        // Returning true tells SearchView the submit has been handled, so it does not perform its
        // default search action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Real-time filtering as user types
        activity.projectAdapter.getFilter().filter(newText);
        imageView.setVisibility(View.GONE);
        // Each keystroke starts a new filter pass on the adapter with the full current text,
        // including an empty string once the field is cleared.
        return true;
    }
}
