package components;

import app.di.ActivityComponent;

/**
 * Activity component side: builds the component of one fragment.
 */
public interface FragmentComponentBuilderEntryPoint {
    ActivityComponent fragmentComponent();
}
