package viewmodel;

/**
 * Activity component side: what the view model factory of an activity needs.
 */
public interface ViewModelFactoryEntryPoint {
    ViewModelFactoryConfig getViewModelFactoryConfig();
}
