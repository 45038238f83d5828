package helper;

/**
 * Tab fragment of the project screen that lists its items by a filter mode. The filter popup of
 * {@link app.dialog2.PictureListFragment} reports the chosen mode here: 1 = all, 2 = project
 * related, 3 = image related.
 */
public interface FragmentHelper {
    /** Shows the items of the given filter mode. */
    void onFilterChanged(int mode);
}
