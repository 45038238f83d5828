package viewmodel;

/**
 * Fragment component side: what the view model factory of a fragment needs.
 */
public interface FragmentViewModelEntryPoint {
    ViewModelFactoryConfig getViewModelFactoryConfig();
}
