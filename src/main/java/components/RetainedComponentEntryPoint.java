package components;

import app.di.AppComponent;

/**
 * Retained component side: builds the component of one activity instance.
 */
public interface RetainedComponentEntryPoint {
    AppComponent activityComponent();
}
