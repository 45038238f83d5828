package components;

import app.di.ActivityModule;

/**
 * Application component side: builds the component that lives as long as an activity's view
 * models (it survives configuration changes through {@link m3.b}).
 */
public interface RetainedComponentBuilderEntryPoint {
    ActivityModule retainedComponent();
}
